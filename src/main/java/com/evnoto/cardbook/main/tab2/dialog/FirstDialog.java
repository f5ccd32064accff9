/*
 * Presents three choices in a dialog, reports the tapped one to an optional listener as a code
 * string, and then closes itself. The codes are fixed here: contacts gives "1", camera "2" and
 * edit "3", so the listener must switch on these same strings.
 */
package com.evnoto.cardbook.main.tab2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evnoto.cardbook.R;

public class FirstDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ClickListener mClickListener;

    public void setClickListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public FirstDialog(Context context) {
        super(context, R.style.dialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first);
        initListener();
    }

    private void initListener() {
        findViewById(R.id.tv_contacts).setOnClickListener(this);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_edit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch notifies the listener before dismissing, so the listener runs while the
        // dialog is still showing. With no listener set, a tap only closes the dialog.
        switch (v.getId()) {
            case R.id.tv_contacts:
                if (mClickListener != null) {
                    mClickListener.onClick("1");
                }
                this.dismiss();
                break;
            case R.id.tv_camera:
                if (mClickListener != null) {
                    mClickListener.onClick("2");
                }
                this.dismiss();
                break;
            case R.id.tv_edit:
                if (mClickListener != null) {
                    mClickListener.onClick("3");
                }
                this.dismiss();
                break;
        }
    }

    /**
     * Receives the choice code; value is always one of "1", "2" or "3".
     */
    public interface ClickListener {
        void onClick(String value);
    }
}
