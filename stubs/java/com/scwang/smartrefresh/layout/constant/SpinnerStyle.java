// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served here: only the members the app calls.
package com.scwang.smartrefresh.layout.constant;

/** How the header or footer moves while pulled. */
public enum SpinnerStyle {
    Translate, Scale, FixedBehind
}
