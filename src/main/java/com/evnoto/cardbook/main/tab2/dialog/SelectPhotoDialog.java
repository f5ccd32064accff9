/*
 * Offers camera, photo pick and cancel buttons in a dialog and reports each tap to an optional
 * listener as "1", "2" or "3". No branch calls dismiss, so the dialog stays open after any tap,
 * cancel included, unless the listener closes it.
 */
package com.evnoto.cardbook.main.tab2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evnoto.cardbook.R;

public class SelectPhotoDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ClickListener mClickListener;

    public void setClickListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public SelectPhotoDialog(Context context) {
        super(context, R.style.dialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_photo);
        initListener();
    }

    private void initListener() {
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_select_photo).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel is reported as "3" like the other choices rather than handled here. With no
        // listener set, every tap leaves the dialog unchanged.
        switch (v.getId()) {
            case R.id.tv_camera:
                if (mClickListener != null) {
                    mClickListener.onClick("1");
                }
                break;
            case R.id.tv_select_photo:
                if (mClickListener != null) {
                    mClickListener.onClick("2");
                }
                break;
            case R.id.tv_cancel:
                if (mClickListener != null) {
                    mClickListener.onClick("3");
                }
                break;
        }
    }

    /**
     * value is "1" for camera, "2" for photo pick and "3" for cancel. Camera is "2" in
     * FirstDialog, so the same code string means different choices in the two dialogs.
     */
    public interface ClickListener {
        void onClick(String value);
    }
}
