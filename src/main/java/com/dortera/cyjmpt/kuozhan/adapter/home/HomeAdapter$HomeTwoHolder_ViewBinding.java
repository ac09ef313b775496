/*
 * Wires the icon-grid holder to its layout. Each of seven RelativeLayout tiles is looked up once,
 * stored on the holder, and given a debouncing click listener that forwards to the holder's
 * onViewClicked. Five ImageViews and seven TextViews are bound as plain fields. The private
 * ...ClickView fields keep the same tile views so that unbind can strip their listeners after the
 * holder's fields are nulled. Unbind works only once; a second call throws because target is
 * already null.
 */
package com.dortera.cyjmpt.kuozhan.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortera.cyjmpt.R;

public class HomeAdapter$HomeTwoHolder_ViewBinding implements Unbinder {
  private HomeAdapter.HomeTwoHolder target;

  /**
   * Kept apart from target.rlJy because unbind nulls the holder field before removing the
   * listener, and it still needs this reference then.
   */
  private View rlJyClickView;

  private View rlCanyClickView;

  private View rlJdClickView;

  private View rlCyClickView;

  private View rlQbClickView;

  private View rlHbClickView;

  /**
   * Like the other six ...ClickView fields, this is non-null from construction until unbind.
   */
  private View rlAllClickView;

  public HomeAdapter$HomeTwoHolder_ViewBinding(final HomeAdapter.HomeTwoHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivJy = Utils.findRequiredViewAsType(source, R.id.iv_jy, "field 'ivJy'", ImageView.class);
    // Fetched as a plain View first so the same object can be cast for the field and also receive
    // the listener; the description string names both uses in any missing-view error.
    view = Utils.findRequiredView(source, R.id.rl_jy, "field 'rlJy' and method 'onViewClicked'");
    target.rlJy = Utils.castView(view, R.id.rl_jy, "field 'rlJy'", RelativeLayout.class);
    rlJyClickView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, across
    // all such listeners, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked tile itself, whose id onViewClicked switches on.
        target.onViewClicked(clicked);
      }
    });
    target.ivCany = Utils.findRequiredViewAsType(source, R.id.iv_cany, "field 'ivCany'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_cany, "field 'rlCany' and method 'onViewClicked'");
    target.rlCany = Utils.castView(view, R.id.rl_cany, "field 'rlCany'", RelativeLayout.class);
    rlCanyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivJd = Utils.findRequiredViewAsType(source, R.id.iv_jd, "field 'ivJd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_jd, "field 'rlJd' and method 'onViewClicked'");
    target.rlJd = Utils.castView(view, R.id.rl_jd, "field 'rlJd'", RelativeLayout.class);
    rlJdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivCy = Utils.findRequiredViewAsType(source, R.id.iv_cy, "field 'ivCy'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_cy, "field 'rlCy' and method 'onViewClicked'");
    target.rlCy = Utils.castView(view, R.id.rl_cy, "field 'rlCy'", RelativeLayout.class);
    rlCyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivQb = Utils.findRequiredViewAsType(source, R.id.iv_qb, "field 'ivQb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_qb, "field 'rlQb' and method 'onViewClicked'");
    target.rlQb = Utils.castView(view, R.id.rl_qb, "field 'rlQb'", RelativeLayout.class);
    rlQbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Unlike the five tiles above, rl_hb has no ImageView bound beside it; rl_all below is the
    // same.
    view = Utils.findRequiredView(source, R.id.rl_hb, "field 'rlHb' and method 'onViewClicked'");
    target.rlHb = Utils.castView(view, R.id.rl_hb, "field 'rlHb'", RelativeLayout.class);
    rlHbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_all, "field 'rlAll' and method 'onViewClicked'");
    target.rlAll = Utils.castView(view, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    rlAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The text views are bound after every tile, so a missing tile id fails construction before
    // any of them is set.
    target.txJy = Utils.findRequiredViewAsType(source, R.id.tx_jy, "field 'txJy'", TextView.class);
    target.txCany = Utils.findRequiredViewAsType(source, R.id.tx_cany, "field 'txCany'", TextView.class);
    target.txJd = Utils.findRequiredViewAsType(source, R.id.tx_jd, "field 'txJd'", TextView.class);
    target.txCy = Utils.findRequiredViewAsType(source, R.id.tx_cy, "field 'txCy'", TextView.class);
    target.txQb = Utils.findRequiredViewAsType(source, R.id.tx_qb, "field 'txQb'", TextView.class);
    target.txHb = Utils.findRequiredViewAsType(source, R.id.tx_hb, "field 'txHb'", TextView.class);
    target.txAll = Utils.findRequiredViewAsType(source, R.id.tx_all, "field 'txAll'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.HomeTwoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any further unbind hit the exception above.
    this.target = null;

    // Every field set in the constructor is nulled, nineteen in all, so the holder no longer
    // references the row's views.
    target.ivJy = null;
    target.rlJy = null;
    target.ivCany = null;
    target.rlCany = null;
    target.ivJd = null;
    target.rlJd = null;
    target.ivCy = null;
    target.rlCy = null;
    target.ivQb = null;
    target.rlQb = null;
    target.rlHb = null;
    target.rlAll = null;
    target.txJy = null;
    target.txCany = null;
    target.txJd = null;
    target.txCy = null;
    target.txQb = null;
    target.txHb = null;
    target.txAll = null;

    // Listeners are removed through the saved views because the holder's rl fields are already
    // null here; this drops the anonymous listeners that capture target.
    rlJyClickView.setOnClickListener(null);
    rlJyClickView = null;
    rlCanyClickView.setOnClickListener(null);
    rlCanyClickView = null;
    rlJdClickView.setOnClickListener(null);
    rlJdClickView = null;
    rlCyClickView.setOnClickListener(null);
    rlCyClickView = null;
    rlQbClickView.setOnClickListener(null);
    rlQbClickView = null;
    rlHbClickView.setOnClickListener(null);
    rlHbClickView = null;
    rlAllClickView.setOnClickListener(null);
    rlAllClickView = null;
  }
}
