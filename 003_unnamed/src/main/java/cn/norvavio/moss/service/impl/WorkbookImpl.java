/*
 * Exposes one opened Workbook2 through the Workbook binder interface, together with the OfficeApp2
 * whose engine closes it. close hands the book to that engine, and saveAs writes the book to a new
 * path in the requested format.
 */
package cn.norvavio.moss.service.impl;

import android.os.RemoteException;
import android.util.Log;

import cn.norvavio.moffice.service.excel.Workbook;
import cn.norvavio.moffice.service.excel.Worksheet;

import java.io.IOException;

import unnamed.OfficeApp2;
import unnamed.Workbook2;

public class WorkbookImpl extends Workbook.Stub {

	private Workbook2 book = null;
	private OfficeApp2 app;

	public WorkbookImpl(Workbook2 book, OfficeApp2 app) {
		this.book = book;
		this.app = app;
	}

	@Override
	public void close() throws RemoteException {
		// Closing goes through the app's engine with this book as the argument, rather than
		// through the book itself.
		app.getEngine().closeBook(book);
	}

	@Override
	public String getName() throws RemoteException {
		return null;
	}

	@Override
	public String getPath() throws RemoteException {
		return null;
	}

	@Override
	public int getWorkSheetCount() throws RemoteException {
		return 0;
	}

	@Override
	public Worksheet getWorksheet(int index) throws RemoteException {
		return null;
	}

	@Override
	public int saveAs(String outpath, String tempDir, String backupDir,
			int format) throws RemoteException {
		try {
			if (book != null) {
				Log.e("WorkbookImp", "not null");
				// The book is marked dirty before every save, whatever its edit state; tempDir and
				// backupDir only reach the log.
				book.setDirty(true);
				Log.e("WorkbookImp", "outpath:" + outpath + " tempDir:"
						+ tempDir + " backupDir:" + backupDir + " suffix:"
						+ format);
				book.saveAs(outpath, format);
				Log.e("WorkbookImp", "not null 2");
			}
			// 0 also comes back when there is no book. Only an IOException from saveAs yields -1;
			// any other exception propagates.
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static void main(String[] args) {
	}
}
