/*
 * Runs the free range report end to end: each test writes readings as CSV rows and a settings file
 * into a temporary folder, has the host application run the script, and reads the first sheet of
 * the written workbook back as text. A CSV row holds device, value name, a second name part such
 * as Sum or L1, whether the value is consumption, device-defined or a measurement, the unit, a
 * timestamp and the reading. Tests either run the script straight from the settings file through
 * report, or build the configuration items through items, change them and execute the script on
 * them.
 */
package de.com.jalrevia.freerange.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.janitza.pasw.configuration.spi.IConfigurationItem;
import de.janitza.pasw.configurationitems.ConfigurationItemOutputFile;
import de.janitza.pasw.configurationitems.ConfigurationItemValueList;
import de.janitza.pasw.configurationitems.spi.FileAction;
import de.janitza.pasw.configurationitems.spi.devicelist.IDeviceListConfigSubItem;
import de.janitza.pasw.database.DeviceInformation;
import de.janitza.pasw.device.core.value.api.tag.IDeviceTagFactory;
import de.janitza.pasw.host.HostApplication;
import de.janitza.pasw.scripting.gridvis.script.api.IGridVisScript;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.fluent.builder.ValueBuilder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class FreeRangeJalreViaTest {

    /**
     * The header text of a time range as the report writes it: start, a line break and a dash,
     * then end; range 2 starts where range 1 ends.
     */
    private static final String RANGE1 = "01.01.2026 00:00:00\r\n- 01.02.2026 00:00:00";
    private static final String RANGE2 = "01.02.2026 00:00:00\r\n- 01.03.2026 00:00:00";

    /**
     * JUnit gives each test its own folder, so the data, settings and workbook of one test never
     * reach another.
     */
    @TempDir
    Path m_Dir;

    private final IGridVisScript m_Script = HostApplication.findScript(HostApplication.SCRIPT);

    /**
     * Writes the settings the script reads: the sorting option, the two back-to-back ranges shown
     * in RANGE1 and RANGE2, out.xlsx in the temporary folder as output, and the given file action.
     * Each key is an item's name plus a field, as the items load them, so a key must match its
     * item's name exactly.
     */
    private Path settings(int sorting, String fileAction) throws Exception {
        Path settings = m_Dir.resolve("settings.properties");
        Files.writeString(settings, "Energyreprot.Options.Sorting=" + sorting + "\nTimerange1.Start=2026-01-01T00:00\n"
                + "Timerange1.End=2026-02-01T00:00\nTimerange2.Start=2026-02-01T00:00\nTimerange2.End=2026-03-01T00:00\n"
                + "OutputFile.Filename=" + m_Dir.resolve("out.xlsx") + "\nOutputFile.FileAction=" + fileAction + "\n");
        return settings;
    }

    /**
     * Each call overwrites energy.csv, so a test works on the rows of its last call only.
     */
    private HostApplication host(String... rows) throws Exception {
        Path data = m_Dir.resolve("energy.csv");
        Files.writeString(data, String.join("\n", rows));
        return new HostApplication(data);
    }

    /**
     * Uses the Overwrite settings and lets the host build the script's configuration items from
     * them, so that a test can change a selection before executing.
     */
    private List<IConfigurationItem> items(int sorting, HostApplication host) throws Exception {
        Properties settings = new Properties();
        settings.load(Files.newBufferedReader(settings(sorting, "Overwrite")));
        return host.createItems(m_Script, settings);
    }

    /** The index sheet's rows (numbers as written), and the number of charts as the last row. */
    private List<String> sheet() throws Exception {
        List<String> rows = new ArrayList<>();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new File(m_Dir.resolve("out.xlsx").toString()))) {
            XSSFSheet sheet = workbook.getSheetAt(0);
            for (Row row : sheet) {
                List<String> cells = new ArrayList<>();
                for (Cell cell : row) {
                    // Numbers pass through float so that a stored 0.3 prints as "0.3" and not with
                    // the long tail of its double; text cells are read as they are.
                    cells.add(cell.getCellType() == CellType.NUMERIC ? String.valueOf((float) cell.getNumericCellValue()) : cell.getStringCellValue());
                }
                // Only rows that exist in the file are listed, so an empty row between tables
                // shows as a jump in the row numbers.
                rows.add(row.getRowNum() + ": " + String.join(" | ", cells));
            }
            // A sheet without a drawing has no charts, so it counts as 0.
            rows.add("charts: " + (sheet.getDrawingPatriarch() == null ? 0 : sheet.getDrawingPatriarch().getCharts().size()));
        }
        return rows;
    }

    /**
     * Checks that the run reports out.xlsx as the file it wrote before reading that file.
     */
    private List<String> report(int sorting, String... rows) throws Exception {
        assertEquals(m_Dir.resolve("out.xlsx"), host(rows).run(m_Script, settings(sorting, "Overwrite")));
        return sheet();
    }

    @Test
    void writesOneTablePerUnitWithScaledValuesAndDifferences() throws Exception {
        // Main's range-1 readings add up to 120000 + 80000 Wh = 200 kWh against 150 kWh in range
        // 2; the difference is relative to range 1, (150 - 200) / 200 = -0.25, and Hall's is (65 -
        // 50) / 50 = 0.3. Wh and varh give two tables, each with its own header and chart, apart
        // by the empty row 3; under sorting 0 Hall comes before Main although Main's rows come
        // first in the data.
        List<String> sheet = report(0,
                "Main,Active energy,Sum,consumption,Wh,2026-01-10T00:00,120000",
                "Main,Active energy,Sum,consumption,Wh,2026-01-20T00:00,80000",
                "Main,Active energy,Sum,consumption,Wh,2026-02-10T00:00,150000",
                "Hall,Active energy,Sum,consumption,Wh,2026-01-15T00:00,50000",
                "Hall,Active energy,Sum,consumption,Wh,2026-02-15T00:00,65000",
                "Hall,Reactive energy,Sum,devicedefined,varh,2026-01-15T00:00,4000",
                "Hall,Reactive energy,Sum,devicedefined,varh,2026-02-15T00:00,5000");
        assertEquals(List.of(
                "0: Device: value | " + RANGE1 + " [kWh] | " + RANGE2 + " [kWh] | Difference",
                "1: Hall:\nActive energy Sum | 50.0 | 65.0 | 0.3",
                "2: Main:\nActive energy Sum | 200.0 | 150.0 | -0.25",
                "4: Device: value | " + RANGE1 + " [kvarh] | " + RANGE2 + " [kvarh] | Difference",
                "5: Hall:\nReactive energy Sum | 4.0 | 5.0 | 0.25",
                "charts: 2"), sheet);
        // ReWiProperties passes on these names of the script to the data export.
        assertEquals("Free range energy report", m_Script.getReWiProperties().getDisplayName());
        assertEquals("FreeRangeJalreVia", m_Script.getReWiProperties().getUniqueName());
    }

    /** 7 is no option of the panel; such a stored sorting falls back to device order. */
    @ParameterizedTest
    @CsvSource({"0, W X Y", "1, Y W X", "2, Y X W", "3, X Y W", "7, W X Y"})
    void sortsTheRowsOfAGroupByTheChosenOption(int sorting, String order) throws Exception {
        // In kWh, X goes from 0.1 to 0.25 (difference 1.5), Y from 0.3 to 0.6 (1.0) and W from 0.2
        // to 0.1 (-0.5); options 1 to 3 order the rows from the highest range-1 value, range-2
        // value or difference down, option 0 by device name.
        HostApplication.execute(m_Script, items(sorting, host(
                "X,Energy,Sum,consumption,Wh,2026-01-01T00:00,100", "X,Energy,Sum,consumption,Wh,2026-02-01T00:00,250",
                "Y,Energy,Sum,consumption,Wh,2026-01-01T00:00,300", "Y,Energy,Sum,consumption,Wh,2026-02-01T00:00,600",
                "W,Energy,Sum,consumption,Wh,2026-01-01T00:00,200", "W,Energy,Sum,consumption,Wh,2026-02-01T00:00,100")));
        // Rows 1 to 3 are the group's rows; character 3 of each, after the row number and colon,
        // is the device's one-letter name.
        assertEquals(order, String.join(" ", sheet().subList(1, 4).stream().map(row -> row.substring(3, 4)).toList()));
    }

    @Test
    void showsADashWhereARangeHasNoDataOrRangeOneIsZero() throws Exception {
        // A's only reading lies at the instant where range 1 ends and range 2 starts and counts
        // only in range 2; B's range-1 total is 0, so no relative difference is formed; C has
        // nothing in range 2. Each missing figure shows as a dash.
        List<String> sheet = report(0,
                "A,Energy,Sum,consumption,Wh,2026-02-01T00:00,100",
                "B,Energy,Sum,consumption,Wh,2026-01-01T00:00,0", "B,Energy,Sum,consumption,Wh,2026-02-01T00:00,100",
                "C,Energy,Sum,consumption,Wh,2026-01-01T00:00,100");
        assertEquals(List.of("1: A:\nEnergy Sum | - | 0.1 | -", "2: B:\nEnergy Sum | 0.0 | 0.1 | -", "3: C:\nEnergy Sum | 0.1 | - | -"),
                sheet.subList(1, 4));
    }

    @Test
    void writesOnlyTheHeaderTitlesWithoutValues() throws Exception {
        // A voltage is a measurement, so no table is written: the sheet keeps only the header row,
        // with empty unit brackets, and no chart.
        List<String> sheet = report(0, "A,Voltage,L1,measurement,V,2026-01-01T00:00,230");
        assertEquals(List.of("0: Device: value | " + RANGE1 + " [] | " + RANGE2 + " [] | Difference", "charts: 0"), sheet);
    }

    @Test
    void offersOnlyConsumptionAndDeviceDefinedValuesAndNoModifyAction() throws Exception {
        // Active energy is offered once although both A and B provide it, and the voltage
        // measurement is left out.
        List<IConfigurationItem> items = items(0, host(
                "A,Active energy,Sum,consumption,Wh,2026-01-01T00:00,1",
                "A,Heating,Meter,devicedefined,Wh,2026-01-01T00:00,1",
                "B,Active energy,Sum,consumption,Wh,2026-01-01T00:00,1",
                "B,Voltage,L1,measurement,V,2026-01-01T00:00,230"));
        assertEquals(List.of("Active energy", "Heating"),
                HostApplication.item(items, ConfigurationItemValueList.class).getValues().stream().map(IValue::getName).toList());

        // A stored Modify file action is read back as Overwrite.
        Properties modify = new Properties();
        modify.load(Files.newBufferedReader(settings(0, "Modify")));
        ConfigurationItemOutputFile output = HostApplication.item(items, ConfigurationItemOutputFile.class);
        output.load(modify::getProperty);
        assertEquals(FileAction.Overwrite, output.getFileAction().getValue());
    }

    @Test
    void expandsAnUntaggedValuePerProvidingDeviceAndKeepsADeviceTaggedValueOnce() throws Exception {
        // A and B provide Active energy, A and C Reactive energy.
        List<IConfigurationItem> items = items(0, host(
                "A,Active energy,Sum,consumption,Wh,2026-01-01T00:00,1000",
                "A,Reactive energy,Sum,consumption,varh,2026-01-01T00:00,2000",
                "B,Active energy,Sum,consumption,Wh,2026-01-01T00:00,3000",
                "C,Reactive energy,Sum,consumption,varh,2026-01-01T00:00,4000"));
        ConfigurationItemValueList values = HostApplication.item(items, ConfigurationItemValueList.class);
        IValue active = values.getValues().get(0);
        IValue reactive = values.getValues().get(1);
        // The test takes element 2 of the device list as device C.
        DeviceInformation deviceC = HostApplication.item(items, IDeviceListConfigSubItem.class).getElementsList().get(2).getDeviceInformation();
        // Active energy stays untagged, while Reactive energy is tagged with device C.
        values.setSelectedValues(List.of(active, ValueBuilder.of(reactive).tagged(new IDeviceTagFactory.Default().getInstance(deviceC)).build()));
        HostApplication.execute(m_Script, items);
        List<String> sheet = sheet();
        // The untagged value gives a row for each of A and B; the tagged one gives only C's row,
        // though A provides Reactive energy too. Rows 3 and 4 are the gap and the second header,
        // and every reading lies in range 1, so range 2 shows dashes.
        assertEquals(List.of("1: A:\nActive energy Sum | 1.0 | - | -", "2: B:\nActive energy Sum | 3.0 | - | -",
                "5: C:\nReactive energy Sum | 4.0 | - | -", "charts: 2"),
                List.of(sheet.get(1), sheet.get(2), sheet.get(4), sheet.get(5)));
    }
}
