package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Replacement for Android-PickerView's options picker (not served): one number picker over the
 * items' texts; confirm hands the chosen index on.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private NumberPicker picker;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int submitColor, int cancelColor) {
        super(context);
        this.listener = listener;
        style(title, submitColor, cancelColor);
    }

    public void setPicker(List<T> items) {
        wheels.removeAllViews();
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        picker = addWheel(0, Math.max(texts.length - 1, 0), null);
        if (texts.length > 0) {
            picker.setDisplayedValues(texts);
        }
    }

    @Override
    protected void onConfirm(View v) {
        if (picker != null) {
            listener.onOptionsSelect(picker.getValue(), 0, 0, v);
        }
    }
}
