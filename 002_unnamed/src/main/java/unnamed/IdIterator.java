package unnamed;

/**
 * 表示文档字段迭代子接口。
 * 
 */
public interface IdIterator {
	/**
	 * 取得当前的字段编号信息。
	 * @return 字段编号信息。
	 */
	int currentId();

	/**
	 * 测试是否还有后续的字段数据。
	 * @return 是否有后续的字段数据的信息。
	 */
	boolean hasNext();

	/**
	 * 获得下一个字段数据。
	 * @return 是否有下一个字段数据。
	 */
	boolean next();
}
