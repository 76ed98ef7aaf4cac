/*
 * Finishes a cache clear on the main thread. It dismisses the progress dialog if it is still
 * showing and shows a success toast. It then sets the cache menu entry's text to 0.0M and reloads
 * the settings groups into the adapter.
 */
package com.torlato.adapter;

import com.torlato.R;
import com.torlato.menu.MenuGroup;
import com.torlato.menu.MenuManager;
import com.torlato.utils.ToastUtils;

import java.util.ArrayList;

class ClearCacheDoneTask implements Runnable {

  final ClearCacheTask task;

  ClearCacheDoneTask(ClearCacheTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    if (task.dialog != null && task.dialog.isShowing()) {
      task.dialog.dismiss();
    }
    ToastUtils.show(task.outer.context2, task.outer.context2.getString(R.string.settings_cache_clear_success));
    MenuManager.getInstance().setTitleById("0.0M", R.string.settings_cache_clear);
    ArrayList<MenuGroup> groups = MenuManager.getInstance().getSettingsGroups();
    task.outer.replaceItems(groups);
    task.outer.notifyDataSetChanged();
  }
}
