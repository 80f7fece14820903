/*
 * Runs a full-screen editor for a slide's note text and applies the result to the presentation
 * when the user confirms. onCreate takes the presentation, the NoteMode and the starting text from
 * NoteStore and then clears it, so the caller must fill it before starting the activity.
 * NoteTextWatcher records each user edit as a snapshot in undoTexts, with its cursor in
 * cursorPositions, and position marks the snapshot now shown. The undo and redo buttons move
 * position and reload that snapshot, while isUndoing and isRedoing keep the reload from being
 * recorded. Save or done sends a command built from the text, chosen by the mode and by whether
 * the text is blank.
 */
package cn.norvavio.moffice.presentation.ui.note;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.moffice.presentation.Presentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.EditorView;
import unnamed.IndexedItem;
import unnamed.IndexedStringList;
import unnamed.LabeledIndex;
import unnamed.Message2;
import unnamed.ScreenUtil;

public class PptNoteEditView extends Activity implements View.OnClickListener {
    EditText editText;
    private RelativeLayout hintLayout;
    private RelativeLayout contentLayout;
    /**
     * Number of characters the current change replaces, saved by beforeTextChanged for the undo
     * cursor arithmetic in onTextChanged.
     */
    private int lastChangeCount;
    private NoteMode noteMode;
    private Presentation presentation;
    private TextView titleView;
    private Editable currentText;
    /**
     * Set in onTextChanged once it has placed the cursor for an undo or redo, so afterTextChanged
     * does not move the cursor to the end.
     */
    private boolean skipCursorAdjust;
    private View saveButton;
    private View cancelButton;
    private View doneButton;
    private View resetButton;
    private View undoButton;
    private View redoButton;
    Context mContext;
    private LinearLayout toolbarLayout;
    /**
     * Cursor position at the moment undo or redo was pressed.
     */
    private int savedCursor;
    private boolean isUndoing = false;
    private boolean isRedoing = false;
    /**
     * Text snapshots; index 0 holds the starting text, which may be null.
     */
    private List<String> undoTexts = new ArrayList<String>();
    /**
     * Cursor for each snapshot, kept the same length as undoTexts.
     */
    private List<Integer> cursorPositions = new ArrayList<Integer>();
    /**
     * Index of the snapshot now shown in the editor.
     */
    private int position = 0;
    private Handler handler = new Handler();
    private String originalText = null;
    /**
     * Filled by save or done with the text minus one trailing newline, then passed with the edit
     * command.
     */
    private List<String> noteParts = new ArrayList<String>();

    private void updateEditWidth() {
        RelativeLayout.LayoutParams params;
        // The editor is sized to the screen width minus 30 px and the full screen height in both
        // orientations.
        int phoneScreenWidth = this.mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        int phoneScreenHeight = this.mContext.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        if (this.presentation.isPortrait()) {
            params = new RelativeLayout.LayoutParams(phoneScreenWidth - 30, phoneScreenHeight);
        } else {
            params = new RelativeLayout.LayoutParams(phoneScreenWidth - 30, phoneScreenHeight);
        }
        this.editText.setLayoutParams(params);
    }

