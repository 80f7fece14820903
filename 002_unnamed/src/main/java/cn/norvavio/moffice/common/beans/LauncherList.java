/*
 * Shows launcher entries in a ListView and reports the ComponentName of the tapped entry to the
 * listener given at construction. The same items list feeds both the adapter and the click
 * handler, so a row's position indexes straight into it.
 */
package cn.norvavio.moffice.common.beans;

import android.app.Activity;
import android.content.ComponentName;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.norvavio.moffice.R;

import java.util.List;

public class LauncherList extends LinearLayout {
	public static abstract interface OnLauncherItemSelectedListener {
		public abstract void onLauncherItemSelected(ComponentName component);
	}

	public Activity activity;

	private LauncherAdapter adapter;
	private List<LauncherItem> items;

	private ListView listView;

	private View view;

	public LauncherList(Activity activity, List<LauncherItem> items, final OnLauncherItemSelectedListener listener) {
		super(activity);
		this.activity = activity;
		this.items = items;
		// The launcher layout is inflated without a parent and added to this layout as the last
		// step of the constructor.
		this.view = LayoutInflater.from(activity).inflate(R.layout.documents_filebrowser_launcher, null);
		this.listView = ((ListView) this.view.findViewById(R.id.applauncher_list));
		this.listView.setCacheColorHint(0);
		this.listView.setChoiceMode(1);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
				// The row position indexes the list handed to the adapter, and the captured
				// listener is called on every tap.
				listener.onLauncherItemSelected(((LauncherItem) LauncherList.this.items.get(i)).componentName);
			}
		});
		this.adapter = new LauncherAdapter(activity);
		this.adapter.setItems(this.items);
		this.listView.setAdapter(this.adapter);
		addView(this.view);
	}
}
