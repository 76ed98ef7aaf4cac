/*
 * Opens LiveDetailPlayerActivity for a tapped subscription row, passing the row model's id as text
 * in the liveId extra. The row is found from the holder's layout position at tap time.
 */
package com.torlato.adapter;

import android.content.Intent;
import android.view.View;

import com.torlato.movie.activity.LiveDetailPlayerActivity;

class SubscribeItemClickListener implements View.OnClickListener {
    final SubscribeViewHolder2 holder;
    final SubscribeListAdapter2 adapter;

    SubscribeItemClickListener(SubscribeViewHolder2 param, SubscribeListAdapter2 param2) {
        this.holder = param;
        this.adapter = param2;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, LiveDetailPlayerActivity.class);

        int position = holder.getLayoutPosition();
        intent.putExtra("liveId", adapter.models.get(position).getId() + "");

        adapter.context.startActivity(intent);
    }
}
