/*
 * Reacts to the stages of loading a workbook and builds the spreadsheet UI around it. onOpened
 * creates the toolbar and sheet tabs and moves off an unsupported active sheet. onClosed binds the
 * workbook to the grid, search, cell popup and other controllers. onFinished returns the toolbar
 * to normal and may save a thumbnail. onError shows a dialog or message and leaves the
 * spreadsheet. Dialogs and view updates are mostly posted through UiDispatcher, while getName
 * shows a password dialog and blocks its own thread until the user answers. pendingRefresh,
 * password and the static SpreadsheetGlobals are state shared across these methods and threads.
 */
package cn.norvavio.moffice.spreadsheet;

import cn.norvavio.moffice.R;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.spreadsheet.ui.common.DialogHelper;

import unnamed.AppConfig;
import unnamed.CellOperationManager;
import unnamed.CellSelectInputController;
import unnamed.CellValueUpdater;
import unnamed.ChangeListener2;
import unnamed.ChartShape;
import unnamed.CoverPreviewManager;
import unnamed.CoverViewManager;
import unnamed.FileLoadCallback;
import unnamed.FilterPopup;
import unnamed.Editor;
import unnamed.HyperlinkHandler;
import unnamed.PasswordDialogs;
import unnamed.PasswordHolder;
import unnamed.ReaderRuntimeException;
import unnamed.SearchDialogController;
import unnamed.SearchReplaceController;
import unnamed.SheetTabsPresenter;
import unnamed.TypefaceBarController;
import unnamed.WriterRuntimeException;
import unnamed.Workbook2;

public final class SpreadsheetLoadCallback implements FileLoadCallback {
	
    private final Spreadsheet spreadsheet;
	/**
	 * Stays false until onFinished sets it. The onStop listener added in onClosed refreshes the
	 * toolbar only once this is true, so batches that stop before loading finishes cause no
	 * refresh.
	 */
	private boolean pendingRefresh = false;
	/**
	 * Monitor shared by getName, which waits on it, and the dialog's onPasswordEntered, which
	 * notifies it.
	 */
	final Object passwordLock = new Object();
	/**
	 * Written by the dialog callback on the UI thread just before the notify, then returned by
	 * getName on the thread that waited.
	 */
	String password = "";

	public SpreadsheetLoadCallback(final Spreadsheet spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	@Override
	public final void onError (final Throwable e) {
		// Three kinds of failure are handled. A ReaderRuntimeException shows the decrypt-error
		// dialog, a WriterRuntimeException a plain dialog, and anything else a message followed by
		// a delayed exit.
		if (e instanceof ReaderRuntimeException) {
			SpreadsheetTracker.trackEvent("et_open_failed_DecryptionNotMatch");
			UiDispatcher.post(new Runnable() {
				@Override
				public final void run () {
					// Dismissing this dialog opens the file again, which asks for the password
					// anew; a failure with no password asked leaves the spreadsheet.
					PasswordDialogs.showDecryptErrorDialog(SpreadsheetToolbarManager.gridSurfaceView.getContext(), new PasswordDialogs.DecryptListener() {
						@Override
						public final void onPasswordEntered (final String password) { }

						@Override
						public final void onDismissed () {
							// passwordVerified is set only at the end of getName, so it tells
							// whether a password was entered earlier. The flag is static and is
							// not cleared here.
							if (SpreadsheetGlobals.passwordVerified) {
								spreadsheet.reopen();
							} else {
								SpreadsheetToolbarManager.getInstance().exitSpreadsheet();
							}
						}

						@Override
						public final String getFilePath () {
							return SpreadsheetGlobals.filePath;
						}
					}).show();
					spreadsheet.setRestoreMode(true);
				}
			});
		}	
		else if (e instanceof WriterRuntimeException) {
			UiDispatcher.post(new Runnable() {
				@Override
				public final void run () {
					DialogHelper.createDialog(SpreadsheetToolbarManager.gridSurfaceView.getContext(),
						new DialogHelper.DialogCancelListener() {
							@Override
							public final void onDialogCancel () { SpreadsheetToolbarManager.getInstance().exitSpreadsheet(); }
							@Override
							public final boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event) {
								// Every key event the dialog passes to this method ends the
								// spreadsheet, and false is returned for it.
								SpreadsheetToolbarManager.getInstance().exitSpreadsheet();
								return false;
							}
						}
					).show();
					spreadsheet.setRestoreMode(true);
					SpreadsheetTracker.trackEvent("et_open_failed_DecryptionNotSupported");
				}
			});
		}
		else {
			// Files opened from mail get their own message and event. Both paths also send
			// et_loadDocumentError.
			if (SpreadsheetGlobals.openSource.equals(SpreadsheetGlobals.OpenSource.Mail)) {
				UiDispatcher.postPair(R.string.Spreadsheet_OpenFileFromEmailErr, 1);
				SpreadsheetTracker.trackEvent("et_open_failed_loadDocumentErrorFromMail");
			} else {
				UiDispatcher.postPair(R.string.Spreadsheet_OpenFileErr, 1);
				SpreadsheetTracker.trackEvent("et_open_failed_loadDocumentError");
			}
			SpreadsheetTracker.trackEvent("et_loadDocumentError");
			// The exit is posted 3000 ms after the message, the same delay used by the failure
			// paths in onOpened.
			UiDispatcher.postDelayed(new Runnable() {
				@Override
				public final void run() {
					SpreadsheetToolbarManager.getInstance().exitSpreadsheet();
				}
			}, 3000);
		}
	}

