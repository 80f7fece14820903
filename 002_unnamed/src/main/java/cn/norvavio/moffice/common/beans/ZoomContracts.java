package cn.norvavio.moffice.common.beans;

/**
 * Zoom contracts.
 */
public final class ZoomContracts {

    /** Core zoom target — any view that can be zoomed implements this. */
    public interface ZoomTarget {
        /**
         * Scale is an absolute value; ZoomPresenter maps it onto a 0-100 control range.
         */
        void setScale(float scale);
        float getScale();
        boolean isFitPage();
        boolean isFitContent();
        void setFitPage();
        void setFitContent();
    }

    /** Receives zoom range and fit mode updates. */
    public interface ZoomListener {
        /**
         * min and max bound the scale that is mapped onto the control's 0-100 range.
         */
        void setZoomRange(float min, float max);
        void onFitModeChanged(boolean showButton);
    }
}
