/*
 * Looks up the toolbar, title and list that FriendListActivity declares, and clears them on
 * unbind. The one-argument constructor searches the activity's decor view. Each lookup fails if
 * its id is absent or the view has another type. unbind nulls target first, so a second call
 * throws.
 */
package com.evnoto.cardbook.main.tab4.friendList;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

/**
 * Binds the layout views of FriendListActivity, in the form of the other
 * _ViewBinding classes; every id must exist in the layout.
 */
public class FriendListActivity_ViewBinding implements Unbinder {
  private FriendListActivity target;

  public FriendListActivity_ViewBinding(FriendListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendListActivity_ViewBinding(final FriendListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FriendListActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mRecyclerView = null;
  }
}
