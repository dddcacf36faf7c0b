package ec.telconet.telcos.entity.infraestructura;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Ip de un elemento o de un servicio.
 */
public class InfoIp
{
    private String ip;
    
    public String getIp() {
        return ip;
    }
    
    public void setIp(String ip) {
        this.ip = ip;
    }
    
    /**
     * Datos de la ip con el estado del filtro: 0 id punto, 1 login, 2 id servicio, 3 nombre plan,
     * 4 id plan (null o "0" es ip adicional), 5 estado servicio, 6 id ip, 7 estado ip, 8 ip,
     * 9 estado punto. Sin fila, diez null.
     */
    public static String[] getIpInformacion(HashMap<String, String> filtro, Connection con) throws SQLException
    {
        // Ten slots, one for each selected column, copied by position below.
        String[] informacion = new String[10];
        try (PreparedStatement ps = con.prepareStatement("SELECT pu.ID_PUNTO, pu.LOGIN, se.ID_SERVICIO, pl.NOMBRE_PLAN, se.PLAN_ID, se.ESTADO, "
                                                       + "ip.ID_IP, ip.ESTADO, ip.IP, pu.ESTADO FROM INFO_IP ip "
                                                       + "JOIN INFO_SERVICIO se ON se.ID_SERVICIO = ip.SERVICIO_ID "
                                                       + "JOIN INFO_PUNTO pu ON pu.ID_PUNTO = se.PUNTO_ID "
                                                       + "LEFT JOIN INFO_PLAN pl ON pl.ID_PLAN = se.PLAN_ID "
                                                       + "WHERE ip.ESTADO = ? AND ip.IP = ?"))
        {
            // A missing key binds null, and "= NULL" never matches, so the result is ten nulls.
            ps.setString(1, filtro.get("estado"));
            ps.setString(2, filtro.get("ip"));
            try (ResultSet rs = ps.executeQuery())
            {
                // Only the first row is used, and with no ORDER BY the choice among several
                // matches is not fixed.
                if (rs.next())
                {
                    for (int i = 0; i < informacion.length; i++)
                    {
                        // Numbers arrive as text. With no matching plan the LEFT JOIN leaves slot
                        // 3 null.
                        informacion[i] = rs.getString(i + 1);
                    }
                }
            }
        }
        return informacion;
    }
}
