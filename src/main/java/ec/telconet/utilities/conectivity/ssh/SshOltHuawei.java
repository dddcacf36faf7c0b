package ec.telconet.utilities.conectivity.ssh;

/**
 * Sesion SSH con un OLT Huawei.
 */
public class SshOltHuawei extends SshElemento
{
    public SshOltHuawei(String ip, boolean bandera1, boolean bandera2)
    {
        super(ip, bandera1, bandera2);
    }
}
