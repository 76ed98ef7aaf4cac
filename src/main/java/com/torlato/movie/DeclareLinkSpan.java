/*
 * Clickable text span that holds a DeclareActivity and a text string; clicking it triggers no
 * action.
 */
package com.torlato.movie;

import android.text.style.ClickableSpan;
import android.view.View;

class DeclareLinkSpan extends ClickableSpan{
	final DeclareActivity activity;
	private String text;
	DeclareLinkSpan(final DeclareActivity activity,String text){
		this.activity=activity;
		this.text=text;
	}
	
	@Override
	public void onClick(View widget) {
	}
	
}
