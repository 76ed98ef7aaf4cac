/*
 * Builds each row of a list of purchased movies from the PurchasedMovie items held by
 * BaseListAdapter. getView inflates a row only when no recycled view is passed in and caches its
 * child views in a ViewHolder stored as the view's tag. It then fills the title, cover, expiry
 * text, score, button style, ticket-type label and tag image, and price. Only private tickets
 * (type 2) that carry shareInfo show the share text. Taps on it go to the ShareListener given to
 * the constructor.
 */
package com.torlato.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.model.PurchasedMovie;
import com.torlato.movie.R;
import com.torlato.utils.ShowScoreInList;
import com.torlato.utils.UMengClickAgentUtils;

import net.tsz.afinal.FinalBitmap;

public class PurchasedAdapter extends BaseListAdapter<PurchasedMovie> {
    private Context mContext;
    /**
     * May be null; the click handler checks it before calling share.
     */
    public ShareListener mListener;

    public PurchasedAdapter(Context context, ShareListener l) {
        mContext = context;
        mListener = l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already has its holder in the tag, so it is inflated only once; passing
        // parent with false applies the parent's layout params without attaching the view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.purchased_list_item, parent, false);

            holder.imgCover = (ImageView) convertView
                    .findViewById(R.id.img_cover);
            holder.imgTag = (ImageView) convertView.findViewById(R.id.img_tag);
            holder.score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.btnCheck = (TextView) convertView
                    .findViewById(R.id.btn_check);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvType = (TextView) convertView
                    .findViewById(R.id.tv_ticketType);
            holder.tvTime = (TextView) convertView
                    .findViewById(R.id.tv_expiredTime);
            holder.tvPrice = (TextView) convertView
                    .findViewById(R.id.tv_ticketPrice);
            holder.tvShare = (TextView) convertView.findViewById(R.id.tv_share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PurchasedMovie movie = getItem(position);

        holder.tvTitle.setText(movie.title); // 电影名称
        FinalBitmap.getInstance().display(holder.imgCover, movie.cover, null,
                R.drawable.home_movie_default, holder.imgCover.getWidth(),
                holder.imgCover.getHeight()); // 电影封面
        // Hidden on every bind because a recycled row may still show it from an earlier item; only
        // the type-2 case below makes it visible again.
        holder.tvShare.setVisibility(View.INVISIBLE);
        // The colour is set on every bind so a recycled row never keeps an earlier style.
        holder.tvTime.setTextColor(mContext.getResources().getColor(
                R.color.item_text_color));
        // A true status replaces the expiry date with the fixed expired text in the same format
        // string.
        if (movie.status) {
            holder.tvTime.setText(mContext.getString(
                    R.string.movie_expired_time,
                    "已过期"));
        } else {
            holder.tvTime.setText(mContext.getString(
                    R.string.movie_expired_time,
                    movie.expiretime));
        }
        SpannableStringBuilder spanScore = ShowScoreInList
                .getColorFromScore(mContext, movie.score,
                        R.color.movie_score_color, mContext
                                .getString(R.string.film_score_fen),
                        R.color.white);
        holder.score.setText(spanScore);
        holder.btnCheck.setText(movie.buttonText);

        // Both branches set both the background and the text colour, so a recycled row never mixes
        // the dimmed offline or expired style with the active red style.
        if ((movie.isOfflined()) || (movie.isExpired())) {
            holder.btnCheck.setBackgroundResource(R.drawable.movie_offline_button_bg);
            holder.btnCheck.setTextColor(mContext.getResources().getColor(
                    R.color.white_alpha_20));
        } else {
            holder.btnCheck.setBackgroundResource(R.drawable.button_xkred);
            holder.btnCheck.setTextColor(mContext.getResources().getColor(
                    R.color.white));
        }

        // Type 1 is cinema and hides the tag, 2 is private, 3 is star. Any other value sets
        // neither tvType nor imgTag, so a recycled row keeps what its last item set.
        switch (movie.ticketType) {
        case 1:
            holder.tvType.setText(mContext
                    .getString(R.string.movie_ticket_cinema));
            holder.imgTag.setVisibility(View.GONE);
            break;
        case 2:
            holder.tvType.setText(mContext
                    .getString(R.string.movie_ticket_private));
            holder.imgTag.setImageResource(R.drawable.movie_private_tag_image);
            holder.imgTag.setVisibility(View.VISIBLE);
            if (movie.shareInfo != null) {
                holder.tvShare.setVisibility(View.VISIBLE);
            }
            break;
        case 3:
            holder.tvType.setText(mContext
                    .getString(R.string.movie_ticket_star));
            holder.imgTag.setImageResource(R.drawable.movie_star_tag_image);
            holder.imgTag.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        // A payType of 5 shows the fixed buy-ticket text instead of the price; any other value
        // formats movie.price into movie_buy_price.
        if (movie.payType == 5) {
            holder.tvPrice.setText(mContext.getString(R.string.movie_buy_ticket));
        } else {
            holder.tvPrice.setText(mContext.getString(R.string.movie_buy_price,
                    movie.price));
        }
        // The position is stored on the view and read back at click time, so the handler can look
        // up the current item.
        holder.tvShare.setTag(position);
        holder.tvShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                PurchasedMovie movie = getItem(position);
                // shareInfo is checked again at click time. The event value joins title and id, so
                // a movie titled "A" with id 12 logs "A_12".
                if (movie != null && mListener != null
                        && movie.shareInfo != null) {
                    mListener.share(movie);
                    UMengClickAgentUtils.onEvent("TicketShare_BoughtList" ,"movieName" ,movie.title+"_"+movie.id);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views so rebinding a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        ImageView imgCover;
        TextView score;
        TextView btnCheck;
        TextView tvTitle;
        TextView tvType;
        TextView tvTime;
        TextView tvPrice;
        ImageView imgTag;
        TextView tvShare;
    }

    /**
     * Receives the tapped movie when its share text is clicked.
     */
    public interface ShareListener {
        void share(PurchasedMovie movie);
    }
}
