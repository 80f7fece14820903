/*
 * Runs a spell-check side panel for a writer document. startSpellCheck launches a WordScanTask
 * over the whole main story. Its callback builds errorList from each index update and posts the
 * words to the Handler, which switches the panel between tips, the error-word list, per-occurrence
 * detail and the finished or nothing-found states. Story edits are debounced for two seconds and
 * then trigger a rescan. Replacements are wrapped in the document's lock/start/commitAction/unlock
 * sequence, together with undoable commands that keep the lists in step. setEditor has to run
 * before startSpellCheck or setSpellCheckEnabled, because both read the editor field directly.
 */
package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.ChangeListener;
import unnamed.ChangeRecord;
import unnamed.DocumentView;
import unnamed.Environment2;
import unnamed.SelectionController;
import unnamed.Span;
import unnamed.StringTable;
import unnamed.UndoableCommand;
import unnamed.ViewUtils;
import unnamed.WordIndex;
import unnamed.WordNode;
import unnamed.WordScanTask;
import unnamed.WriterDocument;

/**
 * Also receives orientation and global-layout callbacks from ActivityController, which it uses
 * only to reset the cached screen width used in onMeasure.
 */
public class SpellCheckView extends LinearLayout implements ActivityController.OrientationListener {
    private WriterDocument document;
    private TextEditor editor;
    private LinearLayout errorTextLayout;
    private TextView errorText;
    private ListView errorWordsList;
    /**
     * Holds the live error nodes from the latest index update, in index order, and is null when no
     * scan has reported or after a stop. Row positions in allErrorList match positions here
     * because the adapter's word list is built from this list in the same order.
     */
    private ArrayList<WordNode> errorList;
    /**
     * Holds the nodes of the final index when a scan finishes. If it is non-empty, the finish
     * handler keeps the current list instead of clearing it.
     */
    private Map<String, WordNode> replaceMap;
    private WordScanTask checkTask;
    private WordScanTask.IndexCallback checkListener;
    private ChangeListener changeListener = null;
    private ImageView tipsShowButton;
    private AutoCompleteTextView dictionaryInput;
    private Button replaceAllButton;
    private Button replaceButton;
    private ProgressBar progressBar;
    private MyScrollView scrollView;
    private TextView nothingTipsText;
    private LinearLayout nothingTipsLayout;
    private TextView tipsText;
    private View backButton;
    private LinearLayout tipsLayout;
    private ListView allErrorList;
    private Button notErrorButton;
    /**
     * The error node currently shown in the detail view. The replace buttons and both undoable
     * commands act on whichever node is stored here when they run.
     */
    private WordNode currentError;
    private boolean spellCheckEnabled;
    /**
     * Set to true by onIndexFinished and cleared whenever a new scan starts. A rescan starts a
     * fresh task when it is true, and enqueues a full-range request to the running task when it is
     * false.
     */
    private boolean checkDone = false;
    /**
     * Starts true. Each replace button sets it to false, so the next debounced rescan message is
     * swallowed once and the flag goes back to true. This keeps the panel's own edits from
     * resetting the list to the scanning state.
     */
    private boolean ignoreChanges = true;
    /**
     * Set when the user replaces the last listed error, so the scan-finished handler shows the
     * finish text instead of the nothing-found text. It is consumed there.
     */
    private boolean noMoreErrors;
    private ActivityController activityController;
    /**
     * Keeps the last index passed to onIndexUpdated so that the public lock and unlock methods can
     * guard it.
     */
    private WordIndex lockedErrorSet;
    // 0: show error words, 1: scan finished, 2: rescan after edits, 3: reset to scanning state
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Created with the no-argument constructor, so messages run on the looper of the
            // thread that built the view. Results from the scan callback reach the widgets only
            // through here.
            switch (msg.what) {
                case 0:
                    showErrorWords((ArrayList) msg.obj);
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    StringTable stringTable = Environment2.getStringTable();
                    if (AppConfig.UiLanguage.UILanguage_japan == AppConfig.uiLanguage) {
                        // Japanese UI only: the replace-all button height is restored to 40dp when
                        // the scan ends. startSpellCheck enlarges it to 60dp while the scan runs.
                        LayoutParams layoutParams = (LayoutParams) replaceAllButton.getLayoutParams();
                        layoutParams.height = ((int) (40.0F * ViewUtils
                                .getScreenDensity(replaceAllButton.getContext())));
                    }
                    replaceAllButton.setText(stringTable
                            .getString("writer_spell_check_replace_all"));
                    // A non-empty final index keeps errorList and the shown list, and only asks
                    // the layout engine to redraw.
                    if ((replaceMap != null) && (replaceMap.size() > 0)) {
                        editor.getLayoutEngine().requestRefresh();
                        break;
                    }
                    // An empty or null final index clears the error list and redraws, so that
                    // nothing stays marked in the editor.
                    if (errorList != null) {
                        errorList.clear();
                        editor.getLayoutEngine().requestRefresh();
                        errorList = null;
                    }
                    if (noMoreErrors) {
                        noMoreErrors = false;
                        tipsLayout.setVisibility(View.VISIBLE);
                        allErrorList.setVisibility(View.GONE);
                        tipsText.setVisibility(View.GONE);
                        nothingTipsLayout.setVisibility(View.VISIBLE);
                        nothingTipsText.setText(stringTable.getString(
                                "writer_spell_check_finish"));
                        errorTextLayout.setVisibility(View.GONE);
                        break;
                    }
                    nothingTipsText.setText(stringTable
                            .getString("writer_spell_check_nothing"));
                    tipsLayout.setVisibility(View.VISIBLE);
                    allErrorList.setVisibility(View.GONE);
                    tipsText.setVisibility(View.GONE);
                    nothingTipsLayout.setVisibility(View.VISIBLE);
                    errorTextLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    // The first rescan after a panel replacement only re-arms the flag, because
                    // the replacement itself already produced the edit.
                    if (!ignoreChanges) {
                        ignoreChanges = true;
                    } else {
                        if (checkDone) {
                            checkDone = false;
                            // The previous scan has finished, so a new task is built over the
                            // whole story, from 0 to its current length.
                            checkTask = new WordScanTask(document,
                                    new Span(0, document
                                            .getMainStory().getLength()),
                                    checkListener);
                            checkTask.start();
                        } else {
                            // A scan is still running, so the full range 0 to length is handed to
                            // it as a message of kind 4 instead of starting a second task.
                            Message message = Message.obtain();
                            message.what = 4;
                            message.arg1 = 0;
                            message.arg2 = document
                                    .getMainStory().getLength();
                            checkTask.enqueue(message);
                        }
                        // Whichever path is taken, the panel is reset to the scanning state
                        // through case 3.
                        handler.sendEmptyMessage(3);
                    }
                    break;
                case 3:
                    progressBar.setVisibility(View.VISIBLE);
                    // An empty word list is pushed, and the tag on allErrorList is cleared, so the
                    // next non-empty update from showErrorWords switches back to the list view.
                    showErrorWords(new ArrayList());
                    showTipsOnly();
                    allErrorList.setTag(null);
                    break;
            }
        }
    };
    /**
     * Caches the screen width for onMeasure. A negative value means it must be read again, and the
     * orientation and layout callbacks reset it to -1.
     */
    private float cachedHeightRatio = -1.0F;
    private boolean isPhoneLayout;

    public SpellCheckView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the panel layout and binds every child through ids looked up by name in the string
     * table. The context has to be an ActivityController, because it is cast to one at the end.
     */
    public SpellCheckView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        StringTable stringTable = Environment2.getStringTable();
        isPhoneLayout = ViewUtils.isNotTablet(context);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                stringTable.lookupName("writer_spellcheckview"), this, true);
        progressBar = (ProgressBar) findViewById(stringTable
                .lookupTitle("progressbar"));
        tipsLayout = (LinearLayout) findViewById(stringTable
                .lookupTitle("tips_layout"));
        tipsText = (TextView) findViewById(stringTable.lookupTitle("tips_text"));
        allErrorList = (ListView) findViewById(stringTable
                .lookupTitle("all_error_text"));
        nothingTipsLayout = (LinearLayout) findViewById(stringTable
                .lookupTitle("nothing_tips_layout"));
        nothingTipsText = (TextView) findViewById(stringTable
                .lookupTitle("nothing_tips_text"));
        notErrorButton = (Button) findViewById(stringTable
                .lookupTitle("not_error"));
        scrollView = (MyScrollView) findViewById(stringTable
                .lookupTitle("scrollview"));
        errorTextLayout = (LinearLayout) findViewById(stringTable
                .lookupTitle("error_text_layout"));
        backButton = findViewById(stringTable.lookupTitle("back"));
        errorText = (TextView) findViewById(stringTable
                .lookupTitle("error_text"));
        errorWordsList = (ListView) findViewById(stringTable
                .lookupTitle("error_text_lists"));
        dictionaryInput = (AutoCompleteTextView) findViewById(stringTable
                .lookupTitle("tips_dictionary"));
        tipsShowButton = (ImageView) findViewById(stringTable
                .lookupTitle("tips_show"));
        replaceButton = (Button) findViewById(stringTable
                .lookupTitle("replace"));
        replaceAllButton = (Button) findViewById(stringTable
                .lookupTitle("replace_all"));
        notErrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View paramAnonymousView) {
                // Turning the panel off also runs stopSpellCheck. The editor shell is then
                // refreshed to redraw the document.
                setSpellCheckEnabled(false);
                editor.refreshShell();
            }
        });
        allErrorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView,
                                          View paramAnonymousView,
                                          int paramAnonymousInt, long paramAnonymousLong) {
                dictionaryInput.setText("");
                // The clicked row index is used directly as the index into errorList, which holds
                // because both lists share the same order.
                currentError = (WordNode) errorList.get(paramAnonymousInt);
                showErrorDetail(currentError);
            }
        });
        errorWordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
                ((WordListAdapter) adapterView.getAdapter()).setSelectedPosition(paramAnonymousInt);
                if (dictionaryInput.getText().toString().trim().length() <= 0) {
                    if (dictionaryInput.getAdapter().getCount() > 0) {
                        dictionaryInput.setListSelection(0);
                        String str = (String) dictionaryInput.getAdapter().getItem(0);
                        dictionaryInput.setText(str);
                    }
                } else {
                    replaceButton.setEnabled(true);
                }
                // Converts the stored occurrence position through the page model, then selects
                // exactly the word's length in the editor. For example, a position mapping to 120
                // with the word "teh" selects 120 to 123.
                int i = document.getMainStory().getPageModel().toPosition(currentError.getPosition(paramAnonymousInt));
                editor.getShapeTool().setSelected(false);
                editor.onSelect(document.getMainStory().getRange(i, i + currentError.getWord().length()));
            }
        });
        dictionaryInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public final void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public final void beforeTextChanged(CharSequence charSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
                    }

                    @Override
                    public final void onTextChanged(CharSequence charSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
                        // Blank or whitespace-only text disables both buttons. Otherwise
                        // replace-all is enabled at once, while single replace also needs a
                        // selected occurrence row (selected position not -1).
                        if ((charSequence == null) || (charSequence.toString().trim().length() <= 0)) {
                            replaceButton.setEnabled(false);
                            replaceAllButton.setEnabled(false);
                        } else {

                            if (((WordListAdapter) errorWordsList.getAdapter()).getSelectedPosition() >= 0) {
                                replaceButton.setEnabled(true);
                            }
                            replaceAllButton.setEnabled(true);

                        }
                    }
                });
        dictionaryInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        // Returning false lets the default action
                        // handling run as well.
                        if (EditorInfo.IME_ACTION_DONE == actionId) {
                            hideSoftKeyboard();
                        }
                        return false;
                    }
                });
        tipsShowButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public final void onClick(View paramAnonymousView) {
                        // Does nothing while the suggestion popup is already open. On phone
                        // layouts the keyboard is hidden first so the drop-down has room.
                        if (!dictionaryInput.isPopupShowing()) {
                            if (isPhoneLayout) {
                                hideSoftKeyboard();
                            }
                            if (dictionaryInput.getAdapter().getCount() >= 0) {
                                if (dictionaryInput.enoughToFilter()) {
                                    ((ArrayAdapter) dictionaryInput.getAdapter()).getFilter().filter(null);
                                }
                            }
                            dictionaryInput.showDropDown();
                        }
                    }
                });
        backButton.setOnClickListener(
                new OnClickListener() {

                    @Override
                    public final void onClick(View paramAnonymousView) {
                        // Returns from the per-occurrence detail to the list of all error words.
                        showErrorList();
                    }
                });

        replaceButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public final void onClick(View paramAnonymousView) {
                        // Cleared before editing so the debounced rescan caused by this
                        // replacement is skipped once.
                        ignoreChanges = false;
                        int i = ((WordListAdapter) errorWordsList.getAdapter()).getSelectedPosition();
                        if (i >= 0) {
                            String str = dictionaryInput.getText().toString();
                            if (str.trim().length() > 0) {
                                // When a word has several occurrences, only the selected one is
                                // replaced and its position is dropped. For example, with 3
                                // occurrences and row 1 selected, replaceAt handles index 1, two
                                // positions remain, and the detail is rebuilt without a selection.
                                if (currentError.getSize() > 1) {
                                    replaceAt(str, currentError, i);
                                    currentError.getPositions().removeElementAt(i);
                                    replaceButton.setEnabled(false);
                                    showErrorDetail(currentError);
                                    dictionaryInput.clearFocus();
                                } else {
                                    // With a single occurrence left, the word is handled like
                                    // replace-all: it is removed from the adapter and errorList,
                                    // and the panel shows either the remaining list or the finish
                                    // message.
                                    replaceAll(str, currentError);
                                    ((WordListAdapter) allErrorList.getAdapter()).remove(currentError.getWord());
                                    errorList.remove(currentError);
                                    if (errorList.size() > 0) {
                                        showErrorList();
                                    } else {
                                        noMoreErrors = true;
                                        StringTable localStringTable = Environment2.getStringTable();
                                        tipsLayout.setVisibility(View.VISIBLE);
                                        allErrorList.setVisibility(View.GONE);
                                        tipsText.setVisibility(View.GONE);
                                        nothingTipsLayout.setVisibility(View.VISIBLE);
                                        nothingTipsText.setText(localStringTable.getString("writer_spell_check_finish"));
                                        errorTextLayout.setVisibility(View.GONE);
                                    }
                                }
                                editor.refreshShell();
                            }
                        }
                    }
                });
        replaceAllButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public final void onClick(View paramAnonymousView) {
                        // Applies the typed text to every occurrence of the current word and
                        // removes the word from both lists. If it was the last word, noMoreErrors
                        // is set so the finish text survives the next scan-finished message.
                        ignoreChanges = false;
                        String str = dictionaryInput.getText().toString();
                        if (str.trim().length() > 0) {
                            replaceAll(str, currentError);
                            ((WordListAdapter) allErrorList.getAdapter()).remove(currentError.getWord());
                            errorList.remove(currentError);
                            if (errorList.size() > 0) {
                                showErrorList();
                            } else {
                                noMoreErrors = true;
                                StringTable localStringTable = Environment2.getStringTable();
                                tipsLayout.setVisibility(View.VISIBLE);
                                allErrorList.setVisibility(View.GONE);
                                tipsText.setVisibility(View.GONE);
                                nothingTipsLayout.setVisibility(View.VISIBLE);
                                nothingTipsText.setText(localStringTable.getString("writer_spell_check_finish"));
                                errorTextLayout.setVisibility(View.GONE);
                            }
                            editor.refreshShell();
                        }
                    }
                });
        scrollView.setListView(errorWordsList);
        replaceButton.setEnabled(false);
        replaceAllButton.setEnabled(false);
        progressBar.setVisibility(View.GONE);
        tipsLayout.setVisibility(View.VISIBLE);
        activityController = ((ActivityController) context);
    }

    /**
     * Maps one stored occurrence to a document offset, selects word-length characters there and
     * inserts the replacement over the selection. A negative mapped offset leaves the document
     * untouched.
     */
    private void replaceOccurrence(String replacement,
                                   WriterDocument writerDocument, WordNode wordNode, int index) {
        int i = wordNode.getWord().length();
        int j = writerDocument
                .getMainStory().getPageModel().toPosition(wordNode.getPosition(index));
        if (j >= 0) {
            SelectionController selectionController = editor.getSelection();
            selectionController.selectRange(
                    selectionController.getDocument(), j, i + j);
            selectionController.insertStringRaw(replacement);
        }
    }

    private void showTipsOnly() {
        tipsLayout.setVisibility(View.VISIBLE);
        allErrorList.setVisibility(View.GONE);
        tipsText.setVisibility(View.VISIBLE);
        nothingTipsLayout.setVisibility(View.GONE);
        errorTextLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the error-word list. Unlike showTipsOnly, it leaves tipsText visibility as it was.
     */
    private void showErrorList() {
        tipsLayout.setVisibility(View.VISIBLE);
        allErrorList.setVisibility(View.VISIBLE);
        nothingTipsLayout.setVisibility(View.GONE);
        errorTextLayout.setVisibility(View.GONE);
    }

    /**
     * Builds one highlighted snippet per occurrence. The snippet runs from 4 characters before the
     * word to 8 characters after it, clamped to the word's paragraph, and gets "..." on any side
     * that was cut. For example, with the word "teh" at 100 in paragraph 90 to 200, the text
     * covers 96 to 111 and is wrapped as "...text...". Occurrences whose offset maps below 0 get
     * no entry.
     */
    private ArrayList<SpannableString> buildErrorSnippets(
            WordNode wordNode) {
        ArrayList<SpannableString> arrayList = new ArrayList<>();
        int i = 0;
        while (i < wordNode.getSize()) {
            DocumentView documentView = document.getMainStory();
            int j = documentView.getPageModel().toPosition(wordNode.getPosition(i));
            Span span = documentView
                    .getLineModel().paragraphAt(j).getRange();
            if (j >= 0) {
                int k = j - 4;
                if (k < span.start) {
                    k = span.start;
                }
                String str1 = wordNode.getWord();
                int m = j + str1.length() + 8;
                if (m > span.end) {
                    m = span.end;
                }
                String str2 = document.getMainStory()
                        .getRange(k, m).getText();
                // Control characters are stripped before the word is searched for. The highlight
                // start is therefore found by indexOf in the built string, not computed from
                // offsets.
                String str3 = stripControlChars(str2);
                StringBuffer stringBuffer = new StringBuffer();
                if (k > span.start) {
                    stringBuffer.append("...").append(str3);
                } else {
                    stringBuffer.append(str3);
                }
                if (m < span.end) {
                    stringBuffer.append("...");
                }
                int n = stringBuffer.indexOf(str1, 0);
                SpannableString spannableString = new SpannableString(
                        stringBuffer.toString());
                spannableString.setSpan(new ForegroundColorSpan(-3926506), n,
                        n + str1.length(), 34);
                arrayList.add(spannableString);
            }
            i += 1;
        }
        return arrayList;
    }

    /**
     * Copies the index's linked nodes into a list, walking from getFirst until the sentinel is
     * reached. It gives null for a null index and an empty list when the first node is the
     * sentinel.
     */
    public static ArrayList<WordNode> toErrorList(
            WordIndex wordIndex) {
        ArrayList<WordNode> arrayList;
        if (wordIndex != null) {
            arrayList = new ArrayList<>();
            WordNode node = wordIndex.getFirst();
            WordNode sentinel = wordIndex.getSentinel();
            for (; node != sentinel;
                 node = node.getNext()) {
                arrayList.add(node);
            }
        } else {
            arrayList = null;
        }
        return arrayList;
    }

    // Drops field, paragraph and other control characters from document text
    private static String stripControlChars(String text) {
        // Copies every character not in the excluded set into a buffer, then builds the result
        // from the kept count k, so the output is never longer than the input.
        int i = text.length();
        char[] arrayOfChar = new char[i];
        int j = 0;
        int k = 0;
        while (j < i) {
            char c = text.charAt(j);
            if ((c != '\007') && (c != '\007') && (c != '\b') && (c != '\005')
                    && (c != '\001') && (c != '\r') && (c != '\f') && (c != '\013')
                    && (c != '\f') && (c != '\n') && (c != '\016')) {
                arrayOfChar[k] = c;
                k += 1;
            }
            j += 1;
        }
        return new String(arrayOfChar, 0, k);
    }

    /**
     * Always replaces the adapter. It switches to the list view only on the first non-empty list
     * after a reset, and the Integer tag on allErrorList marks that this has happened.
     */
    public final void showErrorWords(ArrayList<String> words) {
        StringTable stringTable = Environment2.getStringTable();
        WordListAdapter<String> wordListAdapter = new WordListAdapter<>(getContext(),
                stringTable.lookupName("writer_spellcheckview_item1"),
                stringTable.lookupTitle("all_error_words"),
                words);
        if ((allErrorList.getTag() == null) && (words != null)) {
            if (words.size() > 0) {
                showErrorList();
                allErrorList.setTag(Integer.valueOf(1));
            }
        }
        allErrorList.setAdapter(wordListAdapter);
    }

    /**
     * Switches to the detail view for one word. It shows the word, its context snippets with a
     * focus background for the selected row, and, when the node has suggestions, a new suggestion
     * adapter for the input. With no suggestions, the previous adapter stays in place.
     */
    public final void showErrorDetail(WordNode wordNode) {
        errorTextLayout.setVisibility(View.VISIBLE);
        tipsLayout.setVisibility(View.GONE);
        StringTable stringTable = Environment2.getStringTable();
        errorText.setText(wordNode.getWord());
        WordListAdapter<SpannableString> wordListAdapter = new WordListAdapter<>(getContext(),
                stringTable.lookupName("writer_spellcheckview_item2"),
                stringTable.lookupTitle("error_words"),
                buildErrorSnippets(wordNode));
        wordListAdapter.setSelectedBackground(getResources().getDrawable(stringTable
                .lookupLabel("public_list_selector_bg_focus")));
        errorWordsList.setAdapter(wordListAdapter);
        ArrayList<String> arrayList = wordNode.getWordList();
        if ((arrayList != null) && (arrayList.size() > 0)) {
            WordListAdapter<String> localWordListAdapter_ = new WordListAdapter<>(getContext(),
                    stringTable.lookupName("writer_spellcheckview_item2"),
                    stringTable.lookupTitle("error_words"),
                    arrayList);
            dictionaryInput.setAdapter(localWordListAdapter_);
        }
    }

    /**
     * Replaces every occurrence inside one committed "spell check" action. A RemoveWordCommand is
     * registered with the document first, so undo and redo can re-add or remove the word in the
     * lists.
     */
    public final void replaceAll(String replacement,
                                 WordNode wordNode) {
        if (document != null) {
            document.lock();
            document.start();
            document.addChangeListener(new RemoveWordCommand(currentError.getWord()));
            // Indices are visited from last to first. When positions are stored in ascending
            // order, each replacement then leaves the offsets of the occurrences still to be
            // handled unchanged.
            int i = wordNode.getSize() - 1;
            while (i >= 0) {
                replaceOccurrence(replacement, document, wordNode, i);
                i -= 1;
            }
            document.commitAction("spell check");
            document.unlock();
            // While a scan is still running, it is asked to recheck the whole story, from 0 to the
            // new length.
            if (!checkDone) {
                Message message = Message.obtain();
                message.what = 4;
                message.arg1 = 0;
                message.arg2 = document.getMainStory().getLength();
                checkTask.enqueue(message);
            }

        }
    }

    /**
     * Replaces a single occurrence as its own committed action. Indices outside 0 to size-1 are
     * ignored. The command records the stored position value, not the mapped offset.
     */
    public final void replaceAt(String replacement,
                                WordNode wordNode, int index) {
        if (document != null) {
            if (index < wordNode.getSize()) {
                if (index < 0) {
                    return;
                }
                document.lock();
                document.start();
                document.addChangeListener(new RemoveIndexCommand(wordNode.getPosition(index)));
                replaceOccurrence(replacement, document, wordNode, index);
                document.commitAction("spell check");
                document.unlock();
            }
        }
    }

    protected final void hideSoftKeyboard() {
        View focused = findFocus();
        if (focused != null) {
            editor.hideKeyboardFor(focused);
        }
    }

    /**
     * Sends a kind 2 request straight to the scan task. The change listener calls this on each
     * relevant edit, before rearming the two-second Handler timer.
     */
    final void scheduleDelayedCheck() {
        Message message = Message.obtain();
        message.what = 2;
        checkTask.enqueue(message);
    }

    /**
     * Does nothing unless a scan task exists. The pending rescan and the change listener are
     * removed before checkTask is set to null, because both paths lead to code that dereferences
     * checkTask. The task is then sent a kind 1 message, and the error list is cleared and
     * redrawn.
     */
    public final void stopSpellCheck() {
        if (checkTask != null) {
            if (handler != null) {
                handler.removeMessages(2);
            }
            if (changeListener != null) {
                document.getMainStory()
                        .getChangeDispatcher().removeListener(changeListener);
                changeListener = null;
            }
            Message message = new Message();
            message.what = 1;
            checkTask.enqueue(message);
            checkTask = null;
            if (errorList != null) {
                errorList.clear();
                editor.getLayoutEngine().requestRefresh();
                errorList = null;
            }
        }
    }

    /**
     * Returns the live list, not a copy, and it may be null.
     */
    public final ArrayList<WordNode> getErrorList() {
        return errorList;
    }

    public final boolean isSpellCheckEnabled() {
        return spellCheckEnabled;
    }

    /**
     * Only starts when the editor has a selection controller and no scan is already shown as
     * running through the visible progress bar.
     */
    public final void startSpellCheck() {
        SelectionController selectionController = editor.getSelection();
        if ((selectionController != null)
                && (progressBar.getVisibility() != View.VISIBLE)) {
            progressBar.setVisibility(View.VISIBLE);
            showTipsOnly();
            allErrorList.setTag(null);
            StringTable stringTable = Environment2.getStringTable();
            if (AppConfig.UiLanguage.UILanguage_japan == AppConfig.uiLanguage) {
                LayoutParams layoutParams = (LayoutParams) replaceAllButton.getLayoutParams();
                layoutParams.height = ((int) (60.0F * ViewUtils.getScreenDensity(replaceAllButton.getContext())));
            }
            // While scanning, the replace-all button carries the replace-checked label. The
            // scan-finished handler switches it back.
            replaceAllButton.setText(stringTable.getString("writer_spell_check_replace_checked"));
            document = selectionController.getActiveDocument().getDocumentLock();
            checkListener = new WordScanTask.IndexCallback() {
                @Override
                public final void onIndexFinished(WordIndex wordIndex) {
                    checkDone = true;
                    if (wordIndex != null) {
                        replaceMap = wordIndex.getNodes();
                    } else {
                        replaceMap = null;
                    }
                    handler.sendEmptyMessage(1);
                }

                @Override
                public final void onIndexUpdated(WordIndex wordIndex) {
                    lockedErrorSet = wordIndex;
                    if (wordIndex != null) {
                        lockedErrorSet.lock();
                        if (errorList == null) {
                            errorList = new ArrayList<>();
                        } else {
                            errorList.clear();
                        }
                        errorList = toErrorList(wordIndex);
                        ArrayList<String> arrayList = new ArrayList<>();
                        int i = 0;
                        while (i < errorList.size()) {
                            arrayList.add(errorList.get(i).getWord());
                            i += 1;
                        }
                        Message message = handler.obtainMessage();
                        message.obj = arrayList;
                        message.what = 0;
                        handler.sendMessage(message);
                        lockedErrorSet.unlock();
                    }
                }
            };
            // Cleared before the task starts, so a rescan arriving meanwhile is queued to this
            // task instead of starting another one.
            checkDone = false;
            checkTask = new WordScanTask(document, new Span(0, document
                    .getMainStory().getLength()), checkListener);
            checkTask.start();
            // Detaches any previous listener so repeated starts never leave two listeners on the
            // story.
            if (changeListener != null) {
                document.getMainStory().getChangeDispatcher().removeListener(changeListener);
                changeListener = null;
            }
            changeListener = new ChangeListener() {
                @Override
                public final void onChange(ChangeRecord changeRecord) {
                    // Change types 1 and 2 trigger a check when no scan is shown as running, or
                    // when ignoreChanges is set. Each edit removes the pending message 2 and
                    // re-sends it after 2000 ms, so a burst of typing yields one rescan two
                    // seconds after the last edit.
                    if ((progressBar.getVisibility() != View.VISIBLE) || ignoreChanges) {
                        int type = changeRecord.getType();
                        if (type == 1 || type == 2) {
                            scheduleDelayedCheck();
                            handler.removeMessages(2);
                            handler.sendEmptyMessageDelayed(2, 2000L);
                        }
                    }
                }
            };
            document.getMainStory().getChangeDispatcher().addListener(changeListener);
        }
    }

    public final void setEditor(TextEditor textEditor) {
        editor = textEditor;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        cachedHeightRatio = -1.0F;
    }

    @Override
    public final void onGlobalLayoutChanged(int paramInt) {
        cachedHeightRatio = -1.0F;
    }

    /**
     * Lets callers hold the lock on the last reported index while they read nodes taken from
     * getErrorList. It must be paired with unlock, and does nothing before the first update.
     */
    public final void lock() {
        if (lockedErrorSet != null) {
            lockedErrorSet.lock();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the width is not fixed by the parent, it is computed as round(margin ratio × screen
        // width). For example, a ratio of 0.3 on a screen 1080 pixels wide gives 324, capped by
        // the offered size under AT_MOST. Without an editor the width is 0. The width is always
        // passed on as EXACTLY.
        int i = MeasureSpec.getMode(widthMeasureSpec);
        int j = MeasureSpec.getSize(widthMeasureSpec);
        if (i != MeasureSpec.EXACTLY) {
            int k = 0;
            if (editor != null) {
                float f1 = editor.getLayoutController().getMarginRatio();
                if (cachedHeightRatio < 0.0F) {
                    cachedHeightRatio = ViewUtils.getScreenWidth(getContext());
                }
                k = Math.round(f1 * cachedHeightRatio);
            }
            if (i == MeasureSpec.AT_MOST) {
                j = Math.min(k, j);
            } else {
                j = k;
            }
        }
        getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        super.onMeasure(

                MeasureSpec.makeMeasureSpec(j, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int i, int j, int k, int l) {
        super.onSizeChanged(i, j, k, l);
    }

    public void setSpellCheckEnabled(boolean enabled) {
        setSpellCheckEnabled(enabled, true);
    }

    /**
     * Acts only when the state actually changes. hideTitle controls whether the editor's title bar
     * is hidden on enabling and shown again on disabling.
     */
    public void setSpellCheckEnabled(boolean enable, boolean hideTitle) {
        if (spellCheckEnabled != enable) {
            StringTable st = Environment2.getStringTable();
            View root = activityController.findViewById(st.lookupTitle("writer_spellcheckview_layout"));
            if (enable) {
                if (root.getVisibility() != View.VISIBLE) {
                    root.setVisibility(View.VISIBLE);
                }
                // Enabling shows the panel container found in the activity, turns the editor's
                // touch controller off, hides the soft keyboard and enables the divider. It does
                // not start a scan itself.
                editor.getTouchController().applyEnabled(false, false);
                editor.hideSoftInput();
                if ((hideTitle) && (editor.getTitleBar() != null)) {
                    editor.getTitleBar().setVisibility(View.GONE);
                }
                if (editor.getDividerView() != null) {
                    editor.getDividerView().setEnable(true);
                }

            } else {
                if (dictionaryInput != null) {
                    if (dictionaryInput.isShown()) {
                        dictionaryInput.dismissDropDown();
                    }
                }
                root.setVisibility(View.GONE);
                editor.requestFocus();
                if ((hideTitle) && (editor.getTitleBar() != null)) {
                    editor.getTitleBar().setVisibility(View.VISIBLE);
                }
                // The divider stays enabled on close if the balloon view still uses it. Closing
                // always ends with stopSpellCheck.
                if ((editor.getDividerView() != null) && (!editor.getBalloonView().isBalloonEnabled())) {
                    editor.getDividerView().setEnable(false);
                }

                stopSpellCheck();
            }
            spellCheckEnabled = enable;
            // When the editor's layout mode is 1, the layout is recomputed after the state change,
            // so the panel's space is given or taken back.
            if (editor != null && editor.getLayoutController().getLayoutMode() == 1) {
                editor.getLayoutController().updateLayout();
            }
        }
    }

    public final void unlock() {
        if (lockedErrorSet != null) {
            lockedErrorSet.unlock();
        }
    }

    /**
     * A list adapter that remembers one selected row, with -1 meaning none. Backgrounds are set
     * only when a selected drawable was supplied, so adapters without one show rows unchanged.
     */
    static final class WordListAdapter<T> extends ArrayAdapter<T> {
        private Drawable selectedDrawable;
        private Drawable normalDrawable;
        private int selectedPosition = -1;

        public WordListAdapter(Context context, int r, int i, List<T> objects) {
            super(context, r, i, objects);
        }

        public final void setSelectedBackground(Drawable drawable) {
            selectedDrawable = drawable;
        }

        public final int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup viewGroup) {
            View view = super.getView(position, convertView, viewGroup);
            if (selectedDrawable != null) {
                if (position != selectedPosition) {
                    view.setBackgroundDrawable(normalDrawable);
                } else {
                    view.setBackgroundDrawable(selectedDrawable);
                }
            }
            return view;
        }

        /**
         * Notifies the list so visible rows are rebound and the highlight moves to the new row.
         */
        public final void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Undo hook for a full-word replacement. execute removes the current word from the adapter and
     * errorList and unexecute puts it back, both then showing the list. Both do nothing once spell
     * check is off or the list has been cleared.
     */
    final class RemoveWordCommand extends UndoableCommand {
        private String text;

        public RemoveWordCommand(String word) {
            text = word;
        }

        @Override
        public final void unexecute() {
            if (!spellCheckEnabled) {
                return;
            } else if (errorList == null) {
                return;
            } else {
                ((WordListAdapter) allErrorList.getAdapter()).add(currentError.getWord());
                errorList.add(currentError);
                showErrorList();
                String str = "CmdRemoveString unexecute() " + text;
            }
        }

        @Override
        public final void execute() {
            if (!spellCheckEnabled) {
                return;
            } else if (errorList == null) {
                return;
            } else {
                ((WordListAdapter) allErrorList.getAdapter()).remove(currentError.getWord());
                errorList.remove(currentError);
                showErrorList();
                String str = "CmdRemoveString execute() " + text;
            }
        }
    }

    /**
     * Undo hook for a single-occurrence replacement. It holds the raw stored position. execute
     * removes that value from the current node and unexecute appends it again, and each then
     * rebuilds the detail view. Both do nothing when spell check is off or errorList is null.
     */
    final class RemoveIndexCommand extends UndoableCommand {
        private Integer index;

        public RemoveIndexCommand(Integer index) {
            this.index = index;
        }

        @Override
        public final void unexecute() {
            if (!spellCheckEnabled) {
                return;
            } else if (errorList == null) {
                return;
            } else {
                currentError.getPositions().add(index);
                showErrorDetail(currentError);
                String str = "CmdRemoveIndex unexecute() " + index;
            }
        }

        @Override
        public final void execute() {
            if (!spellCheckEnabled) {
                return;
            } else if (errorList == null) {
                return;
            } else {
                currentError.getPositions().removeElement(index);
                showErrorDetail(currentError);
                String str = "CmdRemoveIndex execute() " + index;
            }
        }
    }
}
