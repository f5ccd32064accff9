/*
 * Dialog that shows a title and prompt supplied by the caller, takes one piece of text, and on
 * confirm passes the trimmed text to the ClickListener before closing. The constructor stores the
 * title and prompt, and initListener copies them into the views after binding in onCreate.
 */
package com.evnoto.cardbook.main.tab1.firmDetails;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnoto.cardbook.R;
import com.evnoto.cardbook.utils.ToastUtil;

public class EditTextDialog extends Dialog implements View.OnClickListener {

    private ClickListener mClickListener;
    private Context context;

    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    /**
     * Kept until onCreate, because the views do not exist while the constructor runs.
     */
    private String title;
    private String content;

    public EditTextDialog(Context context, String title, String content) {
        super(context, R.style.dialogStyles);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    public void setClickListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_text);
        ButterKnife.bind(this);
        initListener();
    }

    private void initListener() {
        tv_title.setText(title);
        tv_content.setText(content);
        findViewById(R.id.mTvCancel).setOnClickListener(this);
        findViewById(R.id.mTvConfirm).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvCancel:
                dismiss();
                break;
            case R.id.mTvConfirm: {
                // Input of only spaces counts as empty.
                if (!et_content.getText().toString().trim().isEmpty()) {
                    if (mClickListener != null) {
                        // The listener gets the trimmed text, so "  ok " arrives as "ok".
                        mClickListener.onClick(et_content.getText().toString().trim());
                    }
                    dismiss();
                } else {
                    ToastUtil.showShortToast("请填写完整信息");
                }
            }
            break;
        }
    }

    public interface ClickListener {
        void onClick(String text);
    }

}
