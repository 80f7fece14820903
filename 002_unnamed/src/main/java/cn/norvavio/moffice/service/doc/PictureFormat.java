package cn.norvavio.moffice.service.doc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picture format a page is saved in by Page.saveToImage: 1-bit, 8-bit grey, 24-bit grey or
 * 24-bit colour BMP, JPEG or PNG. It travels through the service as a Parcelable holding its
 * value.
 */
public enum PictureFormat implements Parcelable {
    BMP1(0),
    BMP8GRAY(1),
    BMP24GRAY(2),
    BMP24(3),
    JPEG(4),
    PNG(5);

    private final int val;

    private PictureFormat(int val) {
        this.val = val;
    }

    public final int getVal() {
        return this.val;
    }

    /** The constant with this value, or null when none has it. */
    public static PictureFormat fromValue(int val) {
        for (PictureFormat item : values()) {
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

    public static final Parcelable.Creator<PictureFormat> CREATOR = new Parcelable.Creator<PictureFormat>() {
        @Override
        public PictureFormat createFromParcel(Parcel source) {
            return fromValue(source.readInt());
        }

        @Override
        public PictureFormat[] newArray(int size) {
            return new PictureFormat[size];
        }
    };
}
