package cn.norvavio.moffice.service.doc.print;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order of the pages on a sheet that holds several: across first, down first, or each page
 * repeated. It travels through the print service as a Parcelable holding its value.
 */
public enum PrintOrder implements Parcelable {
    left2Right(0),
    top2Bottom(1),
    repeat(2);

    private final int val;

    private PrintOrder(int val) {
        this.val = val;
    }

    public final int getVal() {
        return this.val;
    }

    /** The constant with this value, or null when none has it. */
    public static PrintOrder fromValue(int val) {
        for (PrintOrder item : values()) {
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

    public static final Parcelable.Creator<PrintOrder> CREATOR = new Parcelable.Creator<PrintOrder>() {
        @Override
        public PrintOrder createFromParcel(Parcel source) {
            return fromValue(source.readInt());
        }

        @Override
        public PrintOrder[] newArray(int size) {
            return new PrintOrder[size];
        }
    };
}
