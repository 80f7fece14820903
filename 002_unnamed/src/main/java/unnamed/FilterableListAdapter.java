/*
 * Backs a list view with RecentFileItem entries and narrows them by a name prefix that ignores
 * case. The adapter shows whatever is in items. The inner PrefixFilter keeps a one-time snapshot
 * of the full list in originalItems, builds a filtered copy through Filter and swaps it into items
 * when results are published. Each row shows the item's name. When a button id is given, the row
 * also shows a button whose clicks go to an OnItemActionListener with both lists and the row
 * position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

public final class FilterableListAdapter extends BaseAdapter implements Filterable {
    private ArrayList<RecentFileItem> items;
    /**
     * Null until the first filtering pass copies items into it. From then on every filter starts
     * from this snapshot, so only changes made to the snapshot itself reach later results.
     */
    private ArrayList<RecentFileItem> originalItems;
    private final Object filterLock = new Object();
    private LayoutInflater inflater;
    private int layoutResource;
    private int textViewResource;
    private int buttonResource;
    /**
     * Caps how many matches a non-empty prefix returns; zero or less means no cap.
     */
    private int maxFilterResults = 10;
    private PrefixFilter filter;
    private OnItemActionListener itemListener;

    public FilterableListAdapter(Context context, int layoutResource, int textViewResource, ArrayList<RecentFileItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.setResources(layoutResource, textViewResource, 0);
        this.items = items;
    }

    public FilterableListAdapter(Context context, int layoutResource, int textViewResource, int buttonResource, ArrayList<RecentFileItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.setResources(layoutResource, textViewResource, buttonResource);
        this.items = items;
    }

    public FilterableListAdapter(Context context, int resource, ArrayList<RecentFileItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.setResources(resource, 0, 0);
        this.items = items;
    }

    private void setResources(int layoutResource, int textViewResource2, int buttonResource2) {
        this.layoutResource = layoutResource;
        this.textViewResource = textViewResource2;
        this.buttonResource = buttonResource2;
    }

    private RecentFileItem getItemAt(int position) {
        return this.items.get(position);
    }

    public final void setOnItemActionListener(OnItemActionListener listener) {
        this.itemListener = listener;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Filter getFilter() {
        if (this.filter == null) {
            this.filter = new PrefixFilter();
        }
        return this.filter;
    }

    public final Object getItem(int item) {
        return getItemAt(item);
    }

    public final long getItemId(int item) {
        return (long) item;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {
        View itemRoot;
        TextView textView;

        // Recycled rows are reused as they are, so the text and, when configured, the button
        // listener are set again on every bind.
        if (convertView == null) {
            itemRoot = inflater.inflate(this.layoutResource, parent, false);
        } else {
            itemRoot = convertView;
        }

        try {
            // An id of 0 means the inflated layout itself must be the TextView. A wrong view type
            // surfaces as IllegalStateException.
            if (this.textViewResource == 0) {
                textView = (TextView) itemRoot;
            } else {
                textView = (TextView) itemRoot.findViewById(this.textViewResource);

                // The button is looked up only when both ids are non-zero. Its listener is
                // replaced on each bind so the captured position matches the row now shown.
                if (buttonResource != 0) {
                    View button = itemRoot.findViewById(buttonResource);
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                // originalItems is still null here if no filtering pass has run
                                // yet.
                                itemListener.onItemAction(originalItems, items, position);
                            }

                            // Runs after the listener so that edits it made to either list are
                            // redrawn.
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        } catch (ClassCastException ignored) {
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", ignored);
        }

        textView.setText(getItemAt(position).name);

        return itemRoot;
    }

    interface OnItemActionListener {
        void onItemAction(ArrayList<RecentFileItem> originalItems, ArrayList<RecentFileItem> items, int position);
    }

    private final class PrefixFilter extends Filter {
        private PrefixFilter() {
        }

        protected final FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The snapshot is taken lazily under filterLock, so the unfiltered list survives after
            // items is replaced by filtered results.
            if (originalItems == null) {
                synchronized (filterLock) {
                    originalItems = new ArrayList(items);
                }
            }

            if (prefix != null && prefix.length() != 0) {
                // Both the prefix and each item's toString (its name) are lower-cased, so "Rep"
                // matches "report.doc".
                prefix = prefix.toString().toLowerCase();

                int count = originalItems.size();
                ArrayList<RecentFileItem> newValues = new ArrayList(count);

                for (int i = 0; i < count; i++) {
                    RecentFileItem item = originalItems.get(i);

                    if (item.toString().toLowerCase().startsWith((String) prefix)) {
                        newValues.add(item);
                    }

                    // Stops once newValues holds maxFilterResults entries: with the default 10,
                    // the loop breaks right after the tenth match.
                    if (maxFilterResults > 0 && newValues.size() > maxFilterResults - 1) {
                        break;
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            } else {
                // A null or empty prefix yields an uncapped copy of the whole snapshot.
                synchronized (filterLock) {
                    ArrayList<RecentFileItem> list = new ArrayList(originalItems);
                    results.values = list;
                    results.count = list.size();
                }
            }

            return results;
        }

        protected final void publishResults(CharSequence constraint, FilterResults results) {
            // items now refers to the result list, so getCount and getView show only matches. With
            // zero matches the adapter reports its data as invalidated instead of changed.
            items = (ArrayList) results.values;

            if (results.count > 0) {
                FilterableListAdapter.this.notifyDataSetChanged();
            } else {
                FilterableListAdapter.this.notifyDataSetInvalidated();
            }
        }
    }
}
