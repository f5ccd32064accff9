/*
 * Shows a second consent dialog with fixed layout content and only cancel and confirm buttons.
 * Both buttons are wired in onCreate, report "2" or "1" through the optional ClickListener, and
 * then dismiss. With no listener set, the dialog just closes. The listener has the same shape as
 * PermissionDialog's but is its own nested type, so one implementation cannot serve both.
 */
package com.cynodex.sns;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class PermissionTwoDialog extends Dialog implements View.OnClickListener {
    private ClickListener mClickListener;
    private Context context;

    public void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public PermissionTwoDialog(Context context) {
        super(context, R.style.dialogStyles);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_two);
        initListener();
    }


    private void initListener() {

        findViewById(R.id.mTvCancel).setOnClickListener(this);
        findViewById(R.id.mTvConfirm).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.mTvCancel:
                if (mClickListener != null) {
                    mClickListener.onClick("2");
                }
                dismiss();
                break;
            case R.id.mTvConfirm:
                if (mClickListener != null) {
                    mClickListener.onClick("1");
                }

                dismiss();
                break;
        }
    }

    /**
     * Called before dismiss, so the dialog is still showing during the callback.
     */
    public interface ClickListener {
        void onClick(String p);
    }
}
