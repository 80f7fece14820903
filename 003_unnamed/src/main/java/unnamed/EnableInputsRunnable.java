/*
 * Re-enables the owner's search and replace inputs from a task posted through
 * UiDispatcher.postDelayed; SearchDialogController.runSearch passes it as the last of its three
 * callbacks.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.UiDispatcher;

final class EnableInputsRunnable implements Runnable {
    final SearchDialogController owner;

    EnableInputsRunnable(SearchDialogController controller) {
        this.owner = controller;
    }

    @Override
    public final void run() {
        // The inputs come back only after the 200L delay, not at the moment this runs.
        UiDispatcher.postDelayed(new Runnable() {
            @Override
            public final void run() {
                owner.searchView.searchInput.setEnabled(true);
                owner.searchView.replaceInput.setEnabled(true);
            }
        }, 200L);
    }
}
