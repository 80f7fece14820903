/*
 * Builds and shows popup menus for the presentation editor: a cut/copy/paste/delete menu, a
 * variant that starts with edit, a slide menu, a paste-only menu and a text-editing menu. Each
 * entry point replaces the popup field with a new menu and adds items labelled from the string
 * table with command ids. It then installs a listener that dispatches the chosen id to the
 * Presentation instance and dismisses the menu, and shows the menu at the given x and y. isReady
 * and release act only on the most recently built popup.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PptPopupMenu;

public final class PresentationContextMenu extends EditorBackend{
    PptPopupMenu popup;
    /**
     * The string table is fetched once, when the menu object is created, and every label comes
     * from it.
     */
    StringTable resources = Environment2.getStringTable();

    @Override
    public final boolean isReady(){
        // Reports ready only while a popup exists and is on screen; before the first menu is
        // built, or after it is dismissed, the result is false.
        if(popup != null && popup.isShowing()){
            return true;
        }else {
            return  false;
        }
    }

    @Override
    public final void release(){
        // Only the latest popup is dismissed, because a menu replaced by a later call is no longer
        // held in the field.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public final void scrollBy(int x,int y) {
        this.popup = new PptPopupMenu(Presentation.getInstance());
        SlideCanvasController sci = Presentation.getInstance().getPresentationController();
        // When the active tool's part is a ConnectionShapeElement, cut, copy and paste are left
        // out and only delete remains.
        if (!(sci.getActiveTool().getState().getPartRef() instanceof ConnectionShapeElement)) {
            this.popup.addItem(resources.getString("public_cut"), 10002);
            this.popup.addItem(resources.getString("public_copy"), 2131231650);
            // Paste is offered only when the controller is an EditorView and the model reports a
            // paste kind other than None for its first style; with any other controller type,
            // paste is skipped.
            if ((sci instanceof EditorView)
                    && !Presentation.getInstance().getPresentationModel().getPasteKind(((EditorView)sci).getFirstStyle()).equals(PasteKind.None)) {
                this.popup.addItem(resources.getString("public_paste"), 2131231652);
            }
        }

        this.popup.addItem(this.resources.getString("public_delete"), 10001);
        // The listener reads the popup field when an item is clicked, so it dismisses whichever
        // popup the field holds at that moment.
        this.popup.setListener(new PptPopupMenu.ItemClickListener() {
            @Override
            public final void onItemSelected(int menuItemId) {
                Presentation.getInstance().dispatchCommand(menuItemId);
                popup.dismiss();
            }
        });
        this.popup.showAt((View) PresentationCanvas.getPresentationView(), x, y);
    }

    @Override
    public final void moveTo(int x,int y) {
        this.popup = new PptPopupMenu(Presentation.getInstance());
        // This variant always lists edit, cut, copy and delete, and puts paste between copy and
        // delete under the same EditorView check.
        this.popup.addItem(resources.getString("writer_edit"), 10004);
        this.popup.addItem(this.resources.getString("public_cut"), 10002);
        this.popup.addItem(this.resources.getString("public_copy"), 2131231650);
        SlideCanvasController sci = Presentation.getInstance().getPresentationController();
        if ((sci instanceof EditorView)
                && !Presentation.getInstance().getPresentationController().getPresentation().getPasteKind(((EditorView)sci).getFirstStyle()).equals(PasteKind.None)) {
            this.popup.addItem(this.resources.getString("public_paste"), 2131231652);
        }

        this.popup.addItem(this.resources.getString("public_delete"), 10001);
        this.popup.setListener(new PptPopupMenu.ItemClickListener() {
            @Override
            public final void onItemSelected(int menuItemId) {
                Presentation.getInstance().dispatchCommand(menuItemId);
                popup.dismiss();
            }
        });
        this.popup.showAt((View) PresentationCanvas.getPresentationView(), x, y);
    }

    @Override
    public final void selectRange(int x,int y) {
        this.popup = new PptPopupMenu(Presentation.getInstance());
        this.popup.addItem(this.resources.getString("ppt_page_new"), 10011);
        this.popup.addItem(this.resources.getString("ppt_copy_slide"), 10012);
        this.popup.addItem(this.resources.getString("public_delete"), 10013);
        // The controller is cast to EditorView without a check, so this menu requires an
        // EditorView controller. The add-note item appears only when the current slide has no
        // notes.
        if (!Presentation.getInstance().getPresentationController().getPresentation().hasNotes(((EditorView)Presentation.getInstance().getPresentationController()).getCurrentIndex())) {
            this.popup.addItem(this.resources.getString("ppt_note_add"), 10014);
        }

        this.popup.setListener(new PptPopupMenu.ItemClickListener() {
            @Override
            public final void onItemSelected(int menuItemId) {
                Presentation.getInstance().dispatchCommand(menuItemId);
                popup.dismiss();
            }
        });
        // This menu is anchored to the slide controller's active list instead of the presentation
        // view.
        this.popup.showAt(Presentation.getInstance().getSlideController().getActiveList(), x, y);
    }

    @Override
    public final void extendSelection(int x,int y) {
        this.popup = new PptPopupMenu(Presentation.getInstance());
        // This is the only item, and its command id 10010 differs from the paste id used by the
        // other menus.
        this.popup.addItem(resources.getString("public_paste"), 10010);
        popup.setListener(new PptPopupMenu.ItemClickListener() {
            @Override
            public final void onItemSelected(int menuItemId) {
                Presentation.getInstance().dispatchCommand(menuItemId);
                popup.dismiss();
            }
        });
        this.popup.showAt((View) PresentationCanvas.getPresentationView(), x, y);
    }

    @Override
    public final void deleteRange(int x,int y) {
        this.popup = new PptPopupMenu(Presentation.getInstance());
        BaseController activeTool = Presentation.getInstance().getPresentationController().getActiveTool();
        // With any other tool, no items are added and no menu is shown.
        if (activeTool instanceof TextSelectionTool) {
            TextSelectionTool tool = (TextSelectionTool)activeTool;
            // A caret (a selection that is not a range) offers select text and select all only
            // when the part's text is not empty.
            if ((tool.getTextSelection() != null) && (!tool.getTextSelection().isRange())) {
                if (activeTool.getState().getPartRef().getDocument().getEmbeddedInfo().getOptions().getTextOf(activeTool.getState().getPartRef()).length() > 0) {
                    this.popup.addItem(this.resources.getString("public_selectText"), 10006);
                    this.popup.addItem(this.resources.getString("public_selectAll"), 10007);
                }
            }
            // Copy, cut and delete need a range. For example, a caret in an empty box gets only
            // paste (when available), show keyboard and input method.
            if ((tool.getTextSelection() != null) && (tool.getTextSelection().isRange())) {
                this.popup.addItem(this.resources.getString("public_copy"), 2131231650);
                this.popup.addItem(this.resources.getString("public_cut"), 10002);
            }
            SlideCanvasController sci = Presentation.getInstance().getPresentationController();
            if ((sci instanceof EditorView)
                    && !Presentation.getInstance().getPresentationController().getPresentation().getPasteKind(((EditorView)sci).getFirstStyle()).equals(PasteKind.None)) {
                this.popup.addItem(this.resources.getString("public_paste"), 2131231652);
            }
            if ((tool.getTextSelection() != null) && (tool.getTextSelection().isRange())) {
                this.popup.addItem(this.resources.getString("public_delete"), 10001);
            }
            // These two items are added for every text selection.
            this.popup.addItem(this.resources.getString("public_showkeyboard"), 10008);
            this.popup.addItem(this.resources.getString("public_inputMethod"), 10009);
            this.popup.setListener(new PptPopupMenu.ItemClickListener() {
                @Override
                public final void onItemSelected(int menuItemId) {
                    Presentation.getInstance().dispatchCommand(menuItemId);
                    popup.dismiss();
                }
            });
            this.popup.showAt((View) PresentationCanvas.getPresentationView(), x, y);
        }
    }
}
