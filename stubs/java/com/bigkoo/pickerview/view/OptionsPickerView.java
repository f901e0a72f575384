// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), not served here: only the members the app calls.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Collections;
import java.util.List;

/**
 * Up to three linked wheels (options1..options3 of the layout): the second lists the items under the
 * first's selection, the third those under the first two. returnData gives the positions to the listener.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wv1 = (WheelView) findByName("options1");
        wv2 = (WheelView) findByName("options2");
        wv3 = (WheelView) findByName("options3");
        for (WheelView w : new WheelView[]{wv1, wv2, wv3}) if (w != null) styleWheel(w);
        if (wv1 != null) wv1.setOnItemSelectedListener(i -> linkSecond());
        if (wv2 != null) wv2.setOnItemSelectedListener(i -> linkThird());
        initCustomLayout();
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items == null ? Collections.emptyList() : options1Items;
        items2 = options2Items;
        items3 = options3Items;
        if (wv1 != null) {
            wv1.setItems(items1);
            wv1.setCurrentItem(0);
        }
        setShown(wv2, items2 != null);
        setShown(wv3, items3 != null);
        linkSecond();
    }

    private static void setShown(WheelView wheel, boolean shown) {
        // a wheel the app hid stays hidden
        if (wheel != null && !shown) wheel.setVisibility(View.GONE);
    }

    private int pos(WheelView wheel) {
        return wheel == null ? 0 : wheel.getCurrentItem();
    }

    private void linkSecond() {
        if (items2 != null && wv2 != null) {
            int p1 = pos(wv1);
            wv2.setItems(p1 < items2.size() ? items2.get(p1) : Collections.emptyList());
            wv2.setCurrentItem(0);
        }
        linkThird();
    }

    private void linkThird() {
        if (items3 != null && wv3 != null) {
            int p1 = pos(wv1);
            int p2 = pos(wv2);
            List<List<T>> under1 = p1 < items3.size() ? items3.get(p1) : Collections.emptyList();
            wv3.setItems(p2 < under1.size() ? under1.get(p2) : Collections.emptyList());
            wv3.setCurrentItem(0);
        }
    }

    /** Selects the given positions on the wheels. */
    public void setSelectOptions(int option1, int option2, int option3) {
        if (wv1 != null) wv1.setCurrentItem(option1);
        linkSecond();
        if (wv2 != null) wv2.setCurrentItem(option2);
        linkThird();
        if (wv3 != null) wv3.setCurrentItem(option3);
    }

    /** Gives the selected positions to the OnOptionsSelectListener. */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null)
            mPickerOptions.optionsSelectListener.onOptionsSelect(pos(wv1), pos(wv2), pos(wv3), contentView);
    }
}
