/*
 * A callback through which a widget tells its host whether a control should be enabled.
 */
package com.torlato.movie.activity;

public interface OnEnabledLintener {
	void onEnabled(boolean enabled);
}
