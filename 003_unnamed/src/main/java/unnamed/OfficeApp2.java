/*
 * Keeps process-wide application state in a static singleton: the Android context, a lazily
 * looked-up clipboard manager and the WorkbookManager engine. The base getInstance never creates
 * an instance, so app must be set first, as DefaultOfficeApp.getInstance does. Clipboard and asset
 * access return null until attachContext has stored a context.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;

import java.io.IOException;
import java.io.InputStream;

public class OfficeApp2 {
	public static String defaultDocumentPath = "dev/default/default.xls";
	public static LanguageId defaultFormat = LanguageId.DEFAULT;
	protected static OfficeApp2 app;
	protected WorkbookManager engine;
	private Context context;
	private ClipboardManager clipboard;

	public static OfficeApp2 getInstance() {
		if (app == null) {
			throw new RuntimeException("You should use KmoAppApi.sharedApp() at the begin of your app.");
		} else {
			return app;
		}
	}

	public void attachContext(Context context) {
		this.context = context;
		PictureCache.getInstance().clearAll();
	}

	public final Context getContext() {
		return this.context;
	}

	public final ClipboardManager getClipboard() {
		if (this.clipboard == null && this.context != null) {
			this.clipboard = (ClipboardManager)this.context.getSystemService("clipboard");
		}

		return this.clipboard;
	}

	public final WorkbookManager getEngine() {
		return this.engine;
	}

	public final InputStream openAsset(String name) throws IOException {
		return this.context == null ? null : this.context.getAssets().open(name);
	}

	/**
	 * Needs a non-null engine; because engine is cleared here, a second call before an engine is
	 * set again throws NullPointerException.
	 */
	public final void shutdown() {
		this.engine.closeAll();
		this.engine = null;
		this.context = null;
		UndoManager.release();
		TempDatabase.deleteDatabase();
		PictureCache.getInstance().destroy();
	}
}
