package com.valralor.view;

// Runnable that loads the ad view's URL if the view is visible.
class LoadUrlRunnable implements Runnable {

    final JtAdView adView;

    LoadUrlRunnable(JtAdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        // Visibility is checked when this runs, not when it is posted.
        adView.loadUrlIfVisible();
    }
}
