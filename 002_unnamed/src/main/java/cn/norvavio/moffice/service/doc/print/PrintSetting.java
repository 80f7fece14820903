/*
 * Defines a print-settings contract that runs over Android Binder. A caller with an IBinder gets a
 * PrintSetting from Stub.asInterface. That returns the local object when it lives in the same
 * process, and otherwise wraps the binder in Proxy. Each Proxy method writes the interface
 * descriptor and its argument into a Parcel, sends it under a fixed transaction code, and then
 * reads back either the result or a rethrown remote exception. On the serving side, a concrete
 * Stub subclass gets that code in onTransact, checks the descriptor, unpacks the argument, calls
 * its own matching method and writes the reply. Each property uses an odd code for its setter and
 * the next even code for its getter, so Proxy and onTransact must agree on every number and on the
 * order in which values are written.
 */
package cn.norvavio.moffice.service.doc.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Extends IInterface so any implementation can hand back the Binder that carries its calls through
 * asBinder. Every method declares RemoteException because a Proxy call can fail in transport or
 * rethrow an error reported by the serving process.
 */
public interface PrintSetting extends IInterface
{
    /**
     * Transaction 1 carries the range as a presence int followed by the parcelable's own fields. A
     * null argument is therefore allowed and arrives on the serving side as null.
     */
    void setPrintOutRange(PrintOutRange printOutRange)
            throws RemoteException;

    /**
     * Transaction 2 sends a null result as a single 0 int, and the caller receives null rather
     * than an empty object.
     */
    PrintOutRange getPrintOutRange()
            throws RemoteException;

    /**
     * Transactions 3 and 4 carry this value with the same presence-int scheme as the print range,
     * so null passes through in either direction.
     */
    void setPrintPageType(PrintOutPages printOutPages)
            throws RemoteException;

    PrintOutPages getPrintPageType()
            throws RemoteException;

    /**
     * Transactions 5 and 6 carry the copy count as a plain int. The marshalling code checks no
     * range, so zero or negative counts reach the implementation unchanged.
     */
    void setPrintCopies(int copies)
            throws RemoteException;

    int getPrintCopies()
            throws RemoteException;

    /**
     * Start and end travel as two separate plain ints under transactions 7/8 and 11/12. Nothing in
     * this file checks how start relates to end; any such rule lives in the implementation.
     */
    void setPrintStart(int start)
            throws RemoteException;

    int getPrintStart()
            throws RemoteException;

    /**
     * Transactions 9 and 10 pass the pages text through writeString/readString, which also carry
     * null. The text is not parsed anywhere in the marshalling.
     */
    void setPrintPages(String pages)
            throws RemoteException;

    String getPrintPages()
            throws RemoteException;

    void setPrintEnd(int end)
            throws RemoteException;

    int getPrintEnd()
            throws RemoteException;

    /**
     * Transactions 13 and 14 encode the flag as int 1 or 0, and the receiving side treats any
     * non-zero int as true.
     */
    void setCollate(boolean collate)
            throws RemoteException;

    boolean getCollate()
            throws RemoteException;

    /**
     * Transactions 15 and 16 use the same 1/0 boolean encoding as collate.
     */
    void setPrintToFile(boolean printToFile)
            throws RemoteException;

    boolean getPrintToFile()
            throws RemoteException;

    /**
     * Transactions 17 and 18 pass the output file name as a string, null included. The marshalling
     * code neither opens nor checks the path.
     */
    void setOutputFile(String outFile)
            throws RemoteException;

    String getOutputFile()
            throws RemoteException;

    /**
     * Width (19/20) and height (21/22) travel as raw floats via writeFloat/readFloat, so NaN,
     * infinity and negative values pass through unchanged.
     */
    void setPrintZoomPaperWidth(float printZoomPaperWidth)
            throws RemoteException;

    float getPrintZoomPaperWidth()
            throws RemoteException;

    void setPrintZoomPaperHeight(float printZoomPaperHeight)
            throws RemoteException;

    float getPrintZoomPaperHeight()
            throws RemoteException;

    /**
     * Transactions 23 and 24 use the nullable presence-int scheme, with PagesNum.CREATOR
     * rebuilding the value on the receiving side.
     */
    void setPagesPerSheet(PagesNum pagesNum)
            throws RemoteException;

    PagesNum getPagesPerSheet()
            throws RemoteException;

    /**
     * Transactions 25 and 26 use the nullable presence-int scheme, with PrintOrder.CREATOR
     * rebuilding the value on the receiving side.
     */
    void setPrintOrder(PrintOrder printOrder)
            throws RemoteException;

