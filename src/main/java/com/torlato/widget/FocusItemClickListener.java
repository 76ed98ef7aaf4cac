/*
 * Opens the screen for a tapped banner item. At click time it reads the adapter's context, items
 * and loop fields, then branches on the item's render value. h5_page starts ActivityDetailActivity
 * with the play URL as EXTRA_DETAIL_URL and EXTRA_TYPE set to VALUE_FOUSE. play_video and
 * play_short start MovieDetailPlayActivity or ShortMovieDetailPlayActivity with the item id under
 * "id". play_live starts LiveDetailPlayerActivity with the id under "liveId". Any other render
 * value, including null, starts nothing.
 */
package com.torlato.widget;

import android.content.Intent;
import android.view.View;

import com.torlato.model.BigMovieBean.FocusModel;
import com.torlato.movie.activity.ActivityDetailActivity;
import com.torlato.movie.activity.LiveDetailPlayerActivity;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.play.ShortMovieDetailPlayActivity;

final class FocusItemClickListener implements View.OnClickListener {
  private final BannerPagerAdapter adapter;
  /**
   * Pager position captured when the page was built; in loop mode it can be far above
   * items.size().
   */
  private final int position;

  FocusItemClickListener(BannerPagerAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    // One Intent serves every branch, and only the matching branch sets its class and extras.
    Intent intent = new Intent();
    // Loop mode maps the position through the modulo, e.g. position 10 with 4 items reads item 2.
    if(this.adapter.loop) {
      // Comparing from the literal side means a null render value fails each test instead of
      // throwing.
      if("h5_page".equals(((FocusModel)this.adapter.items.get(this.position % this.adapter.items.size())).getRender())) {
        intent.setClass(this.adapter.context, ActivityDetailActivity.class);
        intent.putExtra(ActivityDetailActivity.EXTRA_DETAIL_URL, ((FocusModel)this.adapter.items.get(this.position % this.adapter.items.size())).getPlayUrl());
        intent.putExtra(ActivityDetailActivity.EXTRA_TYPE, ActivityDetailActivity.VALUE_FOUSE);
        this.adapter.context.startActivity(intent);
      }else if("play_video".equals(((FocusModel)this.adapter.items.get(this.position % this.adapter.items.size())).getRender())){
        intent.setClass(this.adapter.context, MovieDetailPlayActivity.class);
        intent.putExtra("id",((FocusModel)this.adapter.items.get(this.position % this.adapter.items.size())).getId());
        this.adapter.context.startActivity(intent);

      }else if("play_short".equals(((FocusModel)this.adapter.items.get(this.position % this.adapter.items.size())).getRender())){
        intent.setClass(this.adapter.context, ShortMovieDetailPlayActivity.class);
        intent.putExtra("id",((FocusModel)this.adapter.items.get(this.position % this.adapter.items.size())).getId());
        this.adapter.context.startActivity(intent);

      }else if("play_live".equals(((FocusModel)this.adapter.items.get(this.position % this.adapter.items.size())).getRender())){
        intent.setClass(this.adapter.context, LiveDetailPlayerActivity.class);
        intent.putExtra("liveId",((FocusModel)this.adapter.items.get(this.position % this.adapter.items.size())).getId());
        this.adapter.context.startActivity(intent);

      }
    } else {
      // Here the position is already a list index, because getCount equals items.size() outside
      // loop mode.
      if("h5_page".equals(((FocusModel)this.adapter.items.get(this.position)).getRender())) {
        intent.setClass(this.adapter.context, ActivityDetailActivity.class);
        intent.putExtra(ActivityDetailActivity.EXTRA_DETAIL_URL, ((FocusModel)this.adapter.items.get(this.position)).getPlayUrl());
        intent.putExtra(ActivityDetailActivity.EXTRA_TYPE, ActivityDetailActivity.VALUE_FOUSE);
        this.adapter.context.startActivity(intent);
      }else if("play_video".equals(((FocusModel)this.adapter.items.get( this.position % this.adapter.items.size())).getRender())){
        intent.setClass(this.adapter.context, MovieDetailPlayActivity.class);
        intent.putExtra("id",((FocusModel)this.adapter.items.get(this.position % this.adapter.items.size())).getId());
        this.adapter.context.startActivity(intent);

      }else if("play_short".equals(((FocusModel)this.adapter.items.get(this.position % this.adapter.items.size())).getRender())){
        intent.setClass(this.adapter.context, ShortMovieDetailPlayActivity.class);
        intent.putExtra("id",((FocusModel)this.adapter.items.get(this.position % this.adapter.items.size())).getId());
        this.adapter.context.startActivity(intent);

      }else if("play_live".equals(((FocusModel)this.adapter.items.get( this.position % this.adapter.items.size())).getRender())){
        intent.setClass(this.adapter.context, LiveDetailPlayerActivity.class);
        intent.putExtra("liveId",((FocusModel)this.adapter.items.get(this.position % this.adapter.items.size())).getId());
        this.adapter.context.startActivity(intent);
      }
    }

  }
}
