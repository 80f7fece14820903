/*
 * Carries a shape's id, fill, line, text properties, geometry, margins and duration, and lets
 * unset values come from a parent ShapeNode given through setParent. Duration and margins use
 * Integer.MIN_VALUE to mean unset: each is resolved by walking up the parent chain to the first
 * node that has a value, or falls back to 0. The fill is inherited once and then cached. Line and
 * text properties are created on first read, so those getters do not return null. A sequence
 * number of -1 makes ShapeIndex.addShape register the shape by id only.
 */
package unnamed;

/**
 * 形状节点类。
 * 继承自GapLayout类，管理形状的填充、线条、文本属性等。
 */
public class ShapeNode extends GapLayout {
    // 形状ID
    private int shapeId;
    // 填充属性
    private Fill fill;
    // 文本属性
    private ShapeNode3 textProps;
    // 线条格式
    private LineFormat2 line;
    // 几何图形占位符
    private PlaceHolder geometry;
    // 父形状节点
    private ShapeNode parent;
    // 默认为true
    private boolean autoSize = true;
    // 默认为true
    private boolean locked2 = true;
    // 持续时间，使用Integer.MIN_VALUE表示未设置状态
    private int durationMs = Integer.MIN_VALUE;
    // 左边距，使用Integer.MIN_VALUE表示未设置状态
    private int marginLeft2 = Integer.MIN_VALUE;
    // 上边距，使用Integer.MIN_VALUE表示未设置状态
    private int marginTop2 = Integer.MIN_VALUE;
    // 序列号，-1表示未设置状态
    private int sequenceNumber = -1;
    // 占位符类型，默认为对象类型
    private PlaceholderType sourceType = PlaceholderType.obj;

    /**
     * 构造函数，初始化默认属性
     */
    public ShapeNode() {
        setFixed(true);
        setLocked(true);
        setExpandable(true);
    }

    /**
     * 获取持续时间（分钟）
     * 如果当前节点没有设置持续时间，则向上遍历父节点获取
     * @return 持续时间（分钟），如果未设置则返回0
     */
    public final int getDurationMinutes() {
        ShapeNode node = this;
        // Stops at the first ancestor, or this node itself, whose duration is not MIN_VALUE, or at
        // the root of the chain.
        while ((Integer.MIN_VALUE == node.durationMs) && (node.parent != null)) {
            node = node.parent;
        }

        int duration = Integer.MIN_VALUE;
        if (Integer.MIN_VALUE == node.durationMs) {
            duration = 0;
        } else {
            // Integer division truncates. For example, 150000 ms gives 2 and 59999 ms gives 0.
            duration = node.durationMs / 60000;
        }

        return duration;
    }

    /**
     * 获取形状ID
     * @return 形状ID
     */
    public final int getShapeId() {
        return shapeId;
    }

    /**
     * 获取填充属性
     * 如果当前填充为空，则尝试从父节点获取
     * @return 填充属性对象
     */
    public final Fill getFill() {
        if (this.fill == null && parent != null) {
            // The inherited fill is stored on this node. Once it is set, a later change to the
            // parent's fill is no longer seen here.
            this.fill = this.parent.getFill();
        }

        return this.fill;
    }

    /**
     * 获取线条格式
     * 如果为空，则创建无线条样式的默认线条格式
     * @return 线条格式对象
     */
    public LineFormat2 getLine() {
        if (line == null) {
            // A shape without its own line gets a white, 1.0-wide line whose style is
            // LineStyle_None. The same object is returned on later calls.
            line = new LineFormat2(Fill.WHITE, 1.0f);
            line.setStyle(LineDashStyle.LineStyle_None);
        }

        return line;
    }

    /**
     * 获取文本属性
     * 如果文本属性为空，则创建新的属性对象
     * @return 文本属性对象
     */
    public final ShapeNode3 getTextProps() {
        if (this.textProps == null) {
            this.textProps = new ShapeNode3();
        }

        return this.textProps;
    }

    /**
     * 获取左边距
     * 如果当前节点没有设置左边距，则向上遍历父节点获取
     * @return 左边距值，如果未设置则返回0
     */
    public final int getMarginLeft2() {
        ShapeNode node = this;
        // Setting a margin to Integer.MIN_VALUE explicitly is the same as leaving it unset; the
        // value is then taken from an ancestor.
        while ((Integer.MIN_VALUE == node.marginLeft2) && (node.parent != null)) {
            node = node.parent;
        }

        int marginLeft = Integer.MIN_VALUE;
        if (Integer.MIN_VALUE == node.marginLeft2) {
            marginLeft = 0;
        } else {
            marginLeft = node.marginLeft2;
        }

        return marginLeft;
    }

    /**
     * 获取上边距
     * 如果当前节点没有设置上边距，则向上遍历父节点获取
     * @return 上边距值，如果未设置则返回0
     */
    public final int getMarginTop2() {
        ShapeNode node = this;
        while ((Integer.MIN_VALUE == node.marginTop2) && (node.parent != null)) {
            node = node.parent;
        }

        int marginTop = Integer.MIN_VALUE;
        // If no node in the chain has a top margin, 0 is returned.
        if (Integer.MIN_VALUE == node.marginTop2) {
            marginTop = 0;
        } else {
            marginTop = node.marginTop2;
        }

        return marginTop;
    }

