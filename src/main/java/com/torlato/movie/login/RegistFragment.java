/*
 * Drives one phone-number form in three modes chosen by an integer argument: registration,
 * password reset and phone binding. initViews sets the title, button text and visible rows for the
 * mode, and the text watcher enables the commit button once the fields that mode needs are filled.
 * The SMS button posts the phone to a mode-specific URL and starts a countdown on status 200.
 * Submitting validates the input, then posts to a mode-specific endpoint: registration stores the
 * token and user, fetches account info and opens the user-info page; reset pops back; binding
 * updates the stored user and notifies the host listener. The three HttpCall handles are kept so
 * onDestroyView can cancel whatever is still pending.
 */
package com.torlato.movie.login;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.movie.R;
import com.torlato.movie.UserInfoListener;
import com.torlato.movie.database.DatabaseManager;
import com.torlato.movie.database.UserDbHelper;
import com.torlato.movie.fragment.ActionBarFragment;
import com.torlato.movie.fragment.RegistMessageFragment;
import com.torlato.movie.login.manager.LoginManager;
import com.torlato.movie.model.AccessTockenInfo;
import com.torlato.movie.model.UserInfo;
import com.torlato.movie.model.gson.Result;
import com.torlato.movie.tools.http.ApiRequest;
import com.torlato.movie.tools.http.ApiUrls;
import com.torlato.movie.tools.http.HttpCall;
import com.torlato.movie.tools.http.callback.ResultCallback;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.PhoneUtils;
import com.torlato.movie.ui.widget.SendVerifyCodeButton;

import java.util.HashMap;

/**
 * 注册流程
 */
public class RegistFragment extends ActionBarFragment implements TextWatcher, View.OnClickListener {

  private TextView tipsText;
  private TextView agreementText;
  private LinearLayout tipsLayout;
  private TextView commitButton;
  private EditText phoneEdit;
  private EditText passwordEdit;
  private EditText smsEdit;
  private SendVerifyCodeButton sendSmsButton;
  /**
   * Read once in onCreate; a value other than 0, 1 or 2 leaves the layout in its default state,
   * makes getApiUrl fall back to the registration SMS URL, and makes submitRegister send nothing
   * after its checks.
   */
  private int inType = -1;//type=0 注册，type=1 找回密码，type=2 绑定手机
  /**
   * Set from the host context in onAttach and cleared in onDetach; only the phone-binding success
   * path uses it.
   */
  private UserInfoListener loginListener;
  
