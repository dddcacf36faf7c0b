import static org.junit.jupiter.api.Assertions.assertEquals;

import ConexionBD.ConexionBD_2;
import ConexionBD.DatosConexionBD;

import ElreDor.Ejemplo;
import ElreDor.Handler;

import ec.telconet.telcos.entity.infraestructura.AdmiModeloElemento;
import ec.telconet.telcos.entity.infraestructura.InfoInterfaceElemento;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md_datos.Md_datos;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base of the tests: a fresh test database from schema.sql, the device stand-in with a map of
 * answers, and the Md_datos that the program's caller builds.
 */
public abstract class EntornoPrueba
{
    /**
     * This database is dropped and recreated before every test, so bd.prueba must never name a
     * database whose data matters.
     */
    static final String BASE = System.getProperty("bd.prueba", "elredor_prueba");
    static final String IP_EQUIPO = "127.0.0.1";
    /**
     * Shared by every test in the JVM; it is opened once and never closed here.
     */
    static Connection conexion;
    
    /**
     * Maps the exact command text to the reply; tests fill it before calling objeto.
     */
    protected final Map<String, String> respuestas = new HashMap<>();
    protected EquipoSimulado equipo;
    
    static DatosConexionBD datosConexion(String base)
    {
        return new DatosConexionBD(System.getProperty("bd.host", "127.0.0.1:3306"), base,
                                   System.getProperty("bd.usuario", "root"), System.getProperty("bd.clave", ""));
    }
    
    @BeforeEach
    void baseNueva() throws Exception
    {
        if (conexion == null)
        {
            // Connects with an empty database name, so the connection works before the test
            // database exists.
            conexion = ConexionBD_2.obtenerConexionBaseMySql(datosConexion(""));
        }
        ejecutar("DROP DATABASE IF EXISTS " + BASE);
        ejecutar("CREATE DATABASE " + BASE);
        // Later unqualified table names resolve into the fresh database.
        conexion.setCatalog(BASE);
        Ejemplo.cargarEsquema(conexion);
        ejecutar("INSERT INTO INFO_DATOS_CONEXION VALUES (?, 'usuario', 'clave', 'clave-enable')", IP_EQUIPO);
        ejecutar("INSERT INTO INFO_ELEMENTO VALUES (1, 'OLT-PRUEBA', 'MA5608T', 'OLT', 'Activo')");
    }
    
    @AfterEach
    void detenerEquipo() throws Exception
    {
        // Null when a test never called objeto.
        if (equipo != null)
        {
            equipo.detener();
        }
    }
    
    static void ejecutar(String sql, Object... valores) throws Exception
    {
        try (PreparedStatement ps = conexion.prepareStatement(sql))
        {
            // JDBC parameter indexes start at 1.
            for (int i = 0; i < valores.length; i++)
            {
                ps.setObject(i + 1, valores[i]);
            }
            ps.execute();
        }
    }
    
    /** Rows of a query, each row its columns joined by "|". */
    static List<String> filas(String sql) throws Exception
    {
        List<String> filas = new ArrayList<>();
        try (ResultSet rs = conexion.createStatement().executeQuery(sql))
        {
            while (rs.next())
            {
                // A NULL column value comes back as null and is written as the text null, which
                // the expected rows in HuaweiSmTest rely on.
                StringBuilder fila = new StringBuilder(String.valueOf(rs.getObject(1)));
                for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++)
                {
                    fila.append('|').append(rs.getObject(i));
                }
                filas.add(fila.toString());
            }
        }
        return filas;
    }
    
    /**
     * Starts the stand-in with the answers given so far and builds the Md_datos through Ejemplo:
     * element 1, document 1 holding the template, credentials loaded by IP.
     */
    protected Md_datos objeto(String plantilla, String datos) throws Exception
    {
        equipo = new EquipoSimulado(0, "usuario", "clave", respuestas, false);
        System.setProperty("ssh.puerto", String.valueOf(equipo.getPuerto()));
        // REPLACE keeps document 1 down to a single row when objeto is called again within one
        // test.
        ejecutar("REPLACE INTO INFO_DOCUMENTO VALUES (1, 'prueba', ?)", plantilla);
        return Ejemplo.crearDatos(conexion, IP_EQUIPO, 1, 1, datos);
    }
    
    static InfoInterfaceElemento interfaz(String nombre)
    {
        InfoInterfaceElemento interfaz = new InfoInterfaceElemento();
        interfaz.setNombreInterfaceElemento(nombre);
        return interfaz;
    }
    
    /**
     * Only the model name is set; Handler chooses the job from the action and that name, and an
     * unknown name leaves the JSON response null, as HuaweiSmTest checks.
     */
    static Md_datos manejar(String accion, String modelo, Md_datos objeto) throws Exception
    {
        AdmiModeloElemento modeloElemento = new AdmiModeloElemento();
        modeloElemento.setNombreModeloElemento(modelo);
        return Handler.manejador(accion, modeloElemento, objeto);
    }
    
    static void assertJson(String status, String mensaje, Md_datos objeto)
    {
        assertEquals(status, objeto.getJsonRespuesta().get("status"));
        assertEquals(mensaje, objeto.getJsonRespuesta().get("mensaje"));
    }
}
