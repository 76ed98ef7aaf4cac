/*
 * A StringListAdapter subtype that adds no behaviour of its own.
 */
package com.torlato.play;

public class ShareAdapter extends StringListAdapter {

}
