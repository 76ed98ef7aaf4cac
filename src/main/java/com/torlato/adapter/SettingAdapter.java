/*
 * Handles taps and switch toggles on the settings list. onClick reads the row's item from the
 * tapped view's tag and branches on its title resource. The branches pick the cache path, open the
 * cache dialog, check for updates, clear caches on a worker thread, or confirm logout through
 * showDialog. Switch rows do nothing on tap; their toggles reach onCheckedChanged, which writes
 * the matching flag to the shared Settings and syncs it. After clearing or logout the rows are
 * reloaded from MyModelManager through replaceItems.
 */
package com.torlato.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.torlato.manager.MainThreadHandler;
import com.torlato.application.XKApplication;
import com.torlato.download.impl.update.AppUpgrade;
import com.torlato.download.impl.video.CommonProvider;
import com.torlato.manager.LoginManagerNew;
import com.torlato.modelmanager.MyItem;
import com.torlato.modelmanager.MyItemGroup;
import com.torlato.modelmanager.MyModelManager;
import com.torlato.movie.CachePathActivity;
import com.torlato.movie.R;
import com.torlato.movie.sdcard.SDCardManager;
import com.torlato.service.ChatService;
import com.torlato.utils.AppFolderManager;
import com.torlato.utils.FileUtils;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.PreferencesManager;
import com.torlato.utils.Settings;
import com.torlato.utils.UMengClickAgentUtils;
import com.torlato.utils.XKHandlerThread;
import com.torlato.widget.AccountConfirmDialog;
import com.torlato.widget.CacheDialog;
import com.torlato.widget.ConfirmAlertDialog;

import java.io.IOException;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * Setting适配类
 *
 */
public class SettingAdapter extends MyAdapter {

    /**
     * Kept from the constructor and used to build the cache and logout dialogs and to read their
     * strings.
     */
    private Context context;
    /**
     * One toast reused by the cache-path branch, so repeated taps replace its text instead of
     * queuing new toasts.
     */
    private Toast mToast = null;
    /**
     * Logout dialog, built on the first showDialog call and shown again on later calls.
     */
    private AccountConfirmDialog dialog;



