/*
 * Records executed commands on a bounded undo stack and a redo stack and moves them between the
 * two. perform runs a command that can execute, pushes it when it is both undoable and recorded,
 * and clears redo. undo and redo pop until they reach a recorded command, run it and keep it as
 * current. After the change, the argument-carrying and start/stop hosts in the host's action queue
 * are told to start or stop, and all hosts present there are attached again.
 */
package unnamed;

import java.util.Stack;

/**
 * 命令管理器。
 * <p>
 * 执行的命令暂存在撤销栈和重做栈中。
 * </p>
 */
public final class CommandHistory {
	private SlideCanvasController host;

	private Stack<EditCommand> undoStack;

	private Stack<EditCommand> redoStack;

	/**
	 * Maximum undo depth; the oldest entry is dropped once the stack grows past it.
	 */
	private int limit;

	/**
	 * Last recorded command executed, undone or redone; null until then.
	 */
	private EditCommand	current;

	/**
	 * 构造器。
	 *
	 * @param host
	 */
	public CommandHistory(SlideCanvasController host) {
		this.host = host;

		this.undoStack = new Stack<EditCommand>();
		this.redoStack = new Stack<EditCommand>();

		this.limit = 20;
		this.current = null;
	}

	/**
	 * Attaches again each of the three hosts present in the action queue; absent ones are skipped.
	 */
	private void notifyListeners() {

		ArgCarryingHost argHost = (ArgCarryingHost) this.host
				.getActionQueue().getComponent(ArgCarryingHost.class);
		if (argHost != null) {
			argHost.onAttach();
		}

		StartStopHost startStopHost = (StartStopHost) this.host
				.getActionQueue().getComponent(StartStopHost.class);
		if (startStopHost != null) {
			startStopHost.onAttach();
		}

		PlaybackHost playbackHost = (PlaybackHost) this.host
				.getActionQueue().getComponent(PlaybackHost.class);
		if (playbackHost != null) {
			playbackHost.onAttach();
		}

	}

	public final EditCommand getCurrent() {
		return current;
	}

	/**
	 * 执行并记录命令（如果命令可以被撤销）。
	 *
	 * @param cmd 命令。
	 */
	public final void perform(EditCommand cmd) {
		if (cmd.canExecute()) {
			cmd.execute();
			// Unrecorded commands still run, but they never become current or enter the stacks.
			if (cmd.isRecorded()) {
				this.current = cmd;
			}

			if (cmd.canUndo() && cmd.isRecorded()) {
				// 压入新的命令并清空redo
				this.undoStack.push(cmd);
				// With limit 20, the 21st push removes index 0, the bottom and oldest entry.
				if (this.undoStack.size() > this.limit) {
					this.undoStack.remove(0);
				}
				// A new edit makes any pending redo chain invalid, so it is discarded.
				this.redoStack.clear();
			}

			// Shape operations stop the argument host with this command; note delete and update
			// commands stop the start/stop host instead.
			if (cmd instanceof ShapeOperationBase) {
				ArgCarryingHost argHost = (ArgCarryingHost) this.host
						.getActionQueue().getComponent(ArgCarryingHost.class);
				if (argHost != null) {
					argHost.requestStop(cmd);
				}
				this.notifyListeners();
			}

			if ((cmd instanceof NoteDeleteCommand) || (cmd instanceof NoteUpdateCommand)) {
				StartStopHost startStopHost = (StartStopHost) this.host
						.getActionQueue().getComponent(StartStopHost.class);
				if (startStopHost != null) {
					startStopHost.requestStop();
				}
				this.notifyListeners();
			}
		}
	}

	public final void setCurrent(EditCommand cmd) {
		current = cmd;
	}

	/**
	 * 检测撤销栈是否非空。
	 *
	 * @return 如果存在可撤销命令，返回true。
	 */
	public final boolean hasUndo() {
		return this.undoStack.size() != 0;
	}

	/**
	 * 撤销一条命令，并把命令压入重做栈。
	 */
	public final void undo() {
		EditCommand cmd = null;

		while (!this.undoStack.empty()) {
			cmd = this.undoStack.pop();
			// Every popped command except a silent group goes onto redo, whether recorded or not,
			// before the check below.
			if (!(cmd instanceof CommandGroup) || !((CommandGroup) cmd).isSilent()) {
				this.redoStack.push(cmd);
			}


			// Unrecorded entries are passed over without being undone. If none is recorded, cmd
			// ends as the last popped entry, or null on an empty stack, and the hosts still get
			// it.
			if (cmd.isRecorded()) {
				cmd.undo();
				current = cmd;

				break;
			}
		}
		ArgCarryingHost argHost = (ArgCarryingHost) this.host
				.getActionQueue().getComponent(ArgCarryingHost.class);
		if (argHost != null) {
			argHost.requestStart(cmd);
		}

		StartStopHost startStopHost = (StartStopHost) this.host
				.getActionQueue().getComponent(StartStopHost.class);
		if (startStopHost != null) {
			startStopHost.requestStart();
		}

		this.notifyListeners();
	}

	/**
	 * 检测重做栈是否非空。
	 *
	 * @return 如果存在可重做命令，返回true。
	 */
	public final boolean hasRedo() {
		return this.redoStack.size() != 0;
	}

	/**
	 * 重做一条命令。
	 */
	public final void redo() {
		EditCommand cmd = null;

		while (!this.redoStack.empty()) {
			cmd = this.redoStack.pop();
			// Popped entries return to undo whether or not they are recorded.
			this.undoStack.push(cmd);

			if (cmd.isRecorded()) {
				// Redo runs execute again rather than a separate method, then marks the frame
				// dirty.
				cmd.execute();
				cmd.markModified();
				current = cmd;
				break;
			}
		}
		ArgCarryingHost argHost = (ArgCarryingHost) this.host
				.getActionQueue().getComponent(ArgCarryingHost.class);
		if (argHost != null) {
			argHost.requestStop(cmd);
		}

		StartStopHost startStopHost = (StartStopHost) this.host
				.getActionQueue().getComponent(StartStopHost.class);
		if (startStopHost != null) {
			startStopHost.requestStop();
		}

		this.notifyListeners();
	}
}
