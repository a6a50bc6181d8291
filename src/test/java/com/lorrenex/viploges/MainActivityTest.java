/*
 * Robolectric tests that drive MainActivity through its real views. Each test builds the activity
 * with start, then taps drawer rows, header icons or quote buttons. It then checks the WebView's
 * last requested URL, the header texts, the drawer lock modes, the row icons and colours, and the
 * intents the activity starts. Rows are read as laid out on screen, so click idles the main looper
 * before touching them. The French test changes the process-wide default locale and restores it in
 * finally, so later tests still run in English.
 */
package com.lorrenex.viploges;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Base every expected page link starts with; entry pages are this plus the entry path, and
	 * submenu pages add the lower-cased submenu title after a slash.
	 */
	private static final String SITE = "https://example-company.example/";
	/**
	 * Title colours asserted by assertRow: TEAL marks the selected row, GREY every other row.
	 */
	private static final int TEAL = Color.rgb(2, 190, 176), GREY = Color.rgb(132, 132, 132);

	private static MainActivity start(Intent intent) {
		// setup() takes the activity through create, start and resume; idling the looper
		// afterwards runs posted work, so the first page request and drawer rows exist before any
		// assertion.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String loaded(MainActivity activity) {
		// The shadow records what loadUrl was last asked for, so this shows the activity's request
		// and not a page that finished loading.
		return shadowOf((WebView) activity.findViewById(R.id.mainWebView)).getLastLoadedUrl();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Clicks the list's row at pos as a user's tap does, on the row shown on screen. */
	private static View click(MainActivity activity, int listId, int pos) {
		ListView list = (ListView) activity.findViewById(listId);
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt uses the visible child index, which equals the adapter position only while
		// the list is unscrolled; pos is also passed as the row id.
		View row = list.getChildAt(pos);
		list.performItemClick(row, pos, pos);
		return row;
	}

	/** Asserts the row's icon and title colour. */
	private static void assertRow(View row, int icon, int colour) {
		// getCreatedFromResId tells the selected icon variant from the plain one by the drawable
		// resource it came from.
		assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
		assertEquals(colour, ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());
	}

	@Test
	public void startListsTheMenuAndOpensTheChosenEntry() {
		MainActivity activity = start(null);
		ListView left = (ListView) activity.findViewById(R.id.left_drawer_list);
		// Expected drawer order; later tests click 2 (CONVOY), 3 (SECURITY), 6 (QUOTE) and 7 (CALL
		// US) by these positions.
		String[] titles = {"LODGES", "TRAFFIC", "CONVOY", "SECURITY", "REFERENCES", "CONTACT", "QUOTE", "CALL US"};
		assertEquals(titles.length, left.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], text(left.getChildAt(i), R.id.title));
			assertNotNull(((ImageView) left.getChildAt(i).findViewById(R.id.image)).getDrawable());
		}
		assertFalse(activity.getActionBar().isShowing());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Lodges has submenus: its first submenu's page is the one left loaded.
		ListView right = (ListView) activity.findViewById(R.id.right_drawer_list);
		String first = (String) right.getAdapter().getItem(0);
		// The page is the entry path plus the lower-cased first title; for example, a first title
		// "Lodge S" would give SITE + "lodges/lodge s".
		assertEquals(SITE + "lodges/" + first.toLowerCase(), loaded(activity));

		// A menuIndex extra of 3 opens SECURITY at launch instead of the first entry; it has no
		// submenu, so no title is appended to the link.
		activity = start(new Intent(Intent.ACTION_MAIN).putExtra("menuIndex", 3));
		assertEquals(SITE + "security", loaded(activity));
		assertEquals("SECURITY", text(activity.getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void pageEntryOpensItsPageAndSubmenus() {
		MainActivity activity = start(null);
		DrawerLayout drawers = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		View rightDrawer = activity.findViewById(R.id.right_drawer);
		ListView right = (ListView) activity.findViewById(R.id.right_drawer_list);
		View header = activity.getWindow().getDecorView();
		// Dismisses the dialog from the first load, so the next check proves that a menu click
		// shows it again.
		activity.dialog.cancel();

		View convoy = click(activity, R.id.left_drawer_list, 2);
		assertTrue(activity.dialog.isShowing());
		assertEquals(2, right.getAdapter().getCount());
		String first = (String) right.getAdapter().getItem(0);
		assertEquals(SITE + "convoy/" + first.toLowerCase(), loaded(activity));
		assertEquals(first, text(header, R.id.title));
		assertEquals("CONVOY", text(header, R.id.submenu_title));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.submenu).getVisibility());
		// An entry with submenus unlocks the right drawer; SECURITY below locks it closed and
		// hides the submenu button.
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawers.getDrawerLockMode(rightDrawer));
		assertRow(convoy, R.drawable.convoyage_selected, TEAL);

		View security = click(activity, R.id.left_drawer_list, 3);
		assertEquals(SITE + "security", loaded(activity));
		assertEquals("SECURITY", text(header, R.id.title));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.submenu).getVisibility());
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawers.getDrawerLockMode(rightDrawer));
		assertRow(security, R.drawable.security_selected, TEAL);
		// The previously chosen row goes back to its plain icon and grey title, so only one left
		// row stays highlighted.
		assertRow(convoy, R.drawable.convoyage, GREY);
	}

	@Test
	public void submenuOpensItsPage() {
		MainActivity activity = start(null);
		ListView right = (ListView) activity.findViewById(R.id.right_drawer_list);
		View header = activity.getWindow().getDecorView();
		View second = click(activity, R.id.right_drawer_list, 1);
		String title = (String) right.getAdapter().getItem(1);
		assertEquals(SITE + "lodges/" + title.toLowerCase(), loaded(activity));
		assertEquals(title, text(header, R.id.title));
		assertRow(second, R.drawable.sub_menu_icon_selected, TEAL);

		click(activity, R.id.right_drawer_list, 2);
		// Choosing another submenu row resets the earlier one the same way.
		assertRow(second, R.drawable.sub_menu_icon, GREY);
	}

	@Test
	public void submenuAfterQuoteOrCallStillOpensTheEntrysPage() {
		MainActivity activity = start(null);
		ListView right = (ListView) activity.findViewById(R.id.right_drawer_list);
		String link = SITE + "lodges/" + ((String) right.getAdapter().getItem(1)).toLowerCase();
		// QUOTE and CALL US open no page. Blanking the WebView after each makes the check prove
		// that the submenu click itself loads the LODGES page, so the current entry must survive
		// those two actions.
		for (int action = 6; action <= 7; action++) {
			click(activity, R.id.left_drawer_list, action);
			((WebView) activity.findViewById(R.id.mainWebView)).loadUrl("about:blank");
			click(activity, R.id.right_drawer_list, 1);
			assertEquals(link, loaded(activity));
		}
	}

	private static void settle(DrawerLayout drawers) {
		// Drawers slide with an animation: the clock is advanced, computeScroll lets DrawerLayout
		// finish the slide, and the posted work then runs. Without this, isDrawerOpen would read a
		// state from mid-slide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawers.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void headerIconsToggleTheDrawers() {
		MainActivity activity = start(null);
		DrawerLayout drawers = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		int[][] buttonAndDrawer = {{R.id.mainmenu, R.id.left_drawer}, {R.id.submenu, R.id.right_drawer}};
		for (int[] pair : buttonAndDrawer) {
			View drawer = activity.findViewById(pair[1]);
			// The same header button both opens and closes its drawer.
			activity.findViewById(pair[0]).performClick();
			settle(drawers);
			assertTrue(drawers.isDrawerOpen(drawer));
			activity.findViewById(pair[0]).performClick();
			settle(drawers);
			assertFalse(drawers.isDrawerOpen(drawer));
		}
	}

	@Test
	public void loadingDialogClosesWhenThePageFinishesAndLinksStayInTheWebView() {
		MainActivity activity = start(null);
		WebView webView = (WebView) activity.findViewById(R.id.mainWebView);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		assertTrue(activity.dialog.isShowing());
		// Robolectric's WebView loads nothing, so the client's callback is called directly to
		// reach the dialog dismissal.
		client.onPageFinished(webView, loaded(activity));
		assertFalse(activity.dialog.isShowing());
		// A followed link must be loaded in the same WebView; this is checked by the recorded URL,
		// not by the method's return value.
		client.shouldOverrideUrlLoading(webView, SITE + "news");
		assertEquals(SITE + "news", loaded(activity));
	}

	/** Fills the quote's four mandatory fields, sets phone last, and taps submit. */
	private static Intent submitQuote(MainActivity activity, String phone) {
		int[] fields = {R.id.name, R.id.production, R.id.email, R.id.phone};
		String[] values = {"Ann Lee", "Film", "ann@example.org", phone};
		for (int i = 0; i < fields.length; i++)
			((EditText) activity.findViewById(fields[i])).setText(values[i]);
		activity.findViewById(R.id.submit).performClick();
		// Returns null when submit started nothing, as with a missing field; otherwise it unwraps
		// the chooser's EXTRA_INTENT to get the mail intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		return chooser == null ? null : (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void quoteRefusesMissingFieldsThenSendsTheEmail() {
		MainActivity activity = start(null);
		View panel = activity.findViewById(R.id.quoteWindow);
		click(activity, R.id.left_drawer_list, 6);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// A non-null animation shows that the panel was slid in, not only made visible.
		assertNotNull(panel.getAnimation());
		activity.findViewById(R.id.close).performClick();
		assertEquals(View.INVISIBLE, panel.getVisibility());

		click(activity, R.id.left_drawer_list, 6);
		// An empty phone field makes submit refuse: no activity starts, the mandatory toast
		// appears, and the panel stays open.
		assertNull(submitQuote(activity, ""));
		assertEquals(activity.getString(R.string.mandatory_toast), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, panel.getVisibility());

		Intent mail = submitQuote(activity, "0600");
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[]{"quotes@example-company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Example Co-Quote", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// The activity's own spacing around each colon differs from line to line, and these
		// substrings must match it exactly.
		String[] lines = {"Model :Lodge S", "Name :Ann Lee", "Production : Film", "Email : ann@example.org", "Phone : 0600"};
		for (String line : lines)
			assertTrue(body, body.contains(line));
		// After a successful send the panel is hidden.
		assertEquals(View.INVISIBLE, panel.getVisibility());
	}

	@Test
	public void callUsDialsTheNumberAndHidesTheQuote() {
		MainActivity activity = start(null);
		click(activity, R.id.left_drawer_list, 6);
		// Opening the quote first lets the test check that CALL US also hides it while dialling.
		click(activity, R.id.left_drawer_list, 7);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:+33000000000"), dial.getData());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.quoteWindow).getVisibility());
	}

	@Test
	public void frenchMenuAndQuoteUnderFrance() {
		Locale before = Locale.getDefault();
		// The default locale is set before start, so the activity builds its menu and quote texts
		// in French.
		Locale.setDefault(Locale.FRANCE);
		try {
			MainActivity activity = start(null);
			ListView left = (ListView) activity.findViewById(R.id.left_drawer_list);
			String[] titles = {"Loges", "Trafic", "Convoyage", "Sécurité", "Références", "Contact", "Devis", "Appelez-nous"};
			for (int i = 0; i < titles.length; i++)
				assertEquals(titles[i], text(left.getChildAt(i), R.id.title));
			ListView right = (ListView) activity.findViewById(R.id.right_drawer_list);
			// The French menu keeps three LODGES submenus, and the first one is loaded at launch
			// as in English.
			assertEquals(3, right.getAdapter().getCount());
			assertTrue(loaded(activity).startsWith(SITE + "lodges/"));

			click(activity, R.id.left_drawer_list, 6);
			String body = submitQuote(activity, "0600").getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
			// French labels also keep their own spacing, and phone is labelled Tel.
			assertTrue(body, body.contains("Modèle :Lodge S") && body.contains("Nom :Ann Lee") && body.contains("Tel : 0600"));
		} finally {
			Locale.setDefault(before);
		}
	}
}
