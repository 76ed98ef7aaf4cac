/*
 * Shows the private-chat list and lets the user switch into an edit mode to select and delete
 * conversations. The title bar's right toggle turns edit mode on the widget on and off. The
 * widget's edit callback handles select-all and delete, and its data-change callback hides the
 * toggle when the list is empty. The activity registers with MessageDataManager in onCreate and
 * unregisters in onDestroy, and it passes each new message to the widget on the main thread. If no
 * user is logged in, login starts at once. Back first leaves edit mode, and only a later Back
 * closes the screen.
 */
package com.torlato.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;
import com.torlato.manager.LoginManagerNew;
import com.torlato.manager.MainThreadHandler;
import com.torlato.model.PrivateMessage;
import com.torlato.movie.cache.MessageDataManager;
import com.torlato.widget.ContactChatListWidget;
import com.torlato.widget.EditWidget;

public class ContactChatListActivity extends BackActivity implements MessageDataManager.ReceiveMessageListenser {
    private ContactChatListWidget contactChatListWidget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.privatechat);
        // The toggle starts hidden, and onDataChange shows it once the list reports at least one
        // entry.
        setRightButtonDrawable(R.drawable.delete_selector);
        setRightButtonVisable(false);
        setCallback(new TitleBarRightButtonCallback() {

            @Override
            public void onRightButtonClick(View changeButton) {
                // 未使用该参数
            }

            @Override
            public void onRightButtonStatusChange(CompoundButton buttonView, boolean isChecked) {
                // Unchecked means normal mode, shown as the delete icon with no text. Checked
                // means edit mode: the icon is cleared and the selected-items label is shown
                // instead.
                if (!isChecked) {
                    setRightButtonTitle(R.string.empty_string);
                    setRightButtonDrawable(R.drawable.delete_selector);
                } else {
                    setRightButtonDrawable(android.R.color.transparent);
                    setRightButtonTitle(R.string.edit_selected_label);
                }
                // This null check is needed because the callback is installed before the widget is
                // created below.
                if (contactChatListWidget != null) {
                    contactChatListWidget.setEdit(isChecked);
                }
            }
        });

        contactChatListWidget = new ContactChatListWidget(this);
        contactChatListWidget.setOnEditListener(new EditWidget.OnEditListener() {
            @Override
            public void onEdit(EditWidget editCallback, int selectType) {
                switch (selectType) {
                    case 0:// 全选
                        // Select-all works as a toggle: if everything is already selected, this
                        // call clears the selection.
                        editCallback.selectAll(!editCallback.isSelectAll());
                        break;
                    case 1:// 确定
                        editCallback.delete();
                        // After a delete, edit mode ends, and the toggle stays visible only if
                        // contactChatListWidget.isEditable() returns true.
                        setRightButtonChecked(false);
                        setRightButtonVisable(contactChatListWidget.isEditable());
                        break;
                    default:
                        break;
                }
            }
        });
        contactChatListWidget.setOnDataChangeListener(new ContactChatListWidget.DataChangeListener() {

            @Override
            public void onDataChange(int count) {
                // A count of zero or below hides the toggle, and any positive count shows it.
                if (count <= 0) {
                    setRightButtonVisable(false);
                } else {
                    setRightButtonVisable(true);
                }
            }
        });
        setContentView(contactChatListWidget);

        // Paired with unregisterChatListener in onDestroy; onAddMessage can be called between the
        // two.
        MessageDataManager.getInstance().registerChatListener(this);
        if (!LoginManagerNew.getInstance().isLogin()) {
            login();
        }

    }

    private void login() {
        // Only a Back press during login is acted on, and it closes this screen; the logout and
        // success callbacks do nothing here.
        LoginManagerNew.getInstance().addOnLogSystemListener(new LoginManagerNew.OnLogSystemListener() {

            @Override
            public void onLogOut(int reason) {

            }

            @Override
            public void onLogInSuccess() {

            }

            @Override
            public void onBackKeyPress() {
                finish();
            }
        });
        LoginManagerNew.getInstance().logInSystem(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start/end and resume/pause calls are paired across onResume and onPause, so the
        // analytics page time covers only the visible period.
        MobclickAgent.onPageStart("ContactChatListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ContactChatListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackClick() {
        if (exitOffLineActivity()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (exitOffLineActivity()) {
            finish();
        }
    }

    /** 点击退出按钮或者back Key 退出控件的处理方式 **/
    private boolean exitOffLineActivity() {
        // While editing, Back only leaves edit mode and unchecks the toggle, then returns false so
        // the caller does not finish. Outside edit mode it returns true.
        if (contactChatListWidget instanceof EditWidget && contactChatListWidget.isEditing()) {
            contactChatListWidget.setEdit(false);
            setRightButtonChecked(false);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        MessageDataManager.getInstance().unregisterChatListener(this);
        super.onDestroy();
    }

    @Override
    public void onAddMessage(final PrivateMessage msg) {
        // The widget update is posted to the main handler, so it runs on the UI thread whichever
        // thread delivered the message. msg is final so the Runnable can capture it.
        MainThreadHandler.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                contactChatListWidget.addMessage(msg);

            }
        });

    }

}
