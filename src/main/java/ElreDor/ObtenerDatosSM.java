/*
 * Reads subscriber IP addresses through an SshSM session. The document's template is filled with
 * the comma-separated datos and run in one session closed in finally, and the output is scanned
 * for the lines between a "Mappings" line and the next "Properties" line. The address part of each
 * such line is collected and returned as a comma-separated string, or "" when none is found.
 */
package ElreDor;

import ec.telconet.telcos.entity.comunicacion.InfoDocumento;
import ec.telconet.telcos.entity.infraestructura.InfoIp;
import ec.telconet.utilities.conectivity.ssh.SshSM;

import java.util.ArrayList;

import md_datos.Md_datos;

public class ObtenerDatosSM
{
    public String getIpsSuscriber( Md_datos objeto ) throws Exception
    {
        String                                          ipsSuscriber            = "";
        InfoIp                                          ip                      = objeto.getIp();
        InfoDocumento                                   documento               = objeto.getDocumento();
        String                                          datos                   = objeto.getDatos();
        ArrayList<String> listadoIp = new ArrayList<>();
        String                                          script                  = objeto.getFullScript(documento.getMensaje(), datos.split(","));
        
        String                                          usuario                 = objeto.getUsuario();
        String                                          passwd                  = objeto.getPassword();
        
        SshSM elemento = new SshSM(ip.getIp(), false, false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd);   
            resultado = elemento.ejecutarScript(script, "leerTiempo");   
        }
        finally
        {
            elemento.desconectar();
        }
        
        String[]        result      = resultado.split("\n");
        
        // Index 0 is skipped. When a "Mappings" line is found the inner loop consumes the
        // following lines up to "Properties", leaving linea set to the last line it read, so the
        // check below ends the outer loop right after the block.
        for( int i = 1 ; i < result.length ; i += 1 )
         {
            String linea    = result[i].trim();  
            
            if( linea.contains("Mappings") )
	    {
                for( int j = i+1 ; j < result.length ; j += 1 )
                {
                    linea = result[j].trim();
                    
                    if( linea.contains("Properties") )
                    {
                        break;
                    }
                    
                    // Each mapping line is taken as "label: address/prefix", and only the address
                    // is kept. A line without a colon, such as a blank line, is skipped.
                    String[] lineaSplit = linea.split(":");
                    if( lineaSplit.length < 2 )
                    {
                        continue;
                    }
                    String[] direccionSplit = lineaSplit[1].trim().split("\\/");
                    listadoIp.add(direccionSplit[0].trim());
                }
	    }
            
            if( linea.contains("Properties") )
	    {
                break;
	    }
                  
                 
         }  
        
        for( int i = 0 ; i < listadoIp.size() ; i += 1 )
            {
                String direccionIp = listadoIp.get(i);
                
                if( i == listadoIp.size() - 1 )
                {
                    ipsSuscriber = ipsSuscriber.concat(direccionIp);
                }
                else
                {
                    ipsSuscriber = ipsSuscriber.concat(direccionIp + ",");
                }
            }
        
        return ipsSuscriber;
    }
}
