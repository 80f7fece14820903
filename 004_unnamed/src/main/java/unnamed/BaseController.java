/*
 * Base input controller that owns a command registry, the canvas app and the current frame. The
 * constructor fills the registry through initCommands, which subclasses override and extend after
 * calling super. handleEvent turns each message into at most one command, performs it and writes
 * undo and redo availability back onto the message.
 */
package unnamed;

import java.util.ArrayList;

public class BaseController {

	protected ActionRegistry2 commandSet = new ActionRegistry2(this);

	private SlideCanvasController app;

	private Frame state;

	private boolean active;

	private boolean paused;

	public BaseController(SlideCanvasController app, Frame state) {
		this.app = app;
		this.state = state;
		this.active = false;
		this.paused = false;

		initCommands();
	}

	public final Frame getState() {
		return state;
	}

	protected void initCommands() {
		commandSet.register(new ChartEventAction());
		commandSet.register(new ControlEventAction());
		commandSet.register(new TextBoxFactory());
		commandSet.register(new ParagraphFactory());
		commandSet.register(new TextFormatAction());
		commandSet.register(new TextRunAction());
		commandSet.register(new ParagraphStyleAction());
		commandSet.register(new ShapeStyleAction());
	}

	public void dispose() {
		SlideCanvasController app = this.app;
		SlideCanvasController.placeholder();
	}

	public final SlideCanvasController getApp() {
		return app;
	}

	public void onIdle() {

	}

	public final boolean isActive() {
		return active;
	}

	public void handleEvent(Message2 msg) {
		boolean isActivated = false;

		boolean isPending = false;
		EditCommand command = null;

		// Two or more matches are wrapped in one CommandGroup; with no match nothing is performed
		// and the message flags are left untouched.
		ArrayList<EditCommand> commands = commandSet.collectCommands(msg);

		if (commands.size() > 1) {
			command = new CommandGroup(this, commands);
		} else if (commands.size() == 1) {
			command = commands.get(0);
		}

		if (command != null) {
			System.out.printf("get cmd: %s\n", command.toString());
			app.getEditorHelper().perform(command);
			// The flags are read after perform, so they describe the command's state once it has
			// run.
			isActivated = command.canUndo();
			isPending = command.canRedo();

			msg.setActive(isActivated);
			msg.setPending(isPending);
		}

		if (app instanceof EditorView) {
			EditorView view = (EditorView) app;
			// The first style's document is marked as loaded only when the app is an EditorView
			// and the performed command reports canUndo.
			if (isActivated && view.getFirstStyle() != null) {
				if (view.getFirstStyle().getRepository().getDocument() != null) {
					view.getFirstStyle().getRepository().getDocument().setLoaded(isActivated);
				}
			}
		}
	}

	public void deactivate() {

	}

	public final void setState(Frame state) {
		this.state = state;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}
}
