/*
 * Carries what one request to a network element needs and collects its outcome. The ip, element,
 * document, data and connections are set through setters, and getDatosConexionPorIp loads the
 * login credentials. getFullScript expands a template into a script. After the element answers,
 * revisarRespuesta turns the reply into jsonRespuesta, which stays null until that method or
 * setJsonRespuesta runs.
 */
package md_datos;

import ec.telconet.telcos.entity.comunicacion.InfoDocumento;
import ec.telconet.telcos.entity.infraestructura.InfoElemento;
import ec.telconet.telcos.entity.infraestructura.InfoInterfaceElemento;
import ec.telconet.telcos.entity.infraestructura.InfoIp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;

/**
 * Datos de la peticion al elemento y la respuesta JSON {"status", "mensaje"} que dejan los manejadores.
 */
public class Md_datos
{
    /* Una variable de la plantilla: un nombre de mayusculas, digitos o "_" entre parentesis, como (SPID) */
    private static final Pattern VARIABLE = Pattern.compile("\\([A-Z0-9_]+\\)");
    
    private InfoIp                ip;
    private InfoDocumento         documento;
    private String                datos;
    /**
     * usuario, password and enable have no setters; only getDatosConexionPorIp fills them.
     */
    private String                usuario;
    private String                password;
    private String                enable;
    private String                mac;
    private InfoElemento          elemento;
    private InfoInterfaceElemento interfaceElemento;
    /**
     * Three separate connection slots that may all hold the same connection; this class never
     * closes any of them.
     */
    private Connection            conInfraestructura;
    private Connection            conComunicacion;
    private Connection            conLc;
    private JSONObject            jsonRespuesta;
    
    /**
     * La i-esima variable distinta de la plantilla, en orden de aparicion, se reemplaza donde este por
     * el i-esimo valor; las variables sin valor quedan como estan y los valores de mas se ignoran.
     */
    public String getFullScript(String plantilla, String[] valores)
    {
        // Maps each distinct variable name to its value; the map's size when a new name is first
        // seen is that name's position, and so picks its value index.
        HashMap<String, String> reemplazos = new HashMap<>();
        Matcher variable = VARIABLE.matcher(plantilla);
        StringBuffer script = new StringBuffer();
        while (variable.find())
        {
            String nombre = variable.group();
            if (!reemplazos.containsKey(nombre))
            {
                // Example: for "(A) x (B) y (A)" with values {"1"}, (A) takes index 0 and becomes
                // "1". (B) takes index 1, past the end, so it maps to itself. The second (A)
                // reuses "1", giving "1 x (B) y 1".
                reemplazos.put(nombre, reemplazos.size() < valores.length ? valores[reemplazos.size()] : nombre);
            }
            // quoteReplacement keeps "$" and "\" in values literal; a null value makes it throw
            // NullPointerException.
            variable.appendReplacement(script, Matcher.quoteReplacement(reemplazos.get(nombre)));
        }
        variable.appendTail(script);
        return script.toString();
    }
    
    public String getFullScriptByArrayList(String plantilla, ArrayList<String> valores)
    {
        return getFullScript(plantilla, valores.toArray(new String[0]));
    }
    
    /**
     * Deja en jsonRespuesta ERROR o OK segun la respuesta del equipo para la accion.
     */
    public void revisarRespuesta(String respuesta, String accion)
    {
        // The checks run in order and the first one that matches decides the result; only the
        // final else sets OK.
        String status  = "ERROR";
        String mensaje = respuesta;
        // The whole reply must be the code: "-2" matches, but "-2\n" or " -2" does not.
        if (respuesta.matches("-\\d+"))
        {
            mensaje = mensajeCodigo(respuesta, accion);
        }
        else if (respuesta.contains("Failure"))
        {
            mensaje = "Error en el equipo: " + respuesta;
        }
        else if (accion.matches("(?i)crear(PolicyDnsServer|ScopePrimario|ScopeExtra)") && !respuesta.contains("100 Ok"))
        {
            // This check comes after the Failure test, so a CNR reply holding both "Failure" and
            // "100 Ok" is still an ERROR from the branch above.
            mensaje = "El CNR no confirmo el cambio: " + respuesta;
        }
        else if (accion.equalsIgnoreCase("configurarIpMasivaTellion") && !respuesta.isEmpty())
        {
            // For this action, any non-empty reply is an error, so only an empty reply gives OK.
            mensaje = "No se configuraron las ips: " + respuesta;
        }
        else
        {
            status = "OK";
        }
        // A new object replaces any earlier one, so only the outcome of the last call is kept.
        jsonRespuesta = new JSONObject();
        jsonRespuesta.put("status", status);
        jsonRespuesta.put("mensaje", mensaje);
    }
    
