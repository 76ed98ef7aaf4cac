/*
 * Adapter that is also its own item-click handler for lists.
 */
package com.torlato.play;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

public abstract class ClickableBaseAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
}
