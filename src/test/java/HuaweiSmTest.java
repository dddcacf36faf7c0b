import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import md_datos.Md_datos;

import org.junit.jupiter.api.Test;

/**
 * The Huawei MA5608T and SM jobs through Handler.manejador, against the device stand-in and MariaDB.
 */
public class HuaweiSmTest extends EntornoPrueba
{
    /**
     * Rule line that frames every table reply built by tabla.
     */
    private static final String LINEA = "  ----------------------------------------------------------------------------";
    private static final String SERVICE_PORT = "display service-port all | include 0/1 /3  5";
    
    /**
     * Builds rule, header, rule, the given rows joined by newlines, and a closing rule.
     */
    private static String tabla(String... filas)
    {
        return LINEA + "\n  ID  Nombre  Uso\n" + LINEA + "\n" + String.join("\n", filas) + "\n" + LINEA;
    }
    
    @Test
    void obtenerIdClienteDevuelveElOntIdYSaleConDosQuit() throws Exception
    {
        // The ONT id is read after ONTID :, which gives 5.
        respuestas.put("ont add 3 sn-auth 48575443ABCD", "  Number of ONTs that can be added: 1, success: 1\n  PortID :3, ONTID :5");
        Md_datos objeto = manejar("obtenerIdCliente", "MA5608T", objeto("ont add (PUERTO) sn-auth (SERIAL)", "3,48575443ABCD"));
        assertJson("OK", "5", objeto);
        // The add is followed by two quit commands, and no enable step is recorded for this model.
        assertEquals(Arrays.asList("ont add 3 sn-auth 48575443ABCD", "quit", "quit"), equipo.getRecibidas());
    }
    
    @Test
    void obtenerIdClienteConSerialExistenteDaError() throws Exception
    {
        // A Failure reply saying the SN already exists is turned into a fixed message with ERROR.
        respuestas.put("ont add 3 sn-auth 48575443ABCD", "  Failure: SN already exists");
        Md_datos objeto = manejar("obtenerIdCliente", "MA5608T", objeto("ont add (PUERTO) sn-auth (SERIAL)", "3,48575443ABCD"));
        assertJson("ERROR", "El serial de la ONT ya existe en el OLT", objeto);
    }
    
    @Test
    void modeloDesconocidoNoHaceNada() throws Exception
    {
        Md_datos objeto = manejar("obtenerIdCliente", "OTRO", objeto("ont add (PUERTO)", "3"));
        assertNull(objeto.getJsonRespuesta());
        assertTrue(equipo.getRecibidas().isEmpty());
    }
    
    @Test
    void verificarSerialOntDevuelveSuFsp() throws Exception
    {
        // Two autofind entries separated by rules; the job returns the F/S/P of the entry whose
        // Ont SN matches.
        respuestas.put("display ont autofind all", LINEA + "\n   Number   : 1\n   F/S/P    : 0/1/2\n   Ont SN   : 11111111AAAA (HWTC-AAAA)\n"
                                                  + LINEA + "\n   Number   : 2\n   F/S/P    : 0/1/3\n   Ont SN   : 48575443ABCD (HWTC-ABCD)");
        // The lowercase serial in datos still matches the uppercase SN, so the comparison ignores
        // case.
        assertJson("OK", "0/1/3", manejar("verificarSerialOnt", "MA5608T", objeto("", "48575443abcd")));
        assertEquals(Arrays.asList("scroll 512", "display ont autofind all"), equipo.getRecibidas());
    }
    
    @Test
    void verificarSerialOntConfiguradoDevuelveElOntIdDelLogin() throws Exception
    {
        respuestas.put("display ont info by-sn 48575443ABCD", "  F/S/P        : 0/1/3\n  ONT-ID       : 5\n  Description  : cliente_login");
        // datos is serial,login; the expected result is the ONT-ID from the by-sn reply whose
        // Description equals the login.
        assertJson("OK", "5", manejar("verificarSerialOntConfigurado", "MA5608T", objeto("", "48575443ABCD,cliente_login")));
    }
    
    @Test
    void verificarSerialOntConfiguradoRechazaUnSerialConEspacioSinConectar() throws Exception
    {
        // A space inside the serial is refused with IllegalArgumentException before the session
        // starts.
        Md_datos objeto = objeto("", "4857 5443,cliente_login");
        assertThrows(IllegalArgumentException.class, () -> manejar("verificarSerialOntConfigurado", "MA5608T", objeto));
        assertTrue(equipo.getRecibidas().isEmpty());
    }
    
