/*
 * Copies text-effect properties from a shape's -4085 property record into a new TextStyle on an
 * Item. convertTextBox acts only when that record exists, flag 241 is set and at least one of the
 * 192 and 193 typeface properties is present. It then attaches the style through setAction and
 * fills in its typefaces, numeric settings and boolean effects, using getString to decode each
 * binary typeface property.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class TextBoxConverter
{
    private static final String TAG = null;

    // The last two bytes of the data are not part of the text
    private static String getString(byte[] bytes, String charsetName)
    {
        String result = null;
        if (bytes != null) {
            // For example, 12 bytes holding "Arial" in UTF-16LE plus two trailing bytes decode
            // only the first 10 bytes, giving the five-character string.
            try
            {
                // Data shorter than two bytes gives an empty string. Returns null for null data
                // or an unsupported charset.
                result = new String(bytes, 0, Math.max(0, bytes.length - 2), charsetName);
            }
            catch (UnsupportedEncodingException e)
            {
                result = null;
            }
        }
        return result;
    }

    public final void convertTextBox(ShapeContainer shapeContainer, Item item)
    {
        // A shape with no -4085 child, or with 241 clear, leaves the item untouched.
        ChangeListener3 properties = (ChangeListener3)shapeContainer.getChildRecord((short)-4085);
        if ((properties != null) && (FieldReader.isFlagSet(CharCodeTable.charCode241, properties)))
        {
            // Latin, complex and symbol typefaces are decoded as UTF-16LE, but the East Asia
            // typeface at 193 as UTF-8.
            BinaryProperty latinText = (BinaryProperty)properties.getProperty(CharCodeTable.charCode192);
            BinaryProperty eastAsiaText = (BinaryProperty)properties.getProperty(CharCodeTable.charCode193);
            if ((latinText != null) || (eastAsiaText != null))
            {
                TextStyle textStyle = new TextStyle();
                textStyle.setStrike(true);
                // The style is attached before any field is filled; a typeface that decodes to
                // null still leaves the style attached.
                item.setAction(textStyle);
                if (latinText != null) {
                    textStyle.setLatinTypeface(getString(latinText.getBytes(), "UTF-16LE"));
                }
                if (eastAsiaText != null) {
                    textStyle.setEastAsiaTypeface(getString(eastAsiaText.getBytes(), "UTF-8"));
                }
                // Alignment is passed as the raw integer, while size and spacing go through
                // NumberUtils.fixedToFloat.
                Integer alignment = FieldReader.getInt(CharCodeTable.charCode194, properties);
                if (alignment != null) {
                    textStyle.setAlignment(alignment.intValue());
                }
                Integer size = FieldReader.getInt(CharCodeTable.charCode195, properties);
                if (size != null) {
                    textStyle.setSize(NumberUtils.fixedToFloat(size.intValue()));
                }
                Integer spacing = FieldReader.getInt(CharCodeTable.charCode196, properties);
                if (spacing != null) {
                    textStyle.setSpacing(NumberUtils.fixedToFloat(spacing.intValue()));
                }
                // The complex and symbol typefaces are optional and do not by themselves make this
                // method build a style.
                BinaryProperty complexTypeface = (BinaryProperty)properties.getProperty(CharCodeTable.charCode197);
                if (complexTypeface != null) {
                    textStyle.setComplexTypeface(getString(complexTypeface.getBytes(), "UTF-16LE"));
                }
                BinaryProperty symbolTypeface = (BinaryProperty)properties.getProperty(CharCodeTable.charCode198);
                if (symbolTypeface != null) {
                    textStyle.setSymbolTypeface(getString(symbolTypeface.getBytes(), "UTF-16LE"));
                }
                // Each flag from 240 and 242 to 255 only switches its attribute on; a flag that is
                // absent or clear leaves the TextStyle's own initial value. The tests are
                // independent, so subscript and superscript, for example, can both be set.
                if (FieldReader.isFlagSet(CharCodeTable.charCode240, properties)) {
                    textStyle.setUnderline(true);
                }
                if (FieldReader.isFlagSet(CharCodeTable.charCode242, properties)) {
                    textStyle.setCaps(true);
                }
                if (FieldReader.isFlagSet(CharCodeTable.charCode243, properties)) {
                    textStyle.setSmallCaps(true);
                }
                if (FieldReader.isFlagSet(CharCodeTable.charCode244, properties)) {
                    textStyle.setShadow(true);
                }
                if (FieldReader.isFlagSet(CharCodeTable.charCode245, properties)) {
                    textStyle.setEmboss(true);
                }
                if (FieldReader.isFlagSet(CharCodeTable.charCode246, properties)) {
                    textStyle.setOutline(true);
                }
                if (FieldReader.isFlagSet(CharCodeTable.charCode247, properties)) {
                    textStyle.setKerning(true);
                }
                if (FieldReader.isFlagSet(CharCodeTable.charCode248, properties)) {
                    textStyle.setHighlight(true);
                }
                if (FieldReader.isFlagSet(CharCodeTable.charCode249, properties)) {
                    textStyle.setDoubleStrike(true);
                }
                if (FieldReader.isFlagSet(CharCodeTable.charCode250, properties)) {
                    textStyle.setBold(true);
                }
                if (FieldReader.isFlagSet(CharCodeTable.charCode251, properties)) {
                    textStyle.setItalic(true);
                }
                if (FieldReader.isFlagSet(CharCodeTable.charCode252, properties)) {
                    textStyle.setSubscript(true);
                }
                if (FieldReader.isFlagSet(CharCodeTable.charCode253, properties)) {
                    textStyle.setSuperscript(true);
                }
                if (FieldReader.isFlagSet(CharCodeTable.charCode254, properties)) {
                    textStyle.setHidden(true);
                }
                if (FieldReader.isFlagSet(CharCodeTable.charCode255, properties)) {
                    textStyle.setNoProof(true);
                }
            }
        }
    }
}
