/*
 * Platform implementation that manages three dex archives through ActivityController: a
 * spreadsheet jar, a presentation jar and a pdf jar. init, getLoader and getHost use the
 * spreadsheet jar. shutdown, getContextLoader and getContext use the presentation jar. reset,
 * getAppLoader and getApplication use the pdf jar. The three loader getters create a class loader
 * on first use, with the context's class loader as parent, and return that cached loader
 * afterwards.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.common.beans.ActivityController;

public final class DexLoader extends Platform {

    private Context mContext;
    private ClassLoader spreadsheetLoader;
    private ClassLoader presentationLoader;
    private ClassLoader pdfLoader;

    private DexLoader(Context context) {
        this.mContext = context;
    }

    /**
     * Each call builds a new DexLoader and stores it in the inherited static instance field, so
     * loaders cached by an earlier instance are not carried over.
     */
    public static DexLoader getInstance(Context context) {
        instance = new DexLoader(context);
        return (DexLoader) instance;
    }

    @Override
    public final void init() {
        ActivityController.deleteDexFiles(this.mContext, "dex_spreadsheet.jar");
    }

    @Override
    public final void shutdown() {
        ActivityController.deleteDexFiles(this.mContext, "dex_presentation.jar");
    }

    @Override
    public final void reset() {
        ActivityController.deleteDexFiles(this.mContext, "dex_pdf.jar");
    }

    @Override
    public final ClassLoader getLoader() {
        // The cached loader fields are assigned only in these getters and never cleared, so
        // deleting dex files later does not drop an existing loader.
        if (this.spreadsheetLoader != null) {
            return this.spreadsheetLoader;
        } else {
            this.spreadsheetLoader = ActivityController.createDexClassLoader(this.mContext,
                    "dex_spreadsheet.jar", this.mContext.getClassLoader());
            return this.spreadsheetLoader;
        }
    }

    @Override
    public final ClassLoader getContextLoader() {
        if (this.presentationLoader != null) {
            return this.presentationLoader;
        } else {
            this.presentationLoader = ActivityController.createDexClassLoader(this.mContext,
                    "dex_presentation.jar", this.mContext.getClassLoader());
            return this.presentationLoader;
        }
    }

    @Override
    public final ClassLoader getAppLoader() {
        if (this.pdfLoader != null) {
            return this.pdfLoader;
        } else {
            this.pdfLoader = ActivityController.createDexClassLoader(this.mContext,
                    "dex_pdf.jar", this.mContext.getClassLoader());
            return this.pdfLoader;
        }
    }

    @Override
    public final Object getHost() {
        this.mContext.getClassLoader();
        return ActivityController.loadDexFile(this.mContext, "dex_spreadsheet.jar");
    }

    @Override
    public final Object getContext() {
        this.mContext.getClassLoader();
        return ActivityController.loadDexFile(this.mContext, "dex_presentation.jar");
    }

    @Override
    public final Object getApplication() {
        this.mContext.getClassLoader();
        return ActivityController.loadDexFile(this.mContext, "dex_pdf.jar");
    }
}
