/*
 * Looks up the holder's rv_show RecyclerView in the inflated row view and stores it on the holder,
 * then clears that reference on unbind. The binding keeps the target only until unbind, and a
 * second unbind throws IllegalStateException.
 */
package com.dortera.cyjmpt.kuozhan.adapter.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortera.cyjmpt.R;

public class HomeAdapter$HomeFourHolder_ViewBinding implements Unbinder {
  private HomeAdapter.HomeFourHolder target;

  public HomeAdapter$HomeFourHolder_ViewBinding(HomeAdapter.HomeFourHolder target, View source) {
    this.target = target;

    target.rvShow = Utils.findRequiredViewAsType(source, R.id.rv_show, "field 'rvShow'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.HomeFourHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvShow = null;
  }
}
