package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.MyAutoCompleteTextView;
import cn.norvavio.moffice.common.beans.CustomDialog.TrackedDialog;
import cn.norvavio.moffice.writer.view.TextEditor;

import java.util.ArrayList;

public final class HyperlinkDialog
implements View.OnClickListener, TextView.OnEditorActionListener, ActivityController.OrientationListener {
	private TextEditor editor;
	private StringTable resources = Environment2.getStringTable();
	private Dialog dialog;
	private boolean isPad;
	private boolean isLandscape;
	private LinearLayout rootLayout;
	private LayoutInflater inflater;
	private EditText displayText;
	private MyAutoCompleteTextView addressView;
	private RecentFileItem selectedItem;
	private EditText emailSubjectView;
	private View documentExpandView;
	private ArrayList<RecentFileItem> emailHistory;
	private View emailSubjectLayout;
	private View changedLayout;
	private String originalDisplayText;
	private final FilterableListAdapter nullAdapter = null;
	private LinkType linkType = LinkType.WEB;
	private View deleteButton;
	private ImageView commitButton;
	private ImageView closeButton;
	private MyAutoCompleteTextView addressTypeView;
	private View okButton, cancelButton;
	private TextView addressLabel;
	private View leftMarginView, rightMarginView;
	ImageView emailExpandButton;
	private ImageView addressCleanButton;
	private DialogInterface.OnDismissListener dismissListener;
	private EmailHistoryStore emailHistoryStore;
	
	public HyperlinkDialog(TextEditor editor) {
		this.editor = editor;
		
		Context context = editor.getContext();
		isPad = ViewUtils.isTablet(context);
		dialog = new TrackedDialog(context, resources.lookupStyle("Dialog_Fullscreen_StatusBar_push_left_in_right_out"));
		
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		rootLayout = new LinearLayout(context);
		dialog.setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		
		Configuration configuration = context.getResources().getConfiguration();
		isLandscape = (Configuration.ORIENTATION_LANDSCAPE == 
			configuration.orientation);
		
		inflater = LayoutInflater.from(context);
		inflateLayout(isLandscape);
		setupListeners();
	}
	
	private void showLinkType(LinkType type) {
		switch (type) {
		case WEB: setupWebMode(); break;
		case EMAIL: setupEmailMode(); break;
		case DOCUMEND: setupDocumentMode(); break;
		default: break;
		}
	}
	
	private void updateMarginViews() {
		if (isPad) {
			if (isLandscape) {
				Context context = editor.getContext();
				leftMarginView.setVisibility(View.VISIBLE);
				rightMarginView.setVisibility(View.VISIBLE);
				
				leftMarginView.getLayoutParams().width = (int) (ViewUtils.getScreenWidth(context) * .06);
				rightMarginView.getLayoutParams().width = (int) (ViewUtils.getScreenWidth(context) * .06);
				
			} else {
				leftMarginView.setVisibility(View.GONE);
				rightMarginView.setVisibility(View.GONE);
			}
		}
	}
	
	/*
	 * Sets up click listeners.
	 */
	private void setupListeners() {
		
		commitButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
		ArrayList<String> types = new ArrayList<String>();
		types.add(resources.getString("writer_hyperlink_web"));
		types.add(resources.getString("writer_hyperlink_email"));
		types.add(resources.getString("writer_hyperlink_document"));
		addressTypeView.setAdapter(new ArrayAdapter<String>(
			editor.getContext(),
			resources.lookupName("writer_hyperlink_item"),
			resources.lookupTitle("text"),
			types
			));
		addressTypeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				LinkType type = LinkType.values()[pos];
				if (linkType != type)
					showLinkType(type);
			}
		});
		addressTypeView.setOnClickListener(this);
		
		emailExpandButton.setOnClickListener(this);
		
		documentExpandView.setOnClickListener(this);
		
		addressCleanButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	private void addTextWatchers() {
		displayText.addTextChangedListener(displayWatcher);
		addressView.addTextChangedListener(displayWatcher);
		emailSubjectView.addTextChangedListener(displayWatcher);
	}
	
	private void removeTextWatchers() {
		displayText.removeTextChangedListener(displayWatcher);
		addressView.removeTextChangedListener(displayWatcher);
		emailSubjectView.removeTextChangedListener(displayWatcher);	
		addressView.removeTextChangedListener(addressWatcher);
	}
	
	/**
	 * Sets up "Add Link" dialog to appear for web pages.
	 */
	private void setupWebMode() {
		addressLabel.setText(resources.getString("writer_hyperlink_address"));
		emailSubjectLayout.setVisibility(View.GONE);
		addressView.setAdapter(nullAdapter);
		addressView.setGravity(Gravity.CENTER_VERTICAL); 

		addressView.setFocusable(true);
		addressView.setFocusableInTouchMode(true);
		addressView.setEnabled(true);
		
		addressView.addTextChangedListener(addressWatcher);
		addressView.setText("");
		addressView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		addressView.setOnEditorActionListener(this);
		addressView.setBackgroundResource(resources.lookupLabel("public_edittext_background_selector"));
		
		addressView.setPadding(addressView.getPaddingLeft(), addressView.getPaddingTop(),
				addressView.getResources().getDimensionPixelSize(
		resources.lookupValue("public_edittext_hight")), addressView.getPaddingBottom());
		
		addressTypeView.setText(resources.getString("writer_hyperlink_web"));
		documentExpandView.setVisibility(View.GONE);
		emailExpandButton.setVisibility(View.GONE);
		linkType = LinkType.WEB;
	}
	
	/**
	 * Sets up "Add Link" dialog to appear for email addresses.
	 */
	private void setupEmailMode() {
		addressLabel.setText(resources.getString("writer_hyperlink_email_address"));
		
		// Show subject layout
		emailSubjectLayout.setVisibility(View.VISIBLE);
		
		MyAutoCompleteTextView addressView = this.addressView;
		// Load history if necessary
		if (emailHistoryStore == null) emailHistoryStore = new EmailHistoryStore(editor.getContext());
		if (emailHistory == null) emailHistory = emailHistoryStore.loadHistory();
		ArrayList<RecentFileItem> history = emailHistory;
		
		// Show the email history button only when there is history
		emailExpandButton.setVisibility(history.size() > 0 ? View.VISIBLE : View.GONE);
		
		FilterableListAdapter adapter = new FilterableListAdapter(
			editor.getContext(),
			resources.lookupName("writer_hyperlink_item"),
			resources.lookupTitle("text"),
			resources.lookupTitle("clean"),
			history);
		adapter.setOnItemActionListener(new EmailRemoveListener(this));
		addressView.setAdapter(adapter);
		
		addressView.setGravity(Gravity.CENTER_VERTICAL); 
		addressView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				RecentFileItem entry = (RecentFileItem) parent.getItemAtPosition(pos); 
				emailSubjectView.requestFocus();
				HyperlinkDialog.this.addressView.setText(entry.name);
			}
		});
		
		addressView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if (HyperlinkDialog.this.addressView.isPopupShowing())
					hideKeyboard();
			}
			@Override
			public final void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		addressView.setFocusable(true);
		addressView.setFocusableInTouchMode(true);
		addressView.setEnabled(true);
		addressView.removeTextChangedListener(addressWatcher);
		addressView.setText("");
		addressView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		addressView.setOnEditorActionListener(this);
		addressView.setBackgroundResource(resources.lookupLabel("public_edittext_background_selector")); 
		addressView.setPadding(addressView.getPaddingLeft(), addressView.getPaddingTop(), addressView.getResources().getDimensionPixelSize(
				resources.lookupValue("public_edittext_hight")), addressView.getPaddingBottom()); 
		
		emailSubjectView.setText("");
		emailSubjectView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emailSubjectView.setOnEditorActionListener(this);
		addressTypeView.setText(resources.getString("writer_hyperlink_email"));	
		addressCleanButton.setVisibility(View.GONE);
		documentExpandView.setVisibility(View.GONE);
		linkType = LinkType.EMAIL;
	}
	
	/**
	 * Sets up "Add Link" dialog to appear for document links.
	 */
	private void setupDocumentMode() {
		addressLabel.setText(resources.getString("writer_hyperlink_position"));
		
		// Hide subject layout
		emailSubjectLayout.setVisibility(View.GONE);
		addressView.setBackgroundDrawable(null);
		addressView.setPadding(0, 0, addressView.getResources().getDimensionPixelSize(resources.lookupValue("public_edittext_hight")), 0);
		
		MyAutoCompleteTextView addressView = this.addressView;
		// Compile and show list of available bookmarks
		DocumentView document = this.editor.getDocument().getMainStory();
		
		ArrayList<RecentFileItem> bookmarks = new ArrayList<RecentFileItem>();
		String docTop = resources.getString("writer_hyperlink_document_top");
		bookmarks.add(new RecentFileItem(new DocumentCursor(document, 0),
			docTop,
			"_top"));
		String docBottom = resources.getString("writer_hyperlink_document_bottom");
		bookmarks.add(new RecentFileItem(new DocumentCursor(document, document.getLength() - 1),
			docBottom,
			"_bottom"));
		
		// Collect the bookmarks of all stories
		BookmarkList bookmarkList;
		for (int j = 0; j < 7; ++j) {
			DocumentView story = this.editor.getDocument().getStory(j);
			bookmarkList = story.getRange(0, story.getLength() - 1).getBookmarks();
			for (int k = 0; k < bookmarkList.getBookmarkCount(); k++) {
				RecentFileItem item = new RecentFileItem();
				item.name = bookmarkList.getBookmark(k).getName();
				
				// Skip hidden bookmarks (names starting with "_")
				if (!item.name.startsWith("_")) {
					item.document = bookmarkList.getBookmark(k).getSpan();
					bookmarks.add(item);
				}
			}
		}
		
		addressView.setAdapter(new FilterableListAdapter(
			editor.getContext(),
			resources.lookupName("writer_hyperlink_item"),
			resources.lookupTitle("text"),
			bookmarks));
		
		addressView.setGravity(Gravity.CENTER); 
		
		addressView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				selectedItem = (RecentFileItem) parent.getItemAtPosition(pos);
				HyperlinkDialog.this.addressView.setText(selectedItem.name);
			}
		});
		addressView.setFocusable(false);
		addressView.setFocusableInTouchMode(false);
		addressView.setEnabled(false);
		addressView.removeTextChangedListener(addressWatcher);
		addressView.setText("");
		addressView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		addressView.setOnEditorActionListener(this);
		addressView.setOnClickListener(this);
		addressCleanButton.setVisibility(View.GONE);
		emailExpandButton.setVisibility(View.GONE);
		documentExpandView.setVisibility(View.VISIBLE);
		addressTypeView.setText(resources.getString("writer_hyperlink_document"));
		linkType = LinkType.DOCUMEND;
	}	
		
	// Hide Keyboard.
	private void hideKeyboard() {
		View view = rootLayout.findFocus();
		if (view != null)
			editor.hideKeyboardFor(view);
	}
	
	/**
	 * Returns the address pointed to by this hyperlink.
	 */
	private static String getLinkAddress(HyperlinkField link) {
		String result = link.getAddress();
		if (result == null)
			result = link.getDisplayText();
		
		boolean hasSubject = 3 == link.getType();
		
		/* Check if an email subject has been specified.  If it has, it is 
		 * prefixed by "?subject=".
		 */
		if (hasSubject) {
			final String subjectPrefix = "?subject=";
			int index = result.length();
			index = result.indexOf(subjectPrefix);
			if (-1 != index)
				result = result.substring(0, index);
		}
		
		return result;
	}
	
	// Method to inflate layout, given necessary parameters
	private void inflateLayout(boolean isLandscape) { 

		int layoutName;
		if (isPad)
			layoutName = resources.lookupName("writer_alertdialog_inserthyperlink_pad");
		else if (isLandscape)
			layoutName = resources.lookupName("writer_alertdialog_inserthyperlink_land");
		else
			layoutName = resources.lookupName("writer_alertdialog_inserthyperlink");
		
		View dialogContent = this.inflater.inflate(layoutName, null);
		this.rootLayout.removeAllViews();
		this.rootLayout.addView(dialogContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
		this.commitButton = (ImageView) dialogContent.findViewById(
				resources.lookupTitle("hyperlink_back_commmit"));
		this.closeButton = (ImageView) dialogContent.findViewById(
				resources.lookupTitle("hyperlink_close"));
		this.displayText = (EditText) dialogContent.findViewById(
				resources.lookupTitle("hyperlink_diplay"));
		this.displayText.setSingleLine(true);
		this.addressTypeView = (MyAutoCompleteTextView) dialogContent.findViewById(
				resources.lookupTitle("hyperlink_address_type"));
		this.addressTypeView.setFocusable(false); //prevent auto-focus
		this.addressTypeView.setFocusableInTouchMode(false);
		this.documentExpandView = dialogContent.findViewById(
				resources.lookupTitle("document_expand"));
		this.addressLabel = (TextView) dialogContent.findViewById(
				resources.lookupTitle("hyperlink_address_text"));
		this.addressView = (MyAutoCompleteTextView) dialogContent.findViewById(
				resources.lookupTitle("hyperlink_address"));

		this.addressView.setThreshold(1);
		this.addressView.setSingleLine(true);
		this.emailSubjectLayout = dialogContent.findViewById(
				resources.lookupTitle("hyperlink_email_subject_layout"));
		this.emailSubjectView = (EditText) dialogContent.findViewById(
				resources.lookupTitle("hyperlink_email_subject"));	
		this.emailExpandButton = (ImageView) dialogContent.findViewById(resources.lookupTitle("email_expand"));
		this.addressCleanButton = (ImageView) dialogContent.findViewById(resources.lookupTitle("address_clean"));
		this.deleteButton = dialogContent.findViewById(
				resources.lookupTitle("hyperlink_delete"));
		this.changedLayout = dialogContent.findViewById(resources.lookupTitle("hyperlink_changed_layout"));
		this.changedLayout.setVisibility(View.GONE);	
		this.okButton = dialogContent.findViewById(resources.lookupTitle("hyperlink_ok"));
		this.cancelButton = dialogContent.findViewById(resources.lookupTitle("hyperlink_cancel"));
		
		this.leftMarginView = dialogContent.findViewById(resources.lookupTitle("public_left_margin_view"));
		this.rightMarginView = dialogContent.findViewById(resources.lookupTitle("public_right_margin_view"));
		updateMarginViews();
	}
	
	/**
	 * Updates the UI in response to an orientation change.
	 */
	private void refreshLayout(boolean isLandscape) {
		if (isLandscape != this.isLandscape) {
			this.isLandscape = isLandscape;
			
			// Tablets only require reshuffling of white space.
			if (isPad) {
				updateMarginViews();

			} else {
				// Store current user state
				Editable displayText = this.displayText.getText();
				boolean displayTextEnabled = this.displayText.isEnabled(); 
				Editable addressViewText = this.addressView.getText();
				Editable subjectViewText = this.emailSubjectView.getText();
				int deleteButtonVisibility = this.deleteButton.getVisibility(); 
				int displayDialogVisibility = this.changedLayout.getVisibility();
				
				// Regenerate layout
				removeTextWatchers();
				inflateLayout(isLandscape); 
				setupListeners();

				// Restore dialog contents
				showLinkType(this.linkType);
				this.displayText.setText(displayText);
				this.displayText.setEnabled(displayTextEnabled);
				this.addressView.setText(addressViewText);
				this.emailSubjectView.setText(subjectViewText);
				
				// Restore visibility original visibility state
				this.deleteButton.setVisibility(deleteButtonVisibility);
				this.changedLayout.setVisibility(displayDialogVisibility);
				addTextWatchers();
			}
		}
	}
	@Override
	public final void onGlobalLayoutChanged(int width) {
	}

	@Override
	public final void onOrientationChanged(int screenRotation) {
		boolean isLandscape =  (screenRotation == Configuration.ORIENTATION_LANDSCAPE);
		hideKeyboard();
		refreshLayout(isLandscape);
	}
	
	/*
	 * Handles clicks on the dialog's buttons.
	 */
	@Override
	public final void onClick(View v) {
		if (v == this.commitButton || v == this.okButton) {
			this.hideKeyboard(); 
			dialog.dismiss();
			
			if (changedLayout.getVisibility() == View.GONE) return;
			String address = addressView.getText().toString().trim();
			if (address.length() > 0) {
				TextEditor editor = this.editor;
				SelectionController selection = editor.getSelection();
				DocumentView document = selection.getDocument();
				WriterDocument documentLock = document.getDocumentLock();
				DocumentCursor range = document.getRange(selection.getStart(),
						(selection.hasSelection())
						? selection.getEnd()
						: selection.getStart());
				HyperlinkList hyperlinks = range.getHyperlinks();
				
				String label = null;
				if (displayText.isEnabled()) {
					label = displayText.getText().toString();
				}
				if ((label != null) && (label.length() == 0)) {
					label = address;
				}
				if ((label != null) && (originalDisplayText != null)
						&& label.equals(originalDisplayText)) {
					label = null;
				}
				
				documentLock.start();
				
				switch (this.linkType) {
				case WEB:
					{
						FileSourceType type;
						type = FileSourceType.BrowsedPages;
						address.length();
						address = new String(address);
						address = (HyperlinkTypes.startsWith(address, HyperlinkTypes.httpPrefix)
								|| HyperlinkTypes.startsWith(address, HyperlinkTypes.httpsPrefix)
							? address
							: HyperlinkTypes.httpPrefix + "//" + address);
					}
					hyperlinks.addHyperlink(range, address, null, null, label);
					break;
				case EMAIL:
					{
						String subject = emailSubjectView.getText().toString();
						address.length();
						String link = HyperlinkTypes.startsWith(address, HyperlinkTypes.mailtoPrefix)
								? address : HyperlinkTypes.mailtoPrefix + address;
						subject = (subject.length() == 0) ? "" : "?subject=" + subject;
						hyperlinks.addHyperlink(range, link + subject, null, null, label);
						/* Update email history without adding duplicate entries.
						 */
						
						// Check if inserted email already is in history
						// Pick out the address from the link
						String[] uriMailComponents = address.split("mailto:", -1);
						String emailAddress =
							uriMailComponents[uriMailComponents.length - 1];
						boolean inHistory = false;
						for (int i = 0; i < emailHistory.size(); i++) {
							if (emailHistory.get(i).name.equals(emailAddress)) {
								inHistory = true;
								break;
							}
						}
						
						// If not found, then add to history
						if (!inHistory) {
							RecentFileItem newEmailEntry =
								new RecentFileItem(null, emailAddress);
							emailHistory.add(newEmailEntry);
						}
						
						emailHistoryStore.saveHistory(emailHistory);
					}
					break;
				case DOCUMEND:
					{
						if (this.selectedItem != null) {
							if ((this.selectedItem.label != null)
								&& this.selectedItem.label.equals("_top")) {
								String internalTopBookmark = "_" + address.trim();
								DocumentUtils.dispatchAction(hyperlinks, range, label, internalTopBookmark, null);
								boolean hasStyle = DocumentUtils.hasStyleNamed(internalTopBookmark, 
										document.getSubDocument());
								if (!hasStyle) {
									DocumentView model = document.getSubDocument();
									Assertions.assertEquals("document.getType() should be equal to Document.MAIN_DOCUMENT!",
											0, model.getType());								
									StyleLayer styles;	
									if (null==model.getFrameModel())
									{
										model.refreshAll();
									}
									styles = model.getFrameModel();
									ParagraphLayer paragraphs = model.getNoteModel();
									StyleLayer.StyleNode styleNode = styles.addStyleAt(0);
									ParagraphLayer.ParagraphNode paraNode = paragraphs.addNodeAt(0);
									styleNode.setName(internalTopBookmark);
									styleNode.setParagraph(paraNode);
									paraNode.setStyle(styleNode);
								}
							} else {
								if ((this.selectedItem.label != null)
								&& this.selectedItem.label.equals("_bottom")) {
									address = "_" + address.trim();
								}
								DocumentUtils.dispatchAction(hyperlinks, range, label, address.trim(), null);
							}
						}
					}
					break;
				default:
					break;
				}
				
				selection.selectRange(selection.getDocument(), range.getEnd(), range.getEnd());
				documentLock.commitAction("insertHyperlink");
				
				editor.setCaretFollowPrevCp(false);
			}
		} else if (v == this.cancelButton || v == this.closeButton){
			this.hideKeyboard();
			dialog.dismiss();
		} else if (v == this.addressTypeView) {
			((ArrayAdapter<String>) addressTypeView.getAdapter()).getFilter().filter(null);
			addressTypeView.showDropDown();
		} else if (v == this.addressCleanButton || v == this.emailExpandButton || v == this.documentExpandView) {
			switch (this.linkType) {
			case WEB:
				this.addressView.setText("");
				break;
			case EMAIL:
				((FilterableListAdapter)this.addressView.getAdapter()).getFilter().filter(null);
				this.addressView.showDropDown();
				break;
			case DOCUMEND:
				((FilterableListAdapter)this.addressView.getAdapter()).getFilter().filter(null);
				this.addressView.showDropDown();
				break;
			default:
				break;
			}
		} else if (v == this.deleteButton) {
			dialog.dismiss();
			editor.getSelection().removeHyperlink();
		}
	}

	public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener; 
	}

	/**
	 * Displays the dialog for the current selected area or hyperlink.
	 */
	public final void show() {
		final TextEditor editor = this.editor;
		Configuration configuration = editor.getContext().getResources().getConfiguration();
		boolean isLandscape = (Configuration.ORIENTATION_LANDSCAPE == configuration.orientation);
		refreshLayout(isLandscape);
		
		SelectionController selection = editor.getSelection();
		DocumentView document = selection.getDocument();
		DocumentCursor range = document.getRange(selection.getStart(),
				(selection.hasSelection())
				? selection.getEnd()
				: selection.getStart()
				);
		HyperlinkList hyperlinks = range.getHyperlinks();
		
		HyperlinkField linkField;
		switch (hyperlinks.count()) {
		case 1:
			{
				linkField = hyperlinks.getHyperlink(0);
				
				switch (linkField.getType()) {
				case 1:
					setupWebMode();
					addressView.setText(HyperlinkDialog.getLinkAddress(linkField));
					break;
				case 3:
					setupEmailMode();
					emailSubjectView.setText(linkField.getTooltip());
					addressView.setText(HyperlinkDialog.getLinkAddress(linkField));
					break;
				case 2:
					{
						setupDocumentMode();
						String bookmarkName = getLinkAddress(linkField);
						if (bookmarkName.startsWith("_"))
							bookmarkName = bookmarkName.substring(1);
						addressView.setText(bookmarkName);
						break;
					}
				default:
					setupWebMode();
					break;
				}
				// Display text
				displayText.setText(linkField.getTarget());
				deleteButton.setVisibility(View.VISIBLE);
			}
			break;
		default:
			linkField = null;
			setupWebMode();
			// Display text
			displayText.setText("");
			deleteButton.setVisibility(View.GONE);
			break;
		}
		displayText.setEnabled(true);
		
		if (selection.hasSelection() || (linkField != null))
		{
			String str = ((linkField == null)
				? selection.getRangeCopy()
				: linkField.getFieldRange()).getText();
			
			// Check for characters that cannot be shown as link text
			boolean invalidCharFound = false;
			for (int index = 0, length = str.length(); index < length; ++index)
			{
				char c = str.charAt(index);
				if ((c == '\u0007') 
					|| (c == '\u0007')
					|| (c == '\b') 
					|| (c == '\u0005')
					|| (c == '\u0001') 
					|| (c == '\r') 
					|| (c == '\f')
					|| (c == '\u000b') 
					|| (c == '\f')
					|| (c == '\n')
					|| (c == '\u000e')) 
				{
					invalidCharFound = true;
					break;
				}
			}
			
			if (!invalidCharFound)
			{
				str = (linkField != null)
					? linkField.getTarget()
					: ShareHelper.stripControlChars(selection.getText())
						.replace("\r", "").replace("\n", "");
				
				displayText.setText(str);
			} else {
				displayText.setText(resources.getString("writer_hyperlink_disable_label"));
				displayText.setEnabled(false);
			}
		}
		this.originalDisplayText = this.displayText.isEnabled() ? this.displayText.getText().toString()
				: null;
		this.changedLayout.setVisibility(View.GONE);
		dialog.show();
		this.addTextWatchers();
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public final void onDismiss(DialogInterface dialog) {
				HyperlinkDialog.this.removeTextWatchers();
				if (dismissListener != null)
					dismissListener.onDismiss(dialog); //chain dismissal
				emailHistoryStore = null;
			}
		});
	}
	
	private enum LinkType {
		WEB,
		EMAIL,
		DOCUMEND
	}
	
	private TextWatcher displayWatcher = new TextWatcher() { 
		@Override
		public final void afterTextChanged(Editable arg0) {
		}
		@Override
		public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
		}
		@Override
		public final void onTextChanged(CharSequence text, int start, int before, int count) {
			changedLayout.setVisibility(View.VISIBLE);
		}
	};
	private TextWatcher addressWatcher = new TextWatcher() { 
		@Override
		public final void afterTextChanged(Editable arg0) {
		}
		@Override
		public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
		}
		@Override
		public final void onTextChanged(CharSequence text, int start, int before, int count) {
			if (text.length() > 0) {
				addressCleanButton.setVisibility(View.VISIBLE);
			} else {
				addressCleanButton.setVisibility(View.INVISIBLE);
			}
		}
	};
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		if (EditorInfo.IME_ACTION_DONE == actionId) {
			hideKeyboard();
		} else if ((EditorInfo.IME_ACTION_NEXT == actionId) && (v == addressView)) {
			emailSubjectView.requestFocus();
		}
		return false;
	}
}
