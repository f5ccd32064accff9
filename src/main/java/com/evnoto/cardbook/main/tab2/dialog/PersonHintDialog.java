/*
 * Shows a message in a dialog with a single confirm button. Tapping it calls the optional listener
 * with an empty string and then closes the dialog.
 */
package com.evnoto.cardbook.main.tab2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnoto.cardbook.R;

public class PersonHintDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ClickListener mClickListener;
    /**
     * Set only through the constructor and copied into tv_text once, in onCreate.
     */
    private String text;
    private TextView tv_text;

    public void setClickListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public PersonHintDialog(Context context, String text) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_person_hint);
        initListener();
    }

    private void initListener() {
        tv_text = findViewById(R.id.tv_text);
        tv_text.setText(text);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only confirm has a click handler, so this switch has a single case. With no listener
        // set, confirm simply dismisses.
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (mClickListener != null) {
                    mClickListener.onClick("");
                }
                dismiss();
                break;
        }
    }

    /**
     * value is always the empty string here; only the call itself carries meaning.
     */
    public interface ClickListener {
        void onClick(String value);
    }
}
