/*
 * Runs commands on a CNR server over SSH through SshCNR, building each script from a stored
 * document template and the comma-separated values returned by getDatos. verificarExisteScope
 * checks whether a scope name appears in the reply and records an OK or ERROR JSON answer in the
 * object. desconfigurarIpDinamica runs the template once per listed IP within one session, then
 * reports OK through revisarRespuesta. Both methods pass the raw data to
 * ObtenerDatosCnr.validarDatos before any connection is opened.
 */
package ElreDor;

import ec.telconet.telcos.entity.comunicacion.InfoDocumento;
import ec.telconet.telcos.entity.infraestructura.InfoIp;
import ec.telconet.utilities.conectivity.ssh.SshCNR;

import md_datos.Md_datos;

import org.json.simple.JSONObject;

public class VerificarDatosCnr
{
    /**
    Entradas: objeto con ip, usuario, passwd, documento y nombre del scope
    Salida: deja la respuesta JSON en el objeto
    Funcion: Verificara si el scope existe para el elemento
    **/
    public void verificarExisteScope(Md_datos objeto) throws Exception
    {
        InfoIp ip = objeto.getIp();
        InfoDocumento documento = objeto.getDocumento();
        String datos = objeto.getDatos();
        JSONObject jsonRespuesta = new JSONObject();
        int status = 0;
        int flag = 0;
        //En este caso es el nombre del scope que se reemplaza
        ObtenerDatosCnr.validarDatos(datos);
        String script = objeto.getFullScript(documento.getMensaje(), datos.split(","));
        // Besides the substitution done by getFullScript, any literal "nombreScope" in the script
        // is replaced with the whole datos string.
        script = script.replace("nombreScope", datos);
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        
        SshCNR elemento = new SshCNR(ip.getIp(),false,false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd);
            resultado = elemento.ejecutarScript(script,"leerTiempo");
        }
        finally
        {
            elemento.desconectar();
        }
        String[] result = resultado.split("\n");
        // A scope counts as found only on a line at or after one containing "100 Ok"; status never
        // returns to 0, so a name that appears before that line is ignored. The ", " pairs are
        // removed before the name is matched.
        for(int i=0; i<result.length; i++)
        {
            String linea = result[i].trim();
            //Quitar las ", " puesto que se querra solo palabras
            linea = linea.replace(", ", "");
            //Verificar si funciona el script
            if(linea.contains("100 Ok"))
            {
                status = 1;
            }
            //Verificar si el scope existe
            if(status==1&&linea.contains(datos))
            {
                flag = 1;
                break;
            }
        }
        if(flag==1)
        {
            jsonRespuesta.put("status", "OK");
            jsonRespuesta.put("mensaje", "Existe scope");
            objeto.setJsonRespuesta(jsonRespuesta);
        }
        else
        {
            jsonRespuesta.put("status", "ERROR");
            jsonRespuesta.put("mensaje", "Scope no existe, Favor pedir al Dep. Gepon que cree uno!");
            objeto.setJsonRespuesta(jsonRespuesta);
        }
    }
    
    public void desconfigurarIpDinamica(Md_datos objeto) throws Exception
    {
        InfoIp ip = objeto.getIp();
        InfoDocumento documento = objeto.getDocumento();
        String datos = objeto.getDatos();
        String[] ipsDinamicas = datos.split(",");
        ObtenerDatosCnr.validarDatos(datos);
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        SshCNR elemento = new SshCNR(ip.getIp(),false,false);
        try
        {
            elemento.conectar(usuario, passwd);
            
            for(int i=0; i<ipsDinamicas.length; i++)
            {
                // Each entry already comes from a split on ",", so splitting it again yields just
                // that one value, and each run of the template gets one IP.
                String script = objeto.getFullScript(documento.getMensaje(), ipsDinamicas[i].split(","));
                elemento.ejecutarScript(script,"leerTiempo");
            }
        }
        finally
        {
            elemento.desconectar();
        }
        // OK is reported once every script has run; the script outputs are not inspected, so only
        // an exception keeps this line from being reached.
        objeto.revisarRespuesta("OK","desconfigurarIpDinamica");
    }
}