    /**
     * 获取序列号
     * @return 序列号值
     */
    public final int getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * 获取几何图形占位符
     * @return 几何图形占位符对象
     */
    public final PlaceHolder getGeometry() {
        return geometry;
    }

    /**
     * 获取父形状节点
     * @return 父形状节点对象
     */
    public final ShapeNode getParent2() {
        return this.parent;
    }

    /**
     * 检查形状是否包含文本内容
     * 遍历第一个子节点下四层子节点，查找非空的文本运行
     * @return 如果形状包含文本内容则返回true，否则返回false
     */
    public final boolean containsText() {
        boolean normalText = false;
        Frame frame;
        // The first child is the text body. The search runs four levels below its children and
        // stops at the first TextRun with non-empty text; runs at any other depth are not found.
        if (getChildren().getFirst() != null) {
            for (frame = getChildren().getFirst().getChildren().getFirst(); frame != null && !normalText; frame = frame.getNext()) {
                for (Frame cell = frame.getChildren().getFirst(); cell != null && !normalText; cell = cell.getNext()) {
                    for (Frame textControl = cell.getChildren().getFirst(); textControl != null && !normalText; textControl = textControl.getNext()) {
                        for (Frame leaf = textControl.getChildren().getFirst(); leaf != null && !normalText; leaf = leaf.getNext()) {
                            if (leaf instanceof TextRun && ((TextRun) leaf).getText2().length() > 0) {
                                normalText = true;
                            }
                        }
                    }
                }
            }
        }

        return normalText;
    }

    /**
     * 获取调整后的边界矩形
     * 对于ShapeNode本身，边界会扩展以包含第一个子节点（文本主体）的边界
     * @return 调整后的边界矩形
     */
    public final FloatRectangle getClippedBounds() {
        FloatRectangle bounds = this.measureInto(new FloatRectangle());
        // The exact class is compared, so subclasses of ShapeNode return their own bounds without
        // this expansion.
        if (this.getClass() == ShapeNode.class) {
            // 文本几何属性
            BodyProperties textBody = (BodyProperties) this.getChildren().getFirst();
            // The first child is cast to BodyProperties, so any other first-child type throws
            // ClassCastException here.
            if (textBody != null) {
                FloatRectangle textBounds = textBody.measureInto(new FloatRectangle());

                // 如果文本顶部高于形状顶部，则调整边界
                if (bounds.getTop() > textBounds.getTop()) {
                    // The bottom is saved before the top moves, so the height can be recomputed to
                    // keep the old bottom. For example, a shape from top 100 to bottom 300 with
                    // text starting at 80 becomes top 80 and height 220.
                    float shapeBottom = bounds.getBottom();
                    bounds.setTopOnly(textBounds.getTop());
                    bounds.setHeight(shapeBottom - bounds.getTop());
                }

                // 如果文本超出形状底部，调整边界
                if (bounds.getBottom() < textBounds.getBottom()) {
                    // Continuing that example, text ending at 350 gives a height of 220 + 350 -
                    // 300 = 270, so the bottom becomes 350.
                    float heightOffset = bounds.getHeight();
                    bounds.setHeight(heightOffset + textBounds.getBottom() - bounds.getBottom());
                }
            }
        }

        return bounds;
    }

    /**
     * 设置几何图形占位符
     * @param ph 要设置的几何图形占位符
     */
    public final void setGeometry(PlaceHolder ph) {
        this.geometry = ph;
    }

    /**
     * 设置线条格式
     * @param line 要设置的线条格式
     */
    public void setLine(LineFormat2 line) {
        this.line = line;
    }

    /**
     * 设置文本属性
     * @param textProps 要设置的文本属性
     */
    public final void setTextProps(ShapeNode3 textProps) {
        this.textProps = textProps;
    }

    /**
     * 设置父形状节点
     * @param parent 要设置的父形状节点
     */
    public final void setParent(ShapeNode parent) {
        // The parent chain set here drives the inheritance of duration, margins and fill.
        this.parent = parent;
    }

    /**
     * 设置填充属性
     * @param fill 要设置的填充属性
     */
    public final void setFill(Fill fill) {
        this.fill = fill;
    }

    /**
     * 设置持续时间（毫秒）
     * @param duration 要设置的持续时间（毫秒）
     */
    public final void setDurationMs(int duration) {
        // Stored in milliseconds; getDurationMinutes converts the value when it is read.
        this.durationMs = duration;
    }

    /**
     * 设置形状ID
     * @param id 要设置的形状ID
     */
    public final void setShapeId(int id) {
        this.shapeId = id;
    }

    /**
     * 设置左边距
     * @param margin 要设置的左边距值
     */
    public final void setMarginLeft(int margin) {
        this.marginLeft2 = margin;
    }

    /**
     * 设置上边距
     * @param margin 要设置的上边距值
     */
    public final void setMarginTop(int margin) {
        this.marginTop2 = margin;
    }
}
