package cn.norvavio.moffice.service.doc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * One laid-out page of a document: its size in points and its picture.
 * <p>
 * A Binder interface written out as the aidl tool would: Stub is the side that implements it,
 * Proxy the side that calls it in another process. Transaction n is the n-th method below,
 * counted from 1; interfaces travel as binders, Parcelable values behind a 0/1 null flag.
 */
public interface Page extends IInterface {

    float getWidth() throws RemoteException;

    float getHeight() throws RemoteException;

    boolean saveToImage(String fileName, PictureFormat format, int quality, float width, float height, int printItem) throws RemoteException;

    /** The implementing side: onTransact unpacks each call into the methods of the subclass. */
    public static abstract class Stub extends Binder implements Page {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.doc.Page";
        static final int TRANSACTION_getWidth = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getHeight = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_saveToImage = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; the object itself when it lives in this process; otherwise a
         * Proxy that forwards each call as a transaction.
         */
        public static Page asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Page) {
                return (Page) local;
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
            case TRANSACTION_getWidth: {
                data.enforceInterface(DESCRIPTOR);
                float result = getWidth();
                reply.writeNoException();
                reply.writeFloat(result);
                return true;
            }
            case TRANSACTION_getHeight: {
                data.enforceInterface(DESCRIPTOR);
                float result = getHeight();
                reply.writeNoException();
                reply.writeFloat(result);
                return true;
            }
            case TRANSACTION_saveToImage: {
                data.enforceInterface(DESCRIPTOR);
                String fileName = data.readString();
                PictureFormat format = data.readInt() != 0 ? PictureFormat.CREATOR.createFromParcel(data) : null;
                int quality = data.readInt();
                float width = data.readFloat();
                float height = data.readFloat();
                int printItem = data.readInt();
                boolean result = saveToImage(fileName, format, quality, width, height, printItem);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side in another process: each method is one blocking transaction. */
        private static class Proxy implements Page {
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
            public boolean saveToImage(String fileName, PictureFormat format, int quality, float width, float height, int printItem) throws RemoteException {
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
                    data.writeInt(quality);
                    data.writeFloat(width);
                    data.writeFloat(height);
                    data.writeInt(printItem);
                    this.remote.transact(TRANSACTION_saveToImage, data, reply, 0);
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
