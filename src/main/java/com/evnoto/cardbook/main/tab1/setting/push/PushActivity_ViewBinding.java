/*
 * Assigns PushActivity's toolbar, title and two switch image views from a root view, and clears
 * them on unbind. The single-argument constructor uses the activity window's decor view as root.
 * Each lookup needs the id to exist and the view to have the field's type.
 */
package com.evnoto.cardbook.main.tab1.setting.push;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

public class PushActivity_ViewBinding implements Unbinder {
  private PushActivity target;

  public PushActivity_ViewBinding(PushActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PushActivity_ViewBinding(PushActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.iv_voice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'iv_voice'", ImageView.class);
    target.iv_vibrator = Utils.findRequiredViewAsType(source, R.id.iv_vibrator, "field 'iv_vibrator'", ImageView.class);
  }

  @Override
  public void unbind() {
    PushActivity target = this.target;
    // Guards against a second unbind, because the first call sets target to null before clearing
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.iv_voice = null;
    target.iv_vibrator = null;
  }
}