    private void updateToolbarLayout() {
        // A phone in portrait centers the toolbar. Tablets and landscape pin it to the right, left
        // of the reset button, with a right margin of a dimension resource plus 60 px.
        boolean isPad = ScreenUtil.isTablet(this);
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!isPad && isPortrait) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.toolbarLayout.setLayoutParams(params);
            return;
        }
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.LEFT_OF, this.resetButton.getId());
        params2.setMargins(0, 0, (int) getResources().getDimension(2131362255) + 60, 0);
        this.toolbarLayout.setLayoutParams(params2);
    }

    private void hideKeyboard() {
        ((InputMethodManager) this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        // These are the ids onCreate binds to the save and done buttons; both commit the note.
        if (id == 2131231824 || id == 2131231828) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.editText.getText().toString());
            int start = sb.length();
            // Text of length 0 or 1 adds no part, and a trailing newline is dropped; for example,
            // "ab\n" gives "ab".
            if (start > 1) {
                if (sb.charAt(start - 1) == '\n') {
                    this.noteParts.add(sb.substring(0, start - 1));
                } else {
                    this.noteParts.add(sb.substring(0, start));
                }
            }
            if (this.noteMode == NoteMode.AddNote) {
                // Blank text with the cursor at 0 counts as empty. The controller update is posted
                // to the map view to run 100 ms later, not run now.
                if (this.editText.getSelectionStart() == 0 && this.editText.getText().toString().trim().equals("")) {
                    this.presentation.getPresentationController().getMapView().postDelayed2(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            PptNoteEditView.this.presentation.getPresentationController().updateShape(null);
                        }
                    }, 100L);
                } else {
                    // Non-empty text becomes a LabeledIndex with the current slide index. It is
                    // sent 100 ms later and followed by a refresh of the note slide images.
                    final Message2 addCommand = new LabeledIndex(((EditorView) this.presentation.getPresentationController()).getCurrentIndex(), this.editText.getText().toString());
                    this.presentation.getPresentationController().getMapView().postDelayed2(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            PptNoteEditView.this.presentation.getPresentationController().onAction(addCommand);
                            PptNoteEditView.this.presentation.getNoteView().showNoteSlideImages();
                        }
                    }, 100L);
                }
            } else if (this.noteMode == NoteMode.EditNote) {
                // In edit mode, emptied text sends an IndexedItem holding only the current index,
                // synchronously, and hides the note panel. Otherwise an IndexedStringList carries
                // the index, the collected parts and the starting text.
                if (this.editText.getText().toString().trim().equals("") && this.editText.getSelectionStart() == 0) {
                    IndexedItem deleteCommand = new IndexedItem(((EditorView) this.presentation.getPresentationController()).getCurrentIndex());
                    this.presentation.getPresentationController().onAction(deleteCommand);
                    this.presentation.getNoteView().hideNotePanel();
                } else {
                    IndexedStringList editCommand = new IndexedStringList(((EditorView) this.presentation.getPresentationController()).getCurrentIndex(), this.noteParts, this.originalText);
                    this.presentation.getPresentationController().onAction(editCommand);
                }
            }
            // In every mode the note view's editor receives the final text before the activity
            // closes.
            this.presentation.getNoteView().getNoteEditor().setText(this.editText.getText().toString());
            hideKeyboard();
            finish();
        } else if (id == 2131231829) {
            // Reset puts the starting text back, with the cursor before its last character, and
            // then closes.
            this.editText.setText(this.originalText);
            if (this.originalText != null && this.originalText.length() > 0) {
                this.editText.setSelection(this.originalText.length() - 1);
            }
            hideKeyboard();
            finish();
        } else if (id == 2131231826) {
            // Cancel closes without sending anything.
            hideKeyboard();
            finish();
        } else if (id == 2131231831) {
            // The flag must be set before setText so the watcher treats the change as a reload,
            // not a new edit.
            this.isUndoing = true;
            if (this.position > 0) {
                // The cursor is saved before reloading so onTextChanged can place it relative to
                // the change.
                this.savedCursor = this.editText.getSelectionStart();
                this.position--;
                Log.d("test", "undoBtn:" + this.position);
                this.editText.setText(this.undoTexts.get(this.position));
                // Undo turns off at the first snapshot, and redo turns on whenever newer snapshots
                // exist. For example, with three snapshots at position 2, one undo shows snapshot
                // 1 and enables redo.
                if (this.position == 0) {
                    this.undoButton.setEnabled(false);
                }
            } else {
                this.undoButton.setEnabled(false);
            }
            if (this.position < this.undoTexts.size() - 1) {
                this.redoButton.setEnabled(true);
            }
        } else if (id == 2131231832) {
            this.isRedoing = true;
            // Redo mirrors undo: it steps forward, turns itself off at the last snapshot and
            // re-enables undo once past the first.
            if (this.position < this.undoTexts.size() - 1) {
                this.savedCursor = this.editText.getSelectionStart();
                this.position++;
                Log.d("test", "redoBtn:" + this.position);
                this.editText.setText(this.undoTexts.get(this.position));
                if (this.position == this.undoTexts.size() - 1) {
                    this.redoButton.setEnabled(false);
                }
            } else {
                this.redoButton.setEnabled(false);
            }
            if (this.position > 0) {
                this.undoButton.setEnabled(true);
            }
        }
    }

    @Override // android.app.Activity, android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the editor size and toolbar placement for the new orientation or screen size.
        super.onConfigurationChanged(newConfig);
        updateEditWidth();
        updateToolbarLayout();
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903206);
        // NoteStore is read and then cleared, so its values serve one launch only.
        this.presentation = (Presentation) NoteStore.get("app");
        this.mContext = this;
        this.noteMode = (NoteMode) NoteStore.get("state");
        this.originalText = (String) NoteStore.get("text");
        NoteStore.clear();
        // The window resizes for the keyboard but keeps it hidden at start; the delayed task at
        // the end shows it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.editText = (EditText) findViewById(2131231833);
        // The starting text is set before the watcher is attached, so it is not recorded as an
        // edit.
        if (this.originalText != null) {
            this.editText.setText(this.originalText);
        }
        this.currentText = this.editText.getText();
        // The cursor goes before the last character; for example, "abc" gives index 2.
        if (this.currentText.length() > 0) {
            this.editText.setSelection(this.currentText.length() - 1);
        }
        updateEditWidth();
        // Seeds snapshot 0 and its cursor, matching position's start at 0.
        this.undoTexts.add(this.originalText);
        this.cursorPositions.add(Integer.valueOf(this.editText.getSelectionStart()));
        this.editText.addTextChangedListener(new NoteTextWatcher(this.editText));
        this.titleView = (TextView) findViewById(2131231825);
        this.titleView.setText(getString(2131100724));
        this.undoButton = (ImageView) findViewById(2131231831);
        this.undoButton.setOnClickListener(this);
        // Both history buttons start disabled until there is history.
        this.undoButton.setEnabled(false);
        this.redoButton = (ImageView) findViewById(2131231832);
        this.redoButton.setOnClickListener(this);
        this.redoButton.setEnabled(false);
        this.doneButton = (Button) findViewById(2131231828);
        this.doneButton.setOnClickListener(this);
        this.resetButton = (Button) findViewById(2131231829);
        this.resetButton.setOnClickListener(this);
        this.cancelButton = (ImageView) findViewById(2131231826);
        this.cancelButton.setOnClickListener(this);
        this.saveButton = (ImageView) findViewById(2131231824);
        this.saveButton.setOnClickListener(this);
        this.hintLayout = (RelativeLayout) findViewById(2131231823);
        this.contentLayout = (RelativeLayout) findViewById(2131231827);
        this.toolbarLayout = (LinearLayout) findViewById(2131231830);
        // Must follow the binding of resetButton, whose id the toolbar rules use.
        updateToolbarLayout();
        // Shows the keyboard 200 ms after creation.
        this.handler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                InputMethodManager imm = (InputMethodManager) PptNoteEditView.this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(PptNoteEditView.this.editText, 0);
            }
        }, 200L);
    }

    /**
     * Records user edits into the undo history and places the cursor during undo or redo reloads.
     */
    private final class NoteTextWatcher implements TextWatcher {
        private EditText editText;

        public NoteTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override // android.text.TextWatcher
        public final void afterTextChanged(Editable s) {
            // A user edit drops any redo tail, appends the new snapshot and advances. For example,
            // with snapshots [a, ab, abc] at position 1 after an undo, typing removes abc, appends
            // the new text and sets position to 2.
            if (!PptNoteEditView.this.isUndoing && !PptNoteEditView.this.isRedoing) {
                PptNoteEditView.this.undoTexts.subList(PptNoteEditView.this.position + 1, PptNoteEditView.this.undoTexts.size()).clear();
                PptNoteEditView.this.cursorPositions.subList(PptNoteEditView.this.position + 1, PptNoteEditView.this.cursorPositions.size()).clear();
                PptNoteEditView.this.redoButton.setEnabled(false);
                PptNoteEditView.this.position++;
                if (this.editText.getText().toString() != null) {
                    PptNoteEditView.this.undoTexts.add(this.editText.getText().toString());
                    PptNoteEditView.this.cursorPositions.add(Integer.valueOf(PptNoteEditView.this.editText.getSelectionStart()));
                }
                if (PptNoteEditView.this.position >= 0) {
                    // An edit swaps the hint layout for the content layout and enables undo.
                    PptNoteEditView.this.hintLayout.setVisibility(View.GONE);
                    PptNoteEditView.this.contentLayout.setVisibility(View.VISIBLE);
                    PptNoteEditView.this.undoButton.setEnabled(true);
                }
            } else {
                // A reload clears both flags, so only the one setText that the button triggered is
                // treated as a reload.
                PptNoteEditView.this.isUndoing = PptNoteEditView.this.isRedoing = false;
                if (!PptNoteEditView.this.skipCursorAdjust) {
                    PptNoteEditView.this.skipCursorAdjust = false;
                    PptNoteEditView.this.currentText = PptNoteEditView.this.editText.getText();
                    // When onTextChanged placed no cursor, the cursor goes to the end, or before
                    // the last character when a starting text was given.
                    if (PptNoteEditView.this.currentText.length() > 0) {
                        if (PptNoteEditView.this.originalText != null) {
                            PptNoteEditView.this.editText.setSelection(PptNoteEditView.this.currentText.length() - 1);
                        } else {
                            PptNoteEditView.this.editText.setSelection(PptNoteEditView.this.currentText.length());
                        }
                    }
                }
            }
        }

        @Override // android.text.TextWatcher
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // count is the length being replaced; for a setText that is the whole old text.
            PptNoteEditView.this.lastChangeCount = count;
        }

        @Override // android.text.TextWatcher
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any exception, such as a selection outside the new text, is swallowed, and the
            // cursor stays where setText left it.
            try {
                if (PptNoteEditView.this.isUndoing) {
                    // Undo places the cursor only when the saved cursor is before the snapshot's
                    // stored cursor or within the new text.
                    if (PptNoteEditView.this.savedCursor < ((Integer) PptNoteEditView.this.cursorPositions.get(PptNoteEditView.this.position)).intValue() || PptNoteEditView.this.savedCursor <= PptNoteEditView.this.editText.getText().length()) {
                        PptNoteEditView.this.skipCursorAdjust = true;
                        // With net growth the cursor moves past the saved cursor by the growth.
                        // For example, old text of 3 chars, new text of 5 and a saved cursor of 3
                        // give 3 + 5 - 3 = 5. Without growth it uses the snapshot's stored cursor.
                        if (count - PptNoteEditView.this.lastChangeCount > 0) {
                            PptNoteEditView.this.editText.setSelection((PptNoteEditView.this.savedCursor + count) - PptNoteEditView.this.lastChangeCount);
                        } else {
                            PptNoteEditView.this.editText.setSelection(((Integer) PptNoteEditView.this.cursorPositions.get(PptNoteEditView.this.position)).intValue());
                        }
                    } else {
                        PptNoteEditView.this.skipCursorAdjust = false;
                    }
                }
                // Redo restores the cursor stored with the snapshot.
                if (PptNoteEditView.this.isRedoing) {
                    PptNoteEditView.this.skipCursorAdjust = true;
                    PptNoteEditView.this.editText.setSelection(((Integer) PptNoteEditView.this.cursorPositions.get(PptNoteEditView.this.position)).intValue());
                }
            } catch (Exception e) {
            }
        }
    }
}
