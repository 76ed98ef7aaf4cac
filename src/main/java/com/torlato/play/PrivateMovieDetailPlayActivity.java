/*
 * Reuses MovieDetailPlayActivity unchanged under a separate activity class.
 */
package com.torlato.play;

public class PrivateMovieDetailPlayActivity extends MovieDetailPlayActivity {
}
