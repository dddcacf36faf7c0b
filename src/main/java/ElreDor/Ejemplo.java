package ElreDor;

import ConexionBD.ConexionBD_2;
import ConexionBD.DatosConexionBD;

import ec.telconet.telcos.entity.comunicacion.InfoDocumento;
import ec.telconet.telcos.entity.infraestructura.AdmiModeloElemento;
import ec.telconet.telcos.entity.infraestructura.InfoElemento;
import ec.telconet.telcos.entity.infraestructura.InfoInterfaceElemento;
import ec.telconet.telcos.entity.infraestructura.InfoIp;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Scanner;

import javax.mail.Session;

import md_datos.Md_datos;

/**
 * Ejemplo de uso de la libreria:
 * Ejemplo accion modelo ipElemento idElemento idDocumento datos [mac] [interface]
 * La base se toma de -Dbd.host, -Dbd.nombre, -Dbd.usuario y -Dbd.clave (por defecto la MariaDB local).
 */
public class Ejemplo
{
    /**
     * Arguments by position: 0 action, 1 model name, 2 element ip, 3 element id, 4 document id, 5
     * data, 6 optional mac, 7 optional interface. Fewer than six arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception
    {
        // EnvioCorreo usa la sesion de correo de la JVM: con -Dmail.host se crea antes con las propiedades del sistema.
        if (System.getProperty("mail.host") != null)
        {
            Session.getDefaultInstance(System.getProperties());
        }
        Connection conexion = ConexionBD_2.obtenerConexionBaseMySql(new DatosConexionBD(System.getProperty("bd.host", "127.0.0.1:3306"),
                                                                                       System.getProperty("bd.nombre", "elredor"),
                                                                                       System.getProperty("bd.usuario", "root"),
                                                                                       System.getProperty("bd.clave", "")));
        // The schema must exist before crearDatos, which reads the element, document and
        // connection data from these tables.
        cargarEsquema(conexion);
        
        // A non-numeric element or document id throws NumberFormatException here.
        Md_datos objeto = crearDatos(conexion, args[2], Integer.parseInt(args[3]), Integer.parseInt(args[4]), args[5]);
        if (args.length > 6)
        {
            objeto.setMac(args[6]);
        }
        if (args.length > 7)
        {
            InfoInterfaceElemento interfaceElemento = new InfoInterfaceElemento();
            interfaceElemento.setNombreInterfaceElemento(args[7]);
            objeto.setInterfaceElemento(interfaceElemento);
        }
        
        AdmiModeloElemento modelo = new AdmiModeloElemento();
        modelo.setNombreModeloElemento(args[1]);
        Handler.manejador(args[0], modelo, objeto);
        // Prints "null" if nothing set a JSON response on objeto.
        System.out.println(objeto.getJsonRespuesta());
        conexion.close();
    }
    
    /**
     * Arma el Md_datos de la peticion: el elemento y el documento se leen de la base, y las credenciales por la ip.
     */
    public static Md_datos crearDatos(Connection conexion, String ipElemento, int idElemento, int idDocumento, String datos) throws Exception
    {
        // The same connection serves all three roles. A missing element or document does not fail
        // here; it comes back with id 0.
        Md_datos objeto = new Md_datos();
        InfoIp ip = new InfoIp();
        ip.setIp(ipElemento);
        objeto.setIp(ip);
        objeto.setElemento(InfoElemento.getElementoPorId(idElemento, conexion));
        objeto.setDocumento(InfoDocumento.getInfoDocumentoPorId(idDocumento, conexion));
        objeto.setDatos(datos);
        objeto.setConInfraestructura(conexion);
        objeto.setConComunicacion(conexion);
        objeto.setConLc(conexion);
        // Leaves usuario, password and enable null when no row has this ip.
        objeto.getDatosConexionPorIp(ipElemento, conexion);
        return objeto;
    }
    
    /**
     * Crea las tablas de schema.sql que aun no existen.
     */
    public static void cargarEsquema(Connection conexion) throws Exception
    {
        // Every statement runs on each start, so schema.sql must be safe to run again. Splitting
        // on every ";" means no statement may hold ";" inside a literal.
        try (InputStream esquema = Ejemplo.class.getResourceAsStream("/schema.sql");
             Scanner sentencias = new Scanner(esquema, "UTF-8").useDelimiter(";");
             Statement st = conexion.createStatement())
        {
            while (sentencias.hasNext())
            {
                String sentencia = sentencias.next().trim();
                // Blank pieces, such as the text after the last ";", are skipped.
                if (!sentencia.isEmpty())
                {
                    st.execute(sentencia);
                }
            }
        }
    }
}
