import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ElreDor.VerificarDatosTellion;

import java.util.Arrays;

import md_datos.Md_datos;

import org.junit.jupiter.api.Test;

/**
 * The CNR and Tellion EP-3116 jobs through Handler.manejador, against the device stand-in and MariaDB.
 */
public class CnrTellionTest extends EntornoPrueba
{
    /**
     * Three-line template with six distinct placeholders; S appears on every line, and the six
     * datos fields fill S, SUB, MASK, POL, TAGS and PRIM in the order they first appear.
     */
    private static final String SCOPE_EXTRA = "scope (S) create (SUB) (MASK)\nscope (S) set policy=(POL) selection-tags=(TAGS)\nscope (S) set primary-subnet=(PRIM)";
    /**
     * Profile-list reply made of a header, a dashed rule, two gpon rows and a closing rule; the
     * profile jobs keep the third column of each data row, so PERFIL_A and PERFIL_B are the values
     * expected in the database.
     */
    private static final String PERFILES = " Id  Tipo  Perfil\n ----------------\n 1   gpon  PERFIL_A\n 2   gpon  PERFIL_B\n ================";
    
    /** Tellion sessions start with enable and its password before the command. */
    private void assertTellionRecibio(String comando)
    {
        // Exact list equality, so any command sent after the expected one, such as a second query
        // or an exit, fails the test.
        assertEquals(Arrays.asList("enable", "clave-enable", comando), equipo.getRecibidas());
    }
    
    @Test
    void desconfigurarIpDinamicaEnviaUnComandoPorIp() throws Exception
    {
        // Two comma-separated IPs expand the one-line template once each. No reply is registered
        // for either lease command, and the job is still expected to answer OK.
        assertJson("OK", "OK", manejar("desconfigurarIpDinamica", "CNR", objeto("lease (IP) force-available", "10.0.0.5,10.0.0.6")));
        assertEquals(Arrays.asList("lease 10.0.0.5 force-available", "lease 10.0.0.6 force-available"), equipo.getRecibidas());
    }
    
    @Test
    void crearPolicyYScopePrimarioExigenElOkDelCnr() throws Exception
    {
        // The policy create gets a 100 Ok reply, while the scope create gets an OBJECT_EXISTS
        // code, which the second job below must report as ERROR.
        respuestas.put("policy P1 create", "100 Ok");
        respuestas.put("scope S1 create 10.0.0.0 255.255.255.0", "302 OBJECT_EXISTS");
        Md_datos objeto = manejar("crearPolicyDnsServer", "CNR", objeto("policy (NOMBRE) create\npolicy (NOMBRE) setOption dns (DNS)", "P1,8.8.8.8|8.8.4.4"));
        assertEquals("OK", objeto.getJsonRespuesta().get("status"));
        // contains rather than equals, because the template sends two commands: create first, then
        // setOption with the two DNS servers joined by a comma.
        assertTrue(equipo.getRecibidas().contains("policy P1 setOption dns 8.8.8.8,8.8.4.4"));
        // The same Md_datos is reused and only datos changes: name, subnet, mask, policy and tags
        // for the primary-scope job.
        objeto.setDatos("S1,10.0.0.0,255.255.255.0,P1,t1|t2");
        assertEquals("ERROR", manejar("crearScopePrimario", "CNR", objeto).getJsonRespuesta().get("status"));
    }
    
    @Test
    void crearScopeExtraLlenaLasVariablesEnOrden() throws Exception
    {
        respuestas.put("scope S2 set primary-subnet=10.0.0.0", "100 Ok");
        Md_datos objeto = manejar("crearScopeExtra", "CNR", objeto(SCOPE_EXTRA, "S2,10.1.0.0,255.255.255.0,P1,t1|t2,10.0.0.0"));
        assertEquals("OK", objeto.getJsonRespuesta().get("status"));
        // Order matters: the lines are filled and sent top to bottom, and the tags field t1|t2
        // goes out as t1,t2.
        assertEquals(Arrays.asList("scope S2 create 10.1.0.0 255.255.255.0", "scope S2 set policy=P1 selection-tags=t1,t2",
                                   "scope S2 set primary-subnet=10.0.0.0"), equipo.getRecibidas());
    }
    