    @Test
    void verificarServicePortConfiguradoSinServicePortDaError() throws Exception
    {
        // datos 1,3,5 becomes port 0/1/3 and ont 5, and a Failure reply means no service port is
        // configured.
        respuestas.put("display service-port port 0/1/3 ont 5", "  Failure: No service virtual port can be operated");
        assertJson("ERROR", "No se encuentra configurado el service port",
                   manejar("verificarServicePortConfigurado", "MA5608T", objeto("", "1,3,5")));
    }
    
    @Test
    void verificarOltOcupadoRevisaLaRespuestaDelScroll() throws Exception
    {
        // The busy reply comes back for the very first command; the result is ERROR, with the
        // device text kept in mensaje.
        respuestas.put("scroll 512", "  Failure: System is busy, please retry later");
        Md_datos objeto = manejar("verificarOltOcupado", "MA5608T", objeto("", ""));
        assertEquals("ERROR", objeto.getJsonRespuesta().get("status"));
        assertTrue(objeto.getJsonRespuesta().get("mensaje").toString().contains("System is busy"));
    }
    
    @Test
    void desconfigurarIpArpEnviaCadaIpDentroDeConfig() throws Exception
    {
        // The IP lines are sent between a single config and a single quit.
        Md_datos objeto = manejar("desconfigurarIpArp", "MA5608T", objeto("undo arp static (IP)", "10.0.0.5,10.0.0.6"));
        assertJson("OK", "OK", objeto);
        assertEquals(Arrays.asList("config", "undo arp static 10.0.0.5", "undo arp static 10.0.0.6", "quit"), equipo.getRecibidas());
    }
    
    @Test
    void obtenerSpidDevuelveElIndiceDeLaFilaDelOnt() throws Exception
    {
        // The second row's ONT 50 begins with 5, so only an exact ONT match counts, giving the
        // first row's index, 12.
        respuestas.put(SERVICE_PORT, tabla("   12 100 common gpon 0/1 /3  5   1 vlan 100 up", "   13 100 common gpon 0/1 /3  50  1 vlan 100 up"));
        assertJson("OK", "12", manejar("obtenerSpid", "MA5608T", objeto("", "1,3,5")));
        assertEquals(Arrays.asList("scroll 512", SERVICE_PORT), equipo.getRecibidas());
    }
    
    @Test
    void obtenerSpidSinFilaDaError() throws Exception
    {
        // Only the ONT 50 row is present, so no row matches.
        respuestas.put(SERVICE_PORT, tabla("   13 100 common gpon 0/1 /3  50  1 vlan 100 up"));
        assertJson("ERROR", "No se encontro el service port", manejar("obtenerSpid", "MA5608T", objeto("", "1,3,5")));
    }
    
    @Test
    void obtenerIpArpDevuelveLasIpsHastaLaNota() throws Exception
    {
        // The first line is a notice, then come the rows, and a Note line ends the list; only the
        // first column of each row is kept.
        respuestas.put("display arp all | include 100", "  It will take a long time if the content you search is too much\n"
                       + "  10.0.0.5   0011-2233-4455  100  0/1/3\n  10.0.0.6   0011-2233-4466  100  0/1/3\n  Note: F--Frame, S--Slot, P--Port");
        assertJson("OK", "10.0.0.5,10.0.0.6", manejar("obtenerIpArp", "MA5608T", objeto("display arp all | include (VLAN)", "100")));
    }
    
    @Test
    void obtenerLineProfilesYServiceProfilesGuardanIdYNombre() throws Exception
    {
        respuestas.put("display ont-lineprofile gpon all", tabla("  10   LP_INTERNET   5", "  11   LP_IPFIJA   2"));
        respuestas.put("display ont-srvprofile gpon all", tabla("  20   SP_HOGAR   5"));
        assertJson("OK", "OK", manejar("obtenerLineProfiles", "MA5608T", objeto("display ont-lineprofile gpon all", "")));
        assertJson("OK", "OK", manejar("obtenerServiceProfiles", "MA5608T", objeto("display ont-srvprofile gpon all", "")));
        // Each table row writes an ID row and then a NAME row that refers to it: 2 refers to 1 and
        // 4 to 3. Ids keep counting across the two jobs, so service profile 20 becomes row 5, and
        // its name row 6 refers to 5.
        assertEquals(Arrays.asList("1|1|LINE-PROFILE-ID|10|null", "2|1|LINE-PROFILE-NAME|LP_INTERNET|1", "3|1|LINE-PROFILE-ID|11|null",
                                   "4|1|LINE-PROFILE-NAME|LP_IPFIJA|3", "5|1|SERVICE-PROFILE-ID|20|null", "6|1|SERVICE-PROFILE-NAME|SP_HOGAR|5"),
                     filas("SELECT ID_DETALLE_ELEMENTO, ELEMENTO_ID, DETALLE_NOMBRE, DETALLE_VALOR, REF_DETALLE_ELEMENTO_ID FROM INFO_DETALLE_ELEMENTO"));
    }
    
