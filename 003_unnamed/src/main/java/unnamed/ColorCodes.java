/*
 * Converts hex color strings and XML color nodes into palette indexes, palette entries or packed
 * integer colors. Six hex digits are read as three component pairs, and with eight digits the
 * first pair is skipped. The components go to a ColorPalette3, to ThemeColorPalette or to
 * TintColorConverter depending on the method.
 */
package unnamed;

public final class ColorCodes
{
    public static short toColorIndex( ColorPalette3 palette,
            String hex )
    {
        if ( hex.length() == 6 )
        {
            // Prefixing a pair sends a six-digit string through the eight-digit branch, e.g.
            // FF0000 becomes FFFF0000 and gives red 255. The else branch is then reached only for
            // other lengths, and it always throws.
            hex = "FF" + hex;
        }

        int hexLen = hex.length();
        int red = 0;
        int green = 0;
        int blue = 0;

        if ( hexLen == 8 )
        {
            red = Integer.parseInt( hex.substring( 2, 4 ), 16 );
            green = Integer.parseInt( hex.substring( 4, 6 ), 16 );
            blue = Integer.parseInt( hex.substring( 6, 8 ), 16 );
        }
        else
        {
            if ( hexLen != 6 )
            {
                throw new IllegalStateException( hex );
            }

            red = Integer.parseInt( hex.substring( 0, 2 ), 16 );
            green = Integer.parseInt( hex.substring( 2, 4 ), 16 );
            blue = Integer.parseInt( hex.substring( 4, 6 ), 16 );
        }

        // The result is the getBitsPerPixel value of the entry that findEntry matches to the
        // parsed components.
        return palette.findEntry( red, green, blue ).getBitsPerPixel();
    }

    public static void setColor( ColorPalette3 palette, int index,
            String hex )
    {
        int red = 0;
        int green = 0;
        int blue = 0;
        int hexLen = hex.length();

        if ( hexLen == 8 )
        {
            red = Integer.parseInt( hex.substring( 2, 4 ), 16 );
            green = Integer.parseInt( hex.substring( 4, 6 ), 16 );
            blue = Integer.parseInt( hex.substring( 6, 8 ), 16 );
        }
        else
        {
            if ( hexLen != 6 )
            {
                throw new IllegalStateException( hex );
            }

            red = Integer.parseInt( hex.substring( 0, 2 ), 16 );
            green = Integer.parseInt( hex.substring( 2, 4 ), 16 );
            blue = Integer.parseInt( hex.substring( 4, 6 ), 16 );
        }

        // The byte casts keep the low eight bits, so components from 128 to 255 become negative
        // bytes with the same bits; the index is narrowed to short.
        palette.setEntry( (short) index, (byte) red, (byte) green,
                (byte) blue );
    }

    /**
     * Child keys are tried in the order 5155, 5156 (with optional 5157), 5154, and the first one
     * present decides the color; defaultVal survives only when none of them is present and 5153
     * is.
     */
    public static int readColor( XmlNode colorNode, int defaultVal )
    {
        int color = defaultVal;
        XmlNode rgbNode = colorNode.getChild( 5155 );
        if ( rgbNode != null )
        {
            String rgb = rgbNode.toString();
            // OR-ing 0xff000000 sets the top byte to all ones, so string and theme colors always
            // come back with a full top byte, whatever the string held there.
            color = CellAddressUtil.parseArgbColor( rgb ) | 0xff000000;
        }
        else
        {
            XmlNode themeNode = colorNode.getChild( 5156 );
            if ( themeNode != null )
            {
                int themeIndex = themeNode.toInt();
                XmlNode tintNode = colorNode.getChild( 5157 );
                // A missing 5157 child means a tint of 0 is passed to adjustBrightness.
                float tint = 0.0f;
                if ( tintNode != null )
                {
                    tint = tintNode.toFloat();
                }

                color = ThemeColorPalette.adjustBrightness( themeIndex,
                        tint ) | 0xff000000;
            }
            else
            {
                XmlNode indexedNode = colorNode.getChild( 5154 );
                if ( indexedNode != null )
                {
                    // Values under 5154 are returned as they are, without the top byte set.
                    color = indexedNode.toInt();
                }
                else if ( colorNode.getChild( 5153 ) == null )
                {
                    // none of the known color attributes is present
                    assert false : "You should not be here.";
                    // With assertions disabled the method returns 0 in this case rather than
                    // defaultVal.
                    color = 0;
                }
            }
        }

        return color;
    }

    /**
     * Lengths other than 6 and 8 are not rejected here: all three components stay 0 and are passed
     * to applyTint with the ratio.
     */
    public static int parseColorWithAlpha( String hex, float ratio )
    {
        int red = 0;
        int green = 0;
        int blue = 0;
        int hexLen = hex.length();
        if ( hexLen == 8 )
        {
            red = Integer.parseInt( hex.substring( 2, 4 ), 16 );
            green = Integer.parseInt( hex.substring( 4, 6 ), 16 );
            blue = Integer.parseInt( hex.substring( 6, 8 ), 16 );
        }
        else if ( hexLen == 6 )
        {
            red = Integer.parseInt( hex.substring( 0, 2 ), 16 );
            green = Integer.parseInt( hex.substring( 2, 4 ), 16 );
            blue = Integer.parseInt( hex.substring( 4, 6 ), 16 );
        }

        return TintColorConverter.applyTint( red, green, blue, ratio );
    }
}
