/*
 * Called by PurchasedMovieAdapter when a type 2 ticket's share button is tapped, with a movie
 * whose share info is present.
 */
package com.torlato.adapter;

import com.torlato.model.PurchasedMovie;

public interface TicketShareListener {

	void onTicketShare(PurchasedMovie movie);
	
}
