/*
 * Holds the views of one menu entry and the MenuItem bound to it; the entry view's tag points
 * here, so a click can find which MenuItem was tapped.
 */
package com.torlato.adapter;

import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.menu.MenuItem;
import com.torlato.widget.HorizantaListView;

public class ItemHolder {
	TextView titleText;
	ImageView icon;
	CheckBox switchBox;
	TextView summary;
	TextView badge;
	MenuItem item;
	HorizontalScrollView horizontalScroll;
	HorizantaListView horizontalList;
	LinearLayout container;
}
