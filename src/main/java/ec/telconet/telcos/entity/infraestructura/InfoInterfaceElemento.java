package ec.telconet.telcos.entity.infraestructura;

/**
 * Interface (puerto) del elemento sobre el que se trabaja.
 */
public class InfoInterfaceElemento
{
    /**
     * Set from the eighth argument in Ejemplo; when that is absent, Md_datos has no interface at
     * all.
     */
    private String nombreInterfaceElemento;
    
    public String getNombreInterfaceElemento() {
        return nombreInterfaceElemento;
    }
    
    public void setNombreInterfaceElemento(String nombreInterfaceElemento) {
        this.nombreInterfaceElemento = nombreInterfaceElemento;
    }
}
