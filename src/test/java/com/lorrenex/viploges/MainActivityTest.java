package com.lorrenex.viploges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static MainActivity start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static String loaded(MainActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.mainWebView)).getLastLoadedUrl();
	}

	@Test
	public void startListsTheMenuAndOpensTheChosenEntry() {
		MainActivity activity = start(null);
		ListView left = (ListView) activity.findViewById(R.id.left_drawer_list);
		String[] titles = {"LODGES", "TRAFFIC", "CONVOY", "SECURITY", "REFERENCES", "CONTACT", "QUOTE", "CALL US"};
		assertEquals(titles.length, left.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			View row = left.getAdapter().getView(i, null, left);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
		}
		assertFalse(activity.getActionBar().isShowing());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Lodges has submenus: its first submenu's page is the one left loaded.
		ListView right = (ListView) activity.findViewById(R.id.right_drawer_list);
		String first = (String) right.getAdapter().getItem(0);
		assertEquals("https://example-company.example/lodges/" + first.toLowerCase(), loaded(activity));

		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("menuIndex", 3);
		activity = start(intent);
		assertEquals("https://example-company.example/security", loaded(activity));
		assertEquals("SECURITY", ((TextView) activity.findViewById(R.id.title)).getText().toString());
	}
}
