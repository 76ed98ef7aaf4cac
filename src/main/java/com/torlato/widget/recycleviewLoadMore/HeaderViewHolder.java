package com.torlato.widget.recycleviewLoadMore;

import android.support.v7.widget.dh;
import android.view.View;

/**
 * Marker holder for the header row so binding can cast by type.
 */
class HeaderViewHolder extends dh {

	public HeaderViewHolder(View itemView) {
		super(itemView);
	}

}
