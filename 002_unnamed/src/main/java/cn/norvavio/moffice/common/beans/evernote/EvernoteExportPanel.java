/*
 * Builds the Evernote export form shown inside an EvernoteDialog host, inflating the pad layout
 * when ScreenUtil reports a screen width of at least 600 and the phone layout otherwise. The
 * export button checks that the name is not blank and that the network is up, then hands the name
 * and tag to the export listener. The commit and cancel buttons both call the close listener, and
 * logout is passed to the host. Both text fields are cut to maxLength characters as the user
 * types. The click handlers call the listeners directly, so setExportListener and setCloseListener
 * must be called before the buttons can be pressed.
 */
package cn.norvavio.moffice.common.beans.evernote;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.norvavio.moffice.R;

import unnamed.NetworkUtil;
import unnamed.ScreenUtil;

public final class EvernoteExportPanel 
{
	private static final String TAG = null;

	/**
	 * Shared cap for both fields; for example, pasting 40 characters keeps the first 36, moves the
	 * cursor to the end, hides the keyboard and shows a toast with 36 formatted into the limit
	 * message.
	 */
	private final int maxLength = 36;

	private EvernoteDialog host;
	private View rootView;

	private ImageButton logoutButton;
	private ImageButton commitButton;

	private Button exportButton;
	private Button cancelButton;

	private EditText nameEdit;
	private EditText tagEdit;

	private ExportListener exportListener;
	private ExportListener closeListener;

	private Context mContext;

	public EvernoteExportPanel(EvernoteDialog panel) {
		this.host = panel;

		mContext = host.getContext();
		if(ScreenUtil.isScreenWidthAtLeast(600, mContext)){
			rootView = View.inflate(mContext, R.layout.documents_evernote_export_pad, null);
		}else{
			rootView = View.inflate(mContext, R.layout.documents_evernote_export, null);
		}

		nameEdit = (EditText)rootView.findViewById(R.id.document_evernote_export_name);
		tagEdit = (EditText)rootView.findViewById(R.id.document_evernote_export_tag);

		exportButton = (Button)rootView.findViewById(R.id.document_evernote_export_ok);	
		logoutButton = (ImageButton)rootView.findViewById(R.id.btn_logout);
		commitButton = (ImageButton) rootView.findViewById(R.id.back_commmit);	

		// Same behaviour as the cancel button: the close listener is called with no arguments,
		// then the keyboard is hidden.
		commitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeListener.onExport();
				ScreenUtil.hideSoftInput(nameEdit);
			}
		});

		exportButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming only decides whether the name is blank, so a name of only spaces gets
				// the empty-input toast. The untrimmed text is what goes to the listener.
				if (nameEdit.getText().toString().trim().length() > 0){
					if( NetworkUtil.isNetworkAvailable(mContext) == false ) {
						Toast.makeText(mContext, R.string.public_evernote_error_net, Toast.LENGTH_SHORT)
						.show();
						ScreenUtil.hideSoftInput(exportButton);
					} else {
						// Varargs order is name first, then tag; the tag may be empty.
						exportListener.onExport(nameEdit.getText().toString(), tagEdit.getText().toString());
						ScreenUtil.hideSoftInput(nameEdit);
					}
				}
				else{
					Toast.makeText(mContext, R.string.public_inputEmpty, Toast.LENGTH_SHORT).show();
				}
				
			}
		});

		cancelButton = (Button)rootView.findViewById(R.id.document_evernote_export_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeListener.onExport();
				ScreenUtil.hideSoftInput(nameEdit);
			}
		});

		tagEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = tagEdit.getText().toString();
				if (str.length() > maxLength){
					// setText runs this watcher again, but the new text is exactly maxLength long,
					// so this branch does not run a second time.
					tagEdit.setText(str.substring(0, maxLength));
					tagEdit.setSelection(maxLength);
					ScreenUtil.hideSoftInput(tagEdit);
					String temp = String.format(tagEdit.getContext().getString(R.string.public_input_overLitmit_tips), maxLength);
					Toast.makeText(tagEdit.getContext(), temp , 500).show();
				}
			}
		});  

		nameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = nameEdit.getText().toString(); 
				if (str.length() > maxLength){
					// Same truncation as the tag field, using the same 36-character limit.
					nameEdit.setText(str.substring(0, maxLength));
					nameEdit.setSelection(maxLength);
					ScreenUtil.hideSoftInput(nameEdit);
					String temp = String.format(nameEdit.getContext().getString(R.string.public_input_overLitmit_tips), maxLength);
					Toast.makeText(nameEdit.getContext(), temp , 500).show();
				}
			}
		});


		logoutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				host.logout();
			}
		});
	}

	public void setCloseListener(ExportListener listener) {
		closeListener = listener;
	}

	public void setExportListener(ExportListener listener) {
		exportListener = listener;
	}

	public View getView() {
		return rootView;
	}

	/**
	 * Clears any old tag and selects the whole suggested filename, so typing replaces it.
	 */
	public void setText(String filename) {
		tagEdit.setText("");

		nameEdit.setText(filename);
		nameEdit.requestFocus();
		nameEdit.selectAll();
	}

	/**
	 * One varargs callback serves two roles: export gets (name, tag) and close gets no arguments.
	 */
	public interface ExportListener {
		public void onExport(String... noteTAGs);
	}

}
