package cn.norvavio.moffice.service.doc.print;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How many pages are printed on one sheet; the value is the count. It travels through the print
 * service as a Parcelable holding its value.
 */
public enum PagesNum implements Parcelable {
    num1(1),
    num2(2),
    num4(4),
    num6(6),
    num8(8),
    num9(9),
    num16(16);

    private final int val;

    private PagesNum(int val) {
        this.val = val;
    }

    public final int getVal() {
        return this.val;
    }

    /** The constant with this value, or null when none has it. */
    public static PagesNum fromValue(int val) {
        for (PagesNum item : values()) {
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

    public static final Parcelable.Creator<PagesNum> CREATOR = new Parcelable.Creator<PagesNum>() {
        @Override
        public PagesNum createFromParcel(Parcel source) {
            return fromValue(source.readInt());
        }

        @Override
        public PagesNum[] newArray(int size) {
            return new PagesNum[size];
        }
    };
}
