/*
 * Reacts to the subscribe button in a subscription list row. When the user is logged in, selecting
 * the button cancels a subscription and deselecting makes one. Both paths send a request, update
 * SubscribeManager's local list, set the button from isPending and show a toast. When logged out,
 * the item is stored as a pending subscribe with action code 1 or 2, and login is started for
 * result with request code 113.
 */
package com.torlato.adapter;

import com.torlato.manager.SubscribeManager;
import com.torlato.manager.UserManager;
import com.torlato.utils.ToastUtils;
import com.torlato.widget.MultiStateButton;
import com.torlato.widget.MultiStateButtonListener;

class SubscribeButtonListener implements MultiStateButtonListener {
    final SubscribeViewHolder2 holder;
    final SubscribeListAdapter2 adapter;

    SubscribeButtonListener(SubscribeViewHolder2 param, SubscribeListAdapter2 param2) {
        this.holder = param;
        this.adapter = param2;
    }

    @Override
    public void onButtonSelected(MultiStateButton button) {
        //取消预约
        if (UserManager.getInstance().isLogin2()) {
            // getAdapterPosition is read at click time, so the holder's current row is used.
            int position = holder.getAdapterPosition();

            SubscribeManager.getInstance().sendUnsubscribe("1", adapter.models.get(position).getId() + "");
            // The id is turned into text and parsed back to a long for cancelSubscribe, while the
            // other calls use the text form.
            SubscribeManager.getInstance().cancelSubscribe(Long.valueOf(Long.parseLong(adapter.models.get(position).getId() + "")));
            // The button state is read back from the manager, so it shows the manager's view after
            // the change.
            button.setChecked(SubscribeManager.getInstance().isPending(adapter.models.get(position).getId() + ""));
            ToastUtils.show(adapter.context.getApplicationContext().getApplicationContext(), "取消预约", 3000);
        } else {
            SubscribeManager.getInstance().setPendingSubscribe(adapter.models.get(holder.getAdapterPosition()), 1);
            UserManager.getInstance().loginForResult(adapter.activity, 113);
        }
    }

    @Override
    public void onButtonDeselected(MultiStateButton button) {
        //预约
        if (UserManager.getInstance().isLogin2()) {
            int position = holder.getAdapterPosition();
            SubscribeManager.getInstance().sendSubscribe("1", adapter.models.get(position).getId() + "");
            SubscribeManager.getInstance().addSubscribe(SubscribeManager.getInstance().buildSubscribe(adapter.models.get(position), 1));
            button.setChecked(SubscribeManager.getInstance().isPending(adapter.models.get(position).getId() + ""));
            ToastUtils.show(adapter.context.getApplicationContext(), "预约成功", 3000);
        } else {
            SubscribeManager.getInstance().setPendingSubscribe(adapter.models.get(holder.getAdapterPosition()), 2);
            UserManager.getInstance().loginForResult(adapter.activity, 113);
        }
    }
}
