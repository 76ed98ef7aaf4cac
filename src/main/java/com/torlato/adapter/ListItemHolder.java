/*
 * Caches the image and text views of one row, together with the ActivityAdapter that created it.
 */
package com.torlato.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ListItemHolder {
  final ActivityAdapter owner;

  ImageView thumbView;
  TextView titleView;
  TextView subtitleView;
  TextView countView;
  TextView dateView;
  ImageView iconView;
  TextView priceView;

  ListItemHolder(ActivityAdapter param) {
    this.owner = param;
  }
}
