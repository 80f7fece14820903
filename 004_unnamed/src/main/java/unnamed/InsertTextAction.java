/*
 * Handles paste. onDetach enables the paste button only when the presentation holds clipboard
 * content and the document is not read-only. execute picks a message for the presentation
 * controller from the paste kind of the editor's first style. Shape, picture and placeholder kinds
 * send a SelectableMessage, and None and NotPaste send nothing. Other kinds send a plain-text
 * message built from the current slide's embedded text options, or a SimpleMessage when a
 * TextSelectionTool is active on a part that is not a connection shape. A visible note panel is
 * reset at the end in every case.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class InsertTextAction extends NoOpListenerB
{
    private SlideCanvasController presenter;
    private View primaryView;
    private View secondaryView;
    private boolean isActive;
    
    public InsertTextAction(SlideCanvasController controller) {
        this.presenter = controller;
        this.primaryView = PresentationViewHelper.getPasteButton();
        this.secondaryView = PresentationViewHelper.getPasteImage();
        this.isActive = false;
    }
    
    @Override
    public final void onDetach() {
        // Both conditions must hold: a read-only document keeps paste disabled even when there is
        // clipboard content.
        if (this.presenter.getPresentation().hasClipboard() && !Presentation.getInstance().isReadOnly()) {
            PresentationViewHelper.setPasteButtonEnabled(true);
        }
        else {
            PresentationViewHelper.setPasteButtonEnabled(false);
        }
    }
    
    @Override
    public final void execute() {
        // Controllers that are not an EditorView skip paste handling entirely, but they still
        // reach the note-panel reset below.
        if (this.presenter instanceof EditorView) {
            final PasteKind b = this.presenter.getPresentation().getPasteKind(((EditorView)this.presenter).getFirstStyle());
            if (b.equals(PasteKind.Sp) || b.equals(PasteKind.Pic) || b.equals(PasteKind.PlaceHolder)) {
                final SelectableMessage selectableMessage = new SelectableMessage();
                Presentation.getInstance().getPresentationController().onAction(selectableMessage);
            }
            else if (!b.equals(PasteKind.None) && !b.equals(PasteKind.NotPaste)) {
                // When the presenter's active part is a connection shape, the plain-text message
                // is sent without the sidebar update.
                if (!(this.presenter.getActiveTool().getState().getPartRef() instanceof ConnectionShapeElement)) {
                    final BaseController activeTool = Presentation.getInstance().getPresentationController().getActiveTool();
                    // This is an exact class match, so subclasses of TextSelectionTool take the
                    // plain-text branch instead.
                    if (activeTool != null && activeTool.getClass().equals(TextSelectionTool.class)) {
                        final SimpleMessage simpleMessage = new SimpleMessage();
                        Presentation.getInstance().getPresentationController().onAction(simpleMessage);
                    }
                    else {
                        final PlainTextMessage plainTextMessage = new PlainTextMessage(Presentation.getInstance().getPresentationController().getCurrentSlide().getDocument().getEmbeddedInfo().getOptions().getText());
                        Presentation.getInstance().getPresentationController().onAction(plainTextMessage);
                        // The bounds are measured from the active tool after onAction returns, so
                        // they reflect the tool the message left in place. The scroll then brings
                        // those bounds into view.
                        Presentation.getInstance().getPresentationController().getSidebar().setBounds(Presentation.getInstance().getPresentationController().getActiveTool().getState().measureInto(new FloatRectangle()));
                        Presentation.getInstance().getPresentationController().getSidebar().scrollToBounds();
                    }
                }
                else {
                    final PlainTextMessage plainTextMessage2 = new PlainTextMessage(Presentation.getInstance().getPresentationController().getCurrentSlide().getDocument().getEmbeddedInfo().getOptions().getText());
                    Presentation.getInstance().getPresentationController().onAction(plainTextMessage2);
                }
            }
        }
        if (Presentation.getInstance().getNoteView().isNotePanelVisible()) {
            Presentation.getInstance().getNoteView().resetNotePanels();
        }
    }
}
