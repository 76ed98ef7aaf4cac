/*
 * Shows a purchase prompt whose texts, colours and visible views depend on an integer state set
 * through setTipState, and turns taps into BuyTipListener calls. setTipState stores the state and
 * rebuilds the title, subtitle, action and login views for it; until it is first called the state
 * is 0. Taps on the title go through dispatchAction, while taps on the subtitle and login views
 * are mapped in onClick. The two paths pick different callbacks for the same state. Every callback
 * goes to the single listener given to setMyClickListener.
 */
package com.torlato.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.utils.LogUtils;
import com.torlato.R;
import com.torlato.manager.UserManager;
import com.torlato.model.TorlatoUserInfo;

public class BuyTipWidget extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView subtitleView;
    private TextView actionView;
    private TextView secondaryView;
    private TextView loginView;
    private TextView payView;
    private BuyTipListener buyTipListener;
    /**
     * Selects both the prompt layout and the callbacks; values 0 to 4 are handled, and any other
     * value changes no views and dispatches nothing.
     */
    private int state = 0;

    public BuyTipWidget(Context context) {
        super(context);
        initViews();
    }

    private TorlatoUserInfo userInfo;


    /**
     * Inflates the layout into this view and attaches the click handler to the title, subtitle and
     * login views only, so taps on the action, secondary and pay views reach no callback from
     * here.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.buytip_view, this);
        titleView = (TextView) findViewById(R.id.title_view);
        subtitleView = (TextView) findViewById(R.id.subtitle_view);
        actionView = (TextView) findViewById(R.id.action_view);
        secondaryView = (TextView) findViewById(R.id.secondary_view);
        loginView = (TextView) findViewById(R.id.login_view);
        payView = (TextView) findViewById(R.id.pay_view);
        titleView.setOnClickListener(this);
        subtitleView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        userInfo = UserManager.getInstance().getUserInfo();

    }

    /**
     * Colours and underlines characters start to end-1 of text. Here color is a colour resource id
     * resolved through getResources, unlike applyForegroundSpan, which takes a ready ARGB value.
     */
    protected SpannableString buildHighlightedText(String text, int color, int start, int end) {
        SpannableString spanString = new SpannableString(text);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Maps the current state to a callback: 0 buy episode, 1 watch, 2 login, 3 buy package, 4
     * retry; any other state does nothing. The listener is not null-checked here, so a direct call
     * before setMyClickListener throws.
     */
    public void dispatchAction() {
        if (state == 0) {
            buyTipListener.onBuyEpisode();
        } else if (state == 1) {
            buyTipListener.onWatch();
        } else if (state == 2) {
            buyTipListener.onLogin();
        } else if (state == 3) {
            buyTipListener.onBuyPackage();
        } else if (state == 4) {
            buyTipListener.onRetry();
        }
    }

    /**
     * Rebuilds the text from its plain string, so any spans already on the view are dropped and
     * only this colour span remains. start and end must lie within the text because setSpan throws
     * otherwise; every state calls this with 12 to 16, so the action text must be at least 16
     * characters long.
     */
    public void applyForegroundSpan(TextView tv, int start, int end, int color){
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(tv.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spanBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanBuilder);
    }

    /**
     * Stores the state before touching any view so later taps dispatch on it. Views that a case
     * does not set keep whatever an earlier call left; case 1, for instance, leaves the login and
     * secondary views as they were.
     */
    public void setTipState(int state, String animeTitle, int buyStatus) {
        this.state = state;
        switch (this.state) {
            case 0:
                LogUtils.d("BuyTipWidget", 0);
                titleView.setText(getContext().getString(2131099970));
                titleView.setBackgroundResource(R.drawable.buy_title_bg);
                titleView.setTextColor(getResources().getColor(R.color.white));
                subtitleView.setVisibility(VISIBLE);
                // The highlight runs from index 4, just past the four-character prefix, to the
                // end: for a 3-character title the text is 11 long and characters 4 to 10 are
                // coloured and underlined.
                if (!TextUtils.isEmpty(animeTitle)) {
                    subtitleView.setText("您也可以" + animeTitle + "购买本片");
                    subtitleView.setTextColor(getResources().getColor(R.color.white));
                    subtitleView.setText(buildHighlightedText(subtitleView.getText().toString(), R.color.blue_a, 4, subtitleView.getText().toString().length()));
                }
                // buyStatus picks the title and action text; for values other than 1 to 3 the
                // action text keeps whatever an earlier call set.
                if (buyStatus == 2) {
                    actionView.setText(2131100282);
                    titleView.setText(getContext().getString(2131100279));
                } else if (buyStatus == 3) {
                    titleView.setText(getContext().getString(2131099970));
                    actionView.setText(2131100283);
                } else if (buyStatus == 1) {
                    actionView.setText(2131100019);
                    // Logged-in users get no login link; other users get the subtitle replaced
                    // with plain text, which drops the highlight built above, followed by an
                    // underlined login link.
                    if (UserManager.getInstance().isLogin2()) {
                        secondaryView.setVisibility(GONE);
                        loginView.setVisibility(GONE);
                    } else {
                        secondaryView.setText(R.string.pay);
                        secondaryView.setVisibility(GONE);
                        subtitleView.setText("已购买用户可");
                        loginView.setVisibility(VISIBLE);
                        loginView.setText("登录观看");
                        loginView.setTextColor(getResources().getColor(R.color.blue_a));
                        // setFlags replaces every paint flag with the underline flag alone, so
                        // antialiasing has to be switched back on right after.
                        loginView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        loginView.getPaint().setAntiAlias(true);//抗锯齿
                    }
                }
                applyForegroundSpan(actionView, 12, 16, 0xffee286f);
                break;
            case 1:
                LogUtils.d("BuyTipWidget", 1);
                titleView.setBackgroundResource(R.drawable.buy_title_bg);
                titleView.setTextColor(getResources().getColor(R.color.white));
                titleView.setText(getContext().getString(2131100272));
                // Hides the subtitle and shows the pay view; in this state a title tap calls
                // onWatch.
                subtitleView.setVisibility(GONE);
                payView.setVisibility(VISIBLE);
                actionView.setText(getContext().getString(2131100282));
                applyForegroundSpan(actionView, 12, 16, 0xffee286f);
                break;
            case 2:
                LogUtils.d("BuyTipWidget", 2);
                titleView.setBackgroundResource(R.drawable.buy_title_bg);
                titleView.setTextColor(getResources().getColor(R.color.white));
                // animeTitle fills the format argument of the title string. Every secondary view
                // is hidden, title taps call onLogin, and subtitle taps do nothing in this state.
                titleView.setText(getContext().getString(2131099951, animeTitle));
                actionView.setText(getContext().getString(2131100018));
                subtitleView.setText(getContext().getString(2131100020));
                loginView.setVisibility(GONE);
                subtitleView.setVisibility(GONE);
                actionView.setVisibility(VISIBLE);
                payView.setVisibility(VISIBLE);
                secondaryView.setVisibility(GONE);
                applyForegroundSpan(actionView, 12, 16, 0xffee286f);
                break;
            case 3:
                LogUtils.d("BuyTipWidget", 3);
                titleView.setBackgroundResource(R.drawable.buy_title_bg);
                titleView.setTextColor(getResources().getColor(R.color.white));
                titleView.setText(getContext().getString(2131099815, animeTitle));
                subtitleView.setVisibility(VISIBLE);
                // The subtitle is set only when a title exists, but both branches below overwrite
                // it anyway.
                if (!TextUtils.isEmpty(animeTitle))
                    subtitleView.setText(getContext().getString(2131099818, animeTitle));
                actionView.setText(getContext().getString(2131100282));
                secondaryView.setVisibility(GONE);
                // Both branches replace the title with animeTitle plus a fixed suffix, so a null
                // title shows as the text null.
                if (UserManager.getInstance().isLogin2()) {
                    actionView.setText(getContext().getString(2131100282));
                    actionView.setVisibility(VISIBLE);
                    titleView.setText(animeTitle + "购买");
                    subtitleView.setText(getContext().getString(2131100020));
                    subtitleView.setVisibility(VISIBLE);
                    subtitleView.setClickable(false);
                    loginView.setVisibility(GONE);
                } else {
                    secondaryView.setText(R.string.pay);
                    secondaryView.setVisibility(GONE);
                    actionView.setText(getContext().getString(2131100019));
                    actionView.setVisibility(VISIBLE);
                    titleView.setText(animeTitle + "购买");
                    subtitleView.setText("已购买用户可");
                    loginView.setVisibility(VISIBLE);
                    loginView.setText("登录观看");
                    loginView.setTextColor(getResources().getColor(R.color.blue_a));
                    loginView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    loginView.getPaint().setAntiAlias(true);//抗锯齿
                }
                applyForegroundSpan(actionView, 12, 16, 0xffee286f);
                break;
            case 4:
                LogUtils.d("BuyTipWidget", 4);
                titleView.setBackgroundResource(R.drawable.buy_title_bg);
                titleView.setTextColor(getResources().getColor(R.color.white));
                // In this state both title and subtitle taps call onRetry.
                titleView.setText(getContext().getString(2131099728));
                actionView.setText(getContext().getString(2131100019));
                subtitleView.setVisibility(GONE);
                secondaryView.setVisibility(GONE);
                applyForegroundSpan(actionView, 12, 16, 0xffee286f);
                break;
            default:
                break;
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Taps are ignored until a listener is set. The login link calls onRetry whatever the state;
     * subtitle taps in state 2 or in unknown states do nothing.
     */
    @Override
    public void onClick(View v) {
        if (buyTipListener != null) {
            switch (v.getId()) {
                case R.id.title_view:
                    dispatchAction();
                    break;
                case R.id.subtitle_view:
                    if (state == 0) {
                        buyTipListener.onBuySingle();
                    } else if (state == 1) {
                        buyTipListener.onLogin();
                    } else if (state == 3) {
                        buyTipListener.onBuyPackage();
                    } else if (state == 4) {
                        buyTipListener.onRetry();
                    }
                    break;
                case R.id.login_view:
                    buyTipListener.onRetry();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off all tap handling.
     */
    public void setMyClickListener(BuyTipListener myClickListener) {
        this.buyTipListener = myClickListener;
    }


}
