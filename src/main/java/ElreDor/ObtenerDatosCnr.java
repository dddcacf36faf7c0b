/*
 * Reads scope data from a CNR server over SSH. Each public method checks its comma-separated
 * input, fills the document's script template with those fields, and runs the script in a single
 * connect, execute and disconnect session. It then parses the text output line by line. Both
 * readers return an empty string when the output has no matching line.
 */
package ElreDor;

import ec.telconet.telcos.entity.comunicacion.InfoDocumento;
import ec.telconet.telcos.entity.infraestructura.InfoIp;
import ec.telconet.utilities.conectivity.ssh.SshCNR;

import java.util.ArrayList;

import md_datos.Md_datos;

public class ObtenerDatosCnr {
  
    /*Los datos se insertan en el script: no deben contener caracteres de control, como saltos de linea*/
    static void validarDatos(String datos) {
        if (datos != null && datos.chars().anyMatch(Character::isISOControl)) {
            throw new IllegalArgumentException("Los datos no pueden contener caracteres de control");
        }
    }
    
    /*Obtiene la ip subred a la cual pertenece el Scope*/
    public String getSubnetPorScope(Md_datos objeto) throws Exception {
        String subnet ="";
        //Declaración de Objetos    
        InfoIp ip =objeto.getIp();   
        InfoDocumento documentoAEjecutar = objeto.getDocumento();
        // Validation runs before the fields are split into script variables, so a control
        // character such as a line break is rejected before it can reach the filled script.
        validarDatos(objeto.getDatos());
        String datos = objeto.getDatos(); 
        String script=objeto.getFullScript(documentoAEjecutar.getMensaje(),datos.split(","));
        
        //Campos de Ingreso                
        String usuario=objeto.getUsuario();
        String passwd=objeto.getPassword();
        
        //Proceso de Ejecucion Script      
        SshCNR elemento = new SshCNR(ip.getIp(),false,false);  
        String resultado;
        // desconectar is in the finally block, so the session is closed even when connecting or
        // running the script fails, and the exception still reaches the caller.
        try {
            elemento.conectar(usuario, passwd);   
            resultado=elemento.ejecutarScript(script,"leerTiempo");                
        } finally {
            elemento.desconectar();
        }

        String result [] = resultado.split("\n");
        for (int i=0; i<result.length; i++){     
            String linea = result[i].trim();            
            if (linea.contains("subnet=")){                
                String lineaSplit[]=linea.split("=");
                subnet=lineaSplit[1];   
                
            }              
        }
        return subnet;
    }
    /*Obtiene las Ip que son usadas por el Scope*/
    public String getIpsUsadasScope(Md_datos objeto) throws Exception {
        String listadoIps="";
        //Declaración de Objetos    
        InfoIp ip =objeto.getIp();   
        InfoDocumento documentoAEjecutar=objeto.getDocumento();
        String datos= objeto.getDatos();
        ArrayList <String> list= new ArrayList<>();
        validarDatos(datos);
        String script=objeto.getFullScript(documentoAEjecutar.getMensaje(),datos.split(","));
 
        
        //Campos de Ingreso                
        String usuario=objeto.getUsuario();
        String passwd=objeto.getPassword();
        
        //Proceso de Ejecucion Script      
        SshCNR elemento = new SshCNR(ip.getIp(),false,false);  
        String resultado;
        try {
            elemento.conectar(usuario, passwd);   
            resultado=elemento.ejecutarScript(script,"leerTiempo");                
        } finally {
            elemento.desconectar();
        }

        String result [] = resultado.split("\n");
        for (int i=0; i<result.length; i++){     
            String linea = result[i].trim();            
            if (linea.contains("address =")){                
                String lineaSplit[]=linea.split("=");
                list.add(lineaSplit[1].trim());                
            }              
        }
        for (int i=0; i< list.size();i++){
            if (i!= list.size()-1){
               listadoIps=listadoIps.concat(list.get(i).trim()+",");
            }else{
                listadoIps=listadoIps.concat(list.get(i).trim());
            }            
        }
        return listadoIps;
    }
}
