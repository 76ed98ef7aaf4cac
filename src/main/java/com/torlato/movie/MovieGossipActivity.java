/*
 * Back-button screen that shows the activity_moviegossip layout, with its title taken from
 * R.string.movie_gossip.
 */
package com.torlato.movie;

import android.os.Bundle;

public class MovieGossipActivity extends BackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_moviegossip);
		setTitle(getString(R.string.movie_gossip));

	}
}
