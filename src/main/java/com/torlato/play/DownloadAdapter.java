/*
 * Declares an adapter type that adds nothing to StringListAdapter's behaviour.
 */
package com.torlato.play;

public class DownloadAdapter extends StringListAdapter {
}
