/*
 * Runnable that resizes the ad view and its active web view, either to the given target size when
 * expanding or back to the view's own getWidthSize and getHeightSize when contracting. It notifies
 * the view of the change before the new size is applied.
 */
package com.valralor.view;

import android.view.View;
import android.view.ViewGroup;

class ResizeRunnable implements Runnable {

    final JtAdView adView;
    final boolean expand;
    final int targetWidth;
    final int targetHeight;

    ResizeRunnable(JtAdView adView, boolean expand, int targetWidth, int targetHeight) {
        this.adView = adView;
        this.expand = expand;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public void run() {

        int width = expand ? targetWidth : adView.getWidthSize();
        int height = expand ? targetHeight : adView.getHeightSize();

        // Resize layout
        ViewGroup.LayoutParams lp = adView.getLayoutParams();

        // Without layout params there is nothing to resize, and no notice is sent.
        if (lp == null) return;

        int layoutWidth = lp.width;
        int layoutHeight = lp.height;

        // If already the right size, there's nothing to do
        if (layoutWidth == width && layoutHeight == height) {
        	return;
        }

        if (expand) {
            // A target of zero or below in either dimension is still applied but sends no expand
            // notice.
            if (targetWidth > 0 && targetHeight > 0) {
                adView.notifyExpand();
            }
        } else {
            adView.notifyContract();
        }

        lp.width = width;
        lp.height = height;

        // Resize the web view too
        View webView = adView.webViewArr[adView.ACTIVE_WEBVIEW_INDEX];

        // Returning here leaves the ad view's new params set but skips requestLayout.
        if (webView == null) return;

        lp = webView.getLayoutParams();

        if (lp == null) return;

        lp.width = width;
        lp.height = height;
        // The params were changed in place, so requestLayout is needed for the new size to take
        // effect.
        adView.requestLayout();
    }
}
