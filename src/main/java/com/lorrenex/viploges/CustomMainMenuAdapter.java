/*
 * Renders MainMenu entries as rows of the left drawer list, each showing the entry's title and an
 * icon picked by row position. Rows are recycled through a holder stored in the view tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.lorrenex.viploges;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomMainMenuAdapter extends ArrayAdapter<MainMenu> {
 
	Context context;
	List<MainMenu> mainMenuItemList;
	int layoutResID;
	/**
	 * Icons are indexed by row position, so row order must match the menu order; the activity
	 * swaps in the selected variant at the same index when a row is chosen.
	 */
	public static int[] menuImages={R.drawable.loges,R.drawable.traffic,R.drawable.convoyage,R.drawable.security,
		R.drawable.reference,R.drawable.cantact,R.drawable.quote,R.drawable.call_us};
	public static int[] menuImagesSelected={R.drawable.loges_selected,R.drawable.traffic_selected,R.drawable.convoyage_selected,R.drawable.security_selected,
		R.drawable.reference_selected,R.drawable.contact_selected,R.drawable.quote_selected,R.drawable.call_us_selected};
	public CustomMainMenuAdapter(Context context, int layoutResourceID,
			List<MainMenu> listItems) {
		super(context, layoutResourceID, listItems);
		this.context = context;
		this.mainMenuItemList = listItems;
		this.layoutResID = layoutResourceID;
 
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		DrawerItemHolder drawerHolder;
		View view = convertView;
 
		if (view == null) {
			// The context is cast to Activity, so this adapter must be built with an Activity, not
			// an application context.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			drawerHolder = new DrawerItemHolder();
 
			view = inflater.inflate(layoutResID, parent, false);
			drawerHolder.ItemName = (TextView) view.findViewById(R.id.title);
			drawerHolder.ItemIcon = (ImageView) view.findViewById(R.id.image);
			view.setTag(drawerHolder);
 
		} else {
			drawerHolder = (DrawerItemHolder) view.getTag();
 
		}
 
		MainMenu dItem = this.mainMenuItemList.get(position);
 
		drawerHolder.ItemName.setText(dItem.getTitle());
		drawerHolder.ItemIcon.setImageResource(menuImages[position]);
		return view;
	}
 
	private static class DrawerItemHolder {
		TextView ItemName;
		ImageView ItemIcon;
	}
}
