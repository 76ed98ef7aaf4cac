/*
 * Shows the account header: avatar, name, VIP state, expiry line and ticket count, or a login
 * prompt for a guest. All three constructors run initView, which inflates the layout, wires five
 * clickable parts to onClick and fills the views from the current user info. setUserInfo can be
 * called again later to switch between the guest and the logged-in state.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.account.AccountMineActivity;
import com.torlato.manager.UserManager;
import com.torlato.model.TorlatoUserInfo;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.TimeUtils;

import image.loader.core.ImageLoader;

public class UserInfoHeaderWidget extends RelativeLayout implements View.OnClickListener{
    protected RoundImageView avatar;
    protected TextView nameView;
    protected TextView expireView;
    protected ImageView vipIcon;
    protected View guestView;
    protected View infoRow;
    protected TextView ticketView;
    protected UserHeadWidget headWidget;

    public UserInfoHeaderWidget(Context context) {
        super(context);
        initView();
    }

    public UserInfoHeaderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UserInfoHeaderWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The background behind the avatar, which is one of the click targets.
     */
    private View headContainer;

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.my_user_info, this);
        findViewById(R.id.my_user_)
                .setOnClickListener(this);
        headContainer = findViewById(R.id.head_image_bg);
        headWidget = (UserHeadWidget)findViewById(R.id.user_header);
        // The avatar image comes from the head widget, so it can only be read after the head
        // widget is found.
        avatar = headWidget.getImageView();
        headWidget.setOnClickListener(this);
        headContainer.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.user_name);
        expireView = (TextView) findViewById(R.id.exprie_time);
        ticketView = (TextView)findViewById(R.id.ticket_num);
        vipIcon = (ImageView)findViewById(R.id.is_vip);
        guestView = findViewById(R.id.please_login);
        infoRow = findViewById(R.id.info_row);
        guestView.setOnClickListener(this);
        infoRow.setOnClickListener(this);

        // The views start in the state of whoever is logged in when the widget is built. A null
        // info shows the guest state.
        setUserInfo(UserManager.getInstance().getUserInfo());
    }

    @Override
    public void onClick(View v) {
        // The name area, the info row, the login prompt, the avatar and its background all share
        // one action. A guest is sent to log in; a logged-in user opens account management, but
        // only when the network is available.
        if(v.getId()==R.id.my_user_
                || v.getId() == R.id.user_header
                || v.getId() == R.id.please_login
                || v.getId() == R.id.info_row
                || v.getId() == R.id.head_image_bg) {
            //进入账号管理界面
            if (!UserManager.getInstance().isLogin2()) {
                // The guest's login flow is started by UserManager with this view's context.
                UserManager.getInstance().login(getContext());
            }else {
                if(NetworkUtils.isNetworkAvailable(getContext())){
                    Intent intent = new Intent(getContext(), AccountMineActivity.class);
                    getContext().startActivity(intent);
                }else {
                    Toast.makeText(getContext(), R.string.network_error_info, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void setUserInfo(TorlatoUserInfo info) {
        // A non-null info means logged in. The name and avatar come from UserManager, not from
        // info.
        if(info != null) {
            //login success
            nameView.setText(UserManager.getInstance().getNickName());
            expireView.setVisibility(VISIBLE);
            guestView.setVisibility(INVISIBLE);
            infoRow.setVisibility(VISIBLE);
            //头像
            ImageLoader.getInstance().display(avatar, UserManager.getInstance().getHeadPic(), R.drawable.my_user_default_header, R.drawable.my_user_default_header);
            // viptype 1 shows the expiry date and the VIP logo. Any other value shows a non-member
            // line and the plain logo.
            if (info.viptype == 1) {
                // deadline is treated as seconds and multiplied by 1000 before formatting.
                long format = Long.valueOf(info.deadline)*1000L;
                expireView.setText("有效期:"+TimeUtils.formatTime(format, "yyyy年MM月dd日"));
                vipIcon.setVisibility(VISIBLE);
                vipIcon.setImageResource(R.drawable.vip_logo);
            } else {
                expireView.setText("您还未开通会员");
                vipIcon.setVisibility(VISIBLE);
                vipIcon.setImageResource(R.drawable.no_vip_logo);
            }

            // The ticket line appears only for a positive count, which is put into the string
            // resource.
            if(info.ticketNum > 0) {
                ticketView.setVisibility(VISIBLE);
                ticketView.setText(getResources().getString(R.string.my_ticket_num, info.ticketNum));
            }else {
                // INVISIBLE keeps the line's space, so the layout does not shift.
                ticketView.setVisibility(INVISIBLE);
            }
        }else {
            // The guest state hides the VIP icon entirely, keeps the info row visible as a login
            // prompt and resets the avatar to the default image.
            vipIcon.setVisibility(GONE);
            expireView.setVisibility(VISIBLE);
            infoRow.setVisibility(VISIBLE);
            //not login
            expireView.setText(R.string.click_to_login);
            nameView.setText(R.string.please_login);
            ticketView.setVisibility(INVISIBLE);
            avatar.setImageResource(R.drawable.my_user_default_header);
            // setSquare(false) is called only here, in the guest state.
            headWidget.setSquare(false);
        }
    }
}
