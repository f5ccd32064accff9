/*
 * Connects the four view fields of GroupManageActivity to the views with matching ids under a root
 * view, and sets them back to null on unbind. ButterKnife's findRequiredViewAsType throws, naming
 * the field, if a view is missing or has the wrong type.
 */
package com.evnoto.cardbook.main.tab2.group;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

public class GroupManageActivity_ViewBinding implements Unbinder {
  private GroupManageActivity target;

  @UiThread
  public GroupManageActivity_ViewBinding(GroupManageActivity target) {
    // Uses the activity's decor view as the root, so any view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupManageActivity_ViewBinding(GroupManageActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.mIvRight, "field 'mIvRight'", ImageButton.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupManageActivity target = this.target;
    // unbind may run once only; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mRecyclerView = null;
  }
}
