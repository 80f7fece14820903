/*
 * Callback that receives each ChangeRecord fanned out by ChangeDispatcher.
 */
package unnamed;

import java.util.EventListener;

public interface ChangeListener extends EventListener {
    
    void onChange(final ChangeRecord record);
}
