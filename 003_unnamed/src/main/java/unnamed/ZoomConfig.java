/*
 * Holds one ZoomValues instance that is created lazily, with a default zoom of 75 within 30 to
 * 150. getZoomValues and setZoomLevel both create it on first use, so every caller shares and
 * changes the same object. setZoomLevel stores the level without checking it against minZoom or
 * maxZoom.
 */
package unnamed;

/**
 * <p>
 * 封装一些缩放的配置
 * </p>
 */
public final class ZoomConfig
{
    /**
     * 缩放级别相关的值
     */
    public final class ZoomValues
    {
        /**
         * 当前缩放级别，默认为75
         */
        public int zoom = 75;

        /**
         * 最小级别，默认为30
         */
        public int minZoom = 30;

        /**
         * 最大级别，默认为150
         */
        public int maxZoom = 150;

        /**
         * The constructor is private, so ZoomValues objects are created only by ZoomConfig.
         */
        private ZoomValues()
        {
        }
    }

    private ZoomValues zoomValues = null;

    /**
     * getZoomValues:获得缩放级别相关的值
     * @return ZoomValues
     */
    public final ZoomValues getZoomValues()
    {
        if (zoomValues == null)
        {
            zoomValues = this.new ZoomValues();
        }
        return zoomValues;
    }

    /**
     * setZoomLevel:设置当前缩放级别
     * @param zoom
     */
    public final void setZoomLevel(int zoom)
    {
        if (zoomValues == null)
        {
            zoomValues = this.new ZoomValues();
        }
        zoomValues.zoom = zoom;
    }
}
