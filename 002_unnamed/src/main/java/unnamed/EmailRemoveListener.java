/*
 * Removes an email history entry, chosen by its filtered position, from both adapter lists and
 * hides the dialog's expand button once no history remains.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

final class EmailRemoveListener
implements FilterableListAdapter.OnItemActionListener {
	final HyperlinkDialog dialog;
	
	EmailRemoveListener(HyperlinkDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onItemAction(ArrayList<RecentFileItem> items,
		ArrayList<RecentFileItem> filteredItems,
		int i) {
		// i indexes filteredItems, not items; the removed entry is then removed from items by
		// equals.
		items.remove(filteredItems.remove(i));
		if (items.size() <= 0) {
			dialog.emailExpandButton.setVisibility(View.GONE);
		}
	}
}
