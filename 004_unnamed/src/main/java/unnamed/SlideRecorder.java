/*
 * Animates a transition from the focused frame to a newly chosen frame on a worker thread.
 * startRecording picks a ChartHolder, random according to TransitionRandomizer.defaultDuration or,
 * when it is 1, from the frames' own transition settings, then moves focus, and prepareEncoder
 * snapshots both frames into RGB_565 bitmaps plus an output bitmap for the effect
 * TransitionFactory builds. run steps that effect at its frame interval and asks the host to
 * redraw, drawRecording paints the output into the frame's rectangle, and release frees everything
 * and restores the host when the effect ends, throws or stopRecording clears the running flag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SlideRecorder implements Runnable {
	private PageFlipAnimation encoder;
	private SlideCanvasController	 host;
	private Bitmap currentBitmap;
	private Bitmap nextBitmap;
	/**
	 * Output the effect draws into; release recycles it under this object's lock, which
	 * drawRecording also holds.
	 */
	private BitmapHolder2 slideBitmap;
	private AtomicBoolean running;
	private ChartHolder slideSource;
	private ChartHolder defaultSource;
	/**
	 * Set when the effect comes from the focused frame rather than the target; its chart is then
	 * reversed, and release stops the effect.
	 */
	private boolean needsRelease = false;
	private long startTime = 0;
	private Thread worker = null;
	
	public SlideRecorder(SlideCanvasController host) {
		this.host = host;
		running = new AtomicBoolean(false);
	}
	
	/**
	 * Returns the frame's tree cache, attaching the shape through the host's task queue when the
	 * text shape or its cache is missing, with the frame's part locked in the memory monitor
	 * meanwhile. Casts to SlideShapeNode.
	 */
	private Frame resolveFrame(Frame frame, PresentationContextImpl  context) {
		PackagePart part = ((SlideShapeNode)frame).getShapeRef();
		Presentation2 presentation = part.getCollection().getDocument();
		presentation.getMemoryMonitor().lockPart(part);
		SlideElement slideElement = ((SlideShapeNode)frame).getTextShape();
		if (slideElement == null) {
			((SlideShapeNode)frame).attachShape(host.getPresentation().getTaskQueue(), context);	
			slideElement = ((SlideShapeNode)frame).getTextShape();
		}
		if (slideElement.getTreeCache() == null) {
			((SlideShapeNode)frame).attachShape(host.getPresentation().getTaskQueue(), context);	
		}
			
		presentation.getMemoryMonitor().unlockPart(part);
		return slideElement.getTreeCache();
	}
	
	/**
	 * Renders the frame's slide into bitmap at the host's scale, shifted by the frame's top-left
	 * so that corner lands at the bitmap origin.
	 */
	private void drawSnapshot(Frame currentFrame, PresentationContextImpl context, Bitmap bitmap) {
		SerializableBitmap dithered = (SerializableBitmap)ImageFacade.wrap(bitmap);
		TextRenderer2 canvas = CanvasFactoryHolder.createCanvas(dithered);
		canvas.lineTo(dithered.getWidth(), dithered.getHeight());
		canvas.getClipState().setScaleX(host.getScale());
		canvas.getClipState().setScaleY(host.getScale());
		PackagePart part = ((SlideShapeNode)currentFrame).getShapeRef();
		Presentation2 presentation = part.getCollection().getDocument();
		presentation.getMemoryMonitor().lockPart(part);
		SlideElement slideElement = ((SlideShapeNode)currentFrame).getTextShape();
		if (slideElement == null) {
			((SlideShapeNode)currentFrame).attachShape(host.getPresentation().getTaskQueue(), context);	
			slideElement = ((SlideShapeNode)currentFrame).getTextShape();
		}
		if (slideElement.getTreeCache() == null) {
			((SlideShapeNode)currentFrame).attachShape(host.getPresentation().getTaskQueue(), context);	
		}
		FloatRectangle bounds = slideElement.getTreeCache().measureInto(new FloatRectangle());
		canvas.getClipState().setOffset(new FloatPoint(-bounds.getLeft(), -bounds.getTop()));
		host.getPresentation().getSession().renderSlide(slideElement.getRepository().getDocument(),false,null,canvas,null);		
		presentation.getMemoryMonitor().unlockPart(part);
	}
	
	/**
	 * Needs slideSource. Bitmap size is the focus rectangle in EMU times the host scale plus 2: if
	 * pixelXToEmu gives 100 at scale 0.5, width is 52. Flagged snapshots are kept, others drawn
	 * fresh; the output starts as a copy of the current one. True only when TransitionFactory
	 * returns an effect; a throw releases all and gives false.
	 */
	private boolean prepareEncoder(Frame currentFrame, Frame nextFrame, boolean useCurrentB, boolean useNextB) {
		boolean success = false;
		try {
			if (slideSource != null) {
				FloatRectangle rect = host.getFocusShape().measureInto(new FloatRectangle());
				int width = (int) (EmuUnits.pixelXToEmu(rect.getWidth()) * host.getRenderer().getClipState().getScaleX()) + 2;
				int height =(int)( EmuUnits.pixelYToEmu(rect.getHeight()) * host.getRenderer().getClipState().getScaleY()) + 2;
				if (!useCurrentB) {
					if (currentBitmap != null) {
						currentBitmap.recycle();
						currentBitmap = null;
					}
					currentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
					drawSnapshot(currentFrame, host.getViewContext(), currentBitmap);
				}
				if (!useNextB) {
					if (nextBitmap != null) {
						nextBitmap.recycle();
						nextBitmap = null;
					}
					nextBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
					drawSnapshot(nextFrame, host.getViewContext(), nextBitmap);
				}
				slideBitmap = BitmapHolder2.create(width, height, Bitmap.Config.RGB_565);
				Canvas slideCanvas = new Canvas(slideBitmap.getBitmap());
				slideCanvas.drawBitmap(currentBitmap, 0, 0, null);
				encoder = TransitionFactory.createEffect(slideSource, currentBitmap, nextBitmap, slideBitmap.getBitmap());
				if (encoder != null) {
					if (needsRelease)
						slideSource.getChart().reverse();
	                success = true;}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			release();}
			return success;
		}

	/**
	 * Frees the effect, current snapshot and output, clears running and asks the host to redraw
	 * with no shape; nextBitmap is left for drawPending.
	 */
	private void release() {
		if(encoder != null)
			encoder.release();
		if (needsRelease) {
			needsRelease = false;
			if(encoder != null)
				encoder.stop();}
		encoder = null;
		if (slideSource != null)
			slideSource = null;
		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;}
		synchronized (this) {
			if (slideBitmap != null) {
				slideBitmap.recycle();
				slideBitmap = null;}
		}
		setRunning(false);
		host.updateShape(null);
        }

	public static boolean isSupported() {
		return TransitionRandomizer.defaultDuration != 1;
	}
	
	private void setRunning(boolean running) {
		this.running.set(running);
	}

	/**
	 * Counts predecessors via getPrevious: none gives 0, two give 2, a null frame gives -1.
	 */
	private static int countChain(Frame frame) {
		int count = -1;
		Frame parent = frame;
		while (parent != null) {
			parent = parent.getPrevious();
			count++;
		}
		return count;
	}	
	
	/**
	 * Null unless the frame is exactly a SlideShapeNode whose resolved element has a hyperlink
	 * set.
	 */
	private TransitionEffect resolveShape(Frame frame) { 
		TransitionEffect chart = null;
		if (frame.getClass() == SlideShapeNode.class) {
			PresentationContextImpl context = host.getViewContext();
			SlideBase slideElement = (SlideBase)resolveFrame(frame, context);
			if(slideElement.getHyperlinkSet() != null) 
				chart = slideElement.getHyperlinkSet().getChart();
		}
		return chart;
	}
	
	private Speed resolveAnimation(Frame frame) {
		Speed quality = null;
		if(frame.getClass() == SlideShapeNode.class) {
			PresentationContextImpl context = host.getViewContext();
			SlideBase slideElement = (SlideBase)resolveFrame(frame, context);
			if(slideElement.getHyperlinkSet() != null) 
				quality = slideElement.getHyperlinkSet().getQuality();
		}
		return quality;
	}
	
	public final void setStartTime(long time) {
		this.startTime = time;
	}
	
	public final boolean isRunning() {
		return running.get();
	}

	/**
	 * Values 2 to 5 build a new random source; any other value returns the previous defaultSource.
	 */
	public final ChartHolder selectSource() {
		switch(TransitionRandomizer.defaultDuration) {
			case 2:
				defaultSource = TransitionRandomizer.createRandomSlow();
				break;
			case 3:
				defaultSource = TransitionRandomizer.createRandomInOut();
				break;
			case 4:
				defaultSource = TransitionRandomizer.createRandomSimple();
				break;
			case 5:
				defaultSource = TransitionRandomizer.createRandomAll();
				break;
		}
		return defaultSource;
	}
	
	/**
	 * Turns off the overlay item and running flag, clears the host's enabled and highlighted
	 * states, posts a refresh with fast render off, and resumes rendering if suspended.
	 */
	public final void resetState() {
		SlideRecorder recorder = ((EditorView)host).getSelectionHelper();
		OverlayPainter toolItem = (OverlayPainter)((EditorView)host).getToolbarItem(10007);
		if (toolItem.isOverlayEnabled()) {
			recorder.setRunning(false);
			toolItem.setOverlayEnabled(false);
		}
		if (((EditorView)host).isEnabled()) 
			((EditorView)host).setEnabled(false);
		if (((EditorView)host).isHighlighted())
			((EditorView)host).setHighlighted(false);
        host.getMapView().post2(new Runnable() {
			@Override
			public void run() {
				host.setFastRender(false);
				host.getMainToolbarItem().refresh();
		}});
		if (host.isSuspended())
            host.resumeRendering(false);
	}
	
	public final ChartHolder getDefaultSource() {
		return defaultSource;
	}
	
	/**
	 * direction true picks a new random source, false reuses defaultSource.
	 */
	public final void startRecording(Frame currentFrame, boolean direction) {
		boolean usedB = false;
		if (currentFrame != null && currentFrame.getClass() == SlideShapeNode.class) {
			boolean checkSnapshotB = false;
			boolean recieveSnapshotB = false;
			((EditorView)host).setHighlighted(true);
			SlideRecorder recorder = ((EditorView)host).getSelectionHelper();
			OverlayPainter toolItem = (OverlayPainter)((EditorView)host).getToolbarItem(10007);
			Frame frame = host.getFocusShape();
			checkSnapshotB = host.isSpecialMode();
			// Special mode copies the current snapshot from the host's render bitmap, drawing the
			// current animation on when applyBitmap fails, and prepareEncoder keeps it.
			if (checkSnapshotB) {
				if (recorder.currentBitmap != null) {
					recorder.currentBitmap.recycle();
					recorder.currentBitmap = null;
				}
				recorder.currentBitmap = Bitmap.createBitmap(recorder.host.getRenderBitmap().getWidth(), recorder.host.getRenderBitmap().getHeight(), Bitmap.Config.RGB_565);
				if(!recorder.host.getMainToolbarItem().applyBitmap(recorder.currentBitmap))
					recorder.host.getMainToolbarItem().drawShape(recorder.currentBitmap, recorder.host.getMainToolbarItem().getCurrentAnimation());
			}
			
			switch(TransitionRandomizer.defaultDuration) {
				case 2:
				case 3:
				case 4:
				case 5:
					if (direction)
						slideSource = selectSource();
					else
						slideSource = defaultSource;
					usedB = true;
					break;	
				case 1: {
					TransitionEffect chart = null;
					Speed  quality = null;
		          	// Value 1 takes the effect from the deeper frame: focused depth 3 and target
		          	// depth 5 use the target's; an equal or greater focused depth uses the focused
		          	// frame's, if it has one, and sets needsRelease.
		          	if(countChain(frame) < countChain(currentFrame)) {
		            	chart = resolveShape(currentFrame);
			          	quality = resolveAnimation(currentFrame);
		          	}else {
		            	TransitionEffect current = resolveShape(frame);
		            	if(current != null) {
			            	chart = current;
				          	quality = resolveAnimation(frame);
			            	needsRelease = true;
		          	}
	          	}
	          	// An inverted PrismTransition, or a type TransitionFactory doesn't support, plays
	          	// nothing.
	          	if ((chart != null) && TransitionFactory.isSupported(chart.getTransitionType())) {
          			if (((chart instanceof PrismTransition) && (((PrismTransition)chart).invertB == true))) {
          				usedB = false;
          			}else {
          				slideSource = new ChartHolder(chart, quality);
          				usedB = true;
          			}
	          	}else
	          		usedB = false;
	          	break;
	       }
	       // Values outside 1 to 5 use a random effect from the full set.
	       default:
          		slideSource = TransitionRandomizer.createRandomAll();
          		usedB = true;
			}
			
			// Focus moves first, so prepareEncoder sizes bitmaps by the target's rectangle while
			// frame still names the old focus.
			host.setFocusShape(currentFrame);
			host.centerOnShape(currentFrame);
			if(usedB) {
				((EditorView)host).setEnabled(true);
				recieveSnapshotB = host.isSpecialMode();
				// Special mode copies the host's render bitmap after the focus change, with the
				// current animation drawn over it.
				if (recieveSnapshotB) {
					BaseBitmap eView = host.getRenderBitmap();
					if (recorder.nextBitmap != null) {
						recorder.nextBitmap.recycle();
						recorder.nextBitmap = null;
					}
					recorder.nextBitmap = Bitmap.createBitmap(eView.getWidth(), eView.getHeight(), Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(recorder.nextBitmap);
					canvas.drawBitmap(((SerializableBitmap)eView).getBitmap(), 0, 0, new Paint());
					host.getMainToolbarItem().drawShape(recorder.nextBitmap, host.getMainToolbarItem().getCurrentAnimation());
				}
				// On success the effect starts, running and the overlay go on, a worker thread
				// runs the loop in run and host rendering is suspended; otherwise the host flags
				// set above are cleared.
				if (recorder.prepareEncoder(frame, currentFrame, checkSnapshotB, recieveSnapshotB)) {
					recorder.startTime = System.currentTimeMillis();
					recorder.encoder.start();
					recorder.setRunning(true);
					toolItem.setOverlayEnabled(true);
					worker = new Thread(recorder);
					worker.start();
					if (!host.isSuspended())
						host.suspend();
				}else {
					needsRelease = false;
					((EditorView)host).setEnabled(false);
					((EditorView)host).setHighlighted(false);
				}
			}else {
				needsRelease = false;
				((EditorView)host).setHighlighted(false);
			}
		}
	}
	
	/**
	 * Stops a running transition: the worker leaves its loop and frees the encoder and snapshots.
	 * With no worker alive they are freed here.
	 */
	public final void stopRecording() {
		setRunning(false);
		if (worker == null || !worker.isAlive())
			release();
	}

	public final void setDefaultSource(ChartHolder source) {
		this.defaultSource = source;
	}

	/**
	 * Paints the output in the focused frame's rectangle, sized by emuToPixelX/Y of its dimensions
	 * divided by the canvas scale.
	 */
	public final synchronized void drawRecording(TextRenderer2  canvas) {
		if (slideBitmap != null && slideBitmap.getBitmap() != null) {
			Bitmap currentBitmap = slideBitmap.getBitmap();
			float scaleX = canvas.getClipState().getScaleX();
			float scaleY = canvas.getClipState().getScaleY();
			FloatRectangle rect = host.getFocusShape().measureInto(new FloatRectangle());
			float width = EmuUnits.emuToPixelX(currentBitmap.getWidth()) / scaleX;
			float height = EmuUnits.emuToPixelY(currentBitmap.getHeight()) / scaleY;
			float startX = (rect.getLeft());
			float startY = (rect.getTop());
			BaseBitmap r = ImageFacade.wrap(currentBitmap);
			canvas.drawBitmap(r,startX, startY, width, height, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
		}		
	}

	/**
	 * Paints nextBitmap the same way once, then recycles it, so later calls draw nothing until a
	 * new snapshot exists.
	 */
	public final void drawPending(TextRenderer2  canvas) {
		if (nextBitmap != null && !nextBitmap.isRecycled()) {
			float scaleX = canvas.getClipState().getScaleX();
			float scaleY = canvas.getClipState().getScaleY();
			FloatRectangle rect = host.getFocusShape().measureInto(new FloatRectangle());
			float width = EmuUnits.emuToPixelX(nextBitmap.getWidth()) / scaleX;
			float height = EmuUnits.emuToPixelY(nextBitmap.getHeight()) / scaleY;
			float posx = (rect.getLeft());
			float posy = (rect.getTop());
			BaseBitmap r = ImageFacade.wrap(nextBitmap);
			canvas.drawBitmap(r, posx, posy, width, height, 0, 0, nextBitmap.getWidth(), nextBitmap.getHeight());
			if (nextBitmap != null) {
				nextBitmap.recycle();
				nextBitmap = null;}
		}		
	}
	
	@Override
	public final void run() {
		try {
			while (running.get()) {
				// With interval 40, current time 1000 and lastUpdate 990, this sleeps 30 ms. A zero
				// or negative result skips the sleep.
				long sleepInterval = encoder.getFrameInterval() - (System.currentTimeMillis() - encoder.getLastUpdate());
				if (sleepInterval > 0)
					SystemClock.sleep(sleepInterval);	
				// A false update means the effect has ended: everything is released and the loop
				// exits.
				if (!encoder.update(System.currentTimeMillis())) {
					release();
					break;
				}
				host.updateShape(null);
			}
			// After the break, release runs again with nothing left to free. It only repeats the
			// flag reset and host.updateShape(null).
			release();
		}
		catch (Throwable e) {
			// Any throw still releases, resetting the running flag and host state.
			e.printStackTrace();
			release();
		}
	}
}
