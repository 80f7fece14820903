/*
 * Handles the four D-pad arrow keys for a TextEditor. Left and right go to the static moveCharLeft
 * and moveCharRight. Up and down ask the layout engine's renderer for a position one row away.
 * Shift extends the selection from its fixed end, and without shift the selection collapses before
 * moving. Every path reads the selection's start, end and the caret position first, and then
 * updates the selection and the caret together.
 */
package unnamed;

import android.view.KeyEvent;

import cn.norvavio.moffice.writer.view.TextEditor;

public final class ArrowKeyHandler {

    /**
     * Created on the first getInstance call and returned by every later call; nothing resets it.
     */
    private static ArrowKeyHandler instance = null;

    public static ArrowKeyHandler getInstance() {
        if (instance == null) {
            instance = new ArrowKeyHandler();
        }
        return instance;
    }
    /**
     * Takes updateSelection as the shift state passed in by handleArrowKey and returns true in
     * every branch; the selection, caret and popup are changed in place on the editor.
     */
    public static boolean moveCharLeft(TextEditor editor, boolean updateSelection) {
        SelectionController selectionController = editor.getSelection();
        DocumentView doc = selectionController.getDocument();
        int start = selectionController.getStart();
        int end = selectionController.getEnd();
        if (start != end) {
            if (updateSelection) {
                // The caret marks which end of the selection is active: when it sits on start,
                // applyFormat runs and the caret follows getStart(); otherwise removeFormat runs
                // and the caret follows getEnd(). For selection 4–9 with the caret at 9,
                // shift+left takes the removeFormat path.
                if (editor.getCaret().getCaretPosition() == start) {
                    selectionController.applyFormat(TextUnit.CHARACTER, -1);
                    editor.getCaret().setCaretPosition(selectionController.getStart());
                } else {
                    selectionController.removeFormat(TextUnit.CHARACTER, -1);
                    editor.getCaret().setCaretPosition(selectionController.getEnd());
                }
                // Scrolls to the caret only after it has been moved, so the view follows the
                // active end rather than the old one.
                editor.scrollToSelection(editor.getCaret().getCaretPosition());
            } else {
                // Without shift, a selection collapses to its smaller bound and no -1 step is
                // applied, so selection 4–9 becomes a caret at 4.
                int dstPos = Math.min(start, end);
                selectionController.selectRangeNotify(doc, dstPos, dstPos, true);
            }
        } else if (updateSelection) {
            selectionController.applyFormat(TextUnit.CHARACTER, -1);
            editor.getCaret().setCaretPosition(selectionController.getStart());
            // The popup is shown only when the step left a non-empty selection.
            if (selectionController.hasSelection()) {
                editor.getSelectPopup().show();
            }
        } else {
            // No selection and no shift: a plain one-character step through replaceFormat, with no
            // caret or popup update here.
            selectionController.replaceFormat(TextUnit.CHARACTER, -1);
        }
        return true;
    }

    /**
     * Mirrors moveCharLeft with a step of +1. A collapse goes to the larger bound, so 4–9 becomes
     * 9. From a plain caret, the shift case uses removeFormat and puts the caret at getEnd().
     */
    public static boolean moveCharRight(TextEditor editor, boolean updateSelection) {
        SelectionController selectionController = editor.getSelection();
        DocumentView doc = selectionController.getDocument();
        int start = selectionController.getStart();
        int end = selectionController.getEnd();
        if (start != end) {
            if (updateSelection) {
                if (editor.getCaret().getCaretPosition() == start) {
                    selectionController.applyFormat(TextUnit.CHARACTER, 1);
                    editor.getCaret().setCaretPosition(selectionController.getStart());
                } else {
                    selectionController.removeFormat(TextUnit.CHARACTER, 1);
                    editor.getCaret().setCaretPosition(selectionController.getEnd());
                }
                editor.scrollToSelection(editor.getCaret().getCaretPosition());
            } else {
                int dstPos = Math.max(start, end);
                selectionController.selectRangeNotify(doc, dstPos, dstPos, true);
            }
        } else if (updateSelection) {
            selectionController.removeFormat(TextUnit.CHARACTER, 1);
            editor.getCaret().setCaretPosition(selectionController.getEnd());
            if (selectionController.hasSelection()) {
                editor.getSelectPopup().show();
            }
        } else {
            selectionController.replaceFormat(TextUnit.CHARACTER, 1);
        }
        return true;
    }

