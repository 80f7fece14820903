/*
 * Tracks which comment balloon is active and selected in a TextEditor's balloon margin, reacting
 * to selection hits and to taps on a balloon's close corner. onSelectionChanged maps a shape hit
 * to a comment id and index by walking the range list of story 3, may scroll the editor to line
 * the balloon up, then updates the active and selected indices, selects at the hit row, or opens
 * the comment editor behind a warning the user can turn off. onCloseTouched tests a tap against
 * the bottom-right 50 by 50 corner of the active balloon and, on a hit, selects the comment range
 * in the main story and clears the state. activeCommentIndex and activeCommentId, set by the last
 * shape hit, feed both the popup and the close action; -1 marks an unset index.
 */
package cn.norvavio.moffice.writer.view.balloon;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;

import cn.norvavio.moffice.common.beans.RememberAlertDialog;
import cn.norvavio.moffice.writer.view.BalloonView;
import cn.norvavio.moffice.writer.view.CommentDialog;
import cn.norvavio.moffice.writer.view.TextEditor;

import java.util.ArrayList;

import unnamed.BoundsRect;
import unnamed.BreakNode;
import unnamed.DocumentView;
import unnamed.DrawingObject;
import unnamed.Environment2;
import unnamed.FloatPoint2;
import unnamed.HitResult;
import unnamed.HitTester4;
import unnamed.LayoutItem2;
import unnamed.CharPosition;
import unnamed.OffsetList;
import unnamed.ParagraphLayer;
import unnamed.PageState;
import unnamed.PageViewController;
import unnamed.SelectionMode;
import unnamed.StringTable;

public final class BalloonCommentManager {
    /**
     * Indices for which the warning is skipped and the comment popup opens directly.
     */
    ArrayList<Integer> skippedIndices = new ArrayList<>();
    public int activeIndex = -1;
    public int selectedIndex = -1;
    public int selectedType = -1;
    BalloonView balloonView = null;
    TextEditor editor;
    RememberAlertDialog warnDialog;
    CommentDialog commentPopup;
    PageViewController document;
    private int activeCommentIndex = -1;
    private int activeCommentId = -1;
    /**
     * Set once the user confirms the warning with its checkbox ticked, and kept for this manager's
     * lifetime.
     */
    boolean warnDisabled = false;

    public BalloonCommentManager(BalloonView balloon, TextEditor editor) {
        balloonView = balloon;
        this.editor = editor;
        document = editor.getLayoutEngine();
    }

    /**
     * The first index goes to selectedIndex and the second to activeIndex; each real change
     * disables input on the layout engine and invalidates the balloon view, and the type is stored
     * in every case. updateSelection(-1, -1, -1) clears both indices.
     */
    private void updateSelection(int newType, int oldIndex, int newIndex) {
        if (newIndex != activeIndex) {
            activeIndex = newIndex;
            editor.getLayoutEngine().disableInput();
            balloonView.invalidate();
        }
        if (oldIndex != selectedIndex) {
            selectedIndex = oldIndex;
            editor.getLayoutEngine().disableInput();
            balloonView.invalidate();
        }
        selectedType = newType;
    }

    /**
     * The dialog is created lazily and reused, and a second show is skipped while it is already
     * up.
     */
    public final void showCommentPopup() {
        if (commentPopup == null) {
            commentPopup = new CommentDialog(balloonView.getContext(), editor);
        }
        if (!commentPopup.isShowing()) {
            commentPopup.showForRange(activeCommentIndex, activeCommentId);
        }
    }

    /**
     * Closes the comment popup when it is showing.
     */
    public final void dismissCommentPopup() {
        if (commentPopup != null && commentPopup.isShowing()) {
            commentPopup.close();
        }
    }

