/*
 * Byte codes for six chart kinds, numbered 0 to 5, in static fields that are not final.
 */
package unnamed;

public final class ChartType
{
    public static byte Bar = (byte)0;
    public static byte Line = (byte)1;
    public static byte Pie = (byte)2;
    public static byte Area = (byte)3;
    public static byte Scatter = (byte)4;
    public static byte Radar = (byte)5;
}
