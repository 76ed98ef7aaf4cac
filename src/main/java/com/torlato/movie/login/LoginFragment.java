/*
 * Signs a user in either with a phone number and password or with a QQ, WeChat or Weibo
 * authorization obtained through UMShareAPI; both are sent to the server with ApiRequest. Both
 * paths end in handleLoginResult, which on status 200 stores the token and user info and tells the
 * hosting activity. It then calls loadAccountInfo, which fetches account data, syncs the database
 * on success and pops this page. The login and social buttons are made unclickable while a login
 * is under way and made clickable again when it ends or when the page is shown. Each pending
 * HttpCall is kept in a field so onDestroyView can cancel it.
 */
package com.torlato.movie.login;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.torlato.movie.R;
import com.torlato.movie.UserInfoListener;
import com.torlato.movie.database.DatabaseManager;
import com.torlato.movie.database.UserDbHelper;
import com.torlato.movie.fragment.ActionBarFragment;
import com.torlato.movie.login.manager.LoginManager;
import com.torlato.movie.model.AccessTockenInfo;
import com.torlato.movie.model.UserInfo;
import com.torlato.movie.model.gson.Result;
import com.torlato.utils.EncryptUtil;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.PhoneUtils;
import com.torlato.movie.tools.http.ApiRequest;
import com.torlato.movie.tools.http.ApiUrls;
import com.torlato.movie.tools.http.HttpCall;
import com.torlato.movie.tools.http.callback.ResultCallback;
import com.torlato.movie.ui.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 登录页面
 */
public class LoginFragment extends ActionBarFragment implements Toolbar.OnMenuItemClickListener, TextWatcher, View.OnClickListener {

