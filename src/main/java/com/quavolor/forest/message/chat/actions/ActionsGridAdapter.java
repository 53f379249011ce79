/*
 * Feeds one page of chat input actions to a grid: each cell shows an action's icon as background
 * and its title text, and each item id is simply its position.
 */
package com.quavolor.forest.message.chat.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolor.forest.R;

import java.util.List;

public final class ActionsGridAdapter extends BaseAdapter {



	/**
	 * The list is kept as given, not copied; the pager passes a subList view of its own copy.
	 */
	private List<BaseAction> items;
	private Context context;
	
	public ActionsGridAdapter(Context context,List<BaseAction> items) {
		this.context = context;
		this.items = items;
	}
	@Override
	public final int getCount() {
		return items.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled cell is offered; a reused cell is refilled below, so
			// no stale icon or title stays.
			convertView = LayoutInflater.from(context).inflate(R.layout.nim_actions_item_layout, null);
		}

		BaseAction item = items.get(position);

		ImageView imageView = convertView.findViewById(R.id.imageView);
		imageView.setBackgroundResource(item.iconResId);

		TextView textView = convertView.findViewById(R.id.textView);
		textView.setText(context.getString(item.titleId));

		return convertView;
	}
}
