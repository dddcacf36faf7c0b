/*
 * Runs a configuration script over SSH for each IP/MAC entry of one OLT and decides success from
 * the script output. It then writes an Excel report of all requested IPs and, when any fail, a
 * second report that carries the error text, and mails the reports to the aliases of a
 * notification template. configurarIpTellion drives the flow: ordenaIpInformacion groups entries
 * by point and by fixed or additional IP, and generaListaInformacionIp turns that grouping into
 * semicolon-separated report lines. The field ipNoConfiguradas is reset at the start of each run
 * and filled during the script loop. The line builder reads it, so the first report has no error
 * text and the second does.
 */
package ElreDor;

import ec.telconet.telcos.entity.comunicacion.InfoDocumento;
import ec.telconet.telcos.entity.infraestructura.InfoIp;
import ec.telconet.telcos.entity.utilities.Utilities;
import ec.telconet.utilities.conectivity.ssh.SshCNR;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import md_datos.Md_datos;

public class ConfigurarIpMasivaTellion {
    
    /**
     * Category key for IPs whose lookup field 4 is set and not "0"; generaListaInformacionIp
     * writes these in the fixed-IP columns.
     */
    private static final String PLAN_INTERNET  = "PLAN_INTERNET";
    
    /**
     * Category key for every other IP of a point; these go to the additional-IP columns.
     */
    private static final String IP_ADICIONAL   = "IP_ADICIONAL";
    
    /**
     * Relative folder placed after the path prefix taken from the third '|' section of the input;
     * both reports are written there.
     */
    private static final String PATH_FILE_PROD = "telcos/src/telconet/tecnicoBundle/batch/";
    
    /**
     * File name prefixes; a dd-MM-yyyy-HH_mm_ss timestamp and ".xls" are appended to each.
     */
    private static final String NOMBRE_REPORTE_INFO=  "ReporteConfiguracionIp_";
    
    private static final String NOMBRE_REPORTE_ERROR= "ReporteConfiguracionIpError_";
    
