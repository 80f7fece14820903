package cn.norvavio.moffice.service.doc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The shading pattern of a cell or paragraph: none (stored as 65535), or the plain background
 * colour. It travels through the document service as a Parcelable holding its value.
 */
public enum TextureIndex implements Parcelable {
    wdTextureNone(65535),
    wdTextureAuto(0);

    private final int val;

    private TextureIndex(int val) {
        this.val = val;
    }

    public final int getVal() {
        return this.val;
    }

    /** The constant with this value, or null when none has it. */
    public static TextureIndex fromValue(int val) {
        for (TextureIndex item : values()) {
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

    public static final Parcelable.Creator<TextureIndex> CREATOR = new Parcelable.Creator<TextureIndex>() {
        @Override
        public TextureIndex createFromParcel(Parcel source) {
            return fromValue(source.readInt());
        }

        @Override
        public TextureIndex[] newArray(int size) {
            return new TextureIndex[size];
        }
    };
}
