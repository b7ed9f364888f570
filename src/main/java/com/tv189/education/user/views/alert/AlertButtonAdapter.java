/*
 * Supplies one text row per string for a list of alert buttons, coloring rows found in the
 * destructive list with the destructive color and all others with the normal color. getView
 * inflates a row only when no recycled view is passed in, keeps a ViewHolder in the view's tag,
 * and on reuse takes the holder back from that tag before binding the row's text.
 */
package com.tv189.education.user.views.alert;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tv189.education.user.R;

import java.util.List;

public class AlertButtonAdapter extends BaseAdapter {

	private List<String> items;
	private List<String> destructiveItems;
	

	public AlertButtonAdapter(List<String> items, List<String> destructiveItems) {
		super();
		this.items = items;
		this.destructiveItems = destructiveItems;
	}
	
	public ViewHolder newViewHolder(View convertView) {
		return new ViewHolder(convertView);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id only matches the same string while the list is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		String item = items.get(position);
		
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_alertbutton, null);
			holder = newViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bind(parent.getContext(), item, position);
		
		return convertView;
	}


	/**
	 * Non-static so bind can read the adapter's destructiveItems; a null list means no row is
	 * treated as destructive.
	 */
	class ViewHolder {
		private TextView textView;
		
		public ViewHolder(View convertView) {
			textView = (TextView) convertView.findViewById(R.id.tvAlert);
		}
		
		public void bind(Context context, String data, int position) {
			
			textView.setText(data);
			if (destructiveItems != null && destructiveItems.contains(data)) {
				textView.setTextColor(context.getResources().getColor(R.color.textColor_alert_button_destructive));
			} else {
				textView.setTextColor(context.getResources().getColor(R.color.textColor_alert_button_others));
				// One exact item text overrides the normal color with red; destructive items never
				// reach this check.
				if (data.equals("4001234567")){
					textView.setTextColor(Color.RED);
				}
			}
		}
	}
}
