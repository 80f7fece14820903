/*
 * Holds the shared state of one print preview: host activity, renderer, print options and weak
 * references to the preview views and dialog. The activity is cast to Writer to read the cursor
 * page and run save callbacks.
 */
package cn.norvavio.moffice.writer.shell.print;

import android.view.View;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.SaveDialog;
import cn.norvavio.moffice.writer.AutoSaveHandler;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.TextEditor;

import java.lang.ref.WeakReference;

import unnamed.CanvasRenderer2;

public final class PrintPreviewContext {
    ActivityController activity;
    View anchorView;
    CanvasRenderer2 renderer;
    SaveDialog.PathProvider printOptions;
    WeakReference<PrintPreview> printPreviewRef;
    WeakReference<PreviewView> previewRef;
    WeakReference<PrintDialog> dialogRef;

    /**
     * Falls back to the cursor page while the preview has not been sized yet or has been
     * collected.
     */
    final int getDisplayedPage() {
        PreviewView previewView = previewRef.get();
        if (previewView != null && previewView.isInitialized()) {
            return previewView.getCurrentPage();
        }
        return getCursorPage();
    }

    final int getCursorPage() {
        TextEditor textView = ((Writer) activity).getTextEditor();
        int start = textView.getSelection().getStart();
        int index = textView.getLayoutEngine().getPageIndexOf(start);
        // A negative page index becomes page 0.
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    final void execute(AutoSaveHandler.SaveCallback callback) {
        Writer writer = (Writer) activity;
        writer.executeSaveCallback(callback);
    }
}
