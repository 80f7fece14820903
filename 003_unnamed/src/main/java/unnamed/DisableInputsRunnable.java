/*
 * Disables the owner's search and replace inputs from a task posted through UiDispatcher.post;
 * SearchDialogController.runSearch passes it as the first of its three callbacks.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.UiDispatcher;

final class DisableInputsRunnable implements Runnable {
    final SearchDialogController owner;

    DisableInputsRunnable(SearchDialogController controller) {
        this.owner = controller;
    }

    @Override
    public final void run() {
        UiDispatcher.post(new Runnable() {
            @Override
            public final void run() {
                owner.searchView.searchInput.setEnabled(false);
                owner.searchView.replaceInput.setEnabled(false);
            }
        });
    }
}
