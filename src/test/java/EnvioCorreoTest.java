/*
 * Checks the two file writers of EnvioCorreo in a JUnit temporary folder. generarArchivo is
 * expected to write one line per list item. generaExcel is expected to build an XLS sheet named
 * from the parameter map, with the header string as row 0 and each body string split on ';' into
 * cells of the rows below it.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import ElreDor.EnvioCorreo;

import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class EnvioCorreoTest
{
    @TempDir
    Path carpeta;
    
    @Test
    void generarArchivoEscribeUnaLineaPorElemento() throws Exception
    {
        Path archivo = carpeta.resolve("ips.txt");
        EnvioCorreo.generarArchivo(archivo.toString(), new ArrayList<>(Arrays.asList("10.0.0.1", "10.0.0.2")));
        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2"), Files.readAllLines(archivo, Charset.defaultCharset()));
    }
    
    @Test
    void generaExcelEscribeCabeceraYCuerpo() throws Exception
    {
        HashMap<String, String> parametros = new HashMap<>();
        parametros.put("nombrePestana", "Ip's a configurar");
        // The output path and the sheet name reach generaExcel only through this map, under these
        // two keys.
        parametros.put("rutaNombreArchivo", carpeta.resolve("reporte.xls").toString());
        // Header and body are lists of ';'-separated strings: one header row with two cells, and
        // two body rows.
        EnvioCorreo.generaExcel(parametros, new ArrayList<>(Arrays.asList("Punto;Plan")),
                                new ArrayList<>(Arrays.asList("login1;PLAN A", "login2;PLAN B")));
        try (HSSFWorkbook libro = new HSSFWorkbook(new FileInputStream(parametros.get("rutaNombreArchivo"))))
        {
            HSSFSheet hoja = libro.getSheetAt(0);
            assertEquals("Ip's a configurar", hoja.getSheetName());
            assertEquals("Punto", hoja.getRow(0).getCell(0).getStringCellValue());
            assertEquals("Plan", hoja.getRow(0).getCell(1).getStringCellValue());
            assertEquals("login1", hoja.getRow(1).getCell(0).getStringCellValue());
            assertEquals("PLAN B", hoja.getRow(2).getCell(1).getStringCellValue());
            // getLastRowNum is zero-based, so 2 means the header plus the two body rows.
            assertEquals(2, hoja.getLastRowNum());
        }
    }
}
