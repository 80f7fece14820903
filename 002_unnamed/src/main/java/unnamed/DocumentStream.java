/*
 * A serializable StatusException subtype whose only constructor hands a TextObserver straight to
 * the superclass.
 */
package unnamed;

/**
 * 文档流，继承自状态异常。
 */
public final class DocumentStream extends StatusException
{
	private static final long serialVersionUID = 1L;

	/**
	 * 构造文档流对象。
	 *
	 * @param observer 文本观察者
	 */
	public DocumentStream(TextObserver observer)
	{
		super(observer);
	}
}
