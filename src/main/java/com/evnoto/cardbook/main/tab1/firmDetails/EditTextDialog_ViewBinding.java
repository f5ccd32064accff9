/*
 * Butterknife binding that finds the input field and the two text views of EditTextDialog by id
 * under a root view and assigns them to the dialog's fields. Unbind sets them to null and may run
 * only once. The one-argument form searches the window's decor view, so it finds views only after
 * setContentView.
 */
package com.evnoto.cardbook.main.tab1.firmDetails;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

public class EditTextDialog_ViewBinding implements Unbinder {

    private EditTextDialog target;

    public EditTextDialog_ViewBinding(EditTextDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditTextDialog_ViewBinding(EditTextDialog target, View source) {
        this.target = target;

        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    }

    @Override
    public void unbind() {
        EditTextDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_content = null;
        target.tv_title = null;
        target.tv_content = null;
    }
}
