/*
 * Builds an Excel report that compares, for each measured value, the energy in two time ranges and
 * their relative change. The constructor stores both ranges scaled for the energy provider and as
 * printable labels. execute() then opens the template, reads both energies per value, and groups
 * the values by unit plus number format. It sorts each group by the configured option and hands
 * the groups to printIndexSheet(). That method writes every group as a table with its own chart
 * onto the first worksheet, putting the largest group at the top under the template header.
 */
package de.com.jalrevia.freerange.core;

import com.aspose.cells.Cell;
import com.aspose.cells.Cells;
import com.aspose.cells.Chart;
import com.aspose.cells.Color;
import com.aspose.cells.SeriesCollection;
import com.aspose.cells.Worksheet;

import de.com.jalrevia.freerange.core.conf.OptionsConfigurationItemImpl;
import de.janitza.dataexport.common.core.AsposeCellsReport;
import de.janitza.pasw.configurationitems.spi.FileAction;
import de.janitza.pasw.format.core.format.api.IFloatFormat;
import de.janitza.pasw.format.core.format.api.IFormatContext;
import de.janitza.pasw.format.core.format.api.factory.IFloatFormatFactory;
import de.janitza.pasw.format.core.format.api.specs.IPartFormatSpec;
import de.janitza.pasw.value.core.api.IValue;
import de.janitza.pasw.value.core.format.IValueFormatContextProvider;
import de.janitza.pasw.value.core.format.valuename.IValueNameFormatterFactory;
import de.janitza.pasw.value.core.format.valuename.Style;
import de.janitza.pasw.value.core.historical.api.provider.IHistoricalEnergyProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.netbeans.api.project.Project;
import org.openide.util.Lookup;

public class FreeRangeJalreViaExporter extends AsposeCellsReport {

    /**
     * Classpath resource opened by execute(); row 0 of its first sheet is the header that every
     * group table reuses.
     */
    private final String EXCEL_TEMPLATE = "/de/com/jalrevia/freerange/FreeRangeJalreVia.xlsx";//NOI18N 
    private final IHistoricalEnergyProvider m_EnergyProv;    
    private final IValueNameFormatterFactory m_FormatterFac;
    private final IValueFormatContextProvider m_ValueFormat;
    /**
     * Two-element {start, end} arrays in the provider's unit, passed unchanged to getEnergy().
     */
    private final long[] m_Timerange1;
    private final long[] m_Timerange2;
    /**
     * Header label built from the unscaled millisecond times, with the end on a second line after
     * "- ".
     */
    private final String m_Range1;
    private final String m_Range2;
    /**
     * First worksheet of the workbook; assigned in execute() and written by the print methods, so
     * it is null until execute() runs.
     */
    Worksheet m_Index;
    /**
     * Only its sorting setting is read, in sortPositions().
     */
    private final OptionsConfigurationItemImpl m_Options;

    
    
    
    
