/*
 * Queries a Huawei OLT over SSH and turns the text it prints into return values or into element
 * detail rows in the infrastructure database. Every method except getCaracteristicasOlt reads what
 * it needs from Md_datos, such as IP, credentials, a command document or comma-separated data,
 * opens its own SshOltHuawei session, runs commands, disconnects in a finally block and parses the
 * captured output line by line. getCaracteristicasOlt runs four readers in a fixed order, swapping
 * the document on Md_datos before each, because later readers look up details that earlier ones
 * insert. It records the batch outcome on mass-process records and in element history.
 */
package ElreDor;

import ec.telconet.telcos.entity.comunicacion.InfoDocumento;
import ec.telconet.telcos.entity.infraestructura.InfoDetalleElemento;
import ec.telconet.telcos.entity.infraestructura.InfoElemento;
import ec.telconet.telcos.entity.infraestructura.InfoHistorialElemento;
import ec.telconet.telcos.entity.infraestructura.InfoIp;
import ec.telconet.telcos.entity.infraestructura.InfoProcesoMasivoCab;
import ec.telconet.telcos.entity.infraestructura.InfoProcesoMasivoDet;
import ec.telconet.telcos.entity.utilities.Utilities;
import ec.telconet.utilities.conectivity.ssh.SshOltHuawei;

import java.sql.Connection;
import java.util.ArrayList;

import md_datos.Md_datos;

public class ObtenerDatosHuawei
{
    /**
     * Returns the ONT id the device prints after running the document's template filled with the
     * comma-separated data, or a code: "-4" when no line matches, "-2" for the "SN already exists"
     * failure, or the whole line for any other "Failure". Every line is checked and later matches
     * overwrite earlier ones, so the last matching line decides the result.
     */
    public String getOntId( Md_datos objeto ) throws Exception
    {
        String                                          indice                  = "-4";
        InfoIp                                          ip                      = objeto.getIp();
        InfoDocumento                                   documento               = objeto.getDocumento();
        String                                          datos                   = objeto.getDatos();
        String                                          script                  = objeto.getFullScript(documento.getMensaje(), datos.split(","));
        String                                          usuario                 = objeto.getUsuario();
        String                                          passwd                  = objeto.getPassword();
        
        SshOltHuawei elemento = new SshOltHuawei(ip.getIp(), false, false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd);
            resultado = elemento.ejecutarScript(script, "leerTiempo");                                                   
            // The two "quit" commands go to the same session after the script; their output is
            // discarded and only the script's output is parsed.
            elemento.ejecutarScript("quit", "leerTiempo");
            elemento.ejecutarScript("quit", "leerTiempo");
        }
        finally
        {
            // Disconnecting in finally closes the session even when connecting or a command
            // throws; the exception then propagates and nothing is parsed.
            elemento.desconectar();
        }
        
        String[]        result      = resultado.split("\n");
        
        // Index 0, the first output line, is never examined.
        for( int i = 1 ; i < result.length ; i += 1 )
         {
            String linea    = result[i];
            
            if( linea.contains("ONTID") )
            {
                String[] lineaSplit = linea.split(":");
                // Index 2 needs at least two colons on the line, e.g. "Number : 3, ONTID :7"
                // splits into "Number ", " 3, ONTID " and "7", giving "7"; a line with one colon
                // throws ArrayIndexOutOfBoundsException.
                indice = lineaSplit[2].trim();
            }
            else if( linea.contains("Failure: SN already exists") )
            {
                // This case is tested before the general "Failure" branch, so it yields "-2"
                // instead of the raw line.
                indice = "-2";
            }
            else if( linea.contains("Failure") )
            {
                indice = linea;
            }
         }  
      
