/*
 * Runnable that hides the ad view; INVISIBLE keeps its layout space, unlike GONE.
 */
package com.valralor.view;

import android.view.View;

class HideRunnable implements Runnable {

    final JtAdView adView;

    HideRunnable(JtAdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        adView.setVisibility(View.INVISIBLE);
    }
}
