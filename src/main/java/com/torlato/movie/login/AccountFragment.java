/*
 * Builds the account page: a header with either a login button or the signed-in user's name and
 * avatar, a fixed list of six setting entries, and, when signed in, a footer holding an exit
 * button. initViews reads the login state from LoginManager each time the view is created and
 * picks the logged-out layout, or calls showUserInfo to switch to the signed-in layout. Every list
 * entry, menu item and header click opens another page through pushFragment. Two entries send
 * logged-out users to LoginFragment instead. Logging out clears the stored session and leaves the
 * page rather than redrawing it.
 */
package com.torlato.movie.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torlato.movie.R;
import com.torlato.movie.database.UserDbHelper;
import com.torlato.movie.fragment.AboutFragment;
import com.torlato.movie.fragment.BaseViewFragment;
import com.torlato.movie.fragment.FavoriteFragment;
import com.torlato.movie.fragment.HistoryFragment;
import com.torlato.movie.fragment.SettingFragment;
import com.torlato.movie.fragment.TicketListFragment;
import com.torlato.movie.fragment.VideoCacheListFragment;
import com.torlato.movie.login.manager.LoginManager;
import com.torlato.movie.model.AccessTockenInfo;
import com.torlato.movie.model.SettingItem;
import com.torlato.movie.model.UserInfo;
import com.torlato.movie.tools.ImageLoader;
import com.torlato.movie.ui.view.RecyclerViewAdapter;
import com.torlato.movie.ui.view.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面
 */
