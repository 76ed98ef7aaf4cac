/*
 * Holds the three film widgets of one grid row and the adapter that created it.
 */
package com.torlato.adapter;

import com.torlato.widget.TorlaToWidget;

public class FilmGridViewHolder {

	TorlaToWidget firstWidget;
	TorlaToWidget secondWidget;
	TorlaToWidget thirdWidget;
	final FilmGridAdapter owner;

	public FilmGridViewHolder(FilmGridAdapter owner) {
		this.owner = owner;
	}
}
