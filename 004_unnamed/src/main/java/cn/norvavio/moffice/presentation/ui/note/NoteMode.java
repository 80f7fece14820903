/*
 * Enumerates four note modes: none, adding, editing and removing a note.
 */
package cn.norvavio.moffice.presentation.ui.note;

public enum NoteMode {
    None,
    AddNote,
    EditNote,
    RemoveNote
}
