/*
 * Inflates a find/replace panel and keeps a SearchOptions object in step with its check boxes and
 * drop-down spinners, reporting user actions to one SearchViewListener. Every check box toggle,
 * spinner pick and button click runs updateOptions, which rereads the widgets into the public
 * options field, so a listener reading options during a click callback sees the current choices.
 * Typing in the search box enables the previous and next buttons only while the text is non-empty,
 * and fires onQueryChanged. A listener must be set before any button click or any setVisibility
 * call, since those paths call it directly.
 */
package cn.norvavio.moffice.spreadsheet.ui;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.spreadsheet.ui.common.Tablist_horizontal;

/**
 * 搜索窗口
 *
 */
public class SearchView2 extends LinearLayout implements View.OnClickListener {
	
	/**
	 * A mutable holder filled by updateOptions; the defaults below hold only until the
	 * constructor's final updateOptions call overwrites them from the widgets.
	 */
	public static final class SearchOptions {
		
		/**
 		 * 
 		 * 搜索范围
 		 */
		public enum SearchScope {
			/**
			 * 整个工作簿
			 */
			book,

			/**
			 * 当前工作表
			 */
			sheet
		}
		
		/**
		 * 搜索内容
		 */
		public enum SearchContent {
			/**
			 * updateOptions maps the content spinner's first, second and third strings to these
			 * three values in declaration order, and forces formula whenever the content spinner
			 * is GONE.
			 */
			value,
			formula,
			comment
		}
		
		/**
		 * 大小写敏感
		 */
		public boolean caseSensitive;
		
		/**
		 * 正则表达式
		 */
		public boolean useRegex;
		
		/**
		 * 整字匹配 Matches whole words only
		 */
		public boolean wholeWord;
		
		/**
		 * 按：值/公式
		 * false - 公式
		 * true - 值
		 */
		public boolean searchByValue;
		
		/**
		 * 搜索内容
		 */
		public SearchContent content = SearchContent.value;
		
		/**
		 * 搜索范围
		 */
		public SearchScope scope = SearchScope.sheet;
	}
	
	/**
	 * onQueryChanged fires on every edit of the search text, onClose for both the close icon and
	 * the clear button, and onDismiss whenever setVisibility(GONE) is called.
	 */
	public static interface SearchViewListener {
		
		/**
		 * 搜索条件发生变化
		 */
		public void onQueryChanged();
		
		/**
		 * 关闭后回调，一般用于本窗口所在组件的消失
		 */
		public void onDismiss();
		
		/**
		 * 关闭按钮点击回调
		 */
		public void onClose();
		
		/**
		 * 查找上一个
		 */
		public void onPrevious();
		
		/**
		 * 查找下一个
		 */
		public void onNext();
	}
	
	/**
	 * 搜索内容选构器
	 */
	private final String[] contentItems;
	
	/**
	 * 搜索范围选构器
	 */
	private final String[] scopeItems;
	
	/**
	 * 搜索方式选构器
	 */
	private final String[] searchByItems;
	
	/**
	 * 表内/表内替换选构器
	 */
	private final String[] rangeItems;
	
	// 关闭图标
	private ImageView closeIcon;
	
	/**
	 * Shares the onClose callback with closeIcon; onClick does not clear the search text itself.
	 */
	private ImageButton clearButton;
	
	// 查找/替换选项卡
	private Tablist_horizontal tabList;
	
	/**
	 * Enabled only while searchInput is non-empty; Enter in either input box also goes through
	 * this button's click path.
	 */
	private ImageButton prevButton;
	
	private ImageButton nextButton;
	
	private LinearLayout optionsPanel;
	/**
	 * Shown by the replace tab and hidden by the find tab.
	 */
	private LinearLayout replacePanel;
	
	public LinearLayout bottomPanel;
	
	/**
	 * Public so callers can read the query; the text watcher and key listener are attached in the
	 * constructor.
	 */
	public EditText searchInput;
	public EditText replaceInput;
	
