package com.torlato.movie;

import com.torlato.movie.model.UserInfo;

/** Told when the VR pages sign a user in, change the user's data or bind a phone. */
public interface UserInfoListener {
    void onUserInfoChanged(UserInfo info);

    void onPhoneBound(String phone);
}
