/* Working replacement for the com.aspose.cells library, which no registry here serves: only the members this module calls, on Apache POI. */
package com.aspose.cells;

import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** A cell style; only what was set on it is applied to a cell. */
public class Style {

    /** The horizontal alignment that the module sets: right, as numbers are shown. */
    private static final int ALIGN_RIGHT = 8;
    /** The fill pattern that the module sets: solid in the foreground colour. */
    private static final int PATTERN_SOLID = 1;

    private String m_Custom;
    private Integer m_HorizontalAlignment;
    private Integer m_Pattern;
    private Color m_ForegroundColor;
    private Boolean m_TextWrapped;
    private Font m_Font;

    /** The number format, such as "0.00" or "0%". */
    public void setCustom(String format) {
        m_Custom = format;
    }

    public void setHorizontalAlignment(int alignment) {
        m_HorizontalAlignment = alignment;
    }

    public void setPattern(int pattern) {
        m_Pattern = pattern;
    }

    public void setForegroundColor(Color color) {
        m_ForegroundColor = color;
    }

    public void setTextWrapped(boolean wrapped) {
        m_TextWrapped = wrapped;
    }

    public Font getFont() {
        if (m_Font == null) {
            m_Font = new Font();
        }
        return m_Font;
    }

    /** Tells what was set, so that equal settings share one style in the workbook. */
    String describe() {
        return m_Custom + "|" + m_HorizontalAlignment + "|" + m_Pattern + "|" + m_ForegroundColor + "|" + m_TextWrapped
                + "|" + (m_Font == null ? null : m_Font.m_Name + "|" + m_Font.m_Size + "|" + m_Font.m_Color);
    }

    /** Writes what was set onto the POI style. */
    void applyTo(XSSFWorkbook workbook, XSSFCellStyle target) {
        if (m_Custom != null) {
            target.setDataFormat(workbook.createDataFormat().getFormat(m_Custom));
        }
        if (m_HorizontalAlignment != null) {
            target.setAlignment(m_HorizontalAlignment == ALIGN_RIGHT ? HorizontalAlignment.RIGHT : HorizontalAlignment.GENERAL);
        }
        if (m_Pattern != null) {
            target.setFillPattern(m_Pattern == PATTERN_SOLID ? FillPatternType.SOLID_FOREGROUND : FillPatternType.NO_FILL);
        }
        if (m_ForegroundColor != null) {
            target.setFillForegroundColor(m_ForegroundColor.toXssf());
        }
        if (m_TextWrapped != null) {
            target.setWrapText(m_TextWrapped);
        }
        if (m_Font != null) {
            XSSFFont base = target.getFont();
            XSSFFont font = workbook.createFont();
            font.setFontName(m_Font.m_Name != null ? m_Font.m_Name : base.getFontName());
            font.setFontHeightInPoints(m_Font.m_Size != null ? m_Font.m_Size.shortValue() : base.getFontHeightInPoints());
            font.setBold(base.getBold());
            font.setColor(m_Font.m_Color != null ? m_Font.m_Color.toXssf() : base.getXSSFColor());
            target.setFont(font);
        }
    }

    /** A font; only what was set on it is applied. */
    public static class Font {

        String m_Name;
        Integer m_Size;
        Color m_Color;

        public void setName(String name) {
            m_Name = name;
        }

        public void setSize(int size) {
            m_Size = size;
        }

        public void setColor(Color color) {
            m_Color = color;
        }
    }
}
