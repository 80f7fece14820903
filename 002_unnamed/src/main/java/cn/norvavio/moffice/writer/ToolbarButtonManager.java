/*
 * Collects the writer edit toolbar's button views from an activity and toggles them as a group.
 * attach looks up a fixed list of button ids once and keeps the views it finds, along with the
 * router used to refresh button state. setToolbarEnabled wraps each kept view in a click command,
 * sets it enabled or disabled, and on enabling asks the router to update that command's state.
 * dispose clears everything, so the next attach collects the views again.
 */
package cn.norvavio.moffice.writer;

import android.app.Activity;
import android.view.View;

import cn.norvavio.moffice.R;

import java.util.ArrayList;

import unnamed.HandlerRouter;
import unnamed.ViewClickCommand;

public final class ToolbarButtonManager {
   /**
    * Set by the first attach and cleared by dispose; while it is set, further attach calls do
    * nothing.
    */
   private boolean initialized;
   private HandlerRouter toolbarHost;
   /**
    * Holds only the views that were found in the activity, in the order of the id list.
    */
   final ArrayList<View> buttonViews = new ArrayList<View>();

   /**
    * Returns this so a caller can chain setToolbarEnabled directly, as the shell controller does
    * when it refreshes the toolbar.
    */
   public final ToolbarButtonManager attach(Activity hostActivity, HandlerRouter router) {
      // A repeated attach ignores the new activity and router, so a different host is picked up
      // only after dispose.
      if(!this.initialized) {
         this.toolbarHost = router;
         int[] buttons = new int[]{R.id.writer_edittoolbar_webBtn, R.id.writer_edittoolbar_balloonBtn,
               R.id.writer_edittoolbar_paragraphsetBtn, R.id.writer_edittoolbar_itemnumberBtn,
               R.id.writer_edittoolbar_zoomBtn, R.id.writer_edittoolbar_screenBtn, R.id.writer_edittoolbar_saveBtn,
               R.id.writer_edittoolbar_saveAsBtn, R.id.writer_edittoolbar_undoBtn, R.id.writer_edittoolbar_redoBtn,
               R.id.writer_edittoolbar_searchBtn, R.id.writer_edittoolbar_increaseSizeBtn,
               R.id.writer_edittoolbar_reduceSizeBtn, R.id.writer_edittoolbar_styleBtn,
               R.id.writer_edittoolbar_directionRightBtn, R.id.writer_edittoolbar_directionLeftBtn,
               R.id.writer_edittoolbar_alignLeftBtn, R.id.writer_edittoolbar_alignCenterBtn,
               R.id.writer_edittoolbar_alignRightBtn, R.id.writer_edittoolbar_alignBothBtn,
               R.id.writer_edittoolbar_alignDistributeBtn, R.id.writer_edittoolbar_boldBtn,
               R.id.writer_edittoolbar_italicBtn, R.id.writer_edittoolbar_underlineBtn,
               R.id.writer_edittoolbar_textColorBtn, R.id.writer_edittoolbar_textHighlightColorBtn,
               R.id.writer_edittoolbar_textMoreBtn, R.id.writer_edittoolbar_pageSetBtn,
               R.id.writer_edittoolbar_insertBtn, R.id.writer_edittoolbar_shareBtn,
               R.id.writer_edittoolbar_countWordsBtn, R.id.writer_edittoolbar_spellCheckBtn,
               R.id.writer_edittoolbar_encryptBtn, R.id.writer_edittoolbar_readSetBtn,
               R.id.writer_edittoolbar_copyBtn, R.id.writer_edittoolbar_pasteBtn, R.id.writer_edittoolbar_printBtn,
               R.id.writer_edittoolbar_bookmarkBtn, R.id.writer_edittoolbar_aligngroupBtn,
               R.id.writer_edittoolbar_fontgroupBtn};

         for(int buttonId : buttons) {
            View btn = hostActivity.findViewById(buttonId);
            // Ids missing from the current layout are skipped, so setToolbarEnabled touches only
            // buttons that actually exist.
            if(btn != null) {
               this.buttonViews.add(btn);
            }
         }

         this.initialized = true;
      }

      return this;
   }

   /**
    * After this, setToolbarEnabled loops over an empty list and never touches the cleared router
    * until attach runs again.
    */
   public final void dispose() {
      this.initialized = false;
      this.toolbarHost = null;
      this.buttonViews.clear();
   }

   /**
    * attach must come first, because enabling uses the router stored by attach.
    */
   public final void setToolbarEnabled(boolean enabled) {
      for(View v : this.buttonViews) {
         // A new command wrapper is made for each view on every call; none is kept between calls.
         ViewClickCommand cmd = new ViewClickCommand(v);
         cmd.setEnabled(enabled);
         // Only enabling asks the router to update the command's state; disabling just switches
         // the button off.
         if(enabled) {
            this.toolbarHost.updateState(cmd);
         }
      }

   }
}
