package de.com.jalrevia.core;

import com.aspose.cells.Cell;
import com.aspose.cells.Cells;
import com.aspose.cells.Chart;
import com.aspose.cells.Color;
import com.aspose.cells.SeriesCollection;
import com.aspose.cells.Worksheet;

import de.com.jalrevia.core.conf.OptionsConfigurationItemImpl;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.netbeans.api.project.Project;
import org.openide.util.Lookup;

/**
 * Exports the monthly energy values of the previous and the current year to an
 * Excel workbook.
 *
 */
public class YearlyJalreViaExporter extends AsposeCellsReport {

        private static final String EXCEL_TEMPLATE = "/de/com/jalrevia/YearlyJalreVia.xlsx";
        private static final String TEMPLATE_DEVICE_SHEET = "Template";
        private static final String INDEX_SHEET = "Index";
        private final IHistoricalEnergyProvider m_EnergyProv;
        private final IValueNameFormatterFactory m_FormatterFac;
        private final IValueFormatContextProvider m_ValueFormat;
        private final OptionsConfigurationItemImpl m_Options;
        /**
         * Stay null until execute sets them. translateSheet with a unit, printSheet and
         * printIndexGroup all dereference them.
         */
        private Integer m_CurrYear = null;
        private Integer m_LastYear = null;

        /**
         * Constructor for YearlyJalreViaExporter.
         *
         * @param energyProv a IHistoricalEnergyProvider object.
         * @param project a {@link org.netbeans.api.project.Project} object.
         * @param output a {@link java.lang.String} object.
         * @param vFormatCtxPro a IValueFormatContextProvider object.
         * @param vNameFac a IValueNameFormatterFactory object.
         * @param cfgOptions a OptionsConfigurationItemImpl object.
         * @param fileAction a FileAction object.
         */
        public YearlyJalreViaExporter(IHistoricalEnergyProvider energyProv, Project project, String output, IValueFormatContextProvider vFormatCtxPro,
                                          IValueNameFormatterFactory vNameFac, OptionsConfigurationItemImpl cfgOptions, FileAction fileAction) {
                super(project, output, fileAction);
                this.m_EnergyProv = energyProv;
                this.m_OutputFilename = output;
                this.m_FormatterFac = vNameFac;
                this.m_ValueFormat = vFormatCtxPro;
                this.m_FileAction = fileAction;
                this.m_Options = cfgOptions;
        }

        /**
         * <p>formatDeviceValue.</p>
         *
         * @param val a IValue object.
         * @return a {@link java.lang.String} object.
         */
        protected String formatDeviceValue(IValue val) {
                // The result is stored in B4 and later compared with it to recognise existing
                // sheets. Changing the style here stops older sheets from being found.
                return m_FormatterFac.forValueType(Style.Long, Style.Long).format(val);
        }

