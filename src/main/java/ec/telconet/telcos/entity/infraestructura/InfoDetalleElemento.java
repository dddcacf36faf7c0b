/*
 * Maps rows of INFO_DETALLE_ELEMENTO to objects and back through JDBC on the caller's connection,
 * which is never closed here. Inserts go through insertDetalleElemento, which writes the row and
 * stores the generated id back into the object; insertDetalleElementoConRef builds a detail that
 * points at an existing one and delegates to it. Reads go through consultar, which appends a WHERE
 * condition to the shared column list, binds the values in order and returns the rows sorted by
 * id. The single-row lookups keep the first of those rows, or an empty detail with id 0 when none
 * match.
 */
package ec.telconet.telcos.entity.infraestructura;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Detalle (caracteristica) de un elemento; puede referirse a otro detalle.
 */
public class InfoDetalleElemento
{
    /**
     * Ends in "WHERE " so consultar can append a condition directly; consultar reads these columns
     * by their positions 1 to 6.
     */
    private static final String COLUMNAS = "SELECT ID_DETALLE_ELEMENTO, ELEMENTO_ID, DETALLE_NOMBRE, DETALLE_VALOR, "
                                         + "DETALLE_DESCRIPCION, REF_DETALLE_ELEMENTO_ID FROM INFO_DETALLE_ELEMENTO WHERE ";
    
    private int     idDetalleElemento;
    private int     elementoId;
    private String  detalleNombre;
    private String  detalleValor;
    private String  detalleDescripcion;
    /**
     * Integer rather than int, so that a missing reference can be held as null and written as SQL
     * NULL.
     */
    private Integer refDetalleElementoId;
    
    public int getIdDetalleElemento() {
        return idDetalleElemento;
    }
    
    public void setElementoId(int elementoId) {
        this.elementoId = elementoId;
    }
    
    public void setDetalleNombre(String detalleNombre) {
        this.detalleNombre = detalleNombre;
    }
    
    public String getDetalleValor() {
        return detalleValor;
    }
    
    public void setDetalleValor(String detalleValor) {
        this.detalleValor = detalleValor;
    }
    
    public void setDetalleDescripcion(String detalleDescripcion) {
        this.detalleDescripcion = detalleDescripcion;
    }
    
    /**
     * Inserta el detalle y lo devuelve con el id generado.
     */
    public static InfoDetalleElemento insertDetalleElemento(InfoDetalleElemento detalle, Connection con) throws SQLException
    {
        try (PreparedStatement ps = con.prepareStatement("INSERT INTO INFO_DETALLE_ELEMENTO (ELEMENTO_ID, DETALLE_NOMBRE, DETALLE_VALOR, "
                                                       + "DETALLE_DESCRIPCION, REF_DETALLE_ELEMENTO_ID) VALUES (?, ?, ?, ?, ?)",
                                                         Statement.RETURN_GENERATED_KEYS))
        {
            ps.setInt(1, detalle.elementoId);
            ps.setString(2, detalle.detalleNombre);
            ps.setString(3, detalle.detalleValor);
            ps.setString(4, detalle.detalleDescripcion);
            // A null reference is bound with setNull, because passing it to setInt would unbox
            // null and throw NullPointerException.
            if (detalle.refDetalleElementoId == null)
            {
                ps.setNull(5, Types.INTEGER);
            }
            else
            {
                ps.setInt(5, detalle.refDetalleElementoId);
            }
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys())
            {
                rs.next();
                detalle.idDetalleElemento = rs.getInt(1);
            }
        }
        return detalle;
    }
    
    /**
     * Inserta en el elemento un detalle nombre/valor que se refiere al detalle dado.
     */
    public static InfoDetalleElemento insertDetalleElementoConRef(InfoElemento elemento, InfoDetalleElemento detalleRef,
                                                                  String nombre, String valor, Connection con) throws SQLException
    {
        InfoDetalleElemento detalle = new InfoDetalleElemento();
        // detalleRef must already be stored: its id is copied as it is, so an unsaved or empty
        // detail gives a reference of 0 rather than NULL.
        detalle.elementoId           = elemento.getIdElemento();
        detalle.detalleNombre        = nombre;
        detalle.detalleValor         = valor;
        detalle.detalleDescripcion   = nombre;
        detalle.refDetalleElementoId = detalleRef.idDetalleElemento;
        return insertDetalleElemento(detalle, con);
    }
    
    public static ArrayList<InfoDetalleElemento> getDetalleElementoPorCaracteristica(int elementoId, String nombre, Connection con) throws SQLException
    {
        return consultar("ELEMENTO_ID = ? AND DETALLE_NOMBRE = ?", con, elementoId, nombre);
    }
    
    /**
     * Sin fila devuelve un detalle con id 0, como las demas consultas de una fila.
     */
    public static InfoDetalleElemento getDetalleElementoPorElementoNombreValor(int elementoId, String nombre, String valor, Connection con) throws SQLException
    {
        return primero(consultar("ELEMENTO_ID = ? AND DETALLE_NOMBRE = ? AND DETALLE_VALOR = ?", con, elementoId, nombre, valor));
    }
    
    public static InfoDetalleElemento getDetalleElementoPorElementoValorRefNull(int elementoId, String valor, Connection con) throws SQLException
    {
        // Only details that point at no other detail match; when several do, the one with the
        // lowest id is returned.
        return primero(consultar("ELEMENTO_ID = ? AND DETALLE_VALOR = ? AND REF_DETALLE_ELEMENTO_ID IS NULL", con, elementoId, valor));
    }
    
    private static InfoDetalleElemento primero(ArrayList<InfoDetalleElemento> detalles)
    {
        // An empty list yields a fresh detail with id 0 and null strings, so callers test the id
        // instead of testing for null.
        return detalles.isEmpty() ? new InfoDetalleElemento() : detalles.get(0);
    }
    
    private static ArrayList<InfoDetalleElemento> consultar(String condicion, Connection con, Object... valores) throws SQLException
    {
        ArrayList<InfoDetalleElemento> detalles = new ArrayList<>();
        // Ordering by id makes the oldest matching row come first, which is the row that primero
        // picks.
        try (PreparedStatement ps = con.prepareStatement(COLUMNAS + condicion + " ORDER BY ID_DETALLE_ELEMENTO"))
        {
            for (int i = 0; i < valores.length; i++)
            {
                // JDBC placeholders start at 1, hence i + 1; the values must come in the same
                // order as the ? marks in condicion.
                ps.setObject(i + 1, valores[i]);
            }
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                {
                    InfoDetalleElemento detalle = new InfoDetalleElemento();
                    detalle.idDetalleElemento    = rs.getInt(1);
                    detalle.elementoId           = rs.getInt(2);
                    detalle.detalleNombre        = rs.getString(3);
                    detalle.detalleValor         = rs.getString(4);
                    detalle.detalleDescripcion   = rs.getString(5);
                    // getObject keeps SQL NULL as null, where getInt would turn it into 0.
                    detalle.refDetalleElementoId = (Integer) rs.getObject(6);
                    detalles.add(detalle);
                }
            }
        }
        return detalles;
    }
}
