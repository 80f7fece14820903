package cn.norvavio.moffice.service.doc.table;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Shading;

/**
 * One table row: its cells, height and neighbours.
 * <p>
 * A Binder interface written out as the aidl tool would: Stub is the side that implements it,
 * Proxy the side that calls it in another process. Transaction n is the n-th method below,
 * counted from 1; interfaces travel as binders, Parcelable values behind a 0/1 null flag.
 */
public interface Row extends IInterface {

    Table getTable() throws RemoteException;

    Cells getCells() throws RemoteException;

    Shading getShading() throws RemoteException;

    float getHeight() throws RemoteException;

    void setHeight(float height) throws RemoteException;

    boolean beginAdjustHeight() throws RemoteException;

    float adjustHeight(float height) throws RemoteException;

    boolean endAdjustHeight() throws RemoteException;

    Row insertRow(boolean insertBefore) throws RemoteException;

    Rows insertRows(boolean insertBefore, int count) throws RemoteException;

    Row next() throws RemoteException;

    Row previous() throws RemoteException;

    void select() throws RemoteException;

    void delete() throws RemoteException;

    /** The implementing side: onTransact unpacks each call into the methods of the subclass. */
    public static abstract class Stub extends Binder implements Row {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.doc.table.Row";
        static final int TRANSACTION_getTable = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getCells = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getShading = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getHeight = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setHeight = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_beginAdjustHeight = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_adjustHeight = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_endAdjustHeight = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_insertRow = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_insertRows = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_next = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_previous = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_select = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_delete = IBinder.FIRST_CALL_TRANSACTION + 13;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; the object itself when it lives in this process; otherwise a
         * Proxy that forwards each call as a transaction.
         */
        public static Row asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Row) {
                return (Row) local;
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
            case TRANSACTION_getTable: {
                data.enforceInterface(DESCRIPTOR);
                Table result = getTable();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_getCells: {
                data.enforceInterface(DESCRIPTOR);
                Cells result = getCells();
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
            case TRANSACTION_getHeight: {
                data.enforceInterface(DESCRIPTOR);
                float result = getHeight();
                reply.writeNoException();
                reply.writeFloat(result);
                return true;
            }
            case TRANSACTION_setHeight: {
                data.enforceInterface(DESCRIPTOR);
                float height = data.readFloat();
                setHeight(height);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_beginAdjustHeight: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = beginAdjustHeight();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_adjustHeight: {
                data.enforceInterface(DESCRIPTOR);
                float height = data.readFloat();
                float result = adjustHeight(height);
                reply.writeNoException();
                reply.writeFloat(result);
                return true;
            }
            case TRANSACTION_endAdjustHeight: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = endAdjustHeight();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_insertRow: {
                data.enforceInterface(DESCRIPTOR);
                boolean insertBefore = data.readInt() != 0;
                Row result = insertRow(insertBefore);
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_insertRows: {
                data.enforceInterface(DESCRIPTOR);
                boolean insertBefore = data.readInt() != 0;
                int count = data.readInt();
                Rows result = insertRows(insertBefore, count);
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_next: {
                data.enforceInterface(DESCRIPTOR);
                Row result = next();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_previous: {
                data.enforceInterface(DESCRIPTOR);
                Row result = previous();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_select: {
                data.enforceInterface(DESCRIPTOR);
                select();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_delete: {
                data.enforceInterface(DESCRIPTOR);
                delete();
                reply.writeNoException();
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side in another process: each method is one blocking transaction. */
        private static class Proxy implements Row {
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
            public Table getTable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getTable, data, reply, 0);
                    reply.readException();
                    return Table.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Cells getCells() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getCells, data, reply, 0);
                    reply.readException();
                    return Cells.Stub.asInterface(reply.readStrongBinder());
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

            @Override
            public float getHeight() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getHeight, data, reply, 0);
                    reply.readException();
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setHeight(float height) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(height);
                    this.remote.transact(TRANSACTION_setHeight, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean beginAdjustHeight() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_beginAdjustHeight, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float adjustHeight(float height) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(height);
                    this.remote.transact(TRANSACTION_adjustHeight, data, reply, 0);
                    reply.readException();
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean endAdjustHeight() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_endAdjustHeight, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Row insertRow(boolean insertBefore) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(insertBefore ? 1 : 0);
                    this.remote.transact(TRANSACTION_insertRow, data, reply, 0);
                    reply.readException();
                    return Row.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Rows insertRows(boolean insertBefore, int count) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(insertBefore ? 1 : 0);
                    data.writeInt(count);
                    this.remote.transact(TRANSACTION_insertRows, data, reply, 0);
                    reply.readException();
                    return Rows.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Row next() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_next, data, reply, 0);
                    reply.readException();
                    return Row.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Row previous() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_previous, data, reply, 0);
                    reply.readException();
                    return Row.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void select() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_select, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void delete() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_delete, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
