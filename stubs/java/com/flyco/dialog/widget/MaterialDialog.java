// Stand-in for FlycoDialog (com.flyco.dialog), not served here: only the members the app calls.
package com.flyco.dialog.widget;

import android.content.Context;

import com.flyco.dialog.widget.base.BaseAlertDialog;

/** An alert dialog in the material look: the same title, content and buttons. */
public class MaterialDialog extends BaseAlertDialog<MaterialDialog> {
    public MaterialDialog(Context context) {
        super(context);
    }
}
