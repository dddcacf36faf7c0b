package ElreDor;

import ec.telconet.telcos.entity.comunicacion.InfoDocumento;
import ec.telconet.telcos.entity.infraestructura.InfoIp;
import ec.telconet.utilities.conectivity.ssh.SshOltHuawei;

import md_datos.Md_datos;

import org.json.simple.JSONObject;

/**
 * Descripcion: Clase especializada en realizar verificaciones, revisiones y validaciones de 
 *              diferentes datos en el servidor o en un elemento de acuerdo a la necesidad,
 *                          especificamente de OLT Huawei
 * 
 * 
 */
public class VerificarDatosHuawei {
    
    
    /**
     * Descripcion: Metodo encargado de verificar que el serial de la Ont conectada se 
     *              encuentra enganchada y obtener su F/S/P en el OLT
     * 
     * @param objeto Objeto de la clase Md_datos.class que contiene todos los datos necesarios
     *               para la transaccion con el equipo.
     * 
     */
    public void verficarSerialOnt(Md_datos objeto) throws Exception
    {
        JSONObject jsonRespuesta = new JSONObject();
        InfoIp ip = objeto.getIp();
        String serial = objeto.getDatos();
        String resultadoOpcional = "";
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        // A new SSH session is opened per call and closed before parsing, so the device is never
        // held while the output is processed.
        SshOltHuawei elemento = new SshOltHuawei(ip.getIp(), false, false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd);
            // Runs before the listing so the output comes back in fewer pages; its result is not
            // checked here.
            elemento.ejecutarScript("scroll 512", "leerTiempo");//cambiar si devuelve el error:Failure: Unrecognized command found at '^' position.
            resultado = elemento.ejecutarScript("display ont autofind all", "leerTiempo");
            // When the device still shows the pager prompt, the same command is sent again in
            // "leerHasta" mode and the extra text is appended to the first read.
            if (resultado.contains("More ( Press 'Q' to break )"))
            {
                resultadoOpcional = elemento.ejecutarScript("display ont autofind all", "leerHasta");
                resultado = resultado.concat(resultadoOpcional);
            }
        }
        finally
        {
            elemento.desconectar();
        }
        String[] resultadoSplit = resultado.split("\n");
        String fsp = "";
        String ont = "";
        for (int i = 0; i < resultadoSplit.length; i++) {
            String linea = resultadoSplit[i];
            // F/S/P is kept from the most recent line that has it, so it must come before the
            // matching "Ont SN" line within the same autofind block.
            if (linea.contains("F/S/P")) {
                fsp = linea;
            }
            if (linea.contains("Ont SN")) {
                ont = linea;
            }
            // Each "Ont SN" line is tested as soon as it is seen; on a mismatch ont is reset so
            // the search goes on with the next block.
            if (ont != "") {
                String[] ontSplit = ont.split(":");
                // Takes the text after the first colon; a line with no colon throws
                // ArrayIndexOutOfBoundsException.
                String ontSerial = ontSplit[1].trim();
                String serialElemento = "";
                // A serial shown as "ABC123 (XYZ)" is cut to "ABC123" before comparing.
                if (ontSerial.contains("(")) {
                    String[] serialSplit = ontSerial.split("\\(");
                    serialElemento = serialSplit[0].trim();
                } else 
                {
                    serialElemento = ontSerial;
                }
                // The comparison ignores case, so a serial given in lower case still matches the
                // device output.
                if (serialElemento.equalsIgnoreCase(serial)) {
                    ont = serialElemento;
                    String[] fspSplit = fsp.split(":");
                    // Only the value after the colon is returned, such as "0/1/3" from "F/S/P :
                    // 0/1/3".
                    fsp = fspSplit[1].trim();
                    break;
                } else 
                {
                    ont = "";
                }
            }
        }
        // Reference comparison works only because ont is set to the literal "" and never built
        // from another string.
        if (ont == "") 
        {
            jsonRespuesta.put("status", "ERROR");
            jsonRespuesta.put("mensaje", "Serial ONT no se encuentra engachado en el OLT! <br> Favor conectar los equipos correctamente!");
            objeto.setJsonRespuesta(jsonRespuesta);
        } else 
        {
            jsonRespuesta.put("status", "OK");
            jsonRespuesta.put("mensaje", fsp);
            objeto.setJsonRespuesta(jsonRespuesta);
        }
    }
    
    
    /**
     * Descripcion: Metodo encargado de verificar que el serial de la Ont se encuentra configurado
     * 
     * @param objeto Objeto de la clase Md_datos.class que contiene todos los datos necesarios
     *               para la transaccion con el equipo.
     * 
     */
    public void verficarSerialOntConfigurado(Md_datos objeto) throws Exception
    {
        JSONObject jsonRespuesta = new JSONObject();
        InfoIp ip = objeto.getIp();
        String datos = objeto.getDatos();
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        // Datos must be "serial,login"; with fewer than two fields, index 1 throws before any
        // connection is made.
        String[] datosSplit = datos.split(",");
        String serial = datosSplit[0].trim();
        String login = datosSplit[1].trim();
        // The serial is checked before being joined into the device command; control characters
        // and whitespace are rejected.
        validarParametro(serial, false);
        SshOltHuawei elemento = new SshOltHuawei(ip.getIp(), false, false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd);
            elemento.ejecutarScript("scroll 512", "leerTiempo");//cambiar si devuelve el error:Failure: Unrecognized command found at '^' position.
            resultado = elemento.ejecutarScript("display ont info by-sn "+serial, "leerTiempo");
        }
        finally
        {
            elemento.desconectar();
        }
        
        String[] resultadoSplit = resultado.split("\n");
        int flag=0;
        String ont="";
        for (int i=0;i<resultadoSplit.length;i++)
        {
            String linea=resultadoSplit[i];
            // The ONT-ID line is only recorded before the login line is reached, so the device
            // output must list ONT-ID before the description that holds the login.
            if (linea.contains(login))
            {
                flag=1;
            }
            if (linea.contains("ONT-ID"))
            {
                ont=linea;
            }
            if (flag==1)
            {
                // If the login shows up before any ONT-ID line, ont is still empty and the split
                // then throws.
                String[] ontSplit = ont.split(":");
                ont=ontSplit[1].trim();
                break;
            }
        }
        
        if (flag==0)
        {
            jsonRespuesta.put("status", "ERROR");
            jsonRespuesta.put("mensaje", "Serial ONT no se encuentra engachado en el OLT! <br> Favor conectar los equipos correctamente!");
            objeto.setJsonRespuesta(jsonRespuesta);
        }else
        {
            jsonRespuesta.put("status", "OK");
            jsonRespuesta.put("mensaje", ont);
            objeto.setJsonRespuesta(jsonRespuesta);
        }
    }
    
    
    /**
     * Descripcion: Metodo encargado de verificar si existe configurado el service-port para la Ont Huawei
     * 
     * @param objeto Objeto de la clase Md_datos.class que contiene todos los datos necesarios
     *               para la transaccion con el equipo.
     * 
     */
    public void verificarServicePortConfigurado(Md_datos objeto) throws Exception
    {
        JSONObject jsonRespuesta = new JSONObject();
        InfoIp ip = objeto.getIp();
        String datos = objeto.getDatos();
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        // Datos must be "tarjeta,puertoPon,ontId"; the frame is always 0, so the command becomes,
        // for example, "display service-port port 0/2/5 ont 7".
        String[] datosSplit = datos.split(",");
        String tarjeta = datosSplit[0].trim();
        String puertoPon = datosSplit[1].trim();
        String ontId = datosSplit[2].trim();
        // The three values go into the command text, so any control character or whitespace in
        // them is rejected.
        validarParametro(tarjeta, false);
        validarParametro(puertoPon, false);
        validarParametro(ontId, false);
        SshOltHuawei elemento = new SshOltHuawei(ip.getIp(), false, false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd);
            elemento.ejecutarScript("scroll 512", "leerTiempo");//cambiar si devuelve el error:Failure: Unrecognized command found at '^' position.
            resultado = elemento.ejecutarScript("display service-port port 0/"+tarjeta+"/"+puertoPon +" ont "+ontId+" \n ", "leerTiempo");
        }
        finally
        {
            elemento.desconectar();
        }
        
        String[] resultadoSplit = resultado.split("\n");
        // Configured is assumed by default, and only the device's explicit "no service virtual
        // port" message marks it as missing; empty output therefore counts as OK.
        int flag=1;
        for (int i=0;i<resultadoSplit.length;i++)
        {
            String linea=resultadoSplit[i];
            if (linea.contains("No service virtual port can be operated"))
            {
                flag=0;
            }
        }
        
        if (flag==0)
        {
            jsonRespuesta.put("status", "ERROR");
            jsonRespuesta.put("mensaje", "No se encuentra configurado el service port");
            objeto.setJsonRespuesta(jsonRespuesta);
        }else
        {
            jsonRespuesta.put("status", "OK");
            jsonRespuesta.put("mensaje", "OK");
            objeto.setJsonRespuesta(jsonRespuesta);
        }
    }
    
    
    /**
     * Descripcion: Metodo encargado de validar si el OLT Huawei se encuentra ocupado en uso
     * 
     * @param objeto Objeto de la clase Md_datos.class que contiene todos los datos necesarios
     *               para la transaccion con el equipo.
     * 
     */
    public void verificarOltOcupado(Md_datos objeto) throws Exception
    {
        InfoIp ip = objeto.getIp();
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        SshOltHuawei elemento = new SshOltHuawei(ip.getIp(), false, false);
        String resultado;
        try
        {
            elemento.conectar(usuario, passwd);
            // The scroll reply itself is what gets checked for the busy state, and the interpretation
            // is left to revisarRespuesta.
            resultado = elemento.ejecutarScript("scroll 512", "leerTiempo");//cambiar si devuelve el error:Failure: Unrecognized command found at '^' position.
        }
        finally
        {
            elemento.desconectar();
        }
        objeto.revisarRespuesta(resultado, "verificarOltOcupado");
    }
    
    
    /**
     * Descripcion: Metodo encargado de desconfigurar una Ip Arp del OLT Huawei
     * 
     * @param objeto Objeto de la clase Md_datos.class que contiene todos los datos necesarios
     *               para la transaccion con el equipo.
     * 
     */
    public void desconfigurarIpArp(Md_datos objeto) throws Exception
    {
        InfoIp ip = objeto.getIp();
        InfoDocumento documento = objeto.getDocumento();
        String datos = objeto.getDatos();
        // Datos holds the ARP IPs separated by commas; each one is validated before the device is
        // touched, so one bad value stops the whole batch.
        String[] ipsArp=datos.split(",");
        for (int i=0;i<ipsArp.length;i++)
        {
            // Spaces are allowed here, though control characters are still refused.
            validarParametro(ipsArp[i], true);
        }
        String usuario = objeto.getUsuario();
        String passwd = objeto.getPassword();
        SshOltHuawei elemento = new SshOltHuawei(ip.getIp(), false, false);
        try
        {
            elemento.conectar(usuario, passwd);
            // All the ARP removals run inside a single config session that ends with quit.
            elemento.ejecutarScript("config", "leerTiempo");
            for (int i=0;i<ipsArp.length;i++)
            {
                // Each item has already been split on commas, so it arrives as a one-element parameter
                // array for the template.
                String script = objeto.getFullScript(documento.getMensaje(), ipsArp[i].split(","));
                elemento.ejecutarScript(script, "leerTiempo");
            }
            elemento.ejecutarScript("quit", "leerTiempo");
        }
        finally
        {
            elemento.desconectar();
        }
        // The result is always reported as "OK", since the command outputs are not read.
        objeto.revisarRespuesta("OK", "desconfigurarIpArp");
    }
    
    
    /**
     * Throws IllegalArgumentException on the first control character, and also on whitespace when
     * admiteEspacios is false; an empty string passes.
     */
    private static void validarParametro(String valor, boolean admiteEspacios)
    {
        for (int i = 0; i < valor.length(); i++)
        {
            char c = valor.charAt(i);
            if (Character.isISOControl(c) || (!admiteEspacios && Character.isWhitespace(c)))
            {
                throw new IllegalArgumentException("Parametro no valido para el comando del OLT");
            }
        }
    }
    
}
