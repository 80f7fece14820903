package unnamed;

public final class EditorScreen extends BaseController {

	/**
	 * dispatcher
	 * @param app app
	 * @param base base
	 */
	public EditorScreen(SlideCanvasController app, Frame base) {
		super(app, base);
	}

	/**
	 * 기본 command 등록 메서드
	 */
	@Override
	protected final void initCommands() {
		// Base commands are registered first, then the table actions.
		super.initCommands();

		commandSet.register(new TableBorderAction());
		commandSet.register(new TableMergeAction());
		commandSet.register(new TableColumnAction());
		commandSet.register(new TableRowAction());
		commandSet.register(new TableCellAction());
	}

	/**
	 * 입력 message 처리 메서드
	 * <pre>특정 message인 경우 관련 handler들을 다시 갱신함.
	 * </pre>
	 * @param event1 입력 message
	 */
	@Override
	public final void handleEvent(Message2 event1) {
		// Base handling runs first, so the hosts below re-attach after any matching command has
		// executed.
		super.handleEvent(event1);

		if (event1 instanceof TripleRecord
				|| event1 instanceof PairIndex
				|| event1 instanceof SingleIndex
				|| event1 instanceof OffsetPair) {

			// For these four message types, each host class is assumed to be in the action queue,
			// because the result is used directly.
			getApp().getActionQueue().getComponent(ArgCarryingHost.class).onAttach();
			getApp().getActionQueue().getComponent(ListenerHost.class).onAttach();
			getApp().getActionQueue().getComponent(MediaHost.class).onAttach();
		}
	}
}
