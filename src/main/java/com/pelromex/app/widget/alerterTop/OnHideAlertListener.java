package com.pelromex.app.widget.alerterTop;

/** Called when an {@link Alerter} banner goes away. */
public interface OnHideAlertListener {
    void onHide();
}
