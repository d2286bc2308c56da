/* Working replacement for the com.aspose.cells library, which no registry here serves: only the members this module calls, on Apache POI. */
package com.aspose.cells;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xddf.usermodel.XDDFShapeProperties;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSource;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/** The series of a chart, each over a range such as "B2:B4" of the chart's worksheet. */
public class SeriesCollection {

    private final List<Series> m_Series = new ArrayList<>();
    private String m_CategoryData;

    /** Adds a series over a column (vertical) range and returns its index. */
    public int add(String area, boolean isVertical) {
        m_Series.add(new Series(area));
        return m_Series.size() - 1;
    }

    public Series get(int index) {
        return m_Series.get(index);
    }

    /** The range of the category names, such as "A2:A4". */
    public void setCategoryData(String area) {
        m_CategoryData = area;
    }

    void addTo(XSSFSheet sheet, XDDFBarChartData data) {
        XDDFDataSource<String> categories = XDDFDataSourcesFactory.fromStringCellRange(sheet, CellRangeAddress.valueOf(m_CategoryData));
        for (Series series : m_Series) {
            XDDFChartData.Series added = data.addSeries(categories,
                    XDDFDataSourcesFactory.fromNumericCellRange(sheet, CellRangeAddress.valueOf(series.m_Area)));
            if (series.m_Name != null && series.m_Name.startsWith("=")) {
                CellReference cell = new CellReference(series.m_Name.substring(1));
                CellReference name = new CellReference(sheet.getSheetName(), cell.getRow(), cell.getCol(), true, true);
                added.setTitle(sheet.getRow(cell.getRow()).getCell(cell.getCol()).getStringCellValue(), name);
            } else if (series.m_Name != null) {
                added.setTitle(series.m_Name, null);
            }
            if (series.m_Fill.fill() != null) {
                XDDFShapeProperties shape = new XDDFShapeProperties();
                shape.setFillProperties(series.m_Fill.fill());
                added.setShapeProperties(shape);
            }
        }
    }

    public static class Series {

        private final String m_Area;
        private final Chart.Area m_Fill = new Chart.Area();
        private String m_Name;

        private Series(String area) {
            m_Area = area;
        }

        /** The name, or a reference to the cell that holds it, such as "=B1". */
        public void setName(String name) {
            m_Name = name;
        }

        public Chart.Area getArea() {
            return m_Fill;
        }
    }
}
