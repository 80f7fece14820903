/*
 * Shape backed by a TextRenderer diagram that createChart creates. The setters only store strings
 * in this object, while the title getters and getDataSourceText read from the diagram. So
 * createChart must run before rendering, applyStyle or those getters.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ImageShape extends ShapeBase2 {

    //标题
    private String title;
    //X轴标题
    private String xAxisTitle;
    //Y轴标题
    private String yAxisTitle;
    //图例
    private String legend;
    //数据源
    private String dataSource;
    //是否设置了样式
    private boolean styleApplied;
    //默认为空
    TextRenderer chartRef;

    public ImageShape(Container container) {
        super(container);
        this.styleApplied = false;
        this.chartRef = null;
    }

    //像素渲染为图片
    public final Bitmap renderBitmap(float width, float height) {
        return this.chartRef.renderBitmap(width, height, null);
    }

    public final String getDataSource() {
        return this.dataSource;
    }

    //创建图表
    public final void createChart(String yAxisTitle, String legend, String xAxisTitle, String title) {
        // The arguments are reordered: this method takes yAxisTitle, legend, xAxisTitle and title,
        // and passes them as title, xAxisTitle, legend and yAxisTitle.
        this.chartRef = DiagramLoader.createDiagram(title, xAxisTitle, legend, yAxisTitle);
    }

    //应用样式
    public final void applyStyle(String name) {
        this.chartRef.setName(name);
        this.styleApplied = true;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setXAxisTitle(String str) {
        this.xAxisTitle = str;
    }

    public final void setYAxisTitle(String str) {
        this.yAxisTitle = str;
    }

    public final void setLegend(String str) {
        this.legend = str;
    }

    public final void setDataSource(String str) {
        this.dataSource = str;
    }

    public final String getTitle() {
        return this.chartRef.getTitle();
    }

    /**
     * Reads the diagram's subtitle, not the field that setXAxisTitle stores; the next two getters
     * likewise read the footer and the label.
     */
    public final String getXAxisTitle() {
        return this.chartRef.getSubtitle();
    }

    public final String getYAxisTitle() {
        return this.chartRef.getFooter();
    }

    public final String getLegendText() {
        return this.chartRef.getLabel();
    }

    public final String getDataSourceText() {
        return this.chartRef.getHint();
    }
}
