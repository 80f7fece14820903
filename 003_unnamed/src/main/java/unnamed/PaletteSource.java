package unnamed;

import java.io.Serializable;

/**
 * 图表调色板器
 */
public interface PaletteSource extends Serializable
{
	/**
	 * 取调色板颜色
	 * @param id
	 */
	int getColor(short id);
}
