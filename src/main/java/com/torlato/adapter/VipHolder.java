/*
 * Caches a VIP row's price, original-price and action views, plus its owning VipAdapter.
 */
package com.torlato.adapter;

import android.widget.TextView;

class VipHolder {
    final VipAdapter adapter;
    TextView priceView;
    TextView originalPriceView;
    TextView actionButton;

    VipHolder(VipAdapter adapter) {
        this.adapter = adapter;
    }
}
