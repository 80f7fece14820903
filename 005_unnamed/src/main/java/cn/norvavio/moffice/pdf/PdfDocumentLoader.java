/*
 * Opens a PDF file on a background thread and hands the parsed document to the reader, posting all
 * UI work through a handler on the constructing thread. Opening starts from onOptionsSelected with
 * no password. A password failure shows a decrypt dialog the first time and an error dialog
 * afterwards, and each password entered restarts the load. An I/O failure shows a toast and
 * finishes the reader one second later; success or finishing calls dispose, which drops the reader
 * and options.
 */
package cn.norvavio.moffice.pdf;

import android.os.Handler;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

import unnamed.Callback;
import unnamed.DataBuffer;
import unnamed.PasswordDialogs;
import unnamed.PdfCharTypes;
import unnamed.PdfPassword;
import unnamed.PdfPasswordException;

public final class PdfDocumentLoader implements PasswordDialogs.DecryptListener {

	PDFReader reader;
	private String filename;
	private Callback options;
	/**
	 * Counts password prompts shown; once it is above 0, password failures show the error dialog
	 * and a successful open passes true to setBitmapFromCache.
	 */
	int retryCount = 0;
	private Handler handler = new Handler();

	public PdfDocumentLoader(PDFReader reader, String filename) {
		this.reader = reader;
		this.filename = filename;
	}

	private void reportOpenFailure() {
		handler.post(new Runnable() {
			@Override
			public final void run() {
				reader.resetProgress();
			}
		});
	}

	private void showOpenError() {
		handler.post(new Runnable() {
			@Override
			public final void run() {
				// The message shown depends on OfficeApp.hasAttachmentFlag for the reader.
				if (OfficeApp.hasAttachmentFlag(reader))
					Toast.makeText(reader, R.string.pdf_open_attachment_file,
							Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(reader, R.string.pdf_open_failure, Toast.LENGTH_SHORT)
							.show();
			}
		});
		// Delayed one second so the toast appears before the reader is finished and this loader
		// releases its references.
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				reader.saveStateAndFinish();
				dispose();
			}
		}, 1000L);
	}

	private void loadDocumentAsync(final String password) {
		(new Thread(new Runnable() {
			@Override
			public final void run() {
				handler.post(new Runnable() {
					@Override
					public final void run() {
						reader.showProgress(5000);
					}
				});
				DataBuffer pdfsource;
				PdfCharTypes document;
				boolean passwordNeeded;
				RandomAccessFile randomaccessfile = null;
				try {
					File file = new File(filename);
					// The whole file, from offset 0 to its size, is memory-mapped read-only and
					// wrapped for the parser.
					randomaccessfile = new RandomAccessFile(file, "r");
					FileChannel filechannel = randomaccessfile.getChannel();
					pdfsource = DataBuffer.wrap(filechannel.map(
							FileChannel.MapMode.READ_ONLY, 0L,
							filechannel.size()));
					PdfPassword pdfpassword = null;
					// A null password means opening without one, as on the first attempt.
					if (password != null)
						pdfpassword = new PdfPassword(password);
					document = new PdfCharTypes(pdfsource, pdfpassword,
							options);
					passwordNeeded = false;
				} catch (PdfPasswordException e) {
					reportOpenFailure();
					// retryCount is only incremented here, so the first failure prompts for a
					// password and every later one shows the error dialog.
					if (retryCount > 0)
						handler.post(new Runnable() {
							@Override
							public final void run() {
								PasswordDialogs.showDecryptErrorDialog(reader,
										PdfDocumentLoader.this).show();
							}
						});
					else {
						retryCount++;
						handler.post(new Runnable() {
							@Override
							public final void run() {
								PasswordDialogs.showDecryptDialog(reader,
										PdfDocumentLoader.this).show();
							}
						});
					}
					passwordNeeded = true;
					document = null;
				} catch (IOException ioexception) {
					reportOpenFailure();
					showOpenError();
					document = null;
					passwordNeeded = false;
				} finally {
					// The mapped buffer stays valid after the file is closed.
					if (randomaccessfile != null)
						try {
							randomaccessfile.close();
						} catch (IOException ignored) {
						}
				}
				// Both exception branches set document to null, so only a successful parse reaches
				// the reader.
				if (!passwordNeeded && document != null) {
					final PdfCharTypes loaded = document;
					handler.post(new Runnable() {
						@Override
						public final void run() {
							reader.setBitmapFromCache(retryCount > 0);
							reader.openDocument(loaded);
							dispose();
						}
					});
				}
			}
		})).start();
	}

	public final boolean checkFileExists() {
		// A null or missing path takes the same error path as a failed open, so the reader
		// finishes after one second.
		if (filename != null && (new File(filename)).exists())
			return true;
		showOpenError();
		return false;
	}

	public final void onOptionsSelected(Callback pdfopenoptions) {
		options = pdfopenoptions;
		loadDocumentAsync(null);
	}

	public final void onPasswordEntered(String password) {
		loadDocumentAsync(password);
	}

	public final void dispose() {
		reader = null;
		options = null;
	}

	/**
	 * Dismissing the password dialog ends the session: the thumbnail and state are saved and the
	 * reader is finished.
	 */
	public final void onDismissed() {
		reader.setBitmapFromCache(true);
		reader.saveThumbnail();
		reader.saveStateAndFinish();
		dispose();
	}

	public final String getFilePath() {
		return filename;
	}

}