    public SettingAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Rows carry their ItemViewHolder as the view's tag; a view with no tag is ignored.
            ItemViewHolder tag = (ItemViewHolder)v.getTag();
            if (tag != null && tag instanceof ItemViewHolder) {
                MyItem item = tag.item;
                switch (item.titleId) {
                    case R.string.cache_path://缓存路径设置
                        String msg = null;
                        // Changing the path needs at least two SD cards and no running downloads.
                        // With 0 or 1 card, or with 2 cards and 3 downloads, msg is set and a
                        // toast explains why. CachePathActivity opens only with 2 or more cards
                        // and 0 downloads.
                        int total = SDCardManager.getInstance().getSdcardCount();
                        if (total == 0) {
                            msg = getAppContext().getString(R.string.no_sdcard);
                        } else if(total == 1) {
                            msg = getAppContext().getString(R.string.only_one_sdcard);
                        }else {
                            int downloadTotal = CommonProvider.getInstance().getDownloadingCount();
                            if (downloadTotal > 0) {
                                msg = getAppContext().getString(R.string.hava_downloading_nochange_sdcard);
                            } else {
                                v.getContext().startActivity(new Intent(v.getContext(), CachePathActivity.class));
                            }
                        }
                        if (msg != null) {
                            if (mToast == null) {
                                mToast = Toast.makeText(v.getContext(), msg, Toast.LENGTH_SHORT);
                            } else {    
                                mToast.setText(msg);
                                mToast.setDuration(Toast.LENGTH_SHORT);
                            }
                            mToast.show();
                        }
                        // Logged on every tap of this row, whether or not the activity opened.
                        UMengClickAgentUtils.onEvent(item.eventKey);    
                        break;
                    // Each tap builds and shows a new CacheDialog, and no event is logged for this
                    // row.
                    case R.string.cache_qingxi:
                                  //点击缓存清洗弹出软件的占用和废文件敬情况
                                   CacheDialog cachedialog = new CacheDialog(context);
                                   cachedialog.show();
                        break;   
                    case R.string.check_update://检查更新
                        // Without a network only a toast is shown; the event below is logged in
                        // both cases.
                        if (NetworkUtils.isNetworkAvailable(getAppContext())) {
                            //点击检查更新后获取网络的检查更新信息
                            new AppUpgrade(v.getContext()).checkUpgrade(false, null);
                        } else {
                            Toast.makeText(v.getContext(), R.string.network_invaild, Toast.LENGTH_SHORT).show();
                        }
                        UMengClickAgentUtils.onEvent(item.eventKey);
                        break;
                    case R.string.clear_cache:
                        // The subtitle shows the current cache size. When it reads exactly "0.0M"
                        // the tap does nothing and no event is logged.
                        if (!"0.0M".equals(item.subTitleStr)) {
                            // This local ProgressDialog shadows the logout dialog field. It is
                            // final so the delayed main-thread runnable can dismiss it, and
                            // touches outside do not close it, so it stays up until that runnable
                            // runs.
                            final ProgressDialog dialog = new ProgressDialog(v.getContext());
                            dialog.setTitle(getAppContext().getString(R.string.tips));
                            dialog.setMessage(getAppContext().getString(R.string.settings_clearing));
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                            // File deletion runs on the shared handler thread so the UI thread is
                            // not blocked.
                            XKHandlerThread.getDefaultHandlerThread().post(new Runnable() {

                                @Override
                                public void run() {
                                    // Clears FinalBitmap's image disk cache, then deletes the
                                    // files in the APK cache folder.
                                    FinalBitmap.getInstance().cannelClearCache(false);
                                    FinalBitmap.getInstance().clearDiskCache();
                                    String cachePath = AppFolderManager.getInstance().getApkCacheFolder();
                                    try {
                                        FileUtils.getInstance().deleteFolderFiles(cachePath, false);
                                    } catch (IOException e) {
                                        // A failed deletion is only printed; the success toast and
                                        // the "0.0M" subtitle below still follow.
                                        e.printStackTrace();
                                    }
                                    // Posted back to the main thread 500 ms later, because
                                    // dialogs, toasts and adapter changes must happen there.
                                    MainThreadHandler.getMainHandler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            if(dialog!=null&&dialog.isShowing()){
                                                dialog.dismiss();
                                            }
                                            Toast.makeText(getAppContext(), getAppContext().getString(R.string.settings_cleared), Toast.LENGTH_SHORT).show();
                                            // Setting the subtitle to "0.0M" makes the next tap
                                            // skip clearing until the model reports a new size.
                                            // The list is then reloaded and redrawn.
                                            MyModelManager.getInstance().setSettingsSubTitle("0.0M", R.string.clear_cache);
                                            ArrayList<MyItemGroup> arrayList = MyModelManager.getInstance().getSettings();
                                            replaceItems(arrayList);
                                            notifyDataSetChanged();
                                        }
                                    }, 500);

                                }
                            });
                            UMengClickAgentUtils.onEvent(item.eventKey);
                        }
                        break;
                    case R.string.exit_current_user://登出
                        //点击弹出提示框
                        showDialog(item);
                        break;
                    // The two mobile rows and the VR row do nothing on tap; their switches are
                    // handled in onCheckedChanged.
                    case R.string.mobile_allow_play://允许手机在线播放
                        break;
                    case R.string.mobile_allow_cache://允许手机自动缓存
                        break;
                    case R.string.vr_mode_tips:
                        break;
                    default:
                        // Rows not handled here fall back to the base adapter's click handling.
                        super.onClick(v);
                        break;
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object tag = buttonView.getTag();
        // Unlike onClick, switches carry the MyItem itself as their tag; a missing or different
        // tag is ignored.
        if(tag!=null&& tag instanceof MyItem) {
            MyItem item = (MyItem) tag;
            // Each case changes one flag and calls sync at once so the choice is saved; other rows
            // change nothing.
            Settings mySetting = (Settings) PreferencesManager.getSettings();
            switch (item.titleId) {
                case R.string.mobile_allow_cache:
                    mySetting.allowMobileDownload = isChecked;
                    mySetting.sync();
                    break;
                case R.string.mobile_allow_play:
                    mySetting.allowMobilePlay = isChecked;
                    mySetting.sync();
                    break;
                case R.string.vr_mode_tips:
                     mySetting.defaultVRmode = isChecked;
                     mySetting.sync();
                     break;
                default:
                    break;
            }
        }
    }
    /**
     * 弹出登出提示框
     * @param item
     */
    private void showDialog(final MyItem item){
        // Built only once. The listener keeps the item passed on that first call, and later calls
        // just show the same dialog again.
        if(dialog==null){
            dialog=new AccountConfirmDialog(context);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setOkBtnText(context.getString(R.string.ensure));
            dialog.setContentText(context.getString(R.string.exit_current_user)+"?");
            dialog.registerListener(new ConfirmAlertDialog.AlertDialogBtnOnClickListener() {
                @Override
                public void onOkBtnClick() {
                    // Confirming runs these steps in order: dismiss, log out, remove this row from
                    // the model, reload the rows, stop ChatService, then log the event.
                    dialog.dismiss();
                    LoginManagerNew.getInstance().logOutSystem(context);
                    MyModelManager.getInstance().deleteSettingItem(item);
                    replaceItems(MyModelManager.getInstance().getSettings());
                    XKApplication.getAppContext().stopService(new Intent(XKApplication.getAppContext(), ChatService.class));
                    UMengClickAgentUtils.onEvent(item.eventKey);
                }

                @Override
                public void onCancelBtnClick() {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }
}
