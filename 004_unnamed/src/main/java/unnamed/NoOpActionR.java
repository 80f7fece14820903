package unnamed;

/**
 * ToolAction subclass with no body, so it inherits everything unchanged.
 */
public class NoOpActionR extends ToolAction {

}
