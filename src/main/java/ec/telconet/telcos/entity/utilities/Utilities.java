package ec.telconet.telcos.entity.utilities;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Consultas comunes: secuencias y plantillas de correo.
 */
public class Utilities
{
    /**
     * Siguiente valor de la secuencia de MariaDB con ese nombre.
     */
    public static int obtenerSecuencia(Connection con, String secuencia) throws SQLException
    {
        // A bind parameter cannot stand for a sequence name, so the name goes into the SQL text as
        // is. Pass only fixed names such as Sequence.SEQ_INFO_HISTORIAL_ELEMENTO.
        try (PreparedStatement ps = con.prepareStatement("SELECT NEXTVAL(" + secuencia + ")");
             ResultSet rs = ps.executeQuery())
        {
            // NEXTVAL yields exactly one row, so next() is not checked.
            rs.next();
            return rs.getInt(1);
        }
    }
    
    /**
     * Para la plantilla de codigo "codigo" devuelve {alias separados por ",", texto de la plantilla},
     * sin la plantilla en estado "estadoPlantilla" ni los alias en estado "estado".
     */
    public static String[] getAliasPlantilla(HashMap<String, String> parametros, Connection con) throws SQLException
    {
        ArrayList<String> alias = new ArrayList<>();
        String plantilla = null;
        // The alias estado test sits in the ON clause, not in WHERE, so a template with no
        // matching alias still gives one row with a null alias.
        try (PreparedStatement ps = con.prepareStatement("SELECT pl.PLANTILLA, al.ALIAS FROM ADMI_PLANTILLA pl "
                                                       + "LEFT JOIN INFO_ALIAS_PLANTILLA al ON al.PLANTILLA_ID = pl.ID_PLANTILLA AND al.ESTADO <> ? "
                                                       + "WHERE pl.CODIGO = ? AND pl.ESTADO <> ? ORDER BY al.ID_ALIAS_PLANTILLA"))
        {
            ps.setString(1, parametros.get("estado"));
            ps.setString(2, parametros.get("codigo"));
            ps.setString(3, parametros.get("estadoPlantilla"));
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                {
                    // Every row repeats the same template text, and the last one is kept. With no
                    // row, plantilla stays null.
                    plantilla = rs.getString(1);
                    if (rs.getString(2) != null)
                    {
                        alias.add(rs.getString(2));
                    }
                }
            }
        }
        // Aliases "a" and "b" give {"a,b", text}; no aliases give an empty first element.
        return new String[] { String.join(",", alias), plantilla };
    }
}
