/*
 * Activity that takes an access code, turns it into a local-network address, connects a
 * SharedPlayClient and hands the received file to Presentation. onStart builds the dialog once,
 * and its connect branch starts a thread that registers the two inner handlers and connects.
 * ConnectStateHandler sends a reconnect request once connected, or reopens the dialog on failure.
 * ConnectionEventHandler saves the address, requests the file along with storage space figures,
 * and launches Presentation. remoteIp and the private "sharedplay" preferences carry the last
 * address between the dialog, the handlers and later launches.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.presentation.Presentation;

import java.io.File;

import unnamed.FileEntry2;
import unnamed.FilePair;
import unnamed.FileTransferInfo;
import unnamed.NetUtils;
import unnamed.SharedPlayClient;
import unnamed.ToggleFlag;

public class SharedPlayConnect extends Activity {
	/**
	 * Created in onCreate; onDestroy resets it only when isPending reports true.
	 */
	private ToggleFlag sessionTracker;
	CustomDialog connectDialog;
	EditText ipInput;
	View progressView;
	/**
	 * Assigned on the connect worker thread from SharedPlayClient.getInstance(), so it stays null
	 * until the first connect attempt; the back key checks for that.
	 */
	SharedPlayClient connection;
	/**
	 * Both handlers are created once in the constructor, so the same instances are added to the
	 * client and later passed to dispatchView and dispatchPlayback.
	 */
	ConnectionEventHandler connectionListener;
	ConnectStateHandler controlListener;

	/**
	 * Holds the last address text that was typed or restored. onShow prefers it over the saved
	 * preference, and onConnectRequest stores it under "remoteIP".
	 */
	final StringBuffer remoteIp;

	public SharedPlayConnect() {
		this.connectionListener = new ConnectionEventHandler();
		this.controlListener = new ConnectStateHandler();
		this.remoteIp = new StringBuffer();
	}

	@Override
	protected void onCreate(final Bundle savedInstance) {
		super.onCreate(savedInstance);
		final Window window = this.getWindow();
		// Keeps the screen on while this activity's window is visible.
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(2130903223);
		this.sessionTracker = new ToggleFlag();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.sessionTracker.isPending()) {
			this.sessionTracker.reset();
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// KEYCODE_BACK falls through to default, so every key returns true and is consumed here.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Runs only once a client exists: both handlers are dispatched and the client is
			// cleaned up before finish() and killProcess end the process.
			if (this.connection != null) {
				this.connection.dispatchView(this.connectionListener);
				this.connection.dispatchPlayback(this.controlListener);
				this.connection.cleanup();
			}
			this.finish();
			Process.killProcess(Process.myPid());
		default:
			return true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The dialog and its listeners are built on the first onStart only; later onStart calls
		// just show it again if it is hidden.
		if (this.connectDialog == null) {
			this.connectDialog = new CustomDialog(this,
					CustomDialog.IconType.alert);
			final View view = LayoutInflater.from(this).inflate(
					2130903224, (ViewGroup) null);
			this.connectDialog.setCustomView(view);
			this.connectDialog.setTitleRes(2131100734, 3);
			// With dismiss-on-click off, each click branch below decides for itself whether to
			// dismiss the dialog.
			this.connectDialog.setDismissOnClick(false);
			// progressView is looked up in the activity's own content, while ipInput comes from
			// the dialog's inflated view.
			this.progressView = this.findViewById(2131231962);
			this.ipInput = (EditText) view.findViewById(2131231964);
			final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				public final void onClick(final DialogInterface dialog,
						final int which) {
					switch (which) {
					// Connect branch: it needs a local IPv4 address and at least six characters of
					// input; otherwise it shows a toast, hides progress and reopens the dialog.
					case -1:
						final String localIpv4Address = NetUtils
								.getLocalIpv4Address();
						if (localIpv4Address != null) {
							// Input shorter than 6 characters is cleared and the dialog reopened
							// without connecting.
							if (SharedPlayConnect.this.ipInput.getText()
									.length() < 6) {
								SharedPlayConnect.this
										.runOnUiThread(new Runnable() {
											public void run() {
												Toast.makeText(
														SharedPlayConnect.this,
														2131100743, Toast.LENGTH_SHORT).show();
												SharedPlayConnect.this.progressView
														.setVisibility(View.GONE);
												if (SharedPlayConnect.this
														.isFinishing() == false) {
													SharedPlayConnect.this.connectDialog
															.show();
												}
											}
										});
								SharedPlayConnect.this.ipInput.setText("");
								break;
							}
							((InputMethodManager) ((Activity) SharedPlayConnect.this)
									.getSystemService(Context.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(
											SharedPlayConnect.this.ipInput
													.getWindowToken(), 2);
							final String s = SharedPlayConnect.this.ipInput
									.getText().toString();
							// Replaces the remembered address rather than appending, so remoteIp
							// holds only the latest input.
							SharedPlayConnect.this.remoteIp.setLength(0);
							SharedPlayConnect.this.remoteIp.append(s);
							dialog.dismiss();
							SharedPlayConnect.this.progressView
									.setVisibility(View.VISIBLE);
							// Client lookup, listener registration and connect all run on a new
							// thread off the UI thread; the results come back through the two
							// handlers.
							new Thread() {
								public final void run() {
									SharedPlayConnect.this.connection = SharedPlayClient
											.getInstance();
									SharedPlayConnect.this.connection
											.addViewListener(SharedPlayConnect.this.connectionListener);
									SharedPlayConnect.this.connection
											.addPlaybackListener(SharedPlayConnect.this.controlListener);
									// Keep the local subnet prefix and take the last two octets from the access code
									final int accessCode = Integer.valueOf(s);
									final String[] octets = localIpv4Address
											.split("\\.");
									final StringBuffer address = new StringBuffer();
									// Appends every octet except the last two, each followed by a
									// dot; for a four-octet address that is the first two.
									for (int i = 0; i < octets.length - 2; ++i) {
										address.append(octets[i]);
										address.append(".");
									}
									final String hostAddress = address.append(
											accessCode & 0xFF).append(".")
											.append((accessCode & 0xFF00) >> 8)
											.toString();
									SharedPlayConnect.this.connection.connect(
											hostAddress, 6618);
								}
							}.start();
							break;
						}
						// No local IPv4 address: show a toast, hide progress and reopen the dialog
						// instead of connecting.
						SharedPlayConnect.this.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(SharedPlayConnect.this,
										2131100740, Toast.LENGTH_SHORT).show();
								SharedPlayConnect.this.progressView
										.setVisibility(View.GONE);
								if (SharedPlayConnect.this.isFinishing() == false) {
									SharedPlayConnect.this.connectDialog.show();
								}
							}
						});
						break;
					// Cancel branch: hides the keyboard, forgets both the in-memory and the saved
					// address, and finishes the activity.
					case -2:
						((InputMethodManager) ((Activity) SharedPlayConnect.this)
								.getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										SharedPlayConnect.this.ipInput
												.getWindowToken(), 2);
						dialog.dismiss();
						SharedPlayConnect.this.remoteIp.setLength(0);
						SharedPrefs.removeSharedPref("remoteIP",
								SharedPlayConnect.this);
						SharedPlayConnect.this.finish();
						break;
					}
				}
			};
			this.connectDialog.setPositiveButton(2131100772,
					(DialogInterface.OnClickListener) onClickListener);
			this.connectDialog.setNegativeButton(2131100771,
					(DialogInterface.OnClickListener) onClickListener);
			this.connectDialog
					.setOnShowListener(new DialogInterface.OnShowListener() {
						public final void onShow(
								final DialogInterface dialog) {
							final int color = SharedPlayConnect.this
									.getResources().getColor(2130838977);
							((CustomDialog) dialog).getNegativeButton()
									.setTextColor(color);
							((CustomDialog) dialog).getPositiveButton()
									.setTextColor(color);
							// Prefill order: the in-memory remoteIp comes first. Otherwise a saved
							// "remoteIP" is used only if a nonzero "save_time" exists and is at
							// most 180000 ms old.
							if (SharedPlayConnect.this.remoteIp.length() > 0) {
								SharedPlayConnect.this.ipInput
										.setText((CharSequence) SharedPlayConnect.this.remoteIp);
							} else {
								String savedIp = SharedPlayConnect.this
										.getSharedPreferences("sharedplay", Context.MODE_PRIVATE)
										.getString("remoteIP", (String) null);
								if (savedIp != null) {
									long saveTime = SharedPlayConnect.this
											.getSharedPreferences("sharedplay",
													Context.MODE_PRIVATE).getLong("save_time", 0L);
									// A zero or missing save_time leaves the saved address in
									// place but unused.
									if (saveTime != 0L) {
										// A saved address older than three minutes is discarded
										if (System.currentTimeMillis() - saveTime > 180000L) {
											SharedPrefs
													.removeSharedPref(
															"remoteIP",
															SharedPlayConnect.this);
										} else {
											// The restored address is also copied into remoteIp,
											// so a later onShow takes the first branch.
											SharedPlayConnect.this.ipInput
													.setText((CharSequence) savedIp);
											SharedPlayConnect.this.remoteIp
													.setLength(0);
											SharedPlayConnect.this.remoteIp
													.append(savedIp);
										}
									}
								}
							}
							// Selecting the whole text lets the user overwrite a prefilled address
							// just by typing.
							SharedPlayConnect.this.ipInput.requestFocus();
							SharedPlayConnect.this.ipInput.setSelection(0,
									SharedPlayConnect.this.ipInput.length());
							SharedPlayConnect.this.ipInput.setFocusable(true);
						}
					});
			this.connectDialog
					.setOnKeyListener((DialogInterface.OnKeyListener) new DialogInterface.OnKeyListener() {
						public final boolean onKey(
								final DialogInterface dialog,
								final int keyCode, final KeyEvent keyEvent) {
							// Back on the dialog finishes the activity; returning false lets the
							// key event continue to other handlers.
							if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
								dialog.dismiss();
								SharedPlayConnect.this.finish();
							}
							return false;
						}
					});
			// Resizes the dialog window when the soft keyboard opens.
			this.connectDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			this.connectDialog.show();
		} else if (!this.connectDialog.isShowing()) {
			this.connectDialog.show();
		}
	}

	/**
	 * Receives connection events from the client, which may arrive off the UI thread, so every UI
	 * change is posted with runOnUiThread.
	 */
	final class ConnectionEventHandler implements ConnectionListener {
		/**
		 * Cleared by onDisconnected and set again by onConnectRequest; onServerClosed kills the
		 * process only while it is true.
		 */
		private boolean active;

		ConnectionEventHandler() {
			this.active = true;
		}

		@Override
		public final void onConnectRequest() {
			// Re-arms active, saves the address, then requests the file with a FilePair. The pair
			// names a .temp/sharedplay/ folder with its free bytes, internal files dir first and
			// external storage second.
			this.active = true;
			final Context context = SharedPlayConnect.this;
			final SharedPreferences.Editor editor = context
					.getSharedPreferences("sharedplay", Context.MODE_PRIVATE).edit();
			editor.putString("remoteIP",
					SharedPlayConnect.this.remoteIp.toString());
			editor.commit();
			final FilePair filePair = new FilePair();
			final String externalDir = Environment.getExternalStorageDirectory()
					.getPath().concat(File.separator);
			final StatFs statFs = new StatFs(externalDir);
			// Casting to long before multiplying keeps the product from overflowing int: 1,000,000
			// available blocks of 4096 bytes make 4,096,000,000 bytes, which is above
			// Integer.MAX_VALUE.
			final long externalFree = (long) statFs.getAvailableBlocks()
					* statFs.getBlockSize();
			filePair.setSecond(new FileEntry2(externalDir + ".temp/"
					+ "sharedplay".concat(File.separator), externalFree));
			final String internalDir = SharedPlayConnect.this.getFilesDir()
					.getAbsolutePath().concat(File.separator);
			final StatFs statFs2 = new StatFs(internalDir);
			final long internalFree = (long) statFs2.getAvailableBlocks()
					* statFs2.getBlockSize();
			filePair.setFirst(new FileEntry2(internalDir + ".temp/"
					+ "sharedplay".concat(File.separator), internalFree));
			SharedPlayConnect.this.connection.requestFile(filePair);
		}

		@Override
		public final void onStartPresentation(
				final FileTransferInfo fileTransferInfo) {
			final String fileName = fileTransferInfo.getFileName();
			final int totalBytes = fileTransferInfo.getTotalBytes();
			final String filePath = fileTransferInfo.getFilePath();
			final Intent intent = new Intent(SharedPlayConnect.this,
					Presentation.class);
			// The test is true only for an empty fileName, so only a non-empty value is put under
			// "ppt_sharedplay_file_passwd".
			if (!"".endsWith(fileName)) {
				intent.putExtra("ppt_sharedplay_file_passwd", fileName);
			}
			// The getTotalBytes value goes under the slide index key, and "ppt_sharedplayConnect"
			// is set to true for Presentation.
			intent.putExtra("ppt_sharedplay_sldeIndex", totalBytes);
			intent.putExtra("FILEPATH", filePath);
			intent.putExtra("ppt_sharedplayConnect",
					true);
			// Starting Presentation and finishing this activity are posted to the UI thread
			// together.
			SharedPlayConnect.this.runOnUiThread(new Runnable() {
				public void run() {
					SharedPlayConnect.this.startActivity(intent);
					SharedPlayConnect.this.finish();
				}
			});
		}

		@Override
		public final void onServerClosed() {
			SharedPlayConnect.this.runOnUiThread(new Runnable() {
				public void run() {
					// Checked when the runnable runs, so an onDisconnected that arrives in between
					// prevents both cleanup and killProcess.
					if (ConnectionEventHandler.this.active) {
						SharedPlayConnect.this.connection.cleanup();
						Process.killProcess(Process.myPid());
					}
				}
			});
		}

		@Override
		public final void onDisconnected() {
			// Cleared first, so any onServerClosed runnable still pending sees it as false.
			this.active = false;
			SharedPlayConnect.this.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(
							SharedPlayConnect.this,
							2131100743, Toast.LENGTH_SHORT).show();
					SharedPlayConnect.this.progressView
							.setVisibility(View.GONE);
					if (!SharedPlayConnect.this.isFinishing()) {
						SharedPlayConnect.this.connectDialog
								.show();
					}
				}
			});
			// After the UI reset is posted, the handlers are passed to dispatchView and
			// dispatchPlayback and the client disconnects. onConnectLost does the same, but
			// without calling disconnect or clearing active.
			SharedPlayConnect.this.connection
					.dispatchView(SharedPlayConnect.this.connectionListener);
			SharedPlayConnect.this.connection
					.dispatchPlayback(SharedPlayConnect.this.controlListener);
			SharedPlayConnect.this.connection.disconnect();
		}

		@Override
		public final void onSendIp() {
			// Sends the input text exactly as typed, not the derived address.
			SharedPlayConnect.this.connection
					.sendAccessCode(SharedPlayConnect.this.ipInput.getText()
							.toString());
		}

		@Override
		public final void onConnectLost() {
			SharedPlayConnect.this.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(
							SharedPlayConnect.this,
							2131100739, Toast.LENGTH_SHORT).show();
					SharedPlayConnect.this.progressView
							.setVisibility(View.GONE);
					if (!SharedPlayConnect.this.isFinishing()) {
						SharedPlayConnect.this.connectDialog
								.show();
					}
				}
			});
			SharedPlayConnect.this.connection
					.dispatchView(SharedPlayConnect.this.connectionListener);
			SharedPlayConnect.this.connection
					.dispatchPlayback(SharedPlayConnect.this.controlListener);
		}
	}

	final class ConnectStateHandler implements ConnectStateListener {
		@Override
		public final void onConnected() {
			// Once connected, the client is asked to send a reconnect request; further progress
			// arrives through ConnectionEventHandler.
			SharedPlayConnect.this.connection.sendReconnectRequest();
		}

		@Override
		public final void onConnectFailed() {
			SharedPlayConnect.this.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(
							SharedPlayConnect.this,
							2131100739, Toast.LENGTH_SHORT).show();
					SharedPlayConnect.this.progressView
							.setVisibility(View.GONE);
					if (!SharedPlayConnect.this.isFinishing()) {
						SharedPlayConnect.this.connectDialog
								.show();
					}
				}
			});
		}
	}
}
