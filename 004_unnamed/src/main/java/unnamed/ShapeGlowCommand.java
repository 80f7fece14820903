/*
 * Tool action that declares no members, so it adds nothing to ToolAction.
 */
package unnamed;

public class ShapeGlowCommand extends ToolAction {

}
