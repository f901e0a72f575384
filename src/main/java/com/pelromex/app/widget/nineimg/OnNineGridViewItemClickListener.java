package com.pelromex.app.widget.nineimg;

/** Passed to the news view holders' render(); no caller gives it members, so it has none. */
public interface OnNineGridViewItemClickListener {
}
