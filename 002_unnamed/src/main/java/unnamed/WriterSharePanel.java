/*
 * Provides the share bar shown under the Writer editor and the dialogs it opens. The constructor
 * wires the bar's two buttons and registers a package broadcast receiver; dispose must later
 * unregister it and clear the static app caches. The usual path is startCapture, which shows the
 * capture popup, then the OK button, which renders the selected rectangle to a PNG and shares it.
 * Without a capture view, OK runs the command in shareActionCode. showShareDialog offers email,
 * SMS, image-app and note-export rows, filtered by the cached app lists from the get*Apps methods.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.evernote.EvernoteDialog;
import cn.norvavio.moffice.shell.ShareAppList;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.WriterShellController;
import cn.norvavio.moffice.writer.view.CaptureScreenView;
import cn.norvavio.moffice.writer.view.TextEditor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the UI references and the static query caches; after dispose the writer and container
 * fields are null, so no other method may be called.
 */
public final class WriterSharePanel implements Disposable{
	/**
	 * Created in the constructor and unregistered in dispose; these two calls must stay paired for
	 * each panel.
	 */
	private BroadcastReceiver packageReceiver;
	/**
	 * Activity, PackageManager source and command router for every action here; dispose sets it to
	 * null.
	 */
	Writer writer;

	/** 在安装卸载开启、关闭时有用 **/
	private boolean appsChanged;

	/**
	 * 选择可通过图片分享的应用
	 * 
	 */
	public static List<ResolveInfo> imageApps = null;

	/**
	 * 选择可通过文本分享的应用
	 * 
	 */
	public static List<ResolveInfo> textApps = null;

	/**
	 * 选择可使用Facebook应用
	 */
	public static List<ResolveInfo> facebookApps = null;

	/**
	 * 选择可使用Twitter应用
	 */
	public static List<ResolveInfo> twitterApps = null;

	/**
	 * Not filled by any method here, but dispose clears it like the other caches.
	 */
	public static List<ResolveInfo> spareApps = null;

	public static List<ResolveInfo> otherApps = null;

	/**
	 * Package names kept by getFacebookApps when it filters image-send activities; the activities
	 * array beside it is not read in this class.
	 */
	public static final String[] facebookPackages = { "com.facebook.katana" };
	public static final String[] facebookActivities = { "com.facebook.katana.ComposerActivity" };

	/**
	 * Package names kept by getTwitterApps, matched the same way as facebookPackages.
	 */
	public static final String[] twitterPackages = { "com.twitter.android" };
	public static final String[] twitterActivities = { "com.twitter.android.PostActivity" };

	private Button cancelButton;
	private Button okButton;
	private TextView countText;
	private ViewGroup container;

	public String shareText;

	/**
	 * Replaced on each showShareDialog call, so dismissShareDialog can only close the most recent
	 * dialog.
	 */
	private CustomDialog shareDialog;
	/**
	 * Built lazily on the first note-export click and reused afterwards.
	 */
	private EvernoteDialog evernoteDialog;

	/**
	 * Command id run by the OK button when no capture view is added; with the default of -1 that
	 * command is what runs.
	 */
	public int shareActionCode = -1;

	/**
	 * Set by startCapture and setCapturing only; nothing in this class clears it on its own.
	 */
	private boolean capturing = false;

	public WriterSharePanel(ViewGroup view, Writer writer) {
		appsChanged = false;
		this.writer = writer;
		this.container = view;
		cancelButton = (Button) container.findViewById(R.id.writer_share_btn_cancel);
		// Japanese UI widens the cancel button to 90 dp; for example, at density 2.0 the width
		// becomes 180 px.
		if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
			ViewGroup.LayoutParams layout = cancelButton.getLayoutParams();
			layout.width = (int) (90 * OfficeApp.density);
		}
		cancelButton.setOnClickListener(cancelListener);

		okButton = (Button) container.findViewById(R.id.writer_share_btn_ok);

