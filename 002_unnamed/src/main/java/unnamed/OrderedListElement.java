package unnamed;

/**
 * 有序表
 */
public class OrderedListElement extends BaseHandler
{
    /**
     * 构造方法
     * @param ctx 元素上下文对象
     * @param atts 属性集合
     */
    public OrderedListElement(DocumentListener ctx, InstanceCache atts)
    {
        super(ctx, atts);
    }

    /**
     * 标签名称
     * @return 返回ol名称
     */
    public static String tagName()
    {
        // Returns "ol"; all other handling comes from BaseHandler.
        return "ol";
    }
}
