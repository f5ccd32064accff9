/*
 * Binds three views from the activity's layout onto its fields and clears them again. The
 * one-argument constructor looks them up under the window's decor view. Each lookup is required,
 * and two are also cast to a class, so a missing id or a wrong class fails at bind time. unbind()
 * nulls the target first, so a second call throws IllegalStateException instead of clearing twice.
 */
package com.cynodex.sns;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynodex.sns.widget.pageNavigationView.NoTouchViewPager;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mNoTouchViewPager = Utils.findRequiredViewAsType(source, R.id.mNoTouchViewPager, "field 'mNoTouchViewPager'", NoTouchViewPager.class);
    target.mPageNavigationView = Utils.findRequiredViewAsType(source, R.id.mPageNavigationView, "field 'mPageNavigationView'", PageNavigationView.class);
    target.mViewTranslucent = Utils.findRequiredView(source, R.id.mViewTranslucent, "field 'mViewTranslucent'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoTouchViewPager = null;
    target.mPageNavigationView = null;
    target.mViewTranslucent = null;
  }
}
