/*
 * Zoom bar with back, close, fit-page, fit-content, minus and plus buttons around a SeekBar whose
 * progress is the zoom value. User drags on the bar and minus or plus clicks report the new
 * progress to the listener. The fit buttons ask the listener for a target value and move the bar
 * there. After each change the minus and plus buttons are enabled or disabled, so neither stays
 * active at its end of the range.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import unnamed.Environment2;
import unnamed.StringTable;

public class ZoomControlView extends LinearLayout implements View.OnClickListener {

    /**
     * Button states refresh on every progress change, but the listener hears only user drags.
     * Calls to setProgress from code arrive with fromUser false, so onClick notifies the listener
     * itself.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            updateZoomButtons();
            if (zoomListener != null && fromUser) {
            zoomListener.onZoomChanged(progress);
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private ImageButton backButton;

    private ImageButton closeButton;

    private View fitPageButton;

    private View fitContentButton;

    private View decreaseButton;

    private View increaseButton;

    private SeekBar zoomSeekBar;

    private ZoomListener zoomListener;

    public ZoomControlView(Context context) {
        this(context, null);
    }

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        StringTable stringTable = Environment2.getStringTable();
        LayoutInflater.from(context).inflate(stringTable.lookupName("public_zoom"), this, true);
        backButton = (ImageButton) findViewById(stringTable.lookupTitle("zoom_btn_back"));
        closeButton = (ImageButton) findViewById(stringTable.lookupTitle("zoom_btn_close"));
        fitPageButton = findViewById(stringTable.lookupTitle("zoom_btn_fitpage"));
        fitContentButton = findViewById(stringTable.lookupTitle("zoom_btn_fitcontent"));
        decreaseButton = findViewById(stringTable.lookupTitle("zoom_decrease_btn"));
        increaseButton = findViewById(stringTable.lookupTitle("zoom_increase_btn"));
        zoomSeekBar = (SeekBar) findViewById(stringTable.lookupTitle("zoom_seek"));

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        fitPageButton.setOnClickListener(this);
        fitContentButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);

        zoomSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // The key step is a fifth of the range by integer division; for example, max 100 gives 20.
        // setMaxZoom recomputes it and setZoomStep overrides it.
        zoomSeekBar.setKeyProgressIncrement(zoomSeekBar.getMax() / 5);
    }

    /**
     * Changes enabled state only where it differs. At progress 0 minus turns off and plus back on;
     * at max the reverse happens; strictly between, both turn on.
     */
    private void updateZoomButtons() {
        if (zoomSeekBar.getProgress() <= 0 && decreaseButton.isEnabled()) {
            decreaseButton.setEnabled(false);
            if (!increaseButton.isEnabled()) {
                increaseButton.setEnabled(true);
            }
        } else if (zoomSeekBar.getProgress() >= zoomSeekBar.getMax() && increaseButton.isEnabled()) {
            increaseButton.setEnabled(false);
            if (!decreaseButton.isEnabled()) {
                decreaseButton.setEnabled(true);
            }
        } else if (zoomSeekBar.getProgress() < zoomSeekBar.getMax() && zoomSeekBar.getProgress() > 0) {
            if (!decreaseButton.isEnabled()) {
                decreaseButton.setEnabled(true);
            }

            if (!increaseButton.isEnabled()) {
                increaseButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while no listener is set.
        if (zoomListener != null) {
            StringTable stringTable = Environment2.getStringTable();
            int id = v.getId();

            // Ids are looked up by name on each click and compared with the clicked view's id.
            if (id == stringTable.lookupTitle("zoom_btn_back") || id == stringTable.lookupTitle("zoom_btn_close")) {
                zoomListener.onBackOrClose();
            } else if (id == stringTable.lookupTitle("zoom_btn_fitpage")) {
                // Fit targets are in seek-bar progress units; setting them from code does not call
                // onZoomChanged.
                zoomSeekBar.setProgress(zoomListener.getFitPageZoom());
                updateZoomButtons();
            } else if (id == stringTable.lookupTitle("zoom_btn_fitcontent")) {
                zoomSeekBar.setProgress(zoomListener.getFitContentZoom());
                updateZoomButtons();
            } else if (id == stringTable.lookupTitle("zoom_decrease_btn")) {
                // SeekBar clamps progress to its range, so at 10 with step 20 minus lands on 0,
                // and the clamped value is what gets reported.
                zoomSeekBar.setProgress(zoomSeekBar.getProgress() - zoomSeekBar.getKeyProgressIncrement());
            zoomListener.onZoomChanged(zoomSeekBar.getProgress());
            updateZoomButtons();
            } else if (id == stringTable.lookupTitle("zoom_increase_btn")) {
                zoomSeekBar.setProgress(zoomSeekBar.getProgress() + zoomSeekBar.getKeyProgressIncrement());
            zoomListener.onZoomChanged(zoomSeekBar.getProgress());
            updateZoomButtons();
            }
        }
    }

    public void setBackImageResource(int resId) {
        backButton.setImageResource(resId);
    }

    public void setFitContentEnable(boolean enabled) {
        fitContentButton.setEnabled(enabled);
    }

    public void setFitContentVisibility(int visibility) {
        fitContentButton.setVisibility(visibility);
    }

    public void setFitPageEnable(boolean enabled) {
        fitPageButton.setEnabled(enabled);
    }

    public void setFitPageVisibility(int visibility) {
        fitPageButton.setVisibility(visibility);
    }

    public void setMaxZoom(int Max) {
        zoomSeekBar.setMax(Max);
        zoomSeekBar.setKeyProgressIncrement(Max / 5);
    }

    public void setZoom(int Share) {
        // Moves the bar without notifying the listener; the button states still refresh through
        // onProgressChanged when the value changes.
        zoomSeekBar.setProgress(Share);
    }

    public void setZoomListener(ZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    public void setZoomStep(int Step) {
        zoomSeekBar.setKeyProgressIncrement(Step);
    }

    /**
     * All zoom values exchanged here are seek-bar progress units between 0 and the set maximum.
     */
    public static interface ZoomListener {

        public int getFitContentZoom();

        public int getFitPageZoom();

        public void onZoomChanged(int Share);

        public void onBackOrClose();
    }
}