	@Override
	public final void onOpened (final Workbook2 workbook) {
		// The toolbar and tab presenter are created before the sheet check, so they exist even on
		// the path that exits.
		SheetToolbarController.create(workbook);
		SheetTabsPresenter.init(workbook, SpreadsheetToolbarManager.evolutionTabs);
		boolean b = true;
		// Selection mode 0 counts as supported. If the active sheet is not, the first sheet with
		// mode 0 becomes active; e.g. modes [1, 1, 0] with sheet 0 active make sheet 2 active. If
		// no sheet has mode 0, b stays true.
		if (workbook.getSheet(workbook.getActiveIndex()).getSelectionMode() != 0) {
			for (int i = 0; i < workbook.getSheetCount(); i++) {
				if (workbook.getSheet(i).getSelectionMode() == 0) {
					UiDispatcher.postPair(R.string.Spreadsheet_Sheet_Unsupport, 1);
					workbook.setActiveIndex(i);
					b = false;
					break;
				}
			}
			if (b) {
				SpreadsheetTracker.trackEvent("et_open_allSheetNotSupport");
				UiDispatcher.postPair(R.string.Spreadsheet_OpenFileErr, 1);
				UiDispatcher.postDelayed(new Runnable() {
					@Override
					public final void run() {
						SpreadsheetToolbarManager.getInstance().exitSpreadsheet();
					}
				}, 3000);
				// Returning here skips the tab reload below, so no tabs are shown before the exit.
				return;
			}
		}
		UiDispatcher.post(new Runnable() {
			@Override
			public final void run() {
				SheetTabsPresenter.getInstance().reloadTabs();
				// Zero tabs after the reload is treated as a failed open and leads to the same
				// delayed exit.
				if (SpreadsheetToolbarManager.evolutionTabs.getTabCount() == 0) {
					UiDispatcher.postPair(R.string.Spreadsheet_OpenFileErr, 1);
					UiDispatcher.postDelayed(new Runnable() {
						@Override
						public final void run() {
							SpreadsheetToolbarManager.getInstance().exitSpreadsheet();
						}
					}, 3000);
				} else {
					SpreadsheetToolbarManager.evolutionTabs.show();
				}
			}
		});
	}

