/*
 * Applies shared-play state from a remote presenter to a Presentation activity. applyState sets
 * the laser pen color and mode, dismisses the loading dialog, and then shows a wait dialog,
 * replays the slide or jumps to it. handleCommand later dismisses that wait dialog and moves to
 * the commanded slide. refreshLaserPen applies the pen mode once per applyState, and the first
 * jumpToSlide marks the display synced. All view work is posted to the UI thread through the
 * Presentation.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.sharedplay.command.RandomTransitionState;
import cn.norvavio.moffice.presentation.sharedplay.command.TransitionConfig;
import cn.norvavio.moffice.presentation.sharedplay.command.TransitionHolder;
import cn.norvavio.moffice.presentation.ui.views.PresentationDialogs;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

import java.util.ArrayList;

import unnamed.ActionRegistry;
import unnamed.EditorView;
import unnamed.FileTransferInfo;
import unnamed.LaserPenToggleAction;
import unnamed.SlideCanvasController;
import unnamed.SlideRecorder;
import unnamed.ViewMode;

public final class SharedPlayDisplay implements DisplayCallback {
	/**
	 * Taken from isReceiving in applyState; true leads to deactivateLaserPen and false to
	 * activateLaserPen.
	 */
	private boolean followMode;
	private CustomDialog waitDialog;
	private Dialog loadingDialog;
	/**
	 * False after applyState until refreshLaserPen runs once, so the pen mode is applied only one
	 * time for each state.
	 */
	private boolean stateApplied;
	/**
	 * Set by suspend and read by isSuspended; nothing here clears it again.
	 */
	private boolean suspended;
	/**
	 * Set by the first jumpToSlide. From then on, handleCommand with a wait dialog open plays the
	 * slide instead of jumping to it.
	 */
	private boolean synced;
	private Presentation presentation;

	public SharedPlayDisplay(final Context context) {
		// The context must be a Presentation, or this cast throws ClassCastException.
		this.presentation = (Presentation) context;
	}

	private boolean isDialogShowing() {
		return this.waitDialog != null && this.waitDialog.isShowing();
	}

	private void refreshLaserPen() {
		// Example: applyState with isReceiving true sets followMode and clears stateApplied. The
		// next call deactivates the pen and sets stateApplied, so a second call does nothing.
		if (this.followMode && !this.stateApplied) {
			this.deactivateLaserPen();
		} else if (!this.followMode && !this.stateApplied) {
			this.activateLaserPen();
		}
		this.stateApplied = true;
	}

	private void jumpToSlide(final int slideIndex) {
		// showSlideAt does the first positioning; later moves go through the slide controller.
		this.presentation.showSlideAt(slideIndex);
		this.synced = true;
		this.refreshLaserPen();
	}

	public final void handleCommand(final TransitionHolder transitionHolder) {
		// The index is read on the calling thread, while the transition is read inside the
		// runnable.
		final int stateCode = transitionHolder.getStateCode();
		this.presentation.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				final TransitionConfig transition = transitionHolder
						.getTransition();
				// The first command dismisses a wait dialog shown by applyState; if no jumpToSlide
				// has run yet, this command's index is used for one.
				if (SharedPlayDisplay.this.isDialogShowing()) {
					SharedPlayDisplay.this.waitDialog.dismiss();
					if (!SharedPlayDisplay.this.synced) {
						SharedPlayDisplay.this.jumpToSlide(stateCode);
					} else {
						final boolean request = transitionHolder.isRequest();
						// If the slide controller is not initialized, nothing happens.
						if (SharedPlayDisplay.this.presentation
								.getSlideController().isInitialized()) {
							SharedPlayDisplay.this.presentation
									.getSlideController().setListSelection(
											stateCode);
							SlideRecorder selectionHelper = ((EditorView) SharedPlayDisplay.this.presentation
									.getPresentationController())
									.getSelectionHelper();
							// A null transition keeps the current default source.
							if (transition != null) {
								selectionHelper.setDefaultSource(transition
										.toTransition());
							}
							// Only request commands are passed on to the shared play manager.
							if (request) {
								SharedPlayDisplay.this.presentation
										.getSharedPlayManager().jumpToSlide(stateCode);
							}
							SharedPlayDisplay.this.presentation
									.getSlideController().playSlideAt(stateCode,
											true);
							SharedPlayDisplay.this.refreshLaserPen();
						}
					}
				} else {
					// With no wait dialog open, the same play path runs, even before the first
					// jumpToSlide.
					final boolean request2 = transitionHolder.isRequest();
					if (SharedPlayDisplay.this.presentation
							.getSlideController().isInitialized()) {
						SharedPlayDisplay.this.presentation
								.getSlideController().setListSelection(
										stateCode);
						SlideRecorder selectionHelper2 = ((EditorView) SharedPlayDisplay.this.presentation
								.getPresentationController())
								.getSelectionHelper();
						if (transition != null) {
							selectionHelper2.setDefaultSource(transition
									.toTransition());
						}
						if (request2) {
							SharedPlayDisplay.this.presentation
									.getSharedPlayManager().jumpToSlide(stateCode);
						}
						SharedPlayDisplay.this.presentation
								.getSlideController().playSlideAt(stateCode,
										true);
						SharedPlayDisplay.this.refreshLaserPen();
					}
				}
			}
		});
	}

	public final void showConnectingDialog() {
		// Requires network type 1 to be CONNECTED or CONNECTING; a null NetworkInfo leaves state
		// null, so no dialog is shown.
		final NetworkInfo networkInfo = ((ConnectivityManager) this.presentation
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(1);
		NetworkInfo.State state = null;
		if (networkInfo != null) {
			state = networkInfo.getState();
		}
		final boolean wifiAvailable = state == NetworkInfo.State.CONNECTED
				|| state == NetworkInfo.State.CONNECTING;
		if (wifiAvailable) {
			this.presentation.markAsActive();
			this.presentation.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					SharedPlayDisplay.this.loadingDialog = PresentationDialogs
							.showDismissableDialog(SharedPlayDisplay.this.presentation);
				}
			});
		}
	}

	public final void dismissConnectingDialog() {
		this.presentation.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				if (SharedPlayDisplay.this.loadingDialog != null) {
					SharedPlayDisplay.this.loadingDialog.dismiss();
				}
			}
		});
	}

	public final boolean isSuspended() {
		return this.suspended;
	}

	public final void activateLaserPen() {
		this.presentation.runOnUiThread((Runnable) new Runnable() {
			@Override
			public final void run() {
				// restoreTool runs only when the mode is already LASERPEN; deactivateLaserPen uses
				// the opposite test.
				if (SharedPlayDisplay.this.presentation
						.getPresentationController().getModeManager().getMode() == ViewMode.LASERPEN) {
					((LaserPenToggleAction) ActionRegistry.getAction(2131231743))
							.restoreTool();
				}
			}
		});
	}

	public final void deactivateLaserPen() {
		this.presentation.runOnUiThread((Runnable) new Runnable() {
			@Override
			public final void run() {
				if (SharedPlayDisplay.this.presentation
						.getPresentationController().getModeManager().getMode() != ViewMode.LASERPEN) {
					((LaserPenToggleAction) ActionRegistry.getAction(2131231743))
							.restoreTool();
				}
			}
		});
	}

	public final void clearAnnotations() {
		// Skipped while the wait dialog is showing; otherwise the main toolbar item is released if
		// it shows an overlay.
		if (!this.isDialogShowing()) {
			this.presentation.runOnUiThread((Runnable) new Runnable() {
				@Override
				public final void run() {
					final SlideCanvasController presentationController = SharedPlayDisplay.this.presentation
							.getPresentationController();
					if (presentationController.getMainToolbarItem().isShowingOverlay()) {
						presentationController.getMainToolbarItem().release();
					}
				}
			});
		}
	}

	public final void doNothing() {
		this.presentation.runOnUiThread((Runnable) new Runnable() {
			@Override
			public final void run() {
			}
		});
	}

	public final void suspend() {
		// The flag is set on the calling thread before exitPresentation is posted, so isSuspended
		// is already true when this returns.
		this.suspended = true;
		this.presentation.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				SharedPlayDisplay.this.presentation.exitPresentation();
			}
		});
	}

	public final void applyState(final FileTransferInfo fileTransferInfo) {
		boolean loadingDismissed = false;
		// totalBytes is used as the slide index, and receivedBytes as the laser pen paint color.
		final int totalBytes = fileTransferInfo.getTotalBytes();
		final int receivedBytes = fileTransferInfo.getReceivedBytes();
		PresentationViewHelper.getLaserPenView().setPaintColor(receivedBytes);
		this.followMode = fileTransferInfo.isReceiving();
		this.stateApplied = false;
		final RandomTransitionState commandSender = fileTransferInfo
				.getCommandSender();
		if (commandSender != null) {
			this.applyViewState(commandSender);
		}
		final TransitionConfig commandListener = fileTransferInfo
				.getCommandListener();
		// This dismissal runs on the calling thread, and whether it happened picks the branch
		// below.
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
			loadingDismissed = true;
		}
		// There are three outcomes. Sending shows a wait dialog, kept to one by the isShowing
		// check. A dismissed loading dialog with synced true replays the slide without forwarding.
		// Otherwise the code jumps to the slide, which also sets synced.
		if (fileTransferInfo.isSending()) {
			this.presentation.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					if (SharedPlayDisplay.this.waitDialog == null
							|| !SharedPlayDisplay.this.waitDialog
									.isShowing()) {
						SharedPlayDisplay.this.waitDialog = PresentationDialogs
								.showCancelableDialog(2131100742,
										SharedPlayDisplay.this.presentation);
					}
				}
			});
		} else if (loadingDismissed && this.synced) {
			this.presentation.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					// Fixed at false, so this replay never forwards a jump through the shared play
					// manager.
					final boolean request = false;
					if (SharedPlayDisplay.this.presentation
							.getSlideController().isInitialized()) {
						SharedPlayDisplay.this.presentation
								.getSlideController().setListSelection(
										totalBytes);
						SlideRecorder selectionHelper = ((EditorView) SharedPlayDisplay.this.presentation
								.getPresentationController())
								.getSelectionHelper();
						if (commandListener != null) {
							selectionHelper.setDefaultSource(commandListener
									.toTransition());
						}
						if (request) {
							SharedPlayDisplay.this.presentation
									.getSharedPlayManager().jumpToSlide(totalBytes);
						}
						SharedPlayDisplay.this.presentation
								.getSlideController().playSlideAt(totalBytes,
										true);
						SharedPlayDisplay.this.refreshLaserPen();
					}
				}
			});
		} else {
			this.presentation.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					SharedPlayDisplay.this.jumpToSlide(totalBytes);
				}
			});
		}
	}

	public final void applyViewState(
			final RandomTransitionState randomTransitionState) {
		this.presentation.runOnUiThread((Runnable) new Runnable() {
			@Override
			public final void run() {
				PresentationViewHelper.selectPenColor(randomTransitionState
						.getState());
				// The pen color is applied locally first; only request states are passed on
				// through sendTransitionState.
				if (randomTransitionState.isRequest()) {
					SharedPlayDisplay.this.presentation.getSharedPlayManager()
							.sendTransitionState(randomTransitionState.getState());
				}
			}
		});
	}

	public final void drawPoints(final ArrayList<PointF> list,
			final int n) {
		// The list reference is captured, not copied, and is read when the runnable runs.
		this.presentation.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				PresentationViewHelper.getLaserPenView().setTrail(list, n);
			}
		});
	}

	public final void applyPenWidth(final int width) {
		this.presentation.runOnUiThread((Runnable) new Runnable() {
			@Override
			public final void run() {
				PresentationViewHelper.formatTimeText(width);
			}
		});
	}
}
