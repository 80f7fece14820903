package cn.norvavio.moffice.service.doc.table;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Range;
import cn.norvavio.moffice.service.doc.Shading;

/**
 * One table cell: its row and column, size, text range and neighbours.
 * <p>
 * A Binder interface written out as the aidl tool would: Stub is the side that implements it,
 * Proxy the side that calls it in another process. Transaction n is the n-th method below,
 * counted from 1; interfaces travel as binders, Parcelable values behind a 0/1 null flag.
 */
public interface Cell extends IInterface {

    Table getTable() throws RemoteException;

    Tables getTables() throws RemoteException;

    Row getRow() throws RemoteException;

    Column getColumn() throws RemoteException;

    int getRowIndex() throws RemoteException;

    int getColumnIndex() throws RemoteException;

    Range getRange() throws RemoteException;

    Shading getShading() throws RemoteException;

    float getWidth() throws RemoteException;

    void setWidth(float width) throws RemoteException;

    float getHeight() throws RemoteException;

    void setHeight(float height) throws RemoteException;

    boolean beginAdjustHeight() throws RemoteException;

    float adjustHeight(float height) throws RemoteException;

    boolean endAdjustHeight() throws RemoteException;

    boolean beginMoveFrame(boolean horizontal) throws RemoteException;

    float moveFrame(float distance) throws RemoteException;

    boolean endMoveFrame() throws RemoteException;

    Cell up() throws RemoteException;

    Cell down() throws RemoteException;

    Cell left() throws RemoteException;

    Cell right() throws RemoteException;

    void select() throws RemoteException;

    /** The implementing side: onTransact unpacks each call into the methods of the subclass. */
    public static abstract class Stub extends Binder implements Cell {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.doc.table.Cell";
        static final int TRANSACTION_getTable = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getTables = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getRow = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getColumn = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getRowIndex = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getColumnIndex = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getRange = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getShading = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getWidth = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setWidth = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getHeight = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setHeight = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_beginAdjustHeight = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_adjustHeight = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_endAdjustHeight = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_beginMoveFrame = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_moveFrame = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_endMoveFrame = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_up = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_down = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_left = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_right = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_select = IBinder.FIRST_CALL_TRANSACTION + 22;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; the object itself when it lives in this process; otherwise a
         * Proxy that forwards each call as a transaction.
         */
        public static Cell asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Cell) {
                return (Cell) local;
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
            case TRANSACTION_getTables: {
                data.enforceInterface(DESCRIPTOR);
                Tables result = getTables();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_getRow: {
                data.enforceInterface(DESCRIPTOR);
                Row result = getRow();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_getColumn: {
                data.enforceInterface(DESCRIPTOR);
                Column result = getColumn();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_getRowIndex: {
                data.enforceInterface(DESCRIPTOR);
                int result = getRowIndex();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_getColumnIndex: {
                data.enforceInterface(DESCRIPTOR);
                int result = getColumnIndex();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_getRange: {
                data.enforceInterface(DESCRIPTOR);
                Range result = getRange();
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
            case TRANSACTION_up: {
                data.enforceInterface(DESCRIPTOR);
                Cell result = up();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_down: {
                data.enforceInterface(DESCRIPTOR);
                Cell result = down();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_left: {
                data.enforceInterface(DESCRIPTOR);
                Cell result = left();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_right: {
                data.enforceInterface(DESCRIPTOR);
                Cell result = right();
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
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side in another process: each method is one blocking transaction. */
        private static class Proxy implements Cell {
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
            public Tables getTables() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getTables, data, reply, 0);
                    reply.readException();
                    return Tables.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Row getRow() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getRow, data, reply, 0);
                    reply.readException();
                    return Row.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Column getColumn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getColumn, data, reply, 0);
                    reply.readException();
                    return Column.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getRowIndex() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getRowIndex, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getColumnIndex() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getColumnIndex, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Range getRange() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getRange, data, reply, 0);
                    reply.readException();
                    return Range.Stub.asInterface(reply.readStrongBinder());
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
            public Cell up() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_up, data, reply, 0);
                    reply.readException();
                    return Cell.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Cell down() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_down, data, reply, 0);
                    reply.readException();
                    return Cell.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Cell left() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_left, data, reply, 0);
                    reply.readException();
                    return Cell.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Cell right() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_right, data, reply, 0);
                    reply.readException();
                    return Cell.Stub.asInterface(reply.readStrongBinder());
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
        }
    }
}
