/*
 * Shows a full-screen cloud print dialog with a web view, a guide view with detail and continue
 * buttons, a progress overlay and a return control. The web view talks to the page through a
 * CloudPrintJsBridge built from the PrintData. Each constructor inflates the layout, registers for
 * orientation callbacks, creates the dialog window, then wires views and buttons in that order,
 * because initViews and initButtons look up children of contentView and the close handlers call
 * dialog.dismiss. The bridge close and the second return press both unregister the listener and
 * clear the web view before dismissing.
 */
package cn.norvavio.moffice.common.beans.print;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;

import unnamed.Environment2;
import unnamed.NetworkUtil;
import unnamed.StringTable;
import unnamed.ViewUtils;

/**
 * Receives orientation changes from the controller while registered, so margins and separator line
 * widths follow the screen.
 */
public final class CloudPrintDialog implements ActivityController.OrientationListener {

	/**
	 * Chooses the tip bar background and the return icon in the three-argument constructor.
	 */
	public enum DocumentType {WRITER, SPREADSHEET, PRESENTATION}
	
    private View progressLayout; 
    private ProgressBar progressBar; 

    /**
     * Owning activity, also used as the Context for inflation, alert dialogs, system services and
     * network checks.
     */
    ActivityController controller; 
    private Dialog dialog;  
    /** 弹框视图 */
    private View contentView; 

	private CloudPrintWebView webView;

	private LayoutInflater inflater; 

	private View topTipView; 

	private View leftMarginView; 

	private View rightMarginView; 

	private View guideSepLine1; 

	private View guideSepLine2; 

	private View guideView; 

	private LinearLayout buttonsLayout; 

	private Button detailButton; 

	private Button continueButton; 

	private ImageButton restoreButton; 

	private ImageView returnView; 

	/**
	 * Bound to the looper of the thread that constructs the dialog; the bridge close callback
	 * posts through it so the dismissal runs there and not on the caller's thread.
	 */
	private Handler handler = new Handler(); 

	/** 默认按表格文档处理 */
	public CloudPrintDialog(final ActivityController controller,
			final PrintData data) {
		// Delegates with SPREADSHEET, so the tip bar gets the spreadsheet background and return
		// icon.
		this(controller, data, DocumentType.SPREADSHEET);
	}

	/**
	 * Uses iconId as given for the return view; topTipView stays null and its background is left
	 * as the layout defines it.
	 */
	public CloudPrintDialog(final ActivityController controller,
			final PrintData data, final int iconId) {
		this.controller = controller;
		inflater = LayoutInflater.from(this.controller);
		// 载入布局文件
		contentView = inflater.inflate(Environment2.getStringTable()
				.lookupName("public_cloud_print_dialog"), null);
		// /注册横屏框
		this.controller.addOrientationListener(this);
		this.createDialog();
		this.initViews(data);
		this.initButtons(iconId);
	}

	public CloudPrintDialog(final ActivityController controller,
			final PrintData data, final DocumentType type) {
		this.controller = controller;
		inflater = LayoutInflater.from(this.controller);
		final StringTable st = Environment2.getStringTable();
		// 载入布局文件
		contentView = inflater.inflate(st.lookupName("public_cloud_print_dialog"), null);
		// Looked up before the switch, which sets its background.
		topTipView = contentView .findViewById(st.lookupTitle("cloud_print_top_tip"));
		this.controller.addOrientationListener(this);

		this.createDialog();
		this.initViews(data);

		int iconId = 0;
		// Each DocumentType value sets both the tip bar background and the icon id passed to
		// initButtons.
		switch (type) {
		case WRITER:
			topTipView.setBackgroundResource(st.lookupLabel("writer_maintoolbar_bg"));
			iconId = st.lookupLabel("writer_backtrack_white");
			break;
		case SPREADSHEET:
			topTipView.setBackgroundResource(st.lookupLabel("et_titlebar_bg"));
			iconId = st.lookupLabel("et_title_bar_return_white");
			break;
		case PRESENTATION:
			topTipView.setBackgroundResource(st.lookupLabel("ppt_maintoolbar_bg"));
			iconId = st.lookupLabel("ppt_icon_back");
			break;
		}

		this.initButtons(iconId);
	}

