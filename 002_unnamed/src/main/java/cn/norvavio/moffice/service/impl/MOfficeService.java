/*
 * Exposes an office binder that opens documents and workbooks through implementations built by
 * reflection on first use. A client binds, then calls openDocment or openWorkbook, and each call
 * hands off to the Documents or Workbooks object cached inside the stub. Creation finds the class
 * by name, looks up its public constructor taking a Context, and passes the application context. A
 * failure is printed and leaves the cached field null, so the getter returns null and the next
 * call tries again.
 */
package cn.norvavio.moffice.service.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import cn.norvavio.moffice.service.OfficeService;
import cn.norvavio.moffice.service.doc.Document;
import cn.norvavio.moffice.service.doc.Documents;
import cn.norvavio.moffice.service.excel.Workbook;
import cn.norvavio.moffice.service.excel.Workbooks;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import unnamed.Platform;

public class MOfficeService extends Service {

	/**
	 * One stub instance serves every bind; its two fields cache the created implementations for
	 * the service's lifetime.
	 */
	private final OfficeService.Stub officeBinder = new OfficeService.Stub() {

		Workbooks workbooks;

		Documents documents;

		@Override
		public final Document openDocment(String path, String password)
				throws RemoteException {
			// Returns null instead of throwing when no Documents implementation could be built;
			// otherwise the result is that object's open with the same path and password.
			Documents docs = getDocments();
			return docs != null ? docs.open(path, password) : null;
		}

		@Override
		public final Workbook openWorkbook(String path, String password)
				throws RemoteException {
			Workbooks wbs = getWorkbooks();
			return wbs != null ? wbs.open(path, password) : null;
		}

		@Override
		public final synchronized Workbooks getWorkbooks() throws RemoteException {
			if (workbooks == null) {
				Class<?> clazz = null;
				try {
					// Resolved through the platform's loader rather than this class's own loader.
					clazz = Platform.getInstance()
							.getLoader()
							.loadClass("cn.norvavio.moss.service.impl.WorkbooksImpl");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (ExceptionInInitializerError e) {
					e.printStackTrace();
				} catch (LinkageError e) {
					e.printStackTrace();
				}
				if (clazz != null) {
					Constructor<?> constructor = null;
					try {
						// Only a public constructor with exactly one Context parameter is
						// accepted; without one the lookup fails and null is returned.
						constructor = clazz
								.getConstructor(new Class[] { Context.class });
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					}
					if (constructor != null) {
						Object instance = null;
						try {
							instance = constructor
									.newInstance(new Object[] { getApplicationContext() });
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						} catch (ExceptionInInitializerError e) {
							e.printStackTrace();
						}
						// Stored only when construction succeeded, so a failed attempt stays
						// retryable.
						if (instance != null)
							workbooks = (Workbooks) instance;
					}
				}

			}// end if
			return workbooks;
		}// end getWorkbooks

		@Override
		public final synchronized Documents getDocments() throws RemoteException {
			if (documents == null) {
				Class<?> clazz = null;
				try {
					// Resolved with Class.forName from this class's own loader, not the platform
					// loader used for workbooks. DocumentsImpl is the writer's Documents (built
					// with a Context, like WorkbooksImpl).
					clazz = Class.forName("unnamed.DocumentsImpl");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				if (clazz != null) {
					Constructor<?> constructor = null;
					try {
						constructor = clazz
								.getConstructor(new Class[] { Context.class });
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					}
					if (constructor != null) {
						Object instance = null;
						try {
							instance = constructor
									.newInstance(new Object[] { getApplicationContext() });
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
						if (instance != null)
							documents = (Documents) instance;
					}
				}
			}
			return documents;
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind receives the same binder, whatever the intent.
		return officeBinder;
	}

}
