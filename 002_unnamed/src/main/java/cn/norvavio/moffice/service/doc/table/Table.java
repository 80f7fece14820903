package cn.norvavio.moffice.service.doc.table;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Shading;
import cn.norvavio.moffice.service.doc.Style;

/**
 * One table: its rows, columns, shading, look and style, and moving it as a whole.
 * <p>
 * A Binder interface written out as the aidl tool would: Stub is the side that implements it,
 * Proxy the side that calls it in another process. Transaction n is the n-th method below,
 * counted from 1; interfaces travel as binders, Parcelable values behind a 0/1 null flag.
 */
public interface Table extends IInterface {

    Tables getTables() throws RemoteException;

    Rows getRows() throws RemoteException;

    Columns getColumns() throws RemoteException;

    Shading getShading() throws RemoteException;

    TableLook getTableLook() throws RemoteException;

    int getNestingLevel() throws RemoteException;

    float getSpacing() throws RemoteException;

    void setSpacing(float spacing) throws RemoteException;

    int getStyleId() throws RemoteException;

    void setStyleID(int styleId) throws RemoteException;

    void setStyle(Style style) throws RemoteException;

    void select() throws RemoteException;

    void delete() throws RemoteException;

    boolean beginMove() throws RemoteException;

    void move(float dx, float dy) throws RemoteException;

    boolean endMove() throws RemoteException;

    /** The implementing side: onTransact unpacks each call into the methods of the subclass. */
    public static abstract class Stub extends Binder implements Table {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.doc.table.Table";
        static final int TRANSACTION_getTables = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getRows = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getColumns = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getShading = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getTableLook = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getNestingLevel = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getSpacing = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setSpacing = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getStyleId = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setStyleID = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setStyle = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_select = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_delete = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_beginMove = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_move = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_endMove = IBinder.FIRST_CALL_TRANSACTION + 15;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; the object itself when it lives in this process; otherwise a
         * Proxy that forwards each call as a transaction.
         */
        public static Table asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Table) {
                return (Table) local;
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
            case TRANSACTION_getTables: {
                data.enforceInterface(DESCRIPTOR);
                Tables result = getTables();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_getRows: {
                data.enforceInterface(DESCRIPTOR);
                Rows result = getRows();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_getColumns: {
                data.enforceInterface(DESCRIPTOR);
                Columns result = getColumns();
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
            case TRANSACTION_getTableLook: {
                data.enforceInterface(DESCRIPTOR);
                TableLook result = getTableLook();
                reply.writeNoException();
                reply.writeStrongBinder(result != null ? result.asBinder() : null);
                return true;
            }
            case TRANSACTION_getNestingLevel: {
                data.enforceInterface(DESCRIPTOR);
                int result = getNestingLevel();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_getSpacing: {
                data.enforceInterface(DESCRIPTOR);
                float result = getSpacing();
                reply.writeNoException();
                reply.writeFloat(result);
                return true;
            }
            case TRANSACTION_setSpacing: {
                data.enforceInterface(DESCRIPTOR);
                float spacing = data.readFloat();
                setSpacing(spacing);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getStyleId: {
                data.enforceInterface(DESCRIPTOR);
                int result = getStyleId();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_setStyleID: {
                data.enforceInterface(DESCRIPTOR);
                int styleId = data.readInt();
                setStyleID(styleId);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setStyle: {
                data.enforceInterface(DESCRIPTOR);
                Style style = Style.Stub.asInterface(data.readStrongBinder());
                setStyle(style);
                reply.writeNoException();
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
            case TRANSACTION_beginMove: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = beginMove();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_move: {
                data.enforceInterface(DESCRIPTOR);
                float dx = data.readFloat();
                float dy = data.readFloat();
                move(dx, dy);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_endMove: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = endMove();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side in another process: each method is one blocking transaction. */
        private static class Proxy implements Table {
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
            public Rows getRows() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getRows, data, reply, 0);
                    reply.readException();
                    return Rows.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Columns getColumns() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getColumns, data, reply, 0);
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

            @Override
            public TableLook getTableLook() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getTableLook, data, reply, 0);
                    reply.readException();
                    return TableLook.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getNestingLevel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getNestingLevel, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float getSpacing() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getSpacing, data, reply, 0);
                    reply.readException();
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSpacing(float spacing) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(spacing);
                    this.remote.transact(TRANSACTION_setSpacing, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStyleId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getStyleId, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setStyleID(int styleId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(styleId);
                    this.remote.transact(TRANSACTION_setStyleID, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setStyle(Style style) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(style != null ? style.asBinder() : null);
                    this.remote.transact(TRANSACTION_setStyle, data, reply, 0);
                    reply.readException();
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

            @Override
            public boolean beginMove() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_beginMove, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void move(float dx, float dy) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(dx);
                    data.writeFloat(dy);
                    this.remote.transact(TRANSACTION_move, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean endMove() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_endMove, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
