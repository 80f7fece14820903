package cn.norvavio.moffice.service.doc.table;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Shading;

/**
 * The columns of a table or of a selection.
 * <p>
 * A Binder interface written out as the aidl tool would: Stub is the side that implements it,
 * Proxy the side that calls it in another process. Transaction n is the n-th method below,
 * counted from 1; interfaces travel as binders, Parcelable values behind a 0/1 null flag.
 */
public interface Columns extends IInterface {

    int getCount() throws RemoteException;

    Column getColumn(int index) throws RemoteException;

    Column add(boolean after) throws RemoteException;

    Columns addColumns(boolean after, int count) throws RemoteException;

    Shading getShading() throws RemoteException;

    /** The implementing side: onTransact unpacks each call into the methods of the subclass. */
    public static abstract class Stub extends Binder implements Columns {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.doc.table.Columns";
        static final int TRANSACTION_getCount = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getColumn = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_add = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_addColumns = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getShading = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; the object itself when it lives in this process; otherwise a
         * Proxy that forwards each call as a transaction.
         */
        public static Columns asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Columns) {
                return (Columns) local;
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
            case TRANSACTION_getColumn: {
                data.enforceInterface(DESCRIPTOR);
                int index = data.readInt();
                Column result = getColumn(index);
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_add: {
                data.enforceInterface(DESCRIPTOR);
                boolean after = data.readInt() != 0;
                Column result = add(after);
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_addColumns: {
                data.enforceInterface(DESCRIPTOR);
                boolean after = data.readInt() != 0;
                int count = data.readInt();
                Columns result = addColumns(after, count);
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_getShading: {
                data.enforceInterface(DESCRIPTOR);
                Shading result = getShading();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side in another process: each method is one blocking transaction. */
        private static class Proxy implements Columns {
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
            public Column getColumn(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    this.remote.transact(TRANSACTION_getColumn, data, reply, 0);
                    reply.readException();
                    return Column.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Column add(boolean after) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(after ? 1 : 0);
                    this.remote.transact(TRANSACTION_add, data, reply, 0);
                    reply.readException();
                    return Column.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Columns addColumns(boolean after, int count) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(after ? 1 : 0);
                    data.writeInt(count);
                    this.remote.transact(TRANSACTION_addColumns, data, reply, 0);
                    reply.readException();
                    return Columns.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Shading getShading() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getShading, data, reply, 0);
                    reply.readException();
                    return Shading.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
