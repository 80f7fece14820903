/*
 * Exposes a command's integer type and its TransitionConfig payload.
 */
package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.TransitionConfig;

public interface CommandWrapper {
    public int getCommandType();

    public TransitionConfig getCommand();
}
