package cn.norvavio.moffice.service.doc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.print.PrintSetting;

/**
 * One writer document opened through the service: save, save as, print and its pages.
 * <p>
 * A Binder interface written out as the aidl tool would: Stub is the side that implements it,
 * Proxy the side that calls it in another process. Transaction n is the n-th method below,
 * counted from 1; interfaces travel as binders, Parcelable values behind a 0/1 null flag.
 */
public interface Document extends IInterface {

    String getName() throws RemoteException;

    String getPath() throws RemoteException;

    boolean save(boolean showDialog) throws RemoteException;

    boolean saveAs(String fileName, SaveFormat format, String password, String encType) throws RemoteException;

    boolean printOut(PrintSetting printSetting) throws RemoteException;

    void close() throws RemoteException;

    int getPageCount() throws RemoteException;

    Page getPage(int index) throws RemoteException;

    /** The implementing side: onTransact unpacks each call into the methods of the subclass. */
    public static abstract class Stub extends Binder implements Document {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.doc.Document";
        static final int TRANSACTION_getName = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getPath = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_save = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_saveAs = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_printOut = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getPageCount = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getPage = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; the object itself when it lives in this process; otherwise a
         * Proxy that forwards each call as a transaction.
         */
        public static Document asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Document) {
                return (Document) local;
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
            case TRANSACTION_save: {
                data.enforceInterface(DESCRIPTOR);
                boolean showDialog = data.readInt() != 0;
                boolean result = save(showDialog);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_saveAs: {
                data.enforceInterface(DESCRIPTOR);
                String fileName = data.readString();
                SaveFormat format = data.readInt() != 0 ? SaveFormat.CREATOR.createFromParcel(data) : null;
                String password = data.readString();
                String encType = data.readString();
                boolean result = saveAs(fileName, format, password, encType);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_printOut: {
                data.enforceInterface(DESCRIPTOR);
                PrintSetting printSetting = PrintSetting.Stub.asInterface(data.readStrongBinder());
                boolean result = printOut(printSetting);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_close: {
                data.enforceInterface(DESCRIPTOR);
                close();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getPageCount: {
                data.enforceInterface(DESCRIPTOR);
                int result = getPageCount();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_getPage: {
                data.enforceInterface(DESCRIPTOR);
                int index = data.readInt();
                Page result = getPage(index);
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side in another process: each method is one blocking transaction. */
        private static class Proxy implements Document {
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
            public boolean save(boolean showDialog) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(showDialog ? 1 : 0);
                    this.remote.transact(TRANSACTION_save, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean saveAs(String fileName, SaveFormat format, String password, String encType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fileName);
                    if (format != null) {
                        data.writeInt(1);
                        format.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(password);
                    data.writeString(encType);
                    this.remote.transact(TRANSACTION_saveAs, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean printOut(PrintSetting printSetting) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(printSetting != null ? printSetting.asBinder() : null);
                    this.remote.transact(TRANSACTION_printOut, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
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

            @Override
            public int getPageCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getPageCount, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Page getPage(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    this.remote.transact(TRANSACTION_getPage, data, reply, 0);
                    reply.readException();
                    return Page.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
