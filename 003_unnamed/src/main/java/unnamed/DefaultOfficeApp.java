/*
 * Lazily creates the singleton as a DefaultOfficeApp, whose attachContext stores the context and
 * then installs a new KernelWorkbookManager engine.
 */
package unnamed;

import android.content.Context;

public final class DefaultOfficeApp extends OfficeApp2 {
	public static OfficeApp2 getInstance() {
		if (app == null) {
			app = new DefaultOfficeApp();
		}

		return app;
	}

	@Override
	public final void attachContext(Context context) {
		super.attachContext(context);
		this.engine = new KernelWorkbookManager();
	}
}
