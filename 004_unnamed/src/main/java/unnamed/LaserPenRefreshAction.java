/*
 * Keeps the undo button and its image in step with the enabled state handled through
 * onStateChanged. When an edit command carries a slide position, it also moves the slide list
 * selection to that slide. execute is the counterpart: it closes slide selection, disables undo
 * and redo, marks the list as moving and sends a Defaults2 message. A later state change that
 * reports enabled reopens selection. onStateChanged does nothing while edits are locked.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

import java.util.ArrayList;

public final class LaserPenRefreshAction extends EnabledStateHandler
{
    private View panelTop;
    private View panelBottom;
    private SlideCanvasController presenter;
    private View thumbTop;
    private View thumbBottom;
    
    public LaserPenRefreshAction(SlideCanvasController presenter) {
        this.panelTop = PresentationViewHelper.getUndoButton();
        this.panelBottom = PresentationViewHelper.getUndoImage();
        this.presenter = presenter;
        this.thumbTop = PresentationViewHelper.getRedoButton();
        this.thumbBottom = PresentationViewHelper.getRedoImage();
        // Calls the superclass directly, so this class's override, which touches views and the
        // slide controller, does not run during construction.
        super.onStateChanged(false, null);
    }
    
    @Override
    public final void onDetach() {
    }
    
    @Override
    public final void onStateChanged(final boolean enabled, final EditCommand command) {
        // -1 stands for no position. It stays -1 when a command group has no children.
        int n = -1;
        super.onStateChanged(enabled, command);
        if (!Presentation.getInstance().getSlideController().isEditLocked()) {
            if (command != null) {
                // A group always qualifies. Any other command qualifies only when it is not a
                // ShapeOperationBase and its position is not -1.
                if ((!(command instanceof ShapeOperationBase) && command != null && command.getPosition() != n) || command instanceof CommandGroup) {
                    final Presentation presentation = Presentation.getInstance();
                    final SlideListController slideController = presentation.getSlideController();
                    if (command instanceof CommandGroup) {
                        final CommandGroup commandGroup = (CommandGroup)command;
                        final ArrayList<EditCommand> children = commandGroup.getChildren();
                        // A group takes the position of its first child.
                        if (children.size() > 0) {
                            n = children.get(0).getPosition();
                        }
                    }
                    else {
                        n = command.getPosition();
                    }
                    // The selection and refresh happen only when the target differs from the
                    // current slide. For example, a command at position 3 while slide 1 is shown
                    // selects slide 3.
                    if (presentation.getCurrentSlideIndex() != n) {
                        slideController.setListSelection(n);
                        slideController.notifyDataSetChanged();
                    }
                }
            }
            // Reads the state back from the superclass after its update, rather than using the
            // enabled argument.
            final boolean enabled2 = this.isEnabled();
            Runnable runnable;
            // The enabled case makes slides selectable again, reopening the selection that execute
            // closed.
            if (enabled2) {
                runnable = new Runnable() {
                    @Override
                    public final void run() {
                        panelTop.setEnabled((enabled2));
                        panelBottom.setEnabled((enabled2));
                        Presentation.getInstance().getSlideController().setSelectable(true);
                    }
                };
            }
            else {
                runnable = new Runnable() {
                    @Override
                    public final void run() {
                        panelTop.setEnabled((enabled2));
                        panelBottom.setEnabled((enabled2));
                        if (thumbTop.isEnabled()) {
                            PresentationViewHelper.getSaveButton().setEnabled(false);
                        }
                    }
                };
            }
            // The 200 ms delay posts the toggle to the UI thread to run after this call has
            // returned.
            this.panelTop.postDelayed(runnable, 200L);
        }
    }
    
    @Override
    public final void execute() {
        final SlideListController slideController = Presentation.getInstance().getSlideController();
        // The guard and the immediate clear stop a repeated call from sending the message twice
        // before the state callback reopens selection.
        if (slideController.isSelectable()) {
            slideController.setSelectable(false);
            if (Presentation.getInstance().getNoteView().isNotePanelVisible()) {
                Presentation.getInstance().getNoteView().resetNotePanels();
            }
            PresentationViewHelper.setRedoButtonEnabled(false);
            PresentationViewHelper.setUndoButtonEnabled(false);
            slideController.setMoving(true);
            this.presenter.onAction(new Defaults2());
            Presentation.getInstance().markNotePending();
        }
    }
    
    @Override
    public final void onStart() {
    }
}
