/*
 * Recognises a two-finger pinch from raw MotionEvents and reports it to a Listener as begin, scale
 * and end callbacks. onTouchEvent is the only entry point: a second pointer going down copies the
 * event into prevEvent, each move that changes the finger distance by at least the slop runs
 * updateVectors, and getScaleFactor compares the pointer spacing of currEvent with that of
 * prevEvent. A gesture that starts with a finger within the screen's edge slop is held back until
 * neither finger is in that margin. The detector owns both event copies and recycles them in
 * reset.
 */
package cn.norvavio.moffice.writer.view.controller;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class TwoFingerGestureDetector {

    private final Context mContext;
    /**
     * Edge margin in pixels from the system ViewConfiguration, fixed in the constructor.
     */
    private final float edgeSlop;
    
    private final Listener listener;
	
	/**
	 * Midpoint of the two pointers while scaling; set to one pointer's position when the other is
	 * at the edge or lifting, and to -1 when both are at the edge.
	 */
	private float focusX;
	private float focusY;
	private long timeDelta;
	private float scaleFactor;
	private float currDeltaX;
	private float currDeltaY;
	private float currPressure;
	private float prevPressure;
	private float initialDeltaX;
	private float initialDeltaY;
	private float initialSpan;
	private float currSpan;
	private boolean startedAtEdge;
	/**
	 * Distances between pointers 0 and 1 from the last two hasSpanChanged calls; spanSlop is the
	 * smallest change, in pixels, that counts as movement.
	 */
	private float prevSpan = 0.0F;
	private float span = 0.0F;
	private float spanSlop = 7.0F;
	/**
	 * Private copies made with MotionEvent.obtain; each is recycled before it is replaced or
	 * dropped.
	 */
	private MotionEvent prevEvent;
	private MotionEvent currEvent;
	private boolean inProgress;
	/**
	 * Screen size less the edge slop, worked out when the second pointer goes down.
	 */
	private float maxX;
    private float maxY;
    
    /**
     * Converts a pointer's local coordinate to a screen coordinate by adding the primary pointer's
     * raw-minus-local offset: raw 150, local 100 and pointer local 300 give 350. One offset is
     * applied to every pointer.
     */
    private static float rawXOffset(MotionEvent motion, int pointerIndex)
    {
        return ((motion.getRawX() - motion.getX()) + motion.getX(pointerIndex));
    }
    
    private static float rawYOffset(MotionEvent motion, int pointerIndex)
    {
        return ((motion.getRawY() - motion.getY()) + motion.getY(pointerIndex));
    }
    
    /**
     * Stores the current distance between pointers 0 and 1 and reports whether it moved by at
     * least spanSlop since the last call. With fewer than two pointers the stored spans are
     * compared as they are. Example: prevSpan 95 and span 100 differ by 5, under 7, so false.
     */
    private boolean hasSpanChanged(MotionEvent motionevent)
    {
        if(motionevent.getPointerCount() >= 2) {
            prevSpan = span;
            Double double1 = Double.valueOf(Float.toString(motionevent.getX(0) - motionevent.getX(1)));
            Double double2 = Double.valueOf(Float.toString(motionevent.getY(0) - motionevent.getY(1)));
            span = (float)Math.sqrt(Math.pow(double1.doubleValue(), 2D) + Math.pow(double2.doubleValue(), 2D));
        }
        ViewConfiguration.get(mContext);
        return !(Math.abs(span - prevSpan) < spanSlop);
    }
    
    /**
     * Needs prevEvent set and two pointers in both events. Keeps a copy of the event as currEvent
     * and marks the cached spans and scale factor -1 so getScaleFactor recomputes them. It then
     * takes the pointer deltas of both events, the current midpoint as focus, the time between the
     * events and the summed pressures.
     */
    private void updateVectors(MotionEvent motionevent)
    {
    	if(currEvent != null) {
            currEvent.recycle();
        }
    	currEvent = MotionEvent.obtain(motionevent);
        currSpan = -1F;
        initialSpan = -1F;
        scaleFactor = -1F;
        
        MotionEvent motionevent1 = prevEvent;
        float f = motionevent1.getX(0);
        float f1 = motionevent1.getY(0);
        float f2 = motionevent1.getX(1);
        float f3 = motionevent1.getY(1);
        float f4 = motionevent.getX(0);
        float f5 = motionevent.getY(0);
        float f6 = motionevent.getX(1);
        float f7 = motionevent.getY(1);
        float f8 = f6 - f4;
        float f9 = f7 - f5;
        initialDeltaX = f2 - f;
        initialDeltaY = f3 - f1;
        currDeltaX = f8;
        currDeltaY = f9;
        focusX = f4 + f8 * 0.5F;
        focusY = f5 + f9 * 0.5F;
        timeDelta = motionevent.getEventTime() - motionevent1.getEventTime();
        currPressure = motionevent.getPressure(0) + motionevent.getPressure(1);
        prevPressure = motionevent1.getPressure(0) + motionevent1.getPressure(1);
    }
    
    /**
     * Recycles both event copies and clears the edge and progress flags, so the next
     * second-pointer-down starts from nothing.
     */
    private void reset()
    {
    	if(prevEvent != null)
        {
            prevEvent.recycle();
            prevEvent = null;
        }
        if(currEvent != null)
        {
            currEvent.recycle();
            currEvent = null;
        }
        startedAtEdge = false;
        inProgress = false;
    }
    
    public final float getFocusX()
    {
        return focusX;
    }
    
    public final float getFocusY()
    {
        return focusY;
    }
    
    /**
     * Computed lazily behind the -1 markers: current span divided by previous span, where the
     * previous event is the last one onScale accepted. Deltas (30, 40) before and (60, 80) now
     * give spans 50 and 100, so 2.0. Coincident pointers in the previous event divide by zero and
     * give an infinite or NaN float.
     */
    public final float getScaleFactor()
    {
    	if(scaleFactor == -1F)
        {
            if(currSpan == -1F)
            {
                float f = currDeltaX;
                float f1 = currDeltaY;
                currSpan = FloatMath.sqrt(f * f + f1 * f1);
            }
            float f2 = currSpan;
            if(initialSpan == -1F)
            {
                float f3 = initialDeltaX;
                float f4 = initialDeltaY;
                initialSpan = FloatMath.sqrt(f3 * f3 + f4 * f4);
            }
            scaleFactor = f2 / initialSpan;
        }
        return scaleFactor;
    }
    
    public final boolean isInProgress()
    {
        return inProgress;
    }

    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        // The masked action codes are the MotionEvent constants: 5 pointer down, 2 move, 6 pointer
        // up, 3 cancel.
        int i = motionevent.getAction();
        if(!inProgress)
            switch(i & 0xff)
            {
            default:
                break;

            // Starts a fresh gesture; prevEvent and currEvent hold the same coordinates here, so
            // the first scale factor is 1.
            case 5: // '\005'
                DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();
                maxX = (float)displaymetrics.widthPixels - edgeSlop;
                maxY = (float)displaymetrics.heightPixels - edgeSlop;
                reset();
                prevEvent = MotionEvent.obtain(motionevent);
                timeDelta = 0L;
                updateVectors(motionevent);
                float f2 = edgeSlop;
                float f3 = maxX;
                float f4 = maxY;
                float f5 = motionevent.getRawX();
                float f6 = motionevent.getRawY();
                // Screen position of the second pointer; the first pointer's screen position comes
                // from getRawX and getRawY.
                float f7 = rawXOffset(motionevent, 1);
                float f8 = rawYOffset(motionevent, 1);
                // A pointer counts as at the edge when it lies within the edge slop of the screen
                boolean flag = f5 < f2 || f6 < f2 || f5 > f3 || f6 > f4;
                boolean flag3 = f7 < f2 || f8 < f2 || f7 > f3 || f8 > f4;
                // With a finger at the edge the gesture is not begun. The focus goes to the other
                // finger, or to -1 if both are at the edge.
                if(flag && flag3)
                {
                    focusX = -1F;
                    focusY = -1F;
                    startedAtEdge = true;
                    break;
                }
                if(flag)
                {
                    focusX = motionevent.getX(1);
                    focusY = motionevent.getY(1);
                    startedAtEdge = true;
                    break;
                }
                if(flag3)
                {
                    focusX = motionevent.getX(0);
                    focusY = motionevent.getY(0);
                    startedAtEdge = true;
                    break;
                }
                // The listener's answer decides whether scaling is in progress.
                inProgress = listener.onScaleBegin();
                break;

            case 2: // '\002'
                // Before scaling begins, only a span change matters. An edge-started gesture runs
                // the edge test again and begins once neither finger is at the edge.
                if(hasSpanChanged(motionevent))
                {
                    if(startedAtEdge)
                    {
                        float f = edgeSlop;
                        float f1 = maxX;
                        float f9 = maxY;
                        float f10 = motionevent.getRawX();
                        float f11 = motionevent.getRawY();
                        float f12 = rawXOffset(motionevent, 1);
                        float f13 = rawYOffset(motionevent, 1);
                        boolean flag5 = f10 < f || f11 < f || f10 > f1 || f11 > f9;
                        boolean flag8 = f12 < f || f13 < f || f12 > f1 || f13 > f9;
                        if(flag5 && flag8)
                        {
                            focusX = -1F;
                            focusY = -1F;
                            break;
                        }
                        if(flag5)
                        {
                            focusX = motionevent.getX(1);
                            focusY = motionevent.getY(1);
                            break;
                        }
                        if(flag8)
                        {
                            focusX = motionevent.getX(0);
                            focusY = motionevent.getY(0);
                            break;
                        }
                        startedAtEdge = false;
                        inProgress = listener.onScaleBegin();
                    }
                    break;
                }
                // A move without enough span change is reported as unhandled; every other path
                // returns true.
                return false;

            case 6: // '\006'
                if(startedAtEdge)
                {
                    int j;
                    // Bits 8 to 15 of the action hold the index of the lifting pointer, and the
                    // focus moves to the other of the two.
                    if((0xff00 & i) >> 8 == 0)
                        j = 1;
                    else
                        j = 0;
                    focusX = motionevent.getX(j);
                    focusY = motionevent.getY(j);
                    startedAtEdge = false;
                    break;
                }
                break;
            } else
            switch(i & 0xff)
            {
            default:
                break;

            case 2: // '\002'
                if(hasSpanChanged(motionevent))
                {
                    updateVectors(motionevent);
                    // Moves whose summed pressure falls under 0.67 of the previous event's are
                    // skipped without calling onScale: pressures 0.5 then 0.3 give 0.6. prevEvent
                    // only advances when onScale returns true, so a false return keeps measuring
                    // from the older baseline.
                    if(currPressure / prevPressure > 0.67F && listener.onScale(this))
                    {
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(motionevent);
                    }
                    break;
                }
                return false;

            case 6: // '\006'
                // Ends the gesture: final vectors, focus on the remaining pointer, onScaleEnd,
                // then reset.
                prevSpan = 0.0F;
                updateVectors(motionevent);
                int k;
                if((0xff00 & i) >> 8 == 0)
                    k = 1;
                else
                    k = 0;
                focusX = motionevent.getX(k);
                focusY = motionevent.getY(k);
                if(!startedAtEdge)
                    listener.onScaleEnd();
                reset();
                break;

            // Cancel ends the gesture in the same way, without updating vectors or focus.
            case 3: // '\003'
                if(!startedAtEdge)
                    listener.onScaleEnd();
                reset();
                break;
            }
        return true;
    }

    /**
     * onScaleBegin's result decides whether scaling starts, onScale's result decides whether the
     * baseline event advances, and onScaleEnd follows a pointer up or cancel.
     */
    public interface Listener
    {

        public abstract boolean onScale(TwoFingerGestureDetector twofingergesturedetector);

        public abstract boolean onScaleBegin();

        public abstract void onScaleEnd();
    }


    public TwoFingerGestureDetector(Context context, Listener listener)
    {
        ViewConfiguration viewconfiguration = ViewConfiguration.get(context);
        mContext = context;
        this.listener = listener;
        edgeSlop = (float)viewconfiguration.getScaledEdgeSlop();
    }
	
}
