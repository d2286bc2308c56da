/* Working replacement for the com.aspose.cells library, which no registry here serves: only the members this module calls, on Apache POI. */
package com.aspose.cells;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * A workbook. It is saved by the file name's extension: .xlsx directly, .xls and .pdf through
 * LibreOffice (soffice), which converts the written .xlsx.
 */
public class Workbook {

    private final XSSFWorkbook m_Poi;
    private final WorksheetCollection m_Worksheets = new WorksheetCollection();
    private final Map<String, XSSFCellStyle> m_Styles = new HashMap<>();

    public Workbook(InputStream in) throws IOException {
        // Only an .xlsx stream opens in this stub, through POI's XSSFWorkbook; Aspose.Cells also
        // detects and opens .xls and other formats.
        m_Poi = new XSSFWorkbook(in);
        for (int i = 0; i < m_Poi.getNumberOfSheets(); i++) {
            m_Worksheets.m_Sheets.add(new Worksheet(this, m_Poi.getSheetAt(i)));
        }
    }

    public Workbook(String path) throws IOException {
        this(Files.newInputStream(Path.of(path)));
    }

    public WorksheetCollection getWorksheets() {
        return m_Worksheets;
    }

    public void save(String path) throws IOException, InterruptedException {
        Path target = Path.of(path).toAbsolutePath();
        String name = target.getFileName().toString();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (Worksheet sheet : m_Worksheets.m_Sheets) {
            sheet.getCharts().render();
        }
        if (extension.equals("xlsx")) {
            write(target);
        } else if (extension.equals("xls") || extension.equals("pdf")) {
            Path dir = Files.createTempDirectory("workbook");
            String base = name.substring(0, name.lastIndexOf('.'));
            write(dir.resolve(base + ".xlsx"));
            convert(dir, base + ".xlsx", extension);
            Files.move(dir.resolve(base + "." + extension), target, StandardCopyOption.REPLACE_EXISTING);
        } else {
            // Other extensions throw in this stub, while Aspose.Cells also saves by extension to
            // formats such as CSV, HTML and ODS.
            throw new IOException("Cannot save a workbook as ." + extension + ": " + path);
        }
    }

    private void write(Path file) throws IOException {
        try (OutputStream out = Files.newOutputStream(file)) {
            m_Poi.write(out);
        }
    }

    private static void convert(Path dir, String file, String extension) throws IOException, InterruptedException {
        Process soffice;
        try {
            soffice = new ProcessBuilder("soffice", "--headless", "--convert-to", extension, "--outdir", dir.toString(), file)
                    .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("soffice.log").toFile()).start();
        } catch (IOException e) {
            throw new IOException("Saving ." + extension + " needs LibreOffice (soffice), which is not installed", e);
        }
        if (soffice.waitFor() != 0 || !Files.exists(dir.resolve(file.replaceAll("xlsx$", extension)))) {
            throw new IOException("LibreOffice could not convert the workbook to ." + extension + ": "
                    + Files.readString(dir.resolve("soffice.log")));
        }
    }

    XSSFWorkbook poi() {
        return m_Poi;
    }

    /**
     * A POI style with the given style's settings, on top of base's where merge is set; the same
     * settings give the same style.
     */
    XSSFCellStyle style(XSSFCellStyle base, Style style, boolean merge) {
        String key = (merge ? base.getIndex() : -1) + "|" + style.describe();
        return m_Styles.computeIfAbsent(key, k -> {
            XSSFCellStyle created = m_Poi.createCellStyle();
            if (merge) {
                created.cloneStyleFrom(base);
            }
            style.applyTo(m_Poi, created);
            return created;
        });
    }

    public static class WorksheetCollection {

        private final List<Worksheet> m_Sheets = new ArrayList<>();

        public Worksheet get(int index) {
            return m_Sheets.get(index);
        }
    }
}
