package cn.norvavio.moffice.service.doc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The file format Document.saveAs writes: Word 97-2003, Word 2007 or plain text, the formats the
 * writer saves. It travels through the service as a Parcelable holding its value.
 */
public enum SaveFormat implements Parcelable {
    DOC(0),
    DOCX(1),
    TXT(2);

    private final int val;

    private SaveFormat(int val) {
        this.val = val;
    }

    public final int getVal() {
        return this.val;
    }

    /** The constant with this value, or null when none has it. */
    public static SaveFormat fromValue(int val) {
        for (SaveFormat item : values()) {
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

    public static final Parcelable.Creator<SaveFormat> CREATOR = new Parcelable.Creator<SaveFormat>() {
        @Override
        public SaveFormat createFromParcel(Parcel source) {
            return fromValue(source.readInt());
        }

        @Override
        public SaveFormat[] newArray(int size) {
            return new SaveFormat[size];
        }
    };
}
