/*
 * Routes command execution and state updates to handlers registered by command id. execute lets
 * one command through and then ignores more until the Handler's delayed message arrives 500 ms
 * later or unlockDispatch is called. updateState is only forwarded while the writer reports itself
 * ready.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.norvavio.moffice.writer.Writer;

import java.util.HashMap;

public final class HandlerRouter extends ItemStateHandler
{
	/**
	 * Maps a command id to its handler; registering an id again replaces the old handler.
	 */
	private HashMap<Integer, ItemStateHandler> handlers;
	private boolean dispatchEnabled;
	private Handler handler;

	public HandlerRouter(Writer application)
	{
		super();
		this.handlers = new HashMap<Integer, ItemStateHandler>();
		this.dispatchEnabled = true;
		// Built with the default constructor, so it runs on the looper of the thread that creates
		// the router; its only job is to reopen dispatching.
		this.handler = new Handler() {
			@Override
			public final void handleMessage(Message msg)
			{
				HandlerRouter.this.dispatchEnabled = true;
			}
		};

		this.writer = application;
	}

	/**
	 * A null handler is ignored; each registered handler gets this router's writer so its helper
	 * getters work.
	 */
	public final void register(int ideal, ItemStateHandler cb)
	{
		if (cb != null) {
			cb.writer = writer;
			handlers.put(ideal, cb);
		}
	}

	@Override
	public final void execute(Command command)
	{
		if (command != null) {
			if (this.dispatchEnabled) {
				this.dispatchEnabled = false;
				// Drops a pending reopen message so the 500 ms window restarts from this dispatch.
				handler.removeMessages(0);
				ItemStateHandler callback = handlers.get(command.getId());
				if (callback != null) {
					callback.execute(command);
				}

				// re-enable dispatching after a short delay
				handler.sendEmptyMessageDelayed(0, 500);
			}
		}
	}

	public final void unlockDispatch()
	{
		dispatchEnabled = true;
	}

	@Override
	public final void updateState(Command command)
	{
		if (command != null) {
			ItemStateHandler callback = handlers.get(command.getId());
			if ((callback != null) && writer.isReady()) {
				callback.updateState(command);
			}
		}
	}
}
