/*
 * Opens the note editor activity in edit mode. It stores the Presentation singleton, the mode and
 * the current note text in NoteStore, starts the activity for a result with request code 0, and
 * then hides the note panel.
 */
package unnamed;

import android.content.Intent;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.note.NoteMode;
import cn.norvavio.moffice.presentation.ui.note.NoteStore;
import cn.norvavio.moffice.presentation.ui.note.PptNoteEditView;

public final class EditNoteCommand extends ToolAction {
    @Override
    public final void execute() {
        Intent intent = new Intent(Presentation.getInstance(), PptNoteEditView.class);
        NoteStore.put("app", Presentation.getInstance());
        NoteStore.put("state", NoteMode.EditNote);
        // toString copies the editor text into a String, so later edits in the panel do not change
        // the stored value.
        String text = Presentation.getInstance().getNoteView().getNoteEditor().getText().toString();
        NoteStore.put("text", text);
        Presentation.getInstance().startActivityForResult(intent, 0);
        Presentation.getInstance().getNoteView().hideNotePanel();
    }
}
