package ec.telconet.utilities.conectivity.ssh;

import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Sesion SSH con un shell interactivo en el elemento. El puerto es 22 salvo que la propiedad
 * del sistema "ssh.puerto" diga otro.
 */
public class SshElemento
{
    /* leerTiempo termina cuando el equipo lleva este tiempo sin escribir */
    private static final long SILENCIO_MS = 500;
    
    /* leerHasta espera el prompt como mucho este tiempo sin datos */
    private static final long ESPERA_MAXIMA_MS = 30000;
    
    private final String ip;
    private Session      sesion;
    private ChannelShell canal;
    private InputStream  entrada;
    private OutputStream salida;
    private String       prompt = "";
    
    /**
     * Todos los llamadores pasan false en las dos banderas; no cambian la conexion.
     */
    public SshElemento(String ip, boolean bandera1, boolean bandera2)
    {
        this.ip = ip;
    }
    
    public void conectar(String usuario, String clave) throws Exception
    {
        // Integer.getInteger falls back to 22 when "ssh.puerto" is unset or not a number.
        sesion = new JSch().getSession(usuario, ip, Integer.getInteger("ssh.puerto", 22));
        sesion.setPassword(clave);
        sesion.setConfig("StrictHostKeyChecking", "no");
        // A daemon thread, so a session that was never disconnected does not keep the JVM running.
        sesion.setDaemonThread(true);
        // Ten second timeout, the same as for the channel below.
        sesion.connect(10000);
        canal = (ChannelShell) sesion.openChannel("shell");
        entrada = canal.getInputStream();
        salida = canal.getOutputStream();
        canal.connect(10000);
        // Reads the login banner until 500 ms of silence; its last line becomes the prompt that
        // "leerHasta" waits for.
        recordarPrompt(leer("leerTiempo"));
    }
    
    /* El prompt es la ultima linea que el equipo escribio sin salto de linea */
    protected void recordarPrompt(String texto)
    {
        // "Welcome\nOLT#" gives "OLT#". Empty output leaves the prompt empty, and "leerHasta" then
        // acts like "leerTiempo".
        prompt = texto.substring(texto.lastIndexOf('\n') + 1).trim();
    }
    
    /**
     * Envia el script (una o varias lineas) y devuelve lo que el equipo escribe, eco incluido.
     * modo "leerTiempo": lee hasta que el equipo calla; "leerHasta": lee hasta el prompt.
     */
    public String ejecutarScript(String script, String modo) throws Exception
    {
        salida.write((script + "\n").getBytes(StandardCharsets.UTF_8));
        salida.flush();
        return leer(modo);
    }
    
    private String leer(String modo) throws Exception
    {
        ByteArrayOutputStream leido = new ByteArrayOutputStream();
        // Any mode other than "leerHasta", and "leerHasta" with no known prompt, read until
        // silence.
        boolean hastaPrompt = "leerHasta".equals(modo) && !prompt.isEmpty();
        long limite = hastaPrompt ? ESPERA_MAXIMA_MS : SILENCIO_MS;
        long ultimo = System.currentTimeMillis();
        byte[] bloque = new byte[4096];
        // The limit counts from the last byte received, not from the start, so a device that keeps
        // writing keeps the loop going. A closed channel ends it at once.
        while (!canal.isClosed() && System.currentTimeMillis() - ultimo < limite)
        {
            if (entrada.available() > 0)
            {
                // available() was positive, so this read does not block.
                leido.write(bloque, 0, entrada.read(bloque));
                ultimo = System.currentTimeMillis();
                // The whole buffer is decoded each time, so a multibyte character split between
                // blocks decodes once it is complete. The trim lets trailing spaces follow the
                // prompt.
                if (hastaPrompt && leido.toString("UTF-8").trim().endsWith(prompt))
                {
                    break;
                }
            }
            else
            {
                // Polls every 20 ms instead of blocking, so the time limits can be checked.
                Thread.sleep(20);
            }
        }
        return leido.toString("UTF-8");
    }
    
    public void desconectar()
    {
        // The null checks allow a call before conectar or after it failed midway.
        if (canal != null)
        {
            canal.disconnect();
        }
        if (sesion != null)
        {
            sesion.disconnect();
        }
    }
}
