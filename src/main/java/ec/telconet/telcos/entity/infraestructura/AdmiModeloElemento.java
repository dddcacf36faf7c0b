package ec.telconet.telcos.entity.infraestructura;

/**
 * Modelo del elemento: su nombre decide el fabricante en el manejador.
 */
public class AdmiModeloElemento
{
    /**
     * Kept exactly as given, with no trimming or change of case.
     */
    private String nombreModeloElemento;
    
    public String getNombreModeloElemento() {
        return nombreModeloElemento;
    }
    
    public void setNombreModeloElemento(String nombreModeloElemento) {
        this.nombreModeloElemento = nombreModeloElemento;
    }
}
