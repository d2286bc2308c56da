/* Working replacement for the com.aspose.cells library, which no registry here serves: only the members this module calls, on Apache POI. */
package com.aspose.cells;

import org.apache.poi.xssf.usermodel.XSSFColor;

/** An RGB colour. */
public final class Color {

    private final int m_Red;
    private final int m_Green;
    private final int m_Blue;

    private Color(int red, int green, int blue) {
        m_Red = red;
        m_Green = green;
        m_Blue = blue;
    }

    public static Color fromArgb(int red, int green, int blue) {
        return new Color(red, green, blue);
    }

    public static Color getBlack() {
        return new Color(0, 0, 0);
    }

    public static Color getWhite() {
        return new Color(255, 255, 255);
    }

    byte[] toRgb() {
        return new byte[]{(byte) m_Red, (byte) m_Green, (byte) m_Blue};
    }

    XSSFColor toXssf() {
        return new XSSFColor(toRgb(), null);
    }

    @Override
    public String toString() {
        return m_Red + "," + m_Green + "," + m_Blue;
    }
}
