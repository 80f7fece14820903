package cn.norvavio.moffice.writer.shell.search;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.ProgressDialog2;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.WriterShellController;

import unnamed.ActionCommand;
import unnamed.BackgroundTask2;
import unnamed.Disposable;
import unnamed.DocumentCursor;
import unnamed.DocumentView;
import unnamed.PathUtil;
import unnamed.ScreenUtil;
import unnamed.SelectionController;
import unnamed.UndoManager2;
import unnamed.WriterDocument;

public final class FindReplacePanel implements Disposable {
   protected final ViewGroup container;
   protected final SearchReplaceView searchView;
   protected final View closeButton;
   protected final View backButton;
   protected final View findNextButton;
   protected final View replaceButton;
   protected final View findPreviousButton;
   protected final View replaceFindNextButton;
   protected final View undoButton;
   protected final EditText searchInput;
   protected final EditText replaceInput;
   protected final CheckBox matchCaseBox;
   protected final CheckBox matchWordBox;
   protected SelectionController editor;
   private Writer writer;
   private boolean searching;
   private DocumentCursor currentRange;
   private TextSearcher textSearcher;
   private int replaceCount;
   private FindReplacePanel.ReplaceAllTask replaceAllTask;
   private FindReplacePanel.FindTask findTask;
   private boolean searchChanged;
   private String lastSearchText;
   private ProgressDialog2 progressDialog;
   private Handler handler = new Handler();
   private View.OnClickListener onToolbarClick = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
         ((WriterShellController)FindReplacePanel.this.writer.getShell()).toggleSearchPanel();
      }
   };
   private View.OnClickListener onUndoClick = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
         FindReplacePanel.this.writer.execute(new ActionCommand(R.id.writer_edittoolbar_undoBtn));
         FindReplacePanel.this.writer.refreshState();
         --FindReplacePanel.this.replaceCount;
         FindReplacePanel.this.undoButton.setEnabled(FindReplacePanel.this.replaceCount > 0);
      }
   };
   private View.OnClickListener onFindPreviousClick = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
         ScreenUtil.hideSoftInput(FindReplacePanel.this.searchInput);
         FindReplacePanel.this.find(false, false, true);
      }
   };
   private View.OnClickListener onFindNextClick = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
         ScreenUtil.hideSoftInput(FindReplacePanel.this.searchInput);
         FindReplacePanel.this.find(true, false, true);
      }
   };
   private View.OnClickListener onReplaceClick = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
         ScreenUtil.hideSoftInput(FindReplacePanel.this.searchInput);
         FindReplacePanel.this.replaceOne();
      }
   };
   private boolean panelHidden;
   private View.OnKeyListener onEnterKeyListener = new View.OnKeyListener() {
      @Override
      public final boolean onKey(View view, int keyCode, KeyEvent event) {
         boolean handled = true;
         if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(!FindReplacePanel.this.searchInput.getText().toString().equals("")) {
               FindReplacePanel.this.find(true, false, true);
               return handled;
            }
         } else {
            handled = false;
         }
         return handled;
      }
   };
   private Handler resultHandler = new Handler() {
      @Override
      public final void handleMessage(Message msg) {
         switch(msg.what) {
         case 0:
            Toast.makeText(FindReplacePanel.this.writer, FindReplacePanel.this.writer.getText(R.string.documentmanager_searchnotfound), Toast.LENGTH_SHORT).show();
            FindReplacePanel.this.writer.getTextEditor().setIsLoading(false);
            break;
         case 1:
            Toast.makeText(FindReplacePanel.this.writer, FindReplacePanel.this.writer.getText(R.string.documentmanager_searcheof), Toast.LENGTH_SHORT).show();
            FindReplacePanel.this.writer.getTextEditor().setIsLoading(false);
            break;
         case 2:
            Toast.makeText(FindReplacePanel.this.writer, FindReplacePanel.this.writer.getText(R.string.documentmanager_searchbof), Toast.LENGTH_SHORT).show();
            FindReplacePanel.this.writer.getTextEditor().setIsLoading(false);
            break;
         case 3:
            FindReplacePanel.this.searching = true;
            FindReplacePanel.this.writer.getTextEditor().setIsLoading(true);
         }

      }
   };

   public FindReplacePanel(ViewGroup container, Writer writer) {
      this.searching = false;
      this.writer = writer;
      this.container = container;
      container.setVisibility(View.GONE);
      container.removeAllViews();
      this.searchView = new SearchReplaceView(writer);
      container.addView(this.searchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      this.closeButton = this.searchView.getBackView();
      this.backButton = this.searchView.getCloseView();
      this.findNextButton = this.searchView.getSearchButton();
      this.replaceButton = this.searchView.getReplaceButton();
      this.findPreviousButton = this.searchView.getBackwardButton();
      this.replaceFindNextButton = this.searchView.getForwardButton();
      this.undoButton = this.searchView.getRedoView();
      this.searchInput = this.searchView.getSearchInput();
      this.searchInput.setOnKeyListener(this.onEnterKeyListener);
      this.replaceInput = this.searchView.getReplaceInput();
      this.matchCaseBox = this.searchView.getMatchCaseCheckBox();
      this.matchWordBox = this.searchView.getMatchWordCheckBox();
      this.closeButton.setOnClickListener(this.onToolbarClick);
      this.backButton.setOnClickListener(this.onToolbarClick);
      this.findNextButton.setOnClickListener(this.onFindNextClick);
      this.replaceButton.setOnClickListener(this.onReplaceClick);
      this.findPreviousButton.setOnClickListener(this.onFindPreviousClick);
      this.replaceFindNextButton.setOnClickListener(this.onFindNextClick);
      this.undoButton.setOnClickListener(this.onUndoClick);
      boolean canUndo;
      if(this.replaceCount > 0) {
         canUndo = true;
      } else {
         canUndo = false;
      }

      this.undoButton.setEnabled(canUndo);
   }

   private int replaceInRange(DocumentCursor range, String searchText, String replacement, boolean matchCase, boolean matchWord) {
      range.setRange(0, range.getRangeLength());
      if(this.textSearcher == null) {
         this.textSearcher = new TextSearcher();
      }

      this.textSearcher.setPattern(searchText, matchCase, matchWord);
      DocumentCursor firstMatch = this.textSearcher.find(range, false);
      this.currentRange = firstMatch;
      DocumentCursor match = firstMatch;
      int count = 0;
      this.getSession().start();

      while(match != null) {
         ++count;
         match.replaceRange(match, replacement, true);
         this.currentRange = match;
         match = this.textSearcher.find(match, false);
      }

      this.getSession().commitAction("replace all range");
      return count;
   }

   // When the current story has no further match, the search continues in the neighbouring story.
   private DocumentCursor findFrom(DocumentCursor start, boolean forward) {
      DocumentCursor found = this.textSearcher.find(start, forward);
      DocumentCursor next;
      if(found == null) {
         if(forward) {
            if(start.getRange().getType() != 0) {
               return found;
            }

            DocumentView story = this.editor.getActiveDocument().getDocumentLock().getStory(2);
            if(story == null) {
               return found;
            }

            next = story.getRange(0, 0);
         } else {
            if(start.getRange().getType() != 2) {
               return found;
            }

            DocumentView mainStory = this.editor.getActiveDocument();
            int length = mainStory.getLength();
            next = mainStory.getRange(length, length);
         }

         found = this.textSearcher.find(next, forward);
      }

      return found;
   }

   private void startSearch(boolean forward, boolean replace, boolean notifyNotFound, boolean notifyUnused) {
      if(!this.searching) {
         this.writer.beginSearch();
         if(this.findTask == null || this.findTask.isFinished()) {
            this.resultHandler.sendEmptyMessageDelayed(3, 500L);
            this.findTask = new FindReplacePanel.FindTask(replace);
            FindReplacePanel.FindTask task = this.findTask;
            Boolean[] params = new Boolean[]{Boolean.valueOf(forward), Boolean.valueOf(replace), Boolean.valueOf(notifyNotFound), Boolean.valueOf(notifyUnused)};
            task.execute2(params);
         }
      }

   }

   final void incrementReplaceCount() {
      ++this.replaceCount;
      boolean canUndo;
      if(this.replaceCount > 0) {
         canUndo = true;
      } else {
         canUndo = false;
      }

      this.undoButton.setEnabled(canUndo);
   }

   // The search-only wildcards ^?, ^# and ^$ are not allowed in the replacement text.
   private boolean validateReplaceText() {
      String text = this.replaceInput.getText().toString();
      int length = text.length();
      String wildcard;
      if(length >= 2) {
         char previous = 0;
         int index = 0;

         while(true) {
            if(index >= length) {
               wildcard = "";
               break;
            }

            char current = text.charAt(index);
            if(previous == 94) {
               if(current == 63) {
                  wildcard = "^?";
                  break;
               }

               if(current == 35) {
                  wildcard = "^#";
                  break;
               }

               if(current == 36) {
                  wildcard = "^$";
                  break;
               }
            }

            ++index;
            previous = current;
         }
      } else {
         wildcard = "";
      }

      boolean valid;
      if(wildcard.length() > 0) {
         Toast.makeText(this.writer, PathUtil.format(this.writer.getString(R.string.writer_find_replace_specialstr), wildcard), Toast.LENGTH_SHORT).show();
         valid = false;
      } else {
         valid = true;
      }

      return valid;
   }

   private WriterDocument getSession() {
      return this.writer.getTextEditor().getDocument();
   }

   // Turns the ^ escapes (^?, ^#, ^$, ^p, ^t, ^l) into the control characters the searcher understands.
   public static String expandSpecialChars(String text) {
      StringBuffer buffer = new StringBuffer();
      int length = text.length();
      char previous = 0;
      boolean escaped = false;

      for(int index = 0; index < length; ++index) {
         char current = text.charAt(index);
         if(previous == 94) {
            if(current == 63 && !escaped) {
               buffer.deleteCharAt(buffer.length() - 1);
               buffer.append('\u0015');
            } else if(current == 35 && !escaped) {
               buffer.deleteCharAt(buffer.length() - 1);
               buffer.append('\u0016');
            } else if(current == 36 && !escaped) {
               buffer.deleteCharAt(buffer.length() - 1);
               buffer.append('\u0017');
            } else if(current == 112 && !escaped) {
               buffer.deleteCharAt(buffer.length() - 1);
               buffer.append('\r');
            } else if(current == 116 && !escaped) {
               buffer.deleteCharAt(buffer.length() - 1);
               buffer.append('\t');
            } else if(current == 108 && !escaped) {
               buffer.deleteCharAt(buffer.length() - 1);
               buffer.append('\u000b');
            } else {
               buffer.append(current);
               if(current == 94) {
                  escaped = true;
               } else {
                  escaped = false;
               }
            }
         } else {
            buffer.append(current);
            escaped = false;
         }

         previous = current;
      }

      return buffer.substring(0);
   }

   public final void find(boolean forward, boolean replace, boolean notifyNotFound) {
      String searchText = this.searchInput.getText().toString();
      boolean hasSpecialChars;
      if(!searchText.equals(expandSpecialChars(searchText))) {
         hasSpecialChars = true;
      } else {
         hasSpecialChars = false;
      }

      if(hasSpecialChars) {
         OfficeApp.getInstance().trackEvent((Context)this.writer, "writer_find_sc");
      } else {
         OfficeApp.getInstance().trackEvent((Context)this.writer, "writer_find");
      }

      this.startSearch(forward, replace, notifyNotFound, true);
   }

   public final void onSearchReset() {
      this.searchChanged = true;
      UndoManager2 undoManager = this.getSession().getUndoManager();
      if(undoManager != null && undoManager.peekUndo() != null && undoManager.peekUndo().getProperty("search.replace") == null) {
         this.replaceCount = 0;
         this.undoButton.setEnabled(false);
      }

      this.writer.getTextEditor().setCanReplace(false);
   }

   public final void replaceOne() {
      if(this.validateReplaceText()) {
         String replacement = this.replaceInput.getText().toString();
         boolean hasSpecialChars;
         if(!replacement.equals(expandSpecialChars(replacement))) {
            hasSpecialChars = true;
         } else {
            hasSpecialChars = false;
         }

         if(hasSpecialChars) {
            OfficeApp.getInstance().trackEvent((Context)this.writer, "writer_replace_sc");
         } else {
            OfficeApp.getInstance().trackEvent((Context)this.writer, "writer_replace");
         }

         this.startSearch(true, true, true, false);
      }

   }

   public final void replaceAll() {
      if(this.validateReplaceText()) {
         OfficeApp.getInstance().trackEvent((Context)this.writer, "writer_replace_all");
         String searchText = this.searchInput.getText().toString();
         if(searchText != null && searchText.length() != 0) {
            if(this.progressDialog == null || !this.progressDialog.isShowing()) {
               this.progressDialog = ProgressDialog2.createProgressDialogOptions(this.writer, this.writer.getString(R.string.public_dialog_title_text), this.writer.getString(R.string.writer_find_replaceallwait), true, true);
               this.progressDialog.setCanceledOnTouchOutside(false);
               this.progressDialog.setCancelable(false);
               this.progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                  @Override
                  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                     boolean consumed;
                     if(keyCode == KeyEvent.KEYCODE_SEARCH) {
                        consumed = true;
                     } else {
                        consumed = false;
                     }

                     return consumed;
                  }
               });
               this.progressDialog.show();
               if(this.replaceAllTask == null || this.replaceAllTask.isFinished()) {
                  this.replaceAllTask = new FindReplacePanel.ReplaceAllTask((byte)0);
                  FindReplacePanel.ReplaceAllTask task = this.replaceAllTask;
                  Void[] params = new Void[0];
                  task.execute2(params);
               }
            }
         } else {
            Toast.makeText(this.writer, this.writer.getText(R.string.documentmanager_searchnotfound), Toast.LENGTH_SHORT).show();
         }
      }

   }

   public final boolean isVisible() {
      boolean visible;
      if(this.container.getVisibility() == View.VISIBLE) {
         visible = true;
      } else {
         visible = false;
      }

      return visible;
   }

   public final void show(SelectionController editor) {
      this.editor = editor;
      this.container.setVisibility(View.VISIBLE);
      this.searchView.show();
      this.searchInput.requestFocus();
      if(this.searchInput.getText().toString().length() == 0) {
         ScreenUtil.showSoftInput(this.searchInput);
      }

      this.panelHidden = false;
   }

   @Override
   public final void dispose() {
      this.editor = null;
      this.writer = null;
      this.currentRange = null;
   }

   public final void hide() {
      this.writer.getTextEditor().setCanReplace(false);
      this.container.setVisibility(View.GONE);
      this.searchView.hideSearchButtonPanel();
      this.searchView.hide();
      ScreenUtil.hideSoftInput(this.searchInput);
      if(this.editor.hasSelection()) {
         this.writer.getTextEditor().refreshPopups();
      }

      if(this.findTask != null && this.findTask.isRunning()) {
         this.searching = false;
         this.writer.getTextEditor().setIsLoading(false);
      }

      this.panelHidden = true;
   }

   final class FindTask extends BackgroundTask2 {
      DocumentCursor startRange;
      boolean replaceAfterFind;

      public FindTask(boolean replaceAfterFind) {
         this.replaceAfterFind = replaceAfterFind;
         if(replaceAfterFind) {
            this.startRange = FindReplacePanel.this.editor.getRangeCopy();
         }

      }

      private Integer search(Boolean ... flags) {
         String searchText = FindReplacePanel.this.searchInput.getText().toString();

         DocumentCursor found;
         try {
            boolean forward = ((Boolean)flags[0]).booleanValue();
            boolean matchCase = FindReplacePanel.this.matchCaseBox.isChecked();
            boolean matchWord = FindReplacePanel.this.matchWordBox.isChecked();
            boolean fromSelectionStart = ((Boolean)flags[1]).booleanValue();
            boolean notifyNotFound = ((Boolean)flags[2]).booleanValue();
            if(searchText != null && searchText.length() != 0) {
               boolean changed = FindReplacePanel.this.searchChanged;
               if(FindReplacePanel.this.lastSearchText == null) {
                  FindReplacePanel.this.lastSearchText = searchText;
               } else if(!searchText.equals(FindReplacePanel.this.lastSearchText)) {
                  FindReplacePanel.this.lastSearchText = searchText;
                  changed = true;
               }

               String pattern = FindReplacePanel.expandSpecialChars(searchText);
               DocumentCursor start = FindReplacePanel.this.editor.getRangeCopy();
               if(fromSelectionStart) {
                  start.setRange(start.getStart(), start.getStart());
               } else if(!changed) {
                  if(!forward) {
                     start.setRange(start.getStart(), start.getStart());
                  } else {
                     start.setRange(start.getEnd(), start.getEnd());
                  }
               } else if(forward) {
                  start.setRange(start.getStart(), start.getStart());
               } else {
                  start.setRange(start.getEnd(), start.getEnd());
               }

               if(FindReplacePanel.this.textSearcher == null) {
                  FindReplacePanel.this.textSearcher = new TextSearcher();
               }

               FindReplacePanel.this.textSearcher.setPattern(pattern, matchCase, matchWord);
               found = FindReplacePanel.this.findFrom(start, forward);
               DocumentCursor wrapStart;
               if(found == null) {
                  // Wrap around: restart from the document start (forward) or end (backward).
                  if(forward) {
                     wrapStart = FindReplacePanel.this.editor.getActiveDocument().getRange(0, 0);
                     if(!start.equals(wrapStart)) {
                        found = FindReplacePanel.this.findFrom(wrapStart, forward);
                        if(found != null) {
                           FindReplacePanel.this.resultHandler.sendEmptyMessage(1);
                        }
                     }
                  } else {
                     DocumentView story = FindReplacePanel.this.editor.getActiveDocument().getDocumentLock().getStory(2);
                     if(story == null) {
                        story = FindReplacePanel.this.editor.getActiveDocument();
                     }

                     int length = story.getLength();
                     wrapStart = story.getRange(length, length);
                     if(!start.equals(wrapStart)) {
                        found = FindReplacePanel.this.findFrom(wrapStart, forward);
                        if(found != null) {
                           FindReplacePanel.this.resultHandler.sendEmptyMessage(2);
                        }
                     }
                  }
               }

               if(found == null && notifyNotFound) {
                  FindReplacePanel.this.resultHandler.sendEmptyMessage(0);
               }
            } else {
               FindReplacePanel.this.resultHandler.sendEmptyMessage(0);
               found = null;
            }

            FindReplacePanel.this.currentRange = found;
         } catch (Exception e) {
            e.printStackTrace();
         }

         return null;
      }

      @Override
      protected final Object doInBackground(Object[] params) {
         return this.search((Boolean[])params);
      }

      @Override
      protected final void onPostExecute(Object result) {
         FindReplacePanel.this.resultHandler.removeMessages(3);
         FindReplacePanel.this.searching = false;
         if(FindReplacePanel.this.currentRange != null && !FindReplacePanel.this.panelHidden) {
            FindReplacePanel.this.currentRange.select();
            FindReplacePanel.this.searchView.showSearchButtonPanel();
            FindReplacePanel.this.writer.getTextEditor().setCanReplace(true);
            FindReplacePanel.this.searchChanged = false;
            if(FindReplacePanel.this.editor.hasSelection()) {
               FindReplacePanel.this.writer.getTextEditor().showContextMenuNow();
            }

            // Replace only when the match is the range that was selected before the search.
            if(this.replaceAfterFind && FindReplacePanel.this.currentRange != null && FindReplacePanel.this.currentRange.equals(this.startRange)) {
               String replacement = FindReplacePanel.this.replaceInput.getText().toString();
               if(replacement == null || replacement.length() == 0) {
                  Toast.makeText(FindReplacePanel.this.writer, FindReplacePanel.this.writer.getString(R.string.writer_find_replace_content_null), Toast.LENGTH_SHORT).show();
               }

               FindReplacePanel.this.getSession().start();
               FindReplacePanel.this.currentRange.replaceRange(FindReplacePanel.this.currentRange, FindReplacePanel.expandSpecialChars(replacement), false);
               FindReplacePanel.this.incrementReplaceCount();
               FindReplacePanel.this.editor.selectRange(FindReplacePanel.this.currentRange.getRange(), FindReplacePanel.this.currentRange.getStart(), FindReplacePanel.this.currentRange.getEnd());
               FindReplacePanel.this.getSession().getUndoManager().getTransaction().setProperty("search.replace", true);
               FindReplacePanel.this.getSession().commitAction("replace range");
               FindReplacePanel.this.startSearch(true, false, false, true);
            }
         } else {
            FindReplacePanel.this.writer.getTextEditor().setIsLoading(false);
         }

      }
   }

   final class ReplaceAllTask extends BackgroundTask2 {
      private CustomDialog resultDialog;
      private String replaceText;

      private ReplaceAllTask() {
      }

      ReplaceAllTask(byte unused) {
         this();
      }

      private Integer replaceAllRanges(Void ... params) {
         boolean matchCase = FindReplacePanel.this.matchCaseBox.isChecked();
         boolean matchWord = FindReplacePanel.this.matchWordBox.isChecked();
         String searchText = FindReplacePanel.expandSpecialChars(FindReplacePanel.this.searchInput.getText().toString());
         String replacement = FindReplacePanel.expandSpecialChars(FindReplacePanel.this.replaceInput.getText().toString());
         FindReplacePanel.this.getSession().start();
         WriterDocument document = FindReplacePanel.this.editor.getRangeCopy().getModel();
         DocumentView story = document.getStory(2);
         int count = 0;
         if(story != null) {
            count = FindReplacePanel.this.replaceInRange(story.getRange(0, 0), searchText, replacement, matchCase, matchWord);
         }

         count += FindReplacePanel.this.replaceInRange(document.getMainStory().getRange(0, 0), searchText, replacement, matchCase, matchWord);
         if(count > 0) {
            FindReplacePanel.this.handler.post(new Runnable() {
               @Override
               public final void run() {
                  FindReplacePanel.this.incrementReplaceCount();
               }
            });
            FindReplacePanel.this.getSession().getUndoManager().getTransaction().setProperty("search.replace", true);
         }

         FindReplacePanel.this.getSession().commitAction("replace all document's range");
         return Integer.valueOf(count);
      }

      @Override
      protected final Object doInBackground(Object[] params) {
         return this.replaceAllRanges((Void[])params);
      }

      @Override
      protected final void onPostExecute(Object result) {
         Integer replaced = (Integer)result;
         if(replaced != null) {
            if(FindReplacePanel.this.progressDialog != null && FindReplacePanel.this.progressDialog.isShowing()) {
               FindReplacePanel.this.progressDialog.dismiss();
            }

            if(FindReplacePanel.this.currentRange != null) {
               FindReplacePanel.this.editor.selectRangeNotify(FindReplacePanel.this.currentRange.getRange(), FindReplacePanel.this.currentRange.getStart(), FindReplacePanel.this.currentRange.getEnd(), false);
            }

            int count = replaced.intValue();
            if(this.resultDialog == null || !this.resultDialog.isShowing()) {
               String message;
               if(count == 0) {
                  message = FindReplacePanel.this.writer.getString(R.string.documentmanager_searchnotfound);
               } else {
                  String countFormat = FindReplacePanel.this.writer.getString(R.string.writer_find_replaceallcount);
                  String appName = FindReplacePanel.this.writer.getString(R.string.public_app_name);
                  message = PathUtil.format(countFormat, appName, Integer.valueOf(count));
               }

               this.resultDialog = new CustomDialog(FindReplacePanel.this.writer, CustomDialog.IconType.info)
                     .setTitleResLeft(R.string.writer_find_replacealltitle)
                     .setMessage2(message)
                     .setNeutralButton(FindReplacePanel.this.writer.getString(R.string.documentmanager_positivebutton), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                        }
                     });
               this.resultDialog.show();
            }
         }

      }

      @Override
      protected final void onPreExecute() {
         String replacement = FindReplacePanel.this.replaceInput.getText().toString();
         this.replaceText = replacement;
         if(replacement == null || this.replaceText.length() == 0) {
            Toast.makeText(FindReplacePanel.this.writer, FindReplacePanel.this.writer.getString(R.string.writer_find_replace_content_null), Toast.LENGTH_SHORT).show();
         }

      }
   }
}