	// 搜索范围
	private NewSpinner scopeSpinner;
	
	// 搜索方式
	private NewSpinner searchBySpinner;
	
	// 搜索内容
	private NewSpinner contentSpinner;
	
	// 查找/表内替换
	private NewSpinner rangeSpinner;
	
	private CheckBox caseCheck;
	private CheckBox wordCheck;
	private CheckBox regexCheck;
	
	/**
	 * Rewritten from the widgets by updateOptions, so values a caller writes here last only until
	 * the next check box, spinner or click event.
	 */
	public SearchOptions options = new SearchOptions();
	
	/**
	 * Null until setSearchViewListener is called; the text watcher tests for null, but onClick and
	 * setVisibility call it directly.
	 */
	private SearchViewListener listener;
	
	// 输入框change监听
	private final TextWatcher textWatcher = new TextWatcher() {
        
		@Override
        public final void afterTextChanged(Editable s) {
            // Unused
        }

		@Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Unused
        }

		@Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
			// Both buttons follow the emptiness of the whole text, so deleting the last character
			// disables them and typing one enables them.
			if (searchInput.getText().toString().equals("")) {
				prevButton.setEnabled(false);
                nextButton.setEnabled(false);
            } else {
                prevButton.setEnabled(true);
                nextButton.setEnabled(true);
            }
			if (listener != null) {
				listener.onQueryChanged();
			}
        }
	};

	private OnKeyListener searchKeyListener = new OnKeyListener() {
		
		@Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only non-Enter keys are passed on (return false); an Enter press (ACTION_DOWN), or
            // any key while the input is disabled, falls to the final return true and is consumed.
            if (searchInput.isEnabled() && (event.getKeyCode() != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN)) {
            	// A query runs on Enter release through the same path as the previous button, so
            	// options are refreshed and onPrevious is called; with an empty query nothing
            	// runs, but the key is still consumed.
            	if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
            		if(!searchInput.getText().toString().equals("")) {
            			SearchView2.this.onClick(prevButton);
            		}
            	} else {
            	    // Back closes any open drop-down but returns false, so the back key is not
            	    // consumed here.
            	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        if (scopeSpinner.isShown()) {
                        	scopeSpinner.dismissDropDown();
                        }
                        if (searchBySpinner.isShown()) {
                        	searchBySpinner.dismissDropDown();
                        }
                        if (contentSpinner.isShown()) {
                        	contentSpinner.dismissDropDown();
                        }
                        if (rangeSpinner.isShown()) {
                        	rangeSpinner.dismissDropDown();
                        }
                    }
                    return false;
                }
                return true;
            }
            return true;
        }
    };
    
    private OnKeyListener replaceKeyListener = new OnKeyListener() {
		
		@Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            // Same Enter handling as the search box, and it tests searchInput, not replaceInput,
            // for both the enabled state and the empty check; back is not intercepted here.
            if (searchInput.isEnabled() && (event.getKeyCode() != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN)) {
            	if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
            		if(!searchInput.getText().toString().equals("")) {
            			SearchView2.this.onClick(prevButton);
            		}
            	} else {
                    return false;
				}
                return true;
            }
            return true;
        }
    };

	@SuppressWarnings("deprecation")
	public SearchView2(Context context, AttributeSet atts) {
		super(context, atts);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout must be inflated into this view before any findViewById below, since every
		// lookup searches the inflated children.
		inflater.inflate(R.layout.et_searchview2, this, true);
		
		// Each array's first entry is the default: it is shown initially and updateOptions
		// compares against index 0, and for content up to index 2, so the content array needs
		// three entries to be matched in full.
		scopeItems = getResources().getStringArray(R.array.searchview_scope_items);
		searchByItems = getResources().getStringArray(R.array.searchview_searchby_items);
		contentItems = getResources().getStringArray(R.array.searchview_content_items);
		rangeItems = getResources().getStringArray(R.array.searchview_range_items);

		closeIcon = (ImageView) findViewById(R.id.et_search_close);	
		clearButton = (ImageButton) findViewById(R.id.et_search_clear);
		
		tabList = (Tablist_horizontal) findViewById(R.id.et_search_tablist);

		prevButton = (ImageButton) findViewById(R.id.et_search_prev);
		nextButton = (ImageButton) findViewById(R.id.et_search_next);
		
		// The buttons start disabled because the search box starts empty, and the text watcher
		// only updates them when the text changes.
		prevButton.setEnabled(false);
		nextButton.setEnabled(false);

        optionsPanel = (LinearLayout) findViewById(R.id.et_search_optionspanel);
		replacePanel = (LinearLayout) findViewById(R.id.et_search_replacepanel);
        bottomPanel = (LinearLayout) findViewById(R.id.et_search_bottompanel);

		searchInput = (EditText) findViewById(R.id.et_search_input);
		replaceInput = (EditText) findViewById(R.id.et_search_replaceinput);
	
		// 为查找框添加输入监听
		searchInput.setOnKeyListener(searchKeyListener);
		
		replaceInput.setOnKeyListener(replaceKeyListener);
		
		scopeSpinner = (NewSpinner) findViewById(R.id.et_search_scopes);
		searchBySpinner = (NewSpinner) findViewById(R.id.et_search_searchby);
		contentSpinner = (NewSpinner) findViewById(R.id.et_search_contents);
		rangeSpinner = (NewSpinner) findViewById(R.id.et_search_range);

		caseCheck = (CheckBox) findViewById(R.id.et_search_case);
		wordCheck = (CheckBox) findViewById(R.id.et_search_wholeword);
		regexCheck = (CheckBox) findViewById(R.id.et_search_regex);
		
		closeIcon.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		// One shared listener for the three check boxes; each toggle rereads every option, not
		// just the one that changed.
		CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public final void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// 更新选项
				updateOptions();
			}
		};
		
		// 查找内容/替换范围选择监听
		AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

			@Override
			public final void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
				// 更新选项
				updateOptions();
			}

			@Override
			public final void onNothingSelected(AdapterView<?> adapterView) {
				// Unused
			}
			
		};
		
		// Selection events from three spinners reach updateOptions; rangeSpinner gets only the
		// item-click listener below.
		scopeSpinner.setOnItemSelectedListener(itemSelectedListener);
		searchBySpinner.setOnItemSelectedListener(itemSelectedListener);
		contentSpinner.setOnItemSelectedListener(itemSelectedListener);
		
		// 各复选框选择监听
		caseCheck.setOnCheckedChangeListener(checkedChangeListener);
		wordCheck.setOnCheckedChangeListener(checkedChangeListener);
		regexCheck.setOnCheckedChangeListener(checkedChangeListener);
		
		// 添加输入框内容变化监听
		searchInput.addTextChangedListener(textWatcher);
		
		// 添加查找/替换选项卡
		tabList.addTab(getContext().getString(R.string.find), new Runnable(){

			@Override
			public final void run() {
		        // Find tab: hides the replace fields and shows the content choice; updateOptions
		        // is not called here, so options.content changes only at the next option or button
		        // event.
		        replacePanel.setVisibility(View.GONE);
		        contentSpinner.setVisibility(View.VISIBLE);
				rangeSpinner.setVisibility(View.GONE);
			}});
		tabList.addTab(getContext().getString(R.string.replace), new Runnable(){

			@Override
			public final void run() {
				// Replace tab: hiding contentSpinner makes the next updateOptions set content to
				// formula, whatever the content spinner's text.
				replacePanel.setVisibility(View.VISIBLE);
			    contentSpinner.setVisibility(View.GONE);
		        rangeSpinner.setVisibility(View.VISIBLE);
			}});
		
		// 载入搜索范围
		ArrayAdapter<String> scopeAdapter = new ArrayAdapter<String>(getContext(), R.layout.et_search_spinneritem, scopeItems);
		scopeSpinner.setAdapter(scopeAdapter);
		// The text is set rather than a selection, because updateOptions compares displayed text,
		// not a selected position; item 0 here means sheet scope.
		scopeSpinner.setText(scopeItems[0]);
		scopeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				updateOptions();
			}
		});
		
		// 被搜索方式
		ArrayAdapter<String> searchByAdapter = new ArrayAdapter<String>(getContext(), R.layout.et_search_spinneritem, searchByItems);
		searchBySpinner.setAdapter(searchByAdapter);
		searchBySpinner.setText(searchByItems[0]);
		searchBySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				updateOptions();
			}
		});
		
		// 内容
		ArrayAdapter<String> contentAdapter = new ArrayAdapter<String>(getContext(), R.layout.et_search_spinneritem, contentItems);
		contentSpinner.setAdapter(contentAdapter);
		contentSpinner.setText(contentItems[0]);
		contentSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				updateOptions();
			}
		});
		
		// 表内/表内替换
		ArrayAdapter<String> rangeAdapter = new ArrayAdapter<String>(getContext(), R.layout.et_search_spinneritem, rangeItems);
		rangeSpinner.setAdapter(rangeAdapter);
		rangeSpinner.setText(rangeItems[0]);
		rangeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				updateOptions();
			}
		});
		
		// 初始化searchOptions
		updateOptions();

	}
	
	/**
	 * Rebuilds options from what the widgets display. Example: searchBy text equal to
	 * searchByItems[0] gives searchByValue true and any other text gives false; scope text equal
	 * to scopeItems[0] gives sheet and anything else gives book. If the content text matches none
	 * of the first three entries, content keeps its previous value.
	 */
	private void updateOptions() {
		options.caseSensitive = caseCheck.isChecked();
		options.wholeWord = wordCheck.isChecked();
		options.useRegex = regexCheck.isChecked();
		options.searchByValue = searchBySpinner.getText().toString().equals(searchByItems[0]);
		options.scope = scopeSpinner.getText().toString().equals(scopeItems[0]) ? SearchOptions.SearchScope.sheet : SearchOptions.SearchScope.book;
		// A hidden content spinner means the replace tab is active, which searches formulas.
		if (contentSpinner.getVisibility() == View.GONE) {
			options.content = SearchOptions.SearchContent.formula;
		} else if (contentSpinner.getText().toString().equals(contentItems[0])) {
			options.content = SearchOptions.SearchContent.value;
		} else if (contentSpinner.getText().toString().equals(contentItems[1])) {
			options.content = SearchOptions.SearchContent.formula;
		} else if (contentSpinner.getText().toString().equals(contentItems[2])) {
			options.content = SearchOptions.SearchContent.comment;
		}
	}

	// 一般为关闭和前进和后退
	@Override
	public void onClick(View v) {
		// 将显示状态赋到内存中
		updateOptions();
		// updateOptions above runs first so the listener sees the current choices; clicks from any
		// other view registered here only refresh the options.
		if (v == closeIcon || v == clearButton) {
			// 关闭回调
			listener.onClose();
		} else if (v == nextButton) {
			listener.onNext();
		} else if (v == prevButton) {
			listener.onPrevious();
		}
	}
	
	public void setSearchViewListener(SearchViewListener listener) {
		this.listener = listener;
	}
	
	/**
	 * GONE notifies onDismiss and VISIBLE focuses the search box; INVISIBLE only changes the
	 * visibility.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == GONE) {
			listener.onDismiss();
		} else if (visibility == VISIBLE) {
			searchInput.requestFocus();
			// An empty query shows the soft keyboard; otherwise the keyboard is hidden with
			// HIDE_NOT_ALWAYS, which leaves it open if the user opened it explicitly.
			if (searchInput.getText().toString().length() == 0) {
				InputMethodManager imm = (InputMethodManager) getContext().
						getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchInput, 0);
			} else {
				InputMethodManager imm = (InputMethodManager) getContext().
						getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
