/*
 * Builds MySQL JDBC connections from a DatosConexionBD and supplies two fixed sets of connection
 * settings that are written into the class itself.
 */
package ConexionBD;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConexionBD_2 
{
    public static int timeout = 2000;
    public static boolean existearchivo = true;
    public static boolean conectado=false;  
   
    
    public static Connection obtenerConexionBaseMySql(DatosConexionBD con) throws SQLException,
			ClassNotFoundException
	{
    	try {
    		// A missing driver class is only printed and not rethrown, so getConnection below then
    		// fails with an SQLException if no registered driver accepts the URL.
    		Class.forName("com.mysql.jdbc.Driver");
    	} catch(ClassNotFoundException e) {
    		e.printStackTrace();
    	}
		
		 Connection conexion = DriverManager.getConnection(("jdbc:mysql://" +  con.obtenerHost() +
            "/" + con.obtenerNombreBaseDatos()), con.obtenerUsuario(), con
            .obtenerPasswd() );
		
		return conexion;
	}
    
    
   
  

   	 /**
   	  * Returns settings built from constants; nothing is read from a file or the environment,
   	  * despite the declared exceptions.
   	  */
   	 public  static DatosConexionBD obtenerDatosConexionSit() throws IOException, Exception {
      	 
      	 String username = "usuario_scripts";
         String password = "<DB_PASSWORD>";
         String hostname = "db-sit.example";
         String database = "basedatos";
         
    	  
          
          return new DatosConexionBD (hostname, database, username, password); 
    }
   	 
   	 /**
   	  * Same as the method above, for another host and database.
   	  */
   	 public  static DatosConexionBD obtenerDatosConexionLchiang() throws IOException, Exception {
       	 
       	 String username = "usuario_app";
          String password = "<DB_PASSWORD>";
          String hostname = "172.24.4.201";
          String database = "cliente-production";
          
     	  
           
           return new DatosConexionBD (hostname, database, username, password); 
     }
   
    
  
        
   
}
