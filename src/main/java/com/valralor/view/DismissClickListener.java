/*
 * Click listener that dismisses its JtAdDialog with dismiss(true), where the timer path uses
 * false.
 */
package com.valralor.view;

import android.view.View;

// Click listener that dismisses the JtAdDialog.
class DismissClickListener implements View.OnClickListener {

    final JtAdDialog dialog;

    DismissClickListener(JtAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss(true);
    }
}