        /**
         * generates a start-end combination (nanosecond based) of a month in the
         * current or the previous year
         *
         * @param month - 0 is January
         * @param yearBefore if true, the month is taken for the previous year
         * instead of the current one
         */
        protected long[] generateTimerange(int month, boolean yearBefore) {
                Calendar cal = new GregorianCalendar();

                //Start time: first day of month at 0:00:00:000
                cal.set(Calendar.HOUR_OF_DAY, 0);
                int year = cal.get(Calendar.YEAR);
                if (yearBefore) {
                        year--;
                }
                // Month is zero-based as in Calendar, so 11 is December. The year comes from the
                // clock at each call, and month boundaries follow the default time zone.
                cal.set(year, month, 1, 0, 0, 0);
                cal.set(Calendar.MILLISECOND, 0);
                Date dateStart = cal.getTime();
                // Milliseconds times 1,000,000 give nanoseconds, e.g. 1,000 ms becomes
                // 1,000,000,000 ns. A long holds such values until the year 2262.
                long startNS = dateStart.getTime() * 1000 * 1000;

                //End time: last day of month at 23:59:59:999
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                // Evaluated after year and month are set, so February yields 29 in a leap year and
                // 28 otherwise.
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                cal.set(Calendar.HOUR, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                cal.set(Calendar.MILLISECOND, 999);
                Date dateEnd = cal.getTime();
                long endNS = dateEnd.getTime() * 1000 * 1000;

                return new long[]{startNS, endNS};
        }

        /**
         * <p>translateSheet.</p>
         *
         * @param sheet a Worksheet object.
         */
        protected void translateSheet(Worksheet sheet) {
                // Passing null leaves B5 and C5 untouched. This matters because the year fields
                // are still null when execute translates the template.
                translateSheet(sheet, null);
        }

        /**
         * <p>translateSheet.</p>
         *
         * @param sheet a Worksheet object.
         * @param valueUnit the unit used in the year column titles, or null to leave them unchanged
         */
        protected void translateSheet(Worksheet sheet, String valueUnit) {
                if (sheet != null) {
                        Cells cells = sheet.getCells();

                        cells.get("A1").setValue(Bundle.Spreadsheet_Headline());
                        cells.get("A3").setValue(Bundle.Spreadsheet_Device());
                        cells.get("A4").setValue(Bundle.Spreadsheet_Value());
                        cells.get("A5").setValue(Bundle.Spreadsheet_Month());
                        cells.get("A18").setValue(Bundle.Spreadsheet_Sum());
                        if (valueUnit != null) {
                                cells.get("B5").setValue(Bundle.Spreadsheet_TitleLastYear(valueUnit, m_LastYear.toString()));
                                cells.get("C5").setValue(Bundle.Spreadsheet_TitleThisYear(valueUnit, m_CurrYear.toString()));
                        }
                        cells.get("D5").setValue(Bundle.Spreadsheet_TitleDiff());
                }
        }

        /**
         * Executes this exporter
         *
         * @param values a list of {@link de.janitza.pasw.value.core.api.IValue} objects.
         * @throws java.lang.Exception
         */
        public void execute(List<IValue> values) throws Exception {
                openWorkbook(EXCEL_TEMPLATE, false, true);

                // Translate template sheet so it's cloned clean
                translateSheet(this.m_Workbook.getWorksheets().get(TEMPLATE_DEVICE_SHEET));

                // initial start
                Calendar cal = new GregorianCalendar();
                // Must be set before any device sheet is printed, since the column titles use both
                // years.
                m_CurrYear = cal.get(Calendar.YEAR);
                m_LastYear = m_CurrYear - 1;

                Map<String, List<SheetDataHolder>> groupedSheets = new HashMap<String, List<SheetDataHolder>>();

                // print entries
                if (values != null && values.size() > 0) {
                        // add worksheets for each value
                        createWorkSheetsForIValues(values, groupedSheets);

                        //now that worksheets are created, delete all sheets which are not in
                        // the list of values and exist already because they were created
                        // with a previous call
                        deleteObsoleteWorksheets(groupedSheets);

                        int sheetIndex = prepareSort();

                        // write index sheet
                        printIndexSheet(groupedSheets, sheetIndex);
                } else {
                        //nothing to print, no sheet
                        this.m_Workbook.getWorksheets().removeAt(TEMPLATE_DEVICE_SHEET);

                        // print the legend
                        Cells worksheetCells = this.m_Workbook.getWorksheets().get(INDEX_SHEET).getCells();

                        worksheetCells.get(0, 1).setValue(Bundle.Spreadsheet_TitleLastYear("", m_LastYear.toString()));
                        worksheetCells.get(0, 2).setValue(Bundle.Spreadsheet_TitleThisYear("", m_CurrYear.toString()));
                        worksheetCells.get(0, 3).setValue(Bundle.Spreadsheet_TitleDiff());
                }

                closeWorkbook(true);
        }

        // prints one sheet per value and groups the sheets by unit and format string
        private void createWorkSheetsForIValues(List<IValue> values, Map<String, List<SheetDataHolder>> groupedSheets) throws Exception {
                for (IValue val : values) {
                        Logger.getLogger(YearlyJalreViaExporter.class.getName()).log(Level.FINE, "IValue: {0}", new Object[]{val});

                        IFormatContext ctx = m_ValueFormat.forValue(val);
                        Util.useKiloOrPresetFixed(ctx);
                        String formatStr = Util.getFormatString(ctx);

                        // The format string above is read before this, while the value part is
                        // still visible. With only the postfix visible, formatting the sample
                        // number below yields just the unit text.
                        ctx.lookup(IPartFormatSpec.class).ifPresent(x -> {
                                x.setValuePartVisible(false);
                                x.setPostfixPartVisible(true);
                        });

                        IFloatFormatFactory floatFormatFac = Lookup.getDefault().lookup(IFloatFormatFactory.class);
                        IFloatFormat floatFormat = floatFormatFac.forContext(ctx);
                        String valueUnit = floatFormat.format(123.45f);

                        SheetDataHolder sdh = new SheetDataHolder();
                        sdh.m_CellStyle = new com.aspose.cells.Style();
                        sdh.m_CellStyle.setCustom(formatStr);
                        sdh.m_CellStyle.setHorizontalAlignment(8);

                        sdh.m_ValueUnit = valueUnit;
                        sdh.m_DeviceValue = formatDeviceValue(val);
                        sdh.m_FloatFormat = floatFormat;
                        sdh.m_FormatStr = formatStr;

                        // Values with the same unit and format string share one index table and
                        // one chart.
                        String key = valueUnit + "_" + formatStr;

                        List<SheetDataHolder> list = groupedSheets.get(key);
                        if (list == null) {
                                list = new ArrayList<SheetDataHolder>();
                                groupedSheets.put(key, list);
                        }
                        list.add(sdh);

                        printSheet(val, sdh);

                        // Must run after printSheet, because the comparators read the sums,
                        // difference and sort key that printSheet and createSheet fill in. The
                        // group list is resorted after each added value.
                        sortPositions(list);
                }
        }

        // This function will choose the correct comparator for sorting according to options
        /**
         * <p>sortPositions.</p>
         *
         * @param sheets a {@link java.util.List} object.
         */
        public void sortPositions(List<SheetDataHolder> sheets) {
                // 0 = By Device
                // 1 = By Previous Year
                // 2 = By Current Year
                // 3 = By Difference
                switch ((Integer) this.m_Options.getSorting().getValue()) {
                        case 0: {
                                Collections.sort(sheets, new ComparatorByDevice());
                                break;
                        }
                        case 1: {
                                Collections.sort(sheets, new ComparatorByPreviousYear());
                                break;
                        }
                        case 2: {
                                Collections.sort(sheets, new ComparatorByCurrentYear());
                                break;
                        }
                        case 3: {
                                Collections.sort(sheets, new ComparatorByDifference());
                                break;
                        }
                        default: {
                                // Unknown sorting options fall back to device order.
                                Collections.sort(sheets, new ComparatorByDevice());
                                break;
                        }
                }
        }

        // Compare by Device
        class ComparatorByDevice implements Comparator<SheetDataHolder> {

                @Override
                public int compare(SheetDataHolder first, SheetDataHolder second) {
                        return first.m_DeviceSort.compareTo(second.m_DeviceSort);
                }
        }

        //Compare by Previous Year
        class ComparatorByPreviousYear implements Comparator<SheetDataHolder> {

                @Override
                public int compare(SheetDataHolder first, SheetDataHolder second) {
                        //Second first = Descending: Second higher than first
                        if (first.m_PreviousYear < second.m_PreviousYear) {
                                return 1;
                        }
                        if (first.m_PreviousYear > second.m_PreviousYear) {
                                return -1;
                        }
                        return first.m_DeviceSort.compareTo(second.m_DeviceSort);
                }
        }

        //Compare by Current Year
        class ComparatorByCurrentYear implements Comparator<SheetDataHolder> {

                @Override
                public int compare(SheetDataHolder first, SheetDataHolder second) {
                        //Second first = Descending: Second higher than first
                        if (first.m_CurrentYear < second.m_CurrentYear) {
                                return 1;
                        }
                        if (first.m_CurrentYear > second.m_CurrentYear) {
                                return -1;
                        }
                        return first.m_DeviceSort.compareTo(second.m_DeviceSort);
                }
        }

        //Compare by Difference
        class ComparatorByDifference implements Comparator<SheetDataHolder> {

                @Override
                public int compare(SheetDataHolder first, SheetDataHolder second) {
                        //Values with a difference of "-" are sorted after
                        //values with a real difference (empty values hold NaN here).
                        //This will also provide the secondary sort between empty values:
                        //Empty values sorted by device.
                        int result = Float.compare(second.m_DifferenceValue, first.m_DifferenceValue);
                        if (result == 0) {
                                return first.m_DeviceSort.compareTo(second.m_DeviceSort);
                        } else if (first.m_Difference.equals("-")) {
                                result = 1;
                        } else if (second.m_Difference.equals("-")) {
                                result = -1;
                        }
                        return result;
                }
        }

        //Move the index sheet to the first tab, followed by all sheets that are no device sheets
        private int prepareSort() {

                // The index goes first, followed by the sheets that are not device sheets. The
                // returned position is where the device sheets begin.
                Worksheet index = this.m_Workbook.getWorksheets().get(INDEX_SHEET);
                index.moveTo(0);
                int sheetIndex = 1;

                for (int i = 1; i < this.m_Workbook.getWorksheets().getCount(); i++) {
                        Worksheet sheet = this.m_Workbook.getWorksheets().get(i);
                        Cells cells = sheet.getCells();

                        // Sheets without the headline in A1 are not device sheets and are moved
                        // forward, keeping their relative order.
                        if (!cells.get("A1").getStringValue().equals(Bundle.Spreadsheet_Headline())) {
                                sheet.moveTo(sheetIndex++);
                        }

                }

                return sheetIndex;
        }

        private void deleteObsoleteWorksheets(Map<String, List<SheetDataHolder>> groupedSheets) {
                // delete sheets which are no longer in the list of sheets.
                boolean keepWorksheet = true;
                // The count is taken once and each pass consumes one sheet. After a removal the
                // index is not advanced, because the next sheet shifts into the freed position.
                int remainingSheets = this.m_Workbook.getWorksheets().getCount();
                int currentSheetIndex = 0;
                while (remainingSheets > 0) {
                        Worksheet sheet = this.m_Workbook.getWorksheets().get(currentSheetIndex);
                        Cells cells = sheet.getCells();
                        keepWorksheet = false;

                        // Only sheets with the translated headline in A1 count as device sheets.
                        // This includes the template sheet, which execute translated earlier, so
                        // it is kept only if its metadata cells match a value.
                        if (cells.get("A1").getStringValue().equals(Bundle.Spreadsheet_Headline())) {

                                String valueUnit = cells.get("B2").getStringValue();
                                String formatStr = cells.get("C2").getStringValue();
                                String devName = cells.get("B3").getStringValue();
                                String devValue = cells.get("B4").getStringValue();

                                // Rebuilds the same unit/format key that
                                // createWorkSheetsForIValues used, from the metadata printSheet
                                // wrote into B2 and C2.
                                String key = valueUnit + "_" + formatStr;
                                List<SheetDataHolder> list = groupedSheets.get(key);
                                if (list != null) {
                                        for (SheetDataHolder sdh : list) {
                                                if (sdh.m_DeviceName.equals(devName) && sdh.m_DeviceValue.equals(devValue)) {
                                                        keepWorksheet = true;
                                                        break;
                                                }
                                        }
                                }

                                if (!keepWorksheet) {
                                        this.m_Workbook.getWorksheets().removeAt(sheet.getIndex());
                                        Logger.getLogger(YearlyJalreViaExporter.class.getName()).log(Level.FINE, "Removed Sheet \"{0}\" for device {1}, value {2}", new Object[]{sheet.getName(), devName, devValue});

                                } else {
                                        currentSheetIndex++;
                                }
                        } else {
                                currentSheetIndex++;
                        }
                        remainingSheets--;
                }
        }

        /**
         * Fills one device sheet with metadata, the monthly values of both years, the sum styles,
         * the difference and a chart.
         */
        private void printSheet(IValue val, SheetDataHolder sdh) throws Exception {
                Worksheet sheet = createSheet(val, sdh);

                // print the legend
                translateSheet(sheet, sdh.m_ValueUnit);

                // print the metadata
                Cells cells = sheet.getCells();

                cells.get("B2").setValue(sdh.m_ValueUnit);
                cells.get("C2").setValue(sdh.m_FormatStr);
                cells.get("B3").setValue(sdh.m_DeviceName);
                cells.get("B4").setValue(sdh.m_DeviceValue);

                cells.get("B5").setValue(Bundle.Spreadsheet_TitleLastYear(sdh.m_ValueUnit, m_LastYear.toString()));
                cells.get("C5").setValue(Bundle.Spreadsheet_TitleThisYear(sdh.m_ValueUnit, m_CurrYear.toString()));

                // cycle through each year, and through each month in each year
                long tr[];
                for (int j = 0; j <= 1; j++) {
                        // Zero-based rows 5 + i are Excel rows 6 to 17, matching the chart ranges
                        // B6:B17 and C6:C17. Column 1 is B (previous year) and column 2 is C
                        // (current year).
                        for (int i = 0; i < 12; i++) {

                                //Again: This loop applies both to the previous and the current year.
                                //So i : 0 - 11 refers first to January - December of the previous
                                //and second for the current year.
                                //The variable j (0-1) determines which year we're processing
                                tr = generateTimerange(i, j == 0);

                                double energy = m_EnergyProv.getEnergyDouble(val, tr[0], tr[1]);

                                Logger.getLogger(YearlyJalreViaExporter.class.getName()).log(Level.FINE, "*** Energy unscaled: {0}", energy);

                                // write monthly value
                                Cell cell = cells.get(5 + i, j == 0 ? 1 : 2);
                                cell.setStyle(sdh.m_CellStyle, true);
                                // Months without data show "-" and add nothing to the yearly sums.
                                if (!Double.isNaN(energy)) {
                                        Float scaledValue = sdh.m_FloatFormat.scaleValue((float) energy);
                                        Logger.getLogger(YearlyJalreViaExporter.class.getName()).log(Level.FINE, "*** Energy scaled: {0}", scaledValue);
                                        cell.setValue(scaledValue);
                                        if (j == 0) {
                                                sdh.m_PreviousYear += scaledValue;
                                        } else {
                                                sdh.m_CurrentYear += scaledValue;
                                        }
                                } else {
                                        cell.setValue("-");
                                }
                        }
                }
                // A percentage is shown only when both sums are nonzero numbers. For example, 200
                // previous and 250 current give 0.25, shown as 25% in the default locale.
                // Otherwise the difference is "-".
                if (!(sdh.m_PreviousYear == 0) && !(sdh.m_CurrentYear == 0) && !Float.isNaN(sdh.m_PreviousYear) && !Float.isNaN(sdh.m_CurrentYear)) {
                        float percent = (sdh.m_CurrentYear - sdh.m_PreviousYear) / sdh.m_PreviousYear;
                        sdh.m_Difference = NumberFormat.getPercentInstance().format(percent);
                        sdh.m_DifferenceValue = percent;

                } else {
                        sdh.m_Difference = "-";
                }
                //Format the sums according to the style of the line above
                Cell cell = cells.get(17, 1);
                cell.setStyle(sdh.m_CellStyle, true);
                cell = cells.get(17, 2);
                cell.setStyle(sdh.m_CellStyle, true);
                // delete existing charts
                while (sheet.getCharts().getCount() > 0) {
                        sheet.getCharts().removeAt(0);
                }
                // print the diagram
                int chartIndex = sheet.getCharts().add(6, 4, 5, 18, 14);
                Chart chart = sheet.getCharts().get(chartIndex);
                //Reverse months: December ==> January
                chart.getCategoryAxis().setPlotOrderReversed(true);
                chart.getCategoryAxis().setCategoryType(1);
                chart.getCategoryAxis().setTickLabelSpacing(1);
                chart.getCategoryAxis().getTickLabels().setRotationAngle(0);
                chart.getCategoryAxis().setTickLabelPosition(2);
                //Add background color
                chart.getPlotArea().getArea().setForegroundColor(Color.getWhite());
                SeriesCollection series = chart.getNSeries();
                // add previous year data
                series.add("B6:B17", true);
                // The series names refer to the title cells, so the legend shows the translated
                // year titles.
                series.get(0).setName("=B5");
                series.get(0).getArea().setForegroundColor(Color.fromArgb(180, 0, 0));

                // add current year data
                series.add("C6:C17", true);
                series.get(1).setName("=C5");
                series.get(1).getArea().setForegroundColor(Color.fromArgb(39, 106, 137));

                // add x-axis labels
                series.setCategoryData("A6:A17");

                // make diagram update itself
                chart.calculate();
        }

        /**
         * Builds a name of the form device_value_type and returns either a reused sheet or a newly
         * cloned one. The chosen sheet name is recorded in sdh.
         */
        private Worksheet createSheet(IValue val, SheetDataHolder sdh) throws Exception {
                String devName = Util.lookupDeviceName(val);
                String valName = m_FormatterFac.forValue(Style.Long).format(val);
                String valType = m_FormatterFac.forType(Style.Long).format(val);

                /*
                 The following characters should be removed or replaced from the sheet name
                 because they are also illegal in Windows file names:
                 : (colon)
                 \ (backslash)
                 / (slash)
                 ? (question mark)
                 * (asterisk)
                 [ ]
                 */
                valName = removeIllegalWorbookNames(valName);
                valType = removeIllegalWorbookNames(valType);

                sdh.m_DeviceName = devName;
                // The sort key uses the cleaned but untruncated names, so the shortening below
                // does not change the sort order.
                sdh.m_DeviceSort = sdh.m_DeviceName.concat(valName.concat(valType));

                devName = removeIllegalWorbookNames(devName);
                if (devName.length() > 9) {
                        devName = devName.substring(0, 9).trim();
                }

                if (valType.length() > 12) {
                        valType = valType.substring(0, 12).trim();
                }

                // Keeps the sheet name within Excel's 31-character limit. With a 9-character
                // device name and a 12-character type, the value name gets at most 7, giving
                // 9+1+7+1+12 = 30 characters.
                if (valName.length() > (28 - devName.length() - valType.length())) {
                        valName = valName.substring(0, (28 - devName.length() - valType.length())).trim();
                }
                String name = devName
                        + "_"
                        + valName
                        + "_" + valType;

                // In Modify mode an existing sheet for the same device and value is reused under
                // its current name instead of being cloned.
                if (this.m_FileAction == FileAction.Modify) {
                        for (int k = 0; k < this.m_Workbook.getWorksheets().getCount(); k++) {
                                Worksheet sheet = this.m_Workbook.getWorksheets().get(k);

                                if (isDeviceValueSheet(sheet, val)) {
                                        sdh.m_SheetName = sheet.getName();
                                        return sheet;
                                }
                        }

                }
                // make sure sheet title is not used yet
                if (this.m_Workbook.getWorksheets().get(name) != null) {
                        for (int k = 1; k < 100; k++) {
                                // The base is cut to 28 characters so that "#" plus a two-digit
                                // counter still fits in 31.
                                String temp = name.substring(0, Math.min(name.length(), 28)) + "#" + k;
                                if (this.m_Workbook.getWorksheets().get(temp) == null) {
                                        name = temp;
                                        break;
                                }
                                // Only reached when all 99 suffixed names are already taken.
                                if (k == 99) {
                                        throw new Exception(Bundle.Spreadsheet_SheetNames());
                                }
                        }
                }

                // clone template
                int newSheetIndex = 0;

                // Without a template sheet in the workbook, the template is taken from the bundled
                // template file again.
                if (this.m_Workbook.getWorksheets().get(TEMPLATE_DEVICE_SHEET) == null) {
                        openWorkbook(EXCEL_TEMPLATE, false, false);
                        newSheetIndex = this.m_Workbook.getWorksheets().add(this.m_Template.getWorksheets().get(TEMPLATE_DEVICE_SHEET));
                        translateSheet(this.m_Workbook.getWorksheets().get(TEMPLATE_DEVICE_SHEET));
                } else {
                        newSheetIndex = this.m_Workbook.getWorksheets().addCopy(TEMPLATE_DEVICE_SHEET);
                }

                //Give the new tab the value combination as name
                Worksheet newSheet = this.m_Workbook.getWorksheets().get(newSheetIndex);
                newSheet.setName(name);
                newSheet.setVisible(true);

                sdh.m_SheetName = name;

                return newSheet;
        }

        /**
         * Strips : \ / ? * [ and ], e.g. "L1/L2 [A]" becomes "L1L2 A".
         */
        public static String removeIllegalWorbookNames(String text) {
                String regex = "[:\\\\/?*\\[\\]]";
                return text.replaceAll(regex, "");
        }

        // test whether the given worksheet belongs to one of the values selected
        private boolean isDeviceValueSheet(Worksheet sheet, IValue val) {
                Cells cells = sheet.getCells();

                // Matches the device name and value text that printSheet wrote to B3 and B4.
                // Objects.equals tolerates an empty cell.
                return Objects.equals(cells.get("B3").getValue(), Util.lookupDeviceName(val))
                        && Objects.equals(cells.get("B4").getValue(), formatDeviceValue(val));
        }

        /**
         * Rebuilds the index sheet with one table and one chart per unit/format group, starting
         * with the largest group.
         */
        private void printIndexSheet(Map<String, List<SheetDataHolder>> groupedSheets, int sheetIndex) throws Exception {
                Worksheet index = this.m_Workbook.getWorksheets().get(INDEX_SHEET);

                // delete all rows
                while (index.getCells().getRows().getCount() > 1) {
                        index.getCells().getRows().removeAt(1);
                }

                // delete all charts
                while (index.getCharts().getCount() > 0) {
                        index.getCharts().removeAt(0);
                }

                // Find the group that contains the most values and print those first.
                List<SheetDataHolder> mainGroup = null;
                String mainGroupKey = null;
                int mainGroupCount = 0;
                // Ties keep the first group found. HashMap order is unspecified, so which of two
                // equally large groups comes first can vary.
                for (String key : groupedSheets.keySet()) {
                        int size = groupedSheets.get(key).size();
                        if (size > mainGroupCount) {
                                mainGroup = groupedSheets.get(key);
                                mainGroupKey = key;
                                mainGroupCount = size;
                        }
                }

                int count = 0;
                if (mainGroup != null) {
                        // Print all groups to one sheet, separated by one empty row.
                        count = printIndexGroup(mainGroup, index, false, 0, sheetIndex);
                        sheetIndex += mainGroup.size();
                }

                for (String key : groupedSheets.keySet()) {
                        if (!key.equals(mainGroupKey)) {
                                // Leaves one empty row: the next header goes two rows below the
                                // last data row returned.
                                count += 2;
                                count = printIndexGroup(groupedSheets.get(key), index, true, count, sheetIndex);
                                sheetIndex += groupedSheets.get(key).size();
                        }
                }
        }

        /**
         * Writes one group starting at headerRow and returns the last row written. The group is
         * never empty, because it is created together with its first entry.
         */
        private int printIndexGroup(List<SheetDataHolder> group, Worksheet sheet, boolean printHeader, int headerRow, int sheetIndex) throws Exception {
                // copy title row
                if (printHeader) {
                        Cells cells = sheet.getCells();
                        // Copies row 0, including its format, as the header of a further group.
                        cells.copyRow(cells, 0, headerRow); //copies the first row into headerRow
                }

                // print table
                Cells cells = sheet.getCells();
                Cell cell;

                //Print the title 
                SheetDataHolder headerData = group.get(0); //Header unit and format string are the same for all values in the group
                cells.get(headerRow, 1).setValue(Bundle.Spreadsheet_TitleLastYear(headerData.m_ValueUnit, m_LastYear.toString()));
                cells.get(headerRow, 2).setValue(Bundle.Spreadsheet_TitleThisYear(headerData.m_ValueUnit, m_CurrYear.toString()));
                cells.get(headerRow, 3).setValue(Bundle.Spreadsheet_TitleDiff()); //Print the difference percentage

                //Format for percantage cells
                com.aspose.cells.Style percentageFormat = new com.aspose.cells.Style();
                percentageFormat.setCustom("0%");
                percentageFormat.setHorizontalAlignment(8);

                com.aspose.cells.Style style;

                int row = headerRow;
                int col = 0;

                Iterator<SheetDataHolder> it = group.iterator();
                while (it.hasNext()) {
                        SheetDataHolder sdh = it.next();
                        row++;
                        // col counts rows within this group, so each group starts with the lighter
                        // gray and then alternates.
                        col++;
                        Worksheet deviceValueSheet = this.m_Workbook.getWorksheets().get(sdh.m_SheetName);
                        // The device sheets follow the index in the order of its tables.
                        deviceValueSheet.moveTo(sheetIndex++);
                        //Create a line for the index item if the sheet has not enough lines
                        if (sheet.getCells().getRows().getCount() < row) {
                                cells.insertRow(row);
                        }

                        // print name
                        style = new com.aspose.cells.Style();
                        style.setPattern(1);
                        style.getFont().setColor(Color.getBlack());
                        style.getFont().setName("Arial");
                        style.getFont().setSize(10);
                        style.setForegroundColor(col % 2 == 1 ? Color.fromArgb(217, 217, 217) : Color.fromArgb(183, 183, 183));
                        style.setTextWrapped(true);
                        style.setHorizontalAlignment(7);

                        //Print the DeviceName and value into one cell
                        cell = cells.get(row, 0);
                        cell.setValue(String.format("%s:%n%s", sdh.m_DeviceName, sdh.m_DeviceValue));

                        // set hyperlink
                        String hyperlink = "'" + sdh.m_SheetName + "'!A1";

                        Util.setCellHyperlink(sheet, cell, hyperlink);
                        cell.setStyle(style);

                        // print values
                        style.setCustom("#0.00");
                        // Reuses the row's fill and font for the value cells, adding a two-decimal
                        // number format.
                        style.setHorizontalAlignment(8);

                        //Print each value in the given column 
                        cell = cells.get(row, 1);
                        cell.setStyle(style);
                        cell.setValue(sdh.m_PreviousYear);

                        cell = cells.get(row, 2);
                        cell.setStyle(style);
                        cell.setValue(sdh.m_CurrentYear);

                        // print the difference between current and previous year
                        style.setCustom("");
                        style.setNumber(49); //built-in text format
                        cell = cells.get(row, 3);
                        cell.setStyle(style);
                        cell.setValue(sdh.m_Difference);
                }

                // print diagram
                int chartIndex = sheet.getCharts().add(6, headerRow, 5, row + 1, 13);
                Chart chart = sheet.getCharts().get(chartIndex);

                //Reverse order of categories
                chart.getCategoryAxis().setPlotOrderReversed(true);
                chart.getCategoryAxis().setCategoryType(0);
                chart.getCategoryAxis().setTickLabelSpacing(1);
                chart.getCategoryAxis().getTickLabels().setRotationAngle(0);
                chart.getCategoryAxis().setTickLabelPosition(2);
                chart.getCategoryAxis().getTickLabels().getFont().setSize(6);
                //Add background color
                chart.getPlotArea().getArea().setForegroundColor(Color.getWhite());

                SeriesCollection series = chart.getNSeries();

                //The header is in the 1-based row headerRow + 1, the data starts in the row below
                final int rangeStart = headerRow + 1;
                // headerRow is zero-based. For headerRow 0 and three values, row ends at 3, giving
                // B2:B4, with the series name in B1.
                final String range = "B" + (rangeStart + 1) + ":B" + (row + 1); //col = "B"

                // add previous year data
                series.add(range, true);
                series.get(0).setName("=B" + rangeStart);
                series.get(0).getArea().setForegroundColor(Color.fromArgb(180, 0, 0));

                final String range2 = "C" + (rangeStart + 1) + ":C" + (row + 1); //col = "C"
                // add current year data
                series.add(range2, true);
                series.get(1).setName("=C" + rangeStart); //col = "C"
                series.get(1).getArea().setForegroundColor(Color.fromArgb(39, 106, 137));

                final String range3 = "A" + (rangeStart + 1) + ":A" + (row + 1); //col = "A"
                // add x-axis labels
                series.setCategoryData(range3);

                // make diagram update itself
                chart.calculate();
                return row;
        }

        /**
         * Metadata and totals of one device sheet. The sums are scaled monthly values, and
         * m_Difference is either a percentage text or "-", m_DifferenceValue its number or NaN.
         */
        private class SheetDataHolder {

                private com.aspose.cells.Style m_CellStyle;
                private String m_ValueUnit;
                private String m_SheetName;
                private String m_DeviceName;
                private String m_DeviceSort;
                private String m_DeviceValue;
                private String m_FormatStr;
                private float m_PreviousYear;
                private float m_CurrentYear;
                private String m_Difference;
                private float m_DifferenceValue = Float.NaN;
                private IFloatFormat m_FloatFormat;
        }
}
