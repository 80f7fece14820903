package unnamed;

/**
 * 主幻灯片基础类，管理母版幻灯片的字体方案和文本样式。
 * 继承自 SlideBase。
 */
public class MasterSlideBase extends SlideBase {
    // 文本样式表
    private StyleSheet textStyles;

    // 字体方案
    private MasterStyles fontScheme;

    // 默认文本样式级别
    private TextStyleLevel defaultTextStyle;

    /**
     * 构造函数
     * 初始化字体方案和默认文本样式，并设置默认样式名称
     */
    public MasterSlideBase() {
        // The font scheme and default text style always exist. The text style sheet stays null
        // until setTextStyles is called.
        this.fontScheme = new MasterStyles();
        defaultTextStyle = new TextStyleLevel();
        // 设置默认样式名称
        defaultTextStyle.setName("Presentation DefaultTextStyle");
    }

    /**
     * 获取文本样式表
     * @return 文本样式表
     */
    public final StyleSheet getTextStyles() {
        return textStyles;
    }

    /**
     * 获取字体方案
     * @return 字体方案
     */
    public final MasterStyles getFontScheme() {
        return fontScheme;
    }

    /**
     * 获取默认文本样式
     * @return 默认文本样式级别
     */
    public final TextStyleLevel getDefaultTextStyle() {
        return defaultTextStyle;
    }

    /**
     * 设置文本样式表
     * @param textStyles 要设置的文本样式表
     */
    public final void setTextStyles(StyleSheet textStyles) {
        this.textStyles = textStyles;
    }
}
