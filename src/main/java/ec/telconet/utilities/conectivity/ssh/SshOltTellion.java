package ec.telconet.utilities.conectivity.ssh;

/**
 * Sesion SSH con un OLT Tellion, en modo enable.
 */
public class SshOltTellion extends SshElemento
{
    public SshOltTellion(String ip, boolean bandera1, boolean bandera2)
    {
        super(ip, bandera1, bandera2);
    }
    
    public void conectar(String usuario, String clave, String enable) throws Exception
    {
        conectar(usuario, clave);
        ejecutarScript("enable", "leerTiempo");
        // The text that follows the enable password is read, and its last line becomes the prompt
        // for enable mode.
        recordarPrompt(ejecutarScript(enable, "leerTiempo"));
    }
    
    /**
     * Ejecuta el comando y devuelve la respuesta del equipo sin el eco del comando.
     */
    public String ejecutarEnEquipo(String comando) throws Exception
    {
        String resultado = ejecutarScript(comando, "leerTiempo");
        // The first occurrence of the command is taken as the echo, and only what follows it is
        // returned; without it the whole output comes back.
        int eco = resultado.indexOf(comando);
        return eco < 0 ? resultado : resultado.substring(eco + comando.length());
    }
}