    @Test
    void obtenerGemPortsYTrafficTableSeRefierenALosLineProfiles() throws Exception
    {
        // Seeds line profile 10 as row 1 and its name as row 2; the next two jobs read these rows
        // back.
        ejecutar("INSERT INTO INFO_DETALLE_ELEMENTO VALUES (1, 1, 'LINE-PROFILE-ID', '10', 'LINE-PROFILE-ID', NULL), "
               + "(2, 1, 'LINE-PROFILE-NAME', 'LP_INTERNET', 'LINE-PROFILE-NAME', 1)");
        // Profile 10's two Gem Index lines become two GEM-PORT rows, both referring to ID row 1.
        respuestas.put("display ont-lineprofile gpon profile-id 10", "  <Gem Index 1>\n  <Gem Index 2>");
        // Only index 30 carries the name of a known line profile, so the undo line and the OTRO
        // entry add nothing.
        respuestas.put("display current-configuration | include traffic table ip",
                       "traffic table ip index 30 name \"LP_INTERNET\" cir 10240\nundo traffic table ip index 31\n"
                       + "traffic table ip index 32 name \"OTRO\" cir 2048");
        assertJson("OK", "OK", manejar("obtenerGemPorts", "MA5608T", objeto("display ont-lineprofile gpon profile-id (ID)", "")));
        assertJson("OK", "OK", manejar("obtenerTrafficTable", "MA5608T", objeto("display current-configuration | include traffic table ip", "")));
        // The TRAFFIC-TABLE row refers to the name row 2, not to the ID row.
        assertEquals(Arrays.asList("GEM-PORT|1|1", "GEM-PORT|2|1", "TRAFFIC-TABLE|30|2"),
                     filas("SELECT DETALLE_NOMBRE, DETALLE_VALOR, REF_DETALLE_ELEMENTO_ID FROM INFO_DETALLE_ELEMENTO WHERE ID_DETALLE_ELEMENTO > 2"));
    }
    
    /**
     * datos 2,3,4,7,8 names the three documents inserted here for the service-profile, gem and
     * traffic steps, then the process header 7 and detail 8. The gem template's ID is filled with
     * line profile 10.
     */
    private Md_datos caracteristicasOlt(String perfiles) throws Exception
    {
        ejecutar("INSERT INTO INFO_DOCUMENTO VALUES (2, 'srv', 'display ont-srvprofile gpon all'), (3, 'gem', 'display gem (ID)'), "
               + "(4, 'traffic', 'display current-configuration | include traffic table ip')");
        ejecutar("INSERT INTO INFO_PROCESO_MASIVO_CAB VALUES (7, 'Pendiente')");
        ejecutar("INSERT INTO INFO_PROCESO_MASIVO_DET VALUES (8, 7, 'Pendiente')");
        respuestas.put("display ont-lineprofile gpon all", perfiles);
        respuestas.put("display ont-srvprofile gpon all", tabla("  20   SP_HOGAR   5"));
        respuestas.put("display gem 10", "  <Gem Index 1>");
        respuestas.put("display current-configuration | include traffic table ip", "traffic table ip index 30 name \"LP_INTERNET\" cir 10240");
        return manejar("obtenerCaracteristicasOlt", "MA5608T", objeto("display ont-lineprofile gpon all", "2,3,4,7,8"));
    }
    
