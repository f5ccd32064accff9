/*
 * Shows a second modal dialog with only cancel and confirm, and no web content or links. Confirm
 * reports "1" and cancel reports "2" to the ClickListener, and either one then dismisses the
 * dialog. The callback contract matches PermissionDialog, so a caller can treat the two results
 * the same way.
 */
package com.evnoto.cardbook;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

public class PermissionTwoDialog extends Dialog implements View.OnClickListener {

    private Context context;

    public PermissionTwoDialog(@NonNull Context context) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvCancel:
                if (null != mClickListener) {
                    // The listener is called before dismiss; if none is set, the tap just closes
                    // the dialog.
                    mClickListener.onClick("2");
                }
                dismiss();
                break;
            case R.id.mTvConfirm:
                if (null != mClickListener) {
                    mClickListener.onClick("1");
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    private ClickListener mClickListener;

    /**
     * 设置被点击事件
     */
    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public interface ClickListener {
        void onClick(String data);
    }
}
