/*
 * Handles taps and switch changes on the settings screen's menu rows, on top of the play-record
 * list adapter it extends. Switch rows write their new value into AppSettings and save it. Tapped
 * rows are dispatched by the item's title resource to cache directory checks, cache clearing,
 * update checks, the about dialog or a logout confirmation. Cache clearing runs as a
 * ClearCacheTask on a background handler, and ClearCacheDoneTask later refreshes the menu through
 * this adapter. Rows not handled here go to the parent's onClick.
 */
package com.torlato.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.torlato.R;
import com.torlato.download.impl.update.UpdateChecker;
import com.torlato.manager.UserManager;
import com.torlato.menu.MenuItem;
import com.torlato.menu.MenuManager;
import com.torlato.movie.CachePathActivity;
import com.torlato.movie.sdcard.SDCardManager;
import com.torlato.utils.AppSettings;
import com.torlato.utils.BackgroundHandler;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.SharedPrefsManager;
import com.torlato.utils.UmengClickUtils;
import com.torlato.widget.InfoDialog;
import com.torlato.widget.LoadingDialog;
import com.torlato.widget.OnDialogButtonListener;

public class SettingsClickListener extends PlayRecordAdapter {

    /**
     * One toast is reused, so repeated taps replace its message instead of queuing new toasts.
     */
    private Toast toast = null;
    /**
     * Context given to the constructor. It is read by the dialogs here and by ClearCacheDoneTask
     * for its toast.
     */
    Context context2;
    LoadingDialog confirmDialog;

    public SettingsClickListener(Context context) {
        super(context);
        this.context2 = context;
    }

    private void showConfirmDialog(final MenuItem item) {

        // Built on first use only, so the listener keeps the MenuItem passed on that first call.
        if (confirmDialog == null) {
            confirmDialog = new LoadingDialog(context2);
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.setCancelable(true);
            confirmDialog.setTitleText(context2.getString(R.string.hint_title));
            confirmDialog.setMessageText(context2.getString(R.string.settings_logout) + "?");
            confirmDialog.setListener(new OnDialogButtonListener() {
                @Override
                public void onConfirm() {

                    confirmDialog.dismiss();

                    // After logout, the logout row is removed from the menu and the groups are
                    // reloaded, so the list no longer shows it.
                    UserManager.getInstance().logout(context2);

                    MenuManager.getInstance().removeItem(item);
                    replaceItems(MenuManager.getInstance().getSettingsGroups());


                    UmengClickUtils.onEvent(item.clickHandlerName);
                }

                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }
            });
        }

        confirmDialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object tag = buttonView.getTag();
        if (tag != null && tag instanceof MenuItem) {
            MenuItem item = (MenuItem) tag;
            // The settings target is cast to AppSettings. Each toggle writes one field and saves
            // at once.
            AppSettings settings = (AppSettings) SharedPrefsManager.getTarget();
            // Switches are told apart by title resource; any other title changes nothing.
            switch (item.titleRes) {
                case R.string.settings_auto_update:
                    settings.autoUpdate = isChecked;
                    settings.save();
                    break;
                case R.string.settings_wifi_only:
                    settings.wifiOnly = isChecked;
                    settings.save();
                    break;
                case R.string.settings_push:
                    settings.pushEnabled = isChecked;
                    settings.save();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            ItemHolder holder = (ItemHolder) v.getTag();
            // The row is identified by the ItemHolder in the clicked view's tag; a view without
            // one is ignored.
            if (holder != null && holder instanceof ItemHolder) {
                MenuItem item = holder.item;
                switch (item.titleRes) {
                    case R.string.settings_auto_update:
                    case R.string.settings_wifi_only:
                    case R.string.settings_push:
                        // Switch rows are handled by onCheckedChanged, so a tap on them does
                        // nothing here.
                        break;
                    case R.string.settings_cache_dir:
                        // Changing the cache directory needs at least two SD cards and no download
                        // tasks. For example, two cards and zero tasks open CachePathActivity,
                        // while one card shows a hint toast.
                        int sdcardCount = SDCardManager.getInstance().getSdcardCount();
                        String msg = null;
                        if (sdcardCount == 0) {
                            msg = getAppContext().getString(R.string.settings_cache_dir_sdcard_unmount);
                        } else if(sdcardCount == 1) {
                            msg = getAppContext().getString(R.string.settings_cache_dir_sdcard_only_one);
                        } else {
                            int downloadingCount = com.torlato.download.impl.manager.DownloadManager.getInstance().getTaskCount();
                            boolean hasDownloadingTasks = downloadingCount > 0;
                            if (hasDownloadingTasks) {
                                msg = getAppContext().getString(R.string.settings_cache_dir_downloading_tasks);
                            } else {
                                v.getContext().startActivity(new Intent(v.getContext(), CachePathActivity.class));
                            }
                        }
                        if (msg != null) {
                            if (toast == null) {
                                toast = Toast.makeText(v.getContext(), msg, Toast.LENGTH_SHORT);
                            } else {
                                toast.setText(msg);
                                toast.setDuration(Toast.LENGTH_SHORT);
                            }
                            toast.show();
                        }
                        // The click event is recorded for every outcome of this branch, including
                        // the hint cases.
                        UmengClickUtils.onEvent(item.clickHandlerName);
                        break;
                    case R.string.settings_cache_clear:
                        // Nothing happens when the shown cache size is already 0.0M, which is the
                        // text ClearCacheDoneTask sets after a clear.
                        if (!"0.0M".equals(item.text)) {
                            ProgressDialog dialog = new ProgressDialog(v.getContext());
                            dialog.setTitle(getAppContext().getString(R.string.settings_cache_clear_title));
                            dialog.setMessage(getAppContext().getString(R.string.settings_cache_clear_msg));
                            // Touching outside cannot close the dialog; ClearCacheDoneTask
                            // dismisses it when the clear finishes.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();

                            BackgroundHandler.getHandler().post(new ClearCacheTask(this, dialog));
                            UmengClickUtils.onEvent(item.clickHandlerName);
                        }
                        break;
                    case R.string.settings_check_update:

                        // The update check runs only when a network is available; otherwise a
                        // no-connection toast is shown.
                        if(NetworkUtils.isNetworkAvailable(getAppContext())) {
                            UpdateChecker updateChecker = new UpdateChecker(v.getContext());
                            updateChecker.checkUpgrade(false, null);
                        } else {
                            Toast.makeText(v.getContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
                        }
                        UmengClickUtils.onEvent(item.clickHandlerName);
                        break;
                    case R.string.settings_about:
                        new InfoDialog(context2).show();
                        break;

                    case R.string.settings_logout:
                        showConfirmDialog(item);

                        break;
                    default:
                        // Titles not listed here are passed to the parent adapter's click
                        // handling.
                        super.onClick(v);
                        break;
                }
            }
        }
    }

}