public class AccountFragment extends BaseViewFragment implements ActionMenuView.OnMenuItemClickListener, View.OnClickListener, RecyclerViewAdapter.OnItemClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    /**
     * Set to true by showUserInfo; nothing in this class sets it back to false.
     */
    private boolean loggedIn = false;

    private Button loginButton;
    /**
     * Built in onCreate, before any view exists, so initViews can hand it to the adapter; its
     * order defines the positions handled in onItemClick.
     */
    private List<SettingItem> settingItems;
    /**
     * Its items are swapped between the logged-out and logged-in menus by clearing the menu and
     * inflating the other one.
     */
    private ActionMenuView menuView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(getActivity(), "holi_account_fragment");

        // Six entries in a fixed order; only the purchase-history entry passes true, which gives
        // its divider the taller account_item_cut_line_height_2 in bindViewHolder.
        settingItems = new ArrayList<>();
        settingItems.add(new SettingItem(R.drawable.btn_collection_nor, getString(R.string.my_favorite), false));
        settingItems.add(new SettingItem(R.drawable.btn_download_nor, getString(R.string.my_cache), false));
        settingItems.add(new SettingItem(R.drawable.icon_bf, getString(R.string.play_history), false));
        settingItems.add(new SettingItem(R.drawable.icon_buy, getString(R.string.buy_history), true));
        settingItems.add(new SettingItem(R.drawable.icon_set, getString(R.string.setting), false));
        settingItems.add(new SettingItem(R.drawable.icon_gy, getString(R.string.about), false));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_mine_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        // Paired with onPageEnd in onPageHidden under the same page name, so analytics can measure
        // time spent on this page.
        MobclickAgent.onPageStart("个人主页");
        setStatusBarMode(true);
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        MobclickAgent.onPageEnd("个人主页");
    }

    private void initViews(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back_nor);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation pops this fragment off the fragment back stack.
                getFragmentManager().popBackStack();
            }
        });

        menuView = (ActionMenuView) view.findViewById(R.id.account_menu_view);
        menuView.setOnMenuItemClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_account);
        loginButton = (Button) view.findViewById(R.id.btn_account_login);
        nameView = (TextView) view.findViewById(R.id.tv_account_name);
        avatarView = (ImageView) view.findViewById(R.id.iv_account_avatar);

        loginButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        // The avatar stays unclickable until showUserInfo enables it, so a logged-out user cannot
        // open the profile page by tapping the placeholder image.
        avatarView.setEnabled(false);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        adapter = new RecyclerViewAdapter<SettingItem>(R.layout.account_list_item_layout) {
            @Override
            public void bindViewHolder(RecyclerViewHolder holder, SettingItem data) {
                holder.setText(R.id.tv_title, data.getTitles());
                ((ImageView) holder.findView(R.id.iv_account_item_icon)).setImageResource(data.getDrawableIds());
                View view = holder.findView(R.id.view_cut_line);
                // The divider height is chosen per item: isShowCutLine true picks the _2
                // dimension, otherwise the standard one, and the float pixel value from
                // getDimension is truncated to int.
                int height = data.isShowCutLine() ? (int) AccountFragment.this.getResources().getDimension(R.dimen.account_item_cut_line_height_2)
                        : (int) AccountFragment.this.getResources().getDimension(R.dimen.account_item_cut_line_height);
                // New layout params are set on every bind because RecyclerView reuses holders, and
                // a reused holder would otherwise keep the previous item's divider height.
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            }
        };
        adapter.setBackgroundRes(R.drawable.item_default_selector);
        recyclerView.setAdapter(adapter);
        adapter.setData(settingItems);
        adapter.setOnItemClickListener(this);
        // The login state is read on every view creation, so the page shows the current state each
        // time it is built again.
        if (!LoginManager.getInstance(getContext()).isLogin()) {
            loginButton.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.GONE);
            // The menu is cleared before inflating so the two menus never stack their items.
            menuView.getMenu().clear();
            getActivity().getMenuInflater().inflate(R.menu.menu_account_unlogin, menuView.getMenu());
            // A null footer means no exit button while logged out.
            adapter.setFooterView(null);
        } else {
            showUserInfo(LoginManager.getInstance(getContext()).getUserInfo());
        }
    }


    /**
     * Switches the header and menu to the signed-in form and fills in the name and avatar; it
     * clears the menu before inflating, so calling it again with new info does not duplicate menu
     * items.
     */
    public void showUserInfo(UserInfo info) {
        avatarView.setEnabled(true);
        menuView.getMenu().clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_account_login, menuView.getMenu());

        loginButton.setVisibility(View.GONE);
        nameView.setVisibility(View.VISIBLE);

        loggedIn = true;
        String userName = info.getNickname();
        String avatar = info.getAvatar();
        String sex = info.getSex();

        nameView.setText(userName);
        // "F".equals also handles a null sex, and any value other than "F", null included, gets
        // the male placeholder while the avatar URL loads.
        if ("F".equals(sex)) {
            ImageLoader.displayImage(avatarView, avatar, R.drawable.icon_woman);
        } else {
            ImageLoader.displayImage(avatarView, avatar, R.drawable.icon_man);
        }
        // The footer carries the exit button; notifyDataSetChanged makes the list redraw with it.
        adapter.setFooterView(createBottomView());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = true;
        // Unknown ids return false so the click is not consumed here.
        switch (item.getItemId()) {
            case R.id.menu_account_edit:
                openUserInfo();
                break;
            case R.id.menu_regist:
                MobclickAgent.onEvent(getActivity(), "holi_regist_account_fragment");
                RegistFragment registFragment = new RegistFragment();
                Bundle b = new Bundle();
                // Type 0 is the same value LoginFragment passes from its register menu item, while
                // its forgotten-password link passes 1.
                b.putInt("key_in_type", 0);
                registFragment.setArguments(b);
                pushFragment(registFragment, "RegistFragment");
                break;
            default:
                result = false;
        }

        return result;
    }

    private View createBottomView(){
        // Inflating against recyclerView with attachToRoot false gives the footer layout params
        // suited to the list without adding it; the adapter places it.
        View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.account_bottom_layout,(ViewGroup) recyclerView,false);

        View exitBtn = bottomView.findViewById(R.id.btn_account_exit);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        return bottomView;
    }

    private void showExitDialog(){
        // The cancel button has a null listener and only closes the dialog; only the confirm
        // button logs out.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.exit_account_warning)
                .setNegativeButton(R.string.cancel,null)
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        logout();
                    }
                })
                .show();
    }

    private void logout(){
        // Clears the stored user info, the token (by saving null) and the local user table, then
        // pops this page; the page is not redrawn, so the logged-out layout appears only when
        // initViews runs again.
        LoginManager.getInstance(getActivity()).clearUserInfo();
        LoginManager.getInstance(getActivity()).saveTokenInfo(null);
        UserDbHelper.getInstance(getActivity()).clear();
        getFragmentManager().popBackStack();
    }

    @Override
    public void onItemClick(int position) {
        // The case numbers follow the settingItems order from onCreate: 0 favorites, 1 cache, 2
        // play history, 3 purchase history, 4 settings, 5 about. Reordering that list means
        // updating these cases. Any other position does nothing.
        switch (position) {
            case 0:
                // Favorites and purchase history need an account, so a logged-out user is sent to
                // the login page instead; the other entries open either way.
                if (LoginManager.getInstance(getContext()).isLogin()) {
                    pushFragment(new FavoriteFragment(), "FavoriteFragment");
                } else {
                    pushFragment(new LoginFragment(), "LoginFragment");
                }
                break;
            case 1:
                pushFragment(new VideoCacheListFragment(), "VideoCacheListFragment");
                break;
            case 2:
                pushFragment(new HistoryFragment(), "HistoryFragment");
                break;
            case 3:
                if (LoginManager.getInstance(getContext()).isLogin()) {
                    pushFragment(new TicketListFragment(), "TicketListFragment");
                } else {
                    pushFragment(new LoginFragment(), "LoginFragment");
                }
                break;
            case 4:
                pushFragment(new SettingFragment(), "SettingFragment");
                break;
            case 5:
                pushFragment(new AboutFragment(), "AboutFragment");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar and the name both open the profile. The name is hidden and the avatar
            // disabled while logged out, so these two cases only come up after showUserInfo.
            case R.id.iv_account_avatar:
                openUserInfo();
                break;
            case R.id.tv_account_name:
                openUserInfo();
                break;
            case R.id.btn_account_login:
                MobclickAgent.onEvent(getActivity(), "holi_login_fragment");

                LoginFragment loginFragment = new LoginFragment();
                pushFragment(loginFragment, "LoginFragment");
                break;
        }
    }


    private void openUserInfo() {
        UserInfoFragment infoFragment = new UserInfoFragment();
        Bundle b = new Bundle();
        // The profile page is always opened with type 0 under this key, whether from the menu, the
        // avatar or the name.
        b.putInt("key_type_in_userinfo_fragment", 0);
        infoFragment.setArguments(b);
        pushFragment(infoFragment, "UserInfoFragment");
    }


}
