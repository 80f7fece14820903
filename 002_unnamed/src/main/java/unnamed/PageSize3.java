/*
 * Fixed page dimensions for standard paper sizes, width then height; the shared constants expose
 * public non-final width and height fields.
 */
package unnamed;

public final class PageSize3 {
    public static final PageSize3 A3 = new PageSize3(841.85F, 1190.55F);

    public static final PageSize3 A4 = new PageSize3(595.28F, 841.85F);

    public static final PageSize3 A5 = new PageSize3(419.5F, 595.28F);

    public static final PageSize3 B4 = new PageSize3(728.51F, 1031.82F);

    public static final PageSize3 B5 = new PageSize3(515.89F, 728.46F);

    public float width;

    public float height;

    protected PageSize3(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
