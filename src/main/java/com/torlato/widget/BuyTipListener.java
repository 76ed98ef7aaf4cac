/*
 * Callbacks BuyTipWidget fires when its title, subtitle or login text is tapped.
 */
package com.torlato.widget;

public interface BuyTipListener {
    void onRetry();

    void onBuyEpisode();

    void onBuyPackage();

    void onBuySingle();

    void onLogin();

    void onWatch();
}
