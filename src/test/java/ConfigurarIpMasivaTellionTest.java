import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;

import md_datos.Md_datos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * configurarIpMasivaTellion: per-IP scripts on the CNR, XLS reports, mail through GreenMail.
 */
public class ConfigurarIpMasivaTellionTest extends EntornoPrueba
{
    static
    {
        // EnvioCorreo takes the JVM-wide session: made first, it points at GreenMail.
        Properties correo = new Properties();
        correo.put("mail.host", "127.0.0.1");
        // The same port that the GreenMail server started in the first test listens on.
        correo.put("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
        Session.getDefaultInstance(correo);
    }
    
    @TempDir
    Path base;
    
    /**
     * Files left in the batch folder after the job; configurar fills this field so each test can
     * check it.
     */
    private File[] reportes;
    
    private Md_datos configurar() throws Exception
    {
        // nombreOlt in the template body is replaced by the OLT name from datos, as the body
        // asserted in the first test shows.
        ejecutar("INSERT INTO ADMI_PLANTILLA VALUES (1, 'CM_IP_CNR', 'Ips configuradas en nombreOlt', 'Activo')");
        // Only the Activo alias is expected to receive mail.
        ejecutar("INSERT INTO INFO_ALIAS_PLANTILLA VALUES (1, 1, 'noc@correo.example', 'Activo'), (2, 1, 'baja@correo.example', 'Eliminado')");
        ejecutar("INSERT INTO INFO_PUNTO VALUES (1, 'cliente1', 'Activo')");
        ejecutar("INSERT INTO INFO_PLAN VALUES (1, 'PLAN HOGAR')");
        ejecutar("INSERT INTO INFO_SERVICIO VALUES (1, 1, 1, 'Activo'), (2, 1, NULL, 'Activo')");
        ejecutar("INSERT INTO INFO_IP VALUES (1, 1, '10.0.0.5', 'Reservada'), (2, 2, '10.0.0.6', 'Reservada'), (3, 2, '10.0.0.7', 'Reservada'), (4, 2, '10.0.0.8', 'Reservada')");
        respuestas.put("lease 10.0.0.5 reserve 0011.2233.4455 10.1.1.1", "100 Ok");
        respuestas.put("lease 10.0.0.6 reserve 0011.2233.4466 10.1.1.1", "302 OBJECT_EXISTS");
        // Reports are written under this relative path inside the base folder that datos passes as
        // its last field, so the folder must exist first.
        File batch = new File(base.toFile(), "telcos/src/telconet/tecnicoBundle/batch/");
        batch.mkdirs();
        // datos holds ';'-separated entries of ip,mac,gateway, then '|' and the OLT name, then '|'
        // and the base folder with a trailing slash. The third entry has no gateway, and the
        // fourth has neither MAC nor gateway.
        Md_datos objeto = manejar("configurarIpMasivaTellion", "CNR", objeto("lease (IP) reserve (MAC) (IPT)",
                                  "10.0.0.5,0011.2233.4455,10.1.1.1;10.0.0.6,0011.2233.4466,10.1.1.1;10.0.0.7,0011.2233.4477,;10.0.0.8,,|OLT-T1|" + base + "/"));
        reportes = batch.listFiles();
        return objeto;
    }
    
    @Test
    void enviaLosReportesALosAliasYLosBorra() throws Exception
    {
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
        smtp.start();
        try
        {
            // Only the first IP has a 100 Ok reply. The exists code and the two incomplete entries
            // all go into the error message, in input order.
            assertJson("ERROR", "No se configuraron las ips: 10.0.0.6, 10.0.0.7, 10.0.0.8.", configurar());
            Message[] correos = smtp.getReceivedMessages();
            assertEquals(1, correos.length);
            assertEquals("noc@correo.example", correos[0].getAllRecipients()[0].toString());
            assertEquals("Configuracion Ip's OLT: OLT-T1", correos[0].getSubject());
            Multipart partes = (Multipart) correos[0].getContent();
            assertEquals("Ips configuradas en OLT-T1", partes.getBodyPart(0).getContent());
            // Body text plus two attachments, one report for each outcome.
            assertEquals(3, partes.getCount());
            assertTrue(partes.getBodyPart(1).getFileName().matches("ReporteConfiguracionIp(Error)?_.*\\.xls"));
            // Once the mail has been sent, the batch folder is empty again.
            assertEquals(0, reportes.length);
        }
        finally
        {
            smtp.stop();
        }
    }
    
    @Test
    void sinCorreoLosReportesQuedanEnDisco() throws Exception
    {
        // With no SMTP server listening, the mail is not delivered and both reports stay on disk.
        configurar();
        Arrays.sort(reportes);
        // After sorting by name, the Error report comes first, because 'E' sorts before '_' at the
        // first position where the names differ.
        assertEquals(2, reportes.length);
        assertTrue(reportes[0].getName().startsWith("ReporteConfiguracionIpError_") && reportes[1].getName().startsWith("ReporteConfiguracionIp_"));
    }
}
