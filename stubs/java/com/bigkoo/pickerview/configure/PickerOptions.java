// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), not served here: only the members the app calls.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** What a builder collects for its picker. */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    /**
     * Stays zero until setLayoutRes sets it; the library defaults to its own picker layout, while
     * this stub has none to inflate.
     */
    public int layoutRes;
    public CustomListener customListener;
    public float lineSpacingMultiplier = 1.6f;
    public int textColorCenter = 0xff2a2a2a;
    public int textSizeContent = 18;
    public int dividerColor = 0xffd5d5d5;
    public int itemsVisibleCount = 7;
    public boolean isDialog;
    public boolean cyclic;
    public boolean cancelable = true;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
