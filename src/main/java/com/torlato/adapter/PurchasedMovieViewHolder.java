/*
 * Caches the nine child views of a purchased-ticket row so PurchasedMovieAdapter looks them up
 * only when a row is inflated.
 */
package com.torlato.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PurchasedMovieViewHolder {

	ImageView coverImage;
	ImageView ticketTypeIcon;
	TextView scoreText;
	TextView actionButton;
	TextView titleText;
	TextView ticketTypeText;
	TextView statusText;
	TextView priceText;
	TextView shareButton;
}