		countText = (TextView) container.findViewById(R.id.writer_share_txt_num);
		okButton.setOnClickListener(okListener);
		packageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// For a package broadcast the data URI looks like package:com.example.app, so the
				// scheme-specific part is the bare package name.
				String pkgName = intent.getData().getSchemeSpecificPart();
				// Each pattern in ShareAppList.weiboPatterns is compiled and matched against the
				// whole name. A hit marks the image-app cache stale, refreshes command states and
				// closes any open share dialog, so its rows are rebuilt next time.
				for (int index = 0; index < ShareAppList.weiboPatterns.length; index++) {
					Pattern pattern = Pattern.compile(ShareAppList.weiboPatterns[index]);
					Matcher matcher = pattern.matcher(pkgName);
					if (matcher.matches()) {
						appsChanged = true;
						WriterSharePanel.this.writer.updateCommandStates();
						dismissShareDialog();
					}
				}
			}
		};

		// Only installs and removals with the package scheme reach the receiver; without
		// addDataScheme the filter would match no package broadcasts.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addDataScheme("package");
		this.writer.registerReceiver(packageReceiver, intentFilter);
	}

	/**
	 * Cancel only toggles the capture panel through the shell; it neither removes the capture view
	 * nor resets capturing.
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			writer.getShell().toggleCapturePanel();
		}
	};

	private View.OnClickListener okListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// 截屏
			if (CaptureScreenView.isAdded()) {
				CaptureScreenView captureView = CaptureScreenView.getInstance();
				writer.getTextEditor();
				captureView.hidePopup();
				Rect rect = captureView.getSelectionRect();
				Bitmap src = writer.getTextEditor().getContentRenderer().renderBitmap(rect.left, rect.top, rect.right, rect.bottom);
				String path = OfficeApp.getInstance().baseDir + "temp.png";
				File file = new File(path);
				FileOutputStream stream = null;
				// A locked capture is written with the drawable writer_water_mark applied by
				// BitmapWatermark. Otherwise the bitmap is saved as lossless PNG at quality 100.
				// Write failures are only printed, and the later steps still run on whatever the
				// file holds.
				if (CaptureScreenView.isLocked) {
					// 对于锁植入水印的分享
					Bitmap logo = ((BitmapDrawable) writer.getResources().getDrawable(R.drawable.writer_water_mark))
							.getBitmap();

					try {
						stream = new FileOutputStream(file);
						BitmapWatermark.applyWatermark(src, stream, logo);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							if (stream != null) {
								stream.flush();
								stream.close();
							}
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				} else {
					try {
						stream = new FileOutputStream(file);
						src.compress(Bitmap.CompressFormat.PNG, 100, stream);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							if (stream != null) {
								stream.flush();
								stream.close();
							}
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
				// These calls leave the file readable by everyone, writable only by the owner and
				// not executable. The first call removes write access for all, and the second
				// restores it for the owner alone.
				file.setWritable(false, false);
				file.setWritable(true, true);
				file.setExecutable(false, false);
				file.setReadable(true, false);

				// The path is handed on in three ways. Locked captures store it in
				// CaptureScreenView.label and go through shareImage. Hidden captures store it and
				// do nothing more. All other captures share the file directly with
				// ShareHelper.shareImageFile.
				if (CaptureScreenView.isLocked) {
					CaptureScreenView.label = path;
					shareImage();
				} else if (CaptureScreenView.isHidden) {
					CaptureScreenView.label = path;
					noOp();
				} else {
					ShareHelper.shareImageFile(WriterSharePanel.this.writer, path);
				}
				writer.getShell().toggleCapturePanel();
			} else {
				// Without a capture view, OK runs the preset command and then toggles the panel,
				// as the capture branch also does.
				writer.getHandlerRouter().execute(new ActionCommand(shareActionCode));
				writer.getShell().toggleCapturePanel();
			}
		}
	};

	/**
	 * Lazily fills the static cache with image-send activities whose package is in
	 * facebookPackages. Removal runs from the end so that the indices still to be visited do not
	 * shift. Once filled, the list is reused until dispose clears it, and it can be empty.
	 */
	public final List<ResolveInfo> getFacebookApps() {
		if (facebookApps == null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			PackageManager packageManager = writer.getPackageManager();
			facebookApps = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

			for (int index = facebookApps.size() - 1; index >= 0; index--) {
				ResolveInfo resolveInfo = facebookApps.get(index);
				ActivityInfo activityInfo = resolveInfo.activityInfo;
				if (!PathUtil.contains(facebookPackages, activityInfo.applicationInfo.packageName)) {
					facebookApps.remove(index);
				}
			}
		}
		return facebookApps;
	}

	/**
	 * Same lazy query and backward filter as getFacebookApps, keeping only twitterPackages.
	 */
	public final List<ResolveInfo> getTwitterApps() {
		if (twitterApps == null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			PackageManager packageManager = writer.getPackageManager();
			twitterApps = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

			for (int index = twitterApps.size() - 1; index >= 0; index--) {
				ResolveInfo resolveInfo = twitterApps.get(index);
				ActivityInfo activityInfo = resolveInfo.activityInfo;
				if (!PathUtil.contains(twitterPackages, activityInfo.applicationInfo.packageName)) {
					twitterApps.remove(index);
				}
			}

		}
		return twitterApps;
	}

	/**
	 * Queries text-send activities and keeps those in ShareAppList.composerPackages.
	 * showShareDialog hides the SMS row when this list is empty.
	 */
	public final List<ResolveInfo> getTextApps() {
		if (textApps == null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/*");
			PackageManager packageManager = writer.getPackageManager();
			textApps = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

			for (int index = textApps.size() - 1; index >= 0; index--) {
				ResolveInfo resolveInfo = textApps.get(index);
				ActivityInfo activityInfo = resolveInfo.activityInfo;
				if (!PathUtil.contains(ShareAppList.composerPackages, activityInfo.applicationInfo.packageName)) {
					textApps.remove(index);
				}
			}
		}
		return textApps;
	}

	public final void clearCountText() {
		countText.setText("");
	}

	/**
	 * Toggles the panel, hides the soft keyboard and prepares the writer before anything is shown.
	 * The popup is then posted on the editor's queue 300 ms later. When it appears, the count text
	 * is cleared and OK is enabled.
	 */
	public final void startCapture() {
		capturing = true;

		final WriterShellController wsc = writer.getShell();
		wsc.toggleCapturePanel();
		final TextEditor editor = writer.getTextEditor();
		if (editor.isSoftInputShown()) {
			editor.hideSoftInput();
		}
		writer.prepareForCapture();
		editor.postDelayed(new Runnable() {
			@Override
			public void run() {
				CaptureScreenView captureView = CaptureScreenView.getOrCreate(writer);
				captureView.showPopup(editor);
				clearCountText();
				okButton.setEnabled(true);
			}
		}, 300);
	}

	public final boolean isCapturing() {
		return capturing;
	}

	/**
	 * With exactly one image app it is chosen and shared at once. For a locked capture the stored
	 * image path is sent and the lock is cleared; otherwise the selected text is sent with control
	 * characters stripped. Zero or several apps fall through to the chooser dialog, which may then
	 * be empty.
	 */
	public final void shareImage() {
		List<ResolveInfo> list = getImageApps();
		if (list.size() == 1) {
			ResolveInfo resolveInfo = list.get(0);
			ShareAppList.setSelectedResolveInfo(resolveInfo);
			String shareText = writer.getTextEditor().getSelection().getText();
			if (CaptureScreenView.isLocked) {
				ShareHelper.share(writer, "", CaptureScreenView.label);
				CaptureScreenView.isLocked = false;
			} else {

				String str = ShareHelper.stripControlChars(shareText);
				ShareHelper.share(writer, str, null);
			}
		} else {
			ShareAppList appList = new ShareAppList(writer, list);

			final CustomDialog dialog = new CustomDialog(writer, CustomDialog.IconType.info)
					.setTitleResLeft(R.string.writer_share_selectWeiBo).setCustomView(appList);

			// A pick re-enables the editor, runs command 897 through the router and closes the
			// dialog.
			appList.setAppListItemClickListener(new ShareAppList.ItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					writer.getTextEditor().setEnabled(true);
					writer.getHandlerRouter().execute(new ActionCommand(897));
					dialog.dismiss();
				}
			});

			dialog.setPositiveButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					dialogInterface.dismiss();
				}
			});
			dialog.show();
			// Any dismissal, whether by a pick, by cancel or by back, clears the lock and toggles
			// the capture panel if it is still visible. The null check guards against a dismissal
			// arriving after dispose.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialogInterface) {
					if (writer != null) {
						CaptureScreenView.isLocked = false;
						if (isVisible()) {
							WriterShellController wsc = writer.getShell();
							wsc.toggleCapturePanel();
						}
					}
				}
			});
		}
	}

	/**
	 * Both buttons email the document file with request code -1. Send does so only if save(false,
	 * false) reports success. Cancel skips saving and sends the file at its current path, but only
	 * for a document that is not read-only.
	 */
	public final void showConfirmDialog() {
		final DialogInterface.OnClickListener sendListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				if (writer.save(false, false)) {
					writer.getTextEditor().setEnabled(true);
					String path = writer.getDocumentPath();
					Uri uri = Uri.fromFile(new File(path));
					int i = -1;
					EmailIntents.shareByEmailForResult(writer, uri, i);
				}
			}
		};
		final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				if (!writer.isReadOnly()) {
					writer.getTextEditor().setEnabled(true);
					String path = writer.getDocumentPath();
					Uri uri = Uri.fromFile(new File(path));
					int i = -1;
					EmailIntents.shareByEmailForResult(writer, uri, i);
				}
			}
		};
		PasswordDialogs.showSaveDialog(this.writer, sendListener, cancelListener).show();
	}

	/**
	 * Returns true only when a dialog was open and has now been dismissed, so a caller can tell
	 * whether the call did anything.
	 */
	public final boolean dismissShareDialog() {
		boolean isShowing = false;
		if (shareDialog != null && shareDialog.isShowing()) {
			isShowing = true;
			shareDialog.dismiss();
		}
		return isShowing;
	}

	/**
	 * Row index is the tag that the click handler switches on, and the icons and texts arrays must
	 * stay parallel. For example, tag 2 pairs writer_send_weibo with its send string.
	 */
	public final void showShareDialog() {
		shareDialog = new CustomDialog(writer, CustomDialog.IconType.none);
		shareDialog.clearCustomPanelPadding();
		int[] icons = { R.drawable.documents_ribbonicon_sendemail, R.drawable.writer_send_sms,
				R.drawable.writer_send_weibo, R.drawable.writer_ribbonicon_evernote, R.drawable.writer_send_twitter,
				R.drawable.writer_send_facebook };
		int[] texts = { R.string.writer_share_email, R.string.writer_share_sms, R.string.documentmanager_send_weibo_sina,
				R.string.ribbon_export_note, R.string.writer_share_twitter, R.string.writer_share_facebook };




		LinearLayout linearLayout = new LinearLayout(writer);
		int width = (int) linearLayout.getContext().getResources().
				getDimension(R.dimen.public_customdialog_content_visable_width);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.removeAllViews();
		int j = texts.length;

		for (int item = 0 ; item < j ; item++ ) {


			View mView = LayoutInflater.from(writer).inflate(R.layout.writer_dialog_list_icon_text_item, null);

			// 准备数据
			View searchItem = mView.findViewById(R.id.writer_item_layout);
			ImageView listIcon = (ImageView) mView.findViewById(R.id.writer_item_image);
			TextView listText = (TextView) mView.findViewById(R.id.writer_item_text);
			listIcon.setImageResource(icons[item]);
			listText.setText(texts[item]);

			// Skip rules: SMS needs at least one text app. The image-app row is dropped for
			// Japanese UI or when no image app exists. Note export is dropped on the isJapanC216
			// and isJapanC42 builds. Rows 4 and 5 are always skipped. These checks may run the
			// package queries for the first time.
			if ((item == 1 && getTextApps().size() == 0)
					|| (item == 2 && (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan || getImageApps().size() == 0))

					|| ((OfficeApp.getInstance().isJapanC216()
					|| OfficeApp.getInstance().isJapanC42()) && item == 3) || (item == 4) || (item == 5)) {
				continue;
			}
			// A divider goes before every row except the first, which is never skipped.
			if (item != 0) {
				ImageView line = new ImageView(writer);
				line.setScaleType(ImageView.ScaleType.FIT_XY);
				line.setBackgroundResource(R.drawable.public_divider);
				linearLayout.addView(line, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			linearLayout.addView(mView);



			searchItem.setTag(item);
			searchItem.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View view, MotionEvent event) {
					return false;
				}
			});

			// Every click first closes the dialog and reads the current selection. Email, SMS and
			// image sharing return silently when the selection is empty. Email without a mail app
			// shows a toast instead. Note export shows an error dialog when OfficeApp.isHoneycomb
			// is true.
			searchItem.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					shareDialog.dismiss();
					SelectionController sc = writer.getTextEditor().getSelection();
					String shareStr = sc.getText();
					if (((Integer) view.getTag()).intValue() == 0) {
						OfficeApp.getInstance().trackEvent((Context) writer, "share_mail");
						if (EmailIntents.hasEmailApp(writer)) {
							if ((sc.getText() == null) || (shareStr.equals(""))) {
								return;
							}
							EmailIntents.composeEmailWithText(writer, "", ShareHelper.stripControlChars(shareStr),
									null);
						} else {

							Toast.makeText(writer,
									writer.getString(R.string.documentmanager_noEmailApp), Toast.LENGTH_SHORT).show();
						}
					} else if (((Integer) view.getTag()).intValue() == 1) {
						if ((sc.getText() == null) || (shareStr.equals(""))) {
							return;
						}
						ShareHelper.sendSms(writer, ShareHelper.stripControlChars(shareStr));
					} else if (((Integer) view.getTag()).intValue() == 2) {
						if ((sc.getText() == null) || (shareStr.equals(""))) {
							return;
						}
						shareImage();
					} else if (((Integer) view.getTag()).intValue() == 3) {
						if (OfficeApp.isHoneycomb()) {
							String string = writer.getString(R.string.public_multidex_error, "Evernote");
							OfficeApp.getInstance().showErrorDialog((Context) writer, string);
						} else {
							if (evernoteDialog == null)
								evernoteDialog = new EvernoteDialog(writer);
							evernoteDialog.show();
						}
					} else {
						if (((Integer) view.getTag()).intValue() == 4) {

						} else if (((Integer) view.getTag()).intValue() == 5) {

						}
					}
				}
			});

		}

		shareDialog.setTitleResLeft(R.string.documentmanager_send_txt_titile).setCustomView(linearLayout);
		shareDialog.setPositiveButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});
		shareDialog.show();
		// The keyboard is hidden after show so it does not cover the dialog.
		writer.getTextEditor().hideSoftInput();
	}

	/**
	 * Does nothing while the panel is hidden. Counting runs only when the count text is shown,
	 * which Japanese UI prevents. The OK button is enabled exactly when the selection text is
	 * non-empty.
	 */
	public final void refreshCount() {
		if (isVisible()) {
			if (countText.isShown()) {
				// A one-element array lets the worker thread pass its result to the runnable. The
				// Handler is bound to the calling thread's Looper, so setCharacterCount runs on
				// that thread, not the worker.
				final int[] j = new int[1];
				final Handler handler = new Handler();
				final Runnable updateResults = new Runnable() {
					public void run() {
						setCharacterCount(String.valueOf(j[0]));
					}
				};
				new Thread() {
					public void run() {
						SelectionController sc = writer.getTextEditor().getSelection();

						String text = sc.getRangeCopy().getText();
						int len = 0;
						int count = 0;
						// CJK characters count as two half-width units
						for (int i = 0; i < text.length(); i++) {
							String temp = Character.toString(text.charAt(i));
							if (temp.matches("^[\u4e00-\u9fa5]{1}$")) {
								count = count + 2;
							} else {
								count++;
							}
						}
						// Half-width units are halved and rounded up to give the count. For
						// example, "a中" gives 1 + 2 = 3 units, which rounds up to 2, and "ab中"
						// gives 4 units, which is 2 exactly.
						len = (count % 2 != 0) ? (count / 2 + 1) : (count / 2);
						j[0] = len;
						handler.post(updateResults);
					}
				}.start();
			}

			String strTemp2 = writer.getTextEditor().getSelection().getText();
			if ((strTemp2 != null) && (!strTemp2.equals(""))) {
				okButton.setEnabled(true);
			} else {
				okButton.setEnabled(false);
			}
		}
	}

	public final boolean isVisible() {
		return (container.getVisibility() == View.VISIBLE);
	}

	/**
	 * Clears and nulls every static cache so the next panel queries the package manager again. It
	 * also unregisters the receiver and drops the writer, container and capture view instance;
	 * calling dispose twice would dereference the null writer.
	 */
	@Override
	public final void dispose() {
		if (imageApps != null) {
			imageApps.clear();
			imageApps = null;
		}

		if (textApps != null) {
			textApps.clear();
			textApps = null;
		}

		if (facebookApps != null) {
			facebookApps.clear();
			facebookApps = null;
		}

		if (twitterApps != null) {
			twitterApps.clear();
			twitterApps = null;
		}

		if (spareApps != null) {
			spareApps.clear();
			spareApps = null;
		}

		if (otherApps != null) {
			otherApps.clear();
			otherApps = null;
		}

		writer.unregisterReceiver(packageReceiver);
		shareText = null;
		writer = null;
		container = null;
		CaptureScreenView.instance = null;
	}

	/**
	 * Re-enables OK so the next show does not start with it disabled from an empty selection.
	 */
	public final void hide() {
		container.setVisibility(View.GONE);
		okButton.setEnabled(true);
	}

	public static void noOp() {
	}

	public final void setCapturing(boolean b) {
		capturing = b;
	}

	/**
	 * The count is appended directly after the localized label, with no separator added here.
	 */
	public final void setCharacterCount(String s) {
		String str = countText.getContext().getResources()
				.getString(R.string.documentmanager_send_characters_with_spaces);
		countText.setText(str + s);
	}

	/**
	 * Hiding the count text in Japanese UI also makes refreshCount skip its counting thread,
	 * because countText.isShown() is then false.
	 */
	public final void show() {
		if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan)
			countText.setVisibility(View.GONE);
		else
			countText.setVisibility(View.VISIBLE);
		container.setVisibility(View.VISIBLE);
	}

	// 微博分享
	public final List<ResolveInfo> getImageApps() {
		// The list is rebuilt when it is missing or when the receiver has set appsChanged. Because
		// appsChanged is reset only in the constructor, every call after such a broadcast queries
		// again. Only packages accepted by ShareAppList.isSinaWeiboPackage are kept.
		if (imageApps == null || appsChanged) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			PackageManager packageManager = writer.getPackageManager();
			imageApps = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			for (int i = -1 + imageApps.size(); i >= 0; i--)
				if (!ShareAppList
						.isSinaWeiboPackage(imageApps.get(i).activityInfo.applicationInfo.packageName))
					imageApps.remove(i);
		}
		return imageApps;
	}
}
