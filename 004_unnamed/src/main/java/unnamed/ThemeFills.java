/*
 * Builds solid fills for chart styles from the builder's theme accent colors, with alpha lowered
 * by a tint step.
 */
package unnamed;

import android.graphics.Color;

public final class ThemeFills
{
    /**
     * style % 6 picks accent1 to accent6, so style 7 gives accent2; a negative remainder falls to
     * default and gives accent1.
     */
    private static int getThemeColor(ContentBuilder builder, int style)
    {
        switch (style % 6)
        {
            default:
            case 0:
                return builder.getTheme().accent1;

            case 1:
                return builder.getTheme().accent2;

            case 2:
                return builder.getTheme().accent3;

            case 3:
                return builder.getTheme().accent4;

            case 4:
                return builder.getTheme().accent5;

            case 5:
                return builder.getTheme().accent6;
        }
    }

    /**
     * Lowers alpha by 11 for each whole 6 in tintValue; 13 takes off 22, turning 255 into 233. The
     * color channels stay as they are.
     */
    private static Color2 applyTint(Color2 color, int tintValue)
    {
        int alpha = color.getAlpha();

        alpha -= ((tintValue / 6) * 11);

        return new Color2(Color.argb(alpha, color.getRed(), color.getGreen(), color.getBlue()));
    }

    /**
     * Values over 100 lose 100 once. Then value % 8 chooses: 0 gives accent6, 1 the default color,
     * and 3 to 7 give accent1 to accent5, so 13 gives 5 and accent3. A remainder of 2, or a
     * negative one, uses el as the style, and el also sets the tint.
     */
    public static FillShape createThemeFill(ContentBuilder builder, int value, int el)
    {
        if(value > 100)
            value -= 100;

        Color2 color;
        int colorRef;

        switch (value % 8)
        {
            case 0:
            {
                colorRef = getThemeColor(builder, 5);
                color = applyTint(new Color2(colorRef), el);
                break;
            }

            case 1:
            {
                color = Color2.defaultColor();
                color = applyTint(color, el);
                break;
            }

            default:
            case 2:
            {
                colorRef = getThemeColor(builder, el);
                color = applyTint(new Color2(colorRef), el);
                break;
            }

            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            {
                colorRef = getThemeColor(builder, value % 8 - 3);
                color = applyTint(new Color2(colorRef), el);
                break;
            }
        }

        return new FillShape(color);
    }
}
