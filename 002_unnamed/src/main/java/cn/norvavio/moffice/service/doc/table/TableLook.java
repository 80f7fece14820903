package cn.norvavio.moffice.service.doc.table;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Which parts of a table its style marks out: header row, last row, first and last column, banded rows and columns.
 * <p>
 * A Binder interface written out as the aidl tool would: Stub is the side that implements it,
 * Proxy the side that calls it in another process. Transaction n is the n-th method below,
 * counted from 1; interfaces travel as binders, Parcelable values behind a 0/1 null flag.
 */
public interface TableLook extends IInterface {

    boolean getFirstRow() throws RemoteException;

    void setFirstRow(boolean value) throws RemoteException;

    boolean getLastRow() throws RemoteException;

    void setLastRow(boolean value) throws RemoteException;

    boolean getFirstColumn() throws RemoteException;

    void setFirstColumn(boolean value) throws RemoteException;

    boolean getLastColumn() throws RemoteException;

    void setLastColumn(boolean value) throws RemoteException;

    boolean getRowBand() throws RemoteException;

    void setRowBand(boolean value) throws RemoteException;

    boolean getColumnBand() throws RemoteException;

    void setColumnBand(boolean value) throws RemoteException;

    /** The implementing side: onTransact unpacks each call into the methods of the subclass. */
    public static abstract class Stub extends Binder implements TableLook {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.doc.table.TableLook";
        static final int TRANSACTION_getFirstRow = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setFirstRow = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getLastRow = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setLastRow = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getFirstColumn = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setFirstColumn = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getLastColumn = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setLastColumn = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getRowBand = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setRowBand = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getColumnBand = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setColumnBand = IBinder.FIRST_CALL_TRANSACTION + 11;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; the object itself when it lives in this process; otherwise a
         * Proxy that forwards each call as a transaction.
         */
        public static TableLook asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof TableLook) {
                return (TableLook) local;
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
            case TRANSACTION_getFirstRow: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = getFirstRow();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_setFirstRow: {
                data.enforceInterface(DESCRIPTOR);
                boolean value = data.readInt() != 0;
                setFirstRow(value);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getLastRow: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = getLastRow();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_setLastRow: {
                data.enforceInterface(DESCRIPTOR);
                boolean value = data.readInt() != 0;
                setLastRow(value);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getFirstColumn: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = getFirstColumn();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_setFirstColumn: {
                data.enforceInterface(DESCRIPTOR);
                boolean value = data.readInt() != 0;
                setFirstColumn(value);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getLastColumn: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = getLastColumn();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_setLastColumn: {
                data.enforceInterface(DESCRIPTOR);
                boolean value = data.readInt() != 0;
                setLastColumn(value);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getRowBand: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = getRowBand();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_setRowBand: {
                data.enforceInterface(DESCRIPTOR);
                boolean value = data.readInt() != 0;
                setRowBand(value);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getColumnBand: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = getColumnBand();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_setColumnBand: {
                data.enforceInterface(DESCRIPTOR);
                boolean value = data.readInt() != 0;
                setColumnBand(value);
                reply.writeNoException();
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side in another process: each method is one blocking transaction. */
        private static class Proxy implements TableLook {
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
            public boolean getFirstRow() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getFirstRow, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setFirstRow(boolean value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(value ? 1 : 0);
                    this.remote.transact(TRANSACTION_setFirstRow, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getLastRow() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getLastRow, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLastRow(boolean value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(value ? 1 : 0);
                    this.remote.transact(TRANSACTION_setLastRow, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getFirstColumn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getFirstColumn, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setFirstColumn(boolean value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(value ? 1 : 0);
                    this.remote.transact(TRANSACTION_setFirstColumn, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getLastColumn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getLastColumn, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLastColumn(boolean value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(value ? 1 : 0);
                    this.remote.transact(TRANSACTION_setLastColumn, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getRowBand() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getRowBand, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRowBand(boolean value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(value ? 1 : 0);
                    this.remote.transact(TRANSACTION_setRowBand, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getColumnBand() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getColumnBand, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setColumnBand(boolean value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(value ? 1 : 0);
                    this.remote.transact(TRANSACTION_setColumnBand, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
