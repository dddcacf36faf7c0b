/*
 * Writes one row to INFO_HISTORIAL_ELEMENTO per call. The id is not generated by the insert: the
 * caller supplies it in the constructor, and the nested Sequence class names the sequence it is
 * meant to be drawn from.
 */
package ec.telconet.telcos.entity.infraestructura;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Historial de un elemento; su id sale de la secuencia SEQ_INFO_HISTORIAL_ELEMENTO.
 */
public class InfoHistorialElemento
{
    public static class Sequence
    {
        /**
         * Used as a sequence name; Utilities.obtenerSecuencia places such a name inside
         * NEXTVAL(...) to get the next id.
         */
        public static final String SEQ_INFO_HISTORIAL_ELEMENTO = "SEQ_INFO_HISTORIAL_ELEMENTO";
    }
    
    private int    idHistorial;
    private int    elementoId;
    private String estadoElemento;
    private String observacion;
    
    public InfoHistorialElemento(int idHistorial, int elementoId, String estadoElemento, String observacion)
    {
        this.idHistorial    = idHistorial;
        this.elementoId     = elementoId;
        this.estadoElemento = estadoElemento;
        this.observacion    = observacion;
    }
    
    public static int insertHistorialElemento(InfoHistorialElemento historial, Connection con) throws SQLException
    {
        try (PreparedStatement ps = con.prepareStatement("INSERT INTO INFO_HISTORIAL_ELEMENTO (ID_HISTORIAL, ELEMENTO_ID, ESTADO_ELEMENTO, OBSERVACION) "
                                                       + "VALUES (?, ?, ?, ?)"))
        {
            ps.setInt(1, historial.idHistorial);
            ps.setInt(2, historial.elementoId);
            ps.setString(3, historial.estadoElemento);
            ps.setString(4, historial.observacion);
            // Returns the number of rows affected, not the id, because the id was already chosen
            // by the caller.
            return ps.executeUpdate();
        }
    }
}
