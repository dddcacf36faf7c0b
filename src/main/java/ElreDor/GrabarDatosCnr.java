package ElreDor;

import ec.telconet.telcos.entity.comunicacion.InfoDocumento;
import ec.telconet.telcos.entity.infraestructura.InfoIp;
import ec.telconet.utilities.conectivity.ssh.SshCNR;

import java.util.ArrayList;

import md_datos.Md_datos;

public class GrabarDatosCnr {
    
    /*Los datos se insertan en el script: no deben contener caracteres de control, como saltos de linea*/
    private static void validarDatos(String datos) {
        // Null passes unchecked, and only control characters, line breaks among them, are
        // rejected. Commas and pipes are left alone because callers use them as separators.
        if (datos != null && datos.chars().anyMatch(Character::isISOControl)) {
            throw new IllegalArgumentException("Los datos no pueden contener caracteres de control");
        }
    }
    
    /*Metodo para crear una policy en CNR*/
    public String setPolicy(Md_datos objeto) throws Exception  
    {
        //Declaración de Objetos    
        InfoIp ip =objeto.getIp();   
        InfoDocumento documentoAEjecutar=objeto.getDocumento();
        String datos= objeto.getDatos();
        
        ArrayList <String> variables =new ArrayList<>();
        // The input is positional and comma-separated, as in "nombrePolicy,dns1|dns2". Fewer than
        // two fields throws ArrayIndexOutOfBoundsException, and any extra fields are ignored.
        String[] datosSplit=datos.split(",");        
        String nombrePolicy=datosSplit[0];
        String dnsServers=datosSplit[1];
        dnsServers = dnsServers.replaceAll("\\|", ",");        
        variables.add(nombrePolicy);
        variables.add(dnsServers);
        // The check runs on the whole raw input after splitting, so a line break in any field,
        // used or not, aborts before the script is built or any connection is opened.
        validarDatos(datos);
        // The order of entries in variables must match the placeholder order expected by the
        // document's script template.
        String script=objeto.getFullScriptByArrayList(documentoAEjecutar.getMensaje(),variables);
        
        //Campos de Ingreso                
        String usuario=objeto.getUsuario();
        String passwd=objeto.getPassword();
        
        //Proceso de Ejecucion Script      
        SshCNR elemento = new SshCNR(ip.getIp(),false,false);  
        String resultado;
        try {
            elemento.conectar(usuario, passwd);   
            resultado = elemento.ejecutarScript(script,"leerTiempo");                
        } finally {
            elemento.desconectar();
        }
        return resultado;
    }
    
    /*Metodo para crear un scope de una IP Primaria en CNR*/
    public String setScopePrimario(Md_datos objeto) throws Exception  
    {
        //Declaración de Objetos    
        InfoIp ip =objeto.getIp();   
        InfoDocumento documentoAEjecutar=objeto.getDocumento();
        String datos= objeto.getDatos();
        
        ArrayList <String> variables =new ArrayList<>();
        // The input needs at least five fields: scope, subnet, mask, policy, tags. The tag list
        // uses pipes in place of commas.
        String[] datosSplit=datos.split(",");        
        String nombreScope=datosSplit[0];
        String subRed=datosSplit[1];
        String mascara=datosSplit[2];
        String policy=datosSplit[3];
        String listadoTags=datosSplit[4];
        listadoTags = listadoTags.replaceAll("\\|", ",");        
        variables.add(nombreScope);
        variables.add(subRed);
        variables.add(mascara);
        variables.add(policy);
        variables.add(listadoTags);
        validarDatos(datos);
        String script=objeto.getFullScriptByArrayList(documentoAEjecutar.getMensaje(),variables);
        
        //Campos de Ingreso                
        String usuario=objeto.getUsuario();
        String passwd=objeto.getPassword();
        
        //Proceso de Ejecucion Script      
        SshCNR elemento = new SshCNR(ip.getIp(),false,false);  
        String resultado;
        try {
            elemento.conectar(usuario, passwd);   
            resultado = elemento.ejecutarScript(script,"leerTiempo");                
        } finally {
            elemento.desconectar();
        }
        return resultado;
    }
        
    /*Metodo para crear un scope de una IP Adicional en CNR*/
    public String setScopeExtra(Md_datos objeto) throws Exception  
    {
        //Declaración de Objetos    
        InfoIp ip =objeto.getIp();   
        InfoDocumento documentoAEjecutar=objeto.getDocumento();
        String datos= objeto.getDatos();
        
        ArrayList <String> variables =new ArrayList<>();
        // The input needs at least six fields. The sixth is the primary subnet the extra scope is
        // attached to, and it is passed as the last script variable.
        String[] datosSplit=datos.split(",");        
        String nombreScope=datosSplit[0];
        String subRed=datosSplit[1];
        String mascara=datosSplit[2];
        String policy=datosSplit[3];
        String listadoTags=datosSplit[4];
        String subRedPrimaria=datosSplit[5];
        listadoTags = listadoTags.replaceAll("\\|", ",");        
        variables.add(nombreScope);
        variables.add(subRed);
        variables.add(mascara);
        variables.add(policy);
        variables.add(listadoTags);
        variables.add(subRedPrimaria);
        validarDatos(datos);
        String script=objeto.getFullScriptByArrayList(documentoAEjecutar.getMensaje(),variables);
        
        //Campos de Ingreso                
        String usuario=objeto.getUsuario();
        String passwd=objeto.getPassword();

        //Proceso de Ejecucion Script      
        SshCNR elemento = new SshCNR(ip.getIp(),false,false);  
        String resultado;
        try {
            elemento.conectar(usuario, passwd);   
            resultado = elemento.ejecutarScript(script,"leerTiempo");                
        } finally {
            elemento.desconectar();
        }
        return resultado;
    }
}
