/*
 * Shows a message with cancel and confirm buttons and forwards taps to up to three optional
 * listeners. The setters return the dialog itself so calls can be chained, e.g. new
 * HintDialog(ctx, msg).setPositiveClickListener(l).show(). Confirm calls the string listener with
 * "" first, then the positive listener with this dialog, and then dismisses. Cancel dismisses
 * first and then calls the negative listener.
 */
package com.evnoto.cardbook.main.tab2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnoto.cardbook.R;

/**
 * 提示
 */
public class HintDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ClickListener mClickListener;
    private NegativeClickListener negativeClickListener;
    private PositiveClickListener positiveClickListener;
    private String text = "";
    private TextView tv_hint;

    public HintDialog(Context context, String text) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.text = text;
    }

    public HintDialog setClickListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
        return this;
    }

    public HintDialog setNegativeClickListener(NegativeClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
        return this;
    }

    public HintDialog setPositiveClickListener(PositiveClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);
        initListener();
    }

    private void initListener() {
        tv_hint = findViewById(R.id.tv_hint);
        tv_hint.setText(text);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Because dismiss comes before the callback, the negative listener sees the dialog
                // already closed, though it still receives the dialog instance.
                dismiss();
                if (negativeClickListener != null) {
                    negativeClickListener.onClick(this);
                }
                break;
            case R.id.tv_confirm:
                // Both confirm listeners may be set, and each is called once, string listener
                // first. The dialog is still showing while they run.
                if (mClickListener != null) {
                    mClickListener.onClick("");
                }
                if (positiveClickListener != null) {
                    positiveClickListener.onClick(this);
                }
                dismiss();
                break;
        }
    }

    /**
     * A confirm-only callback kept beside PositiveClickListener; its value is always the empty
     * string.
     */
    public interface ClickListener {
        void onClick(String value);
    }

    public interface NegativeClickListener {
        void onClick(HintDialog dialog);
    }

    public interface PositiveClickListener {
        void onClick(HintDialog dialog);
    }
}