    private static String mensajeCodigo(String codigo, String accion)
    {
        // Codes not listed for the action, such as "-3" for obtenerIdCliente, fall through to the
        // generic message with the code appended.
        if (accion.equalsIgnoreCase("obtenerIdCliente"))
        {
            switch (codigo)
            {
                case "-1": return "No hay ids libres en el puerto";
                case "-2": return "El serial de la ONT ya existe en el OLT";
                case "-4": return "El OLT no devolvio el id de la ONT";
            }
        }
        else if (accion.equalsIgnoreCase("obtenerSpid") && codigo.equals("-1"))
        {
            return "No se encontro el service port";
        }
        return "Error del equipo, codigo " + codigo;
    }
    
    /**
     * Carga usuario, password y enable del elemento con esa ip; sin fila deja los que habia.
     */
    public void getDatosConexionPorIp(String ipElemento, Connection con) throws SQLException
    {
        try (PreparedStatement ps = con.prepareStatement("SELECT USUARIO, PASSWORD, ENABLE FROM INFO_DATOS_CONEXION WHERE IP = ?"))
        {
            ps.setString(1, ipElemento);
            try (ResultSet rs = ps.executeQuery())
            {
                // Only the first row is read. With no row, the three fields keep their earlier
                // values, which are null on a fresh object.
                if (rs.next())
                {
                    usuario  = rs.getString(1);
                    password = rs.getString(2);
                    enable   = rs.getString(3);
                }
            }
        }
    }
    
    public InfoIp getIp() {
        return ip;
    }
    
    public void setIp(InfoIp ip) {
        this.ip = ip;
    }
    
    public InfoDocumento getDocumento() {
        return documento;
    }
    
    public void setDocumento(InfoDocumento documento) {
        this.documento = documento;
    }
    
    public String getDatos() {
        return datos;
    }
    
    public void setDatos(String datos) {
        this.datos = datos;
    }
    
    public String getUsuario() {
        return usuario;
    }
    
    public String getPassword() {
        return password;
    }
    
    public String getEnable() {
        return enable;
    }
    
    public String getMac() {
        return mac;
    }
    
    public void setMac(String mac) {
        this.mac = mac;
    }
    
    public InfoElemento getElemento() {
        return elemento;
    }
    
    public void setElemento(InfoElemento elemento) {
        this.elemento = elemento;
    }
    
    public InfoInterfaceElemento getInterfaceElemento() {
        return interfaceElemento;
    }
    
    public void setInterfaceElemento(InfoInterfaceElemento interfaceElemento) {
        this.interfaceElemento = interfaceElemento;
    }
    
    public Connection getConInfraestructura() {
        return conInfraestructura;
    }
    
    public void setConInfraestructura(Connection conInfraestructura) {
        this.conInfraestructura = conInfraestructura;
    }
    
    public Connection getConComunicacion() {
        return conComunicacion;
    }
    
    public void setConComunicacion(Connection conComunicacion) {
        this.conComunicacion = conComunicacion;
    }
    
    public Connection getConLc() {
        return conLc;
    }
    
    public void setConLc(Connection conLc) {
        this.conLc = conLc;
    }
    
    public JSONObject getJsonRespuesta() {
        return jsonRespuesta;
    }
    
    public void setJsonRespuesta(JSONObject jsonRespuesta) {
        this.jsonRespuesta = jsonRespuesta;
    }
}
