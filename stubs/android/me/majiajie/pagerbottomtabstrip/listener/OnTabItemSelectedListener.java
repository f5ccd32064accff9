package me.majiajie.pagerbottomtabstrip.listener;

/** Replacement for PagerBottomTabStrip (not served): told when a tab is selected, or selected again. */
public interface OnTabItemSelectedListener {
    void onSelected(int index, int old);

    void onRepeat(int index);
}
