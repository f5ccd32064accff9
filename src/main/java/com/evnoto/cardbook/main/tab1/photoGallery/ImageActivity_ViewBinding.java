/*
 * Fills ImageActivity's ButterKnife fields (toolbar, title, confirm text, name and head image) by
 * id from a view tree, and nulls them on unbind.
 */
package com.evnoto.cardbook.main.tab1.photoGallery;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;
import com.evnoto.cardbook.widget.CircleImageView;

public class ImageActivity_ViewBinding implements Unbinder {
    private ImageActivity target;

    public ImageActivity_ViewBinding(ImageActivity target) {
      // The one-argument form searches from the window's decor view, so the whole activity layout
      // is covered.
      this(target, target.getWindow().getDecorView());
    }

    public ImageActivity_ViewBinding(ImageActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // string names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source,
                R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source,
                R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
        target.mTvConfirm = Utils.findRequiredViewAsType(source,
                R.id.mTvConfirm, "field 'mTvConfirm'", TextView.class);

        target.mTvName = Utils.findRequiredViewAsType(source,
                R.id.tv_name, "field 'mTvName'", TextView.class);

        target.iv_head = Utils.findRequiredViewAsType(source,
                R.id.iv_head, "field 'iv_head'", CircleImageView.class);
    }

    @Override
    public void unbind() {
        ImageActivity target = this.target;
        // Unbinding works only once: a second call throws because target was set to null the first
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

      target.mToolbar = null;
      target.mTvTitle = null;
      target.mTvConfirm = null;
        target.mTvName = null;
        target.iv_head = null;
    }
}
