/*
 * Asks the user to confirm the message passed to the constructor. Confirm calls the optional
 * listener with an empty string and then closes the dialog; cancel closes it with no callback.
 */
package com.evnoto.cardbook.main.tab2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnoto.cardbook.R;

public class SubmitDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Shown in mTvText when onCreate runs; there is no setter, so the text is fixed for each
     * instance.
     */
    private String text = "";
    private TextView mTvText;
    private ClickListener mClickListener;

    public void setClickListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public SubmitDialog(Context context, String text) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_submit);
        initListener();
    }

    private void initListener() {
        mTvText = findViewById(R.id.mTvText);
        mTvText.setText(text);

        findViewById(R.id.mTvCancel).setOnClickListener(this);
        findViewById(R.id.mTvConfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvCancel:
                this.dismiss();
                break;
            // The listener runs before dismiss, so any work it starts begins while the dialog is
            // still on screen. A null listener makes confirm behave like cancel.
            case R.id.mTvConfirm:
                if (mClickListener != null) {
                    mClickListener.onClick("");
                }
                this.dismiss();
                break;
        }
    }

    public interface ClickListener {
        void onClick(String value);
    }
}
