package ElreDor;

import ec.telconet.telcos.entity.infraestructura.InfoDetalleElemento;

/**
* DatosPoolOlt
* 
* Implementación de la clase la cual maneja los datos del pool a utilizar.
*/
public class DatosPoolOlt {
    
    private InfoDetalleElemento  detalleElemento;
    
    private String               pool;
    
    /**
     * Both values are stored as given, including null.
     */
    public DatosPoolOlt(InfoDetalleElemento detalleElemento,String pool) {
        this.detalleElemento=detalleElemento;
        this.pool           =pool;
    }
    
    /**
    * @return InfoDetalleElemento
    */
    public InfoDetalleElemento getDetalleElemento() {
        return detalleElemento;
    }

    /**
    * @param detalleElemento
    */
    public void setDetalleElemento(InfoDetalleElemento detalleElemento) {
        this.detalleElemento = detalleElemento;
    }
    
    /**
    * @return String
    */
    public String getPool() {
        return pool;
    }
   
    /**
    * @param pool
    */
    public void setPool(String pool) {
        this.pool = pool;
    }
    
}
