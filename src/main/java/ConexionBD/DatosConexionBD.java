/*
 * Holds the four values needed to open a database connection. They are set once by the constructor
 * and only read back through getters, since the class has no setters. No value is checked, so
 * nulls pass through unchanged.
 */
package ConexionBD;

/**
 * Datos para abrir una conexion a la base: el host puede llevar ":puerto".
 */
public class DatosConexionBD 
{
    private String host;
    private String nombreBaseDatos;
    private String usuario;
    private String passwd;
    
    public DatosConexionBD(String host, String nombreBaseDatos, String usuario, String passwd)
    {
        this.host            = host;
        this.nombreBaseDatos = nombreBaseDatos;
        this.usuario         = usuario;
        this.passwd          = passwd;
    }
    
    public String obtenerHost() {
        return host;
    }
    
    public String obtenerNombreBaseDatos() {
        return nombreBaseDatos;
    }
    
    public String obtenerUsuario() {
        return usuario;
    }
    
    public String obtenerPasswd() {
        return passwd;
    }
}
