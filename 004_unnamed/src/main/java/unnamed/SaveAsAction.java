/*
 * Opens the save-as dialog after resetting any visible note panel, but only when the source file
 * still exists on disk; otherwise a short toast is shown. When the market is disabled and
 * canOpenDirectly("pay_p") is false, a pay dialog is shown first.
 */
package unnamed;

import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationDialogs;

import java.io.File;

public final class SaveAsAction extends ToolAction
{
    private boolean saveSucceeded = false;
    
    public SaveAsAction(final SlideCanvasController controller) {
        this.saveSucceeded = false;
    }
    
    @Override
    public final void execute() {
        if (Presentation.getInstance().getNoteView().isNotePanelVisible()) {
            Presentation.getInstance().getNoteView().resetNotePanels();
        }
        if (OfficeApp.getInstance().isMarketDisabled() && !OfficeApp.getInstance().canOpenDirectly("pay_p")) {
            OfficeApp.getInstance().showPayDialog(Presentation.getInstance(), new CdKeyActivationDialog.DismissListener() {
                public final void onDismissed() {
                    if (OfficeApp.getInstance().canOpenDirectly("pay_p")) {
                        // Re-enters execute only after canOpenDirectly has become true, so the
                        // retry passes the pay check and resets the note panel again if it is
                        // visible.
                        SaveAsAction.this.execute();
                    }
                }
            });
        }
        else {
            OfficeApp.getInstance().trackEvent(Presentation.getInstance(), "ppt_saveas");
            if (!new File(Presentation.getInstance().getFilePath()).exists()) {
                Toast.makeText(Presentation.getInstance(), Presentation.getInstance().getString(2131100116), Toast.LENGTH_SHORT).show();
            }
            else {
                PresentationDialogs.showSaveAsDialog(Presentation.getInstance());
            }
        }
    }
}
