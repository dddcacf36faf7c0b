package ec.telconet.telcos.entity.comunicacion;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Documento cuyo mensaje es la plantilla del script que se ejecuta en el elemento.
 */
public class InfoDocumento
{
    private int    idDocumento;
    private String mensaje;
    
    public String getMensaje() {
        return mensaje;
    }
    
    /**
     * Sin fila devuelve un documento con id 0 y mensaje null.
     */
    public static InfoDocumento getInfoDocumentoPorId(int idDocumento, Connection con) throws SQLException
    {
        InfoDocumento documento = new InfoDocumento();
        try (PreparedStatement ps = con.prepareStatement("SELECT ID_DOCUMENTO, MENSAJE FROM INFO_DOCUMENTO WHERE ID_DOCUMENTO = ?"))
        {
            ps.setInt(1, idDocumento);
            try (ResultSet rs = ps.executeQuery())
            {
                // Only the first row is read. With no row, mensaje stays null, so a template built
                // from it must be checked first.
                if (rs.next())
                {
                    documento.idDocumento = rs.getInt(1);
                    documento.mensaje     = rs.getString(2);
                }
            }
        }
        return documento;
    }
}
