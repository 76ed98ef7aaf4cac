/*
 * Lists purchased movie tickets from the BaseListAdapter data, each row showing cover, title,
 * score, expiry status, action button, ticket type and price. The action button is gray when the
 * movie is offline or expired and pink otherwise. The share button starts hidden and is shown only
 * for ticket type 2 with share info; its click looks the movie up again by the row position stored
 * in its tag and hands it to the TicketShareListener given to the constructor.
 */
package com.torlato.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.R;
import com.torlato.model.PurchasedMovie;
import com.torlato.utils.TextSpanUtils;
import com.torlato.utils.UmengClickUtils;

import image.loader.core.ImageLoader;

public class PurchasedMovieAdapter extends BaseListAdapter<PurchasedMovie> {

	/**
	 * May be null; share clicks are then ignored.
	 */
	public TicketShareListener shareListener;
	private Context context;

	public PurchasedMovieAdapter(Context context, TicketShareListener listener) {
		this.context = context;
		shareListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PurchasedMovieViewHolder holder;
		if (convertView == null) {
			holder = new PurchasedMovieViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.purchased_item, parent, false);
			holder.coverImage = (ImageView) convertView
					.findViewById(R.id.movie_cover);
			holder.ticketTypeIcon = (ImageView) convertView
					.findViewById(R.id.movie_type_icon);
			holder.scoreText = (TextView) convertView
					.findViewById(R.id.movie_score);
			holder.actionButton = (TextView) convertView
					.findViewById(R.id.movie_action);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.movie_title);
			holder.ticketTypeText = (TextView) convertView
					.findViewById(R.id.ticket_type);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.movie_status);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.price_pay);
			holder.shareButton = (TextView) convertView
					.findViewById(R.id.share_action);

			convertView.setTag(holder);
		} else {
			holder = (PurchasedMovieViewHolder) convertView.getTag();
		}
		PurchasedMovie movie = getItem(position);

		holder.titleText.setText(movie.title);
		ImageLoader.getInstance()
				.displayImage(holder.coverImage,
						movie.cover,
						null,
						R.drawable.default_cover_169_w,
						holder.coverImage.getWidth(),
						holder.coverImage.getHeight());

		// Reset on every bind so a recycled row that showed the button for an earlier code ticket
		// hides it unless this movie qualifies again.
		holder.shareButton.setVisibility(View.INVISIBLE);
		holder.statusText.setTextColor(context.getResources().getColor(R.color.black_text_color3));
		// A true status inserts a fixed literal into the status format; otherwise the expire time
		// goes into the same format.
		if (movie.status) {
			holder.statusText.setText(context.getString(
					R.string.purchased_item_status, "已过期"));
		} else {
			holder.statusText.setText(context.getString(
					R.string.purchased_item_status, movie.expiretime));
		}
		SpannableStringBuilder builder = TextSpanUtils.buildStyledText(context, movie.score, R.color.black_text_color2, context.getString(R.string.score_txt), R.color.white_color);
		holder.scoreText.setText(builder);
		holder.actionButton.setText(movie.buttonText);
		// Either the offline or the expired state grays the button; the button text set above
		// stays as it is.
		if(movie.isOfflined()||movie.isExpired()){
			holder.actionButton.setBackgroundResource(R.drawable.gray_frame_bg);
			holder.actionButton.setTextColor(context.getResources().getColor(R.color.white_alpha_20));
		}else{
			holder.actionButton.setBackgroundResource(R.drawable.pink_frame_bg);
			holder.actionButton.setTextColor(context.getResources().getColor(R.color.white_color));
		}
		// Type 1 hides the icon, types 2 and 3 show their own icon; any other value leaves the
		// type text and icon as they were.
		switch (movie.ticketType) {
		case 1:
			holder.ticketTypeText
					.setText(context.getString(R.string.ticket_type_online));
			holder.ticketTypeIcon.setVisibility(View.GONE);
			break;
		case 2:
			holder.ticketTypeText
					.setText(context.getString(R.string.ticket_type_code));
			holder.ticketTypeIcon.setImageResource(R.drawable.qrcode_icon);
			holder.ticketTypeIcon.setVisibility(View.VISIBLE);
			// Sharing is offered only for type 2 and only when shareInfo is present.
			if (movie.shareInfo != null) {
				holder.shareButton.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			holder.ticketTypeText
					.setText(context.getString(R.string.ticket_type_coupon));
			holder.ticketTypeIcon.setImageResource(R.drawable.coupon_icon);
			holder.ticketTypeIcon.setVisibility(View.VISIBLE);
			break;
		}
		// Pay type 5 shows a coupon text in place of the price.
		if (movie.payType == 5) {
			holder.priceText.setText(context
					.getString(R.string.ticket_type_coupon_1));
		} else {
			holder.priceText.setText(context.getString(
					R.string.purchased_item_pay_price, movie.price));

		}

		// The position kept in the tag is read when the click happens, which picks the movie the
		// click refers to.
		holder.shareButton.setTag(position);
		holder.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				PurchasedMovie movie = getItem(position);
				// The movie, the listener and its share info must all be non-null; only then is
				// the listener called and a click event TicketShare_BoughtList logged with title
				// and id joined by an underscore.
				if (movie != null && shareListener != null
						&& movie.shareInfo != null) {
					shareListener.onTicketShare(movie);
					UmengClickUtils.onEvent(
							"TicketShare_BoughtList",
							"movieName",
							movie.title +"_"+ movie.id);
				}
			}
		});
		return convertView;
	}
}
