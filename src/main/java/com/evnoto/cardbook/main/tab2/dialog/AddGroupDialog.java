/*
 * Shows a dialog with one text field, prefilled with the text given to the constructor, plus
 * cancel and submit buttons. On submit the trimmed entry is checked for emptiness, handed to the
 * optional listener, and then the dialog closes. Cancel only closes it. The listener can be set at
 * any time before submit is tapped.
 */
package com.evnoto.cardbook.main.tab2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evnoto.cardbook.R;
import com.evnoto.cardbook.utils.ToastUtil;

/**
 * 添加分组
 */
public class AddGroupDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String text = "";
    private ClickListener mClickListener;
    private EditText et_name;

    public void setClickListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public AddGroupDialog(Context context, String text) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_group);
        initListener();
    }

    private void initListener() {
        et_name = findViewById(R.id.et_name);
        // The field is filled in onCreate, so the constructor's text appears when the dialog is
        // first built.
        et_name.setText(text);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_submit:
                // Trimming happens before the check, so an entry of only spaces, e.g. "  ",
                // becomes "" and is rejected with a toast while the dialog stays open.
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShortToast("请输入分组名称");
                    return;
                }
                // Without a listener the name is dropped, but the dialog still closes.
                if (mClickListener != null) {
                    mClickListener.onClick(name);
                }
                dismiss();
                break;
        }
    }

    public interface ClickListener {
        void onClick(String name);
    }
}
