/*
 * Tests Md_datos on three paths: filling command templates from value lists, turning a raw
 * equipment response plus an action name into a status and message, and loading login credentials
 * from the database by equipment IP. Each check reads state the previous call left in the single
 * md instance.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import ConexionBD.ConexionBD_2;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;

import md_datos.Md_datos;

import org.junit.jupiter.api.Test;

public class MdDatosTest extends EntornoPrueba
{
    private final Md_datos md = new Md_datos();
    
    /**
     * The checked status and message come from md's state after revisarRespuesta, so the two calls
     * must run in this order.
     */
    private void assertRespuesta(String status, String mensaje, String respuesta, String accion)
    {
        md.revisarRespuesta(respuesta, accion);
        assertJson(status, mensaje, md);
    }
    
    @Test
    void plantillaReemplazaCadaVariableDistintaEnOrden()
    {
        // Each distinct placeholder takes the next value and repeats of it reuse that value, so
        // both (TTF) become 3 and the unused 9 is ignored.
        assertEquals("service-port 7 inbound 3 outbound 3",
                     md.getFullScript("service-port (SPID) inbound (TTF) outbound (TTF)", new String[] {"7", "3", "9"}));
        // A placeholder with no value left stays as literal text.
        assertEquals("display 7 vlan (VLAN)", md.getFullScript("display (SPID) vlan (VLAN)", new String[] {"7"}));
        assertEquals("scope nombreScope (a) get", md.getFullScript("scope nombreScope (a) get", new String[] {"x"}));
        assertEquals("policy p set 1.1.1.1,8.8.8.8",
                     md.getFullScriptByArrayList("policy (NOMBRE) set (DNS)", new ArrayList<>(Arrays.asList("p", "1.1.1.1,8.8.8.8"))));
    }
    
    @Test
    void revisarRespuestaDaErrorEnCadaCasoYOkEnLoDemas()
    {
        // The same response code maps to different messages by action: "-1" here means no free
        // ids, but for obtenerSpid it means no service port.
        assertRespuesta("ERROR", "No hay ids libres en el puerto", "-1", "obtenerIdCliente");
        assertRespuesta("ERROR", "El serial de la ONT ya existe en el OLT", "-2", "obtenerIdCliente");
        assertRespuesta("ERROR", "El OLT no devolvio el id de la ONT", "-4", "obtenerIdCliente");
        assertRespuesta("ERROR", "No se encontro el service port", "-1", "obtenerSpid");
        assertRespuesta("ERROR", "Error en el equipo: Failure: busy", "Failure: busy", "verificarOltOcupado");
        assertRespuesta("ERROR", "El CNR no confirmo el cambio: 302 OBJECT_EXISTS", "302 OBJECT_EXISTS", "crearScopeExtra");
        assertRespuesta("OK", "100 Ok", "100 Ok", "crearPolicyDnsServer");
        assertRespuesta("ERROR", "No se configuraron las ips: 10.0.0.2.", "10.0.0.2.", "configurarIpMasivaTellion");
        assertRespuesta("OK", "", "", "configurarIpMasivaTellion");
        assertRespuesta("OK", "5", "5", "obtenerIdCliente");
    }
    
    @Test
    void conexionAbreLaBaseYDatosConexionPorIpCargaLasCredenciales() throws Exception
    {
        try (Connection base = ConexionBD_2.obtenerConexionBaseMySql(datosConexion(BASE)))
        {
            md.getDatosConexionPorIp(IP_EQUIPO, base);
        }
        // The connection is already closed here, so the credentials must be held in md, not read
        // on each getter call.
        assertEquals(Arrays.asList("usuario", "clave", "clave-enable"), Arrays.asList(md.getUsuario(), md.getPassword(), md.getEnable()));
    }
}
