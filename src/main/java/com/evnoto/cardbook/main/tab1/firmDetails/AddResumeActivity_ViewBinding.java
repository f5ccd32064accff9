/*
 * Butterknife binding that looks up, by id inside a root view, the four views the activity needs
 * and stores them in its package-private fields, then sets them back to null on unbind. The
 * one-argument constructor uses the window's decor view as that root, so it must run after the
 * content view is set. Each lookup throws an exception naming the field if the id is missing or
 * the view is of another class. A second unbind throws, so the owner calls it once.
 */
package com.evnoto.cardbook.main.tab1.firmDetails;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

public class AddResumeActivity_ViewBinding implements Unbinder {

    private AddResumeActivity target;

    public AddResumeActivity_ViewBinding(AddResumeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddResumeActivity_ViewBinding(AddResumeActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
        target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_add_resume, "field 'mTvConfirm'", TextView.class);
        target.checkboxContainer = Utils.findRequiredViewAsType(source, R.id.checkboxContainer, "field 'checkboxContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddResumeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTvTitle = null;
        target.mTvConfirm = null;
        target.checkboxContainer = null;
    }
}