    /**
     * Returns false only for key codes other than the four arrows; the results of moveCharLeft and
     * moveCharRight are ignored, as both always return true.
     */
    public final boolean handleArrowKey(TextEditor editor, KeyEvent event, int keyCode) {
        HitResult hitResult;
        boolean ret = true;
        // Only META_SHIFT_ON is tested; the same flag chooses between extending and collapsing and
        // is also passed to the hit test.
        boolean shiftPressed = (event.getMetaState() & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON;
        int hitCp;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                SelectionController selectionController = editor.getSelection();
                DocumentView doc = selectionController.getDocument();
                // Vertical moves depend on layout: hitTestCellTop or hitTestCellBottom maps a
                // position to one a row away, and getRow() of the result is used directly as a
                // character position.
                HitTester2 hitTester = editor.getLayoutEngine().getRenderer();
                int start = selectionController.getStart();
                int end = selectionController.getEnd();
                // The caret-blinking flag is the third hit-test argument in the shift and
                // plain-caret paths; the collapsing path passes true instead.
                boolean caretPos = editor.isCaretBlinking();
                if (start != end) {
                    if (shiftPressed) {
                        // The caret decides which end moves and the other end stays as the anchor;
                        // if the hit test returns the same position, nothing changes.
                        if (editor.getCaret().getCaretPosition() == start) {
                            hitResult = hitTester.hitTestCellTop(doc, start, caretPos, shiftPressed);
                            hitCp = hitResult.getRow();
                            if (start != hitCp) {
                                // setCaretFollowPrevCp is set from the hit result's merged flag
                                // before each selection change that uses that result.
                                editor.setCaretFollowPrevCp(hitResult.isMerged());
                                selectionController.selectRangeNotify(selectionController.getDocument(), hitCp, end, true);
                                editor.getCaret().setCaretPosition(hitCp);
                            }
                        } else {
                            hitResult = hitTester.hitTestCellTop(doc, end, caretPos, shiftPressed);
                            hitCp = hitResult.getRow();
                            if (end != hitCp) {
                                editor.setCaretFollowPrevCp(hitResult.isMerged());
                                selectionController.selectRangeNotify(doc, start, hitCp, true);
                                editor.getCaret().setCaretPosition(hitCp);
                            }
                        }
                    } else {
                        // Collapses first with selectRange, which sends no notification, then
                        // hit-tests from the collapsed point; only a move to a different position
                        // is notified, so when row equals hitCp the collapse happens silently.
                        hitCp = Math.min(start, end);
                        selectionController.selectRange(doc, hitCp, hitCp);
                        hitResult = hitTester.hitTestCellTop(doc, hitCp, true, shiftPressed);
                        int row = hitResult.getRow();
                        if (hitCp != row) {
                            editor.setCaretFollowPrevCp(hitResult.isMerged());
                            selectionController.selectRangeNotify(doc, row, row, true);
                        }
                    }
                } else {
                    hitResult = hitTester.hitTestCellTop(doc, start, caretPos, shiftPressed);
                    hitCp = hitResult.getRow();
                    if (start != hitCp) {
                        editor.setCaretFollowPrevCp(hitResult.isMerged());
                        // From a plain caret, shift-up selects from the hit position to the old
                        // end and moves the caret there; the popup appears only if that range is
                        // non-empty.
                        if (shiftPressed) {
                            selectionController.selectRangeNotify(doc, hitCp, end, true);
                            editor.getCaret().setCaretPosition(hitCp);
                            if (selectionController.hasSelection()) {
                                editor.getSelectPopup().show();
                            }
                        } else {
                            selectionController.selectRangeNotify(doc, hitCp, hitCp, true);
                        }
                    }
                }
                break;
            // Down mirrors up with hitTestCellBottom and the larger bound when collapsing; from a
            // plain caret, shift-down keeps start2 as the anchor and extends to hitCp.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                SelectionController selectionController2 = editor.getSelection();
                DocumentView doc2 = selectionController2.getDocument();
                HitTester2 hitTester2 = editor.getLayoutEngine().getRenderer();

                int start2 = selectionController2.getStart();
                int end2 = selectionController2.getEnd();
                boolean caretPos2 = editor.isCaretBlinking();
                if (start2 != end2) {
                    if (shiftPressed) {
                        if (editor.getCaret().getCaretPosition() == start2) {
                            hitResult = hitTester2.hitTestCellBottom(doc2, start2, caretPos2, shiftPressed);
                            hitCp = hitResult.getRow();
                            if (start2 != hitCp) {
                                editor.setCaretFollowPrevCp(hitResult.isMerged());
                                selectionController2.selectRangeNotify(doc2, hitCp, end2, true);
                                editor.getCaret().setCaretPosition(hitCp);
                            }
                        } else {
                            hitResult = hitTester2.hitTestCellBottom(doc2, end2, caretPos2, shiftPressed);
                            hitCp = hitResult.getRow();
                            if (end2 != hitCp) {
                                editor.setCaretFollowPrevCp(hitResult.isMerged());
                                selectionController2.selectRangeNotify(doc2, start2, hitCp, true);
                                editor.getCaret().setCaretPosition(hitCp);
                            }
                        }
                    } else {
                        hitCp = Math.max(start2, end2);
                        selectionController2.selectRange(doc2, hitCp, hitCp);
                        hitResult = hitTester2.hitTestCellBottom(doc2, hitCp, true, shiftPressed);
                        int row = hitResult.getRow();
                        if (hitCp != row) {
                            editor.setCaretFollowPrevCp(hitResult.isMerged());
                            selectionController2.selectRangeNotify(doc2, row, row, true);
                        }
                    }
                } else {
                    hitResult = hitTester2.hitTestCellBottom(doc2, start2, caretPos2, shiftPressed);
                    hitCp = hitResult.getRow();
                    if (start2 != hitCp) {
                        editor.setCaretFollowPrevCp(hitResult.isMerged());
                        if (shiftPressed) {
                            selectionController2.selectRangeNotify(doc2, start2, hitCp, true);
                            editor.getCaret().setCaretPosition(hitCp);
                            if (selectionController2.hasSelection()) {
                                editor.getSelectPopup().show();
                            }
                        } else {
                            selectionController2.selectRangeNotify(doc2, hitCp, hitCp, true);
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                moveCharLeft(editor, shiftPressed);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                moveCharRight(editor, shiftPressed);
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }
}
