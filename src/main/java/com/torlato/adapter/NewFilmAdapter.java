/*
 * Binds new-film entries into item_newfilm rows, with a reservation toggle for films not yet
 * showing. State 0 is treated as upcoming: it shows a show time, the reserve button and a
 * horizontal grid of short films, while any other state shows a now-showing label and hides both.
 * Reservation state lives in the SubscribeManager singleton, and both the button and the cover
 * read it through isPending. When the user is logged in, a tap sends the request, updates the
 * manager and re-reads it. Otherwise it stores a pending subscription and starts login through the
 * hosting NewFilmActivity.
 */
package com.torlato.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.manager.SubscribeManager;
import com.torlato.manager.UserManager;
import com.torlato.model.NewFilmFastModel;
import com.torlato.movie.R;
import com.torlato.movie.activity.NewFilmActivity;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.ToastUtils;
import com.torlato.widget.MultiStateButton;
import com.torlato.widget.MultiStateButtonListener;

import image.loader.core.ImageLoader;

import java.util.List;

public class NewFilmAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Context context;
    /**
     * This is the same object as context, cast once. It is passed to loginForResult with request
     * code 200.
     */
    NewFilmActivity activity;

    List<NewFilmFastModel> films;

    public NewFilmAdapter(Context context, List<NewFilmFastModel> films) {
        this.context = context;
        // The constructor requires a NewFilmActivity; any other Context throws ClassCastException
        // here.
        activity = (NewFilmActivity) context;
        this.inflater = LayoutInflater.from(context);
        this.films = films;
    }

    public int getCount() {
        return (films.size() == 0) ? 0 : films.size();
    }

    public Object getItem(int position) {
        return films.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        NewFilmViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_newfilm, null);
            holder = new NewFilmViewHolder(this);
            holder.tvState = (TextView) convertView.findViewById(R.id.newfilm_state);
            holder.ivState = (ImageView) convertView.findViewById(R.id.newfilm_staticon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.newfilm_tv_title);
            holder.tvTag = (TextView) convertView.findViewById(R.id.newfilm_tv_tag);
            holder.tvComment = (TextView) convertView.findViewById(R.id.newfilm_tv_comment);
            holder.ivCover = (ImageView) convertView.findViewById(R.id.newfilm_iv_movie);
            holder.gvSlist = (GridView) convertView.findViewById(R.id.newfilm_gv_slist);
            holder.btnReserve = (MultiStateButton) convertView.findViewById(R.id.newfilm_reserve_status);
            convertView.setTag(holder);
        } else {
            holder = (NewFilmViewHolder) convertView.getTag();
        }

        final NewFilmFastModel model = films.get(position);
        // Example: state 0 with an empty show time shows the coming-soon text, and with a show
        // time it shows that string. State 1 shows the now-showing text. The button is hidden with
        // INVISIBLE rather than GONE, so the row keeps its space.
        if (model.getState() == 0) {
            if (TextUtils.isEmpty(model.getShowTime())) {
                holder.tvState.setText("即将上映");
            } else {
                holder.tvState.setText(model.getShowTime());
            }
            holder.btnReserve.setVisibility(View.VISIBLE);
            holder.ivState.setBackgroundResource(R.drawable.icon_journey_wait);
        } else {
            holder.tvState.setText("热映中");
            holder.btnReserve.setVisibility(View.INVISIBLE);
            holder.ivState.setBackgroundResource(R.drawable.icon_journey_new_process);
        }
        // The badge needs both a tag and a color, and either one empty hides it. Its background is
        // mutated so each row's color stays separate. A color that parseColor rejects leaves the
        // earlier color in place.
        if (TextUtils.isEmpty(model.getTag()) || TextUtils.isEmpty(model.getTagcolor())) {
            holder.tvTag.setVisibility(View.GONE);
        } else {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setText(model.getTag() + "");

            try {
                GradientDrawable background = (GradientDrawable) holder.tvTag.getBackground().mutate();
                background.setColor(Color.parseColor(model.getTagcolor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.tvTitle.setText(model.getTitle() + "");
        holder.tvComment.setText(model.getComment() + "");
        ImageLoader.getInstance().displayImage(holder.ivCover, model.getCover(), null, R.drawable.error,
                holder.ivCover.getWidth(), holder.ivCover.getHeight());

        // The checked state is taken from the manager on each bind, so a recycled row never shows
        // another film's reservation.
        boolean isReserve = SubscribeManager.getInstance().isPending(films.get(position).getId());
        holder.btnReserve.setChecked(isReserve);
        // The selected callback runs the cancel path and the deselected callback runs the reserve
        // path. Both end by setting the button from isPending, so it mirrors the manager rather
        // than the tap. The listener is replaced on each bind so it captures this position.
        holder.btnReserve.setChangeStateListener(new MultiStateButtonListener() {
            @Override
            public void onButtonSelected(MultiStateButton button) {
                if (UserManager.getInstance().isLogin2()) {
                    SubscribeManager.getInstance().sendUnsubscribe("3", films.get(position).getId());
                    // cancelSubscribe gets the id converted to a long through its string form, so
                    // a non-numeric id throws NumberFormatException.
                    SubscribeManager.getInstance().cancelSubscribe(Long.parseLong(films.get(position).getId() + ""));
                    boolean isReserve = SubscribeManager.getInstance().isPending(films.get(position).getId());
                    button.setChecked(isReserve);
                    ToastUtils.show(context.getApplicationContext().getApplicationContext(), "取消预约", 3000);
                } else {
                    // Not logged in: the film is stored as pending with code 1 on the cancel path,
                    // or 2 on the reserve path, and login is started with request code 200.
                    SubscribeManager.getInstance().setPendingSubscribe(films.get(position), 1);
                    UserManager.getInstance().loginForResult(activity, 200);
                }
            }

            @Override
            public void onButtonDeselected(MultiStateButton button) {
                if (UserManager.getInstance().isLogin2()) {
                    SubscribeManager.getInstance().sendSubscribe("3", films.get(position).getId());
                    // The reserve path wraps the film with buildSubscribe using 1 before
                    // addSubscribe, then re-reads isPending for the button.
                    SubscribeManager.getInstance().addSubscribe(
                            SubscribeManager.getInstance().buildSubscribe(films.get(position), 1));
                    boolean isReserve = SubscribeManager.getInstance().isPending(films.get(position).getId());
                    button.setChecked(isReserve);
                    ToastUtils.show(context.getApplicationContext(), "预约成功", 3000);
                } else {
                    SubscribeManager.getInstance().setPendingSubscribe(films.get(position), 2);
                    UserManager.getInstance().loginForResult(activity, 200);
                }
            }
        });

        // A null sub-list gives size 0, so the grid is 0 wide and has no columns.
        int size = 0;
        if (model.getSlist() != null) {
            size = model.getSlist().size();
        }
        // Each short film gets a 90dp column plus 10dp spacing, so the grid is sized at 100dp per
        // film. For example, 3 films give a 300dp width and one row, because numColumns equals the
        // count. NO_STRETCH keeps columns at 90dp instead of spreading them into spare width.
        int width = DisplayUtils.dip2px(context, 100) * size;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.gvSlist.setLayoutParams(layoutParams);
        holder.gvSlist.setColumnWidth(DisplayUtils.dip2px(context, 90));
        holder.gvSlist.setHorizontalSpacing(DisplayUtils.dip2px(context, 10));
        holder.gvSlist.setStretchMode(GridView.NO_STRETCH);
        holder.gvSlist.setNumColumns(size);

        // A new FilmSlistAdapter is set on every upcoming bind. Other states hide the grid with
        // GONE and leave any earlier adapter on it.
        if (model.getState() == 0) {
            holder.gvSlist.setVisibility(View.VISIBLE);
            holder.gvSlist.setAdapter(new FilmSlistAdapter(context, model.getSlist()));
        } else {
            holder.gvSlist.setVisibility(View.GONE);
        }

        // The cover's action depends on the button's visibility, which was just set from the
        // state. A hidden button opens MovieDetailPlayActivity with the film id, while a visible
        // one makes the tap repeat the button's logic.
        holder.ivCover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (holder.btnReserve.getVisibility() != View.VISIBLE) {
                    Intent intent = new Intent(context, MovieDetailPlayActivity.class);
                    intent.putExtra("id", model.getId());
                    context.startActivity(intent);
                } else {
                    // A checked button takes the cancel path and an unchecked one the reserve
                    // path. Both use the same calls, pending codes and login fallback as the
                    // button listener.
                    if (holder.btnReserve.getChecked()) {
                        if (UserManager.getInstance().isLogin2()) {
                            SubscribeManager.getInstance().sendUnsubscribe("3", films.get(position).getId());
                            SubscribeManager.getInstance()
                                    .cancelSubscribe(Long.parseLong(films.get(position).getId() + ""));
                            boolean isReserve = SubscribeManager.getInstance().isPending(
                                    films.get(position).getId());
                            holder.btnReserve.setChecked(isReserve);
                            ToastUtils.show(context.getApplicationContext().getApplicationContext(), "取消预约",
                                    3000);
                        } else {
                            SubscribeManager.getInstance().setPendingSubscribe(films.get(position), 1);
                            UserManager.getInstance().loginForResult(activity, 200);
                        }
                    } else {
                        if (UserManager.getInstance().isLogin2()) {
                            SubscribeManager.getInstance().sendSubscribe("3", films.get(position).getId());
                            SubscribeManager.getInstance().addSubscribe(
                                    SubscribeManager.getInstance().buildSubscribe(films.get(position), 1));
                            boolean isReserve = SubscribeManager.getInstance().isPending(
                                    films.get(position).getId());
                            holder.btnReserve.setChecked(isReserve);
                            ToastUtils.show(context.getApplicationContext(), "预约成功", 3000);
                        } else {
                            SubscribeManager.getInstance().setPendingSubscribe(films.get(position), 2);
                            UserManager.getInstance().loginForResult(activity, 200);
                        }
                    }
                }
            }
        });
        return convertView;
    }

}
