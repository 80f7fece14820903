package unnamed;

/**
 * 负责记录段落 位置信息
 * 
 */
public interface TextPosition2 {

	/**
	 * 当前光标所在段落对应的位置
	 * 
	 * @return
	 */
	int getIndex();

	/**
	 * 相对段落的X偏移
	 * 
	 * @return
	 */
	float getOffsetX();

	/**
	 * 相对段落的Y偏移
	 * 
	 * @return
	 */
	float getOffsetY();
}