    @Test
    void obtenerSubnetScopeYGetIpsUsadasScopeLeenLaRespuesta() throws Exception
    {
        // Both replies start with the 100 Ok status line. The show reply yields the value after
        // subnet=, and the listLeases reply yields every address = value, joined with commas.
        respuestas.put("scope S1 show", "100 Ok\nS1:\n    subnet=10.0.0.0/24");
        respuestas.put("scope S1 listLeases", "100 Ok\n  address = 10.0.0.5\n  address = 10.0.0.6");
        assertJson("OK", "10.0.0.0/24", manejar("obtenerSubnetScope", "CNR", objeto("scope (S) show", "S1")));
        assertJson("OK", "10.0.0.5,10.0.0.6", manejar("getIpsUsadasScope", "CNR", objeto("scope (S) listLeases", "S1")));
    }
    
    @Test
    void datosCnrConCaracteresDeControlSeRechazanSinConectar() throws Exception
    {
        // A newline inside datos would otherwise become an extra command line, here a scope
        // delete; the job must throw before any connection is made.
        Md_datos objeto = objeto("scope (S) show", "S1\nscope S2 delete");
        assertThrows(IllegalArgumentException.class, () -> manejar("obtenerSubnetScope", "CNR", objeto));
        // A tab is rejected as well, not only line breaks, and the same object is then checked
        // against a second job.
        objeto.setDatos("S1\t");
        assertThrows(IllegalArgumentException.class, () -> manejar("obtenerSubnetScope", "CNR", objeto));
        assertThrows(IllegalArgumentException.class, () -> manejar("verificarExisteScope", "CNR", objeto));
        // The control character may sit at the very end of the last field, after a |-joined list.
        objeto.setDatos("P1,8.8.8.8|8.8.4.4\t");
        assertThrows(IllegalArgumentException.class, () -> manejar("crearPolicyDnsServer", "CNR", objeto));
        // It is also caught when it sits before a comma inside a multi-IP list.
        objeto.setDatos("10.0.0.5\n,10.0.0.6");
        assertThrows(IllegalArgumentException.class, () -> manejar("desconfigurarIpDinamica", "CNR", objeto));
        // Nothing was recorded across all five attempts, so the check runs before the session even
        // starts.
        assertTrue(equipo.getRecibidas().isEmpty());
    }
    
    @Test
    void verificarExisteScopeEncontradoYNoEncontrado() throws Exception
    {
        respuestas.put("scope S1 show", "100 Ok\nS1:\n    subnet=10.0.0.0/24");
        // A 302 OBJECT_NOT_FOUND reply is what turns the check into ERROR with the fixed message
        // below.
        respuestas.put("scope S9 show", "302 OBJECT_NOT_FOUND");
        // The template names the scope with the bare word nombreScope instead of a placeholder;
        // the ERROR for S9 below only happens if that word is replaced by datos.
        Md_datos objeto = manejar("verificarExisteScope", "CNR", objeto("scope nombreScope show", "S1"));
        assertJson("OK", "Existe scope", objeto);
        objeto.setDatos("S9");
        assertJson("ERROR", "Scope no existe, Favor pedir al Dep. Gepon que cree uno!", manejar("verificarExisteScope", "CNR", objeto));
    }
    
    @Test
    void obtenerIdClienteTellionDaElSiguienteIdLibreOMenosUnoSiElPuertoEstaLleno() throws Exception
    {
        // Port 1/1 uses ids 1, 2 and 4, so the expected result is 3, the first gap, and not 5, the
        // next id after the highest.
        respuestas.put("sh subscriber | inc 1/1", "ONT  1/1    1   activo\nONT  1/1    2   activo\nONT  1/1    4   activo");
        StringBuilder lleno = new StringBuilder();
        // Appends subscriber lines for ids 1 through 63 on port 2/1 with no gap, so the job finds
        // no free id there.
        for (int i = 1; i < 64; i++)
        {
            lleno.append("ONT 2/1 ").append(i).append(" activo\n");
        }
        respuestas.put("sh subscriber | inc 2/1", lleno.toString());
        // Empty template and datos: the port comes from the interface name, and the job builds the
        // subscriber command itself, as the recorded command shows.
        Md_datos objeto = objeto("", "");
        objeto.setInterfaceElemento(interfaz("1/1"));
        assertJson("OK", "3", manejar("obtenerIdCliente", "EP-3116", objeto));
        assertTellionRecibio("sh subscriber | inc 1/1");
        objeto.setInterfaceElemento(interfaz("2/1"));
        assertJson("ERROR", "No hay ids libres en el puerto", manejar("obtenerIdCliente", "EP-3116", objeto));
    }
    