	private void initViews(final PrintData data) {
		final StringTable st = Environment2.getStringTable();
		progressBar = (ProgressBar) contentView.findViewById(st
				.lookupTitle("cloud_print_progressBar"));
		progressLayout = contentView
				.findViewById(st.lookupTitle("cloud_print_progressBar_layout"));
		// While the progress bar is visible every touch on the overlay is consumed, so the web
		// view beneath gets none; once the bar is hidden, touches pass through.
		progressLayout
				.setOnTouchListener(new View.OnTouchListener() { /**
																 * 屏蔽WebView及触摸和移动事件
																 */
					public boolean onTouch(View v, MotionEvent event) {
						return progressBar.getVisibility() == View.VISIBLE;
					}
				});

		guideSepLine1 = contentView .findViewById(st.lookupTitle("public_print_guide_sep_line_1"));
		guideSepLine2 = contentView .findViewById(st.lookupTitle("public_print_guide_sep_line_2"));
		webView = (CloudPrintWebView) contentView.findViewById(st.lookupTitle("printWebview"));
		leftMarginView = contentView.findViewById(st .lookupTitle("cloud_print_left_margin_view"));
		rightMarginView = contentView .findViewById(st .lookupTitle("cloud_print_right_margin_view"));

		guideView = contentView.findViewById(st.lookupTitle("cloudPrintGuide"));

		// /设置WebBridge
		final CloudPrintJsBridge bridge = new CloudPrintJsBridge( controller, data, new CloseListener() {
			public void execute() {
				handler.post(new Runnable() {
					public void run() {
						controller .removeOrientationListener(CloudPrintDialog.this);
						webView.removeAllViews();
						dialog.dismiss();
					}
				});
			}
		});

		// Starts the page at 100 percent scale.
		webView.setInitialScale(100);
		webView.setJavaInterface(bridge);
		// The web view receives the progress bar so that it can drive the bar during page loads.
		webView.setProcessBar(progressBar);

	}

