/*
 * Wraps one InputPwdView in a builder-made dialog that is created on the first show() and reused
 * afterwards; each show clears the pad, and hide() only dismisses, keeping the dialog for later.
 */
package com.pelromex.app.widget.walletpayview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/** Shows an {@link InputPwdView} in a dialog at the bottom of the screen. */
public class MyInputPwdUtil {

    /** Dialog builder that also carries the window animation style of the dialog. */
    public static class MyInputDialogBuilder extends AlertDialog.Builder {
        /**
         * A window animation resource id; 0 leaves the window animation unchanged.
         */
        private int animStyle;

        public MyInputDialogBuilder(Context context) {
            super(context);
        }

        public int getAnimStyle() {
            return animStyle;
        }

        public void setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
        }
    }

    private final InputPwdView inputPwdView;
    private final MyInputDialogBuilder myInputDialogBuilder;
    private AlertDialog dialog;

    public MyInputPwdUtil(Context context) {
        inputPwdView = new InputPwdView(context);
        myInputDialogBuilder = new MyInputDialogBuilder(context);
        myInputDialogBuilder.setView(inputPwdView);
    }

    /**
     * Callers can change the builder and its animation only up to the first show(); later changes
     * do not reach the cached dialog.
     */
    public MyInputDialogBuilder getMyInputDialogBuilder() {
        return myInputDialogBuilder;
    }

    public void setListener(InputPwdView.InputPwdListener listener) {
        inputPwdView.setListener(listener);
    }

    public void show() {
        if (dialog == null) {
            dialog = myInputDialogBuilder.create();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // Gravity and animation are applied once, when the dialog is created.
                if (myInputDialogBuilder.getAnimStyle() != 0) window.setWindowAnimations(myInputDialogBuilder.getAnimStyle());
            }
        }
        inputPwdView.clear();
        dialog.show();
        if (dialog.getWindow() != null) {
            // The size is set after show(), once the window is up, making the dialog full width
            // and as tall as the pad.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void hide() {
        if (dialog != null) dialog.dismiss();
    }
}
