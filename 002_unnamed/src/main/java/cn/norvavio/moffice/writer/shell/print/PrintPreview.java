/*
 * Hosts one PreviewView that fills it, created lazily by init with 10-pixel padding and a start
 * page taken from the text cursor. Weak references to both views go into the shared
 * PrintPreviewContext. init must run before resetPreview, onDismiss or a layout pass, as these use
 * the preview view directly.
 */
package cn.norvavio.moffice.writer.shell.print;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * The print preview view.
 */
public class PrintPreview extends ViewGroup {
    private PreviewView previewView;
    private PrintPreviewContext context;

    public static void warmUp() {
    }

    public PrintPreview(PrintPreviewContext context) {
        super(context.activity);
        this.context = context;

        context.printPreviewRef = new WeakReference<PrintPreview>(this);
    }

    public final View asView() {
        return this;
    }

    public final void resetPreview() {
        previewView.resetPreview();
    }

    public final void init() {
        if (previewView == null) {
            previewView = new PreviewView(context.activity, context.renderer);
            previewView.setPadding(10, 10, 10, 10);
            addView(previewView);

            context.previewRef = new WeakReference<PreviewView>(previewView);
            previewView.setStartNum(context.getCursorPage());
        }
    }

    public final void onDismiss() {
        previewView.onDismiss();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The child is relaid out only when the frame changed, sized to the full bounds.
        if (changed) {
            previewView.layout(0, 0, r - l, b - t);
        }
    }
}