    @Test
    void obtenerPerfilesGuardaLaTerceraColumna() throws Exception
    {
        respuestas.put("show profile list", PERFILES);
        // Each data row becomes one row for element 1 with the name PERFIL, the third column as
        // the value and the description PERFIL OLT; header and rule lines write nothing.
        assertJson("OK", "OK", manejar("obtenerPerfiles", "EP-3116", objeto("show profile list", "")));
        assertEquals(Arrays.asList("1|PERFIL|PERFIL_A|PERFIL OLT", "1|PERFIL|PERFIL_B|PERFIL OLT"),
                     filas("SELECT ELEMENTO_ID, DETALLE_NOMBRE, DETALLE_VALOR, DETALLE_DESCRIPCION FROM INFO_DETALLE_ELEMENTO"));
    }
    
    @Test
    void obtenerTodosPerfilesGuardaEnCadaElementoEp3116() throws Exception
    {
        // Two more elements of the same model are added. Element 1 from baseNueva has another
        // model and gets no rows, so this job goes through the elements by model.
        ejecutar("INSERT INTO INFO_ELEMENTO VALUES (2, 'T1', 'EP-3116', 'OLT', 'Activo'), (3, 'T2', 'EP-3116', 'OLT', 'Activo')");
        respuestas.put("show profile list", PERFILES);
        manejar("obtenerTodosPerfiles", "EP-3116", objeto("show profile list", ""));
        assertEquals(Arrays.asList("2|PERFIL_A", "2|PERFIL_B", "3|PERFIL_A", "3|PERFIL_B"),
                     filas("SELECT ELEMENTO_ID, DETALLE_VALOR FROM INFO_DETALLE_ELEMENTO"));
    }
    
    /**
     * Shared setup for the two pool jobs: element 2 of the OLT model, two documents holding the
     * profile and pool templates, and two PERFIL rows on element 1. Only PERFIL_A's reply shows a
     * vlan (100), and the pool list has one pool whose interface is vlan100.
     */
    private Md_datos pools(String accion) throws Exception
    {
        ejecutar("INSERT INTO INFO_ELEMENTO VALUES (2, 'T1', 'EP-3116', 'OLT', 'Activo')");
        ejecutar("INSERT INTO INFO_DOCUMENTO VALUES (51898, 'vlan', 'show profile (PERFIL)'), (51901, 'pool', 'show ip dhcp pool')");
        ejecutar("INSERT INTO INFO_DETALLE_ELEMENTO VALUES (1, 1, 'PERFIL', 'PERFIL_A', 'PERFIL OLT', NULL), (2, 1, 'PERFIL', 'PERFIL_B', 'PERFIL OLT', NULL)");
        respuestas.put("show profile PERFIL_A", "| PERFIL_A | vlan : 100 | gpon |");
        respuestas.put("show profile PERFIL_B", "| PERFIL_B |");
        respuestas.put("show ip dhcp pool", "    Pool POOL_FIJA_100(10.0.0.0/24)\n      range 10.0.0.2 10.0.0.254\n      interface : vlan100");
        return manejar(accion, "EP-3116", objeto("", ""));
    }
    
    @Test
    void obtenerPoolsGuardaElPoolDeCadaPerfilConVlan() throws Exception
    {
        // PERFIL_B's reply has no vlan cell, so only one pool row is expected.
        assertJson("OK", "OK", pools("obtenerPools"));
        // The filter ID > 2 skips the two seeded PERFIL rows. The new row belongs to element 1,
        // holds the pool name and refers to detail row 1, the PERFIL_A row that gave vlan 100.
        assertEquals(Arrays.asList("1|POOL IP FIJA|POOL_FIJA_100|1"),
                     filas("SELECT ELEMENTO_ID, DETALLE_NOMBRE, DETALLE_VALOR, REF_DETALLE_ELEMENTO_ID FROM INFO_DETALLE_ELEMENTO WHERE ID_DETALLE_ELEMENTO > 2"));
    }
    
