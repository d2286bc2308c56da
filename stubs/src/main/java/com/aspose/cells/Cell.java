/* Working replacement for the com.aspose.cells library, which no registry here serves: only the members this module calls, on Apache POI. */
package com.aspose.cells;

import org.apache.poi.xssf.usermodel.XSSFCell;

public class Cell {

    private final Workbook m_Workbook;
    private final XSSFCell m_Cell;

    Cell(Workbook workbook, XSSFCell cell) {
        m_Workbook = workbook;
        m_Cell = cell;
    }

    /** A number is stored as a number, anything else as its text. */
    public void setValue(Object value) {
        if (value instanceof Number) {
            m_Cell.setCellValue(((Number) value).doubleValue());
        } else {
            m_Cell.setCellValue(String.valueOf(value));
        }
    }

    /** Gives the cell the style's settings in place of its style. */
    public void setStyle(Style style) {
        setStyle(style, false);
    }

    /** Gives the cell the style's settings, on top of its own style where merge is set. */
    public void setStyle(Style style, boolean merge) {
        m_Cell.setCellStyle(m_Workbook.style(m_Cell.getCellStyle(), style, merge));
    }
}
