package com.lorrenex.viploges;

import java.util.Hashtable;

/**
 * One entry of the main menu, read from the JSON asset. The image name is not kept: the drawer
 * picks each row's icon by position (see CustomMainMenuAdapter).
 */
public class MainMenu {
	private String title;
	private String defaultLink;
	// Submenu title to link; empty when the entry has none.
	public Hashtable<String,String> subMenusTable;
	// True when the entry's JSON holds a SubMenus array.
	public boolean subLinks;
	public MainMenu(String title, String defaultLink, String image,
			Hashtable<String,String> subMenusTable, boolean subLinks) {
		this.title = title;
		this.defaultLink = defaultLink;
		this.subMenusTable = subMenusTable;
		this.subLinks = subLinks;
	}
	public String getTitle() {
		return title;
	}
	public String getDefaultLink() {
		return defaultLink;
	}
	public Hashtable<String,String> getSubMenusTable() {
		return subMenusTable;
	}
}
