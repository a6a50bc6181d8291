/*
 * Renders plain strings as rows of the right drawer list, showing each string as the title and an
 * icon from a fixed array picked by row position. Inflated rows keep their child views in a tagged
 * holder, so recycled rows skip the lookups.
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

public class CustomSubMenuAdapter extends ArrayAdapter<String> {
 
	Context context;
	List<String> subMenuItemList;
	int layoutResID;
	/**
	 * Indexed by row position, so lists shown here must hold at most eight strings.
	 */
	int[] menuImages={R.drawable.loges,R.drawable.traffic,R.drawable.convoyage,R.drawable.security,
		R.drawable.reference,R.drawable.cantact,R.drawable.quote,R.drawable.call_us};
	public static int[] menuImagesSelected={R.drawable.loges_selected,R.drawable.traffic_selected,R.drawable.convoyage_selected,R.drawable.security_selected,
		R.drawable.reference_selected,R.drawable.contact_selected,R.drawable.quote_selected,R.drawable.call_us_selected};
	public CustomSubMenuAdapter(Context context, int layoutResourceID,
			List<String> listItems) {
		super(context, layoutResourceID, listItems);
		this.context = context;
		this.subMenuItemList = listItems;
		this.layoutResID = layoutResourceID;
 
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		DrawerItemHolder drawerHolder;
		View view = convertView;
 
		if (view == null) {
			// Requires an Activity context, because the inflater is taken from the Activity.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			drawerHolder = new DrawerItemHolder();
 
			view = inflater.inflate(layoutResID, parent, false);
			drawerHolder.ItemName = (TextView) view.findViewById(R.id.title);
			drawerHolder.ItemIcon = (ImageView) view.findViewById(R.id.image);
			view.setTag(drawerHolder);
 
		} else {
			drawerHolder = (DrawerItemHolder) view.getTag();
 
		}
 
		// The string is both the displayed title and, in the activity, the key used to find the
		// row's link.
		String dItem = this.subMenuItemList.get(position);
 
		drawerHolder.ItemName.setText(dItem);
		drawerHolder.ItemIcon.setImageResource(menuImages[position]);
		return view;
	}
 
	private static class DrawerItemHolder {
		TextView ItemName;
		ImageView ItemIcon;
	}
}
