package unnamed;

import java.io.IOException;

/**
 * The Style Record sets the current font text styles.
 */
public final class StyleRecord2 implements Command2 {

    /** The font used to represent the style settings. */
    FontSpec style;

    /** Reads the text style information of the record. */
    public StyleRecord2(PictReader in, int opcodeStart) throws IOException {
        int baseline = in.getPosition() + opcodeStart;
        int ascent = in.readInt();
        in.readInt();
        int widMax = in.readInt();
        int rotation = in.readInt();
        int italic = in.readInt();
        boolean bold = in.readBoolean();
        boolean underline = in.readBoolean();
        boolean outLine = in.readBoolean();
        int charset = in.readUnsignedByte();

        int styleVal = 0;
        if (bold) {
            styleVal |= 2;
        }
        if (italic > 400) {
            styleVal |= 1;
        }
        if (underline) {
            styleVal |= 4;
        }
        if (outLine) {
            styleVal |= 8;
        }
        int size = ascent == 0 ? 12 : Math.abs(ascent);
        in.skip(4);

        String fontName = in.readUtf16String(32);
        style = new FontSpec(fontName, styleVal, size, CharsetUtil2.getCharsetName(charset));
        style.setSpacing(widMax);
        style.setOrientation(rotation);
        in.seek(baseline);
    }

    /** Creates a new <code>StyleRecord2</code> from the given style. */
    public StyleRecord2(FontSpec style) {
        super();
        this.style = style;
    }

    /** Sets the current style. */
    @Override
    public final void execute(RenderContext2 canvas) {
        canvas.getCanvas().setTextStyle(style);
    }
}
