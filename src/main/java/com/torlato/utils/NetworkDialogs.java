/*
 * Checks connectivity before a network action and reports the outcome to a DialogCallback. With no
 * network a toast is shown. On mobile data a user setting decides whether to proceed at once or to
 * ask first in an AlertDialog. Any other connection proceeds with proceed=false. Both methods read
 * settings by casting SharedPrefsManager.getTarget() to AppSettings, so that target must be an
 * AppSettings instance.
 */
package com.torlato.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 *
 * 网络检测提示框辅助
 *
 */
public class NetworkDialogs {

	/**
	 * 网络检测提示框
	 */
	public static AlertDialog showNetworkDialog(final Context context,final DialogCallback callback){
        AlertDialog dialog = null;
        // Offline, the caller gets onDismiss(false), unlike the onDismiss(true) that the dialog's
        // settings button and cancel send.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.network_disconnect_message, Toast.LENGTH_SHORT).show();
            callback.onDismiss(false);
        } else if (NetworkUtils.isMobile(context)) {
            // When "play only on Wi-Fi" is off, the action proceeds with proceed=true, which
            // marks a mobile connection.
            if (!((AppSettings) SharedPrefsManager.getTarget()).wifiOnly) {
                callback.onResult(true);
            } else {
                // The returned dialog is non-null only in this branch, so only here can the caller
                // dismiss it later.
                dialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.network)
                        .setMessage(R.string.mobile_data_warning_message)
                        .setPositiveButton(R.string.network_settings, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onDismiss(true);
                            }
                        })
                        .setNegativeButton(R.string.continue_download, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onResult(true);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.onDismiss(true);
                            }
                        })
                        .show();
            }
        } else {
            callback.onResult(false);
        }
        return dialog;
    }
    
    /**
     * 网络检测提示框
     */
    public static void checkNetworkWithWarning(final Context context, final DialogCallback callback) {
        // Unlike showNetworkDialog, the offline case here calls no callback method.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.network_disconnect_message,
                    Toast.LENGTH_SHORT).show();
        } else if (NetworkUtils.isMobile(context)) {
            // This check reads allowMobileDownload, a separate setting from the wifiOnly flag used
            // by showNetworkDialog.
            if (((AppSettings) SharedPrefsManager.getTarget()).allowMobileDownload) {
                callback.onResult(true);
            } else {
                // Only the allow-and-download button proceeds. The other button has no listener,
                // so declining or cancelling just closes the dialog without any callback.
                new AlertDialog.Builder(context)
                        .setTitle(R.string.network)
                        .setMessage(R.string.download_mobile_warning_message)
                        .setPositiveButton(2131099825, null)
                        .setNegativeButton(R.string.allow_and_download,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int which) {
                                        callback.onResult(true);
                                    }
                                }).show();

            }
        } else {
            callback.onResult(false);
        }
    }
}