  /**
   * Each handle is overwritten by the next request of the same kind; only the latest one of each
   * is cancelled in onDestroyView.
   */
  private HttpCall submitRequest;
  private HttpCall smsRequest;
  private HttpCall userInfoRequest;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // This has to run before createContentView, because initViews branches on inType to pick the
    // title and visible rows.
    inType = getArguments().getInt("key_in_type");
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Toolbar toolbar,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.regist_layout, container, false);

    initViews(view);

    return view;
  }
  
  @Override
  protected void onPageShown() {
    super.onPageShown();
    
    // The same page name is passed to onPageEnd in onPageHidden so the analytics agent can pair
    // the start and end of each visit.
    MobclickAgent.onPageStart("\u6ce8\u518c\u9875\u9762");
  }
  
  @Override
  protected void onPageHidden() {
    super.onPageHidden();
    
    MobclickAgent.onPageEnd("\u6ce8\u518c\u9875\u9762");
  }

  /**
   * 加载视图
   */
  private void initViews(View view) {
    phoneEdit = (EditText) view.findViewById(R.id.user_login_phone_edit);
    smsEdit = (EditText) view.findViewById(R.id.user_login_sms_edit);
    passwordEdit = (EditText) view.findViewById(R.id.user_login_password_edit);
    sendSmsButton = (SendVerifyCodeButton) view.findViewById(R.id.user_login_send_sms_btn);
    commitButton = (TextView) view.findViewById(R.id.user_login_commit_btn);
    tipsText = (TextView) view.findViewById(R.id.user_login_tips_text);
    agreementText = (TextView) view.findViewById(R.id.user_login_tips_2);
    tipsLayout = (LinearLayout) view.findViewById(R.id.user_login_tips_linear);
    LinearLayout passwordLayout = (LinearLayout) view.findViewById(R.id.layout_password);
    View passwordLineView = view.findViewById(R.id.bottom_line);

    // Stays disabled until afterTextChanged finds the fields required by the current mode
    // non-empty.
    commitButton.setEnabled(false);

    // One watcher serves all three fields; afterTextChanged re-reads every field, so it does not
    // matter which one changed.
    phoneEdit.addTextChangedListener(this);
    smsEdit.addTextChangedListener(this);
    passwordEdit.addTextChangedListener(this);

    sendSmsButton.setEnabled(true);
    sendSmsButton.setOnClickListener(this);
    commitButton.setOnClickListener(this);
    tipsText.setOnClickListener(this);
    agreementText.setOnClickListener(this);
    
    // Pressing Done on the password field submits exactly like the commit button; returning true
    // only for IME_ACTION_DONE leaves every other editor action to default handling.
    passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handleFinish = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          handleFinish = true;
          submitRegister();
        }
        return handleFinish;
      }
    });
    
    // setFlags replaces the paint's whole flag set with underline only, so anti-aliasing has to be
    // switched back on right after; the same pair is applied to agreementText.
    tipsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    tipsText.getPaint().setAntiAlias(true);
    
    agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    agreementText.getPaint().setAntiAlias(true);

    if (inType == 0) {
      setTitle(R.string.register);
      
      tipsLayout.setVisibility(View.VISIBLE);
      commitButton.setText(getString(R.string.register));
    } else if (inType == 1){
      setTitle(R.string.login_forgot_password);
      
      tipsLayout.setVisibility(View.GONE);
      commitButton.setText(getString(R.string.done));
    } else if (inType == 2) {
      setTitle(R.string.bind_phone);
      
      tipsLayout.setVisibility(View.GONE);
      commitButton.setText(getString(R.string.done));

      // Binding sends no password, so the password row and its divider line are hidden and
      // afterTextChanged does not require that field in this mode.
      passwordLayout.setVisibility(View.GONE);
      passwordLineView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {

    // The keyboard is hidden for every click, including clicks on views that match no case below.
    hideFocusedKeyboard();

    switch (v.getId()) {

      case R.id.user_login_send_sms_btn:
        requestSmsCode();
        break;
      case R.id.user_login_tips_text:
        // Both links open the same fragment class under the same tag and differ only in the
        // "declare_type" argument, "register" here and "agreement" for the second link.
        RegistMessageFragment registMessageFragment = new RegistMessageFragment();
  			Bundle bundle = new Bundle();
  			bundle.putString("declare_type", "register");
  			registMessageFragment.setArguments(bundle);
        pushFragment(registMessageFragment, "RegistMessageFragment");
        break;
      case R.id.user_login_tips_2:
        RegistMessageFragment agreementFragment = new RegistMessageFragment();
  			Bundle bundle2 = new Bundle();
  			bundle2.putString("declare_type", "agreement");
  			agreementFragment.setArguments(bundle2);
        pushFragment(agreementFragment, "RegistMessageFragment");
        break;
      case R.id.user_login_commit_btn:
        submitRegister();
        break;
    }
  }

  /**
   * 发送短信验证码
   */
  private void requestSmsCode() {

    // The phone is trimmed, so a value of only spaces counts as empty and gets the empty-phone
    // toast.
    final String phone = phoneEdit.getText().toString().trim();

    if (TextUtils.isEmpty(phone)) {
      Toast.makeText(getActivity(), R.string.account_login_account_nonull, Toast.LENGTH_SHORT).show();
      return;
    }

    // The length check runs first and short-circuits; a 10-digit entry such as "1380013800" fails
    // here without reaching PhoneUtils.isValidPhone.
    if (phone.length() != 11 || !PhoneUtils.isValidPhone(phone)) {
      Toast.makeText(getActivity(), R.string.account_login_account_unreasonable, Toast.LENGTH_SHORT).show();
      return;
    }

    HashMap<String, Object> params = getBaseParams();
    params.put("phone", phone);

    // On status 200 the button is disabled and its countdown begins; any other status shows the
    // server's message, and a null result is ignored.
    smsRequest = ApiRequest.request(getApiUrl(), params, new ResultCallback<Result>() {

      @Override
      public void onResult(HttpCall call, Result result) {

        if (result != null) {
          if (result.getStatus() == 200) {
            sendSmsButton.disableButton();
            sendSmsButton.startCountdown();
          } else {
            String msg = result.getMsg();
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
          }
        }
      }
    });

  }

  /**
   * Maps the mode to the endpoint that sends the SMS code, so the code is issued for the same flow
   * it will later be submitted to.
   */
  private String getApiUrl() {

    if (inType == 0) {
      return ApiUrls.REGISTER_SMS_URL;
    } else if (inType == 1) {
      return ApiUrls.RESET_PASSWORD_SMS_URL;
    } else if (inType == 2) {
      return ApiUrls.BIND_PHONE_SMS_URL;
    } else {
      return ApiUrls.REGISTER_SMS_URL;
    }

  }

  /**
   * 验证数据提交注册
   */
  private void submitRegister() {
    
    // Checks run in order: phone, SMS code, then for modes 0 and 1 the password's presence and a
    // minimum length of 6, then the network; the first check that fails shows its toast and
    // returns. A password of "abc12" (5 characters) stops at the minimum-length toast.
    final String phone = phoneEdit.getText().toString().trim();
    final String password = passwordEdit.getText().toString().trim();
    final String smsCode = smsEdit.getText().toString();
    if (TextUtils.isEmpty(phone)) {
      Toast.makeText(getActivity(), R.string.account_register_error_message1, Toast.LENGTH_SHORT).show();
      return;
    }

    if (TextUtils.isEmpty(smsCode)) {
      Toast.makeText(getActivity(), R.string.account_register_error_message2, Toast.LENGTH_SHORT).show();
      return;
    }
    
    // 注册和找回密码，验证输入的密码
    if (inType == 0 || inType == 1) {
      if (TextUtils.isEmpty(password)) {
        Toast.makeText(getActivity(), R.string.account_login_password_nonull, Toast.LENGTH_SHORT).show();
        return;
      }

      if (password.length() < 6) {
        Toast.makeText(getActivity(), R.string.account_login_password_min_6, Toast.LENGTH_SHORT).show();
        return;
      }
    }
    
    // Connectivity is checked only after all field checks pass, so input errors are reported even
    // when offline.
    if(!NetworkUtils.isNetworkAvailable(getActivity())) {
      Toast.makeText(getActivity(), R.string.network_invaild, Toast.LENGTH_SHORT).show();
      return;
    }

    if (inType == 0) {

      HashMap<String, Object> params = getBaseParams();
      params.put("phone", phone);
      params.put("password", password);
      params.put("smsCode", smsCode);

      // A successful registration returns a token together with the user, and handleLoginResult
      // takes it from there.
      submitRequest = ApiRequest.request(ApiUrls.REGISTER_URL, params, new ResultCallback<Result<AccessTockenInfo<UserInfo>>>() {
        @Override
        public void onResult(HttpCall call, Result<AccessTockenInfo<UserInfo>> result) {

          handleLoginResult(result);

        }
      });

    } else if (inType == 1) {
      
      HashMap<String, Object> params = getBaseParams();
      params.put("phone", phone);
      params.put("password", password);
      params.put("smsCode", smsCode);
      
      // The server message is shown for every non-null result, and status 200 also pops back to
      // the previous page; a null result shows the network toast instead.
      submitRequest = ApiRequest.request(ApiUrls.RESET_PASSWORD_URL, params, new ResultCallback<Result>() {
        @Override
        public void onResult(HttpCall call, Result result) {
          if (result != null) {
            int status = result.getStatus();
            String msg = result.getMsg();
            if (200 == status) {
              getFragmentManager().popBackStack();
            }
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(getActivity(), R.string.network_invaild, Toast.LENGTH_SHORT).show();
          }
        }
      });
      
    } else if (inType == 2) {
      // Binding sends only the phone and SMS code, matching the hidden password row.
      HashMap<String, Object> params = getBaseParams();
      params.put("phone", phone);
      params.put("smsCode", smsCode);
      
      submitRequest = ApiRequest.request(ApiUrls.BIND_PHONE_URL, params, new ResultCallback<Result>() {
        @Override
        public void onResult(HttpCall call, Result result) {
          if (result != null) {
            int status = result.getStatus();
            String msg = result.getMsg();
            // On success the host is told first, then the phone is copied into the stored user
            // info, which is saved to both LoginManager and the user database before the page
            // pops.
            if (200 == status) {
            	if (null != loginListener) {
                loginListener.onPhoneBound(phone);
              }
              // write phone to the saved user info and database.
              UserInfo userInfo = LoginManager.getInstance(getActivity()).getUserInfo();
              userInfo.setPhone(phone);
              LoginManager.getInstance(getActivity()).saveUserInfo(userInfo);

              UserDbHelper.getInstance(getActivity()).saveUser(userInfo);
              
              getFragmentManager().popBackStack();
            } else {
              Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
          } else {
            Toast.makeText(getActivity(), R.string.network_invaild, Toast.LENGTH_SHORT).show();
          }
        }
      });
    }

  }

  /**
   * 处理登录结果
   */
  private void handleLoginResult(Result<AccessTockenInfo<UserInfo>> result) {

    // Only status 200 with non-null data goes any further; 200 with null data does nothing, and
    // any other status shows the server message.
    if (result != null) {
      int status = result.getStatus();
      AccessTockenInfo<UserInfo> accessInfo = result.getData();
      if (status == 200) {
        if (accessInfo != null) {

          // save access token.
          LoginManager.getInstance(getActivity()).saveTokenInfo(accessInfo);

          // save user info.
          UserInfo userInfo = accessInfo.getUserinfo();
          // The user is marked as logged in by phone before being saved, so both stores hold the
          // same login type.
          userInfo.setLoginType("login_type_phone");
          LoginManager.getInstance(getActivity()).saveUserInfo(userInfo);
          // write user info to database.
          UserDbHelper.getInstance(getActivity()).saveUser(userInfo);

          // 请求完整用户信息
          loadUserInfo();
          
        }
      } else {
        String msg = result.getMsg();
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Opens the user-info page whether or not the account request succeeds; status 200 first
   * triggers a database sync. A null result opens nothing.
   */
  private void loadUserInfo() {

    userInfoRequest = LoginManager.getInstance(getContext()).requestAccountInfo(new ResultCallback<Result>() {
      @Override
      public void onResult(HttpCall call, Result result) {
        if (result != null) {
          int status = result.getStatus();
          if (200 == status) {
            DatabaseManager.getInstance(getContext()).sync();
          }
          openUserInfoFragment();
        }
      }
    });

    // A null handle is treated as no request in flight, so the page is opened straight away
    // instead of waiting for a callback.
    if (userInfoRequest == null) {
      openUserInfoFragment();
    }
  }

  private void openUserInfoFragment() {

    UserInfoFragment userInfoFragment = new UserInfoFragment();
    Bundle bundle = new Bundle();
    // The value 1 under this key is what UserInfoFragment receives as its entry type from this
    // flow.
    bundle.putInt("key_type_in_userinfo_fragment", 1);
    userInfoFragment.setArguments(bundle);
    pushFragment(userInfoFragment, "UserInfoFragment");

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // The host context must implement UserInfoListener, otherwise this cast throws
    // ClassCastException when the fragment attaches.
    loginListener = (UserInfoListener) context;
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Cleared here so a bind callback that arrives later finds null and skips the host
    // notification, as its null check expects.
    loginListener = null;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Pending requests are cancelled here so their callbacks do not touch views or getActivity() after this
    // point.
    if (submitRequest != null) {
      submitRequest.cancel();
    }

    if (smsRequest != null) {
      smsRequest.cancel();
    }

    if (userInfoRequest != null) {
      userInfoRequest.cancel();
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
    // Returns early if any of the three fields has not been assigned yet.
    if (phoneEdit == null || passwordEdit == null || smsEdit == null) {
      return;
    }

    String phoneNumber = phoneEdit.getText().toString().trim();
    String password = passwordEdit.getText().toString().trim();
    String smsCode = smsEdit.getText().toString().trim();

    // 注册和找回密码，提交按钮捆绑密码
    if (inType == 0 || inType == 1) {
      if (!phoneNumber.isEmpty() && !password.isEmpty() && !smsCode.isEmpty()) {
        commitButton.setEnabled(true);
      } else {
        commitButton.setEnabled(false);
      }
    } else {
      // 绑定手机和其他，提交按钮不捆绑密码
      if (!phoneNumber.isEmpty() && !smsCode.isEmpty()) {
        commitButton.setEnabled(true);
      } else {
        commitButton.setEnabled(false);
      }
    }

  }

}
