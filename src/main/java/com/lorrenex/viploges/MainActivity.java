/*
 * Hosts a full-screen WebView framed by two drawers: the left lists pages built from a localized
 * JSON asset, and the right lists sub-pages of the current page. Choosing a left row loads its
 * default link and highlights the row. When the page has sub-links, it also fills and unlocks the
 * right drawer and clicks that drawer's first row, which loads the sub-link instead. Sub-page
 * links are found by the clicked row's text in the table of whichever left row is checked. A
 * loading dialog covers each load, and a sliding quote form gathers fields into an email intent.
 */
package com.lorrenex.viploges;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrenex.viploges.customlayout.SlidingPanel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListLeft;
	private ListView mDrawerListRight;
	private RelativeLayout mDrawerRight;
	private RelativeLayout mDrawerLeft;
	private WebView mainWebView;
	private List<MainMenu> mainMenuList;
	private TextView mainMenutitle;
	private TextView subMenuTitle;
	private ImageView subMenu;
	private ImageView mainMenu;
	private SlidingPanel quoteWindow;
	Dialog dialog;
	/**
	 * Left-list position of the page on screen; it stays -1 until a page row is chosen, and it is
	 * what rows 6 and 7 restore as checked.
	 */
	int currentPage=-1;
	private Spinner quoteSpinner;
	private Animation quoteShow;
	private Animation quoteHide;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		System.gc();
		// getMenu must run before the left adapter is built below, since that adapter wraps
		// mainMenuList.
		getMenu();
		getActionBar().hide();
		try{
			// The starting row comes from the launching intent. With no extras, getExtras returns
			// null, the catch swallows the exception, index stays 0 and currentPage stays -1; with
			// extras but no key, getInt gives 0.
			index=getIntent().getExtras().getInt("menuIndex");
			currentPage=index;
		}catch(Exception e){
			Log.e("file","456");
		}

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.loadingdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerListLeft = (ListView) findViewById(R.id.left_drawer_list);
		mDrawerListRight = (ListView) findViewById(R.id.right_drawer_list);
		mDrawerRight=(RelativeLayout) findViewById(R.id.right_drawer);
		mDrawerLeft=(RelativeLayout) findViewById(R.id.left_drawer);
		mainWebView=(WebView) findViewById(R.id.mainWebView);
		mainMenutitle=(TextView) findViewById(R.id.title);
		subMenuTitle=(TextView) findViewById(R.id.submenu_title);
		subMenu=(ImageView) findViewById(R.id.submenu);
		mainMenu=(ImageView) findViewById(R.id.mainmenu);
		quoteWindow=(SlidingPanel) findViewById(R.id.quoteWindow);
		// The quote form is added to the SlidingPanel before the submit and close buttons are
		// looked up, so the activity's findViewById can reach them.
		RelativeLayout slidingContent = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.quote_screen, null, false);
		quoteWindow.addView(slidingContent);
		Button submitQuote=(Button) findViewById(R.id.submit);
		submitQuote.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onQuoteSubmit();
				
			}
		});
		TextView close=(TextView) findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideQuoteWindow();				
			}
		});
		quoteShow = AnimationUtils.loadAnimation(this, R.anim.quote_show);
		quoteHide = AnimationUtils.loadAnimation(this, R.anim.quote_hide);
		// The form starts GONE, so hideQuoteWindow does nothing until row 6 makes it visible.
		quoteWindow.setVisibility(View.GONE);
		subMenu.setVisibility(View.INVISIBLE);
		quoteSpinner=(Spinner)findViewById(R.id.spninner);
		ArrayAdapter<CharSequence> quoteSpinnerAdapter = ArrayAdapter.createFromResource(this,
				R.array.quote_spinner_items, android.R.layout.simple_spinner_item);
		quoteSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		quoteSpinner.setAdapter(quoteSpinnerAdapter);
		quoteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		// The right drawer stays locked closed until a page with sub-links is chosen, so it cannot
		// be swiped open while empty.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,mDrawerRight);
		CustomMainMenuAdapter customMainMenuAdapter = new CustomMainMenuAdapter(this,R.layout.main_menu_row,mainMenuList);
		mDrawerListLeft.setAdapter(customMainMenuAdapter);

		mDrawerListLeft.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		mainWebView.getSettings().setJavaScriptEnabled(true);
		mainWebView.getSettings().setDomStorageEnabled(true);
		// Clearing with true also drops disk-cached files, so each launch fetches pages afresh.
		mainWebView.clearCache(true);
		mainWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL in this same view keeps followed links
				// inside the app instead of handing them to a browser.
				view.getSettings().setUserAgentString("WebViewAndroid");
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Cancels the loading dialog shown before each loadUrl, for both default and
				// sub-menu loads.
				dialog.cancel();
				super.onPageFinished(view, url);
			}
		});
		mainWebView.getSettings().setUserAgentString("webViewAndroid");
		Log.e("user agent",mainWebView.getSettings().getUserAgentString());


		// Set the list's click listener
		mDrawerListLeft.setOnItemClickListener(new ListView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,final int position, long id) {
				Log.e("item click",position+"");
				System.gc();
				// Rows 6 and 7 are actions rather than pages. Row 6 opens the quote form and row 7
				// starts a dial intent. Neither changes the highlighted row, and the checked row goes
				// back to the current page entry, whose submenus the right drawer still lists.
				if(position==6){
					quoteWindow.setVisibility(View.VISIBLE);
					quoteWindow.startAnimation(quoteShow);
					mDrawerListLeft.setItemChecked(currentPage, true);
					mDrawerLayout.closeDrawer(mDrawerLeft);
				}else if(position==7){
					hideQuoteWindow();
					mDrawerListLeft.setItemChecked(currentPage, true);
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:+33000000000"));
					startActivity(intent);
					mDrawerLayout.closeDrawer(mDrawerLeft);
				}else{
					hideQuoteWindow();
					// runOnUiThread runs the Runnable at once here, because item clicks already
					// arrive on the UI thread.
					dialog.show();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mainWebView.loadUrl(mainMenuList.get(position).getDefaultLink());
						}
					});
					mainMenutitle.setText(mainMenuList.get(position).getTitle());
					mDrawerLayout.closeDrawer(mDrawerLeft);
					// Pages with sub-links get a fresh right adapter, and the click on its row 0
					// then loads the first sub-link over the default link just requested. That
					// lookup relies on this left row already being checked, which AbsListView's
					// single choice mode does before calling this listener.
					if(mainMenuList.get(position).subLinks){
						subMenu.setVisibility(View.VISIBLE);
						// Hashtable enumeration order is not insertion order, so sub-pages may
						// appear in a different order from the JSON.
						List<String>subMenuList=Collections.list(mainMenuList.get(position).subMenusTable.keys());
						CustomSubMenuAdapter customSubMenuAdapter = new CustomSubMenuAdapter(MainActivity.this,R.layout.sub_menu_row,subMenuList);
						mDrawerListRight.setAdapter(customSubMenuAdapter);
						mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,mDrawerRight);
						subMenuTitle.setText(mainMenuList.get(position).getTitle());
						mDrawerListRight.performItemClick(mDrawerListRight.getAdapter().getView(0, null, null), 0, 2130903069L);
					}else{
						subMenu.setVisibility(View.INVISIBLE);
						mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,mDrawerRight);
					}
					ImageView icon=(ImageView) view.findViewById(R.id.image);
					icon.setImageResource(CustomMainMenuAdapter.menuImagesSelected[position]);
					TextView textView=(TextView)view.findViewById(R.id.title);
					Log.e("text value",textView.getText()+"");
					textView.setTextColor(Color.rgb(2, 190, 176));
					view.setBackgroundColor(Color.rgb(43, 76, 76));
					// currentPage still holds the previous position here, so the old row gets back
					// its own unselected icon: moving from row 2 to row 0 resets the icon from
					// menuImages[2].
					if(currentView!=null){
						// Restore the unselected look of the previously selected row
						ImageView iconPrev=(ImageView) currentView.findViewById(R.id.image);
						iconPrev.setImageResource(CustomMainMenuAdapter.menuImages[currentPage]);
						TextView textViewPrev=(TextView)currentView.findViewById(R.id.title);
						textViewPrev.setTextColor(Color.rgb(132, 132, 132));
						currentView.setBackgroundResource(0);
					}
					currentPage=position;
					currentView=view;
				}
			}


		});

		mDrawerListRight.setOnItemClickListener(new ListView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> listview, View view, int pos,long id) {
				view.setSelected(true);

				System.gc();
				hideQuoteWindow();
				TextView textView=(TextView)view.findViewById(R.id.title);
				// The row's text is the Hashtable key, so the displayed title must equal the JSON
				// Title exactly.
				String subtitle=(String) textView.getText();
				ImageView subMenuIcon=((ImageView) view.findViewById(R.id.image));
				subMenuIcon.setImageResource(R.drawable.sub_menu_icon_selected);
				mainMenutitle.setText(subtitle);
				mDrawerLayout.closeDrawer(mDrawerRight);
				mDrawerListRight.setItemChecked(pos, true);
				textView.setTextColor(Color.rgb(2, 190, 176));
				view.setBackgroundColor(Color.rgb(43, 76, 76));
				Log.e("subtiel", subtitle+mDrawerListLeft.getCheckedItemPosition());
				dialog.show();
				// The URL comes from the table of the left list's checked row, which the left
				// listener keeps on the page whose sub-links fill this list.
				mainWebView.loadUrl(mainMenuList.get(mDrawerListLeft.getCheckedItemPosition()).getSubMenusTable().get(subtitle));
				// The earlier row goes back to the plain icon, grey rgb(132, 132, 132) text and no
				// background, while the new row keeps teal rgb(2, 190, 176) text on dark rgb(43,
				// 76, 76).
				if(subCurrentView!=null){
					TextView textViewPrev=(TextView)subCurrentView.findViewById(R.id.title);
					subMenuIcon=((ImageView) subCurrentView.findViewById(R.id.image));
					subMenuIcon.setImageResource(R.drawable.sub_menu_icon);
					mainMenutitle.setText(subtitle);
					textViewPrev.setTextColor(Color.rgb(132, 132, 132));
					subCurrentView.setBackgroundResource(0);
				}
				subCurrentView=view;
			}
		});


		subMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideQuoteWindow();
				// Toggles the right drawer open or closed with each tap on the sub-menu icon.
				if(!mDrawerLayout.isDrawerOpen(mDrawerRight))
					mDrawerLayout.openDrawer(mDrawerRight);
				else
					mDrawerLayout.closeDrawer(mDrawerRight);
				if(!mDrawerLayout.isDrawerOpen(mDrawerLeft)){
					mDrawerLayout.closeDrawer(mDrawerLeft);
				}
			}
		});
		mainMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideQuoteWindow();
				if(!mDrawerLayout.isDrawerOpen(mDrawerRight))
					mDrawerLayout.closeDrawer(mDrawerRight);
				// Toggles the left drawer open or closed with each tap on the main menu icon.
				if(!mDrawerLayout.isDrawerOpen(mDrawerLeft))
					mDrawerLayout.openDrawer(mDrawerLeft);
				else
					mDrawerLayout.closeDrawer(mDrawerLeft);

			}
		});
		// A simulated click on the starting row, so the first page loads and the header, icons and
		// right drawer are set up exactly as for a user tap.
		mDrawerListLeft.performItemClick(mDrawerListLeft.getAdapter().getView(index, null, null), index, 2130903066L);
	}
	/**
	 * Sets INVISIBLE before playing the hide animation; the visibility check makes repeated calls,
	 * and calls while the form is still GONE at start, do nothing.
	 */
	private void hideQuoteWindow(){
		if (quoteWindow.getVisibility()==View.VISIBLE){
			quoteWindow.setVisibility(View.INVISIBLE);
			quoteWindow.startAnimation(quoteHide);
		}

	}
	public void onQuoteSubmit(){
		String model=quoteSpinner.getSelectedItem().toString();
		EditText name= (EditText) findViewById(R.id.name);
		EditText production= (EditText) findViewById(R.id.production);
		EditText email= (EditText) findViewById(R.id.email);
		EditText phone= (EditText) findViewById(R.id.phone);
		EditText message= (EditText) findViewById(R.id.message);
		String nameS=name.getText().toString();
		String prodS=production.getText().toString();
		String emailS=email.getText().toString();
		String phoneS=phone.getText().toString();
		String messageS=message.getText().toString();
		// matches("") is true only for an empty string, so a field of spaces passes; the message
		// field is optional.
		if (nameS.matches("") || prodS.matches("") || emailS.matches("")
				 || phoneS.matches("")) {
			Toast.makeText(this, getString(R.string.mandatory_toast), Toast.LENGTH_SHORT).show();
		}else{
			Log.e("locale",Locale.getDefault()+"   "+Locale.FRANCE);
			String body;
					// Compares display names, so the French labels are used only when the default
					// locale displays with the same name as Locale.FRANCE.
					if(Locale.getDefault().getDisplayName().equals(Locale.FRANCE.getDisplayName()))
		            body="<head><center><b>Example Co - Devis</b></center></head>"+
		        		"<p><b>Modèle</b> :"+model+"</p>"+
		    			"    <p><b>Nom</b> :"+nameS+" </p>"+
		    			"    <p><b>Production</b> : "+prodS+"</p>"+
		    			"    <p><b>Email</b> : "+emailS+"</p>"+
		    			"    <p><b>Tel</b> : "+phoneS+"</p>"+
		    			"    <p><b>Message</b> : "+messageS+"</p>"+
		    			   "</body>";
					else
						body="<head><center><b>Example Co - Devis</b></center></head>"+
				        		"<p><b>Model</b> :"+model+"</p>"+
				    			"    <p><b>Name</b> :"+nameS+" </p>"+
				    			"    <p><b>Production</b> : "+prodS+"</p>"+
				    			"    <p><b>Email</b> : "+emailS+"</p>"+
				    			"    <p><b>Phone</b> : "+phoneS+"</p>"+
				    			"    <p><b>Message</b> : "+messageS+"</p>"+
				    			   "</body>";
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL , new String[]{"quotes@example-company.example"});
			i.putExtra(Intent.EXTRA_SUBJECT, "Example Co-Quote");
			// The HTML body is turned into styled text, so the mail app receives formatted labels
			// rather than raw tags.
			i.putExtra(Intent.EXTRA_TEXT   , Html.fromHtml(body));
			try {
				startActivity(Intent.createChooser(i, "Send mail..."));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			}
			// The form closes only on this send path; after the empty-field toast it stays open
			// for correction.
			hideQuoteWindow();
		}
	}
	/**
	 * Starting left row, overwritten from the launch intent in onCreate.
	 */
	public int index=0;
	/**
	 * Row view highlighted for currentPage, used to undo its highlight on the next page choice.
	 */
	public View currentView=null;
	/**
	 * Last highlighted right-drawer row, undone when another sub-page is clicked.
	 */
	private View subCurrentView=null;
	// Builds the menu from the localized JSON definition in the assets
	private void getMenu(){
		mainMenuList=new ArrayList<MainMenu>();
		try {

			InputStream is;
			// Locale.equals needs an exact fr_FR match, so other French locales such as fr_CA read
			// the English file.
			if (Locale.getDefault().equals(Locale.FRANCE)) {
				is = getAssets().open("DataFr.txt");
			} else {
				is = getAssets().open("DataEn.txt");
			}
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			// The asset must be a JSON array of page objects with Title, DefaultLink and Image. An
			// optional SubMenus array holds objects whose Title also names the key carrying that
			// sub-page's link.
			JSONArray jsonArray=new JSONArray(new String(buffer));
			// Declared outside the loop, so an entry missing DefaultLink or Image keeps the value
			// read for the entry before it.
			String defaultLink="";
			String image="";
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject=(JSONObject)jsonArray.get(i);
				try{
				defaultLink=jsonObject.getString("DefaultLink");
				image=jsonObject.getString("Image");
				}catch(JSONException e){
					e.getStackTrace();
				}
				String title;
				if (Locale.getDefault().equals(Locale.FRANCE))
					title=jsonObject.getString("Title");
				else {
					// English titles are upper-cased with a fixed locale; French titles are shown
					// as stored.
					title=jsonObject.getString("Title").toUpperCase(Locale.ENGLISH);
				}

				JSONObject subJsonObject=new JSONObject();
				Hashtable<String,String>subMenusTable=new Hashtable<String, String>();
				boolean subLinks;
				
				// A missing SubMenus array, or a sub-entry lacking its keys, lands in the catch
				// and marks the page as having no sub-links; sub-entries read before the failure
				// stay in the table.
				try{
				JSONArray subMenus=jsonObject.getJSONArray("SubMenus");
				
					for(int j=0;j<subMenus.length();j++){
						subJsonObject=(JSONObject) subMenus.get(j);
						String subTitle=subJsonObject.getString("Title");
						String link=subJsonObject.getString(subTitle);
						Log.e("link",subTitle+" "+link);
						subMenusTable.put(subTitle, link);
					}
					subLinks=true;
				}catch(JSONException e){
					
					Log.e("file",subJsonObject.toString()+e.getMessage());
					subLinks=false;
					e.getStackTrace();
				}
				MainMenu menuItem=new MainMenu(title,defaultLink,image,subMenusTable,subLinks);
				mainMenuList.add(menuItem);
				Log.e("file",subLinks+"");
			}
		}catch(Exception e){
			// Any failure leaves mainMenuList with the entries added so far, possibly none.
			Log.e("file","123");
			e.printStackTrace();
		}
	}

}
