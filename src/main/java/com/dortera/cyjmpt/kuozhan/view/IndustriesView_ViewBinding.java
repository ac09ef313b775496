/*
 * Binds the RecyclerView with id rv_all inside an IndustriesView to its rvAll field, and clears it
 * again on unbind. The one-argument constructor searches the view's own hierarchy.
 */
package com.dortera.cyjmpt.kuozhan.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortera.cyjmpt.R;

public class IndustriesView_ViewBinding implements Unbinder {
  private IndustriesView target;

  @UiThread
  public IndustriesView_ViewBinding(IndustriesView target) {
    this(target, target);
  }

  @UiThread
  public IndustriesView_ViewBinding(IndustriesView target, View source) {
    this.target = target;

    target.rvAll = Utils.findRequiredViewAsType(source, R.id.rv_all, "field 'rvAll'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    IndustriesView target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAll = null;
  }
}
