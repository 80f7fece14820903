/*
 * Units a Transform can map coordinates into, with MAP_PIXELX and MAP_PIXELY as sources for
 * converting bitmap pixel sizes.
 */
package unnamed;

/**
 * 自定义坐标映射方式
 */
public enum MapMode {
    MAP_100TH_MM,
    MAP_10TH_MM,
    MAP_MM,
    MAP_CM,
    MAP_1000TH_INCH,
    MAP_100TH_INCH,
    MAP_10TH_INCH,
    MAP_INCH,
    MAP_100TH_POINT,
    MAP_POINT,
    MAP_TWIP,
    MAP_EMU,
    /**
     * 像素
     */
    MAP_PIXELX,
    MAP_PIXELY,
    MAP_SP
}