    @Test
    void obtenerTodosPoolsGuardaElPoolEnCadaOlt() throws Exception
    {
        // These inserts must come before pools(), because pools() runs the job as its last step.
        // Detail row 3 is a PERFIL_A row on element 2, while element 3 has no PERFIL row.
        ejecutar("INSERT INTO INFO_ELEMENTO VALUES (3, 'H2', 'MA5608T', 'OLT', 'Activo')");
        ejecutar("INSERT INTO INFO_DETALLE_ELEMENTO VALUES (3, 2, 'PERFIL', 'PERFIL_A', 'PERFIL OLT', NULL)");
        assertJson("OK", "OK", pools("obtenerTodosPools"));
        // Pool rows follow the PERFIL detail rows, not the element model: element 1 gets one pool
        // row referring to detail 1, element 2 gets one referring to detail 3, and element 3 gets
        // none.
        assertEquals(Arrays.asList("1|POOL_FIJA_100|1", "2|POOL_FIJA_100|3"),
                     filas("SELECT ELEMENTO_ID, DETALLE_VALOR, REF_DETALLE_ELEMENTO_ID FROM INFO_DETALLE_ELEMENTO WHERE DETALLE_NOMBRE = 'POOL IP FIJA'"));
    }
    
    @Test
    void obtenerMacIpDinamicaDevuelveLaMacDinamica() throws Exception
    {
        // Port 1/1/4 lists a dynamic entry and 1/1/5 only a static one. The MAC is returned only
        // for dynamic; otherwise the job answers OK with an empty message.
        respuestas.put("show mac-address-table dynamic 1/1/4", "| 00:11:22:33:44:55 | dynamic | 1/1/4 |");
        respuestas.put("show mac-address-table dynamic 1/1/5", "| 00:11:22:33:44:56 | static | 1/1/5 |");
        Md_datos objeto = manejar("obtenerMacIpDinamica", "EP-3116", objeto("show mac-address-table dynamic (PUERTO)", "1/1/4"));
        assertJson("OK", "00:11:22:33:44:55", objeto);
        objeto.setDatos("1/1/5");
        assertJson("OK", "", manejar("obtenerMacIpDinamica", "EP-3116", objeto));
    }
    
    @Test
    void obtenerIpDinamicaEnviaLaMacCambiada() throws Exception
    {
        // The datos MAC, written as dotted groups of four hex digits, is regrouped into byte pairs
        // joined by semicolons. The reply key must use that form, or no IP is found.
        respuestas.put("show ip dhcp binding 00;11;22;33;44;55", "10.0.0.9  00;11;22;33;44;55  infinite");
        assertJson("OK", "10.0.0.9", manejar("obtenerIpDinamica", "EP-3116", objeto("show ip dhcp binding (MAC)", "0011.2233.4455")));
        assertTellionRecibio("show ip dhcp binding 00;11;22;33;44;55");
    }
    
    @Test
    void obtenerVlanYPoolParaIpFija() throws Exception
    {
        // The vlan is read from the "vlan : N" cell of the profile row. The pool job then takes
        // that number as datos and returns the pool whose interface line names vlanN.
        respuestas.put("show profile PERFIL_A", "| PERFIL_A | vlan : 100 | gpon |");
        respuestas.put("show ip dhcp pool", "    Pool POOL_FIJA_100(10.0.0.0/24)\n      range 10.0.0.2 10.0.0.254\n      interface : vlan100");
        assertJson("OK", "100", manejar("obtenerVlanParaIpFija", "EP-3116", objeto("show profile (PERFIL)", "PERFIL_A")));
        assertJson("OK", "POOL_FIJA_100", manejar("obtenerPoolParaIpFija", "EP-3116", objeto("show ip dhcp pool", "100")));
    }
    
    @Test
    void verificarIpConfiguradaDevuelveLaMacQueLaTiene() throws Exception
    {
        // The first line's IP begins with the same digits as the queried IP, so a prefix match
        // would pick the wrong line; the expected MAC is the one on the second line.
        respuestas.put("show ip dhcp static", "10.0.0.90 <-> 00:11:22:33:44:99\n10.0.0.9 <-> 00:11:22:33:44:55");
        Md_datos objeto = manejar("verificarIpConfigurada", "EP-3116", objeto("show ip dhcp static", "10.0.0.9"));
        // A bound IP gives ERROR with the bound MAC as the message, and an unbound IP gives OK
        // with NO EXISTE.
        assertJson("ERROR", "00:11:22:33:44:55", objeto);
        objeto.setDatos("10.0.0.7");
        assertJson("OK", "NO EXISTE", manejar("verificarIpConfigurada", "EP-3116", objeto));
    }
    
