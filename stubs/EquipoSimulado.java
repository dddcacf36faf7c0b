/*
 * STAND-IN for a network device (Huawei/Tellion OLT, CNR DHCP server, SM): an SSH server on
 * 127.0.0.1 that accepts one user and password, prints a prompt, echoes each line it receives
 * and answers it with the text given for that exact command (trimmed), then the prompt again.
 * A command with no answer gets only the prompt. It computes nothing for the project: every
 * answer is the caller's input. It records every line received.
 *
 * From the command line: EquipoSimulado <puerto> <usuario> <clave> <archivoRespuestas>
 * In the responses file a line "### <comando>" starts the answer to that command.
 */

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

public class EquipoSimulado
{
    public static final String PROMPT = "EQUIPO#";
    
    private final Map<String, String> respuestas;
    private final boolean imprimir;
    private final List<String> recibidas = Collections.synchronizedList(new ArrayList<String>());
    private final SshServer servidor = SshServer.setUpDefaultServer();
    
    public EquipoSimulado(int puerto, String usuario, String clave, Map<String, String> respuestas, boolean imprimir) throws IOException
    {
        this.respuestas = respuestas;
        this.imprimir = imprimir;
        servidor.setHost("127.0.0.1");
        servidor.setPort(puerto);
        servidor.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        servidor.setPasswordAuthenticator((u, p, s) -> usuario.equals(u) && clave.equals(p));
        servidor.setShellFactory(canal -> new Shell());
        servidor.start();
    }
    
    public int getPuerto()
    {
        return servidor.getPort();
    }
    
    /** Lines received so far, in order. */
    public List<String> getRecibidas()
    {
        synchronized (recibidas)
        {
            return new ArrayList<>(recibidas);
        }
    }
    
    public void detener() throws IOException
    {
        servidor.stop(true);
    }
    
    private class Shell implements Command, Runnable
    {
        private InputStream entrada;
        private OutputStream salida;
        private ExitCallback salidaCallback;
        
        public void setInputStream(InputStream entrada) { this.entrada = entrada; }
        public void setOutputStream(OutputStream salida) { this.salida = salida; }
        public void setErrorStream(OutputStream error) { }
        public void setExitCallback(ExitCallback callback) { this.salidaCallback = callback; }
        public void start(ChannelSession canal, Environment entorno) { new Thread(this).start(); }
        public void destroy(ChannelSession canal) { }
        
        public void run()
        {
            try
            {
                escribir(PROMPT);
                StringBuilder linea = new StringBuilder();
                int c;
                while ((c = entrada.read()) >= 0)
                {
                    if (c != '\n')
                    {
                        linea.append((char) c);
                        continue;
                    }
                    byte[] bytes = linea.toString().replace("\r", "").getBytes(StandardCharsets.ISO_8859_1);
                    String comando = new String(bytes, StandardCharsets.UTF_8);
                    linea.setLength(0);
                    recibidas.add(comando);
                    if (imprimir)
                    {
                        System.out.println("<< " + comando);
                    }
                    String respuesta = respuestas.get(comando.trim());
                    escribir(comando + "\n" + (respuesta == null ? "" : respuesta + "\n") + PROMPT);
                }
            }
            catch (IOException e)
            {
                // the client closed the channel
            }
            salidaCallback.onExit(0);
        }
        
        private void escribir(String texto) throws IOException
        {
            salida.write(texto.getBytes(StandardCharsets.UTF_8));
            salida.flush();
        }
    }
    
    public static void main(String[] args) throws Exception
    {
        Map<String, String> respuestas = new HashMap<>();
        String comando = null;
        StringBuilder respuesta = new StringBuilder();
        for (String linea : Files.readAllLines(Paths.get(args[3]), StandardCharsets.UTF_8))
        {
            if (linea.startsWith("### "))
            {
                if (comando != null)
                {
                    respuestas.put(comando, respuesta.toString());
                }
                comando = linea.substring(4).trim();
                respuesta.setLength(0);
            }
            else
            {
                respuesta.append(respuesta.length() == 0 ? "" : "\n").append(linea);
            }
        }
        if (comando != null)
        {
            respuestas.put(comando, respuesta.toString());
        }
        EquipoSimulado equipo = new EquipoSimulado(Integer.parseInt(args[0]), args[1], args[2], respuestas, true);
        System.out.println("Equipo simulado en 127.0.0.1:" + equipo.getPuerto() + " con " + respuestas.size() + " respuestas");
        Thread.currentThread().join();
    }
}