	private void initButtons(final int iconId) {
		final StringTable st = Environment2.getStringTable();
		buttonsLayout = (LinearLayout) contentView
				.findViewById(st.lookupTitle("cloudPrintBtns"));
		restoreButton = (ImageButton) contentView
				.findViewById(st.lookupTitle("cloud_print_restore_btn"));
		detailButton = (Button) contentView.findViewById(st
				.lookupTitle("cloudPrintDetailBtn"));
		continueButton = (Button) contentView.findViewById(st
				.lookupTitle("cloudPrintContinueBtn"));
		returnView = (ImageView) contentView.findViewById(st
				.lookupTitle("cloud_print_return_view"));

		// Only negative ids are skipped, so the zero default from the type constructor still
		// reaches setImageResource.
		if (iconId >= 0) {
			returnView.setImageResource(iconId);
		}

		// Shared by the detail and continue buttons. With no network it shows an alert offering
		// wireless settings. With a network, continue loads the print dialog page and the detail
		// button loads the learn page.
		final View.OnClickListener showHowClick = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (!NetworkUtil
						.isNetworkAvailable(CloudPrintDialog.this.controller)) {
					final StringTable st = Environment2.getStringTable();
					// 显示网络错误提示框
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							CloudPrintDialog.this.controller);
					builder.setTitle(" ");
					builder.setIcon(st.lookupLabel("public_alert_dialog_icon"));
					builder.setCancelable(true);
					builder.setMessage(st.lookupCode("public_network_error"));
					builder.setPositiveButton(
							st.lookupCode("public_network_setting"),
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface d,
										final int w) {
									CloudPrintDialog.this.controller
											.startActivity(new Intent(
													Settings.ACTION_WIRELESS_SETTINGS));
								}
							});

					builder.setNegativeButton(
							st.lookupCode("public_cancel"),
							new DialogInterface.OnClickListener() {
								// Left empty because an AlertDialog button already dismisses the
								// alert.
								public void onClick(final DialogInterface d,
										final int w) {
								}
							});
					builder.show();
				} else {
					if (v == continueButton) {
						webView.loadCloudPrintDialog();
					} else {
						webView.loadUrl("https://www.google.com/cloudprint/learn/");
					}
				}
			}
		};

		// The first press while the web view is visible returns to the guide buttons. A press with
		// the web view hidden closes the whole dialog the same way the bridge close callback does.
		final View.OnClickListener returnClick = new View.OnClickListener() {
			public void onClick(final View v) {
				if (webView.getVisibility() == View.VISIBLE) {
					buttonsLayout.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
				} else {
					controller.removeOrientationListener(CloudPrintDialog.this);
					webView.removeAllViews();
					dialog.dismiss();
				}
			}
		};

		detailButton.setOnClickListener(showHowClick);
		continueButton.setOnClickListener(showHowClick);
		returnView.setOnClickListener(returnClick);

		// Only dismisses; unlike the other close paths it keeps the orientation listener
		// registered and the web view's children in place.
		restoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
			}
		});

	}

	private void createDialog() {
		final StringTable st = Environment2.getStringTable();
		// TrackedDialog created with the full-screen slide-in style looked up by name.
		dialog = new CustomDialog.TrackedDialog(controller, st.lookupStyle("Dialog_Fullscreen_StatusBar_push_left_in_right_out"));
		dialog.setContentView(contentView);
		// Pans the window for the soft keyboard and keeps the keyboard hidden when the dialog
		// opens.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Width in pixels of the default display in its current rotation, read fresh on every call.
	 */
	private int getScreenWidth() {
		final WindowManager wm = (WindowManager) controller
				.getSystemService(Service.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	@Override
	public void onOrientationChanged(final int configOrientation) {
		// Tablets: landscape gives 6 percent side margins and 58 percent separator lines; on a
		// 1280 px wide screen that is (int)76.8 = 76 and (int)742.4 = 742. Portrait drops the
		// margins and widens the lines to 90 percent, 720 on an 800 px screen.
		if (ViewUtils.isTablet(controller)) {
			if (configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				leftMarginView.getLayoutParams().width = (int) (getScreenWidth() * 0.06);
				rightMarginView.getLayoutParams().width = (int) (getScreenWidth() * 0.06);
				guideSepLine1.getLayoutParams().width = (int) (getScreenWidth() * 0.58);
				guideSepLine2.getLayoutParams().width = (int) (getScreenWidth() * 0.58);
			} else {
				leftMarginView.getLayoutParams().width = 0;
				rightMarginView.getLayoutParams().width = 0;
				guideSepLine1.getLayoutParams().width = (int) (getScreenWidth() * 0.9);
				guideSepLine2.getLayoutParams().width = (int) (getScreenWidth() * 0.9);
			}
		} else {
			// Phones get no side margins. The button bar is pinned to the bottom (-1 means true),
			// its BELOW rule is cleared (0) and the guide view sits above it. Rules change in
			// place on the existing layout params.
			leftMarginView.getLayoutParams().width = 0;
			rightMarginView.getLayoutParams().width = 0;
			final RelativeLayout.LayoutParams bottomButtonsParams = (RelativeLayout.LayoutParams) buttonsLayout
					.getLayoutParams();
			bottomButtonsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			bottomButtonsParams.addRule(RelativeLayout.BELOW, 0);

			final RelativeLayout.LayoutParams guideViewParams = (RelativeLayout.LayoutParams) guideView
					.getLayoutParams();
			guideViewParams.addRule(RelativeLayout.ABOVE,
					buttonsLayout.getId());
		}
	}

	@Override
	public void onGlobalLayoutChanged(final int language) {

	}

	/**
	 * Applies the layout for the current orientation before showing; does nothing while the dialog
	 * is already showing.
	 */
	public void show() {
		if (dialog == null || !dialog.isShowing()) {
			this.onOrientationChanged(controller.getOrientation());
			dialog.show();
		}
	}

	/**
	 * Called by the bridge when the page asks to close the dialog.
	 */
	interface CloseListener {
		void execute();
	}

	/**
	 * Plain holder with public mutable fields. The three-argument constructor leaves sourcePath
	 * null, which turns off the bridge's fallback read.
	 */
	public static final class PrintData {
		public String filePath;
		public String mimeType;
		public String title;
		public String sourcePath;

		@Deprecated
		public PrintData(final String filePath, final String mimeType,
				final String title) {
			this.filePath = filePath;
			this.mimeType = mimeType;
			this.title = title;
		}

		public PrintData(final String filePath, final String mimeType,
				final String title, final String sourcePath) {
			this.filePath = filePath;
			this.mimeType = mimeType;
			this.title = title;
			this.sourcePath = sourcePath;
		}
	}
}
