/* Working replacement for the com.aspose.cells library, which no registry here serves: only the members this module calls, on Apache POI. */
package com.aspose.cells;

import org.apache.poi.xssf.usermodel.XSSFSheet;

public class Worksheet {

    private final Cells m_Cells;
    private final Chart.ChartCollection m_Charts;

    Worksheet(Workbook workbook, XSSFSheet sheet) {
        m_Cells = new Cells(workbook, sheet);
        m_Charts = new Chart.ChartCollection(sheet);
    }

    public Cells getCells() {
        return m_Cells;
    }

    public Chart.ChartCollection getCharts() {
        return m_Charts;
    }
}
