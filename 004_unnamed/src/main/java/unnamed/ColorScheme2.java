/*
 * Holds one packed ARGB value per theme color slot and returns the one that a SchemeColor selects.
 * Every slot starts as opaque blue except phClr, which starts as opaque black, and all the fields
 * are public, so callers may assign them directly.
 */
package unnamed;

public final class ColorScheme2 {
    public int accent1 = Color2.blue().getArgb();
    public int accent2 = Color2.blue().getArgb();
    public int accent3 = Color2.blue().getArgb();
    public int accent4 = Color2.blue().getArgb();
    public int accent5 = Color2.blue().getArgb();
    public int accent6 = Color2.blue().getArgb();
    public int bg1 = Color2.blue().getArgb();
    public int bg2 = Color2.blue().getArgb();
    public int dk1 = Color2.blue().getArgb();
    public int dk2 = Color2.blue().getArgb();
    public int folHlink = Color2.blue().getArgb();
    public int hlink = Color2.blue().getArgb();
    public int lt1 = Color2.blue().getArgb();
    public int lt2 = Color2.blue().getArgb();
    public int phClr = Color2.black().getArgb();
    public int tx1 = Color2.blue().getArgb();
    public int tx2 = Color2.blue().getArgb();

    public final int getColor(SchemeColor typeId) {
        // phClr and unknow have no case below, so both get this fallback and getColor never
        // returns the phClr field. 0xFFFFFF has no alpha bits, so read as ARGB it is fully
        // transparent white. A null typeId makes the switch throw NullPointerException.
        int ret = 0xFFFFFF;

        switch (typeId) {
            case accent1:
                ret = accent1;
                break;
            case accent2:
                ret = accent2;
                break;
            case accent3:
                ret = accent3;
                break;
            case accent4:
                ret = accent4;
                break;
            case accent5:
                ret = accent5;
                break;
            case accent6:
                ret = accent6;
                break;
            case hlink:
                ret = hlink;
                break;
            case folHlink:
                ret = folHlink;
                break;
            case dk1:
                ret = dk1;
                break;
            case dk2:
                ret = dk2;
                break;
            case lt1:
                ret = lt1;
                break;
            case lt2:
                ret = lt2;
                break;
            case tx1:
                ret = tx1;
                break;
            case tx2:
                ret = tx2;
                break;
            case bg1:
                ret = bg1;
                break;
            case bg2:
                ret = bg2;
                break;
            default:
                break;
        }

        return ret;
    }
}
