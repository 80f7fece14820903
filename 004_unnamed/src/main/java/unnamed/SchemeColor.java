/*
 * Lists theme color slots; fromName matches a string exactly and case-sensitively against the
 * constant names, returning unknow when none match and throwing NullPointerException on null.
 */
package unnamed;

public enum SchemeColor {
    accent1, accent2, accent3, accent4, accent5, accent6, bg1, bg2, dk1, dk2, folHlink, hlink, lt1, lt2, phClr, tx1, tx2, unknow;

    public static SchemeColor fromName(String name) {
        SchemeColor ret = unknow;

        for (SchemeColor aColorEnum : values()) {
            if (name.equals(aColorEnum.name())) {
                ret = aColorEnum;
                break;
            }
        }

        return ret;
    }
}
