/*
 * Opens the note editor activity in add mode, passing the Presentation singleton and the mode
 * through NoteStore entries, and resets the note panels whenever a start or stop is requested.
 */
package unnamed;

import android.content.Intent;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.note.NoteMode;
import cn.norvavio.moffice.presentation.ui.note.NoteStore;
import cn.norvavio.moffice.presentation.ui.note.PptNoteEditView;

public final class AddNoteCommand extends NoOpListenerE {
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
        Presentation.getInstance().getNoteView();
        Intent intent = new Intent(Presentation.getInstance(), PptNoteEditView.class);
        // The app and state entries are written before startActivity is called, so they are
        // already stored when the activity launch is requested.
        NoteStore.put("app", Presentation.getInstance());
        NoteStore.put("state", NoteMode.AddNote);
        Presentation.getInstance().startActivity(intent);
    }
}
