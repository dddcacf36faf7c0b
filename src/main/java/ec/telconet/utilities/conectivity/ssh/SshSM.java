package ec.telconet.utilities.conectivity.ssh;

/**
 * Sesion SSH con un SM.
 */
public class SshSM extends SshElemento
{
    public SshSM(String ip, boolean bandera1, boolean bandera2)
    {
        super(ip, bandera1, bandera2);
    }
}
