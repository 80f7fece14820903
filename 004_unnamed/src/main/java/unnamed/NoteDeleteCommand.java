/*
 * Deletes a slide's notes. execute saves the current note text, clears the notes slide's own
 * relationships and removes the slide's link to it. It then copies contents through a RangeCopier
 * built on the notes slide and the slide. undo runs the base undo, passes the saved text with the
 * slide number to RangeCopier.log and then clears it.
 */
package unnamed;

import android.util.Log;

import java.util.Collection;
import java.util.HashMap;

public final class NoteDeleteCommand extends NoteCommand {
    // undo时恢复的备注文字
    private String accumulated = "";

    private int slideNumber;

    /**
     * @param context
     */
    public NoteDeleteCommand(BaseController context, int slideNumber) {
        super(context);
        this.slideNumber = slideNumber;
    }


    @Override
    public final void execute() {
        Log.d("test", "NoteDelCmd-execute");
        OfficeDocumentManager presentation = this.getContext().getApp().getPresentation();
        if (presentation!=null) {
            try {
                HashMap<Integer, String> existingNotes = this.getContext().getApp().getPresentation().getNotesTexts(slideNumber);
                for (Integer key : existingNotes.keySet()) {
                    // Each note piece gets a trailing newline, in the map's iteration order;
                    // pieces "a" and "b" give "a\nb\n". undo empties the field, so an execute
                    // after an undo starts from empty.
                    accumulated += existingNotes.get(key) + "\n";
                }
            } catch (Exception e) {
                // A failed read drops any partial text, so undo would restore an empty note.
                accumulated = "";
            }

            ElementNode currentSlideRoot = presentation.getDocument().getSlideAt(slideNumber).getSourceTarget().asStartNode();
            String existedNoteSlideRelId = null;
            //1.1 查找当前页的备注页
            String noteSlideTraget = null;
            //1.1.1 查找当前页有没有已存在的备注页
            Collection<Relationship> existedNoteSlideRels = currentSlideRoot.getRepository().getDocument().getRelationships().getByKind(ContentType.RELATIONSHIPS_NOTESSLIDE);
            //1.1.2 已经存在，找到备注页part
            if(existedNoteSlideRels!=null && existedNoteSlideRels.size()>0){
                noteSlideTraget = ((Relationship) existedNoteSlideRels.toArray()[0]).getTarget();
                existedNoteSlideRelId = ((Relationship) existedNoteSlideRels.toArray()[0]).getId();
            }
            // A slide with no notes relationship leaves the document unchanged.
            if (noteSlideTraget == null) {
                return;
            }
            //1.2 目标备注页
            ElementNode noteSlidePartRoot = presentation.getDocument().getNotesSlide(noteSlideTraget).getSourceTarget().asStartNode();
            RangeCopier sidePartController = new RangeCopier(noteSlidePartRoot, currentSlideRoot);

            // 2.1.2 the slide's part name (was its relationship id)
            String slideRId = presentation.getDocument().getSlideNameAt(slideNumber);
            // 2.1.3 the slide part, whose relationships are edited
            Relationships slideRels = presentation.getDocument().getSlide(slideRId).getRelationships();

            Collection<Relationship> noteRels = presentation.getDocument().getNotesSlide(noteSlideTraget).getRelationships().getRelationships();
            Relationships notePartRelationships = presentation.getDocument().getNotesSlide(noteSlideTraget).getRelationships();
            if (noteRels!=null && noteRels.size()>0) {
                notePartRelationships.clear();
            }
            // The slide's link is removed only after the notes part's own relationships are
            // cleared.
            slideRels.removeById(existedNoteSlideRelId);

            sidePartController.copyContents();
        }
    }

    @Override
    public final void undo() {
        super.undo();

        // Clearing after use means a second undo with no execute in between passes an empty
        // string.
        RangeCopier.log(slideNumber, accumulated);
        accumulated = "";
    }
}
