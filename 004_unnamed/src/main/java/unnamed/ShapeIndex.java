package unnamed;

import java.util.HashMap;

/**
 * 形状索引类，按ID、按序号和按键值管理形状。
 */
public final class ShapeIndex {
    // 用于按键值存储和检索形状
    private HashMap shapesByKey;

    // 所属的幻灯片
    private SlideBase owner;

    // 通过形状ID索引形状的映射表
    private HashMap<Integer, Frame> shapesById;

    // 通过序号索引形状的映射表
    private HashMap<Integer, Frame> shapesByIndex;

    /**
     * 构造函数
     * 初始化形状索引，设置所属幻灯片并创建用于存储形状的映射表
     *
     * @param owner 所属的幻灯片
     */
    public ShapeIndex(SlideBase owner) {
        this.owner = owner;
        shapesById = new HashMap<>();
        shapesByIndex = new HashMap<>();
    }

    /**
     * 添加形状到索引中
     * 将形状添加到按ID的索引表中，序号不为-1时也添加到按序号的索引表中
     *
     * @param shape 要添加的形状节点
     */
    public final void addShape(ShapeNode shape) {
        // A duplicate shape ID replaces the earlier entry. A sequence number of -1 means unset,
        // and such shapes are reachable by ID only.
        shapesById.put(shape.getShapeId(), shape);
        if (shape.getSequenceNumber() != -1) {
            shapesByIndex.put(shape.getSequenceNumber(), shape);
        }
    }

    /**
     * 使用自定义键存储形状
     * 采用懒加载方式初始化键值映射表
     *
     * @param key 用于存储形状的键
     * @param shape 要存储的形状
     */
    public final void putShapeByKey(Object key, ShapeNode shape) {
        // The key map is created on the first put, so lookups made before that return null.
        if (shapesByKey == null) {
            shapesByKey = new HashMap(8);
        }
        shapesByKey.put(key, shape);
    }

    /**
     * 根据键从索引中获取形状
     *
     * @param key 用于检索形状的键
     * @return 与键关联的形状节点，如果未找到则返回null
     */
    public final ShapeNode getShapeByKey(Object key) {
        // Also returns null for an unknown key.
        return (ShapeNode) (shapesByKey != null ? shapesByKey.get(key) : null);
    }
}
