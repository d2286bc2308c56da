/* Working replacement for the com.aspose.cells library, which no registry here serves: only the members this module calls, on Apache POI. */
package com.aspose.cells;

import org.apache.poi.ss.usermodel.CellCopyPolicy;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/** The cells of a worksheet, by 0-based row and column. */
public class Cells {

    private final Workbook m_Workbook;
    private final XSSFSheet m_Sheet;
    private final RowCollection m_Rows = new RowCollection();

    Cells(Workbook workbook, XSSFSheet sheet) {
        m_Workbook = workbook;
        m_Sheet = sheet;
    }

    public Cell get(int row, int column) {
        XSSFRow poiRow = row(row);
        return new Cell(m_Workbook, poiRow.getCell(column) != null ? poiRow.getCell(column) : poiRow.createCell(column));
    }

    public RowCollection getRows() {
        return m_Rows;
    }

    /** Copies a row's values and styles over the row destRow of these cells. */
    public void copyRow(Cells source, int sourceRow, int destRow) {
        XSSFRow from = source.m_Sheet.getRow(sourceRow);
        if (from != null) {
            row(destRow).copyRowFrom(from, new CellCopyPolicy());
        }
    }

    /** Inserts an empty row at index, moving the rows from there one down. */
    public void insertRow(int index) {
        if (index <= m_Sheet.getLastRowNum()) {
            m_Sheet.shiftRows(index, m_Sheet.getLastRowNum(), 1);
        }
        m_Sheet.createRow(index);
    }

    private XSSFRow row(int index) {
        return m_Sheet.getRow(index) != null ? m_Sheet.getRow(index) : m_Sheet.createRow(index);
    }

    public class RowCollection {

        /** One more than the last row's index: the rows up to the last one that is used. */
        public int getCount() {
            return m_Sheet.getLastRowNum() + 1;
        }

        /** Removes the row at index, moving the rows below it one up. */
        public void removeAt(int index) {
            int last = m_Sheet.getLastRowNum();
            if (m_Sheet.getRow(index) != null) {
                m_Sheet.removeRow(m_Sheet.getRow(index));
            }
            if (index < last) {
                m_Sheet.shiftRows(index + 1, last, -1);
            }
        }
    }
}
