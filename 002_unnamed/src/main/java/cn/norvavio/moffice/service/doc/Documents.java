package cn.norvavio.moffice.service.doc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The documents opened through the service; indexes run from 1.
 * <p>
 * A Binder interface written out as the aidl tool would: Stub is the side that implements it,
 * Proxy the side that calls it in another process. Transaction n is the n-th method below,
 * counted from 1; interfaces travel as binders, Parcelable values behind a 0/1 null flag.
 */
public interface Documents extends IInterface {

    int getCount() throws RemoteException;

    Document getDocument(int index) throws RemoteException;

    Document open(String fileName, String password) throws RemoteException;

    void add(Document doc) throws RemoteException;

    void close() throws RemoteException;

    /** The implementing side: onTransact unpacks each call into the methods of the subclass. */
    public static abstract class Stub extends Binder implements Documents {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.doc.Documents";
        static final int TRANSACTION_getCount = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getDocument = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_add = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; the object itself when it lives in this process; otherwise a
         * Proxy that forwards each call as a transaction.
         */
        public static Documents asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Documents) {
                return (Documents) local;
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
            case TRANSACTION_getCount: {
                data.enforceInterface(DESCRIPTOR);
                int result = getCount();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_getDocument: {
                data.enforceInterface(DESCRIPTOR);
                int index = data.readInt();
                Document result = getDocument(index);
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_open: {
                data.enforceInterface(DESCRIPTOR);
                String fileName = data.readString();
                String password = data.readString();
                Document result = open(fileName, password);
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_add: {
                data.enforceInterface(DESCRIPTOR);
                Document doc = Document.Stub.asInterface(data.readStrongBinder());
                add(doc);
                reply.writeNoException();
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
        private static class Proxy implements Documents {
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
            public int getCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getCount, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Document getDocument(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    this.remote.transact(TRANSACTION_getDocument, data, reply, 0);
                    reply.readException();
                    return Document.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Document open(String fileName, String password) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fileName);
                    data.writeString(password);
                    this.remote.transact(TRANSACTION_open, data, reply, 0);
                    reply.readException();
                    return Document.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void add(Document doc) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(doc != null ? doc.asBinder() : null);
                    this.remote.transact(TRANSACTION_add, data, reply, 0);
                    reply.readException();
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
