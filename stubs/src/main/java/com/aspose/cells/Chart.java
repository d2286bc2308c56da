/* Working replacement for the com.aspose.cells library, which no registry here serves: only the members this module calls, on Apache POI. */
package com.aspose.cells;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xddf.usermodel.XDDFColor;
import org.apache.poi.xddf.usermodel.XDDFShapeProperties;
import org.apache.poi.xddf.usermodel.XDDFSolidFillProperties;
import org.apache.poi.xddf.usermodel.chart.AxisCrosses;
import org.apache.poi.xddf.usermodel.chart.AxisOrientation;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.AxisTickLabelPosition;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFCategoryAxis;
import org.apache.poi.xddf.usermodel.chart.XDDFValueAxis;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTCatAx;

/**
 * A chart over cells of its worksheet. It is written into the sheet when the workbook is saved;
 * charts that a loaded file holds already are not listed.
 */
public class Chart {

    /** The only chart type that the module adds: bars, drawn horizontally. */
    private static final int TYPE_HORIZONTAL_BAR = 6;

    private final int[] m_Anchor;
    private final Axis m_CategoryAxis = new Axis();
    private final Area m_PlotArea = new Area();
    private final SeriesCollection m_Series = new SeriesCollection();

    private Chart(int[] anchor) {
        m_Anchor = anchor;
    }

    public Axis getCategoryAxis() {
        return m_CategoryAxis;
    }

    public PlotArea getPlotArea() {
        return () -> m_PlotArea;
    }

    public SeriesCollection getNSeries() {
        return m_Series;
    }

    /** Nothing to compute ahead: the chart is laid out when the workbook is saved. */
    public void calculate() {
    }

    private void render(XSSFSheet sheet) {
        XSSFDrawing drawing = sheet.createDrawingPatriarch();
        XSSFChart chart = drawing.createChart(drawing.createAnchor(0, 0, 0, 0, m_Anchor[1], m_Anchor[0], m_Anchor[3], m_Anchor[2]));
        XDDFCategoryAxis categories = chart.createCategoryAxis(AxisPosition.LEFT);
        XDDFValueAxis values = chart.createValueAxis(AxisPosition.BOTTOM);
        values.setCrosses(AxisCrosses.AUTO_ZERO);
        m_CategoryAxis.applyTo(categories, chart.getCTChart().getPlotArea().getCatAxArray(0));
        XDDFBarChartData data = (XDDFBarChartData) chart.createData(ChartTypes.BAR, categories, values);
        data.setBarDirection(BarDirection.BAR);
        data.setVaryColors(false);
        m_Series.addTo(sheet, data);
        chart.plot(data);
        chart.getOrAddLegend();
        if (m_PlotArea.fill() != null) {
            new XDDFShapeProperties(chart.getCTChart().getPlotArea().addNewSpPr()).setFillProperties(m_PlotArea.fill());
        }
    }

    /** The charts of a worksheet. */
    public static class ChartCollection {

        private final XSSFSheet m_Sheet;
        private final List<Chart> m_Charts = new ArrayList<>();

        ChartCollection(XSSFSheet sheet) {
            m_Sheet = sheet;
        }

        /** Adds a chart over the given 0-based cell corners and returns its index. */
        public int add(int type, int upperLeftRow, int upperLeftColumn, int lowerRightRow, int lowerRightColumn) {
            if (type != TYPE_HORIZONTAL_BAR) {
                throw new IllegalArgumentException("Unsupported chart type " + type);
            }
            m_Charts.add(new Chart(new int[]{upperLeftRow, upperLeftColumn, lowerRightRow, lowerRightColumn}));
            return m_Charts.size() - 1;
        }

        public Chart get(int index) {
            return m_Charts.get(index);
        }

        public int getCount() {
            return m_Charts.size();
        }

        public void removeAt(int index) {
            m_Charts.remove(index);
        }

        void render() {
            m_Charts.forEach(chart -> chart.render(m_Sheet));
            m_Charts.clear();
        }
    }

    /** A category axis. */
    public static class Axis {

        private final TickLabels m_TickLabels = new TickLabels();
        private boolean m_PlotOrderReversed;
        private int m_CategoryType;
        private int m_TickLabelPosition = 2;

        public void setPlotOrderReversed(boolean reversed) {
            m_PlotOrderReversed = reversed;
        }

        /** 0 lets the axis choose between dates and categories, 1 shows categories. */
        public void setCategoryType(int type) {
            m_CategoryType = type;
        }

        /** Labels every spacing-th category; POI draws every category's label, so only 1 is supported. */
        public void setTickLabelSpacing(int spacing) {
            if (spacing != 1) {
                throw new IllegalArgumentException("Unsupported tick label spacing " + spacing);
            }
        }

        /** 0 high, 1 low, 2 next to the axis, 3 none. */
        public void setTickLabelPosition(int position) {
            m_TickLabelPosition = position;
        }

        public TickLabels getTickLabels() {
            return m_TickLabels;
        }

        private void applyTo(XDDFCategoryAxis axis, CTCatAx ct) {
            axis.setOrientation(m_PlotOrderReversed ? AxisOrientation.MAX_MIN : AxisOrientation.MIN_MAX);
            axis.setTickLabelPosition(AxisTickLabelPosition.values()[m_TickLabelPosition]);
            (ct.isSetAuto() ? ct.getAuto() : ct.addNewAuto()).setVal(m_CategoryType == 0);
            if (m_TickLabels.m_Font.m_Size != null) {
                axis.getOrAddTextProperties().setFontSize(m_TickLabels.m_Font.m_Size.doubleValue());
            }
            if (m_TickLabels.m_RotationAngle != null) {
                axis.getOrAddTextProperties();
                ct.getTxPr().getBodyPr().setRot(-m_TickLabels.m_RotationAngle * 60000);
            }
        }
    }

    /** The labels of an axis. */
    public static class TickLabels {

        private final Style.Font m_Font = new Style.Font();
        private Integer m_RotationAngle;

        /** Degrees, counter-clockwise. */
        public void setRotationAngle(int angle) {
            m_RotationAngle = angle;
        }

        public Style.Font getFont() {
            return m_Font;
        }
    }

    /** The area in which the chart is plotted. */
    public interface PlotArea {

        Area getArea();
    }

    /** The fill of a chart part. */
    public static class Area {

        private Color m_Color;

        public void setForegroundColor(Color color) {
            m_Color = color;
        }

        XDDFSolidFillProperties fill() {
            return m_Color == null ? null : new XDDFSolidFillProperties(XDDFColor.from(m_Color.toRgb()));
        }
    }
}
