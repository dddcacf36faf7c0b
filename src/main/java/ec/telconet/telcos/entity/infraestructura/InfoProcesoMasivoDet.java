/*
 * Sets the state of the INFO_PROCESO_MASIVO_DET row with the given id on the caller's connection.
 * An id that matches no row is not an error and simply yields 0.
 */
package ec.telconet.telcos.entity.infraestructura;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Detalle de un proceso masivo.
 */
public class InfoProcesoMasivoDet
{
    /**
     * Devuelve las filas actualizadas.
     */
    public static int setEstadoProcesoMasivoDet(int idProcesoMasivoDet, String estado, Connection con) throws SQLException
    {
        try (PreparedStatement ps = con.prepareStatement("UPDATE INFO_PROCESO_MASIVO_DET SET ESTADO = ? WHERE ID_PROCESO_MASIVO_DET = ?"))
        {
            ps.setString(1, estado);
            ps.setInt(2, idProcesoMasivoDet);
            return ps.executeUpdate();
        }
    }
}
