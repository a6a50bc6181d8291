package com.lorrenex.viploges.customlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The panel over the page that holds the quote form. MainActivity adds the form to it and slides
 * it in and out with its own animations.
 */
public class SlidingPanel extends FrameLayout {
	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
