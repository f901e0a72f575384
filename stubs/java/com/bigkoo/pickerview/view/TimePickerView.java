// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), not served here: only the members the app calls.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Wheels for year, month, day, hour, minute and second (the ids year..second of the layout), kept within
 * the builder's range; returnData gives the picked date to the OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {
    private static final String[] NAMES = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : yearStart(1900);
        end = options.endDate != null ? options.endDate : yearStart(2100);
        for (int i = 0; i < 6; i++) {
            WheelView w = (WheelView) findByName(NAMES[i]);
            wheels[i] = w;
            if (w == null) continue;
            styleWheel(w);
            w.setCyclic(options.cyclic);
            w.setLabel(options.labels[i]);
            w.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
        Calendar date = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        setDate(date);
        initCustomLayout();
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        return c;
    }

    /** Shows the given date, clamped to the range. */
    public void setDate(Calendar date) {
        Calendar c = (Calendar) date.clone();
        if (c.before(start)) c = (Calendar) start.clone();
        if (c.after(end)) c = (Calendar) end.clone();
        refill(0, c);
    }

    /** The lowest and highest value of field i, given the fields above it in c, within the range. */
    private int[] bounds(int i, Calendar c) {
        boolean atStart = true;
        boolean atEnd = true;
        for (int j = 0; j < i; j++) {
            atStart &= c.get(FIELDS[j]) == start.get(FIELDS[j]);
            atEnd &= c.get(FIELDS[j]) == end.get(FIELDS[j]);
        }
        int lo = atStart ? start.get(FIELDS[i]) : c.getActualMinimum(FIELDS[i]);
        int hi = atEnd ? end.get(FIELDS[i]) : c.getActualMaximum(FIELDS[i]);
        return new int[]{lo, Math.max(lo, hi)};
    }

    /** Sets the wheels from field i down to the values of c, each kept within what the fields above allow. */
    private void refill(int from, Calendar c) {
        Calendar work = Calendar.getInstance();
        work.clear();
        for (int i = 0; i < 6; i++) {
            if (i == 1) work.set(Calendar.DAY_OF_MONTH, 1);
            int[] b = bounds(i, work);
            int value = Math.max(b[0], Math.min(c.get(FIELDS[i]), b[1]));
            work.set(FIELDS[i], value);
            WheelView w = wheels[i];
            if (w == null || i < from) continue;
            List<Integer> values = new ArrayList<>();
            for (int v = b[0]; v <= b[1]; v++) values.add(i == 1 ? v + 1 : v);
            w.setOnItemSelectedListener(null);
            w.setItems(values);
            w.setCurrentItem(value - b[0]);
            final int next = i + 1;
            w.setOnItemSelectedListener(index -> refill(next, read()));
        }
    }

    /** The date the wheels show. */
    private Calendar read() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, start.get(Calendar.YEAR));
        for (int i = 0; i < 6; i++) {
            WheelView w = wheels[i];
            if (w == null || w.getItemsCount() == 0) continue;
            int value = (Integer) w.getItems().get(w.getCurrentItem()) - (i == 1 ? 1 : 0);
            if (i == 2) value = Math.min(value, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            if (i == 1) c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(FIELDS[i], value);
        }
        return c;
    }

    /** Gives the picked date to the OnTimeSelectListener. */
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null)
            mPickerOptions.timeSelectListener.onTimeSelect(read().getTime(), contentView);
    }
}
