/*
 * Runs account requests for the inherited LoginProvider state and hands each outcome back to the
 * parent. Each overridden start method builds one request from userInfo, adding bindUserInfo or
 * the current token where needed. It gives the request the context and this object as callback,
 * then executes it. When a request finishes, onComplete stores the result in the shared token
 * field and calls the parent's version of the method that issued that request. The token saved
 * there is what later requests carry.
 */
package com.torlato.user.auth;

import android.content.Context;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.net.AddPasswordRequest;
import com.torlato.user.net.CheckPhoneExistRequest;
import com.torlato.user.net.GetSmsCodeRequest;
import com.torlato.user.net.HttpRequestTask;
import com.torlato.user.net.LoginRequest;
import com.torlato.user.net.ModifyHeadPicRequest;
import com.torlato.user.net.ModifyNonPrimaryInfoRequest;
import com.torlato.user.net.RegisterRequest;
import com.torlato.user.net.ResetPasswordRequest;
import com.torlato.user.net.ResetPasswordRequest2;
import com.torlato.user.net.ResultCallback;
import com.torlato.user.net.UpdateLoginPhoneRequest;
import com.torlato.user.net.UpdateNicknameRequest;
import com.torlato.user.net.VerifySmsCodeRequest;

public class TokenLoginCallback extends LoginProvider implements ResultCallback {

	public TokenLoginCallback(Context context) {
		super(context);
	}
	
	@Override
	public void onComplete(HttpRequestTask task, Object result) {
		// A non-null result is cast to AccessTockenInfo, and any other type throws
		// ClassCastException; it is then tagged type 5. A null result becomes a new token with
		// errCode -4 and a network-error message, so the parent is never handed a null token.
		if(result != null) {
			token = (AccessTockenInfo) result;
			token.type = 5;
		} else {
			token = new AccessTockenInfo();
			token.errCode = -4;
			token.errMsg = "目前网络异常";
		}
		// Each request class is routed to the method that sent it. For example, a
		// GetSmsCodeRequest started by notifyPhoneLogin ends in super.notifyPhoneLogin. Calling
		// through super bypasses this class's overrides, so no new request is started here. A task
		// of any other class updates token but notifies nobody.
		if(task instanceof GetSmsCodeRequest) {
			super.notifyPhoneLogin();
		} else if(task instanceof LoginRequest) {
			super.startOauth();
		} else if(task instanceof RegisterRequest) {
			super.notifyCaptcha();
		} else if(task instanceof ResetPasswordRequest) {
			super.notifyLogin();
		} else if(task instanceof UpdateNicknameRequest) {
			super.notifyRegister();
		} else if(task instanceof AddPasswordRequest) {
			super.notifyUpdateUser();
		} else if(task instanceof ModifyNonPrimaryInfoRequest) {
			super.notifyModifyInfo();
		} else if(task instanceof ResetPasswordRequest2) {
			super.notifyChangePassword();
		} else if(task instanceof UpdateLoginPhoneRequest) {
			super.notifyChangePhone();
		} else if(task instanceof ModifyHeadPicRequest) {
			super.notifyUploadAvatar();
		} else if(task instanceof CheckPhoneExistRequest) {
			super.notifyBindPhone();
		} else if(task instanceof VerifySmsCodeRequest) {
			super.notifyLogout();
		}
	}

	@Override
	public void startOauth() {
		// Without userInfo no request is sent and onComplete never runs, so the parent hears
		// nothing; every start method in this class has this guard.
		if (userInfo != null) {
			LoginRequest rpr = new LoginRequest(userInfo);
			rpr.setContext(context);
			rpr.setCallback(this);
			rpr.execute();
		}
	}

	@Override
	public void notifyLogin() {
		if (userInfo != null) {
			ResetPasswordRequest rpr = new ResetPasswordRequest(userInfo);
			rpr.setContext(context);
			rpr.setCallback(this);
			rpr.execute();
		}
	}

	@Override
	public void notifyRegister() {
		if (userInfo != null) {
			// A null nickName is also silent. The token from the previous completion is sent with
			// the new nickname.
			if (userInfo.nickName != null) {
				UpdateNicknameRequest rpr = new UpdateNicknameRequest(userInfo.nickName, token);
				rpr.setContext(context);
				rpr.setCallback(this);
				rpr.execute();
			}
		}
	}

	@Override
	public void notifyUpdateUser() {
		if (userInfo != null) {
			// This start, and the phone-login, bind-phone and logout starts, also require
			// userPhone; without it nothing is sent and no error token is set.
			if (userInfo.userPhone != null) {
				AddPasswordRequest rpr = new AddPasswordRequest(userInfo, token);
				rpr.setContext(context);
				rpr.setCallback(this);
				rpr.execute();
			}
		}
	}

	@Override
	public void notifyModifyInfo() {
		if (userInfo != null) {
			ModifyNonPrimaryInfoRequest rpr = new ModifyNonPrimaryInfoRequest(userInfo, token);
			rpr.setContext(context);
			rpr.setCallback(this);
			rpr.execute();
		}
	}

	@Override
	public void notifyChangePassword() {
		if (userInfo != null) {
			// bindUserInfo and token are passed as they are, without a null check here.
			ResetPasswordRequest2 rpr = new ResetPasswordRequest2(userInfo, bindUserInfo, token);
			rpr.setContext(context);
			rpr.setCallback(this);
			rpr.execute();
		}
	}

	@Override
	public void notifyChangePhone() {
		if (userInfo != null) {
			UpdateLoginPhoneRequest rpr = new UpdateLoginPhoneRequest(userInfo, bindUserInfo, token);
			rpr.setContext(context);
			rpr.setCallback(this);
			rpr.execute();
		}
	}

	@Override
	public void notifyUploadAvatar() {
		if (userInfo != null) {
			ModifyHeadPicRequest rpr = new ModifyHeadPicRequest(userInfo, token);
			rpr.setContext(context);
			// This is the only request here that is given a request mode, 2, set along with its
			// other settings before execute.
			rpr.setRequestMode(2);
			rpr.setCallback(this);
			rpr.execute();
		}
	}

	@Override
	public void notifyBindPhone() {
		if (userInfo != null) {
			if (userInfo.userPhone != null) {
				CheckPhoneExistRequest rpr = new CheckPhoneExistRequest(userInfo.userPhone);
				rpr.setContext(context);
				rpr.setCallback(this);
				rpr.execute();
			}
		}
	}

	@Override
	public void notifyLogout() {
		if (userInfo != null) {
			if (userInfo.userPhone != null) {
				VerifySmsCodeRequest rpr = new VerifySmsCodeRequest(userInfo);
				rpr.setContext(context);
				rpr.setCallback(this);
				rpr.execute();
			}
		}
	}

	@Override
	public void notifyCaptcha() {
		if (userInfo != null) {
			RegisterRequest rpr = new RegisterRequest(userInfo);
			rpr.setContext(context);
			rpr.setCallback(this);
			rpr.execute();
		}
	}

	@Override
	public void notifyPhoneLogin() {
		if (userInfo != null) {
			if (userInfo.userPhone != null) {
				GetSmsCodeRequest rpr = new GetSmsCodeRequest(userInfo);
				rpr.setContext(context);
				rpr.setCallback(this);
				rpr.execute();
			}
		}
	}

}