	@Override
	public final void onFinished(final Workbook2 workbook) {
		// Set at once, before the toolbar update is posted.
		pendingRefresh = true;
		UiDispatcher.post(new Runnable() {
			@Override
			public final void run() {
				SheetToolbarController.updateMode(SheetToolbarController.SheetMode.normal);
				SheetToolbarController.refresh();
				// Posted from inside the first task, so it runs only after the toolbar has been
				// switched to normal and refreshed.
				UiDispatcher.post(new Runnable() {
					@Override
					public final void run() {
						// Exit mode and its file path are recorded only for files that are not new
						// and whose view state has no password. workbook is null-checked only
						// here.
						if (workbook != null && !workbook.getViewState().hasPassword() && !SpreadsheetGlobals.openSource.equals(SpreadsheetGlobals.OpenSource.NewFile)) {
							OfficeApp.getInstance().setExitMode(true);
							OfficeApp.getInstance().setExitModeFilePath(SpreadsheetGlobals.filePath);
						}
						// A thumbnail is saved only for a document the app does not report as
						// available and that is not new. An OutOfMemoryError is caught with a gc
						// request and any other exception is printed, so neither stops the task.
						if (!OfficeApp.getInstance().isDocumentAvailable(SpreadsheetGlobals.filePath, AppConfig.AppId.appID_spreadsheet) && !SpreadsheetGlobals.openSource.equals(SpreadsheetGlobals.OpenSource.NewFile)) {
							try {
								spreadsheet.saveThumbnail();
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
								System.gc();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		});
    }

	@Override
	public final void onClosed (final Workbook2 workbook) {
		// The listener keeps the UI in step with workbook batches. onStart rebinds the tabs, grid
		// and sheet listeners, onStop may refresh the toolbar, and onRefresh updates hyperlink
		// labels on every sheet.
		workbook.addListener(new ChangeListener2() {
			@Override
			public final void onStart() {
				UiDispatcher.post(new Runnable() {
					@Override
					public final void run() {
						SheetTabsPresenter.getInstance().reloadTabs();
						SpreadsheetToolbarManager.evolutionTabs.refreshTabs();
						SpreadsheetToolbarManager.gridSurfaceView.setSheet(workbook.getActiveIndex(), workbook);
						// These three listeners go on whichever sheet is active when onStart runs.
						workbook.getSheet(workbook.getActiveIndex()).addListener(SpreadsheetToolbarManager.backBoardView);
						workbook.getSheet(workbook.getActiveIndex()).addListener(SheetToolbarController.getInstance());
						workbook.getSheet(workbook.getActiveIndex()).addListener(SpreadsheetToolbarManager.cellPopup);
						SpreadsheetToolbarManager.backBoardView.onBatchFinish();
						SheetToolbarController.refresh();
						// Unless the manager's mode is 1, the toolbar returns to normal mode.
						if (SpreadsheetToolbarManager.getInstance().getMode() != 1)
							SheetToolbarController.getInstance().setMode(SheetToolbarController.SheetMode.normal);
					}
				});
			}

			@Override
			public final void onStop() {
				UiDispatcher.post(new Runnable() {
					@Override
					public final void run() {
						// Mode 2 suppresses the refresh, as does a load that has not yet finished.
						if (SpreadsheetToolbarManager.getInstance().getMode() != 2) {
							if (pendingRefresh) {
								SheetToolbarController.refresh();
							}
						}
					}
				});
			}

			@Override
			public final void onClear() { }

			@Override
			public final void onRefresh() {
				for (int i = 0, count = workbook.getSheetCount(); i < count; i++) {
					workbook.getSheet(i).getHyperlinkMap().refreshLabels();
				}
			}
		});

		// Done synchronously, before any of the posted UI steps.
		workbook.getSheet(workbook.getActiveIndex()).addListener(SpreadsheetToolbarManager.backBoardView);
		SpreadsheetToolbarManager.cellPopup.setCallback(new CellValueUpdater(workbook));
		SpreadsheetToolbarManager.searchPanel.setViewListener(new SearchReplaceController(workbook));
		new SearchDialogController(workbook, SpreadsheetToolbarManager.searchView2, SpreadsheetToolbarManager.findToolView,
				SpreadsheetToolbarManager.replaceOperationBar, SpreadsheetToolbarManager.searchCloseButton, SpreadsheetToolbarManager.gridSurfaceView);
		CoverViewManager.init(workbook);
		CoverPreviewManager.install(workbook);
		CellSelectInputController.init();
		// getInstance is read right after init, so init must come first. Likewise,
		// TypefaceBarController.install precedes the typeface bar's getInstance call.
		SpreadsheetToolbarManager.cellSelectView.setCellSelectListener(CellSelectInputController.getInstance());
		TypefaceBarController.install(spreadsheet, workbook);
		PasswordHolder.create(workbook);
		HyperlinkHandler.init(workbook);
		SpreadsheetToolbarManager.typefaceBar.setListener(TypefaceBarController.getInstance());
		// The loaded view and the hidden progress bar come in one task, while grid setup and the
		// rest follow in a separate posted task.
		UiDispatcher.post(new Runnable() {
			@Override
			public final void run() {
				spreadsheet.showLoadedView();
				spreadsheet.hideProgressBar();
			}
		});
		UiDispatcher.post(new Runnable() {
			@Override
			public final void run() {

				SpreadsheetToolbarManager.gridSurfaceView.setSheet(workbook.getActiveIndex(), workbook);
				FilterPopup.init(SpreadsheetToolbarManager.gridSurfaceView.getContext(), workbook);
				workbook.setActiveIndex(workbook.getActiveIndex());

				if (!SpreadsheetGlobals.openSource.equals(SpreadsheetGlobals.OpenSource.NewFile))
					OfficeApp.getInstance().addRecentFileAndSave(SpreadsheetGlobals.filePath);

				SpreadsheetToolbarManager.expandButton.setEnabled(true);
				SpreadsheetToolbarManager.collapseButton.setEnabled(true);
				SpreadsheetToolbarManager.evolutionTabs.updateTabDisplay();
				CellOperationManager.create(workbook, SpreadsheetToolbarManager.gridSurfaceView, SpreadsheetToolbarManager.cellOperationBar);
				// The button adds a sheet and activates index count − 1, the last one; e.g. 3
				// sheets before the click give 4 and index 3.
				SpreadsheetToolbarManager.evolutionTabs.tabsHost.setAddBtnListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						workbook.addSheet();
						SheetTabsPresenter.getInstance().activateSheet(workbook.getSheetCount() - 1);
						SpreadsheetToolbarManager.evolutionTabs.setAuto(false);
						SpreadsheetTracker.trackEvent("et_addSheet");
					}
				});
				// Both the expanded state and the main toolbar's visibility follow
				// isPopEditToolbar.
				SpreadsheetToolbarManager.setToolbarExpanded(OfficeApp.getInstance().isPopEditToolbar());
				SpreadsheetToolbarManager.mainToolbar.setVisibility(OfficeApp.getInstance().isPopEditToolbar() ? View.VISIBLE : View.GONE);
				SpreadsheetTracker.trackEvent("et_open_fileType_" + workbook.getFileFormat());

				int sheetCount = workbook.getSheetCount();
				boolean hasFrozon = false;
				boolean hasFilter = false;
				boolean hasChart = false;
				Editor hyperlinks = null;
				// One pass over all sheets sets three flags. Each event tracked below fires at
				// most once per open, however many sheets match.
				for (int i = 0; i < sheetCount; i++) {
					hyperlinks = workbook.getSheet(i).getHyperlinkMap();
					if(workbook.getSheet(i).getEditor().hasFilter()) {
						hasFilter = true;
					}

					if(workbook.getSheet(i).hasActiveFreeze()) {
						hasFrozon = true;
					}

					// Items of the sheet's hyperlink map that are ChartShape instances mark the
					// workbook as having a chart.
					for(int j = 0; j < hyperlinks.getCount(); j++) {
						if(hyperlinks.getItemAt(j) instanceof ChartShape) {
							hasChart = true;
						}
					}
				}

				if(hasChart) {
					SpreadsheetTracker.trackEvent("et_has_chart");
				}

				if (hasFilter) {
					SpreadsheetTracker.trackEvent("et_open_hasFilter");
				}

				if (hasFrozon) {
					SpreadsheetTracker.trackEvent("et_open_hasFrozen");
				}
			}
		});
	}

	@Override
	public final String getName() {
		// The dialog is built and shown on the UI dispatcher, while the calling thread goes on to
		// the wait below.
		UiDispatcher.post(new Runnable() {
			@Override
			public final void run() {
				PasswordDialogs.DecryptListener listener = new PasswordDialogs.DecryptListener() {
					@Override
					public final void onPasswordEntered(String password) {
						SpreadsheetLoadCallback.this.password = password;
						synchronized (passwordLock) {
							passwordLock.notifyAll();
						}
					}
					@Override
					public final void onDismissed() {
						// Dismissing the dialog leaves the spreadsheet instead of supplying a
						// password.
						SpreadsheetToolbarManager.getInstance().exitSpreadsheet();
					}
					@Override
					public final String getFilePath() {
						return SpreadsheetGlobals.filePath;
					}
				};
				PasswordDialogs.showDecryptDialog(SpreadsheetToolbarManager.gridSurfaceView.getContext(), listener).show();
				spreadsheet.setRestoreMode(true);
				SpreadsheetTracker.trackEvent("et_open_decryptPassword");
			}
		});
		// Blocks the loading thread until the dialog hands over the password.
		try {
			synchronized (passwordLock) {
				passwordLock.wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// After waking, restore mode is turned off and passwordVerified is set; onError reads that
		// flag to decide between reopening and exiting.
		spreadsheet.setRestoreMode(false);
		SpreadsheetGlobals.passwordVerified = true;
		return password;
	}
}
