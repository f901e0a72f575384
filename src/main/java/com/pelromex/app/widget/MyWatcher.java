/*
 * Trims the integer and decimal parts of a typed number in afterTextChanged. Each edit to the
 * Editable fires the watchers again, so one fix per pass is enough, and the next pass checks the
 * rest.
 */
package com.pelromex.app.widget;

import android.text.Editable;
import android.text.TextWatcher;

/** Limits a number field to intDigits digits before the point and decimals after it. */
public class MyWatcher implements TextWatcher {

    private final int intDigits;
    private final int decimals;

    public MyWatcher(int intDigits, int decimals) {
        this.intDigits = intDigits;
        this.decimals = decimals;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        if (str.startsWith(".")) {
            // ".5" becomes "0.5"; the insert fires this method again, which then checks the digit
            // limits.
            s.insert(0, "0");
            return;
        }
        int dot = str.indexOf('.');
        int intLen = dot < 0 ? str.length() : dot;
        if (intLen > intDigits) {
            // With intDigits 3, "12345.6" loses its 4th and 5th digits and becomes "123.6".
            s.delete(intDigits, intLen);
        } else if (dot >= 0 && str.length() - dot - 1 > decimals) {
            // With decimals 2, "1.2345" is cut from index 4, becoming "1.23".
            s.delete(dot + 1 + decimals, str.length());
        }
    }
}
