package unnamed;

/**
 * Writer 组件
 */
public final class WriterComponent extends SimpleStatus implements TextObserver
{
	/**
	 * 构造 Writer 组件。
	 *
	 * @param code 状态码
	 * @param name 名称
	 */
	public WriterComponent(int code, String name)
	{
		// The domain string is fixed, so only the code and name differ per instance.
		super(code, "cn.norvavio.moffice.writer", name);
	}
}
