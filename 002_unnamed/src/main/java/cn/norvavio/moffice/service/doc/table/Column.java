package cn.norvavio.moffice.service.doc.table;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Shading;

/**
 * One table column: its cells, width and neighbours.
 * <p>
 * A Binder interface written out as the aidl tool would: Stub is the side that implements it,
 * Proxy the side that calls it in another process. Transaction n is the n-th method below,
 * counted from 1; interfaces travel as binders, Parcelable values behind a 0/1 null flag.
 */
public interface Column extends IInterface {

    Table getTable() throws RemoteException;

    Cells getCells() throws RemoteException;

    Shading getShading() throws RemoteException;

    float getWidth() throws RemoteException;

    void setWidth(float width) throws RemoteException;

    boolean getAutoFit() throws RemoteException;

    void setAutoFit(boolean autoFit) throws RemoteException;

    boolean beginMoveFrame(boolean horizontal) throws RemoteException;

    float moveFrame(float distance) throws RemoteException;

    boolean endMoveFrame() throws RemoteException;

    Column insertColumn(boolean after) throws RemoteException;

    Columns insertColumns(boolean after, int count) throws RemoteException;

    Column next() throws RemoteException;

    Column previous() throws RemoteException;

    void select() throws RemoteException;

    void delete() throws RemoteException;

    /** The implementing side: onTransact unpacks each call into the methods of the subclass. */
    public static abstract class Stub extends Binder implements Column {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.doc.table.Column";
        static final int TRANSACTION_getTable = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getCells = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getShading = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getWidth = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setWidth = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getAutoFit = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setAutoFit = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_beginMoveFrame = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_moveFrame = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_endMoveFrame = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_insertColumn = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_insertColumns = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_next = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_previous = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_select = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_delete = IBinder.FIRST_CALL_TRANSACTION + 15;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; the object itself when it lives in this process; otherwise a
         * Proxy that forwards each call as a transaction.
         */
        public static Column asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Column) {
                return (Column) local;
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
            case TRANSACTION_getWidth: {
                data.enforceInterface(DESCRIPTOR);
                float result = getWidth();
                reply.writeNoException();
                reply.writeFloat(result);
                return true;
            }
            case TRANSACTION_setWidth: {
                data.enforceInterface(DESCRIPTOR);
                float width = data.readFloat();
                setWidth(width);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getAutoFit: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = getAutoFit();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_setAutoFit: {
                data.enforceInterface(DESCRIPTOR);
                boolean autoFit = data.readInt() != 0;
                setAutoFit(autoFit);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_beginMoveFrame: {
                data.enforceInterface(DESCRIPTOR);
                boolean horizontal = data.readInt() != 0;
                boolean result = beginMoveFrame(horizontal);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_moveFrame: {
                data.enforceInterface(DESCRIPTOR);
                float distance = data.readFloat();
                float result = moveFrame(distance);
                reply.writeNoException();
                reply.writeFloat(result);
                return true;
            }
            case TRANSACTION_endMoveFrame: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = endMoveFrame();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_insertColumn: {
                data.enforceInterface(DESCRIPTOR);
                boolean after = data.readInt() != 0;
                Column result = insertColumn(after);
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_insertColumns: {
                data.enforceInterface(DESCRIPTOR);
                boolean after = data.readInt() != 0;
                int count = data.readInt();
                Columns result = insertColumns(after, count);
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_next: {
                data.enforceInterface(DESCRIPTOR);
                Column result = next();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_previous: {
                data.enforceInterface(DESCRIPTOR);
                Column result = previous();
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
        private static class Proxy implements Column {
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
            public float getWidth() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getWidth, data, reply, 0);
                    reply.readException();
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setWidth(float width) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(width);
                    this.remote.transact(TRANSACTION_setWidth, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getAutoFit() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getAutoFit, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAutoFit(boolean autoFit) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(autoFit ? 1 : 0);
                    this.remote.transact(TRANSACTION_setAutoFit, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean beginMoveFrame(boolean horizontal) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(horizontal ? 1 : 0);
                    this.remote.transact(TRANSACTION_beginMoveFrame, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float moveFrame(float distance) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(distance);
                    this.remote.transact(TRANSACTION_moveFrame, data, reply, 0);
                    reply.readException();
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean endMoveFrame() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_endMoveFrame, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Column insertColumn(boolean after) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(after ? 1 : 0);
                    this.remote.transact(TRANSACTION_insertColumn, data, reply, 0);
                    reply.readException();
                    return Column.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Columns insertColumns(boolean after, int count) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(after ? 1 : 0);
                    data.writeInt(count);
                    this.remote.transact(TRANSACTION_insertColumns, data, reply, 0);
                    reply.readException();
                    return Columns.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Column next() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_next, data, reply, 0);
                    reply.readException();
                    return Column.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Column previous() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_previous, data, reply, 0);
                    reply.readException();
                    return Column.Stub.asInterface(reply.readStrongBinder());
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
