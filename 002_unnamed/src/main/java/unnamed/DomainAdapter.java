/*
 * Lists domain names, one text row each, and sends every row tap to a single shared click
 * listener. Rows reuse recycled views through a ViewHolder that is kept as the row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norvavio.R;

import java.util.ArrayList;

public final class DomainAdapter extends BaseAdapter {
    ArrayList<String> domainNames;
    private Context mContext;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    public DomainAdapter(Context context, ArrayList<String> domainNames,
                         View.OnClickListener clickListener) {
        this.mContext = context;
        this.domainNames = domainNames;
        this.clickListener = clickListener;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public final int getCount() {
        return this.domainNames.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.domainNames.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the ID, so IDs shift whenever the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder itemView;
        if (convertView == null) {
            itemView = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.writer_domain_item, null);
            itemView.nameView = (TextView) convertView.findViewById(R.id.writer_domain_item_name);
            convertView.setTag(itemView);
        } else {
            itemView = (ViewHolder) convertView.getTag();
        }
        // The text view carries its holder as its tag, so the shared listener can read the
        // holder's index to learn which domain was tapped.
        itemView.nameView.setTag(itemView);
        itemView.nameView.setText(this.domainNames.get(position));
        itemView.nameView.setOnClickListener(this.clickListener);
        // Set on every bind because a recycled row may last have shown another position.
        itemView.index = position;
        return convertView;
    }

    /**
     * Caches one row's name view and the position that row is currently bound to.
     */
    public static final class ViewHolder {
        public TextView nameView;
        public int index;
    }
}