    /**
     * The four times are epoch milliseconds. They are kept scaled for queries and formatted for
     * labels; for example, 1000 ms is stored as 1000000000.
     */
    public FreeRangeJalreViaExporter(IHistoricalEnergyProvider energyProv, Project currentProject, IValueFormatContextProvider vFormatCtxPro, IValueNameFormatterFactory vNameFac, String exportFile, FileAction fileAction, OptionsConfigurationItemImpl cfgOptions, long time1Start, long time1End, long time2Start, long time2End) {
        super(currentProject, exportFile, fileAction);
        this.m_EnergyProv = energyProv;        
        // These fields are not declared here, so they belong to the report base class and are set
        // again after super().
        m_OutputFilename = exportFile;
        m_FormatterFac = vNameFac;
        m_ValueFormat = vFormatCtxPro;
        m_FileAction = fileAction;
        m_Options = cfgOptions;

        // Used only for the range labels, in the JVM's default time zone;
        // DateFormat.format(Object) treats the long argument as milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");//NOI18N 
        // milliseconds are scaled to the provider's time unit
        m_Timerange1 = new long[]{time1Start * 1000000, time1End * 1000000};
        m_Timerange2 = new long[]{time2Start * 1000000, time2End * 1000000};
        m_Range1 = sdf.format(time1Start) + "\r\n" + "- " + sdf.format(time1End);//NOI18N
        m_Range2 = sdf.format(time2Start) + "\r\n" + "- " + sdf.format(time2End);//NOI18N
    }
    
    
    
    
    /**
     * Entry point; the workbook is opened first, filled, then closed. If an exception is thrown
     * before closeWorkbook() is reached, the workbook is never closed.
     */
    public void execute(List<IValue> values) throws Exception {
        openWorkbook(EXCEL_TEMPLATE, false, true);  
        m_Index = m_Workbook.getWorksheets().get(0);
        // With a null or empty list only the three header labels are written, without a unit and
        // with no chart.
        if (values != null && values.size() > 0) {
            Map<String, List<SheetDataHolder>> groupedSheets = new HashMap<>();
            for (IValue val : values) {
                IFormatContext ctx = m_ValueFormat.forValue(val);
                Util.useKiloOrPresetFixed(ctx);
                String formatStr = Util.getFormatString(ctx);
                ctx.lookup(IPartFormatSpec.class).ifPresent(
                        x -> {
                            x.setValuePartVisible(false);
                            x.setPostfixPartVisible(true);
                        });
                // Looked up from the global Lookup on every iteration, so each value gets a float
                // format bound to its own context.
                IFloatFormatFactory floatFormatFac = Lookup.getDefault().lookup(IFloatFormatFactory.class);
                IFloatFormat floatFormat = floatFormatFac.forContext(ctx);
                // only the unit postfix is visible, so this yields the unit text
                String valueUnit = floatFormat.format(123.45f);//NOI18N 
                // Values sharing unit "U" and format "F" get key "U_F" and end up in one table and
                // chart; a different format string with the same unit starts a separate group.
                String key = valueUnit + '_' + formatStr;
                List<SheetDataHolder> list = groupedSheets.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    groupedSheets.put(key, list);
                }
                SheetDataHolder sdh = new SheetDataHolder();
                sdh.m_DeviceName = Util.lookupDeviceName(val);
                sdh.m_ValueName = m_FormatterFac.forValue(Style.Long).format(val);
                sdh.m_ValueType = m_FormatterFac.forType(Style.Long).format(val);
                // Concatenated without separators (device, then value name, then type);
                // ComparatorByDevice sorts on it and the other comparators use it to break ties.
                sdh.m_DeviceSort = sdh.m_DeviceName.concat(sdh.m_ValueName.concat(sdh.m_ValueType));
                // Each holder owns its own number-format style, later merged over the row shading
                // in the value columns.
                sdh.m_CellStyle = new com.aspose.cells.Style();
                sdh.m_CellStyle.setCustom(formatStr);//NOI18N 
                sdh.m_CellStyle.setHorizontalAlignment(8);
                sdh.m_ValueUnit = valueUnit;
                sdh.m_FloatFormat = floatFormat;
                float energy1 = m_EnergyProv.getEnergy(val, m_Timerange1[0], m_Timerange1[1]);
                float energy2 = m_EnergyProv.getEnergy(val, m_Timerange2[0], m_Timerange2[1]);
                // A NaN energy is stored as 0 with a flag, so comparators see a number and
                // printing shows "-" instead.
                if (Float.isNaN(energy1)) {
                    sdh.m_NaNValue1 = true;
                    sdh.m_Value1 = 0f;
                } else {
                    sdh.m_NaNValue1 = false;
                    sdh.m_Value1 = energy1;
                }
                if (Float.isNaN(energy2)) {
                    sdh.m_NaNValue2 = true;
                    sdh.m_Value2 = 0f;
                } else {
                    sdh.m_NaNValue2 = false;
                    sdh.m_Value2 = energy2;
                }
                // Relative change, e.g. 200 then 250 gives (250-200)/200 = 0.25, shown as 25% by
                // the "0%" cell format. A missing value or a first value of 0 or below gives NaN,
                // which avoids dividing by zero or by a negative base.
                if (sdh.m_NaNValue1 == true || sdh.m_NaNValue2 == true || sdh.m_Value1 <= 0f) {
                    sdh.m_Difference = Float.NaN;
                } else {
                    sdh.m_Difference = (sdh.m_Value2 - sdh.m_Value1) / sdh.m_Value1;
                }
                list.add(sdh);
            }
            // Groups are sorted independently; the order of the groups themselves comes from
            // HashMap iteration and is not sorted.
            for (List<SheetDataHolder> group : groupedSheets.values()) {
                sortPositions(group);
            }
            printIndexSheet(groupedSheets);
        } else {
            Cells cells = m_Index.getCells();
            cells.get(0, 1).setValue(Bundle.Spreadsheet_TitleTimerange("", m_Range1));//NOI18N
            cells.get(0, 2).setValue(Bundle.Spreadsheet_TitleTimerange("", m_Range2));//NOI18N
            cells.get(0, 3).setValue(Bundle.Spreadsheet_TitleDiff());
        }
        // Called on both branches, after the sheet is complete.
        closeWorkbook(true);
    }
    
    
    
    
    /**
     * Option values 0 to 3 pick device, range 1, range 2 or difference order; any other value
     * falls back to device order.
     */
    private void sortPositions(List<SheetDataHolder> sheets) {
        switch (m_Options.getSorting().getValue()) {
            case 0:
                Collections.sort(sheets, new ComparatorByDevice());
                break;
            case 1:
                Collections.sort(sheets, new ComparatorByTimerange1());
                break;
            case 2:
                Collections.sort(sheets, new ComparatorByTimerange2());
                break;
            case 3:
                Collections.sort(sheets, new ComparatorByDifference());
                break;
            default:
                Collections.sort(sheets, new ComparatorByDevice());
        }
    }
    
    
    
    
    /**
     * Ascending, case-sensitive String order of the combined device, name and type text.
     */
    class ComparatorByDevice implements Comparator<SheetDataHolder> {        
        @Override
        public int compare(SheetDataHolder first, SheetDataHolder second) {
            return first.m_DeviceSort.compareTo(second.m_DeviceSort);
        }
    }

    
    
    
    /**
     * Descending by the first range energy; equal energies fall back to device order. Missing
     * values were stored as 0, so they sort among the zeros.
     */
    class ComparatorByTimerange1 implements Comparator<SheetDataHolder> {        
        @Override
        public int compare(SheetDataHolder first, SheetDataHolder second) {
            if (first.m_Value1 < second.m_Value1) {
                return 1;
            }
            if (first.m_Value1 > second.m_Value1) {
                return -1;
            }
            return first.m_DeviceSort.compareTo(second.m_DeviceSort);
        }
    }
    

    
    
    /**
     * Same as the range 1 order but on the second range energy.
     */
    class ComparatorByTimerange2 implements Comparator<SheetDataHolder> {        
        @Override
        public int compare(SheetDataHolder first, SheetDataHolder second) {
            if (first.m_Value2 < second.m_Value2) {
                return 1;
            }
            if (first.m_Value2 > second.m_Value2) {
                return -1;
            }
            return first.m_DeviceSort.compareTo(second.m_DeviceSort);
        }
    }
    
    
    
    
    /**
     * Descending by difference with every NaN difference placed last; NaN entries are ordered by
     * device among themselves.
     */
    class ComparatorByDifference implements Comparator<SheetDataHolder> {        
        @Override
        public int compare(SheetDataHolder first, SheetDataHolder second) {
            if (Float.isNaN(first.m_Difference) && Float.isNaN(second.m_Difference)) {
                return first.m_DeviceSort.compareTo(second.m_DeviceSort);
            }
            if (Float.isNaN(first.m_Difference)) {
                return 1;
            }
            if (Float.isNaN(second.m_Difference)) {
                return -1;
            }
            if (first.m_Difference < second.m_Difference) {
                return 1;
            }
            if (first.m_Difference > second.m_Difference) {
                return -1;
            }
            return first.m_DeviceSort.compareTo(second.m_DeviceSort);
        }
    }
    
    

    
    /**
     * Per-value row data built in execute() and read by the comparators and printIndexGroup().
     */
    private class SheetDataHolder {

        private com.aspose.cells.Style m_CellStyle;
        private String m_ValueUnit;
        private String m_DeviceName;
        private String m_ValueName;
        private String m_ValueType;
        private String m_DeviceSort;
        private float m_Value1;
        private float m_Value2;
        private boolean m_NaNValue1;
        private boolean m_NaNValue2;
        private float m_Difference;
        private IFloatFormat m_FloatFormat;
    }
    
    
    
    
    /**
     * Picks the group with the most entries. On a size tie the first one met in HashMap order
     * wins, because the comparison is strictly greater. It clears the template below the header
     * row and all charts, then writes the main group at row 0 and the others below it.
     */
    private void printIndexSheet(Map<String, List<SheetDataHolder>> groupedSheets) throws Exception {
        List<SheetDataHolder> mainGroup = null;
        // Only a fallback name; execute() passes a non-empty map of non-empty lists, so a real
        // group is always chosen.
        String mainGroupKey = "EMPTY";//NOI18N
        int mainGroupCount = 0;
        for (String key : groupedSheets.keySet()) {
            int size = groupedSheets.get(key).size();
            if (size > mainGroupCount) {
                mainGroup = groupedSheets.get(key);
                mainGroupKey = key;
                mainGroupCount = size;
            }
        }
        while (m_Index.getCells().getRows().getCount() > 1) {
            m_Index.getCells().getRows().removeAt(1);
        }
        while (m_Index.getCharts().getCount() > 0) {
            m_Index.getCharts().removeAt(0);
        }
        int count = printIndexGroup(mainGroup, false, 0);
        for (String key : groupedSheets.keySet()) {
            if (!key.equals(mainGroupKey)) {
                // Adding 2 to the last written row leaves one blank row before the next header; a
                // main group of 3 ends at row 3, so the next header goes at row 5.
                count+= 2;
                count = printIndexGroup(groupedSheets.get(key), true, count);
            }
        }
    }

    
    
    
    /**
     * Returns the 0-based index of the last data row written, or headerRow when the group is null.
     * The group must not be empty because its first entry supplies the unit for the header.
     */
    private int printIndexGroup(List<SheetDataHolder> group, boolean printHeader, int headerRow) throws Exception {
        if (printHeader) {
            Cells cells = m_Index.getCells();
            // Copies the template header row 0 so later groups get the same header look; the main
            // group skips this and writes into row 0 itself.
            cells.copyRow(cells, 0, headerRow);
        }
        int row = headerRow;
        if (group != null) {
            Cells cells = m_Index.getCells();
            SheetDataHolder s = group.get(0);
            cells.get(headerRow, 1).setValue(Bundle.Spreadsheet_TitleTimerange(s.m_ValueUnit, m_Range1));//NOI18N
            cells.get(headerRow, 2).setValue(Bundle.Spreadsheet_TitleTimerange(s.m_ValueUnit, m_Range2));//NOI18N
            cells.get(headerRow, 3).setValue(Bundle.Spreadsheet_TitleDiff());
            com.aspose.cells.Style percentageFormat = new com.aspose.cells.Style();
            percentageFormat.setCustom("0%");//NOI18N
            percentageFormat.setHorizontalAlignment(8);
            int col = 0;
            for (SheetDataHolder sdh : group) {
                row++;
                col++;
                if (m_Index.getCells().getRows().getCount() < row) {
                    cells.insertRow(row);
                }
                com.aspose.cells.Style style = new com.aspose.cells.Style();
                style.setPattern(1);
                style.getFont().setColor(Color.getBlack());
                style.getFont().setName("Arial");//NOI18N 
                style.getFont().setSize(10);
                // col counts data rows from 1, so odd rows get the lighter grey and even rows the
                // darker one.
                style.setForegroundColor(col % 2 == 1 ? Color.fromArgb(217, 217, 217) : Color.fromArgb(183, 183, 183));
                style.setTextWrapped(true);
                Cell cell = cells.get(row, 0);
                cell.setStyle(style);
                cell.setValue(String.format("%s:%n%s %s", sdh.m_DeviceName, sdh.m_ValueName, sdh.m_ValueType));//NOI18N
                cell = cells.get(row, 1);
                cell.setStyle(style);
                // The shaded style is set first and the holder's number format is then merged over
                // it, so both apply.
                cell.setStyle(sdh.m_CellStyle, true);
                if (sdh.m_NaNValue1 == false) {
                    // Scaled by the same float format that produced the header unit, so the number
                    // matches that unit.
                    cell.setValue(sdh.m_FloatFormat.scaleValue(sdh.m_Value1));
                } else {
                    cell.setValue("-");//NOI18N 
                }
                cell = cells.get(row, 2);
                cell.setStyle(style);
                cell.setStyle(sdh.m_CellStyle, true);
                if (sdh.m_NaNValue2 == false) {
                    cell.setValue(sdh.m_FloatFormat.scaleValue(sdh.m_Value2));
                } else {
                    cell.setValue("-");//NOI18N 
                }
                cell = cells.get(row, 3);
                cell.setStyle(style);
                cell.setStyle(percentageFormat, true);
                // Same condition that produced a non-NaN m_Difference, so "-" appears exactly when
                // no difference exists.
                if (sdh.m_NaNValue1 == false && sdh.m_NaNValue2 == false && sdh.m_Value1 > 0f) {   
                    cell.setValue(sdh.m_Difference);
                } else {
                    cell.setValue("-");//NOI18N 
                }
            }
            // Chart anchored from the header row, column 5, to the row below the last data row,
            // column 17, next to its table.
            int chartIndex = m_Index.getCharts().add(6, headerRow, 5, row + 1, 17);
            Chart chart = m_Index.getCharts().get(chartIndex);
            chart.getCategoryAxis().setPlotOrderReversed(true);
            chart.getCategoryAxis().setCategoryType(1);
            chart.getCategoryAxis().setTickLabelSpacing(1);
            chart.getCategoryAxis().getTickLabels().setRotationAngle(0);
            chart.getCategoryAxis().setTickLabelPosition(2);
            chart.getCategoryAxis().getTickLabels().getFont().setSize(6);
            chart.getPlotArea().getArea().setForegroundColor(Color.getWhite());
            SeriesCollection series = chart.getNSeries();
            // Data rows are 0-based headerRow+1 to row, which are Excel rows headerRow+2 to row+1.
            // With headerRow 5 and three entries this gives "B7:B9", named by header cell B6.
            series.add("B" + (headerRow + 2) + ":B" + (row + 1), true);//NOI18N 
            series.get(0).setName("=B" + (headerRow + 1));//NOI18N 
            series.get(0).getArea().setForegroundColor(Color.fromArgb(180,0,0));
            series.add("C" + (headerRow + 2) + ":C" + (row + 1), true);//NOI18N 
            series.get(1).setName("=C" + (headerRow + 1));//NOI18N 
            series.get(1).getArea().setForegroundColor(Color.fromArgb(39,106,137));
            // Category labels are the device and value texts from column A of the same rows.
            series.setCategoryData("A" + (headerRow + 2) + ":A" + (row + 1));//NOI18N 
            chart.calculate();
        }
        return row;
    }
    
    
}
