/*
 * Binds the RecyclerView with id rv_all inside an InvestmentAmountView to its rvAll field. The
 * one-argument constructor uses the view itself as the search root.
 */
package com.dortera.cyjmpt.kuozhan.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortera.cyjmpt.R;

public class InvestmentAmountView_ViewBinding implements Unbinder {
  private InvestmentAmountView target;

  @UiThread
  public InvestmentAmountView_ViewBinding(InvestmentAmountView target) {
    this(target, target);
  }

  @UiThread
  public InvestmentAmountView_ViewBinding(InvestmentAmountView target, View source) {
    this.target = target;

    target.rvAll = Utils.findRequiredViewAsType(source, R.id.rv_all, "field 'rvAll'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InvestmentAmountView target = this.target;
    // target is cleared before the field, so a second unbind always throws instead of nulling the
    // field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAll = null;
  }
}