    /**
     * Maps each IP whose script failed to its one-line output or reason. Each configurarIpTellion
     * call replaces it and generaListaInformacionIp reads it, so one instance must not run two
     * configurations at once or their results mix.
     */
    private HashMap<String, String> ipNoConfiguradas;
    
    
    /*
        Metodo que ejecuta los script para la parametrizada por IP en los OLT TELLION
        @param Md_datos : objeto con la informacion necesaria
        @return String
    */
    public String configurarIpTellion (Md_datos objeto)throws Exception {
        // Replaced first, so failures from an earlier call on this instance never reach this run's
        // reports.
        ipNoConfiguradas                 = new HashMap<String,String>();
        ArrayList<String> aliasParaEnvioCorreo = new ArrayList<String>(); 
        HashMap <String,String> parametrosAliasPlantilla = new HashMap<String,String>();
        
        // Filters for the template lookup. Going by its use below, element 0 of the returned array
        // is a comma-separated list of recipient aliases and element 1 is the mail body containing
        // the placeholder nombreOlt.
        parametrosAliasPlantilla.put("estado","Eliminado");
        parametrosAliasPlantilla.put("codigo", "CM_IP_CNR");
        parametrosAliasPlantilla.put("estadoPlantilla", "Eliminado");
        
        String [] aliasPlantilla=Utilities.getAliasPlantilla(parametrosAliasPlantilla,objeto.getConComunicacion());
        String[] arrayAlias=aliasPlantilla[0].split(",");
        for (String alias:arrayAlias) {
           aliasParaEnvioCorreo.add(alias);
        } 
        InfoIp ip                       = objeto.getIp();
        InfoDocumento documento         = objeto.getDocumento();
        String datos                    = objeto.getDatos();
        ArrayList <String> variables    = new ArrayList <String>();
        // datos holds three '|'-separated sections. The first is the entries, separated by ';' and
        // each "ip,mac,value". The second is the OLT name used in the reports and mail subject,
        // and the third is the path prefix for the report files.
        String[] ipMacNombreOlt         =  datos.split("\\|");
        String [] datosSplit            =  ipMacNombreOlt[0].split(";");
        String usuario                  = objeto.getUsuario();
        String passwd                   = objeto.getPassword();
        SshCNR elemento                 = new SshCNR(ip.getIp(),false,false);

        // The SSH session is opened before any report work; the finally block below closes it.
        elemento.conectar( usuario, passwd);
        String script                   = "";
        String[] resultadoSplit         = null;
        String resultado                = "";
        String mensajeResponse          = "";
        Boolean contiene                = false;
        String nombreReporteInfo        = "";
        String rutaReporteInfo          = "";
        String nombreReporteError       = "";
        String rutaReporteError         = "";
        String ipError                  = "";
        
        HashMap <String,String> parametrosExcel     = new HashMap<String,String>();
        HashMap <String,String> nombreRutaReporte   = new HashMap<String,String>();
        try {
            nombreReporteInfo   =  NOMBRE_REPORTE_INFO+new SimpleDateFormat("dd-MM-yyyy-HH_mm_ss").format(Calendar.getInstance().getTime())+".xls";
            rutaReporteInfo     =  ipMacNombreOlt[2]+PATH_FILE_PROD+nombreReporteInfo;
            // nombreRutaReporte maps each attachment's file name to its path; the mail attaches
            // every file listed here and later deletes it.
            nombreRutaReporte.put(nombreReporteInfo, rutaReporteInfo);
        
            //Inicializando cabecera y cuerpo de reporte de info.
            ArrayList <String> headExcel = new ArrayList<String>();
            // A single header line; generaExcel splits it on ';' into 15 columns: point, plan and
            // state, then five pairs of IP columns after the fixed pair.
            headExcel.add("Punto;Nombre Plan; Estado;Ip fija #1; Ip fija reservada #1;Ip adicional #1; Ip adicional reservada #1;"
                                 + "Ip adicional #2; Ip adicional reservada #2;"
                                 + "Ip adicional #3; Ip adicional reservada #3;"
                                 + "Ip adicional #4; Ip adicional reservada #4;"
                                 + "Ip adicional #5; Ip adicional reservada #5");
        
            parametrosExcel.put("nombrePestana", "Ip's a configurar");
            parametrosExcel.put("rutaNombreArchivo", rutaReporteInfo);
        
            //ordenando informacion para crear reporte
            HashMap<String,HashMap<String,HashMap<String,String>>> ordenIpInformacion   = ordenaIpInformacion(objeto,datosSplit);
            //generando lista de informacion por punto
            ArrayList <String> listaInformacionIpConfigurar                             = generaListaInformacionIp(ordenIpInformacion,objeto,ipMacNombreOlt[1]);
            //generando archivo de info.
            EnvioCorreo.generaExcel(parametrosExcel,headExcel,listaInformacionIpConfigurar);
        
            // The info report above was written while ipNoConfiguradas was still empty, so it
            // holds no error text; this loop fills the map for the error report.
            for (int i=0;i<datosSplit.length;i++) {
                resultado               = "";
                // The -1 limit keeps empty fields, so "ip,,x" yields an empty MAC rather than a
                // shorter array. Entries need at least two fields for the log line, and the third
                // is read only when the first two are non-empty.
                String[] ipMacIpTellion = datosSplit[i].split(",", -1);
                contiene                = false;
                System.out.println("-------- Configuracion para la IP: "+ipMacIpTellion[0]+" MAC: "+ipMacIpTellion[1]+"\n");
                // The script runs only when IP, MAC and the third field are all non-empty;
                // otherwise resultado stays empty and contiene stays false, so the entry counts as
                // failed.
                if (null != ipMacIpTellion[0] && !"".equalsIgnoreCase(ipMacIpTellion[0]) && 
                    null != ipMacIpTellion[1] && !"".equalsIgnoreCase(ipMacIpTellion[1]) &&
                    null != ipMacIpTellion[2] && !"".equalsIgnoreCase(ipMacIpTellion[2])) {
                    // The three values fill the template in this order; variables is cleared at
                    // the end of each iteration so the next script gets only its own values.
                    variables.add(ipMacIpTellion[0]);
                    variables.add(ipMacIpTellion[1]);
                    variables.add(ipMacIpTellion[2]);
                    script              = objeto.getFullScriptByArrayList(documento.getMensaje(), variables);
                    resultado           = elemento.ejecutarScript(script,"leerTiempo");
                    resultadoSplit      = resultado.split("\n");
                    for (String mensaje:resultadoSplit) {
                       // Success means an output line with the CNR's "100 Ok", in any case.
                       if (mensaje.toLowerCase().contains("100 ok")) {
                           contiene     =  true;
                           break;
                       }
                    }
                }
            
                // A missing MAC replaces the empty result with a readable reason, which becomes
                // this IP's error text.
                if (null == ipMacIpTellion[1] || "".equalsIgnoreCase(ipMacIpTellion[1])) {
                    resultado= "No se envió a configurar porque no tiene mac";
                }
            
                // Each failure is kept three ways. The raw entry is kept to rebuild the error
                // report, the IP with its output on one line (line breaks become spaces) fills the
                // error columns, and the IP goes into the returned message.
                if (false == contiene) {
                    ipError += datosSplit[i]+";";
                    ipNoConfiguradas.put(ipMacIpTellion[0],resultado.replaceAll("\\r|\\n"," "));
                    mensajeResponse += ipMacIpTellion[0]+", ";
                }
                System.out.println(resultado.replaceAll("\\r|\\n"," "));
                System.out.println("-------------------------------------------------------\n");
                variables.clear();
            }
            // Only when some entry failed: the failed raw entries are grouped and formatted again,
            // now with ipNoConfiguradas filled, and written to a second report.
            if (!"".equalsIgnoreCase(mensajeResponse)) {
                mensajeResponse                     = mensajeResponse.trim();
                // Turns the trailing comma into a period: "A, B, " becomes "A, B," after trim and
                // then "A, B.".
                mensajeResponse                     = mensajeResponse.substring(0,mensajeResponse.length()-1)+".";
                //ordenando informacion para crear reporte IP con errores
                HashMap<String,HashMap<String,HashMap<String,String>>> ordenIpInformacionError  = ordenaIpInformacion(objeto,ipError.split(";"));
                //generando lista de informacion por punto IP con errores
                ArrayList <String> listaInformacionIpConfigurarError                                = generaListaInformacionIp(ordenIpInformacionError,objeto,ipMacNombreOlt[1]);
            
                nombreReporteError          =  NOMBRE_REPORTE_ERROR+new SimpleDateFormat("dd-MM-yyyy-HH_mm_ss").format(Calendar.getInstance().getTime())+".xls";
                rutaReporteError            =  ipMacNombreOlt[2]+PATH_FILE_PROD+nombreReporteError;
                nombreRutaReporte.put(nombreReporteError, rutaReporteError);
            
                //Inicializando cabecera para el reporte de error.
                ArrayList <String> headErrorExcel = new ArrayList<String>();
                // Adds an error column after each IP pair: 3 + 3 + 5 × 3 = 21 columns. The closing
                // ';' adds no column because split drops trailing empty strings.
                headErrorExcel.add("Punto;Nombre Plan; Estado;Ip fija; Ip fija reservada;Error ip fija #1;Ip adicional #1; "
                                  + "Ip adicional reservada #1;Error ip adicional #1;Ip adicional #2; Ip adicional reservada #2;Error ip adicional #2;"
                                  + "Ip adicional #3; Ip adicional reservada #3;Error ip adicional #3;"
                                  + "Ip adicional #4; Ip adicional reservada #4;Error ip adicional #4;"
                                  + "Ip adicional #5; Ip adicional reservada #5;Error ip adicional #5;");
                              
                // The parameter map is reused, so both keys are overwritten and the error file
                // gets its own tab name and path.
                parametrosExcel.put("nombrePestana", "Ip's con error al configurar");
                parametrosExcel.put("rutaNombreArchivo", rutaReporteError);
                              
                //generando archivo de error.
                EnvioCorreo.generaExcel(parametrosExcel,headErrorExcel,listaInformacionIpConfigurarError);
            }
        } finally {
            // Closes the SSH session even when a lookup or a report write throws; in that case the
            // exception leaves the method and no mail is sent.
            elemento.desconectar();
        }
        if (null != aliasParaEnvioCorreo) {
            // The template's nombreOlt placeholder is replaced by the OLT name from the input.
            String mensaje                      = aliasPlantilla[1].replace("nombreOlt", ipMacNombreOlt[1]);
            // Attaches every report in nombreRutaReporte: one file when all entries succeeded, two
            // otherwise.
            boolean envioCorreo = EnvioCorreo.envioCorreo( "notificaciones@correo.example",
                                                    aliasParaEnvioCorreo,
                                                    "Configuracion Ip's OLT: "+ipMacNombreOlt[1],
                                                    mensaje, nombreRutaReporte);
            // The report files are deleted only after a successful send; if the mail fails they
            // stay on disk.
            if (true == envioCorreo) {
                for(String nombreAdjunto:nombreRutaReporte.keySet()) { 
                    File file = new File(nombreRutaReporte.get(nombreAdjunto));
                    file.delete();
                }
            }
        }
        // Returns the failed IPs as "A, B." or an empty string when every entry succeeded.
        return mensajeResponse;
    }
    
    
    /*
        Metodo que genera las líneas por cada sección en el reporte en excel que será generado Info.
        @param HashMap<String,HashMap<String,HashMap<String,String>>> : la información de ip de los puntos
        @param Md_datos : objeto con la información necesaria
        @param String : el nombre del OLT
        @return ArrayList <String>
    */
    public ArrayList <String> generaListaInformacionIp(HashMap<String,HashMap<String,HashMap<String,String>>> ipInformacion,Md_datos objeto,String nombreOlt)throws Exception {
        // One line per point of the grouping, in HashMap iteration order, so report rows have no
        // fixed order.
        ArrayList <String> lineaReporte = new ArrayList<String>();
        //Recorriendo los puntos.
        for(String punto:ipInformacion.keySet()) {
            HashMap<String,HashMap<String,String>> planProducto = ipInformacion.get(punto);
            String estadoPunto      = "";
            String nombrePlan       = "";
            int ipFijaCounter       = 0;
            int ipAdicionalCounter  = 0;
            ArrayList <String> ipInternet   = new ArrayList<String>();
            ArrayList <String> ipAdicional  = new ArrayList<String>();
            boolean ipFijaError     = false;
            String[] arrayIpInformacion;
            //Recorriendo los planes.
            for(String plan:planProducto.keySet()) {
                HashMap<String,String> hmIpMac= planProducto.get(plan);
                //Recorriendo las ip por plan
                for(String ipMacs:hmIpMac.keySet()) {
                    HashMap <String,String> filtroIp = new HashMap<String,String>();
                    filtroIp.put("estado","Reservada");
                    filtroIp.put("ip", ipMacs);
                    // Each IP is looked up again among Reservada records; field 8 and the IP
                    // itself fill a column pair.
                    arrayIpInformacion      = InfoIp.getIpInformacion(filtroIp,objeto.getConInfraestructura());
                    // State and plan name are overwritten for each IP, so the last IP visited in
                    // the point decides them.
                    estadoPunto             = arrayIpInformacion[9];
                    nombrePlan              = arrayIpInformacion[3];
                    // Fixed IPs add field 8 and the IP, plus the error text when the IP failed; a
                    // failure also sets ipFijaError.
                    if (PLAN_INTERNET.equalsIgnoreCase(plan)) {
                        ipFijaCounter ++;
                        ipInternet.add(arrayIpInformacion[8]);
                        ipInternet.add(ipMacs);
                        if (null != ipNoConfiguradas.get(ipMacs)) {
                            ipFijaError = true;
                            ipInternet.add(ipNoConfiguradas.get(ipMacs));
                        }
                    }else{
                        ipAdicionalCounter ++;
                        // Additional IPs add the same pair, plus the error text only for a failed
                        // IP, giving two or three fields per IP.
                        if (null != ipNoConfiguradas.get(ipMacs)) {
                            ipAdicional.add(arrayIpInformacion[8]);
                            ipAdicional.add(ipMacs);
                            ipAdicional.add(ipNoConfiguradas.get(ipMacs));
                        }else{
                            ipAdicional.add(arrayIpInformacion[8]);
                            ipAdicional.add(ipMacs);
                        }
                    }
                }
            }
            
            
            String  comaIpAdicional = "";
            String  comaIpFija = "";
            
            
            // When any IP in the run failed, a point whose fixed IP did not fail gets two extra
            // empty fields before its additional IPs, e.g. "R;X;" + ";;" + the additional fields.
            if (false == ipFijaError && ipNoConfiguradas.size()>0) {
                comaIpAdicional = ";;";
            }
            
            // In a run with no failures, a point without a fixed IP gets one extra ';'. That gives
            // "" + ";" + ";" = ";;", two empty fixed-IP fields before the additional IPs.
            if (0 == ipNoConfiguradas.size() && 0 == ipInternet.size()) {
                comaIpFija = ";";
            }
            
            // ArrayList.toString gives "[a, b]"; removing the brackets and turning ", " into ';'
            // gives "a;b". Values that contain ", " or brackets would therefore be split or
            // altered.
            String ipFija                   = ipInternet.toString().replace("[","").replace("]", "").replace(", ", ";")+";";
            String ipAdicionalReporte       = ipAdicional.toString().replace("[","").replace("]", "").replace(", ", ";")+";";
            
            System.out.println(punto+";"+nombrePlan+";"+estadoPunto+";"+comaIpFija+ipFija+comaIpAdicional+ipAdicionalReporte);
            // The line has the form point;plan;state;fixed fields;additional fields, and
            // generaExcel later splits it on ';' into cells.
            lineaReporte.add(punto+";"+nombrePlan+";"+estadoPunto+";"+comaIpFija+ipFija+comaIpAdicional+ipAdicionalReporte);
        }
        return lineaReporte;
    }
    
    
    /*
        Metodo que genera jerarquia de almacenar informacion de los puntos para las ip Fijas y adicionales
        @param Md_datos : Objeto con informacion necesaria
        @param String[] : Ip a consultar
        @return HashMap<String,HashMap<String,HashMap<String,String>>>
    */
    public HashMap<String,HashMap<String,HashMap<String,String>>> ordenaIpInformacion(Md_datos objeto,String[] ip)throws Exception{
        // Result shape: point key (lookup field 1), then category (PLAN_INTERNET or IP_ADICIONAL),
        // then IP, then MAC.
        HashMap<String,HashMap<String,HashMap<String,String>>> ipInformacion= new HashMap<String,HashMap<String,HashMap<String,String>>>();
        HashMap <String,String> filtroIp                                    = new HashMap<String,String>();
        HashMap<String,String> hmIpMac;
        HashMap<String,HashMap<String,String>> planProducto;
        for(int i=0;i<ip.length;i++) {
            hmIpMac         = new HashMap<String,String>();
            planProducto    = new HashMap<String,HashMap<String,String>>();
            // The -1 limit keeps an empty MAC as ""; each entry needs at least two comma-separated
            // fields.
            String [] ipMac = ip[i].split(",", -1);
            
            filtroIp.put("estado","Reservada");
            filtroIp.put("ip", ipMac[0]);
            // The filter map is reused across entries, so it is cleared after each lookup.
            String[] arrayIpInformacion = InfoIp.getIpInformacion(filtroIp,objeto.getConInfraestructura());
            filtroIp.clear();
            hmIpMac.put(ipMac[0],ipMac[1]);
            // First IP of a point: a fresh category map holding a one-entry IP map, under
            // PLAN_INTERNET when lookup field 4 is set and not "0".
            if (null == ipInformacion.get(arrayIpInformacion[1])) {
                if (null != arrayIpInformacion[4] && !"0".equalsIgnoreCase(arrayIpInformacion[4])) {
                    planProducto.put(PLAN_INTERNET, hmIpMac);
                }else{
                    planProducto.put(IP_ADICIONAL, hmIpMac);
                }
            }else{
                HashMap <String,String> addIpMac;
                // A later IP of the same point extends that point's existing category map.
                planProducto =  ipInformacion.get(arrayIpInformacion[1]);
                if (null != arrayIpInformacion[4] && !"0".equalsIgnoreCase(arrayIpInformacion[4])) {
                    addIpMac = planProducto.get(PLAN_INTERNET);
                }else{
                    // put returns the previous IP_ADICIONAL map, which then receives this IP and
                    // is stored back below; for PLAN_INTERNET the existing map is read with get.
                    addIpMac = planProducto.put(IP_ADICIONAL, hmIpMac);
                }
                // Null means the point had no IP of this category yet.
                if(null == addIpMac){
                    addIpMac = new HashMap<String,String>();
                }
                // A repeated IP within the same point and category keeps only the last MAC.
                addIpMac.put(ipMac[0],ipMac[1]);
                if (null != arrayIpInformacion[4] && !"0".equalsIgnoreCase(arrayIpInformacion[4])) {
                    planProducto.put(PLAN_INTERNET, addIpMac);
                }else{
                    planProducto.put(IP_ADICIONAL, addIpMac);
                }
            }
            // Stored under the point key every time; for a repeated point this is the same map
            // that was just extended.
            ipInformacion.put(arrayIpInformacion[1], planProducto);
        }
        return ipInformacion;
    }
}
