// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), not served here: only the members the app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called once with the root of the picker's custom layout, to bind its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
