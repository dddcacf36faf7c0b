/*
 * Connects over SSH to an OLT through SshOltTellion, runs a command or a script built from a
 * stored document, and parses the plain-text reply by splitting on newlines, spaces or pipes. Each
 * method opens its own session and closes it in a finally block before parsing, so parsing never
 * runs on a live connection. getPerfilesOlt and getTodosPerfilesOlt store parsed profile names as
 * "PERFIL" detail rows. getTodosPoolsOlt and getPoolsOlt read those rows back, ask the device for
 * each profile's vlan and then that vlan's pool through getVlanParaIpFija and getPoolParaIpFija,
 * and store "POOL IP FIJA" rows that reference the profile row. The remaining methods read a MAC
 * and an IP from command output, and cambiarMac reformats the MAC that is sent.
 */
package ElreDor;

import ec.telconet.telcos.entity.comunicacion.InfoDocumento;
import ec.telconet.telcos.entity.infraestructura.InfoDetalleElemento;
import ec.telconet.telcos.entity.infraestructura.InfoElemento;
import ec.telconet.telcos.entity.infraestructura.InfoInterfaceElemento;
import ec.telconet.telcos.entity.infraestructura.InfoIp;
import ec.telconet.utilities.conectivity.ssh.SshOltTellion;

import java.sql.Connection;
import java.util.ArrayList;

import md_datos.Md_datos;

/**
 * Holds no fields; every method takes its address, credentials, documents and connections from the
 * Md_datos argument, so an instance carries nothing between calls.
 */
public class ObtenerDatosTellion
{
    /**
    @param objeto      objeto con ip, puerto, usuario, password y enable del elemento OLT
    @return ObtenerDato(int) retornara un entero que es el identificador de cliente olt
    */
    public int getIdClienteOlt(Md_datos objeto) throws Exception
    {
        InfoIp ip = objeto.getIp();
        InfoInterfaceElemento puerto = objeto.getInterfaceElemento();
        int num = 0;
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        String enable = objeto.getEnable();
        SshOltTellion elemento = new SshOltTellion(ip.getIp(),false,false);
        String resultado;
        try
        {
            // Connecting inside the try means desconectar runs even when login or the command
            // throws; the exception still propagates, and resultado is never read in that case.
            elemento.conectar(usuario, passwd, enable);
            // The device filters its subscriber list to lines containing the port name, so only
            // rows of that port, plus whatever else the output holds, come back.
            resultado = elemento.ejecutarEnEquipo("sh subscriber | inc "+puerto.getNombreInterfaceElemento());
        }
        finally
        {
            elemento.desconectar();
        }
        
        String[] result = resultado.split("\n");
        ArrayList<String> listado = new ArrayList<>();
        // The loop starts at index 1, so the first output line is never parsed.
        for(int i=1; i<result.length; i++)
        {
            String linea = result[i];
            String[] lineaSplit = linea.split(" ");
            ArrayList<String> columnas = new ArrayList<>();
            // Splitting on a single space leaves empty strings wherever spaces repeat; only
            // non-empty tokens are kept, so columnas holds the real columns of the row.
            for(int j=0; j<lineaSplit.length; j++)
            {
                if(!lineaSplit[j].equalsIgnoreCase(" ") && !lineaSplit[j].equalsIgnoreCase(""))
                    columnas.add(lineaSplit[j]);
            }
            for(int j=0; j<columnas.size(); j++)
            {
                // The token right after the one containing the port name is taken as the client
                // number on that port; every match adds one entry, in output order.
                if(columnas.get(j).contains(puerto.getNombreInterfaceElemento()))
                {
                    listado.add(columnas.get(j+1));
                }
            }
        }

        // Each number is compared only with the one after it, so the list is expected in ascending
        // order: for 1,2,3,5 the scan stops at n=3 because the next is 5, giving 4; for 1,2,3 it
        // reaches the last entry and also gives 4.
        for(int i=0; i<listado.size(); i++)
        {
            // A token that is not numeric makes parseInt throw NumberFormatException, and the
            // method ends with that exception.
            int n = Integer.parseInt(listado.get(i));
            if(i==listado.size()-1)
            {
                num = n+1;
                break;
            }
            int nSig = Integer.parseInt(listado.get(i+1));
            if(nSig != n+1)
            {
                num = n+1;
                break;
            }
        }
        // An empty list leaves num at 0, which becomes 1, so a port with no clients gets 1; a
        // result of 64, as from the list 1..63, is returned as -1 instead.
        if(num==64)
            num = -1;
        else if(num==0)
            num = 1;
        return num;
    }
    /**
    @param objeto      objeto con ip, documento, usuario, password, enable, conexion infraestructura y elemento
    @return ObtenerDato(void) 
    */
    public void getPerfilesOlt(Md_datos objeto) throws Exception
    {
        InfoIp ip = objeto.getIp();
        InfoDocumento documento = objeto.getDocumento();
        Connection conInfraestructura = objeto.getConInfraestructura();
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        String enable = objeto.getEnable();
        SshOltTellion elemento = new SshOltTellion(ip.getIp(),false,false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd, enable);
            // The command is the document's message as stored, with no values substituted.
            resultado = elemento.ejecutarEnEquipo(documento.getMensaje());
        }
        finally
        {
            elemento.desconectar();
        }
        