    @Test
    void obtenerCaracteristicasOltHaceLosCuatroPasosYFinalizaElProceso() throws Exception
    {
        // One line profile, one service profile, one gem and one matching traffic table give six
        // detail rows, in step order.
        assertJson("OK", "OK", caracteristicasOlt(tabla("  10   LP_INTERNET   5")));
        assertEquals(Arrays.asList("LINE-PROFILE-ID|10", "LINE-PROFILE-NAME|LP_INTERNET", "SERVICE-PROFILE-ID|20",
                                   "SERVICE-PROFILE-NAME|SP_HOGAR", "GEM-PORT|1", "TRAFFIC-TABLE|30"),
                     filas("SELECT DETALLE_NOMBRE, DETALLE_VALOR FROM INFO_DETALLE_ELEMENTO"));
        // Both process rows end as Finalizado, and one history row is written for element 1.
        assertEquals(Arrays.asList("Finalizado|Finalizado"), filas("SELECT c.ESTADO, d.ESTADO FROM INFO_PROCESO_MASIVO_CAB c, INFO_PROCESO_MASIVO_DET d"));
        assertEquals(Arrays.asList("1|1|Activo|Se finalizó el proceso masivo de actualizar las características del Olt."),
                     filas("SELECT * FROM INFO_HISTORIAL_ELEMENTO"));
    }
    
    @Test
    void obtenerCaracteristicasOltConRespuestaMalFormadaMarcaFallo() throws Exception
    {
        // A line-profile row holding only an id breaks the job: both process rows become Fallo,
        // and a history row is still written.
        caracteristicasOlt(tabla("  10"));
        assertEquals(Arrays.asList("Fallo|Fallo"), filas("SELECT c.ESTADO, d.ESTADO FROM INFO_PROCESO_MASIVO_CAB c, INFO_PROCESO_MASIVO_DET d"));
        assertEquals(1, filas("SELECT * FROM INFO_HISTORIAL_ELEMENTO").size());
    }
    
    @Test
    void obtenerConfiguracionClienteJuntaOntYServicePort() throws Exception
    {
        respuestas.put("display ont info by-desc cliente_login", "  ONT-ID : 5");
        respuestas.put(SERVICE_PORT, "   12 100 common gpon 0/1 /3  5");
        Md_datos objeto = manejar("obtenerConfiguracionCliente", "MA5608T", objeto("", "cliente_login,1,3,5"));
        String mensaje = (String) objeto.getJsonRespuesta().get("mensaje");
        // The message joins the ONT info reply, a labelled SPID command line and the service-port
        // reply; datos is the login followed by frame, slot and ont.
        assertTrue(mensaje.contains("ONT-ID : 5") && mensaje.contains("SPID command :  " + SERVICE_PORT) && mensaje.contains("12 100 common"), mensaje);
    }
    
    @Test
    void verificarSpidOltCreaElServicePortCuandoNoExiste() throws Exception
    {
        respuestas.put("display service-port 12", "  Failure: The service virtual port does not exist");
        // Both ids report that the port does not exist; the reply for 13 also ends with a
        // config-mode prompt.
        respuestas.put("display service-port 13", "  Failure: The service virtual port does not exist\nMA5608T(config)#");
        // The fields are spid, vlan, frame, slot, ont, gemport and traffic table, so
        // 12,100,1,3,5,1,10 yields service-port 12 vlan 100 gpon 0/1/3 ont 5 gemport 1 with
        // traffic-table index 10.
        Md_datos objeto = manejar("verificarSpidOlt", "MA5608T", objeto("", "12,100,1,3,5,1,10"));
        assertJson("OK", "OK", objeto);
        assertEquals(Arrays.asList("scroll 512", "display service-port 12", "config", "service-port 12 vlan 100 gpon 0/1/3 ont 5 gemport 1 "
                                   + "multi-service user-vlan 999 tag-transform translate inbound traffic-table index 10 outbound traffic-table index 10"),
                     equipo.getRecibidas());
        // already in config mode: the service port is created without sending config again
        objeto.setDatos("13,100,1,3,5,1,10");
        assertJson("OK", "OK", manejar("verificarSpidOlt", "MA5608T", objeto));
        // Entry 6 comes right after the second call's scroll and display (entries 4 and 5), so no
        // config command was sent in between.
        assertTrue(equipo.getRecibidas().get(6).startsWith("service-port 13 vlan 100"), equipo.getRecibidas().toString());
    }
    
    @Test
    void getIpsSuscriberDevuelveLasIpsDeMappings() throws Exception
    {
        respuestas.put("show subscriber 00:11:22:33:44:55", "Subscriber 1\nMappings\n  IPv4: 10.0.0.5/32\n\n  IPv4: 10.0.0.6/32\nProperties\n  Estado: activo");
        // Only the IPv4 values are kept, with blank lines skipped and the /32 suffix removed, and
        // they are joined by commas.
        assertJson("OK", "10.0.0.5,10.0.0.6", manejar("getIpsSuscriber", "SM", objeto("show subscriber (MAC)", "00:11:22:33:44:55")));
    }
}
