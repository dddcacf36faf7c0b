/*
 * Reads rows of INFO_ELEMENTO as objects that hold only the id and the state. Each public lookup
 * passes consultar a WHERE condition with one placeholder and its value, and consultar returns the
 * matches ordered by id. getElementoPorId reduces that list to its first entry, or to an empty
 * element with id 0 and a null state when nothing matches.
 */
package ec.telconet.telcos.entity.infraestructura;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Elemento de red (OLT, servidor CNR, SM).
 */
public class InfoElemento
{
    private int    idElemento;
    private String estado;
    
    public int getIdElemento() {
        return idElemento;
    }
    
    public String getEstado() {
        return estado;
    }
    
    /**
     * Sin fila devuelve un elemento con id 0.
     */
    public static InfoElemento getElementoPorId(int idElemento, Connection con) throws SQLException
    {
        ArrayList<InfoElemento> elementos = consultar("ID_ELEMENTO = ?", idElemento, con);
        return elementos.isEmpty() ? new InfoElemento() : elementos.get(0);
    }
    
    public static ArrayList<InfoElemento> getElementoPorTipo(String tipoElemento, Connection con) throws SQLException
    {
        return consultar("TIPO_ELEMENTO = ?", tipoElemento, con);
    }
    
    public static ArrayList<InfoElemento> getElementoPorModelo(String modeloElemento, Connection con) throws SQLException
    {
        return consultar("MODELO_ELEMENTO = ?", modeloElemento, con);
    }
    
    private static ArrayList<InfoElemento> consultar(String condicion, Object valor, Connection con) throws SQLException
    {
        ArrayList<InfoElemento> elementos = new ArrayList<>();
        // The condition is appended after WHERE, and ordering by id makes the first entry the
        // lowest id.
        try (PreparedStatement ps = con.prepareStatement("SELECT ID_ELEMENTO, ESTADO FROM INFO_ELEMENTO WHERE " + condicion + " ORDER BY ID_ELEMENTO"))
        {
            // Only one value is bound, so every condition passed here must contain exactly one ?.
            ps.setObject(1, valor);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                {
                    InfoElemento elemento = new InfoElemento();
                    elemento.idElemento = rs.getInt(1);
                    elemento.estado     = rs.getString(2);
                    elementos.add(elemento);
                }
            }
        }
        return elementos;
    }
}