        String[] result = resultado.split("\n");
        ArrayList<String> lineas = new ArrayList<>();
        // Collects the trimmed lines after each line containing "---" up to the next line
        // containing "==="; when no "===" follows, every remaining line is taken.
        for(int i=0; i<result.length; i++)
        {
            if(result[i].contains("---"))
            {
                for(int j=i+1; j<result.length; j++)
                {
                    if(result[j].contains("==="))
                    {
                        break;
                    } 
                    lineas.add(result[j].trim());
                }
            }
        }

        ArrayList<String> perfiles = new ArrayList<>();
        // columnas is shared by all rows, so the tokens of every line go into one flat list; the
        // stride of 3 below picks the third token of each row only when every row has exactly
        // three tokens.
        ArrayList<String> columnas = new ArrayList<>();
        for(int i=0; i<lineas.size(); i++)
        {
            String linea = lineas.get(i).trim();
            String[] lineaSplit = linea.split(" ");
            for(int j=0; j<lineaSplit.length; j++)
            {
                if(!lineaSplit[j].equalsIgnoreCase(" ") && !lineaSplit[j].equalsIgnoreCase(""))
                {
                    columnas.add(lineaSplit[j]);
                }
            }
        }
        // el nombre del perfil es la tercera columna de cada fila
        for(int j=2; j<columnas.size(); j=j+3)
            perfiles.add(columnas.get(j));
        
