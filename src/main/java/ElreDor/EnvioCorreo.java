/*
 * Sends an HTML mail with file attachments over SMTP through JavaMail and writes a list of strings
 * to a text file line by line. It also writes a one-sheet .xls workbook with Apache POI from
 * semicolon-separated strings. The three static methods share no state and can be called in any
 * order. The IP configuration flow first calls generaExcel for each report, then envioCorreo with
 * the report paths as attachments.
 */
package ElreDor;

import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;

public class EnvioCorreo {
    /*
        Método que envía un correo. 
        @String      : from.
        @ArrayList   : alias .
        @String      : asunto del correo.
        @String      : Contenido del correo.
        @HashMap     : Nombre y ruta de cada archivo adjunto.
        @return boolean
    */
    public static boolean envioCorreo(String from, ArrayList<String> to, String subject, String text,HashMap <String,String> adjunto){
        // Starts true and turns false only on a MessagingException, which covers bad addresses and
        // send failures; other exceptions are not caught here.
        boolean envioCorreo = true;
        System.out.println("----------Inicia: Envio de correo------");
        Properties propiedades = new Properties();
        propiedades.setProperty("mail.transport.protocol", "smtp");
        propiedades.setProperty("mail.host", "smtp.correo.example");
        propiedades.setProperty("mail.smtp.starttls.enable", "true");
        // Session.getDefaultInstance returns the shared default session; once it exists, the
        // properties built by later calls are ignored.
        Session sesion = Session.getDefaultInstance(propiedades);
        try {
            MimeMessage mensaje = new MimeMessage(sesion);
            mensaje.setFrom(new InternetAddress(from));
            // Each alias becomes one TO recipient; an address that cannot be parsed throws
            // AddressException, a MessagingException, so the method returns false.
            for (String para:to) {
                  mensaje.addRecipient(Message.RecipientType.TO, new InternetAddress(para));
            }
            mensaje.setSubject(subject);
            BodyPart cuerpoMensaje = new MimeBodyPart();
            cuerpoMensaje.setContent(text, "text/html; charset=utf-8");
            // A mixed multipart: the HTML body first, then one part per attachment.
            Multipart multipart = new MimeMultipart("mixed");
            multipart.addBodyPart(cuerpoMensaje);
            
            // Each map key is the file name shown in the mail, and each value is the path the
            // content is read from.
            for (String nombreAdjunto:adjunto.keySet()) {
                MimeBodyPart adjuntoMensaje = new MimeBodyPart();
                DataSource fuente = new FileDataSource(adjunto.get(nombreAdjunto));
                adjuntoMensaje.setDataHandler(new DataHandler(fuente));
                adjuntoMensaje.setFileName(nombreAdjunto);
                multipart.addBodyPart(adjuntoMensaje);
            }
           
            mensaje.setContent(multipart);
            
            Transport.send(mensaje, mensaje.getAllRecipients());
            System.out.println("-------Fin: correo enviado ------------");
       }
       catch (MessagingException e) {
          envioCorreo = false;
          System.out.println(e.getMessage());
       }
       return envioCorreo;
    }
    
    
    /*
        Método que genera un archivo. 
        @String      : rutaDestino.
        @ArrayList   : file .
    */
    public static void generarArchivo(String rutaDestino,ArrayList<String> file)throws Exception {
        FileWriter fichero = null;
        PrintWriter pw = null;
        try {
            // Creates or overwrites the file at rutaDestino; each list element becomes one line.
            fichero = new FileWriter(rutaDestino);
            pw = new PrintWriter(fichero);
             for (int i = 0; i < file.size(); i++)
                pw.println(file.get(i));
        } catch (Exception e) {
            // The error is printed and thrown again, so the caller knows the file was not written.
            System.out.println(e.getMessage());
            throw e;
        } finally {
            // A failure while closing is only printed, so it never replaces an exception thrown by
            // the write.
            try {
                if (null != fichero) {
                    fichero.close();
                }
            } catch (Exception e2) {
                System.out.println(e2.getMessage());
            }
        }
    }
    
