/*
 * Forwards complete, abort and onLayerChanged to an optional EditableSource as end, begin and
 * setValue calls. It also turns progress deltas, reported to the ProgressCounter returned by
 * getSink, into a whole-number percent.
 */
package unnamed;

public final class LoadProgress
{
    private EditableSource listener;
    private int    stepSize;
    private int      accumulated;
    private int      percent;
    private ProgressCounter  sink;

    public LoadProgress( EditableSource l, int totalSteps )
    {
        listener = l;
        // One percent of the total in steps, e.g. 5000 total steps give 50, so every 50
        // accumulated steps add one percent.
        stepSize = totalSteps / 100;
        accumulated = 0;
        percent = 0;
        sink = new ProgressCounter();
    }

    public final void complete()
    {
        percent = 100;

        if ( percent < 100 )
        {
            percent = 100;
        }

        if ( listener != null )
        {
            listener.end();
        }
    }

    public final void abort()
    {
        if ( listener != null )
        {
            listener.begin();
        }
    }

    public final ProgressListener2 getSink()
    {
        return sink;
    }

    public final void onLayerChanged( Workbook2 layer )
    {
        if ( listener != null )
        {
            listener.setValue( layer );
        }

    }

    public final void setProgress( int progress )
    {
        if ( listener != null )
        {
            EditableSource ept = listener;
        }
    }

    private final class ProgressCounter implements ProgressListener2
    {
        @Override
        public final void onProgress( int delta )
        {
            // accumulated is shared with the outer instance and is set to 0 only in the
            // constructor, so the ratio counts every delta since construction.
            accumulated += delta;
            int ratio = accumulated / stepSize;
            // percent only rises; a smaller ratio leaves it unchanged.
            if ( ratio > LoadProgress.this.percent )
            {
                percent = ratio;
            }

        }
    }
}
