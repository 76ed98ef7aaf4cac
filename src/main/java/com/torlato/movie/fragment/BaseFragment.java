/*
 * Shared base for the app's fragments. It forwards page navigation to the host activity, shows and
 * hides the soft keyboard, and builds the common parameter maps sent with network requests. It
 * also sets the status bar colour and padding to suit the running Android version. The parameter
 * builders are static and read app info and the login token through the application context, so
 * they need no fragment instance.
 */
package com.torlato.movie.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.torlato.movie.ActivityCallback;
import com.torlato.movie.activity.VRMainActivity;
import com.torlato.application.XKApplication;
import com.torlato.movie.R;
import com.torlato.movie.login.manager.LoginManager;
import com.torlato.utils.AppInfo;
import com.torlato.movie.tools.DateUtils;
import com.torlato.movie.tools.FormatUtils;
import com.torlato.movie.tools.statusbar.StatusBarUtils;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {
    private static int pendingIndex = -1;

    /**
     * Navigation happens only when the host activity implements ActivityCallback; with any other
     * host the call does nothing.
     */
    protected void showFragment(BaseViewFragment referenceFragment, BaseViewFragment targetFragment, String tag) {
        FragmentActivity activity = getActivity();
        if(activity instanceof ActivityCallback){
            ((ActivityCallback)activity).showFragment(referenceFragment,targetFragment,tag);
        }
    }

    /**
     * Assumes the host is VRMainActivity; any other activity makes the cast throw
     * ClassCastException.
     */
    protected VRMainActivity getBaseActivity() {
        return (VRMainActivity) getActivity();
    }

    /**
     * Returns true only if the input method reports that it hid the keyboard for the focused
     * view's window.
     */
    protected boolean hideKeyboard(View focusView){
        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),0);
    }

    protected void toggleKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS means a keyboard that was shown with SHOW_FORCED is not hidden by this
        // toggle.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Each call builds a new map holding the version code, version name, channel and a fixed
     * platform value. The machine id and the login token are added only when non-empty, and the
     * current time from DateUtils comes last.
     */
    public static HashMap<String,Object> getBaseParams(){
        HashMap<String,Object> params = new HashMap<>();
        // Concatenating with an empty string turns each value into a String, so a null value
        // becomes the text "null".
        params.put("vcode",""+AppInfo.getVersionCode());
        params.put("vr",""+AppInfo.getVersionName());
        params.put("ch",""+AppInfo.getChannel());
        params.put("plantform","Android");
        if(!TextUtils.isEmpty(AppInfo.getMachineId())){
            params.put("mid",AppInfo.getMachineId());
        }
        final String token = LoginManager.getInstance(XKApplication.getAppContext()).getToken();
        if(!TextUtils.isEmpty(token)){
            params.put("xkuc",token);
        }
        params.put("time", DateUtils.getCurrentTime());
        return params;
    }

    /**
     * Like getBaseParams, except that the vr key carries the version code, no vcode key is added,
     * and the token comes from getToken(login).
     */
    public static HashMap<String,Object> getRequestParams(boolean login){
        HashMap<String,Object> params = new HashMap<>();
        params.put("vr",""+AppInfo.getVersionCode());
        params.put("ch",""+AppInfo.getChannel());
        params.put("plantform","Android");
        if(!TextUtils.isEmpty(AppInfo.getMachineId())){
            params.put("mid",AppInfo.getMachineId());
        }
        final String token = LoginManager.getInstance(XKApplication.getAppContext()).getToken(login);
        if(!TextUtils.isEmpty(token)){
            params.put("xkuc",token);
        }
        params.put("time", DateUtils.getCurrentTime());
        return params;
    }

    /**
     * Does nothing below KitKat. With fullyTransparent the status bar turns translucent and the
     * toolbar is pushed below it. Otherwise the bar is opaque: colorPrimary with dark icons on
     * Marshmallow and later, colorPrimaryDark on Lollipop, and colorPrimaryDark applied through
     * StatusBarUtils on KitKat.
     */
    public void setStatusBarMode(boolean fullyTransparent){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Activity activity = getActivity();
            Window window = activity.getWindow();
            if (fullyTransparent) {
                StatusBarUtils.setStatusBarTranslucent(activity, true);
                View rootView = getView();
                // getView is null before onCreateView returns and after the view is destroyed, so
                // the toolbar margin is skipped then.
                if(rootView!=null){
                    addStatusBarPadding((Toolbar)rootView.findViewById(R.id.toolbar));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    window.clearFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // LAYOUT_FULLSCREEN lets content draw beneath the status bar, which is why the
                    // frames add a top margin through addStatusBarPadding.
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
                }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    StatusBarUtils.setStatusBarColor(activity,activity.getResources().getColor(R.color.colorPrimaryDark));
                }

            }
        }
    }

    /**
     * Sets the view's top margin to the status bar height. The view's layout params must be
     * MarginLayoutParams or the cast throws, and a null view or a pre-KitKat device leaves
     * everything unchanged.
     */
    public void addStatusBarPadding(View view){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT&&view!=null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            params.topMargin = FormatUtils.getStatusBarHeight(getActivity());
            view.setLayoutParams(params);
        }
    }

}
