/*
 * Inflates an icon, a title and a badge into a tab item, and swaps the icon and title color when
 * the strip checks or unchecks the tab. Drawable ids and colors stay 0 until initialize and the
 * color setters have run, so these must come before setChecked. The badge shows only on tabs
 * created with hasMessages and only for a positive number.
 */
package com.evnoto.cardbook.widget.pageNavigationView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnoto.cardbook.R;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * A bottom tab: an icon over a title, and a red message number on tabs that take messages.
 */
public class SpecialTab extends BaseTabItem {
    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mMessages;
    private int mDefaultDrawable;
    private int mCheckedDrawable;
    private int mDefaultTextColor;
    private int mCheckedTextColor;
    private boolean mHasMessages;

    public SpecialTab(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_special_tab, this, true);
        mIcon = findViewById(R.id.iv_icon);
        mTitle = findViewById(R.id.tv_title);
        mMessages = findViewById(R.id.tv_messages);
    }

    public void initialize(int drawableRes, int checkedDrawableRes, String title, boolean hasMessages) {
        mDefaultDrawable = drawableRes;
        mCheckedDrawable = checkedDrawableRes;
        mHasMessages = hasMessages;
        mTitle.setText(title);
        mIcon.setImageResource(drawableRes);
    }

    public void setTextDefaultColor(int color) {
        mDefaultTextColor = color;
        mTitle.setTextColor(color);
    }

    public void setTextCheckedColor(int color) {
        // Only stored here; it takes effect at the next setChecked(true).
        mCheckedTextColor = color;
    }

    @Override
    public void setChecked(boolean checked) {
        mIcon.setImageResource(checked ? mCheckedDrawable : mDefaultDrawable);
        mIcon.setSelected(checked);
        // setSelected also lets selector resources in the layout follow the checked state.
        mTitle.setTextColor(checked ? mCheckedTextColor : mDefaultTextColor);
        mTitle.setSelected(checked);
    }

    @Override
    public void setMessageNumber(int number) {
        // Hidden for zero, for negative numbers and on tabs without messages.
        mMessages.setVisibility(mHasMessages && number > 0 ? View.VISIBLE : View.GONE);
        // The text is capped: 5 shows "5" and 120 shows "99+". It is set even while the badge is
        // hidden.
        mMessages.setText(number > 99 ? "99+" : String.valueOf(number));
    }

    @Override
    public String getTitle() {
        return mTitle.getText().toString();
    }
}