    @Test
    void verificarIpConfiguradaNuevoAceptaSoloLaMacEsperada() throws Exception
    {
        respuestas.put("show ip dhcp static", "10.0.0.9 <-> 00:11:22:33:44:55\n10.0.0.12 <-> 00:11:22:33:44:99");
        Md_datos objeto = objeto("show ip dhcp static", "10.0.0.9");
        // In this job a bound IP is OK when its MAC equals objeto's mac. Otherwise it is ERROR,
        // and the message names both the IP and the MAC it is bound to.
        objeto.setMac("00:11:22:33:44:55");
        assertJson("OK", "OK", manejar("verificarIpConfiguradaNuevo", "EP-3116", objeto));
        objeto.setMac("00:11:22:33:44:66");
        assertJson("ERROR", "Se encontro la ip:10.0.0.9, asociado a la mac:00:11:22:33:44:55", manejar("verificarIpConfiguradaNuevo", "EP-3116", objeto));
        // This IP is a prefix of the second line's IP and must still count as not configured.
        objeto.setDatos("10.0.0.1");
        assertJson("OK", "NO EXISTE", manejar("verificarIpConfiguradaNuevo", "EP-3116", objeto));
    }
    
    @Test
    void verificarMacOntYMacWifi() throws Exception
    {
        // The ONT check accepts the MAC of a Local entry, and the wifi check accepts the MAC of a
        // dynamic one, each at the given port and ONT index.
        respuestas.put("show mac 1/1 3", "| 00:11:22:33:44:55 | Local |");
        respuestas.put("show mac 1/1 4", "| 00:11:22:33:44:66 | dynamic |");
        Md_datos objeto = objeto("show mac (PUERTO) (ONT)", "");
        objeto.setMac("00:11:22:33:44:55");
        // For the ONT check, port and ONT come from the interface name split at the comma.
        objeto.setInterfaceElemento(interfaz("1/1,3"));
        assertJson("OK", "Si coincide mac ont", manejar("verificarMacOnt", "EP-3116", objeto));
        objeto.setMac("00:11:22:33:44:66");
        // The interface still says ONT 3, and only "show mac 1/1 4" answers with this MAC, so the
        // wifi check takes port and ONT from datos.
        objeto.setDatos("1/1,4");
        assertJson("OK", "Si coincide mac wifi", manejar("verificarMacWifi", "EP-3116", objeto));
    }
    
    @Test
    void parametroTellionConCaracterDeControlSeRechazaSinConectar() throws Exception
    {
        // The tab sits between port and ONT inside a single datos field that fills a single
        // placeholder.
        Md_datos objeto = objeto("show mac (PUERTO)", "1/1\t4");
        assertThrows(IllegalArgumentException.class, () -> manejar("verificarMacWifi", "EP-3116", objeto));
        assertTrue(equipo.getRecibidas().isEmpty());
    }
    
    @Test
    void verificarSubscriberMacOntRecargaLasCredencialesPorIp() throws Exception
    {
        ejecutar("UPDATE INFO_DATOS_CONEXION SET PASSWORD = 'vieja'");
        // The result is the second column of the row whose MAC equals objeto's mac, here 3.
        respuestas.put("show subscriber mac 1/1", "1    3    00:11:22:33:44:55    Local    No");
        Md_datos objeto = objeto("show subscriber mac (PUERTO)", "");
        ejecutar("UPDATE INFO_DATOS_CONEXION SET PASSWORD = 'clave'");
        objeto.setMac("00:11:22:33:44:55");
        objeto.setInterfaceElemento(interfaz("1/1"));
        assertJson("OK", "3", manejar("verificarSubscriberMacOnt", "EP-3116", objeto));
    }
    
    @Test
    void getMacIpLocalDevuelveLaPrimeraMacLocal() throws Exception
    {
        respuestas.put("show mac vlan 100", "| 00:11:22:33:44:77 | Local |\n| 00:11:22:33:44:88 | Local |");
        // Called directly on the verifier class rather than through manejar; with two Local
        // entries, the first in reply order is returned.
        assertEquals("00:11:22:33:44:77", new VerificarDatosTellion().getMacIpLocal(objeto("show mac vlan (VLAN)", "100")));
    }
}
