/*
 * Sets FragmentPmHome's list, empty view and refresh layout fields from a root view, and nulls
 * them on unbind. Each lookup is required, so a layout missing any of the three ids fails at
 * binding with the field's name.
 */
package com.dorvavo.magclonerbase.pm.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvavo.automotoit.R;

/**
 * Binds the home page's list, its empty view and the pull-to-refresh layout around them.
 */
public class FragmentPmHome_ViewBinding implements Unbinder {
  private FragmentPmHome target;

  @UiThread
  public FragmentPmHome_ViewBinding(FragmentPmHome target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_pm_home_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPmHome target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's old views; any code touching them after unbind
    // sees null.
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.swipeRefreshLayout = null;
  }
}
