package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 表示PPT中各种幻灯片（幻灯片、布局和母版）的基础类。
 */
public class SlideBase extends ScaledShapeNode {
    // 唯一标识符，默认为最大整数值
    private int uniqueId = Integer.MAX_VALUE;

    // 幻灯片的页面大小
    private FloatSize2 pageSize;

    // 父级幻灯片引用，默认为null
    private SlideBase parentSlide = null;

    // 幻灯片的颜色方案
    private ColorScheme2 colorMap;

    // 是否可见，默认为true
    private boolean visible3 = true;

    // 是否可打印，默认为true
    private boolean printable = true;

    // 超链接集合
    private ChartHolder hyperlinkSet = null;

    // 相关动作目标引用，默认为null
    private TimingNode actionTarget = null;

    // 额外数据，延迟创建
    private TriggerRegistry extraData = null;

    // 是否挂起，使用原子布尔类型
    private AtomicBoolean suspended;

    // 形状索引管理器
    private ShapeIndex shapeRegistry = null;

    // 外框样式，使用Fill类型
    private Fill outline;

    /**
     * SlideBase构造函数
     * 初始化默认属性，包括页面大小、颜色映射和挂起状态
     */
    public SlideBase() {
        // 设置可扩展为true，自动大小为true，固定为false，锁定为true
        setExpandable(true);
        // Unlike ShapeNode, a slide is not fixed and is auto-sized. The default page is 9144000 by
        // 6858000 EMU, which at 12700 EMU per point is 720 by 540 pt.
        setAutoSized(true);
        setFixed(false);
        setLocked(true);

        // 设置默认页面大小：9144000 EMU <-> 720 pt
        this.pageSize = new FloatSize2(9144000.0f, 6858000.0f);

        // 初始化颜色映射
        this.colorMap = new ColorScheme2();

        // 初始化挂起状态为false
        this.suspended = new AtomicBoolean(false);

        // The registry receives this slide as its owner while the object is still being
        // constructed, before subclass constructors run.
        this.shapeRegistry = new ShapeIndex(this);
    }

    /**
     * 获取相关动作目标
     * @return 相关动作目标
     */
    public final TimingNode getActionTarget() {
        return actionTarget;
    }

    /**
     * 检查幻灯片是否挂起
     * @return 挂起状态
     */
    public final boolean isSuspended() {
        // AtomicBoolean makes suspend and resume visible across threads. The other fields have no
        // such guarantee.
        return suspended.get();
    }

    /**
     * 获取父幻灯片引用
     * @return 父幻灯片对象
     */
    public final SlideBase getParentSlide() {
        return parentSlide;
    }

    /**
     * 获取页面大小
     * @return 页面大小对象
     */
    public final FloatSize2 getPageSize() {
        return pageSize;
    }

    /**
     * 获取外框样式
     * @return 外框样式对象
     */
    public final Fill getOutline() {
        return outline;
    }

    /**
     * 检查幻灯片是否可见
     * @return 可见状态
     */
    public final boolean isVisible3() {
        return visible3;
    }

    /**
     * 获取颜色映射
     * @return 颜色映射对象
     */
    public final ColorScheme2 getColorMap() {
        return colorMap;
    }

    /**
     * 获取超链接集合
     * @return 超链接集合对象
     */
    public final ChartHolder getHyperlinkSet() {
        // Null until setHyperlinkSet is called. The action target and outline are likewise null
        // until they are set.
        return hyperlinkSet;
    }

    /**
     * 获取形状索引管理器
     * @return 形状索引管理器
     */
    public final ShapeIndex getShapeRegistry() {
        return shapeRegistry;
    }

    /**
     * 获取额外数据（延迟初始化）
     * 当需要时创建新的数据对象
     * @return 额外数据对象
     */
    public final TriggerRegistry getExtraData() {
        // Created on first access and then kept, so this never returns null.
        if (extraData == null) {
            extraData = new TriggerRegistry();
        }
        return extraData;
    }

    /**
     * 设置超链接集合
     * @param hyperlinks 要设置的超链接集合
     */
    public final void setHyperlinkSet(ChartHolder hyperlinks) {
        this.hyperlinkSet = hyperlinks;
    }

    /**
     * 设置父幻灯片引用
     * @param parent 父幻灯片对象
     */
    public final void setParentSlide(SlideBase parent) {
        this.parentSlide = parent;
    }

    /**
     * 设置页面大小
     * @param size 页面大小
     */
    public final void setPageSize(FloatSize2 size) {
        this.pageSize = size;
    }

    /**
     * 设置颜色映射
     * @param colorMap 颜色映射对象
     */
    public final void setColorMap(ColorScheme2 colorMap) {
        this.colorMap = colorMap;
    }

    /**
     * 设置相关动作目标，非空时先将其复位
     * @param target 相关动作目标
     */
    public final void setActionTarget(TimingNode target) {
        if (target != null) {
            // A new target is rewound before it is stored. The previous target is left untouched.
            target.rewind();
        }
        this.actionTarget = target;
    }

    /**
     * 设置外框样式
     * @param outline 要设置的外框样式
     */
    public final void setOutline(Fill outline) {
        this.outline = outline;
    }

    /**
     * 设置可见性
     * @param visible 可见状态
     */
    public final void setVisible2(boolean visible) {
        this.visible3 = visible;
    }

    /**
     * 设置挂起状态为false
     */
    public final void resume() {
        suspended.set(false);
    }

    /**
     * 设置唯一标识符
     * @param id 要设置的唯一标识符
     */
    public final void setId(int id) {
        // The identifier stays Integer.MAX_VALUE until this is called.
        this.uniqueId = id;
    }

    /**
     * 设置挂起状态为true
     */
    public final void suspend() {
        suspended.set(true);
    }
}
