package unnamed;

public final class PopupAction extends ToolAction {
}
