/*
 * String list adapter that keeps StringListAdapter's behaviour without changes.
 */
package com.torlato.play;

public class DefaultStringListAdapter extends StringListAdapter {

}
