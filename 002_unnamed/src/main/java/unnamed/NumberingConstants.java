/*
 * Named flag values used in NumberFormats' code table and passed to Numerals.format.
 */
package unnamed;

public final class NumberingConstants
{
    public final static class Codes
    {
	public final static int SPECIAL_4096  = 0x1000;
	public final static int SPECIAL_16385 = 0x4001;
	public final static int SPECIAL_16386 = 0x4002;
	public final static int SPECIAL_4099  = 0x1003;
    }
}
