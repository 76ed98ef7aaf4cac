/*
 * Reload callback; MovieDetailWidget implements it to rerun setRequestData with its stored id.
 */
package com.torlato.widget;

public interface ReloadListener {
  void onReload();
}
