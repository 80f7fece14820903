/*
 * Runs the writer screen's shell: a mode manager records which panel is open (2 search, 3
 * zoom/edit, 4 capture, 5 font, 6 table, 0 none). Each toggle method shows or hides its panel,
 * sets that mode, adds or removes a selection listener, and then either relays out the screen or
 * restores editing. enableFeature sends feature numbers to these toggles or to onExit, and
 * isFeatureEnabled compares a number with the current mode. Two Handlers delay work: one
 * auto-hides the back button and one batches toolbar refreshes. The save callbacks show and hide a
 * progress popup, and while that popup is showing isLocked returns true.
 */
package cn.norvavio.moffice.writer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.shell.ShellCallback;
import cn.norvavio.moffice.shell.ViewModeManager;
import cn.norvavio.moffice.writer.shell.font.FontToolbar;
import cn.norvavio.moffice.writer.shell.search.FindReplacePanel;
import cn.norvavio.moffice.writer.shell.table.TableAttributePanel;
import cn.norvavio.moffice.writer.view.CaptureScreenView;
import cn.norvavio.moffice.writer.view.TextEditor;
import cn.norvavio.moffice.writer.view.LayoutConfig;
import cn.norvavio.moffice.writer.view.baseframe.AnchoredPopup;

import unnamed.CharacterProperties;
import unnamed.Environment2;
import unnamed.SelectionController;
import unnamed.WriterSharePanel;
import unnamed.ZoomPanel;

public class WriterShellController implements ShellCallback {
   /**
    * Starts as the app's pop-edit-toolbar setting; restoreState later overwrites it with the
    * writer's flag state.
    */
   private boolean cachedFlag;
   private ToolbarButtonManager toolbarButtonManager;
   public ViewModeManager shellState;
   private ViewModeManager.ModeListener shellStateListener;
   /**
    * A message with what 0 hides the back button; showToolbar queues it and cancels any earlier
    * one.
    */
   public final Handler hideToolbarHandler;
   /**
    * Delayed refresh target for scheduleToolbarRefresh, so bursts of state changes produce a
    * single toolbar refresh.
    */
   private Handler refreshToolbarHandler;
   /**
    * Refreshes the capture panel's count while that panel is open in non-capturing mode.
    */
   SelectionController.ChangeListener pageCallback;
   SelectionController.ChangeListener fontCallback;
   SelectionController.ChangeListener searchCallback;
   /**
    * Created on the first onSaveStart and reused after that; null until a save has started.
    */
   AnchoredPopup progressBar;
   private Writer writer;

   public WriterShellController(Writer writer) {
      this.cachedFlag = OfficeApp.getInstance().isPopEditToolbar();
      this.toolbarButtonManager = new ToolbarButtonManager();
      this.shellState = new ViewModeManager();
      this.shellStateListener = new ViewModeManager.ModeListener() {
         @Override
         public final void onModeChanged(int newMode) {
            // The new mode indexes modeSuffixes directly, so every mode set on the manager must be
            // a valid index into that array.
            OfficeApp.getInstance().trackEvent(WriterShellController.this.writer, ViewModeManager.modeSuffixes[newMode]);
         }
      };
      this.hideToolbarHandler = new Handler() {
         @Override
         public final void handleMessage(Message msg) {
            // The delayed hide may arrive after dispose has cleared writer or while the screen is
            // closing; in either case it is dropped.
            if(WriterShellController.this.writer != null && !WriterShellController.this.writer.isClosing()) {
               WriterShellController.this.hideToolbar();
            }

         }
      };
      this.refreshToolbarHandler = new Handler() {
         @Override
         public final void handleMessage(Message msg) {
            WriterShellController.this.refreshToolbar();
         }
      };
      this.pageCallback = new SelectionController.ChangeListener() {
         @Override
         public final void onSelectionChanged() {
            WriterSharePanel sharePanel = (WriterSharePanel)WriterShellController.this.writer.getPanel(2);
            sharePanel.refreshCount();
         }
      };
      this.fontCallback = new SelectionController.ChangeListener() {
         @Override
         public final void onSelectionChanged() {
            ((FontToolbar)WriterShellController.this.writer.getPanel(3)).onToolbarReset();
         }
      };
      this.searchCallback = new SelectionController.ChangeListener() {
         @Override
         public final void onSelectionChanged() {
            ((FindReplacePanel)WriterShellController.this.writer.getPanel(0)).onSearchReset();
         }
      };
      this.progressBar = null;
      // The listeners above read writer when they run, not when they are created, so assigning it
      // here is still in time for them.
      this.writer = writer;
      // The tracking listener is added before the initial mode is set.
      this.shellState.addListener(this.shellStateListener);
      this.shellState.setMode(0);
   }

