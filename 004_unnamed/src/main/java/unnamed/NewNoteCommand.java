/*
 * Sends an IndexedItem carrying the current slide index to the presentation controller, then
 * clears the note editor text and hides the note panel. Start and stop requests reset the note
 * panels, and onDetach does nothing.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

public final class NewNoteCommand extends NoOpListenerF {
    @Override
    public final void onDetach() {  }

    @Override
    public final void onStartRequested() {
        Presentation.getInstance().getNoteView().resetNotePanels();
    }

    @Override
    public final void onStopRequested() {
        Presentation.getInstance().getNoteView().resetNotePanels();
    }

    @Override
    public final void execute() {
        // The cast requires the presentation controller to be an EditorView.
        int slideIndex = ((EditorView) Presentation.getInstance().getPresentationController()).getCurrentIndex();
        IndexedItem msg = new IndexedItem(slideIndex);
        Presentation.getInstance().getPresentationController().onAction(msg);
        Presentation.getInstance().getNoteView().getNoteEditor().setText("");
        Presentation.getInstance().getNoteView().hideNotePanel();
    }
}
