package ec.telconet.utilities.conectivity.ssh;

/**
 * Sesion SSH con un servidor DHCP CNR.
 */
public class SshCNR extends SshElemento
{
    /**
     * Both flags go to SshElemento, which ignores them.
     */
    public SshCNR(String ip, boolean bandera1, boolean bandera2)
    {
        super(ip, bandera1, bandera2);
    }
}
