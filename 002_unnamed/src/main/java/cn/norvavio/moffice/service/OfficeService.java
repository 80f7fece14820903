package cn.norvavio.moffice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Document;
import cn.norvavio.moffice.service.doc.Documents;
import cn.norvavio.moffice.service.excel.Workbook;
import cn.norvavio.moffice.service.excel.Workbooks;

/**
 * The automation service other applications bind to (MOfficeService answers): it opens documents and workbooks and hands out their collections.
 * <p>
 * A Binder interface written out as the aidl tool would: Stub is the side that implements it,
 * Proxy the side that calls it in another process. Transaction n is the n-th method below,
 * counted from 1; interfaces travel as binders, Parcelable values behind a 0/1 null flag.
 */
public interface OfficeService extends IInterface {

    Document openDocment(String path, String password) throws RemoteException;

    Workbook openWorkbook(String path, String password) throws RemoteException;

    Documents getDocments() throws RemoteException;

    Workbooks getWorkbooks() throws RemoteException;

    /** The implementing side: onTransact unpacks each call into the methods of the subclass. */
    public static abstract class Stub extends Binder implements OfficeService {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.OfficeService";
        static final int TRANSACTION_openDocment = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_openWorkbook = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getDocments = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getWorkbooks = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; the object itself when it lives in this process; otherwise a
         * Proxy that forwards each call as a transaction.
         */
        public static OfficeService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OfficeService) {
                return (OfficeService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_openDocment: {
                data.enforceInterface(DESCRIPTOR);
                String path = data.readString();
                String password = data.readString();
                Document result = openDocment(path, password);
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_openWorkbook: {
                data.enforceInterface(DESCRIPTOR);
                String path = data.readString();
                String password = data.readString();
                Workbook result = openWorkbook(path, password);
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_getDocments: {
                data.enforceInterface(DESCRIPTOR);
                Documents result = getDocments();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_getWorkbooks: {
                data.enforceInterface(DESCRIPTOR);
                Workbooks result = getWorkbooks();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side in another process: each method is one blocking transaction. */
        private static class Proxy implements OfficeService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public Document openDocment(String path, String password) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    data.writeString(password);
                    this.remote.transact(TRANSACTION_openDocment, data, reply, 0);
                    reply.readException();
                    return Document.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Workbook openWorkbook(String path, String password) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    data.writeString(password);
                    this.remote.transact(TRANSACTION_openWorkbook, data, reply, 0);
                    reply.readException();
                    return Workbook.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Documents getDocments() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getDocments, data, reply, 0);
                    reply.readException();
                    return Documents.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Workbooks getWorkbooks() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getWorkbooks, data, reply, 0);
                    reply.readException();
                    return Workbooks.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
