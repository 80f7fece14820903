/*
 * Shared mutable state for one document: its session, layout objects, view settings, context and
 * file path.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.writer.view.LayoutConfig;

/**
 * 文档状态的存放类
 */

public final class DocumentState {

	public WriterDocument session = null;
	public LayoutManager drawer = null;
	public LayoutDocument layout = null;
	public LayoutConfig view = null;
	public Context mContext = null;
	public String path = "";
}