    /*
        Método que genera un excel. 
        @HashMap <String,String> : Una hash con la info que contendrá el excel.
        @ArrayList <String> : La cabecera del excel.
        @ArrayList <String> : Las lineas del excel.
    */
    public static void generaExcel(HashMap <String,String> parametros,ArrayList <String> headExcel,ArrayList <String> bodyExcel) throws IOException {
        try {
            
            System.out.println("Generando excel......");
            // Header cells get a grey solid fill, thin borders and a 12-point black font.
            HSSFWorkbook workbook = new HSSFWorkbook();
            HSSFCellStyle styleRow = workbook.createCellStyle();
            styleRow.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
            styleRow.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            styleRow.setBorderBottom(BorderStyle.THIN);
            styleRow.setBorderLeft(BorderStyle.THIN);
            styleRow.setBorderRight(BorderStyle.THIN);
            styleRow.setBorderTop(BorderStyle.THIN);            
            HSSFFont fontRow = workbook.createFont();
            fontRow.setColor(IndexedColors.BLACK.getIndex());
            fontRow.setFontHeightInPoints((short)12);
            styleRow.setFont(fontRow);
            // The tab name comes from nombrePestana and the output path from rutaNombreArchivo, so
            // both keys must be set.
            HSSFSheet sheet = workbook.createSheet(parametros.get("nombrePestana"));
                
            // Each header string becomes one row, split on ';' into cells; String.split drops
            // trailing empty fields, so a closing ';' adds no cell.
            for(int countHead=0;countHead < headExcel.size();countHead++) {
                HSSFRow rowHead = sheet.createRow(countHead);
                // Row height is in twentieths of a point: 350 is 17.5 points, and the 300 used for
                // body rows is 15 points.
                rowHead.setHeight((short)350);
                String[] arrayHead = headExcel.get(countHead).split(";");
                
                for(int countArrayHead=0;countArrayHead<arrayHead.length;countArrayHead++) {
                    HSSFCell cell = rowHead.createCell(countArrayHead);
                    cell.setCellValue(arrayHead[countArrayHead]);
                    cell.setCellStyle(styleRow);
                }
            }
            sheet.autoSizeColumn(0);
            // A new style for body cells: white fill, thin borders, 10-point font; header cells
            // keep the first style.
            styleRow = workbook.createCellStyle();
            styleRow.setFillForegroundColor(IndexedColors.WHITE.getIndex());
            styleRow.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            styleRow.setBorderBottom(BorderStyle.THIN);
            styleRow.setBorderLeft(BorderStyle.THIN);
            styleRow.setBorderRight(BorderStyle.THIN);
            styleRow.setBorderTop(BorderStyle.THIN); 
            fontRow = workbook.createFont();
            fontRow.setColor(IndexedColors.BLACK.getIndex());
            fontRow.setFontHeightInPoints((short)10);
            styleRow.setFont(fontRow);
            for(int countBody=0;countBody < bodyExcel.size();countBody++) {
                // Body rows start at row 1, so exactly one header line is expected; a second
                // header row would be replaced by the first body line.
                HSSFRow rowBody = sheet.createRow(countBody+1);
                rowBody.setHeight((short)300);
                // Empty fields in the middle of a line become empty cells, keeping later values in
                // their columns.
                String[] arrayBody = bodyExcel.get(countBody).split(";");
                for(int countArrayBody=0;countArrayBody < arrayBody.length;countArrayBody++) {
                    sheet.autoSizeColumn(countArrayBody);
                    HSSFCell cell = rowBody.createCell(countArrayBody);
                    cell.setCellValue(arrayBody[countArrayBody]);
                    cell.setCellStyle(styleRow);
                }
            }
            // The stream is closed even if write fails; IOException is printed and thrown again.
            try (FileOutputStream fileOut = new FileOutputStream(parametros.get("rutaNombreArchivo"))) {
                workbook.write(fileOut);
            }
            System.out.println("Excel generado con exito...!");
        }catch (IOException ex){
            System.out.println(ex);
            throw ex;
        }
    }
}