    PrintOrder getPrintOrder()
            throws RemoteException;

    /**
     * Transactions 27 and 28 use the 1/0 int boolean encoding.
     */
    void setDrawLines(boolean drawLines)
            throws RemoteException;

    boolean getDrawLines()
            throws RemoteException;

    /**
     * Transactions 29 and 30 are the highest codes this interface uses, and they carry a plain
     * int.
     */
    void setPrintItem(int printItem)
            throws RemoteException;

    int getPrintItem()
            throws RemoteException;

    /**
     * Serving-side base class. A subclass implements the PrintSetting methods, and Stub supplies
     * the Binder plumbing that turns each incoming transaction into a call on them.
     */
    public static abstract class Stub extends Binder
            implements PrintSetting
    {
        public Stub()
        {
            // Registers this object under the descriptor so that queryLocalInterface on the same
            // Binder returns it. asInterface relies on this to skip marshalling for callers in the
            // same process.
            attachInterface(this, "cn.norvavio.moffice.service.doc.print.PrintSetting");
        }

        /**
         * Picks between direct calls and marshalled calls. A null binder gives null. A binder
         * whose registered local interface matches the descriptor and type gives that object.
         * Every other binder is wrapped in a new Proxy, so each method call becomes a transaction.
         */
        public static PrintSetting asInterface(IBinder binder)
        {
            PrintSetting setting;
            if (binder == null)
                setting = null;
            else
            {
                // This descriptor must match the constructor's. If it differed, the lookup would
                // return nothing and in-process callers would fall back to Proxy.
                IInterface localInterface = binder.queryLocalInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                // The instanceof test sends a binder that registered a different interface type
                // under this descriptor to Proxy instead of a failing cast.
                if (localInterface != null && localInterface instanceof PrintSetting)
                    setting = (PrintSetting)localInterface;
                else
                    setting = new Proxy(binder);
            }
            return setting;
        }

        /**
         * Stub is its own Binder, so the object returned here is the one that clients pass across
         * processes.
         */
        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each known case first calls enforceInterface, which rejects a request whose token
         * differs from the descriptor written by Proxy. It then reads any argument in the order
         * Proxy wrote it and calls the subclass method. Finally it writes writeNoException before
         * any result, because Proxy reads readException first. Returning true tells Binder the
         * code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            // Starts as true because every listed case handles its code; only the default branch
            // replaces it.
            boolean result = true;
            // Shared holder for the float results of transactions 20 and 22.
            float f;
            switch (code)
            {
                // Any code not listed here goes to Binder's own handling, and whatever it reports
                // becomes the return value.
                default:
                    result = super.onTransact(code, data, reply, flags);
                    break;
                // Binder's standard interface-descriptor query. It replies with the descriptor
                // string alone, with no enforceInterface check and no exception header.
                case 1598968902:
                    reply.writeString("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    break;
                case 1:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    PrintOutRange range;
                    // A non-zero int means a PrintOutRange follows, which its CREATOR rebuilds. A
                    // 0 means Proxy sent null, and nothing more is read from data.
                    if (0 != data.readInt())
                        range = PrintOutRange.CREATOR.createFromParcel(data);
                    else
                        range = null;
                    // If the setter throws, writeNoException is never reached, so the success
                    // header is written only after the call returns normally.
                    setPrintOutRange(range);
                    reply.writeNoException();
                    break;
                case 2:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    PrintOutRange printOutRange = getPrintOutRange();
                    reply.writeNoException();
                    // A null result goes back as a lone 0. Otherwise the reply holds 1 and then
                    // the object's fields, which Proxy.getPrintOutRange reads in the same order.
                    if (printOutRange != null)
                    {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the
                        // object as a return value; Proxy writes arguments with flag 0 instead.
                        printOutRange.writeToParcel(reply, 1);
                    }
                    else
                        reply.writeInt(0);
                    break;
                case 14:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    boolean collate = getCollate();
                    reply.writeNoException();
                    // The boolean goes back as 1 or 0, and Proxy.getCollate turns any non-zero int
                    // into true.
                    reply.writeInt(collate ? 1 : 0);
                    break;
                case 6:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // The code parameter is reused to hold the int result. This does not affect
                    // dispatch, because the switch has already chosen this branch.
                    code = getPrintCopies();
                    reply.writeNoException();
                    reply.writeInt(code);
                    break;
                case 13:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Any non-zero int becomes true, so a request carrying 2 would still set
                    // collate; Proxy itself only sends 1 or 0.
                    setCollate(0 != data.readInt());
                    reply.writeNoException();
                    break;
                case 5:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // The count is passed on exactly as read, with no bounds applied before the
                    // implementation sees it.
                    setPrintCopies(data.readInt());
                    reply.writeNoException();
                    break;
                case 12:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Same reuse of code for the end value, which is written after the
                    // no-exception header.
                    code = getPrintEnd();
                    reply.writeNoException();
                    reply.writeInt(code);
                    break;
                case 11:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // The end value is forwarded without being compared to the start value.
                    setPrintEnd(data.readInt());
                    reply.writeNoException();
                    break;
                case 10:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    String str = getPrintPages();
                    reply.writeNoException();
                    // writeString accepts null, so a null pages string reaches the caller as null.
                    reply.writeString(str);
                    break;
                case 9:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // The pages string is read in the single slot Proxy.setPrintPages wrote after
                    // the token.
                    setPrintPages(data.readString());
                    reply.writeNoException();
                    break;
                case 8:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Same reuse of code for the start value, which is written after the
                    // no-exception header.
                    code = getPrintStart();
                    reply.writeNoException();
                    reply.writeInt(code);
                    break;
                case 7:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    setPrintStart(data.readInt());
                    reply.writeNoException();
                    break;
                case 4:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    PrintOutPages pageType = getPrintPageType();
                    reply.writeNoException();
                    // Same null marker as transaction 2: 0 alone for null, or 1 followed by the
                    // PrintOutPages fields.
                    if (pageType != null)
                    {
                        reply.writeInt(1);
                        pageType.writeToParcel(reply, 1);
                    }
                    else
                        reply.writeInt(0);
                    break;
                case 3:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    PrintOutPages pages;
                    // Same presence-int protocol as transaction 1, with PrintOutPages.CREATOR
                    // rebuilding the argument.
                    if (0 != data.readInt())
                        pages = PrintOutPages.CREATOR.createFromParcel(data);
                    else
                        pages = null;
                    setPrintPageType(pages);
                    reply.writeNoException();
                    break;
                case 16:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    boolean printToFile = getPrintToFile();
                    reply.writeNoException();
                    // Encoded as 1 or 0 for Proxy.getPrintToFile's non-zero test.
                    reply.writeInt(printToFile ? 1 : 0);
                    break;
                case 15:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Any non-zero int turns printing to file on.
                    setPrintToFile(data.readInt() != 0);
                    reply.writeNoException();
                    break;
                case 18:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    String outputFile = getOutputFile();
                    reply.writeNoException();
                    // The path may be null; writeString marks that, and Proxy's readString returns
                    // it as null.
                    reply.writeString(outputFile);
                    break;
                case 17:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // The path string is forwarded without any validation.
                    setOutputFile(data.readString());
                    reply.writeNoException();
                    break;
                case 30:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Reuses code for the item value returned to Proxy.getPrintItem.
                    code = getPrintItem();
                    reply.writeNoException();
                    reply.writeInt(code);
                    break;
                case 29:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // The item number is forwarded unchanged; what each value means is up to the
                    // implementation.
                    setPrintItem(data.readInt());
                    reply.writeNoException();
                    break;
                case 28:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    boolean drawLines = getDrawLines();
                    reply.writeNoException();
                    // Encoded as 1 or 0 for Proxy.getDrawLines' non-zero test.
                    reply.writeInt(drawLines ? 1 : 0);
                    break;
                case 27:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Any non-zero int turns drawing lines on.
                    setDrawLines(data.readInt() != 0);
                    reply.writeNoException();
                    break;
                case 26:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    PrintOrder printOrder = getPrintOrder();
                    reply.writeNoException();
                    // A null order is sent as 0 alone; otherwise the reply holds 1 followed by the
                    // PrintOrder fields.
                    if (printOrder != null)
                    {
                        reply.writeInt(1);
                        printOrder.writeToParcel(reply, 1);
                    }
                    else
                        reply.writeInt(0);
                    break;
                case 25:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    PrintOrder order;
                    // A 0 here means Proxy.setPrintOrder was passed null, and that null is handed
                    // to the implementation.
                    if (data.readInt() != 0)
                        order = PrintOrder.CREATOR.createFromParcel(data);
                    else
                        order = null;
                    setPrintOrder(order);
                    reply.writeNoException();
                    break;
                case 24:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    PagesNum pagesPerSheet = getPagesPerSheet();
                    reply.writeNoException();
                    // Null pages-per-sheet is sent as 0 alone; otherwise the reply holds 1 and the
                    // PagesNum fields.
                    if (pagesPerSheet != null)
                    {
                        reply.writeInt(1);
                        pagesPerSheet.writeToParcel(reply, 1);
                    }
                    else
                        reply.writeInt(0);
                    break;
                case 23:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    PagesNum pagesNum;
                    // Reads the presence int that Proxy.setPagesPerSheet wrote before deciding
                    // whether to rebuild a PagesNum.
                    if (data.readInt() != 0)
                        pagesNum = PagesNum.CREATOR.createFromParcel(data);
                    else
                        pagesNum = null;
                    setPagesPerSheet(pagesNum);
                    reply.writeNoException();
                    break;
                case 22:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // The height goes back with writeFloat, which matches the readFloat in
                    // Proxy.getPrintZoomPaperHeight; writing it with a different type would
                    // misalign the reply.
                    f = getPrintZoomPaperHeight();
                    reply.writeNoException();
                    reply.writeFloat(f);
                    break;
                case 21:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // The float is forwarded as read, including NaN or negative values.
                    setPrintZoomPaperHeight(data.readFloat());
                    reply.writeNoException();
                    break;
                case 20:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // The width goes back with writeFloat, which matches the readFloat in
                    // Proxy.getPrintZoomPaperWidth.
                    f = getPrintZoomPaperWidth();
                    reply.writeNoException();
                    reply.writeFloat(f);
                    break;
                case 19:
                    data.enforceInterface("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // The float is forwarded as read, including NaN or negative values.
                    setPrintZoomPaperWidth(data.readFloat());
                    reply.writeNoException();
            }
            // True for every listed code; for any other code it carries the superclass's answer.
            return result;
        }

        private static final class Proxy
                implements PrintSetting
        {
            /**
             * The Binder that every transaction is sent to, set once in the constructor.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                this.mRemote = remote;
            }

            @Override
            public final IBinder asBinder()
            {
                // Returns the wrapped remote binder rather than this object, so passing the
                // interface on hands over the real Binder.
                return this.mRemote;
            }

            @Override
            public final boolean getCollate()
                    throws RemoteException
            {
                // Both Parcels come from the framework pool and are recycled in finally. The
                // result is therefore read into a local variable before the method returns.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Flags 0 makes this a two-way call, so the thread waits until the serving
                    // onTransact has written its reply.
                    this.mRemote.transact(14, data, reply, 0);
                    // Must run before any value is read. It consumes the header written by
                    // writeNoException, or rethrows the exception that the serving side reported.
                    reply.readException();
                    int i = reply.readInt();
                    // Any non-zero int is taken as true; for example, Stub's reply of 1 yields
                    // true and 0 yields false.
                    if (0 != i)
                        result = true;
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean getDrawLines()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Code 28 is the getter paired with setDrawLines' code 27.
                    this.mRemote.transact(28, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    if (0 != i)
                        result = true;
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getOutputFile()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Code 18. The reply string may be null if the implementation returned null.
                    this.mRemote.transact(18, data, reply, 0);
                    reply.readException();
                    String str = reply.readString();
                    return str;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final PagesNum getPagesPerSheet()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    this.mRemote.transact(24, data, reply, 0);
                    reply.readException();
                    PagesNum pagesNum;
                    // A 0 marker means the serving side returned null. Otherwise PagesNum.CREATOR
                    // rebuilds the value from the fields that follow in the reply.
                    if (0 != reply.readInt())
                        pagesNum = PagesNum.CREATOR.createFromParcel(reply);
                    else
                        pagesNum = null;
                    return pagesNum;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int getPrintCopies()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Code 6. The int comes back exactly as the implementation returned it.
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    return i;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int getPrintEnd()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Code 12 is the getter paired with setPrintEnd's code 11.
                    this.mRemote.transact(12, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    return i;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int getPrintItem()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Code 30 is the getter paired with setPrintItem's code 29.
                    this.mRemote.transact(30, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    return i;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final PrintOrder getPrintOrder()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    this.mRemote.transact(26, data, reply, 0);
                    reply.readException();
                    PrintOrder printOrder;
                    // Same null marker as the other parcelable getters: 0 means null, and 1 means
                    // PrintOrder fields follow.
                    if (0 != reply.readInt())
                        printOrder = PrintOrder.CREATOR.createFromParcel(reply);
                    else
                        printOrder = null;
                    return printOrder;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final PrintOutRange getPrintOutRange()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    PrintOutRange printOutRange;
                    // Reads the marker written by Stub case 2 before deciding whether to rebuild a
                    // PrintOutRange.
                    if (0 != reply.readInt())
                        printOutRange = PrintOutRange.CREATOR.createFromParcel(reply);
                    else
                        printOutRange = null;
                    return printOutRange;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final PrintOutPages getPrintPageType()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    PrintOutPages printOutPages;
                    // Reads the marker written by Stub case 4 before deciding whether to rebuild a
                    // PrintOutPages.
                    if (0 != reply.readInt())
                        printOutPages = PrintOutPages.CREATOR.createFromParcel(reply);
                    else
                        printOutPages = null;
                    return printOutPages;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getPrintPages()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Code 10. The pages text returns as a string, possibly null.
                    this.mRemote.transact(10, data, reply, 0);
                    reply.readException();
                    String str = reply.readString();
                    return str;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int getPrintStart()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Code 8 is the getter paired with setPrintStart's code 7.
                    this.mRemote.transact(8, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    return i;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean getPrintToFile()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    this.mRemote.transact(16, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    // Any non-zero int is taken as true.
                    if (0 != i)
                        result = true;
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final float getPrintZoomPaperHeight()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    this.mRemote.transact(22, data, reply, 0);
                    reply.readException();
                    // Read with readFloat to match Stub's writeFloat for code 22.
                    float f = reply.readFloat();
                    return f;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final float getPrintZoomPaperWidth()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    this.mRemote.transact(20, data, reply, 0);
                    reply.readException();
                    // Read with readFloat to match Stub's writeFloat for code 20.
                    float f = reply.readFloat();
                    return f;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setCollate(boolean value)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // The boolean becomes 1 or 0 before the request is built. For example,
                // setCollate(true) sends the token, int 1 and code 13, and Stub reads it back as
                // true.
                int i = value ? 1 : 0;
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    data.writeInt(i);
                    this.mRemote.transact(13, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setDrawLines(boolean value)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Same 1/0 encoding; Stub case 27 reads it back with a non-zero test.
                int i = value ? 1 : 0;
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    data.writeInt(i);
                    this.mRemote.transact(27, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setOutputFile(String value)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // writeString accepts null, so passing null sends a null output file on to the
                    // serving setOutputFile.
                    data.writeString(value);
                    this.mRemote.transact(17, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setPagesPerSheet(PagesNum pagesNum)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Writes 1 and then the object's fields, or a lone 0 for null. Stub case 23
                    // reads the int first to learn whether a PagesNum follows. Flag 0 marks the
                    // object as an argument rather than a return value.
                    if (pagesNum != null)
                    {
                        data.writeInt(1);
                        pagesNum.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(23, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setPrintCopies(int value)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // The count is sent as a raw int with no check on its range.
                    data.writeInt(value);
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setPrintEnd(int value)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // The end page is sent on its own and is not compared with the start page
                    // here.
                    data.writeInt(value);
                    this.mRemote.transact(11, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setPrintItem(int value)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // The item number is sent unchanged under code 29.
                    data.writeInt(value);
                    this.mRemote.transact(29, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setPrintOrder(PrintOrder printOrder)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Same presence marker as setPagesPerSheet; Stub case 25 reads it before
                    // rebuilding a PrintOrder.
                    if (printOrder != null)
                    {
                        data.writeInt(1);
                        printOrder.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(25, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setPrintOutRange(PrintOutRange printOutRange)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Same presence marker; Stub case 1 reads it before rebuilding a
                    // PrintOutRange.
                    if (printOutRange != null)
                    {
                        data.writeInt(1);
                        printOutRange.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setPrintPageType(PrintOutPages printOutPages)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Same presence marker; Stub case 3 reads it before rebuilding a
                    // PrintOutPages.
                    if (printOutPages != null)
                    {
                        data.writeInt(1);
                        printOutPages.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setPrintPages(String value)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // The pages text is sent as written, null included, and parsing is left to the
                    // implementation.
                    data.writeString(value);
                    this.mRemote.transact(9, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setPrintStart(int value)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // The start page is sent on its own under code 7, independent of setPrintEnd.
                    data.writeInt(value);
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setPrintToFile(boolean value)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Same 1/0 boolean encoding, read by Stub case 15 with a non-zero test.
                int i = value ? 1 : 0;
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    data.writeInt(i);
                    this.mRemote.transact(15, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setPrintZoomPaperHeight(float value)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Written with writeFloat so that Stub case 21's readFloat sees the same bits.
                    data.writeFloat(value);
                    this.mRemote.transact(21, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setPrintZoomPaperWidth(float value)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("cn.norvavio.moffice.service.doc.print.PrintSetting");
                    // Written with writeFloat so that Stub case 19's readFloat sees the same bits.
                    data.writeFloat(value);
                    this.mRemote.transact(19, data, reply, 0);
                    reply.readException();
                    return;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
