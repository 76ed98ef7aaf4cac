/*
 * Bare holder for the footer row, so onBindViewHolder can cast to it.
 */
package com.torlato.widget.recycleviewLoadMore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FooterViewHolder extends RecyclerView.ViewHolder {

	public FooterViewHolder(View itemView) {
		super(itemView);
	}

}
