package unnamed;

import cn.norvavio.moffice.R;

import android.util.SparseArray;

import cn.norvavio.moffice.presentation.ui.views.ShapeFormatState;

/**
 * The presentation's table from a toolbar, menu or note view id to the action that view runs. The
 * activity builds one registry per editor controller (each build replaces the table) and hands
 * every click to runAction; the toolbar helpers look single actions up with getAction, for
 * example to register them with the canvas hosts that keep their buttons up to date. Ids above
 * 9999 are the context menus' item ids and the host registrations that have no view of their own.
 * Portrait and landscape bars have their own views and so their own instances.
 */
public final class ActionRegistry {
    private static final SparseArray<ToolAction> actions = new SparseArray<ToolAction>();

    public ActionRegistry(SlideCanvasController controller) {
        synchronized (actions) {
            actions.clear();
        }
        ShapeFormatState shapeFormat = new ShapeFormatState();

        // edit toolbar: paragraph
        register(R.id.ppt_edittoolbar_bucharBtn, new BulletCharCommand(controller));
        register(R.id.ppt_edittoolbar_buautonumBtn, new AutoNumberBulletCommand(controller));
        register(R.id.ppt_edittoolbar_increase_indentBtn, new IncreaseListLevelCommand(controller));
        register(R.id.ppt_edittoolbar_decrease_indentBtn, new DecreaseListLevelCommand(controller));
        register(R.id.ppt_edittoolbar_LtrDirBtn, new ToggleFlagOnCommand(controller));
        register(R.id.ppt_edittoolbar_RtlDirBtn, new ToggleFlagOffCommand(controller));
        register(R.id.ppt_edittoolbar_alignLeftBtn, new AlignLeftCommand(controller));
        register(R.id.ppt_edittoolbar_alignCenterBtn, new AlignCenterCommand(controller));
        register(R.id.ppt_edittoolbar_alignRightBtn, new AlignRightCommand(controller));
        register(R.id.ppt_edittoolbar_rowSpacingBtn, new LineSpacingUpdater(controller));
        register(R.id.ppt_edittoolbar_textFlowBtn, new BackgroundToggleUpdater(controller));
        register(R.id.ppt_edittoolbar_anchor, new VisibilityToggleUpdater(controller));
        register(R.id.ppt_edittoolbar_anchor_vert, new ViewVisibilityCommand(controller));

        // edit toolbar: characters
        register(R.id.ppt_edittoolbar_fontSizeBtn, new FontSizeAction(controller));
        register(R.id.ppt_edittoolbar_boldBtn, new BoldAction(controller));
        register(R.id.ppt_edittoolbar_italicBtn, new ItalicAction(controller));
        register(R.id.ppt_edittoolbar_underlineBtn, new UnderlineAction(controller));
        register(R.id.ppt_edittoolbar_fontColorBtn, new FontColorAction(controller));

        // edit toolbar: file, clipboard, history, insert, view
        SaveAction save = new SaveAction(controller);
        register(R.id.ppt_edittoolbar_saveBtn, save);
        // asked on leaving whether a save of this session succeeded
        register(R.id.ppt_animation, save);
        register(R.id.ppt_edittoolbar_saveAsBtn, new SaveAsAction(controller));
        register(R.id.Toolbar_Save, save);
        register(R.id.Toolbar_Save_As, new SaveAsAction(controller));
        register(R.id.ppt_edittoolbar_copyBtn, new ToolbarRefreshAction(controller));
        register(R.id.ppt_edittoolbar_pasteBtn, new InsertTextAction(controller));
        register(R.id.ppt_edittoolbar_undoBtn, new LaserPenRefreshAction(controller));
        register(R.id.ppt_edittoolbar_redoBtn, new EndPlayAction(controller));
        register(R.id.ppt_edittoolbar_insertBtn, new ShowPanelAction(R.id.ppt_edittoolbar_insertBtn, controller));
        register(R.id.ppt_edittoolbar_play, new PlaySlideshowAction(R.id.ppt_edittoolbar_play, controller));
        register(R.id.ppt_edittoolbar_autoPlay, new PlayFromSlideAction(R.id.ppt_edittoolbar_autoPlay, controller));
        register(R.id.ppt_edittoolbar_sharedplay, new SharedPlayAction(R.id.ppt_edittoolbar_sharedplay, controller));
        register(R.id.ppt_edittoolbar_screenBtn, new FullscreenAction(controller));
        register(R.id.ppt_edittoolbar_weiboBtn, new WeiboShareAction(controller));
        register(R.id.ppt_view_weibo_share, new SlideNavigateAction(controller));
        register(R.id.ppt_sharebtn, new ShowSlideListAction(controller));
        register(R.id.ppt_share_btn_cancel, new SlideNavigateAction(controller));
        register(R.id.ppt_edittoolbar_slideLayoutBtn, new PopupAction(controller));
        register(R.id.ppt_edittoolbar_encryptBtn, new PasswordDialogAction());
        register(R.id.ppt_edittoolbar_printBtn, new PrintAction());

        // shape format panel (quick style)
        register(10017, new LineStyleViewUpdater(controller, shapeFormat));
        register(10018, new ZoomViewUpdater(controller, shapeFormat));
        register(10019, new PositionViewUpdater(controller, shapeFormat));
        register(10020, new IndentViewUpdater(controller, shapeFormat));
        register(R.id.ppt_edittoolbar_quickStyle, new ScaleViewUpdater(controller, shapeFormat));

        // main toolbar
        register(R.id.ppt_maintoolbar_backBtn, new DelayedRefreshCommand(R.id.ppt_maintoolbar_backBtn, controller));
        register(R.id.ppt_maintoolbar_showToolbarBtn, new ShowHiddenCommand(R.id.ppt_maintoolbar_showToolbarBtn, controller));
        register(R.id.ppt_more_outline_text, new ShowHiddenCommand(R.id.ppt_more_outline_text, controller));
        register(R.id.ppt_maintoolbar_font_group_btn, new HideNotesCommand(R.id.ppt_maintoolbar_font_group_btn, controller));
        register(R.id.ppt_maintoolbar_align_group_btn, new OpenNotesCommand(R.id.ppt_maintoolbar_align_group_btn, controller));
        register(R.id.ppt_maintoolbar_view_group_btn, new ShowNotesPanelCommand(R.id.ppt_maintoolbar_view_group_btn, controller));
        register(R.id.ppt_maintoolbar_common_group_btn, new ToggleNotesCommand(R.id.ppt_maintoolbar_common_group_btn, controller));

        // slide show bars, one set per orientation
        register(R.id.ppt_vertical_stop, new EditModeCommand(R.id.ppt_vertical_stop, controller));
        register(R.id.ppt_horizontial_stop, new EditModeCommand(R.id.ppt_horizontial_stop, controller));
        register(R.id.ppt_exit_playing, new EditModeCommand(R.id.ppt_exit_playing, controller));
        register(R.id.ppt_exit_playing_panel, new EditModeCommand(R.id.ppt_exit_playing_panel, controller));
        register(R.id.ppt_view_exit, new EditModeCommand(R.id.ppt_view_exit, controller));
        register(R.id.ppt_vertical_laser_pen, new LaserPenToggleAction(R.id.ppt_vertical_laser_pen, controller));
        register(R.id.ppt_horizontial_laser_pen, new LaserPenToggleAction(R.id.ppt_horizontial_laser_pen, controller));
        register(R.id.ppt_vertical_transition, new ToggleOutlineCommand(R.id.ppt_vertical_transition, controller));
        register(R.id.ppt_horizontial_transition, new ToggleOutlineCommand(R.id.ppt_horizontial_transition, controller));
        register(R.id.ppt_vertical_list_show, new ToolbarRefreshCommand(R.id.ppt_vertical_list_show, controller));
        register(R.id.ppt_horizontial_list_show, new ToolbarRefreshCommand(R.id.ppt_horizontial_list_show, controller));
        register(R.id.ppt_vertical_quit_full, new ScaleResetCommand(R.id.ppt_vertical_quit_full, controller));
        register(R.id.ppt_horizontial_quit_full, new ScaleResetCommand(R.id.ppt_horizontial_quit_full, controller));
        register(R.id.ppt_exit_fullscreen, new ScaleResetCommand(R.id.ppt_exit_fullscreen, controller));
        register(R.id.ppt_exit_fullscreen_panel, new ScaleResetCommand(R.id.ppt_exit_fullscreen_panel, controller));
        register(R.id.pptviewbackward_v, new PenModeCommand(R.id.pptviewbackward_v, controller));
        register(R.id.pptviewforward_v, new PlayNextSlideAction(R.id.pptviewforward_v, controller));
        register(R.id.ppt_tran_default_h, new PageSelectOneCommand(R.id.ppt_tran_default_h, controller));
        register(R.id.ppt_tran_default_v, new PageSelectOneCommand(R.id.ppt_tran_default_v, controller));
        register(R.id.ppt_tran_window_h, new PageSelectTwoCommand(R.id.ppt_tran_window_h, controller));
        register(R.id.ppt_tran_window_v, new PageSelectTwoCommand(R.id.ppt_tran_window_v, controller));
        register(R.id.ppt_tran_stereo_h, new PageSelectThreeCommand(R.id.ppt_tran_stereo_h, controller));
        register(R.id.ppt_tran_stereo_v, new PageSelectThreeCommand(R.id.ppt_tran_stereo_v, controller));
        register(R.id.ppt_tran_appear_h, new PageSelectFourCommand(R.id.ppt_tran_appear_h, controller));
        register(R.id.ppt_tran_appear_v, new PageSelectFourCommand(R.id.ppt_tran_appear_v, controller));
        register(R.id.ppt_tran_random_h, new PageSelectFiveCommand(R.id.ppt_tran_random_h, controller));
        register(R.id.ppt_tran_random_v, new PageSelectFiveCommand(R.id.ppt_tran_random_v, controller));

        // notes
        register(R.id.ppt_note_edit, new EditNoteCommand());
        register(R.id.ppt_note_edit_v, new EditNoteCommand());
        register(R.id.ppt_note_remove, new NewNoteCommand());
        register(R.id.ppt_note_remove_v, new NewNoteCommand());

        // context menus of the canvas and of the slide list
        register(10001, new CloseInputPanelCommand());
        register(10002, new OpenInputPanelCommand());
        register(10004, new HideKeyboardCommand());
        register(10006, new DisableSlideEditAction());
        register(10007, new EnableSlideEditAction());
        register(10008, new ToggleKeyboardCommand());
        register(10009, new ShowInputMethodPickerCommand());
        register(10010, new InsertTextAction(controller));
        register(10011, new NextSlideCommand(controller));
        register(10012, new SlideMoveListener(controller));
        register(10013, new DeleteSlideCommand(controller));
        register(10014, new AddNoteCommand());
        register(10015, new MoveSlideRangeCommand(controller));
        register(10016, new NotifyItemSelectionListener());

        // refreshes the save, undo and redo buttons after each edit
        register(9999, new UndoRedoStateUpdater(9999, controller));
    }

    private static void register(int id, ToolAction action) {
        synchronized (actions) {
            actions.put(id, action);
        }
    }

    /**
     * The action of the view or menu item id, or null when none is registered.
     */
    public static ToolAction getAction(int id) {
        synchronized (actions) {
            return actions.get(id);
        }
    }

    /**
     * Runs the action of the clicked view or menu item, when there is one and it is enabled.
     */
    public final void runAction(int id) {
        ToolAction action = getAction(id);
        if (action != null && action.isEnabled()) {
            action.execute();
        }
    }
}