    public final void onSelectionChanged(HitResult info, boolean validate) {
        // Only unselected SHAPE hits are handled here; anything else, including a null hit, clears
        // the selection.
        if (info != null && !info.isSelected() &&
                info.getLineStyle() == SelectionMode.SHAPE) {
            DrawingObject ds = info.getLayout();
            int idx = -1;
            DocumentView subdoc =
                    editor.getDocument().getStory(info.getSpanCount());
            activeCommentId =
                    subdoc.getHeaderModel().getPieceOffset(info.getIndex());
            int c = activeCommentId;
            // The range list is circular around its head node: the walk starts after the head and
            // stops on returning to it. If story 3 or its list is missing, or no node matches the
            // id, activeCommentIndex becomes -1.
            DocumentView subdoc2 =
                    editor.getDocument().getStory(3);
            if (subdoc2 != null) {
                OffsetList clist = subdoc2.getSubDocument().getRangeModel();
                if (clist != null) {
                    CharPosition node = clist.getHead();
                    for (CharPosition r =
                         node.getNext();
                         r != node;
                         r = r.getNext()) {
                        ParagraphLayer.ParagraphNode t = (ParagraphLayer.ParagraphNode) r;
                        if (t.getOffset() == c) {
                            idx = t.getStyle().getOffset();
                            break;
                        }
                    }
                }
            }
            activeCommentIndex = idx;
            // When the balloon is not driven by editor scrolling, the editor scrolls by the gap
            // between the hit row's baseline and the item's top in balloon coordinates;
            // scroll-with-editor is off only for the span of that scrollBy.
            if (!balloonView.scrollByEditor) {
                HitTester4 tester = editor.getLayoutEngine().getPositionMapper();
                LayoutItem2 start =
                        editor.getLayoutEngine().getLayoutItemAt(info.getRow());
                if (start != null && start.isValid()) {
                    float vTop = start.getTop() - balloonView.getBubbleScrollY();
                    float vBaseline =
                            tester.getCharBaseline(info.getRow());
                    balloonView.setScrollWithEditor(false);
                    editor.scrollBy(0, (int) (vBaseline - vTop - editor.getScrollOffsetY())
                    );
                    balloonView.setScrollWithEditor(true);
                }
            }
            balloonView.invalidate();
            // Shapes of a kind other than 5 change the selection only when square-wrapped, using
            // the hit index for both active and selected.
            if (ds.getKind() != 5) {
                if (ds.isWrapSquare()) {
                    int idx2 = info.getIndex();
                    updateSelection(info.getLayout().getType(), idx2,
                            idx2);
                }
            } else {
                int indexC =
                        subdoc.getHeaderModel().toStoreOffset(activeCommentIndex);
                int indexA = info.getIndex();
                // With validate, the selected index is the comment index converted by
                // toStoreOffset and the active index is the hit index.
                if (validate) {
                    updateSelection(info.getLayout().getType(), indexC,
                            indexA);
                } else if (editor.getLayoutEngine().getPositionMapper().selectAt(info.getRow())) {
                    balloonView.requestLayout();
                } else if (warnDisabled || skippedIndices.contains(indexA)) {
                    showCommentPopup();
                } else {
                    // The dialog is built once; its positive button records the checkbox state and
                    // then opens the popup.
                    if (warnDialog == null) {
                        StringTable table = Environment2.getStringTable();
                        warnDialog =
                                new RememberAlertDialog(
                                        balloonView.getContext(),
                                        table.getString("writer_comment_edit_warn"),
                                        table.getString("writer_comment_edit_notwarnagain"));
                        warnDialog.setRange(
                                table.lookupCode("writer_layout_comment_comment"),
                                3);

                        warnDialog.setPositiveListener(
                                new DialogInterface.OnClickListener() {
                                    public final void onClick(
                                            DialogInterface dialog, int which) {
                                        if (warnDialog.isChecked()) {
                                            warnDisabled = true;
                                        }
                                        showCommentPopup();
                                    }
                                });
                    }
                    if (!warnDialog.isShowing()) {
                        warnDialog.show();
                    }
                }
            }
        } else {
            updateSelection(-1, -1, -1);
        }
    }

    /**
     * Returns true only for a tap inside the close area of the active balloon; with no active
     * balloon it returns false at once.
     */
    public final boolean onCloseTouched(int x, int y) {
        int cntChild;
        View c;
        boolean hit = false;
        boolean isActive = activeIndex != -1;
        if (isActive) {
            int type = activeIndex;
            int offs = document.getDocument().getMainStory().getHeaderModel().getPieceOffset(type);
            LayoutItem2 anchor = document.getLayoutItemAt(offs);
            if (anchor != null && anchor.isValid()) {
                // The tap is mapped into the first page child that contains it: the child's origin
                // is subtracted, then its scroll added and its content offset removed; the loop
                // stops at that child whether or not the page has a balloon shape.
                if (balloonView.scrollByEditor) {
                    cntChild = balloonView.getChildCount();
                    for (int i = 0; i < cntChild; i = i + 1) {
                        c = balloonView.getChildAt(i);
                        BalloonPageView child = (BalloonPageView) c;
                        Rect childRect = new Rect();
                        c.getHitRect(childRect);
                        if (childRect.contains(x, y)) {

                            int localX = x - childRect.left;
                            int localY = y - childRect.top;
                            localY += child.getScrollY() - child.getContentOffset();
                            if (getBalloonShape(i) != null) {
                                BoundsRect iRect = anchor.getRect();
                                FloatPoint2 floatPoint = anchor.getCharRect();

                                // 50 x 50 close area in the bottom right corner of the balloon
                                BoundsRect boundsRect = new BoundsRect(
                                        floatPoint.x + iRect.width() - 50f,
                                        floatPoint.y + iRect.height() - 50f,
                                        floatPoint.x + iRect.width(),
                                        floatPoint.y + iRect.height());

                                boolean contains = boundsRect.contains(localX, localY);
                                hit = contains;
                            }
                            break;
                        }
                    }
                } else {
                    // Without editor-driven scrolling, the tap is compared directly with the
                    // bottom-right 50 by 50 of the item rect.
                    BoundsRect iRect = anchor.getRect();
                    boolean cac = new BoundsRect(
                            iRect.right - 50f,
                            iRect.bottom - 50f,
                            iRect.right,
                            iRect.bottom)
                            .contains(x, y);
                    hit = cac;
                }
            }

            // The range uses the comment index and id from the last shape hit, then the selection
            // state is cleared.
            if (hit) {
                editor.getSelection().selectRange(editor.getDocument().getMainStory(),
                        activeCommentIndex, activeCommentId);
                updateSelection(-1, -1, -1);
                return true;
            }
        }
        return false;
    }

    public final void addSkippedIndex(int index) {
        skippedIndices.add(Integer.valueOf(index));
    }

    /**
     * Returns null when the page or its background is missing.
     */
    public final BreakNode getBalloonShape(int pageIndex) {
        PageState stat = document.getLayoutManager().getPage(pageIndex);
        BreakNode shape = null;
        if (stat != null && stat.background != null) {
            shape = stat.background;
        }
        return shape;
    }
}
