package com.torlato.movie;

import com.torlato.movie.fragment.BaseViewFragment;

/**
 * Implemented by the activity that hosts the page fragments: it shows a new page on top of a
 * reference page and keeps track of the page in front.
 */
public interface ActivityCallback {
	void showFragment(BaseViewFragment referenceFragment, BaseViewFragment targetFragment, String tag);

	void setCurrentFragment(BaseViewFragment fragment);
}
