// Stand-in for WheelView (com.contrarywind:wheelview), not served here: only the members the app calls.
package com.contrarywind.interfaces;

/** An item that gives the text a wheel shows for it. */
public interface IPickerViewData {
    String getPickerViewText();
}
