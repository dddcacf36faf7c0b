package ElreDor;

import ec.telconet.telcos.entity.comunicacion.InfoDocumento;
import ec.telconet.telcos.entity.infraestructura.InfoInterfaceElemento;
import ec.telconet.telcos.entity.infraestructura.InfoIp;
import ec.telconet.utilities.conectivity.ssh.SshOltTellion;

import java.util.ArrayList;

import md_datos.Md_datos;

import org.json.simple.JSONObject;

/**
 * Descripcion: Clase especializada en realizar verificaciones, revisiones y validaciones de 
 *              diferentes datos en el servidor o en un elemento de acuerdo a la necesidad,
 *                          especificamente de OLT Tellion
 * 
 * 
 */

public class VerificarDatosTellion {
    
   
    /**
     * Descripcion: Metodo para verificar que ip no se encuentre configurada en otra mac address
     * 
     * @param objeto Objeto de la clase Md_datos.class que contiene todos los datos necesarios
     *               para la transaccion con el equipo.
     * 
     */
    public void verificarIpConfigurada(Md_datos objeto) throws Exception {
        String mensaje = "";
        JSONObject jsonRespuesta = new JSONObject();
        InfoIp ip = objeto.getIp();
        InfoDocumento documento = objeto.getDocumento();
        String datos = objeto.getDatos();
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        String enable = objeto.getEnable();
        SshOltTellion elemento = new SshOltTellion(ip.getIp(), false, false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd, enable);
            resultado = elemento.ejecutarEnEquipo(documento.getMensaje());
        }
        finally
        {
            elemento.desconectar();
        }
        // The quick substring test lets the method skip line parsing when the IP is not in the
        // output at all.
        if (resultado.contains(datos)) {
            String[] result = resultado.split("\n");
            for (int i = 0; i < result.length; i++) {
                String linea = result[i];
                if (linea.contains(datos)) {
                    String[] line = linea.split("<->");
                    if (line[0].trim().equalsIgnoreCase(datos)) {
                        mensaje = line[1].trim();
                        break;
                    }
                }
            }
            // If the IP shows up only as a substring and never matches exactly, the result is
            // still OK with "NO EXISTE".
            if (!mensaje.equalsIgnoreCase("")) {
                jsonRespuesta.put("status", "ERROR");
                jsonRespuesta.put("mensaje", mensaje);
                objeto.setJsonRespuesta(jsonRespuesta);
                return;
            }
            jsonRespuesta.put("status", "OK");
            jsonRespuesta.put("mensaje", "NO EXISTE");
            objeto.setJsonRespuesta(jsonRespuesta);
            return;
        }
        mensaje = "NO EXISTE";
        jsonRespuesta.put("status", "OK");
        jsonRespuesta.put("mensaje", mensaje);
        objeto.setJsonRespuesta(jsonRespuesta);
    }
    
    /**
     * Descripcion: Metodo para verificar que ip no se encuentre configurada en otra mac address
     *              
     * @param objeto Objeto de la clase Md_datos.class que contiene todos los datos necesarios
     *               para la transaccion con el equipo.
     * 
     */
    public void verificarIpConfiguradaNueva(Md_datos objeto) throws Exception {
        String mensaje = "NO EXISTE";
        String status = "OK";
        JSONObject jsonRespuesta = new JSONObject();
        InfoIp ip = objeto.getIp();
        InfoDocumento documento = objeto.getDocumento();
        String datos = objeto.getDatos();
        String mac = objeto.getMac();
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        String enable = objeto.getEnable();
        SshOltTellion elemento = new SshOltTellion(ip.getIp(), false, false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd, enable);
            resultado = elemento.ejecutarEnEquipo(documento.getMensaje());
        }
        finally
        {
            elemento.desconectar();
        }
        if (resultado.contains(datos)) {
            String[] result = resultado.split("\n");
            for (int i = 0; i < result.length; i++) {
                String linea = result[i];
                if (linea.contains(datos)) {
                    String[] line = linea.split("<->");
                    if (line[0].trim().equalsIgnoreCase(datos)) {
                        String macOlt = line[1].trim();
                        status = "ERROR";
                        mensaje= "Se encontro la ip:"+datos +", asociado a la mac:"+macOlt;
                        // Matching the expected MAC anywhere on the line ends the search with OK;
                        // any other owner leaves ERROR, but later lines are still checked.
                        if (linea.contains(mac))
                        {
                            status="OK";
                            mensaje="OK";
                            break;
                        }
                    }
                }
            }
            jsonRespuesta.put("status", status);
            jsonRespuesta.put("mensaje", mensaje);
            objeto.setJsonRespuesta(jsonRespuesta);
            return;
        }
        mensaje = "NO EXISTE";
        jsonRespuesta.put("status", "OK");
        jsonRespuesta.put("mensaje", mensaje);
        objeto.setJsonRespuesta(jsonRespuesta);
    }
    
    
    /**
     * Descripcion: Metodo para verificar que mac address conectada en ONT, se encuentra configurada
     * 
     * @param objeto Objeto de la clase Md_datos.class que contiene todos los datos necesarios
     *               para la transaccion con el equipo.
     * 
     */
    public void verificarMacOnt(Md_datos objeto) throws Exception
    {
        JSONObject jsonRespuesta = new JSONObject();
        InfoIp ip = objeto.getIp();
        InfoDocumento documento = objeto.getDocumento();
        String macOnt = objeto.getMac();
        InfoInterfaceElemento puerto = objeto.getInterfaceElemento();
        int flag=0;
        // The interface name holds the comma-separated values that fill the script template.
        String[] parametros = puerto.getNombreInterfaceElemento().split(",");
        // Control characters are refused, while spaces are allowed in these values.
        validarParametros(parametros);
        String script = objeto.getFullScript(documento.getMensaje(), parametros);
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        String enable = objeto.getEnable();
        SshOltTellion elemento = new SshOltTellion(ip.getIp(), false, false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd, enable);
            resultado = elemento.ejecutarEnEquipo(script);
        }
        finally
        {
            elemento.desconectar();
        }
        
        String [] resultSplit=resultado.split("\n");
        for (int i=0;i<resultSplit.length;i++)
        {
            // Only entries marked "Local" are taken as the ONT's own MAC.
            if(resultSplit[i].contains("Local") && resultSplit[i].contains(macOnt))
            {
                flag=1;
                break;
            }
        }
        
        if(flag==1)
        {
            jsonRespuesta.put("status", "OK");
            jsonRespuesta.put("mensaje", "Si coincide mac ont");
            objeto.setJsonRespuesta(jsonRespuesta);
        }else
        {
            jsonRespuesta.put("status", "ERROR");
            jsonRespuesta.put("mensaje", "No coincide Mac Ont, favor revisar!");
            objeto.setJsonRespuesta(jsonRespuesta);
        }
    }
    
    /**
     * Descripcion: Metodo para verificar que mac address conectada en Wifi del modem, se encuentre
     *              en el puerto wifi del olt 
     * 
     * @param objeto Objeto de la clase Md_datos.class que contiene todos los datos necesarios
     *               para la transaccion con el equipo.
     * 
     */
    public void verificarMacWifi(Md_datos objeto) throws Exception
    {
        JSONObject jsonRespuesta = new JSONObject();
        InfoIp ip = objeto.getIp();
        InfoDocumento documento = objeto.getDocumento();
        String macWifi = objeto.getMac();
        String datos = objeto.getDatos(); //Datos tiene al Puerto DATA que se necesita para revisar.
        int flag=0;
        String[] parametros = datos.split(",");
        validarParametros(parametros);
        String script = objeto.getFullScript(documento.getMensaje(), parametros);
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        String enable = objeto.getEnable();
        SshOltTellion elemento = new SshOltTellion(ip.getIp(), false, false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd, enable);
            resultado = elemento.ejecutarEnEquipo(script);
        }
        finally
        {
            elemento.desconectar();
        }
        
        String [] resultSplit=resultado.split("\n");
        for (int i=0;i<resultSplit.length;i++)
        {
            // Only dynamically learned entries count for the WiFi MAC.
            if(resultSplit[i].contains("dynamic") && resultSplit[i].contains(macWifi))
            {
                flag=1;
                break;
            }
        }
       
        if(flag==1)
        {
            jsonRespuesta.put("status", "OK");
            jsonRespuesta.put("mensaje", "Si coincide mac wifi");
            objeto.setJsonRespuesta(jsonRespuesta);
        }else
        {
            jsonRespuesta.put("status", "ERROR");
            jsonRespuesta.put("mensaje", "Mac Wifi no coincide con la Conectada, Favor Revisar!");
            objeto.setJsonRespuesta(jsonRespuesta);
        }
        
        
    }
    

   /**
    * Lista las macs address relacionadas a al ont, verifica si la mac ont enviada ya esta
    * configurada como subscriber y, si no lo esta, devuelve su indice
    * 
    * @param objeto Objeto de la clase Md_datos.class que contiene todos los datos necesarios
    *               para la transaccion con el equipo.
    * 
    * */
    public void verificarSubscriberMacOnt(Md_datos objeto) throws Exception
    {
        JSONObject jsonRespuesta = new JSONObject();
        InfoIp ip = objeto.getIp();
        InfoDocumento documento = objeto.getDocumento();
        String macOnt = objeto.getMac();
        InfoInterfaceElemento puerto = objeto.getInterfaceElemento();
        int flag=0;
        String[] parametros = puerto.getNombreInterfaceElemento().split(",");
        validarParametros(parametros);
        String script = objeto.getFullScript(documento.getMensaje(), parametros);
        // Connection data is reloaded by IP before the getters below are read, so the credentials
        // come from that lookup and not from what the caller set.
        objeto.getDatosConexionPorIp(ip.getIp(), objeto.getConLc());
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        String enable = objeto.getEnable();
        SshOltTellion elemento = new SshOltTellion(ip.getIp(), false, false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd, enable);
            resultado = elemento.ejecutarEnEquipo(script);
        }
        finally
        {
            elemento.desconectar();
        }
        
        String [] resultSplit=resultado.split("\n");
        String linea="";
        String indice="";
        for (int i=0;i<resultSplit.length;i++)
        {
            if(resultSplit[i].contains(macOnt))
            {
                linea = resultSplit[i].trim();
                // Splitting on single spaces leaves empty tokens between repeated spaces; listado
                // keeps only the real columns.
                String []lineaSplit=linea.split(" ");
                ArrayList<String> listado= new ArrayList<>();
                for(int j=0;j<lineaSplit.length;j++)
                {
                    if (!lineaSplit[j].equalsIgnoreCase(""))
                    {
                        listado.add(lineaSplit[j]);
                    }
                }
                // The fifth column saying "No" means the MAC is not a subscriber yet; a line with
                // fewer than five columns throws.
                if (listado.get(4).contains("No"))
                {
                    flag=1;
                    indice=listado.get(1);
                }else
                {
                    flag=2;
                }
                // Only the first line containing the MAC is considered.
                break;
            }  
        }
        
        
        if(flag==1)
        {
            jsonRespuesta.put("status", "OK");
            jsonRespuesta.put("mensaje", indice);
            objeto.setJsonRespuesta(jsonRespuesta);
        }else if (flag==2)
        {
            jsonRespuesta.put("status", "ERROR");
            jsonRespuesta.put("mensaje", "La mac ont ya se encuentra configurada, favor revisar");
            objeto.setJsonRespuesta(jsonRespuesta);
        }else
        {
            jsonRespuesta.put("status", "ERROR");
            jsonRespuesta.put("mensaje", "No se encontro conectada la Mac Ont, favor revisar!");
            objeto.setJsonRespuesta(jsonRespuesta);
        }
    }
        
        
   /**
    * Obtiene la primera mac local bajo un vlan
    * 
    * @param objeto Objeto de la clase Md_datos.class que contiene todos los datos necesarios
    *               para la transaccion con el equipo.
    * 
    * */     
   public String getMacIpLocal(Md_datos objeto) throws Exception
   {
       String mac="";
       InfoIp ip = objeto.getIp();
       InfoDocumento documento = objeto.getDocumento();
       String datos = objeto.getDatos(); //Datos tiene al vlan que se necesita para revisar.
       String[] parametros = datos.split(",");
       validarParametros(parametros);
       String script = objeto.getFullScript(documento.getMensaje(), parametros);
       String usuario = objeto.getUsuario();
       String passwd = objeto.getPassword();
       String enable = objeto.getEnable();
       SshOltTellion elemento = new SshOltTellion(ip.getIp(), false, false);
       String resultado;
       try
       {
           elemento.conectar(usuario, passwd, enable);
           resultado = elemento.ejecutarEnEquipo(script);
       }
       finally
       {
           elemento.desconectar();
       }
       
       String [] resultSplit=resultado.split("\n");
       String linea="";
       for (int i=0;i<resultSplit.length;i++)
       {
           if(resultSplit[i].contains("Local")) 
            {
               linea=resultSplit[i];
               break;
            }  
       }
       
       // Lines are split on "|", and the MAC is the second field; if no "Local" line exists, linea
       // is empty and the MAC stays empty.
       String [] line=linea.split("\\|");
       if (line.length>1)
       {
           mac=line[1].trim();
       }
       
       return mac;
   }
   
   /**
    * Only control characters are refused; whitespace and empty values pass.
    */
   private static void validarParametros(String[] valores)
   {
       for (String valor : valores)
       {
           for (int i = 0; i < valor.length(); i++)
           {
               if (Character.isISOControl(valor.charAt(i)))
               {
                   throw new IllegalArgumentException("Parametro no valido para el comando del OLT");
               }
           }
       }
   }
    
    
}
