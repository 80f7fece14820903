package cn.norvavio.moffice.service.excel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One workbook opened through the service: name, path, sheets and save as.
 * <p>
 * A Binder interface written out as the aidl tool would: Stub is the side that implements it,
 * Proxy the side that calls it in another process. Transaction n is the n-th method below,
 * counted from 1; interfaces travel as binders, Parcelable values behind a 0/1 null flag.
 */
public interface Workbook extends IInterface {

    String getName() throws RemoteException;

    String getPath() throws RemoteException;

    int getWorkSheetCount() throws RemoteException;

    Worksheet getWorksheet(int index) throws RemoteException;

    int saveAs(String outpath, String tempDir, String backupDir, int format) throws RemoteException;

    void close() throws RemoteException;

    /** The implementing side: onTransact unpacks each call into the methods of the subclass. */
    public static abstract class Stub extends Binder implements Workbook {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.excel.Workbook";
        static final int TRANSACTION_getName = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getPath = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getWorkSheetCount = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getWorksheet = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_saveAs = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; the object itself when it lives in this process; otherwise a
         * Proxy that forwards each call as a transaction.
         */
        public static Workbook asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Workbook) {
                return (Workbook) local;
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
            case TRANSACTION_getName: {
                data.enforceInterface(DESCRIPTOR);
                String result = getName();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_getPath: {
                data.enforceInterface(DESCRIPTOR);
                String result = getPath();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_getWorkSheetCount: {
                data.enforceInterface(DESCRIPTOR);
                int result = getWorkSheetCount();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_getWorksheet: {
                data.enforceInterface(DESCRIPTOR);
                int index = data.readInt();
                Worksheet result = getWorksheet(index);
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_saveAs: {
                data.enforceInterface(DESCRIPTOR);
                String outpath = data.readString();
                String tempDir = data.readString();
                String backupDir = data.readString();
                int format = data.readInt();
                int result = saveAs(outpath, tempDir, backupDir, format);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_close: {
                data.enforceInterface(DESCRIPTOR);
                close();
                reply.writeNoException();
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side in another process: each method is one blocking transaction. */
        private static class Proxy implements Workbook {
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
            public String getName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getPath, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getWorkSheetCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getWorkSheetCount, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Worksheet getWorksheet(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    this.remote.transact(TRANSACTION_getWorksheet, data, reply, 0);
                    reply.readException();
                    return Worksheet.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int saveAs(String outpath, String tempDir, String backupDir, int format) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(outpath);
                    data.writeString(tempDir);
                    data.writeString(backupDir);
                    data.writeInt(format);
                    this.remote.transact(TRANSACTION_saveAs, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void close() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_close, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
