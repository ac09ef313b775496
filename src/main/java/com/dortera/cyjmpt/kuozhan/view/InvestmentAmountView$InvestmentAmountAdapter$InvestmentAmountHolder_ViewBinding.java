/*
 * Wires an InvestmentAmountHolder to its item layout by looking up tv_amount and ll_head, storing
 * them in the holder's fields, and routing clicks on ll_head to onViewClicked through a debouncing
 * listener. The clicked view is kept in llHeadView, so unbind can still detach the listener after
 * the holder fields are nulled. unbind may run once; a repeat throws.
 */
package com.dortera.cyjmpt.kuozhan.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortera.cyjmpt.R;

public class InvestmentAmountView$InvestmentAmountAdapter$InvestmentAmountHolder_ViewBinding implements Unbinder {
  private InvestmentAmountView.InvestmentAmountAdapter.InvestmentAmountHolder target;

  private View llHeadView;

  @UiThread
  public InvestmentAmountView$InvestmentAmountAdapter$InvestmentAmountHolder_ViewBinding(final InvestmentAmountView.InvestmentAmountAdapter.InvestmentAmountHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    // One lookup serves both the field and the click handler, so the view is fetched once and then
    // cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_head, "field 'llHead' and method 'onViewClicked'");
    target.llHead = Utils.castView(view, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    llHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    InvestmentAmountView.InvestmentAmountAdapter.InvestmentAmountHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.llHead = null;

    llHeadView.setOnClickListener(null);
    llHeadView = null;
  }
}
