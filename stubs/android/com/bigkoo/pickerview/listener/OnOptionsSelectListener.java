package com.bigkoo.pickerview.listener;

import android.view.View;

/** Replacement for Android-PickerView (not served): told the chosen indexes on confirm. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
