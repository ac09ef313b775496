/*
 * Fills the holder's banner and search-text fields from the row view, then nulls both on unbind.
 * Unbind throws IllegalStateException once the target is already cleared.
 */
package com.dortera.cyjmpt.kuozhan.adapter.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortera.cyjmpt.R;
import com.youth.banner.Banner;

public class HomeAdapter$HomeOneHolder_ViewBinding implements Unbinder {
  private HomeAdapter.HomeOneHolder target;

  public HomeAdapter$HomeOneHolder_ViewBinding(HomeAdapter.HomeOneHolder target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // et_content is bound as a plain TextView, so any TextView subclass in the layout satisfies
    // the type check.
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.HomeOneHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.et_content = null;
  }
}