   private void exitFullScreen() {
      final TextEditor editor = this.writer.getTextEditor();
      // 1024 = FLAG_FULLSCREEN, 131072 = FLAG_ALT_FOCUSABLE_IM
      if(OfficeApp.isKindleFire()) {
         // On Kindle Fire the window flags are cleared 100 ms later through the editor's queue; on
         // other devices they are cleared at once.
         editor.postDelayed(new Runnable() {
            @Override
            public final void run() {
               WriterShellController.this.writer.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
               WriterShellController.this.writer.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
         }, 100L);
      } else {
         this.writer.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         this.writer.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
      }

      this.hideToolbar();
      this.shellState.setFullscreen(false);
      // Focus is read before restoreEditing, which may request focus, so this records whether the
      // editor had focus during fullscreen.
      boolean needHideSoftInput = editor.isFocused();
      // In read mode the relayout is skipped here, because restoreEditing leaves read mode and
      // resets the layout mode itself.
      if(!this.shellState.isReadMode()) {
         this.writer.updateLayout();
      }

      this.restoreEditing();
      // The ruler, paragraph loading, table suspension and scroll-back apply only in layout mode
      // 0.
      if(editor.getLayoutController().getLayoutMode() == 0) {
         if(editor.getTouchController().isEnabled()) {
            this.writer.getBorderRuler().setVisibility(View.VISIBLE);
            editor.getTouchController().loadParagraph(editor.getSelection());
         }

         editor.getTableHelper().setSuspended(true);
         // When the editor had focus, its input is cancelled and the view scrolls back to the
         // selection start 500 ms later, after the relayout.
         if(needHideSoftInput) {
            editor.onCancel();
            editor.postDelayed(new Runnable() {
               @Override
               public final void run() {
                  if(editor != null) {
                     editor.scrollToSelection(editor.getSelection().getStart());
                  }

               }
            }, 500L);
         }
      }

   }

   /**
    * Refreshes only one thing: the font panel if it is open, otherwise the table panel, otherwise
    * the plain edit toolbar.
    */
   private void refreshToolbar() {
      if(this.writer != null && !this.writer.isClosing()) {
         if(this.isFontPanelShown()) {
            this.refreshFontPanel();
         } else if(this.isTablePanelShown()) {
            // If the table panel rejects the current selection, it is closed through the normal
            // toggle, which also resets the mode to 0.
            if(this.isTablePanelShown() && !((TableAttributePanel)this.writer.getPanel(4)).applySelection(this.writer.getTextEditor().getSelection())) {
               this.toggleTablePanel();
            }
         } else {
            View toolbarView = this.writer.findViewById(R.id.writer_edittoolbar);
            // Buttons are refreshed only while the edit toolbar view is visible; attach collects
            // them on the first such refresh, and they are then enabled only if the document is
            // editable.
            if(toolbarView != null && toolbarView.getVisibility() == View.VISIBLE) {
               this.toolbarButtonManager.attach(this.writer, this.writer.getHandlerRouter()).setToolbarEnabled(this.writer.isEditable());
            }
         }
      }

   }

   /**
    * Used with runAfterScroll, so the fullscreen toggle waits until the scroll caused by a layout
    * mode change has finished.
    */
   private Runnable createToggleRunnable() {
      return new Runnable() {
         @Override
         public final void run() {
            WriterShellController.this.toggleFullScreen();
         }
      };
   }

   /**
    * Leaving fullscreen goes through exitFullScreen and shows the title bar again. Entering sets
    * the window flags, marks the mode, makes the editor unfocusable, turns off touch editing, the
    * ruler, the title bar and spell check, then relays out and shows the back button.
    */
   private void toggleFullScreen() {
      if(this.shellState.isFullscreenMode()) {
         this.exitFullScreen();
         this.writer.getTextEditor().setShowTitleBar(true);
      } else {
         this.writer.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         this.writer.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

         // Checked only when assertions are enabled; otherwise fullscreen is entered whatever the
         // editable state.
         assert this.writer.isEditable();

         this.shellState.setFullscreen(true);
         this.writer.updateLayout();
         final TextEditor editor = this.writer.getTextEditor();
         // Keeping the editor unfocusable stops it from taking input focus while in fullscreen;
         // restoreEditing makes it focusable again.
         editor.setFocusable(false);
         editor.setFocusableInTouchMode(false);
         if(editor.getTouchController().isEnabled()) {
            editor.getTouchController().setActive(false);
            this.writer.getBorderRuler().setVisibility(View.GONE);
         }

         this.writer.getTextEditor().setShowTitleBar(false);
         editor.getTableHelper().setSuspended(false);
         if(this.shellState.isReadMode()) {
            editor.getTitleBar().setReadMode(this.shellState.isReadMode());
         }

         if(editor.getTitleBar() != null) {
            editor.getTitleBar().setVisibility(View.GONE);
         }

         if(editor.getSpellCheckView().isSpellCheckEnabled()) {
            editor.getSpellCheckView().setSpellCheckEnabled(false, false);
         }

         // The layout change is prepared and then applied in that order, as in every panel toggle
         // below.
         this.writer.prepareLayoutChange();
         this.writer.applyLayoutChange();
         this.showToolbar();
      }

   }

   public final boolean isFullScreen() {
      return this.shellState.isFullscreenMode();
   }

   // Shows the back button and hides it again after five seconds unless a gesture view is showing.
   @Override
   public final void showToolbar() {
      // Pending hides are removed first, so each call restarts the five-second timer instead of
      // adding another hide.
      this.hideToolbarHandler.removeMessages(0);
      this.writer.getTextEditor().getBackButton().show();
      if(!this.writer.getTextEditor().isGestureViewShowing()) {
         this.hideToolbarHandler.sendEmptyMessageDelayed(0, 5000L);
      }

   }

   @Override
   public final void hideToolbar() {
      this.writer.getTextEditor().getBackButton().hide();
   }

   /**
    * Outside fullscreen, the current layout mode is saved in the title bar before switching; in
    * read mode the layout is forced to mode 1 first and the toggle waits for the scroll. Inside
    * fullscreen, a layout mode that differs from the saved one is put back before toggling. For
    * example, read mode in layout 0 saves 0 and switches to 1; a later exit sees 1 ≠ 0, restores
    * 0, then toggles.
    */
   @Override
   public final void onExit() {
      TextEditor editor = this.writer.getTextEditor();
      LayoutConfig layoutController = editor.getLayoutController();
      if(this.shellState.isFullscreenMode()) {
         if(layoutController.getLayoutMode() != editor.getTitleBar().getLayoutMode()) {
            editor.getScrollController().runAfterScroll(this.createToggleRunnable());
            layoutController.setLayoutModeWithUpdate(editor.getTitleBar().getLayoutMode());
         } else {
            this.toggleFullScreen();
         }
      } else {
         editor.getTitleBar().setLayoutMode(editor.getLayoutController().getLayoutMode());
         if(this.shellState.isReadMode() && layoutController.getLayoutMode() != 1) {
            editor.getScrollController().runAfterScroll(this.createToggleRunnable());
            layoutController.setLayoutModeWithUpdate(1);
         } else {
            this.toggleFullScreen();
         }
      }

   }

   /**
    * Night mode is the mode manager's read-mode flag.
    */
   @Override
   public final boolean isNightMode() {
      return this.shellState.isReadMode();
   }

   /**
    * True only while the save progress popup created by onSaveStart is on screen.
    */
   @Override
   public final boolean isLocked() {
      return this.progressBar != null && this.progressBar.isShowing();
   }

   @Override
   public final boolean isSaving() {
      return this.writer.isFlagSet();
   }

   @Override
   public final boolean isReadOnly() {
      return !OfficeApp.getInstance().isJapanC42();
   }

   @Override
   public final ViewModeManager getModeManager() {
      return this.shellState;
   }

   public final void disposeToolbarManager() {
      this.toolbarButtonManager.dispose();
   }

   public final boolean isCachedFlag() {
      return this.cachedFlag;
   }

   public final void refreshCachedFlag() {
      this.cachedFlag = OfficeApp.getInstance().isPopEditToolbar();
   }

   /**
    * Focus index 0 or 1 switches to 2 and shows the user info with the app's user name, or the
    * environment's name when that is null or empty. Coming from 0, it also turns off spell check
    * and enables balloons. Index 2 goes back to 0 and hides both. Any other index is left
    * unchanged.
    */
   public final void toggleRevisionMode() {
      int focusIndex = this.writer.getTextEditor().getLayoutController().getFocusIndex();
      if(focusIndex != 0 && focusIndex != 1) {
         if(focusIndex == 2) {
            this.writer.getTextEditor().getLayoutController().setFocusIndex(0);
            this.writer.getUserInfoPanel().setUserInfoVisible(false);
            this.writer.getBalloonView().setBalloonViewEnable(false, true);
         }
      } else {
         this.writer.getTextEditor().getLayoutController().setFocusIndex(2);
         this.writer.getUserInfoPanel().setUserInfoVisible(true);
         String userName = OfficeApp.getInstance().getUserName();
         if(userName == null || userName.length() == 0) {
            userName = Environment2.getUserName();
         }

         this.writer.getUserInfoPanel().setUserInfoName(userName);
         if(focusIndex == 0) {
            this.writer.getSpellCheckView().setSpellCheckEnabled(false);
            this.writer.getBalloonView().setBalloonViewEnable(true, true);
         }
      }

   }

   /**
    * Only editable documents are touched: open edit and search panels and fullscreen are closed
    * first, then the writer's flag is applied, and the result is cached in cachedFlag.
    */
   public final void restoreState() {
      if(this.writer.isEditable()) {
         if(this.isEditPanelShown()) {
            this.hideEditPanel();
         }

         if(this.shellState.isFullscreenMode()) {
            this.exitFullScreen();
         }

         if(this.isSearchPanelShown()) {
            this.hideSearchPanel();
         }

         if(this.writer.isFlagSet()) {
            this.writer.applyLayoutChange();
         } else {
            // A flag is prepared only when none is pending, so an existing pending flag is applied
            // as it is.
            if(!this.writer.hasPendingFlag()) {
               this.writer.prepareFlag();
            }

            this.writer.applyFlag();
         }

         this.cachedFlag = this.writer.isFlagSet();
      }

   }

   /**
    * Opening shows the zoom panel as mode 3 and relays out without the title bar; closing reverses
    * this.
    */
   public final void toggleEditPanel() {
      if(this.isEditPanelShown()) {
         this.hideEditPanel();
         // In fullscreen, editing is not restored, so the editor is not made focusable again
         // there.
         if(!this.shellState.isFullscreenMode()) {
            this.restoreEditing();
         }

         this.writer.getTextEditor().setShowTitleBar(true);
      } else {
         ((ZoomPanel)this.writer.getPanel(1)).show();
         this.shellState.setMode(3);
         this.writer.prepareLayoutChange();
         this.writer.applyLayoutChange();
         this.writer.getTextEditor().setShowTitleBar(false);
      }

   }

   /**
    * Resets the mode to 0 but leaves restoring editing and the title bar to the caller.
    */
   public final void hideEditPanel() {
      ((ZoomPanel)this.writer.getPanel(1)).hide();
      this.shellState.setMode(0);
   }

   public final boolean isEditPanelShown() {
      return ((ZoomPanel)this.writer.getPanel(1)).isVisible();
   }

   /**
    * Returns false when the writer has no panel 4 or it is null, so this is safe to call before
    * the table panel exists.
    */
   public final boolean isTablePanelShown() {
      boolean shown;
      if(!this.writer.hasPanel(4)) {
         shown = false;
      } else {
         TableAttributePanel tablePanel = (TableAttributePanel)this.writer.getPanel(4);
         if(tablePanel == null) {
            shown = false;
         } else {
            shown = tablePanel.isShowing();
         }
      }

      return shown;
   }

   /**
    * While the font panel is open (mode 5), fontCallback resets the toolbar on each selection
    * change; the listener is removed when the panel closes.
    */
   public final void toggleFontPanel() {
      TextEditor editor = this.writer.getTextEditor();
      if(this.isFontPanelShown()) {
         ((FontToolbar)this.writer.getPanel(3)).hide();
         this.shellState.setMode(0);
         editor.removeSelectionListener(this.fontCallback);
         if(!this.shellState.isFullscreenMode()) {
            this.restoreEditing();
         }

         this.writer.getTextEditor().setShowTitleBar(true);
      } else {
         ((FontToolbar)this.writer.getPanel(3)).show();
         this.shellState.setMode(5);
         editor.addSelectionListener(this.fontCallback);
         this.writer.prepareLayoutChange();
         this.writer.applyLayoutChange();
         this.writer.getTextEditor().setShowTitleBar(false);
      }

   }

   /**
    * Open means the mode is 6. Any other open panel is closed first by re-running its toggle; for
    * example, with mode 2, enableFeature(2) hides the search panel and sets mode 0 before the
    * table panel is shown.
    */
   public final void toggleTablePanel() {
      if(this.isFeatureEnabled(6)) {
         ((TableAttributePanel)this.writer.getPanel(4)).hide();
         this.shellState.setMode(0);
         if(!this.shellState.isFullscreenMode()) {
            this.restoreEditing();
         }

         this.writer.getTextEditor().setShowTitleBar(true);
      } else {
         if(this.shellState.getMode() != 0) {
            this.enableFeature(this.shellState.getMode());
         }

         ((TableAttributePanel)this.writer.getPanel(4)).show();
         this.shellState.setMode(6);
         // Only the pad form of the table panel relays the screen out and hides the title bar; in
         // both forms touch editing is then turned off.
         if(((TableAttributePanel)this.writer.getPanel(4)).isPad()) {
            this.writer.prepareLayoutChange();
            this.writer.applyLayoutChange();
            this.writer.getTextEditor().setShowTitleBar(false);
         }

         this.writer.updateLayout();
         this.writer.getTextEditor().getTouchController().setActive(false);
      }

   }

   /**
    * Does nothing unless the font panel is open; otherwise it builds a preview format from the
    * current selection and binds it to the toolbar.
    */
   public final void refreshFontPanel() {
      if(this.isFontPanelShown()) {
         CharacterProperties format = FontToolbar.createPreviewFormat(this.writer, this.writer.getTextEditor().getSelection());
         ((FontToolbar)this.writer.getPanel(3)).bindFormat(format);
      }

   }

   public final boolean isFontPanelShown() {
      return ((FontToolbar)this.writer.getPanel(3)).isShowing();
   }

   /**
    * Opening shows find/replace at the current selection as mode 2 and listens for selection
    * changes so the search can reset; closing removes the listener.
    */
   public final void toggleSearchPanel() {
      TextEditor editor = this.writer.getTextEditor();
      if(this.isSearchPanelShown()) {
         this.hideSearchPanel();
         editor.removeSelectionListener(this.searchCallback);
         if(!this.shellState.isFullscreenMode()) {
            this.restoreEditing();
         }

         this.writer.getTextEditor().setShowTitleBar(true);
      } else {
         ((FindReplacePanel)this.writer.getPanel(0)).show(this.writer.getTextEditor().getSelection());
         this.shellState.setMode(2);
         editor.addSelectionListener(this.searchCallback);
         this.writer.prepareLayoutChange();
         this.writer.applyLayoutChange();
         this.writer.getTextEditor().setShowTitleBar(false);
      }

   }

   public final void hideSearchPanel() {
      ((FindReplacePanel)this.writer.getPanel(0)).hide();
      this.shellState.setMode(0);
   }

   public final boolean isSearchPanelShown() {
      return ((FindReplacePanel)this.writer.getPanel(0)).isVisible();
   }

   /**
    * Closing undoes whichever opening was used: without capture it removes pageCallback, and with
    * capture it hides the capture popup and clears its static flags. sharePanel is read before the
    * panel is hidden, and its capture state decides between turning select mode off and ending the
    * capture.
    */
   public final void toggleCapturePanel() {
      TextEditor editor = this.writer.getTextEditor();
      if(this.isCapturePanelShown()) {
         final WriterSharePanel sharePanel = (WriterSharePanel)this.writer.getPanel(2);
         if(!sharePanel.isCapturing()) {
            editor.removeSelectionListener(this.pageCallback);
         } else {
            CaptureScreenView captureView = CaptureScreenView.getInstance();
            this.writer.getTextEditor();
            captureView.hidePopup();
            CaptureScreenView.isLocked = false;
            CaptureScreenView.isHidden = false;
         }

         ((WriterSharePanel)this.writer.getPanel(2)).hide();
         this.shellState.setMode(0);
         editor.setShowTitleBar(true);
         if(!this.shellState.isFullscreenMode()) {
            this.restoreEditing();
         }

         this.writer.refreshCaptureState();
         if(!sharePanel.isCapturing()) {
            this.writer.getTextEditor().setSelectModeOff();
         } else {
            sharePanel.setCapturing(false);
         }
      } else {
         // pageCallback is added only when not capturing, which matches the removal on close.
         if(!((WriterSharePanel)this.writer.getPanel(2)).isCapturing()) {
            editor.addSelectionListener(this.pageCallback);
         }

         editor.setShowTitleBar(false);
         ((WriterSharePanel)this.writer.getPanel(2)).show();
         this.shellState.setMode(4);
         this.writer.prepareLayoutChange();
         this.writer.applyLayoutChange();
      }

   }

   public final boolean isCapturePanelShown() {
      return ((WriterSharePanel)this.writer.getPanel(2)).isVisible();
   }

   /**
    * Leaving read mode puts back the layout mode saved in the title bar. Editing focus is then
    * requested only when the document is editable and spell check is off.
    */
   public final void restoreEditing() {
      TextEditor editor = this.writer.getTextEditor();
      if(this.shellState.isReadMode()) {
         this.shellState.setReadMode(false);
         this.writer.getTextEditor().getTitleBar().setReadMode(false);
         editor.getLayoutController().setLayoutModeWithUpdate(editor.getTitleBar().getLayoutMode());
      }

      this.writer.resetPendingState();
      this.writer.prepareFlag();
      editor.editBlocked = true;
      if(this.writer.isEditable() && !this.writer.getSpellCheckView().isSpellCheckEnabled()) {
         editor.setFocusable(true);
         editor.setFocusableInTouchMode(true);
         editor.requestFocus();
      }

   }

   /**
    * Handler callbacks check writer for null after this, but the other methods dereference it, so
    * they must not run after dispose.
    */
   public final void dispose() {
      this.writer = null;
      if(this.shellState != null) {
         this.shellState.removeListener(this.shellStateListener);
         this.shellState = null;
      }

      this.shellStateListener = null;
   }

   /**
    * Enabled hides the page set button (GONE) and shows the paragraph set button (VISIBLE), and
    * disabled swaps them. Enabling also switches touch editing off. The table helper is suspended
    * when disabled and unsuspended when enabled.
    */
   @Override
   public final void setFullscreen(boolean enabled) {
      boolean tableEnabled = false;
      this.writer.findViewById(R.id.writer_edittoolbar_pageSetBtn).setVisibility(enabled?8:0);
      this.writer.findViewById(R.id.writer_edittoolbar_paragraphsetBtn).setVisibility(!enabled?0:8);
      if(this.writer.getTextEditor() != null) {
         if(enabled) {
            this.writer.getTextEditor().getTouchController().setActive(false);
            this.writer.getTextEditor().getTouchController().setEnable(false);
         }

         this.writer.getTextEditor().getTableHelper().setSuspended(!enabled ? true : tableEnabled);
      }

   }

   @Override
   public final String getUserName() {
      return OfficeApp.getInstance().getUserName();
   }

   /**
    * The deferred path drops any queued refresh before posting a new one 500 ms later, so calls
    * within that window produce a single refresh.
    */
   public final void scheduleToolbarRefresh(boolean immediate) {
      if(immediate) {
         this.refreshToolbar();
      } else {
         this.refreshToolbarHandler.removeMessages(0);
         this.refreshToolbarHandler.sendEmptyMessageDelayed(0, 500L);
      }
   }

   @Override
   public final boolean isFeatureEnabled(int feature) {
      return this.shellState.getMode() == feature;
   }

   /**
    * Each case toggles, so calling twice with the same number opens and then closes that panel; 1
    * goes to onExit, and numbers outside 1 to 6 are ignored.
    */
   @Override
   public final void enableFeature(int feature) {
      switch(feature) {
         case 1:
            this.onExit();
            break;
         case 2:
            this.toggleSearchPanel();
            break;
         case 3:
            this.toggleEditPanel();
            break;
         case 4:
            this.toggleCapturePanel();
            break;
         case 5:
            this.toggleFontPanel();
            break;
         case 6:
            this.toggleTablePanel();
            break;
         default:
            break;
      }

   }

   /**
    * Mode 0 turns revision display off, 1 shows balloons without user info, and 2 starts revising
    * with a user name resolved as in toggleRevisionMode; any other value does nothing.
    */
   public final void setRevisionMode(int mode) {
      if(mode == 0) {
         this.writer.getTextEditor().getLayoutController().setFocusIndex(0);
         this.writer.getUserInfoPanel().setUserInfoVisible(false);
         this.writer.getBalloonView().setBalloonViewEnable(false, true);
      } else if(mode == 1) {
         this.writer.getTextEditor().getLayoutController().setFocusIndex(1);
         this.writer.getSpellCheckView().setSpellCheckEnabled(false);
         this.writer.getBalloonView().setBalloonViewEnable(true, true);
      } else if(mode == 2) {
         OfficeApp.getInstance().trackEvent((Context)this.writer, "writer_revise");
         this.writer.getTextEditor().getLayoutController().setFocusIndex(2);
         this.writer.getUserInfoPanel().setUserInfoVisible(true);
         String userName = OfficeApp.getInstance().getUserName();
         if (userName == null || userName.length() == 0) {
            userName = Environment2.getUserName();
         }

         this.writer.getUserInfoPanel().setUserInfoName(userName);
         this.writer.getSpellCheckView().setSpellCheckEnabled(false);
         this.writer.getBalloonView().setBalloonViewEnable(true, true);
      }

   }

   @Override
   public final void refreshState() {
      this.scheduleToolbarRefresh(false);
   }

   @Override
   public final void setUserName(String userName) {
      OfficeApp.getInstance().setUserName(userName);
   }

   /**
    * The popup is inflated once and then reused, and it is shown only if it is hidden, so repeated
    * save starts never stack popups; open popup menus are hidden for the duration.
    */
   @Override
   public final void onSaveStart() {
      if(this.progressBar == null) {
         View progressView = LayoutInflater.from(this.writer).inflate(R.layout.writer_progress_bar, null);
         this.progressBar = new AnchoredPopup(this.writer.getTextEditor(), progressView, 0,
               AnchoredPopup.USE_SCREEN_SIZE, AnchoredPopup.USE_SCREEN_SIZE);
      }

      if(!this.progressBar.isShowing()) {
         this.progressBar.show();
      }

      if(this.writer.getTextEditor() != null) {
         this.writer.getTextEditor().hideAllPopupMenus();
      }

   }

   /**
    * Hides the progress popup only if one exists and is showing, then lets the editor restore its
    * popups.
    */
   @Override
   public final void onSaveEnd() {
      if(this.progressBar != null && this.progressBar.isShowing()) {
         this.progressBar.hide();
      }

      if(this.writer.getTextEditor() != null) {
         this.writer.getTextEditor().refreshPopups();
      }

   }

}
