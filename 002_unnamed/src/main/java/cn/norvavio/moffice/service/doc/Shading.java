package cn.norvavio.moffice.service.doc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The shading of a table, row, column or cell: background and foreground colours and the texture between them.
 * <p>
 * A Binder interface written out as the aidl tool would: Stub is the side that implements it,
 * Proxy the side that calls it in another process. Transaction n is the n-th method below,
 * counted from 1; interfaces travel as binders, Parcelable values behind a 0/1 null flag.
 */
public interface Shading extends IInterface {

    int getBackgroundColor() throws RemoteException;

    void setBackgroundColor(int value) throws RemoteException;

    int getForegroundColor() throws RemoteException;

    void setForegroundColor(int value) throws RemoteException;

    TextureIndex getTexture() throws RemoteException;

    void setTexture(TextureIndex value) throws RemoteException;

    /** The implementing side: onTransact unpacks each call into the methods of the subclass. */
    public static abstract class Stub extends Binder implements Shading {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.doc.Shading";
        static final int TRANSACTION_getBackgroundColor = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setBackgroundColor = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getForegroundColor = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setForegroundColor = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getTexture = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setTexture = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; the object itself when it lives in this process; otherwise a
         * Proxy that forwards each call as a transaction.
         */
        public static Shading asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Shading) {
                return (Shading) local;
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
            case TRANSACTION_getBackgroundColor: {
                data.enforceInterface(DESCRIPTOR);
                int result = getBackgroundColor();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_setBackgroundColor: {
                data.enforceInterface(DESCRIPTOR);
                int value = data.readInt();
                setBackgroundColor(value);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getForegroundColor: {
                data.enforceInterface(DESCRIPTOR);
                int result = getForegroundColor();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_setForegroundColor: {
                data.enforceInterface(DESCRIPTOR);
                int value = data.readInt();
                setForegroundColor(value);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getTexture: {
                data.enforceInterface(DESCRIPTOR);
                TextureIndex result = getTexture();
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_setTexture: {
                data.enforceInterface(DESCRIPTOR);
                TextureIndex value = data.readInt() != 0 ? TextureIndex.CREATOR.createFromParcel(data) : null;
                setTexture(value);
                reply.writeNoException();
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side in another process: each method is one blocking transaction. */
        private static class Proxy implements Shading {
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
            public int getBackgroundColor() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getBackgroundColor, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setBackgroundColor(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(value);
                    this.remote.transact(TRANSACTION_setBackgroundColor, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getForegroundColor() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getForegroundColor, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setForegroundColor(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(value);
                    this.remote.transact(TRANSACTION_setForegroundColor, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public TextureIndex getTexture() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getTexture, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? TextureIndex.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTexture(TextureIndex value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (value != null) {
                        data.writeInt(1);
                        value.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_setTexture, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
