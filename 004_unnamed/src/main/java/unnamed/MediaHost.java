/*
 * Reports the content under the current selection to listeners as a bracketed sequence. First
 * every listener gets onStart. When the active tool is a TextSelectionTool and its part is not a
 * picture, a NodeWalker pass over that part follows, and its callbacks are relayed as onEvent,
 * onTrack and onStatus. Last, every listener gets onDetach. The notify methods can also be called
 * on their own to broadcast single items.
 */
package unnamed;

public class MediaHost extends Component
{
	private ConcurrentRegistry<MediaHost.MediaListener> listeners;

	public MediaHost()
	{
		super();
		this.listeners = new ConcurrentRegistry<>();
	}

	@Override
	public final void onAttach()
	{
		listeners.forEach(new ConcurrentRegistry.Handler2()
		{
			@Override
			public final void handle(Object listener)
			{ ((MediaHost.MediaListener)listener).onStart(); }
		}
		);

		// getHost must already be set by ComponentRegistry.register; with any other tool the walk
		// is skipped, but listeners still get onStart and onDetach.
		BaseController ctrl = this.getHost().getContext().getActiveTool();
		if ((ctrl instanceof TextSelectionTool))
		{
			final TextSelectionTool tool = (TextSelectionTool)ctrl;

			// pictures are not walked
			if (tool.getState().getPartRef().getNodeType() != OfficeXmlElement.P2006_PIC)
			{
				// The selection range is passed to the walk, and the part is cast to
				// ShapeElement2, so any non-picture part that reaches this point must be one.
				final TextRange range = tool.getTextSelection();
				NodeWalker.walk((ShapeElement2)tool.getState().getPartRef(), range, new NodeWalker.WalkListener()
				{
					@Override
					public final void onStart(SlideShapeModel event)
					{ MediaHost.this.notifyEvent(event); }

					@Override
					public final void onParagraph(ParagraphWrapper track)
					{ MediaHost.this.notifyTrack(track); }

					@Override
					public final void onRun(RunCursor status)
					{ MediaHost.this.notifyStatus(status); }
				});
			}
		}

		// Sent once walk has returned, so listeners can treat it as the end of one report.
		listeners.forEach(new ConcurrentRegistry.Handler2()
		{
			@Override
			public final void handle(Object listener)
			{ ((MediaHost.MediaListener)listener).onDetach(); }
		}
		);
	}

	public final void notifyTrack(final ParagraphWrapper track)
	{
		listeners.forEach(new ConcurrentRegistry.Handler2()
		{
			@Override
			public final void handle(Object listener)
			{ ((MediaHost.MediaListener)listener).onTrack(track); }
		}
		);
	}

	public final void addListener(MediaHost.MediaListener listener)
	{ listeners.add(listener); }

	public final void notifyStatus(final RunCursor status)
	{
		listeners.forEach(new ConcurrentRegistry.Handler2()
		{
			@Override
			public final void handle(Object listener)
			{ ((MediaHost.MediaListener)listener).onStatus(status); }
		}
		);
	}

	public final void notifyEvent(final SlideShapeModel event)
	{
		listeners.forEach(new ConcurrentRegistry.Handler2()
		{
			@Override
			public final void handle(Object listener)
			{ ((MediaHost.MediaListener)listener).onEvent(event); }
		}
		);
	}

	public final void clearListeners()
	{ listeners.clear(); }

	public interface MediaListener extends Component.Listener
	{
		public void onTrack(ParagraphWrapper track);
		public void onStatus(RunCursor status);
		public void onEvent(SlideShapeModel event);
	}
}
