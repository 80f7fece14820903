package cn.norvavio.moffice.service.doc.print;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which pages of the range are printed. It travels through the print service as a Parcelable
 * holding its value.
 */
public enum PrintOutPages implements Parcelable {
    wdPrintAllPages(0),
    wdPrintOddPagesOnly(1),
    wdPrintEvenPagesOnly(2);

    private final int val;

    private PrintOutPages(int val) {
        this.val = val;
    }

    public final int getVal() {
        return this.val;
    }

    /** The constant with this value, or null when none has it. */
    public static PrintOutPages fromValue(int val) {
        for (PrintOutPages item : values()) {
            if (item.val == val) {
                return item;
            }
        }
        return null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.val);
    }

    public static final Parcelable.Creator<PrintOutPages> CREATOR = new Parcelable.Creator<PrintOutPages>() {
        @Override
        public PrintOutPages createFromParcel(Parcel source) {
            return fromValue(source.readInt());
        }

        @Override
        public PrintOutPages[] newArray(int size) {
            return new PrintOutPages[size];
        }
    };
}
