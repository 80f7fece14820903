/*
 * Opens spreadsheet files for binder clients and returns each one as a WorkbookImpl. open fetches
 * the office app, attaches the stored Context and asks the app's engine to open the path. The app
 * is kept in a field so that close can later close every book and shut the app down. close
 * therefore does nothing until open has run at least once.
 */
package cn.norvavio.moss.service.impl;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import cn.norvavio.moffice.service.excel.Workbook;
import cn.norvavio.moffice.service.excel.Workbooks;

import java.io.IOException;

import unnamed.DefaultOfficeApp;
import unnamed.EditableSource;
import unnamed.OfficeApp2;
import unnamed.Workbook2;

public class WorkbooksImpl extends Workbooks.Stub {
	Context context;
	OfficeApp2 app;

	public WorkbooksImpl(Context context) {
		this.context = context;
	}

	@Override
	public void add(Workbook workbook) throws RemoteException {
	}

	@Override
	public void close() throws RemoteException {
		// Both checks are needed because app stays null until open has been called, and the engine
		// may also be absent.
		if (app != null && app.getEngine() != null) {
			app.getEngine().closeAll();
			app.shutdown();
		}
	}

	@Override
	public int getCount() throws RemoteException {

		return 0;
	}

	@Override
	public Workbook getWorkbook(int index) throws RemoteException {

		return null;
	}

	@Override
	public Workbook open(final String path, String password) throws RemoteException {
		WorkbookImpl workbookImpl = null;
		app = DefaultOfficeApp.getInstance();
		if (app != null) {
			app.attachContext(context);
			Workbook2 book;
			try {
				// The EditableSource passed here ignores every callback, and its getText answers
				// with a fixed string.
				book = app.getEngine().openFile(path, new EditableSource() {

					@Override
					public void setValue(Workbook2 workbook) {

					}

					@Override
					public String getText() {
						return "000000000000000000";
					}

					@Override
					public void begin() {

					}

					@Override
					public void end() {

					}
				});
			} catch (IOException e) {
				e.printStackTrace();
				// Any exception from openFile ends the call with null, so a client sees a failed
				// open as a null Workbook.
				return workbookImpl;
			} catch (Exception e) {
				e.printStackTrace();
				return workbookImpl;
			}
			System.out.println("book:" + book);
			Log.e("WorkbooksImp", book.toString());
			workbookImpl = new WorkbookImpl(book, app);
		}
		// The result is also null when no app instance is available.
		return workbookImpl;
	}
}
