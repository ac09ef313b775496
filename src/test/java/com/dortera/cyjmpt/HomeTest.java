/*
 * Tests the home screen pieces without the network. HomeAdapter is built from beans parsed from
 * inline JSON, and InvestmentAmountView and IndustriesView are put into a plain activity. The test
 * subscribes to the default EventBus for every Object event, so whatever a click posts lands in
 * events in posting order. It registers before each test and unregisters after, because the bus is
 * shared.
 */
package com.dortera.cyjmpt;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortera.cyjmpt.kuozhan.adapter.home.HomeAdapter;
import com.dortera.cyjmpt.kuozhan.model.bean.BannerBean;
import com.dortera.cyjmpt.kuozhan.model.bean.BottomSelect;
import com.dortera.cyjmpt.kuozhan.model.bean.BrandSearchBean;
import com.dortera.cyjmpt.kuozhan.model.bean.InvestmentAmountBean;
import com.dortera.cyjmpt.kuozhan.model.bean.RetrievalConditionBean;
import com.dortera.cyjmpt.kuozhan.view.IndustriesView;
import com.dortera.cyjmpt.kuozhan.view.InvestmentAmountView;
import com.dortera.lib.banner.bean.DataBean;
import com.google.gson.Gson;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Filled by onEvent in posting order; assertions index into it, so tests that click twice rely
     * on that order.
     */
    private final List<Object> events = new ArrayList<>();
    private Activity activity;

    /**
     * Subscribing to Object catches every event posted to the default bus during a test, not only
     * the ones these views post.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Parses inline JSON with a plain Gson, so each test can give a bean just the fields it
     * checks.
     */
    static <T> T bean(Class<T> type, String json) {
        return new Gson().fromJson(json, type);
    }

    /**
     * Creates and binds a holder with the position's view type, as RecyclerView would, so one row
     * can be checked without laying out a list.
     */
    private RecyclerView.ViewHolder row(HomeAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** Clicks pass ButterKnife's debouncer, which re-arms on the main looper. */
    private static void click(View view) {
        view.performClick();
        // Idling lets the debouncer re-arm, so the next click in the same test is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeAdapterBindsItsFourRowsAndTilesPostTheirLinks() {
        StringBuilder icons = new StringBuilder("{\"object\":[");
        // Six tiles, t0 to t5 with links l0 to l5, so a posted link shows which tile was tapped.
        for (int i = 0; i < 6; i++) icons.append(i > 0 ? "," : "").append("{\"showname\":\"t").append(i).append("\",\"link\":\"l").append(i).append("\"}");
        BannerBean tiles = bean(BannerBean.class, icons + "]}");
        BannerBean strip = bean(BannerBean.class, "{\"object\":[{\"showname\":\"A\"},{\"showname\":\"B\"}]}");
        BrandSearchBean brands = bean(BrandSearchBean.class, "{\"object\":[{\"name\":\"Tea\",\"money\":\"1k\"}]}");
        HomeAdapter adapter = new HomeAdapter(activity, Arrays.asList(new DataBean("7"), new DataBean("8")), strip, tiles, brands);
        assertEquals(4, adapter.getItemCount());

        Banner banner = row(adapter, 0).itemView.findViewById(R.id.banner);
        assertEquals(2, banner.getRealCount());

        View two = row(adapter, 1).itemView;
        // Row 1 holds the tiles; its tx_hb label is expected to carry the sixth tile's name, t5.
        assertEquals("t5", ((TextView) two.findViewById(R.id.tx_hb)).getText().toString());
        assertEquals("All", ((TextView) two.findViewById(R.id.tx_all)).getText().toString());
        // The rl_cany tap should post the second tile's link, and the rl_all tap the first tile's,
        // each as a BottomSelect.
        click(two.findViewById(R.id.rl_cany));
        click(two.findViewById(R.id.rl_all));
        assertEquals(2, events.size());
        assertEquals("l1", ((BottomSelect) events.get(0)).link);
        assertEquals("l0", ((BottomSelect) events.get(1)).link);

        RecyclerView stripList = row(adapter, 2).itemView.findViewById(R.id.rv_show);
        assertEquals(2, stripList.getAdapter().getItemCount());
        RecyclerView brandList = row(adapter, 3).itemView.findViewById(R.id.rv_show);
        // The inner list is never laid out, so its adapter is driven by hand to create and bind
        // the first brand.
        RecyclerView.ViewHolder brand = brandList.getAdapter().onCreateViewHolder(brandList, 0);
        brandList.getAdapter().onBindViewHolder(brand, 0);
        assertEquals("Tea", ((TextView) brand.itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void rowsWithoutDataBindNothingAndTilesPostNothing() {
        // With all data null, every row must still bind without throwing.
        HomeAdapter adapter = new HomeAdapter(activity, null, null, null, null);
        View two = row(adapter, 1).itemView;
        // Tapping a tile with no data posts nothing, and row 3 gets no inner adapter.
        click(two.findViewById(R.id.rl_jy));
        assertTrue(events.isEmpty());
        assertEquals(null, ((RecyclerView) row(adapter, 3).itemView.findViewById(R.id.rv_show)).getAdapter());
    }

    private InvestmentAmountView picker(int page) {
        // page picks the event type: page 1 is expected to post a OneAmountBean on selection and
        // page 2 a TwoAmountBean.
        InvestmentAmountView view = new InvestmentAmountView(activity, page);
        activity.setContentView(view);
        view.updataInvestmentAmount(bean(RetrievalConditionBean.class,
                "{\"object\":[{\"value\":\"Under 10k\",\"name\":\"1\"},{\"value\":\"Over 10k\",\"name\":\"2\"}]}"));
        // Idling lets the list lay out after setContentView and the update, so getChildAt can find
        // the rows.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static TextView amount(InvestmentAmountView view, int row) {
        RecyclerView list = view.findViewById(R.id.rv_all);
        // getChildAt returns only rows that have been laid out, so this works only after the
        // looper has been idled.
        return list.getChildAt(row).findViewById(R.id.tv_amount);
    }

    @Test
    public void investmentAmountSelectsARowAndPostsTheEventOfItsPage() {
        InvestmentAmountView view = picker(1);
        int theme = activity.getResources().getColor(R.color.theme_color);
        // Row 0 is a fixed entry placed ahead of the bean's two values, and it starts selected in
        // the theme colour.
        assertEquals("全部金额", amount(view, 0).getText().toString());
        assertEquals(theme, amount(view, 0).getCurrentTextColor());

        // Taps the row itself, the label's parent. Row 2 maps to the bean's second value; the
        // extra 200 ms of looper time lets any delayed post run before events is read.
        click((View) amount(view, 2).getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        InvestmentAmountBean.OneAmountBean one = (InvestmentAmountBean.OneAmountBean) events.get(0);
        assertEquals(2, one.position);
        assertEquals("Over 10k", one.text);
        assertEquals("2", one.name);
        // Selection moves: the tapped row takes the theme colour, and row 0 falls back to the
        // normal text colour.
        assertEquals(theme, amount(view, 2).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.tv_written_words), amount(view, 0).getCurrentTextColor());

        events.clear();
        // A fresh page-2 picker; tapping its first row is expected to post a TwoAmountBean with an
        // empty name.
        click((View) amount(picker(2), 0).getParent());
        InvestmentAmountBean.TwoAmountBean two = (InvestmentAmountBean.TwoAmountBean) events.get(0);
        assertEquals("", two.name);
    }

    @Test
    public void industriesShowTheRowsOfTheAdapterThatTheirHostSets() {
        IndustriesView industries = new IndustriesView(activity, null);
        activity.setContentView(industries);
        List<String> names = Arrays.asList("Tea", "Bread");
        // The view exposes rvAll and leaves its adapter to the host, so a minimal adapter of
        // TextViews stands in here.
        industries.rvAll.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(names.get(position));
            }

            @Override
            public int getItemCount() {
                return names.size();
            }
        });
        // Idling lets the list lay out its children before getChildAt reads the second row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bread", ((TextView) industries.rvAll.getChildAt(1)).getText().toString());
    }
}