    private EditText usernameEdit;
    private EditText passwordEdit;
    private TextView forgetPasswordView;
    private TextView loginButton;
    private View weichatButton;
    private View qqButton;
    private View sinaButton;
    /**
     * Handles of pending requests, kept so onDestroyView can cancel them; each is overwritten by
     * the next request of its kind.
     */
    private HttpCall socialLoginCall;
    private HttpCall loginCall;
    private HttpCall refreshCall;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Toolbar toolbar, Bundle savedInstanceState) {
        // The register item of this menu is handled in onMenuItemClick.
        toolbar.inflateMenu(R.menu.menu_account_unlogin);
        toolbar.setOnMenuItemClickListener(this);
        setTitle(R.string.account_login_btn);
        View view = inflater.inflate(R.layout.login_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        usernameEdit = (EditText) view.findViewById(R.id.ed_username);
        passwordEdit = (EditText) view.findViewById(R.id.ed_password);
        forgetPasswordView = (TextView) view.findViewById(R.id.tv_forget_password);
        loginButton = (TextView) view.findViewById(R.id.btn_login);
        // Stays disabled until afterTextChanged finds text in both fields.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing is switched
        // back on in the next call.
        forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPasswordView.getPaint().setAntiAlias(true);

        weichatButton = view.findViewById(R.id.btn_login_weichat);
        weichatButton.setOnClickListener(this);

        sinaButton = view.findViewById(R.id.btn_login_sina);
        sinaButton.setOnClickListener(this);

        qqButton = view.findViewById(R.id.btn_login_qq);
        qqButton.setOnClickListener(this);

        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME Done action runs doLogin even while the login button is disabled, which
                // is why doLogin repeats its own input checks.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideFocusedKeyboard();
                    doLogin();
                    return true;
                }
                return false;
            }
        });
        // One watcher serves both fields; afterTextChanged re-reads both of them on every change.
        usernameEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
    }

    /**
     * Only clickability changes, not the enabled state, so the login button keeps the enabled
     * state set by afterTextChanged.
     */
    private void setButtonsClickable(boolean clickable) {
        weichatButton.setClickable(clickable);
        sinaButton.setClickable(clickable);
        qqButton.setClickable(clickable);
        loginButton.setClickable(clickable);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any action runs.
        hideFocusedKeyboard();
        switch (v.getId()) {
            case R.id.tv_forget_password:
                // Opened with type 1 from the forgotten-password link, versus 0 from the register
                // menu item.
                openRegist(1);
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.btn_login_qq:
                doOauthLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.btn_login_weichat:
                doOauthLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btn_login_sina:
                doOauthLogin(SHARE_MEDIA.SINA);
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menu_regist:
                MobclickAgent.onEvent(getActivity(), "holi_regist_login_fragment");
                openRegist(0);
                result = true;
                break;
        }

        return result;
    }

    private void openRegist(int openType) {
        RegistFragment registFragment = new RegistFragment();
        Bundle b = new Bundle();
        b.putInt("key_in_type", openType);
        registFragment.setArguments(b);
        pushFragment(registFragment, "RegistFragment");
    }

    private void doLogin() {
        // The checks run in order and stop at the first failure with its own toast: network, empty
        // username, phone format, then empty password.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_invaild, Toast.LENGTH_SHORT).show();
            return;
        }
        String username = usernameEdit.getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(getActivity(), R.string.account_login_account_nonull, Toast.LENGTH_SHORT).show();
            return;
        }
        // The username must have exactly 11 characters and also pass PhoneUtils.isValidPhone; for
        // example, a 10-digit entry fails the length test before the phone check runs.
        if (username.length() != 11 || !PhoneUtils.isValidPhone(username)) {
            Toast.makeText(getActivity(), R.string.account_login_account_unreasonable, Toast.LENGTH_SHORT).show();
            return;
        }
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), R.string.account_login_password_nonull, Toast.LENGTH_SHORT).show();
            return;
        }

        setButtonsClickable(false);
        final LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.showMessage(R.string.login_ing);
        // The buttons come back when the dialog is dismissed, so both the response and the failure
        // paths only need to dismiss it.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setButtonsClickable(true);
            }
        });
        loadingDialog.show();

        // Phone and password are added to the common parameters from getBaseParams.
        HashMap<String, Object> map = getBaseParams();
        String phone = usernameEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString().trim();
        map.put("phone", phone);
        map.put("password", pwd);

        loginCall = ApiRequest.request(ApiUrls.LOGIN, map, new ResultCallback<Result<AccessTockenInfo<UserInfo>>>() {
            @Override
            public void onResponse(HttpCall call, Result<AccessTockenInfo<UserInfo>> result) {
                // The dialog is dismissed before the result is handled, so the buttons are
                // clickable again whatever handleLoginResult does.
                loadingDialog.dismiss();
                handleLoginResult(result, false);

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Keeps the base callback's failure handling, then closes the dialog.
                super.onFailure(request, e);
                loadingDialog.dismiss();
            }
        });
    }

    private void doOauthLogin(SHARE_MEDIA platform) {
        setButtonsClickable(false);
        UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                // Any other platform would leave site empty; onClick only passes QQ, WEIXIN and
                // SINA.
                String site = "";
                if (platform == SHARE_MEDIA.WEIXIN)
                    site = "weixin";
                else if ((platform == SHARE_MEDIA.QQ))
                    site = "qq";
                else if (platform == SHARE_MEDIA.SINA)
                    site = "weibo";
                String access_token = map.get("access_token");
                String openid = map.get("openid");
                // The token goes through EncryptUtil.encodeToString and is then URL-encoded as
                // UTF-8; openid is sent unchanged. Java always supports UTF-8, so the catch keeps
                // the EncryptUtil value only in theory.
                access_token = EncryptUtil.encodeToString(access_token);
                try {
                    access_token = URLEncoder.encode(access_token, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                loginWithThirdParty(site, access_token, openid);
                // This path shows no loading dialog, so the buttons come back as soon as the
                // request is issued, not when the server answers.
                setButtonsClickable(true);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                setButtonsClickable(true);
                // A missing client app gets its own toast and returns; any other error falls
                // through to the generic message below.
                if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    if (!UMShareAPI.get(getContext()).isSupport(getActivity(), platform)) {
                        Toast.makeText(getActivity(), R.string.weixin_not_install, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (platform == SHARE_MEDIA.QQ) {
                    String errorMsg = throwable.getLocalizedMessage();
                    // For QQ, an error message equal to "qq not install" (case ignored) also
                    // counts as the app not being installed.
                    if (!UMShareAPI.get(getContext()).isSupport(getActivity(), platform) || "qq not install".equalsIgnoreCase(errorMsg)) {
                        Toast.makeText(getActivity(), R.string.qq_not_install, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                String message = throwable.getLocalizedMessage();
                // A null or empty message shows no toast.
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                setButtonsClickable(true);
            }
        });
    }

    private void loginWithThirdParty(String site, String token, String openid) {
        HashMap<String, Object> map = getBaseParams();
        map.put("site", site);
        map.put("token", token);
        map.put("openid", openid);

        // Only onResponse is overridden, so failures get ResultCallback's default handling.
        socialLoginCall = ApiRequest.request(ApiUrls.OAUTH_LOGIN, map, new ResultCallback<Result<AccessTockenInfo<UserInfo>>>() {
            @Override
            public void onResponse(HttpCall call, Result<AccessTockenInfo<UserInfo>> result) {
                handleLoginResult(result, true);
            }
        });
    }

    private void handleLoginResult(Result<AccessTockenInfo<UserInfo>> result, boolean isOauth) {
        // A null result is ignored. Status 200 with null data does nothing and leaves the user on
        // this page. Any other status shows the server's message.
        if (result != null) {
            int status = result.getStatus();
            AccessTockenInfo<UserInfo> tockenInfo = result.getData();
            if (status == 200) {
                if (tockenInfo != null) {
                    // The token is saved before the user info. The login type records which path
                    // was used: "login_type_aouth" for third-party, "login_type_phone" for phone.
                    LoginManager.getInstance(getActivity()).saveTokenInfo(tockenInfo);
                    UserInfo info = tockenInfo.getUserinfo();
                    if(isOauth){
                        info.setLoginType("login_type_aouth");
                    }else{
                        info.setLoginType("login_type_phone");
                    }
                    LoginManager.getInstance(getActivity()).saveUserInfo(info);
                    UserDbHelper.getInstance(getActivity()).saveUser(info);
                    // The activity is notified only if it implements UserInfoListener.
                    if (getActivity() instanceof UserInfoListener) {
                        ((UserInfoListener) getActivity()).onUserInfoChanged(info);
                    }
                    loadAccountInfo();
                }
            } else {
                Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadAccountInfo() {
        // The callback pops the page whether or not the account request succeeds; the database
        // sync runs only on status 200.
        refreshCall = LoginManager.getInstance(getContext()).requestAccountInfo(new ResultCallback<Result>() {
            @Override
            public void onResponse(HttpCall call, Result result) {
                if(result!=null && 200 == result.getStatus()){
                    DatabaseManager.getInstance(getContext()).sync();
                }
                // The fragment may already be detached when the response arrives, so the manager
                // is checked for null.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        // When requestAccountInfo returns null, the page is popped right away instead of in the
        // callback.
        if (refreshCall == null && getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        MobclickAgent.onPageStart("登录页面");
        // The buttons are reset each time the page is shown, for example on returning from the
        // registration page.
        setButtonsClickable(true);

    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        MobclickAgent.onPageEnd("登录页面");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request still pending when the view goes away.
        if (socialLoginCall != null) {
            socialLoginCall.cancel();
        }
        if (loginCall != null) {
            loginCall.cancel();
        }
        if(refreshCall!=null){
            refreshCall.cancel();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Returns early if either field has not been assigned yet.
        if(usernameEdit==null || passwordEdit==null){
            return;
        }
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // Both values are trimmed, so whitespace-only input such as "   " keeps the button
        // disabled.
        if(username.isEmpty() || password.isEmpty()){
            loginButton.setEnabled(false);
        }else{
            loginButton.setEnabled(true);
        }
    }
}