        return indice;
    }
    
    /**
     * Reads the table printed by the document's command and stores, for each row, a
     * LINE-PROFILE-ID detail on the element plus a LINE-PROFILE-NAME detail referencing it.
     * getGemPorts reads the ID details and getTrafficTable looks up the name details, so this must
     * run before them.
     */
    public void getLineProfiles( Md_datos objeto ) throws Exception
    {
        InfoIp                                          ip                      = objeto.getIp();
        InfoDocumento                                   documento               = objeto.getDocumento();
        InfoElemento                                    elementoObj               = objeto.getElemento();
        Connection                                      conInfraestructura      = objeto.getConInfraestructura();
        String                                          usuario                 = objeto.getUsuario();
        String                                          passwd                  = objeto.getPassword();
        
        SshOltHuawei elemento = new SshOltHuawei(ip.getIp(), false, false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd);   
            elemento.ejecutarScript("scroll 512", "leerTiempo");                                                                
            resultado = elemento.ejecutarScript(documento.getMensaje(), "leerTiempo"); 
            // Removing ", " joins the text around each comma-space, so "a, b" becomes the single
            // token "ab" when rows are later split on spaces.
            resultado = resultado.replace(", ", "");
        }
        finally
        {
            elemento.desconectar();
        }
        
        String[]        result      = resultado.split("\n");
        
        // The first four output lines are skipped and rows end at the first line containing
        // "----"; without such a line every remaining line is parsed.
        for( int i = 4 ; i < result.length ; i += 1 )
         {
            String linea    = result[i];
            
            if( linea.contains("----") )
            {
                break;
            }
            
            ArrayList<String> listadoProfiles = new ArrayList<>();
            String[] lineaSplit = linea.split(" ");
            
            for( int j = 0 ; j < lineaSplit.length ; j += 1 )
            {
               String profile = lineaSplit[j];
               
               // Splitting on single spaces leaves empty strings for runs of spaces and a lone
               // "\r" at the end; these are dropped, e.g. "  10   prof_a \r" keeps only "10" and
               // "prof_a".
               if( !profile.equalsIgnoreCase("") && !profile.equalsIgnoreCase("\r") && !profile.equalsIgnoreCase("\n") )
               {
                   listadoProfiles.add(profile);
               }
            }
            
            // The first kept token is taken as the ID and the second as the name; a row with fewer
            // than two tokens makes get(1) throw IndexOutOfBoundsException, ending the method
            // after the rows already inserted.
            String                              profileId               = listadoProfiles.get(0);
            String                              profileName             = listadoProfiles.get(1);
            InfoDetalleElemento                 detalleElemento         = new InfoDetalleElemento();
            detalleElemento.setElementoId(elementoObj.getIdElemento());
            detalleElemento.setDetalleNombre("LINE-PROFILE-ID");
            detalleElemento.setDetalleValor(profileId);
            detalleElemento.setDetalleDescripcion("LINE-PROFILE-ID");
            // insertDetalleElemento returns the inserted detail, which is then passed as the
            // parent so the name detail references this ID detail.
            detalleElemento = detalleElemento.insertDetalleElemento(detalleElemento, conInfraestructura);
	    detalleElemento.insertDetalleElementoConRef(elementoObj, detalleElemento, "LINE-PROFILE-NAME", profileName, conInfraestructura);
            
            
	    listadoProfiles.clear();
         }  
    }
    
    /**
     * Parses rows exactly as getLineProfiles does but stores SERVICE-PROFILE-ID and
     * SERVICE-PROFILE-NAME details; here ", " is not removed, so a comma-space inside a row still
     * splits into separate tokens.
     */
    public void getServiceProfiles( Md_datos objeto ) throws Exception
    {
        InfoIp                                          ip                      = objeto.getIp();
        InfoDocumento                                   documento               = objeto.getDocumento();
        InfoElemento                                    elementoObj             = objeto.getElemento();
        Connection                                      conInfraestructura      = objeto.getConInfraestructura();
        String                                          usuario                 = objeto.getUsuario();
        String                                          passwd                  = objeto.getPassword();
        
        SshOltHuawei elemento = new SshOltHuawei(ip.getIp(), false, false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd);   
            elemento.ejecutarScript("scroll 512", "leerTiempo");                                                                
            resultado = elemento.ejecutarScript(documento.getMensaje(), "leerTiempo"); 
        }
        finally
        {
            elemento.desconectar();
        }
        
        String[]        result      = resultado.split("\n");
        
        for( int i = 4 ; i < result.length ; i += 1 )
         {
            String linea    = result[i];
            
            if( linea.contains("----") )
            {
                break;
            }
            
            ArrayList<String> listadoProfiles = new ArrayList<>();
            String[] lineaSplit = linea.split(" ");
            
            for( int j = 0 ; j < lineaSplit.length ; j += 1 )
            {
               String profile = lineaSplit[j];
               
               if( !profile.equalsIgnoreCase("") && !profile.equalsIgnoreCase("\r") && !profile.equalsIgnoreCase("\n") )
               {
                   listadoProfiles.add(profile);
               }
            }
            
            String                              profileId               = listadoProfiles.get(0);
            String                              profileName             = listadoProfiles.get(1);
            InfoDetalleElemento                 detalleElemento         = new InfoDetalleElemento();
            detalleElemento.setElementoId(elementoObj.getIdElemento());
            detalleElemento.setDetalleNombre("SERVICE-PROFILE-ID");
            detalleElemento.setDetalleValor(profileId);
            detalleElemento.setDetalleDescripcion("SERVICE-PROFILE-ID");
            detalleElemento = detalleElemento.insertDetalleElemento(detalleElemento, conInfraestructura);
	    detalleElemento.insertDetalleElementoConRef(elementoObj, detalleElemento, "SERVICE-PROFILE-NAME", profileName, conInfraestructura);
            
	    listadoProfiles.clear();
         }  
    }   
    
    /**
     * For each LINE-PROFILE-ID detail stored on the element, runs the document's template filled
     * with that ID and stores every "Gem Index" value printed as a GEM-PORT detail referencing the
     * ID detail. All commands share one session; with no ID details the session only receives
     * "scroll 512" and nothing is stored.
     */
    public void getGemPorts( Md_datos objeto ) throws Exception
    {
        InfoIp                                          ip                      = objeto.getIp();
        InfoDocumento                                   documento               = objeto.getDocumento();
        InfoElemento                                    elementoObj             = objeto.getElemento();
        Connection                                      conInfraestructura      = objeto.getConInfraestructura();
        String                                          usuario                 = objeto.getUsuario();
        String                                          passwd                  = objeto.getPassword();
         
        // The details are read before connecting, so only line profiles already inserted, such as
        // by getLineProfiles inside getCaracteristicasOlt, are queried.
        ArrayList<InfoDetalleElemento>                  listadoDetalles         = InfoDetalleElemento.getDetalleElementoPorCaracteristica(elementoObj.getIdElemento(), "LINE-PROFILE-ID", conInfraestructura); 
    
        SshOltHuawei elemento = new SshOltHuawei(ip.getIp(), false, false);
        try
        {
            elemento.conectar(usuario, passwd);   
            elemento.ejecutarScript("scroll 512", "leerTiempo");   
        
            for( int i = 0 ; i < listadoDetalles.size() ; i += 1 )
            {
                InfoDetalleElemento             detalleElemento     = listadoDetalles.get(i);
                String                          detalleValor        = detalleElemento.getDetalleValor();
                // The stored value is split on commas to supply the template's arguments; a plain
                // ID gives a one-element array.
                String                          script              = objeto.getFullScript(documento.getMensaje(), detalleValor.split(","));
                String                          resultado           = elemento.ejecutarScript(script, "leerTiempo");   
          
                String[] result     = resultado.split("\n");
            
                for( int j = 0 ; j < result.length ; j += 1 )
                {
                   String linea    = result[j].trim();
               
                   if( linea.contains("Gem Index") )
                   {
                        // Example: "<Gem Index 1>" splits into "<" and " 1>", leaving "1>"; since
                        // ">" sits at index 1 the value is cut to "1". A ">" at index 0 is kept
                        // because the test requires an index above 0.
                        String[] lineaSplit = linea.split("Gem Index");
                        String gemPort = lineaSplit[1].trim();
                    
                        if( gemPort.indexOf(">") > 0 )
                        {
                            gemPort = gemPort.substring(0,gemPort.indexOf(">"));
                        }
                    
                        detalleElemento.insertDetalleElementoConRef(elementoObj, detalleElemento, "GEM-PORT", gemPort, conInfraestructura);
                   }
                }            
            }
        }
        finally
        {
            elemento.desconectar();
        }
    }   
    
    /**
     * Scans the configuration printed by the document's command for "traffic table ip" lines,
     * ignoring "undo" ones, and attaches each line's traffic table to the LINE-PROFILE-NAME detail
     * whose value equals the name on that line.
     */
    public void getTrafficTable( Md_datos objeto ) throws Exception
    {
        InfoIp                                          ip                      = objeto.getIp();
        InfoDocumento                                   documento               = objeto.getDocumento();
        InfoElemento                                    elementoObj             = objeto.getElemento();
        Connection                                      conInfraestructura      = objeto.getConInfraestructura();
        String                                          usuario                 = objeto.getUsuario();
        String                                          passwd                  = objeto.getPassword();
        
        SshOltHuawei elemento = new SshOltHuawei(ip.getIp(), false, false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd);   
            elemento.ejecutarScript("scroll 512", "leerTiempo");                                                                
            resultado = elemento.ejecutarScript(documento.getMensaje(), "leerTiempo"); 
            resultado = resultado.replace(", ", "");
        }
        finally
        {
            elemento.desconectar();
        }
        
        String[]                                        result                  = resultado.split("\n");
         
        for( String result1 : result )
        {
            String linea    = result1.trim();
            
            if( linea.contains("traffic table ip") && !linea.contains("undo") )
            {
                String[] lineaSplit = linea.split(" ");
                // Tokens are counted on single spaces of the trimmed line, e.g. "traffic table ip
                // index 10 name "prof_a"" gives "10" at index 4 and "prof_a" in quotes at index 6;
                // extra spaces shift these positions and a line with fewer than seven tokens
                // throws.
                String lineProfileName = lineaSplit[6].trim();
                lineProfileName = lineProfileName.replaceAll("\"", "");
                InfoDetalleElemento detalleLineProfileName = InfoDetalleElemento.getDetalleElementoPorElementoNombreValor(elementoObj.getIdElemento(), "LINE-PROFILE-NAME", lineProfileName, conInfraestructura);
                
                // A traffic table is stored only when the lookup returns a detail with a positive
                // ID; lines whose name matches no LINE-PROFILE-NAME detail are skipped.
                if( detalleLineProfileName.getIdDetalleElemento() > 0 )
                {
                    String trafficTable = lineaSplit[4].trim();
                    InfoDetalleElemento.insertDetalleElementoConRef(elementoObj, detalleLineProfileName, "TRAFFIC-TABLE", trafficTable, conInfraestructura);
                }
            }
        }
    }      
       
    /**
     * Returns the first-column number of the service-port row containing the filter built from the
     * three comma-separated values in datos, or -1 when none matches. Only rows between the second
     * and third lines containing "-----" are checked, and the last matching row wins.
     */
    public int getSpid( Md_datos objeto ) throws Exception
    {
        int                                             spid                    = -1;
        InfoIp                                          ip                      = objeto.getIp();
        String                                          datos                   = objeto.getDatos();
        int                                             cont                    = 0;
        String[]                                        datosSplit              = datos.split(",");
                
        StringBuilder 	script 	= new StringBuilder();
		  
        script.append("display service-port all | include 0/")
              .append(datosSplit[0].trim())
              .append(" /")
              .append(datosSplit[1].trim());

        // The second value is followed by two spaces when it is one character long and by one
        // otherwise, so "1,2,5" gives "display service-port all | include 0/1 /2  5" and "1,12,5"
        // gives "... include 0/1 /12 5".
        if(datosSplit[1].trim().length() > 1){ script.append(' ');}
        else						  { script.append(' ').append(' ');}

        script.append(datosSplit[2].trim());
        
        String                                          usuario                 = objeto.getUsuario();
        String                                          passwd                  = objeto.getPassword();
        
        SshOltHuawei elemento = new SshOltHuawei(ip.getIp(), false, false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd);   
            elemento.ejecutarScript("scroll 512", "leerTiempo");   
            resultado = elemento.ejecutarScript(script.toString(), "leerTiempo"); 
        }
        finally
        {
            elemento.desconectar();
        }
        
        // The filter is recovered from the command text: after "|" and "include" it is "0/1 /2  5"
        // in the example above, and the trailing space added next keeps "5" from matching a row
        // that has "50" in that place.
        String[]        scriptSplit  = script.toString().split("\\|");
        String filtro = scriptSplit[1];
        scriptSplit = filtro.split("include");
        filtro = scriptSplit[1].trim();
        filtro = filtro.concat(" ");
        String[]        result      = resultado.split("\n");
        
        for( int i = 0; i < result.length ; i++ )
        {
            String linea    = result[i].trim();  
            
            // Data rows are the lines after the second "-----" line and before the third, where
            // the loop stops.
            if( linea.contains("-----") )
            {
                cont = cont + 1;
                
                if( cont >= 3 )
		{
                    break;
		}
            }
            else if( cont == 2 )
            {
                 if( linea.contains(filtro) )
                 {
                        String []                   lineaSplit          = linea.split(" ");
                        // The line was trimmed, so its first space-separated token is the number;
                        // a non-numeric token throws NumberFormatException.
                        spid = Integer.parseInt(lineaSplit[0].trim());
                 }
            }
         }       
        
        return spid;
    }
    
    /**
     * Runs the document's template filled with datos and returns the first token of each output
     * line after the first and before the "Note: F--Frame..." line, joined with commas. Lines with
     * the "It will take a long time" warning are skipped; any other line, including a blank one,
     * adds its first token, so a blank line adds an empty entry. Without the note line every
     * remaining line is used.
     */
    public String getIpArp( Md_datos objeto ) throws Exception
    {
        String                                          ipsArp                  = "";
        InfoIp                                          ip                      = objeto.getIp();
        InfoDocumento                                   documento               = objeto.getDocumento();
        String                                          datos                   = objeto.getDatos();
        ArrayList<String> listadoIp = new ArrayList<>();
        String                                          script                  = objeto.getFullScript(documento.getMensaje(), datos.split(","));
        
        String                                          usuario                 = objeto.getUsuario();
        String                                          passwd                  = objeto.getPassword();
        
        SshOltHuawei elemento = new SshOltHuawei(ip.getIp(), false, false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd);   
            elemento.ejecutarScript("scroll 512", "leerTiempo");   
            resultado = elemento.ejecutarScript(script, "leerTiempo");   
        }
        finally
        {
            elemento.desconectar();
        }
        
        String[]        result      = resultado.split("\n");
        
        for( int i = 1 ; i < result.length ; i += 1 )
         {
            String linea    = result[i].trim();  
            
            if( linea.contains("It will take a long time if the content") )
	    {
                continue;
	    }
            else if( linea.contains("Note: F--Frame, S--Slot, P--Port") )
	    {
                break;
	    }
                  
            String[] lineaSplit = linea.split(" ");
            String ipArp = lineaSplit[0];
            
            listadoIp.add(ipArp);            
         }  
        
        // Commas go only between entries: ["a","b"] gives "a,b", and an empty list returns "".
        for( int i = 0 ; i < listadoIp.size() ; i += 1 )
            {
                String ipArp = listadoIp.get(i);
                
                if( i == listadoIp.size() - 1 )
                {
                    ipsArp = ipsArp.concat(ipArp);
                }
                else
                {
                    ipsArp = ipsArp.concat(ipArp + ",");
                }
            }
        
        return ipsArp;
    }
    
 /**
  * Collects raw output for one client: datos is expected to hold four comma-separated values, the
  * first passed to "display ont info by-desc" and the next three building the same service-port
  * filter command as getSpid. The result holds the first command's output, a line of asterisks,
  * the service-port command text and its output, in that order. With fewer than four values an
  * ArrayIndexOutOfBoundsException is thrown after the first command, and finally still
  * disconnects.
  */
 public String getConfiguracionCliente(Md_datos objeto) throws Exception
    {
        String                                                                          configuracion="";
        InfoIp                                                                          ip=objeto.getIp();
        String                                                                          datos=objeto.getDatos();   
        String                                                                          resultado;
        String                                                                          [] datosSplit=datos.split(",");
        
        String                                                                          usuario                 = objeto.getUsuario();
        String                                                                          passwd                  = objeto.getPassword();
        
        SshOltHuawei elemento = new SshOltHuawei(ip.getIp(), false, false);
        try
        {
            elemento.conectar(usuario, passwd);   
            elemento.ejecutarScript("scroll 512", "leerTiempo");  
        
            resultado = elemento.ejecutarScript("display ont info by-desc "+datosSplit[0], "leerTiempo");
            configuracion=configuracion.concat(resultado);
            configuracion=configuracion.concat("\n\n*************************************************************\n\n");        
  
            StringBuilder script = new StringBuilder();
		  
            script.append("display service-port all | include 0/")
                  .append(datosSplit[1].trim())
                  .append(" /")
                  .append(datosSplit[2].trim());

            // Same padding rule as getSpid, applied to the value at index 2.
            if(datosSplit[2].trim().length() > 1){ script.append(' ');}
            else                                 { script.append(' ').append(' ');}

            script.append(datosSplit[3].trim());
         
            configuracion=configuracion.concat("\nSPID command :  "+script.toString()+"\n");  
         
            resultado = elemento.ejecutarScript(script.toString(), "leerTiempo");
            configuracion=configuracion.concat(resultado);
        }
        finally
        {
            elemento.desconectar();
        }
         
        return configuracion;
    }
 
    /**
     * Sends the display template filled from the comma-separated datos; when its output contains
     * "Failure", the creation template is filled by getFullScript from the same values, sent, and
     * "OK" is returned. Otherwise nothing is sent after the display command and "" is returned.
     */
    public String verificarSpidOlt(Md_datos objeto) throws Exception
    {
        String                                                                          out                  = "";
        InfoIp                                                                          ip                   = objeto.getIp();
        String                                                                          datos                = objeto.getDatos();   
        String                                                                          verificarSpidExistente = "display service-port (SPID)";
        String                                                                          activarSPID = "service-port (SPID) vlan (VLAN) gpon 0/(SLOT)/(PUERTO) ont (ONTID) gemport (GEMPORT) multi-service user-vlan 999 tag-transform translate inbound traffic-table index (TTF) outbound traffic-table index (TTF)";
        String                                                                          [] datosSplit        =datos.split(",");
        
        String                                                                          usuario                 = objeto.getUsuario();
        String                                                                          passwd                  = objeto.getPassword();
        
        SshOltHuawei elemento = new SshOltHuawei(ip.getIp(), false, false);
        try
        {
            elemento.conectar(usuario, passwd);   
            elemento.ejecutarScript("scroll 512", "leerTiempo");
        
            String                                                                          script = objeto.getFullScript(verificarSpidExistente, datosSplit);   
            String resultado = elemento.ejecutarScript(script, "leerTiempo");               
        
            if(resultado.contains("Failure"))
            {
                // "config" is sent only when the display output does not already show a
                // "(config)#" prompt, so the creation command follows config mode in both cases.
                if(!resultado.contains("(config)#"))
                {
                    elemento.ejecutarScript("config", "leerTiempo");  
                }
            
                script =  objeto.getFullScript(activarSPID, datosSplit);   
                elemento.ejecutarScript(script, "leerTiempo");
                out="OK";
            }
        }
        finally
        {
            elemento.desconectar();
        }
        
        return out;
    }
    
    /**
     * Runs the full OLT update batch. datos holds five comma-separated IDs: documents for service
     * profiles, GEM ports and traffic tables at positions 0 to 2, then the mass-process header and
     * detail at positions 3 and 4; getLineProfiles uses whatever document Md_datos holds on entry.
     * On success both records become "Finalizado"; an exception in the steps sets them to "Fallo"
     * and stores its message as history instead of rethrowing.
     */
    public void getCaracteristicasOlt(Md_datos objeto) throws Exception
    {
        System.out.println("");
        System.out.println("***ACTUALIZAR CARACTERISTICAS OLT***");
        String          historial;
        String          datos = objeto.getDatos();
        String []       idsDocumentos = datos.split(",");
        // The history ID is taken before the try, so both the success and failure paths insert
        // with it; an exception here propagates without marking the process.
        int             idHistorial = Utilities.obtenerSecuencia(objeto.getConInfraestructura(),
                                                                 InfoHistorialElemento.Sequence.SEQ_INFO_HISTORIAL_ELEMENTO);
        int             idElemento  = objeto.getElemento().getIdElemento();
        String          estadoElemento = objeto.getElemento().getEstado();
        
        try
        {
            System.out.println("LINE-PROFILE");
            // Line profiles go first because getGemPorts reads their ID details and
            // getTrafficTable looks up their name details.
            getLineProfiles( objeto );
            
            System.out.println("SERVICE-PROFILE");
            InfoDocumento documento = InfoDocumento.getInfoDocumentoPorId(Integer.parseInt(idsDocumentos[0]),objeto.getConComunicacion());
            objeto.setDocumento(documento);
            getServiceProfiles( objeto );  

            System.out.println("GEM-PORT");
            documento = InfoDocumento.getInfoDocumentoPorId(Integer.parseInt(idsDocumentos[1]),objeto.getConComunicacion());
            objeto.setDocumento(documento);
            getGemPorts( objeto );        

            System.out.println("TRAFFIC-TABLE");
            documento = InfoDocumento.getInfoDocumentoPorId(Integer.parseInt(idsDocumentos[2]),objeto.getConComunicacion());
            objeto.setDocumento(documento);
            getTrafficTable( objeto );    

            InfoProcesoMasivoCab.setEstadoProcesoMasivoCab(Integer.parseInt(idsDocumentos[3]), "Finalizado", objeto.getConInfraestructura());  
            InfoProcesoMasivoDet.setEstadoProcesoMasivoDet(Integer.parseInt(idsDocumentos[4]), "Finalizado", objeto.getConInfraestructura());

            historial = "Se finalizó el proceso masivo de actualizar las características del Olt.";
            InfoHistorialElemento historialElemento = new InfoHistorialElemento(idHistorial,idElemento,estadoElemento,historial);
            historialElemento.insertHistorialElemento(historialElemento, objeto.getConInfraestructura());
        } 
        catch(Exception error)
        {
            // The catch does not rethrow, so the caller returns normally and the failure shows
            // only in these records and the history row.
            InfoProcesoMasivoCab.setEstadoProcesoMasivoCab(Integer.parseInt(idsDocumentos[3]), "Fallo", objeto.getConInfraestructura());
            InfoProcesoMasivoDet.setEstadoProcesoMasivoDet(Integer.parseInt(idsDocumentos[4]), "Fallo", objeto.getConInfraestructura());

            historial = error.getMessage();
            InfoHistorialElemento historialElemento = new InfoHistorialElemento(idHistorial,idElemento,estadoElemento,historial);
            historialElemento.insertHistorialElemento(historialElemento, objeto.getConInfraestructura());
        }
    }
}
