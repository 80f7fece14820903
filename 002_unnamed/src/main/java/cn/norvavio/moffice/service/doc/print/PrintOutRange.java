package cn.norvavio.moffice.service.doc.print;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which part of the document is printed. It travels through the print service as a Parcelable
 * holding its value.
 */
public enum PrintOutRange implements Parcelable {
    wdPrintAllDocument(0),
    wdPrintFormTo(3),
    wdPrintRangeOfPages(4);

    private final int val;

    private PrintOutRange(int val) {
        this.val = val;
    }

    public final int getVal() {
        return this.val;
    }

    /** The constant with this value, or null when none has it. */
    public static PrintOutRange fromValue(int val) {
        for (PrintOutRange item : values()) {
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

    public static final Parcelable.Creator<PrintOutRange> CREATOR = new Parcelable.Creator<PrintOutRange>() {
        @Override
        public PrintOutRange createFromParcel(Parcel source) {
            return fromValue(source.readInt());
        }

        @Override
        public PrintOutRange[] newArray(int size) {
            return new PrintOutRange[size];
        }
    };
}
