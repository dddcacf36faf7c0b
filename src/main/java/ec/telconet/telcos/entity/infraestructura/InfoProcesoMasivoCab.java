/*
 * Sets the state of the INFO_PROCESO_MASIVO_CAB row with the given id on the caller's connection.
 * An id that matches no row is not an error and simply yields 0.
 */
package ec.telconet.telcos.entity.infraestructura;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Cabecera de un proceso masivo.
 */
public class InfoProcesoMasivoCab
{
    /**
     * Devuelve las filas actualizadas.
     */
    public static int setEstadoProcesoMasivoCab(int idProcesoMasivoCab, String estado, Connection con) throws SQLException
    {
        try (PreparedStatement ps = con.prepareStatement("UPDATE INFO_PROCESO_MASIVO_CAB SET ESTADO = ? WHERE ID_PROCESO_MASIVO_CAB = ?"))
        {
            ps.setString(1, estado);
            ps.setInt(2, idProcesoMasivoCab);
            return ps.executeUpdate();
        }
    }
}
