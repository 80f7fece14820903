/*
 * Declares a Binder interface with one call that sends a Bundle and gets a Bundle back, in the
 * standard Android AIDL form. Stub is the receiving side: a service subclasses it and implements
 * exchangeBundle, while onTransact unpacks incoming parcels and packs the reply. asInterface gives
 * callers either the local object, when it lives in the same process, or a Proxy that marshals
 * each call over the IBinder. Both sides use transaction code 1 and the same descriptor string. A
 * Bundle is written as an int flag, followed by its contents when the flag is 1.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IMarketBillingService extends IInterface
{
  public abstract Bundle exchangeBundle(Bundle paramBundle)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IMarketBillingService
  {
    public Stub()
    {
      // Registers this object under the descriptor, so queryLocalInterface can find it within the
      // same process.
      attachInterface(this, "com.android.vending.billing.IMarketBillingService");
    }

    public static IMarketBillingService asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.android.vending.billing.IMarketBillingService");
      if ((localIInterface != null) && ((localIInterface instanceof IMarketBillingService)))
        return (IMarketBillingService)localIInterface;
      // Any other binder, including a remote one, is wrapped in a Proxy.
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
        paramParcel2.writeString("com.android.vending.billing.IMarketBillingService");
        return true;
      // Code 1 leaves the switch and is handled by the code below it.
      case 1:
      }
      // Rejects parcels whose interface token does not match the descriptor.
      paramParcel1.enforceInterface("com.android.vending.billing.IMarketBillingService");
      // A leading int of 0 stands for a null Bundle, mirroring what Proxy writes.
      Bundle localBundle = paramParcel1.readInt() != 0 ? Bundle.CREATOR.createFromParcel(paramParcel1) : null;
      Bundle localBundle2 = exchangeBundle(localBundle);
      // The no-exception header is written before the result, matching readException on the Proxy
      // side.
      paramParcel2.writeNoException();
      if (localBundle2 != null)
      {
        paramParcel2.writeInt(1);
        localBundle2.writeToParcel(paramParcel2, 1);
      }
      else
      {
        paramParcel2.writeInt(0);
      }
      return true;
    }

    private static final class Proxy
      implements IMarketBillingService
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
      public Bundle exchangeBundle(Bundle paramBundle)
        throws RemoteException
      {
        // Both parcels come from the pool and are recycled in finally, even when transact or
        // readException throws.
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.android.vending.billing.IMarketBillingService");
          if (paramBundle != null)
          {
            localParcel1.writeInt(1);
            paramBundle.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          // Flags 0 makes this a blocking call that waits for the reply before reading it.
          this.remote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          if (localParcel2.readInt() != 0)
            return Bundle.CREATOR.createFromParcel(localParcel2);
          return null;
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
