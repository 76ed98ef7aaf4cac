/*
 * Bare holder for the header row, so onBindViewHolder can cast to it.
 */
package com.torlato.widget.recycleviewLoadMore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HeaderViewHolder extends RecyclerView.ViewHolder {

	public HeaderViewHolder(View itemView) {
		super(itemView);
	}

}