        // The element is reloaded by the id in objeto, and each profile name becomes one "PERFIL"
        // row for it; no lookup for rows already stored is done here.
        InfoElemento elementoObj = InfoElemento.getElementoPorId(objeto.getElemento().getIdElemento(), conInfraestructura);
        for(int i=0; i<perfiles.size(); i++)
        {
            InfoDetalleElemento detalleElemento = new InfoDetalleElemento();
            detalleElemento.setElementoId(elementoObj.getIdElemento());
            detalleElemento.setDetalleNombre("PERFIL");
            detalleElemento.setDetalleValor(perfiles.get(i));
            detalleElemento.setDetalleDescripcion("PERFIL OLT");
            InfoDetalleElemento.insertDetalleElemento(detalleElemento, conInfraestructura);
        } 
    }
    /**
    @param objeto      objeto con ip, elemento, usuario, password, enable y conexiones de infraestructura y comunicacion
    @return ObtenerDato(void) 
    */
    public void getTodosPoolsOlt(Md_datos objeto) throws Exception
    {   
        InfoElemento elementoObj = objeto.getElemento();
        Connection conInfraestructura = objeto.getConInfraestructura();
        Connection conComunicacion = objeto.getConComunicacion();
        // Each inner list gets exactly one DatosPoolOlt and is added only when both a vlan and a
        // pool were found, so pool.get(0) in the loops below always has an entry.
        ArrayList<ArrayList<DatosPoolOlt>> pools = new ArrayList<>();
        ArrayList<InfoDetalleElemento> perfiles = InfoDetalleElemento.getDetalleElementoPorCaracteristica(
        elementoObj.getIdElemento(), "PERFIL", conInfraestructura);
        // The vlan and pool command templates are loaded once, by fixed document ids, and reused
        // for every profile.
        InfoDocumento docVlan = InfoDocumento.getInfoDocumentoPorId(51898, conComunicacion);
        InfoDocumento docPool = InfoDocumento.getInfoDocumentoPorId(51901, conComunicacion);
        for(int i=0; i<perfiles.size(); i++)
        {
            ArrayList<DatosPoolOlt> datos = new ArrayList<>();
            InfoDetalleElemento detalle = perfiles.get(i);
            // Each profile costs one SSH session for its vlan and, when a vlan is found, another
            // for its pool, so n profiles open up to 2n sessions.
            String vlan = this.getVlanParaIpFija(objeto, docVlan, detalle.getDetalleValor());
            if(!vlan.equalsIgnoreCase(""))
            {
                String pool = this.getPoolParaIpFija(objeto, docPool, vlan);
                if(!pool.equalsIgnoreCase(""))
                {
                    DatosPoolOlt datosPoolOlt = new DatosPoolOlt(detalle, pool);
                    datos.add(datosPoolOlt);
                    pools.add(datos);
                }                
            }
        }
        // Pools found on this element are applied to every element of type "OLT": for each one,
        // its profile row with the same value is looked up, and only when that row's id is not 0
        // does it get a "POOL IP FIJA" row referencing it.
        ArrayList<InfoElemento> elementos = InfoElemento.getElementoPorTipo("OLT", conInfraestructura);
        for(int i=0; i<elementos.size(); i++)
        {
            InfoElemento elemento = elementos.get(i);
            for(int j=0; j<pools.size(); j++)
            {
                ArrayList<DatosPoolOlt> pool = pools.get(j);
                DatosPoolOlt datosPoolOlt = pool.get(0);
                InfoDetalleElemento perfil = datosPoolOlt.getDetalleElemento();
                InfoDetalleElemento perfilElemento = InfoDetalleElemento.getDetalleElementoPorElementoValorRefNull(elemento.getIdElemento(), 
                perfil.getDetalleValor(), conInfraestructura);
                if(perfilElemento.getIdDetalleElemento()!=0)
                {
                    InfoDetalleElemento.insertDetalleElementoConRef(elemento, 
                    perfilElemento, "POOL IP FIJA", datosPoolOlt.getPool(), conInfraestructura);
                }                
            }
        }
    }
    
    /**
     * Fills the vlan template with the comma-separated values of datos through getFullScript, runs
     * it, and reads the vlan from the pipe-separated reply, returning an empty string when there
     * are fewer than four pieces. Example: the reply "a|b|VLAN : 100|c" has four pieces, piece 2
     * is "VLAN : 100", and the text after the colon, trimmed, gives "100".
     */
    public String getVlanParaIpFija(Md_datos objeto, InfoDocumento documento, String datos) throws Exception
    {
        String vlan = "";
        InfoIp ip = objeto.getIp();
        String script = objeto.getFullScript(documento.getMensaje(), datos.split(","));
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        String enable = objeto.getEnable();
        SshOltTellion elemento = new SshOltTellion(ip.getIp(),false,false);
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
        String[] resultSplit = resultado.split("\\|");
        if(resultSplit.length>3)
        {
            String linea = resultSplit[2];
            String[] lineaSplit = linea.split("\\:");
            vlan = lineaSplit[1].trim();
        }
        return vlan;
    }
    /**
    @param    Md_datos objeto    objeto con los parametros necesarios
    @param    InfoDocumento documento   documento que contiene el script
    @param    String vlan    vlan 
    @return   POOL(String)   retornara en un string el pool
    **/
    public String getPoolParaIpFija(Md_datos objeto, InfoDocumento documento, String vlan) throws Exception
    {
        String pool = "";
        InfoIp ip = objeto.getIp();
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        String enable = objeto.getEnable();
        SshOltTellion elemento = new SshOltTellion(ip.getIp(),false,false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd, enable);
            // The pool template runs without substitution; vlan is used only to search the output.
            resultado = elemento.ejecutarEnEquipo(documento.getMensaje());
        }
        finally
        {
            elemento.desconectar();
        }
        
        String[] resultSplit = resultado.split("\n");
        // Looks for the line naming the vlan interface, either marked "(invalid interface..not
        // applied)" or, after trimming, exactly "interface : vlanN"; the length test keeps vlan 10
        // from matching "interface : vlan100". The pool line is the untrimmed line two above the
        // match.
        for(int i=0; i<resultSplit.length; i++)
        {
            String linea = resultSplit[i].trim();
            if(linea.contains("interface : vlan"+vlan+"(invalid interface..not applied)"))
            {
                pool = resultSplit[i-2];
                break;
            }
            if(linea.contains("interface : vlan"+vlan))
            {
                String cmp = "interface : vlan"+vlan;
                if(linea.length()==cmp.length())
                {
                    pool = resultSplit[i-2];
                    break;
                }
            }
            
        }
        
        // lugar is the index of the first "(" in the pool line, and the name is cut from index 4
        // up to it. Example: "    fija1(x)" has "(" at 9, so substring(4, 9) gives "fija1".
        int lugar = 0;
        for(int i=0; i<pool.length(); i++)
        {
            if(pool.charAt(i)=='(')
            {
                lugar = i;
                break;
            }                
        }
        String poolOriginal = "";
        if(!pool.equalsIgnoreCase(""))
        {
            poolOriginal = pool.substring(4, lugar);
            // When the cut text contains "Pool", only its last space-separated word is kept, so
            // "Pool fija1 " becomes "fija1".
            if(poolOriginal.contains("Pool"))
            {
                String[] split = poolOriginal.split(" ");
                poolOriginal = split[split.length-1].trim();
            }            
        }
            
        return poolOriginal.trim();
    }
    /**
     * Same lookup as getTodosPoolsOlt, but pools are stored only against the element in objeto,
     * and every pool collected is inserted, since the first loop already keeps only non-empty
     * pools.
     */
    public void getPoolsOlt(Md_datos objeto) throws Exception
    {   
        InfoElemento elementoObj = objeto.getElemento();
        Connection conInfraestructura = objeto.getConInfraestructura();
        Connection conComunicacion = objeto.getConComunicacion();
        ArrayList<ArrayList<DatosPoolOlt>> pools = new ArrayList<>();
        ArrayList<InfoDetalleElemento> perfiles = InfoDetalleElemento.getDetalleElementoPorCaracteristica(
        elementoObj.getIdElemento(), "PERFIL", conInfraestructura);
        InfoDocumento docVlan = InfoDocumento.getInfoDocumentoPorId(51898, conComunicacion);
        InfoDocumento docPool = InfoDocumento.getInfoDocumentoPorId(51901, conComunicacion);
        for(int i=0; i<perfiles.size(); i++)
        {
            ArrayList<DatosPoolOlt> datos = new ArrayList<>();
            InfoDetalleElemento detalle = perfiles.get(i);
            String vlan = this.getVlanParaIpFija(objeto, docVlan, detalle.getDetalleValor());
            if(!vlan.equalsIgnoreCase(""))
            {
                String pool = this.getPoolParaIpFija(objeto, docPool, vlan);
                if(!pool.equalsIgnoreCase(""))
                {
                    DatosPoolOlt datosPoolOlt = new DatosPoolOlt(detalle, pool);
                    datos.add(datosPoolOlt);
                    pools.add(datos);
                }                
            }
        }
        
        for(int j=0; j<pools.size(); j++)
        {
            ArrayList<DatosPoolOlt> pool = pools.get(j);
            DatosPoolOlt datosPoolOlt = pool.get(0);
            InfoDetalleElemento perfil = datosPoolOlt.getDetalleElemento();
            InfoDetalleElemento perfilElemento = InfoDetalleElemento.getDetalleElementoPorElementoValorRefNull(elementoObj.getIdElemento(), 
            perfil.getDetalleValor(), conInfraestructura);
            if(!datosPoolOlt.getPool().equalsIgnoreCase(""))
            {
                InfoDetalleElemento.insertDetalleElementoConRef(elementoObj, 
                perfilElemento, "POOL IP FIJA", datosPoolOlt.getPool(), conInfraestructura);
            }                
        }
    }

    /**
     * Parses profile names the same way as getPerfilesOlt, but inserts them as "PERFIL" rows,
     * described "PERFIL", for every element of model "EP-3116" rather than only the one in objeto.
     */
    public void getTodosPerfilesOlt(Md_datos objeto) throws Exception
    {
        InfoIp ip = objeto.getIp();
        InfoDocumento documento = objeto.getDocumento();
        Connection conInfraestructura = objeto.getConInfraestructura();
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        String enable = objeto.getEnable();
        SshOltTellion elemento = new SshOltTellion(ip.getIp(),false,false);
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
        
        String[] result = resultado.split("\n");
        ArrayList<String> lineas = new ArrayList<>();
        for(int i=0; i<result.length; i++)
        {
            if(result[i].contains("---"))
            {
                for(int j=i+1; j<result.length; j++)
                {
                    if(result[j].contains("==="))
                        break;
                    lineas.add(result[j].trim());
                }
            }
        }

        ArrayList<String> perfiles = new ArrayList<>();
        ArrayList<String> columnas = new ArrayList<>();
        for(int i=0; i<lineas.size(); i++)
        {
            String linea = lineas.get(i).trim();
            String[] lineaSplit = linea.split(" ");
            for(int j=0; j<lineaSplit.length; j++)
            {
                if(!lineaSplit[j].equalsIgnoreCase(" ") && !lineaSplit[j].equalsIgnoreCase(""))
                {
                    columnas.add(lineaSplit[j]);
                }
            }
        }
        // el nombre del perfil es la tercera columna de cada fila
        for(int j=2; j<columnas.size(); j=j+3)
            perfiles.add(columnas.get(j));
        ArrayList<InfoElemento> elementos = InfoElemento.getElementoPorModelo("EP-3116", conInfraestructura);
        for(int j=0; j<elementos.size();j++)
        {
            InfoElemento ele = elementos.get(j);
            for(int i=0; i<perfiles.size(); i++)
            {
                InfoDetalleElemento detalleElemento = new InfoDetalleElemento();
                detalleElemento.setElementoId(ele.getIdElemento());
                detalleElemento.setDetalleNombre("PERFIL");
                detalleElemento.setDetalleValor(perfiles.get(i));
                detalleElemento.setDetalleDescripcion("PERFIL");
                InfoDetalleElemento.insertDetalleElemento(detalleElemento, conInfraestructura);
            
            }            
        }
    }
    /**
    * @param    Md_datos objeto    objeto que contiene los datos
    * @return   mac(String)   Macipdinamica
    */
    public String getMacIpDinamica(Md_datos objeto) throws Exception
    {
        String mac = "";
        InfoIp ip = objeto.getIp();
        InfoDocumento documento = objeto.getDocumento();
        String datos = objeto.getDatos();
        String script = objeto.getFullScript(documento.getMensaje(), datos.split(","));
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        String enable = objeto.getEnable();
        SshOltTellion elemento = new SshOltTellion(ip.getIp(),false,false);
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
        
        // Takes the first output line containing "dynamic" and returns its second pipe-separated
        // field, trimmed; with no such line, or a line without "|", the result is empty. Example:
        // " 1 | aa:bb | dynamic" gives "aa:bb".
        String[] resultSplit = resultado.split("\n");
        String linea = "";
        for(int i=0; i<resultSplit.length; i++)
        {
            if(resultSplit[i].contains("dynamic"))
            {
                linea = resultSplit[i];
                break;
            }
        }
        String[] line = linea.split("\\|");
        if(line.length>1)
        {
            mac = line[1].trim();
        }
        return mac;
    }
    /**
    * @param    Md_datos objeto    objeto que contiene los datos
    * @return   ipDin(String)   ipdinamica
    */
    public String getIpDinamica(Md_datos objeto) throws Exception
    {
        String ipDin = "";
        InfoIp ip = objeto.getIp();
        InfoDocumento documento = objeto.getDocumento();
        String datos = objeto.getDatos();
        // The MAC in datos goes through cambiarMac before it is placed in the template, so the
        // device receives the ";"-separated form.
        datos = cambiarMac(datos);
        String script = objeto.getFullScript(documento.getMensaje(), datos.split(","));
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        String enable = objeto.getEnable();
        SshOltTellion elemento = new SshOltTellion(ip.getIp(),false,false);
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
        // Returns the text before the first space of the output; output that starts with a space
        // yields an empty string.
        String[] resultSplit = resultado.split(" ");
        ipDin = resultSplit[0].trim();
        return ipDin;
    }
    /**
    @param mac       mac del elemento
    @return macNueva(String)
    
    Entradas: mac
    Salidas: mac(String)
    Funcion : Inserta ';' despues del segundo y cuarto caracter de cada bloque separado por '.'
              (en el ultimo bloque solo despues del segundo)
    **/
    public static String cambiarMac(String mac)
    {
        // Example: "aabb.ccdd.eeff" gives "aa;bb;cc;dd;ee;ff". In each part, ";" follows indexes 1
        // and 3, except index 3 of the last part. Characters after index 3 are copied as they are,
        // and the parts are joined without ".".
        StringBuffer macNueva = new StringBuffer();
        
        String[] macSplit = mac.split("\\.");
        for(int i=0; i<macSplit.length; i++)
        {
            String parte = macSplit[i];
            for(int j=0; j<parte.length(); j++)
            {
                if(j==1 || ((j==3)&&(i+1!=macSplit.length)))
                {
                    macNueva.append(parte.charAt(j)).append(';');
                }
                else
                {
                    macNueva.append(parte.charAt(j));
                }                
            }
        }
        return macNueva.toString();
    }
}
