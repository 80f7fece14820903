package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 段落属性类，继承自GapLayout基类
 */
public final class ParagraphProps extends GapLayout {
    // 段落X方向的起始位置
    private int originX;
    // 段落Y方向的起始位置
    private int originY;
    // 段落X方向的扩展尺寸
    private int extentX;
    // 段落Y方向的扩展尺寸
    private int extentY;

    // 段落间距
    private int spacing;
    // 段落的缩进量
    private int indent;
    // 段落的层级，默认为1
    private int level = 1;
    // 整数列表，延迟创建
    private List<Integer> bulletList;
    // 段落的文本内容
    private String text;
    // 项目符号类型
    private int bulletType;

    /**
     * 构造函数
     * 设置固定为false，锁定为true，可扩展为true
     */
    public ParagraphProps() {
        // Level starts at 1, the integer fields at 0 and the text at null.
        setFixed(false);
        setLocked(true);
        setExpandable(true);
    }

    /**
     * 获取段落在X轴方向上的扩展尺寸
     *
     * @return X轴方向上的扩展尺寸
     */
    public final int getExtentX() {
        return extentX;
    }

    /**
     * 获取段落在Y轴方向上的扩展尺寸
     *
     * @return Y轴方向上的扩展尺寸
     */
    public final int getExtentY() {
        return extentY;
    }

    /**
     * 获取段落的间距
     *
     * @return 段落间距值
     */
    public final int getSpacing() {
        return spacing;
    }

    /**
     * 获取段落的层级
     *
     * @return 段落层级值
     */
    public final int getLevel() {
        return level;
    }

    /**
     * 获取段落的缩进量
     *
     * @return 段落缩进量
     */
    public final int getIndent() {
        return indent;
    }

    /**
     * 获取整数列表
     * 如果列表尚未初始化，会创建新的ArrayList
     *
     * @return 整数列表
     */
    public final List<Integer> getBulletList() {
        // Created on first call and kept, so callers can add entries directly. The list is never
        // null from here.
        if (bulletList == null) {
            bulletList = new ArrayList<>();
        }
        return bulletList;
    }

    /**
     * 获取段落的文本内容
     *
     * @return 段落的文本字符串
     */
    public final String getText() {
        // Null until setText is called.
        return text;
    }

    /**
     * 获取项目符号类型
     *
     * @return 项目符号类型标识
     */
    public final int getBulletType() {
        // 0 until setBulletType is called.
        return bulletType;
    }

    /**
     * 设置段落的X轴起始位置
     *
     * @param originX X轴起始位置
     */
    public final void setOriginX(int originX) {
        this.originX = originX;
    }

    /**
     * 设置段落的Y轴起始位置
     *
     * @param originY Y轴起始位置
     */
    public final void setOriginY(int originY) {
        this.originY = originY;
    }

    /**
     * 获取段落的X轴起始位置
     *
     * @return X轴起始位置
     */
    public final int getOriginX() {
        return originX;
    }

    /**
     * 获取段落的Y轴起始位置
     *
     * @return Y轴起始位置
     */
    public final int getOriginY() {
        return originY;
    }

    /**
     * 设置段落在X轴方向上的扩展尺寸
     *
     * @param extentX X轴方向上的扩展尺寸
     */
    public final void setExtentX(int extentX) {
        this.extentX = extentX;
    }

    /**
     * 设置段落在Y轴方向上的扩展尺寸
     *
     * @param extentY Y轴方向上的扩展尺寸
     */
    public final void setExtentY(int extentY) {
        this.extentY = extentY;
    }

    /**
     * 设置段落的间距
     *
     * @param spacing 段落间距值
     */
    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * 设置段落的缩进量
     *
     * @param indent 段落缩进量
     */
    public final void setIndent(int indent) {
        this.indent = indent;
    }

    /**
     * 设置段落的层级
     *
     * @param level 段落层级值
     */
    public final void setLevel(int level) {
        // Stored as given, with no range check.
        this.level = level;
    }

    /**
     * 设置项目符号类型
     *
     * @param bulletType 项目符号类型标识
     */
    public final void setBulletType(int bulletType) {
        this.bulletType = bulletType;
    }

    /**
     * 设置段落的文本内容
     *
     * @param text 段落的文本字符串
     */
    public final void setText(String text) {
        this.text = text;
    }
}
