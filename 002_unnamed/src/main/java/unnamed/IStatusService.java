/*
 * Declares a Binder interface with one call that takes two strings and returns an int status, in
 * the standard AIDL form. Stub unpacks incoming parcels in onTransact and calls queryStatus on the
 * implementing service. Proxy writes the interface token and both strings, sends transaction 1,
 * and reads back the int. asInterface returns the local object when the binder belongs to this
 * process, and otherwise wraps the binder in a Proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IStatusService extends IInterface
{
  public abstract int queryStatus(String paramString1, String paramString2)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IStatusService
  {
    public Stub()
    {
      // Registers this object under the descriptor, so queryLocalInterface can find it within the
      // same process.
      attachInterface(this, "jp.accessport.tapnowmarket.services.IRpvs");
    }

    public static IStatusService asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface("jp.accessport.tapnowmarket.services.IRpvs");
      if ((localIInterface != null) && ((localIInterface instanceof IStatusService)))
        return (IStatusService)localIInterface;
      return new Proxy(paramIBinder);
    }

    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      switch (paramInt1)
      {
      default:
        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      // The interface-descriptor query is answered by writing the descriptor string.
      case 1598968902:
        paramParcel2.writeString("jp.accessport.tapnowmarket.services.IRpvs");
        return true;
      // Code 1 leaves the switch and is handled below.
      case 1:
      }
      paramParcel1.enforceInterface("jp.accessport.tapnowmarket.services.IRpvs");
      // The two strings are read in the order Proxy writes them.
      String str1 = paramParcel1.readString();
      String str2 = paramParcel1.readString();
      int i = queryStatus(str1, str2);
      paramParcel2.writeNoException();
      paramParcel2.writeInt(i);
      return true;
    }

    private static final class Proxy
      implements IStatusService
    {
      private IBinder remote;

      Proxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }

      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }

      @Override
      public int queryStatus(String paramString1, String paramString2)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("jp.accessport.tapnowmarket.services.IRpvs");
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          this.remote.transact(1, localParcel1, localParcel2, 0);
          // Rethrows any exception the remote side wrote, before the int result is read; the
          // parcels are recycled in finally either way.
          localParcel2.readException();
          int i = localParcel2.readInt();
          return i;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
