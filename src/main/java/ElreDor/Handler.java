/*
 * Routes one named action to the class that carries it out against a network element, and records
 * the outcome on the shared Md_datos object, which is then returned to the caller. Actions are
 * matched ignoring case, in the fixed order of the if/else chain, so the first matching name wins.
 * The same objeto goes in and comes out: each branch reads its input from it and, for most
 * actions, passes a result string back through revisarRespuesta together with the action name. An
 * action that matches no branch leaves objeto untouched, and any exception from a worker class
 * propagates unchanged. No fields are kept: every worker is created fresh for each call.
 */
package ElreDor;

import ec.telconet.telcos.entity.infraestructura.AdmiModeloElemento;

import md_datos.Md_datos;

public class Handler {
    /**
     * accion must not be null, since equalsIgnoreCase is called on it. modeloElemento is read only
     * for obtenerIdCliente, so other actions never touch it.
     */
    public static Md_datos manejador(String accion, AdmiModeloElemento modeloElemento, Md_datos objeto)throws Exception {
        /*En este manejador se crean los métodos identificados para que el manejador pueda invocar a las clases y retornar el objeto del DCO*/
        
        /*HUAWEI*/
        if (accion.equalsIgnoreCase("obtenerIdCliente")){  
            // For obtenerIdCliente the model name picks the reader: EP-3116 goes to the Tellion
            // class and MA5608T to the Huawei one. Any other model records nothing, and objeto is
            // returned as it came.
            if(modeloElemento.getNombreModeloElemento().equalsIgnoreCase("EP-3116")){
                ObtenerDatosTellion datosTellion = new ObtenerDatosTellion();
                // The numeric id is turned into text because revisarRespuesta takes a String, e.g.
                // 12 is recorded as "12".
                int num=datosTellion.getIdClienteOlt(objeto);
                objeto.revisarRespuesta(String.valueOf(num), accion);
            }else if(modeloElemento.getNombreModeloElemento().equalsIgnoreCase("MA5608T")){
                ObtenerDatosHuawei datosHuawei = new ObtenerDatosHuawei();
                String indice=datosHuawei.getOntId(objeto);         
                objeto.revisarRespuesta(indice, accion);
            }                   
        }else if(accion.equalsIgnoreCase("verificarSerialOnt")){
            // The verification branches make no revisarRespuesta call here, so any outcome reaches
            // the caller only through what the called method does to objeto or through an
            // exception.
            VerificarDatosHuawei verificarHuawei = new VerificarDatosHuawei();
            verificarHuawei.verficarSerialOnt(objeto);                             
        }else if(accion.equalsIgnoreCase("verificarSerialOntConfigurado")){
            VerificarDatosHuawei verificarHuawei = new VerificarDatosHuawei();
            verificarHuawei.verficarSerialOntConfigurado(objeto); 
        }else if(accion.equalsIgnoreCase("verificarServicePortConfigurado")){
            VerificarDatosHuawei verificarHuawei = new VerificarDatosHuawei();
            verificarHuawei.verificarServicePortConfigurado(objeto); 
        }else if(accion.equalsIgnoreCase("verificarOltOcupado")){
            VerificarDatosHuawei verificarHuawei = new VerificarDatosHuawei();
            verificarHuawei.verificarOltOcupado(objeto);             
        }else if(accion.equalsIgnoreCase("desconfigurarIpArp")){
            VerificarDatosHuawei verificarHuawei = new VerificarDatosHuawei();
            verificarHuawei.desconfigurarIpArp(objeto);             
        } else if (accion.equalsIgnoreCase("obtenerSpid")){
            ObtenerDatosHuawei datosHuawei = new ObtenerDatosHuawei();
            // The same conversion as for the client id: the int SPID is recorded as its decimal
            // string.
            int num=datosHuawei.getSpid(objeto);
            objeto.revisarRespuesta(String.valueOf(num), accion);     
        } else if (accion.equalsIgnoreCase("obtenerIpArp")){
            ObtenerDatosHuawei datosHuawei = new ObtenerDatosHuawei();
            String ipsArp=datosHuawei.getIpArp(objeto);
            objeto.revisarRespuesta(ipsArp, accion);                    
        } else if (accion.equalsIgnoreCase("obtenerLineProfiles")){
            ObtenerDatosHuawei datosHuawei = new ObtenerDatosHuawei();
            // These profile readers return nothing here. "OK" is recorded only after the call has
            // returned without throwing, so an exception skips the response entirely.
            datosHuawei.getLineProfiles(objeto);
            objeto.revisarRespuesta("OK", accion);  
        } else if (accion.equalsIgnoreCase("obtenerServiceProfiles")){
            ObtenerDatosHuawei datosHuawei = new ObtenerDatosHuawei();
            datosHuawei.getServiceProfiles(objeto);
            objeto.revisarRespuesta("OK", accion);        
        } else if (accion.equalsIgnoreCase("obtenerGemPorts")){
            ObtenerDatosHuawei datosHuawei = new ObtenerDatosHuawei();
            datosHuawei.getGemPorts(objeto);
            objeto.revisarRespuesta("OK", accion);         
        } else if (accion.equalsIgnoreCase("obtenerTrafficTable")){
            ObtenerDatosHuawei datosHuawei = new ObtenerDatosHuawei();
            datosHuawei.getTrafficTable(objeto);
            objeto.revisarRespuesta("OK", accion);            
        } else if (accion.equalsIgnoreCase("obtenerCaracteristicasOlt")){
            ObtenerDatosHuawei datosHuawei = new ObtenerDatosHuawei();
            datosHuawei.getCaracteristicasOlt(objeto);
            objeto.revisarRespuesta("OK", accion);                         
        } else if (accion.equalsIgnoreCase("obtenerConfiguracionCliente")){
            ObtenerDatosHuawei datosHuawei = new ObtenerDatosHuawei();
            String resultado=datosHuawei.getConfiguracionCliente(objeto);
            objeto.revisarRespuesta(resultado, accion);    
        } else if (accion.equalsIgnoreCase("verificarSpidOlt")){
            ObtenerDatosHuawei datosHuawei = new ObtenerDatosHuawei();
            String resultado=datosHuawei.verificarSpidOlt(objeto);
            objeto.revisarRespuesta(resultado, accion);              
          
        } else if (accion.equalsIgnoreCase("getIpsSuscriber")){
            ObtenerDatosSM datosSM = new ObtenerDatosSM();
            String ipsSuscriber=datosSM.getIpsSuscriber(objeto);
            objeto.revisarRespuesta(ipsSuscriber, accion);                       
            
        /*CNR - Ipfixed*/
        } else if(accion.equalsIgnoreCase("desconfigurarIpDinamica")){
            // Like the other verification branches, this one passes nothing to revisarRespuesta.
            VerificarDatosCnr verificarCnr = new VerificarDatosCnr();
            verificarCnr.desconfigurarIpDinamica(objeto);            
        }else if (accion.equalsIgnoreCase("crearPolicyDnsServer")){
            GrabarDatosCnr grabarCnr = new GrabarDatosCnr();
            String resultado=grabarCnr.setPolicy(objeto);
            objeto.revisarRespuesta(resultado, accion); 
        }else if (accion.equalsIgnoreCase("crearScopePrimario")){
            GrabarDatosCnr grabarCnr = new GrabarDatosCnr();
            // setScopePrimario needs five comma-separated fields: scope, subnet, mask, policy and
            // pipe-separated tags. With fewer fields it throws ArrayIndexOutOfBoundsException
            // before any connection is opened.
            String resultado=grabarCnr.setScopePrimario(objeto);
            objeto.revisarRespuesta(resultado, accion); 
        }else if (accion.equalsIgnoreCase("crearScopeExtra")){
            GrabarDatosCnr grabarCnr = new GrabarDatosCnr();
            // setScopeExtra takes the same five fields plus the primary subnet as a sixth.
            String resultado=grabarCnr.setScopeExtra(objeto);
            objeto.revisarRespuesta(resultado, accion);   
        }else if (accion.equalsIgnoreCase("obtenerSubnetScope")){
            ObtenerDatosCnr datosCnr = new ObtenerDatosCnr();
            // The recorded value is the subnet text parsed from the scope output, or an empty
            // string if no subnet line was found.
            String resultado=datosCnr.getSubnetPorScope(objeto);
            objeto.revisarRespuesta(resultado, accion);  
        }else if (accion.equalsIgnoreCase("getIpsUsadasScope")){
            ObtenerDatosCnr datosCnr = new ObtenerDatosCnr();
            // Recorded as a comma-joined list of addresses, or empty when the output lists none.
            String resultado=datosCnr.getIpsUsadasScope(objeto);
            objeto.revisarRespuesta(resultado, accion);        
        }else if (accion.equalsIgnoreCase("verificarExisteScope")){
            VerificarDatosCnr verificarCnr = new VerificarDatosCnr();
            verificarCnr.verificarExisteScope(objeto); 
            
        /*TELLION*/
        } else if (accion.equalsIgnoreCase("obtenerPerfiles")){
            ObtenerDatosTellion datosTellion = new ObtenerDatosTellion();
            datosTellion.getPerfilesOlt(objeto);
            objeto.revisarRespuesta("OK", accion);       
        } else if (accion.equalsIgnoreCase("obtenerTodosPools")){
            ObtenerDatosTellion datosTellion = new ObtenerDatosTellion();
            datosTellion.getTodosPoolsOlt(objeto);
            objeto.revisarRespuesta("OK", accion);    
        } else if (accion.equalsIgnoreCase("obtenerPools")){
            ObtenerDatosTellion datosTellion = new ObtenerDatosTellion();
            datosTellion.getPoolsOlt(objeto);
            objeto.revisarRespuesta("OK", accion);             
        } else if (accion.equalsIgnoreCase("obtenerTodosPerfiles")){
            ObtenerDatosTellion datosTellion = new ObtenerDatosTellion();
            datosTellion.getTodosPerfilesOlt(objeto);
            objeto.revisarRespuesta("OK", accion);    
        } else if (accion.equalsIgnoreCase("obtenerMacIpDinamica")){
            ObtenerDatosTellion datosTellion = new ObtenerDatosTellion();
            String mac=datosTellion.getMacIpDinamica(objeto);         
            objeto.revisarRespuesta(mac, accion);   
        } else if (accion.equalsIgnoreCase("obtenerIpDinamica")){
            ObtenerDatosTellion datosTellion = new ObtenerDatosTellion();
            String ipDinamica=datosTellion.getIpDinamica(objeto);         
            objeto.revisarRespuesta(ipDinamica, accion);         
        } else if (accion.equalsIgnoreCase("obtenerVlanParaIpFija")){
            ObtenerDatosTellion datosTellion = new ObtenerDatosTellion();
            // These two Tellion readers receive the document and the data as separate arguments in
            // addition to the whole objeto.
            String vlan=datosTellion.getVlanParaIpFija(objeto,objeto.getDocumento(),objeto.getDatos());         
            objeto.revisarRespuesta(vlan, accion);            
        } else if (accion.equalsIgnoreCase("obtenerPoolParaIpFija")){
            ObtenerDatosTellion datosTellion = new ObtenerDatosTellion();
            String pool=datosTellion.getPoolParaIpFija(objeto,objeto.getDocumento(),objeto.getDatos());         
            objeto.revisarRespuesta(pool, accion);      
        } else if (accion.equalsIgnoreCase("verificarIpConfigurada")){
            VerificarDatosTellion verificarTellion = new VerificarDatosTellion();
            verificarTellion.verificarIpConfigurada(objeto);              
        } else if (accion.equalsIgnoreCase("verificarIpConfiguradaNuevo")){
            VerificarDatosTellion verificarTellion = new VerificarDatosTellion();
            verificarTellion.verificarIpConfiguradaNueva(objeto);              
        } else if (accion.equalsIgnoreCase("verificarMacOnt")){
            VerificarDatosTellion verificarTellion = new VerificarDatosTellion();
            verificarTellion.verificarMacOnt(objeto);                               
        } else if (accion.equalsIgnoreCase("verificarMacWifi")){
            VerificarDatosTellion verificarTellion = new VerificarDatosTellion();
            verificarTellion.verificarMacWifi(objeto);               
        } else if (accion.equalsIgnoreCase("verificarSubscriberMacOnt")){
            VerificarDatosTellion verificarTellion = new VerificarDatosTellion();
            verificarTellion.verificarSubscriberMacOnt(objeto);     
        } else if (accion.equalsIgnoreCase("configurarIpMasivaTellion")){
            ConfigurarIpMasivaTellion configurarIpMasivaTellion = new ConfigurarIpMasivaTellion();
            // Here the configuration call's return value goes straight into revisarRespuesta, so
            // if that call throws, nothing is recorded.
            objeto.revisarRespuesta(configurarIpMasivaTellion.configurarIpTellion(objeto), accion); 
            
         }
        /*Se retorna el objeto que fue tratado por el respectivo manejador*/
        return objeto;
    }
   
}
