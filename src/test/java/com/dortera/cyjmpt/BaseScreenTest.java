/*
 * Checks under Robolectric the order in which the base activity and base fragment call their
 * hooks, and the window setup the activity applies. Screen and Page write each hook into the
 * shared static calls list, so each test clears it first and then compares the recorded order.
 * Presenter keeps the view it was attached to, so init can confirm that the attach came first.
 */
package com.dortera.cyjmpt;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dortera.cyjmpt.base.view.BaseActivity;
import com.dortera.cyjmpt.base.view.BaseFragment;
import com.dortera.cyjmpt.base.view.BasePresenter;
import com.dortera.cyjmpt.base.view.IBaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {
    /**
     * Static and shared by every screen and test, so each test clears it before building anything;
     * stale entries would break the order assertions.
     */
    static final List<String> calls = new ArrayList<>();

    public static class Screen extends BaseActivity<Presenter> {
        @Override
        protected int layoutId() {
            calls.add("layoutId");
            return R.layout.activity_main;
        }

        @Override
        protected void init() {
            // The expected "init true true" shows that the layout was already inflated and that
            // the presenter created in initPresenter was attached to this activity before init
            // ran.
            calls.add("init " + (findViewById(R.id.rv_home) != null) + " " + (p.v() == this));
        }

        @Override
        protected void initPresenter() {
            calls.add("initPresenter");
            p = new Presenter();
        }

        @Override
        public void initData() {
            // The loading dialog shown after the base call is the one the test later expects to
            // find showing.
            super.initData();
            calls.add("initData");
            showLoadingDialog();
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void dissLoading() {
        }
    }

    static class Presenter extends BasePresenter<IBaseView> {
        /**
         * Set only through actachView, so v() returns null until a view is attached.
         */
        IBaseView view;

        @Override
        public void actachView(IBaseView iBaseView) {
            super.actachView(iBaseView);
            view = iBaseView;
        }

        IBaseView v() {
            return view;
        }
    }

    public static class Page extends BaseFragment {
        @Override
        protected int getlayoutID() {
            calls.add("getlayoutID");
            return R.layout.view_industries;
        }

        @Override
        protected void initView() {
            // getView() is non-null only once getlayoutID's layout has been inflated, so "initView
            // true" shows that inflation came first.
            calls.add("initView " + (getView() != null));
        }

        @Override
        protected void initPresenter() {
            calls.add("initPresenter");
        }

        @Override
        public void initData() {
            calls.add("initData");
            showLoadingDialog();
        }
    }

    @Test
    public void baseActivitySetsUpInOrderAndHidesTheTitle() {
        calls.clear();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(List.of("layoutId", "initPresenter", "init true true", "initData"), calls);
        // Passes both when there is no action bar and when one exists but is hidden.
        assertFalse(screen.getSupportActionBar() != null && screen.getSupportActionBar().isShowing());
        assertEquals(Color.TRANSPARENT, screen.getWindow().getStatusBarColor());
        assertNotNull(screen.loadingDialog);
        assertEquals(true, screen.loadingDialog.isShowing());
        int flags = screen.getWindow().getDecorView().getSystemUiVisibility();
        // Masks out just the light-status-bar bit, so other visibility flags on the decor view do
        // not affect the check.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void baseFragmentInflatesThenRunsItsHooks() {
        calls.clear();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // commitNow attaches the fragment synchronously, so all hooks have run by the next line
        // without idling the looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(List.of("getlayoutID", "initPresenter", "initView true", "initData"), calls);
        assertEquals(true, page.loadingDialog.isShowing());
    }
}
