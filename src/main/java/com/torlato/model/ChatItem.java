/*
 * Plain holder for one chat line's text and isContact flag, set directly.
 */
package com.torlato.model;

public class ChatItem {
	
	public String text;
	public boolean isContact;
}
