package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Replacement for PagerBottomTabStrip (not served): a tab of the bottom bar, which shows whether it
 * is the selected one and a message number.
 */
public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    public abstract void setChecked(boolean checked);

    /** Shows the number on the tab; 0 hides it. */
    public abstract void setMessageNumber(int number);

    public abstract String getTitle();
}
