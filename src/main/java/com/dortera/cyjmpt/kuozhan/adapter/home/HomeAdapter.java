/*
 * Drives a four-row home list. Row 0 is an image banner with a search box, row 1 a grid of six
 * labelled tiles plus the rl_all tile, row 2 a horizontal nested list and row 3 a vertical nested
 * list. The constructor takes the data sources; each update method swaps one of them and calls
 * notifyDataSetChanged, which rebinds every row. getItemViewType maps position to type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder calls that holder's
 * bindData, which reads the adapter's current fields. Tile clicks post to EventBus, while banner
 * and search clicks navigate through ARouter.
 */
package com.dortera.cyjmpt.kuozhan.adapter.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dortera.cyjmpt.R;
import com.dortera.cyjmpt.base.adapter.BaseRecyclerAdapter;
import com.dortera.cyjmpt.kuozhan.model.bean.BannerBean;
import com.dortera.cyjmpt.kuozhan.model.bean.BottomSelect;
import com.dortera.cyjmpt.kuozhan.model.bean.BrandSearchBean;
import com.dortera.cyjmpt.util.RecyclerViewSpacesItemDecoration;
import com.dortera.lib.banner.adapter.ImageNetAdapter;
import com.dortera.lib.banner.bean.DataBean;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RoundLinesIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeAdapter extends BaseRecyclerAdapter {

    /**
     * Passed to the nested adapters, the banner and the indicator; the base class also receives it
     * through super.
     */
    private  Context mContext;
    /**
     * Banner images for row 0; a null or empty list leaves the banner unconfigured.
     */
    private  List<DataBean> mList;
    /**
     * Feeds the row 2 nested adapter; that row binds nothing while this is null.
     */
    private BannerBean bannerBean;
    private BrandSearchBean brandSearchBean;
    /**
     * Icon entries for row 1; entries 0 to 5 supply the labels and links.
     */
    private BannerBean bannerBeanicon;

    /**
     * View type values returned by getItemViewType; they match positions 0 to 3 one for one.
     */
    private int HOME_BANNER_D=0;
    private int HOME_TYPE=1;
    private int HOME_BANNER_J=2;
    private int HOME_POPULARITY_BRAND=3;

    /**
     * Spacing map for row 3's vertical list, keyed by side name: 20 below each item and 0 on the
     * other sides.
     */
    private HashMap<String, Integer> stringIntegerHashMap;
    /**
     * Spacing map for row 2's horizontal list: 20 on the left and right, 0 above and below.
     */
    private HashMap<String, Integer> integerHashMapG;


    public HomeAdapter(Context mContext, List<DataBean> mList, BannerBean bannerBean, BannerBean bannerBeanicon, BrandSearchBean brandSearchBean) {
        // Any of the data arguments may be null, because each bindData checks its source before
        // using it.
        super(mContext);
        this.mContext = mContext;
        this.mList = mList;
        this.bannerBean = bannerBean;
        this.brandSearchBean = brandSearchBean;
        this.bannerBeanicon = bannerBeanicon;
        stringIntegerHashMap = new HashMap<>();
        stringIntegerHashMap.put("top_decoration",0);
        stringIntegerHashMap.put("bottom_decoration",20);
        stringIntegerHashMap.put("left_decoration",0);
        stringIntegerHashMap.put("right_decoration",0);

        integerHashMapG = new HashMap<>();
        integerHashMapG.put("top_decoration",0);
        integerHashMapG.put("bottom_decoration",0);
        integerHashMapG.put("left_decoration",20);
        integerHashMapG.put("right_decoration",20);

    }

    //更新轮播
    public void updataBannerBeanNotify(BannerBean bannerBean) {
        // notifyDataSetChanged rebinds all four rows, not just the banner, so each nested adapter
        // is rebuilt too.
        this.bannerBean = bannerBean;
        notifyDataSetChanged();
    }
    //更新图标
    public void updataBannerBeanIcon(BannerBean bannerBeanicon) {
        this.bannerBeanicon = bannerBeanicon;
        // Row 1 rereads its labels from the new object on rebind; clicks read the field at click
        // time, so they see the new object even before the rebind.
        notifyDataSetChanged();
    }
    //更新轮播
    public void updataNotify(List<DataBean> mList) {
        // A null or empty list leaves a reused holder's previously set banner adapter in place.
        this.mList = mList;
        notifyDataSetChanged();
    }

    //更新品牌
    public void updataBrand(BrandSearchBean brandSearchBean){
        this.brandSearchBean=brandSearchBean;
        notifyDataSetChanged();
    }


    /**
     * Any type other than 0, 1 or 2 falls through to the row 3 holder, so an unknown type still
     * gets a view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==HOME_BANNER_D) {
            return new HomeOneHolder(getLayoutInflater().inflate(R.layout.holder_home_one, parent, false));
        } else if (viewType==HOME_TYPE) {
            return new HomeTwoHolder(getLayoutInflater().inflate(R.layout.holder_home_two, parent, false));
        }else if (viewType==HOME_BANNER_J){
            return new HomeThreeHolder(getLayoutInflater().inflate(R.layout.holder_home_three, parent, false));
        }else {
            return new HomeFourHolder(getLayoutInflater().inflate(R.layout.holder_home_four, parent, false));
        }

    }

    /**
     * Dispatches by holder class rather than by position; row 2's bindData takes no position, and
     * the others ignore theirs.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderarg, int position) {
        if (holderarg instanceof HomeOneHolder) {
            HomeOneHolder holder = (HomeOneHolder) holderarg;
            holder.bindData(position);
        } else if (holderarg instanceof HomeThreeHolder) {
            HomeThreeHolder holder = (HomeThreeHolder) holderarg;
            holder.bindData();
        }else if (holderarg instanceof HomeFourHolder){
            HomeFourHolder holder = (HomeFourHolder) holderarg;
            holder.bindData(position);
        }else if (holderarg instanceof HomeTwoHolder){
            HomeTwoHolder holder = (HomeTwoHolder) holderarg;
            holder.bindData(position);
        }

    }


    /**
     * Stops banner scrolling while row 0 is off screen; onViewAttachedToWindow restarts it, so the
     * two overrides must stay paired.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.e("banner_log", "onViewDetachedFromWindow:" + holder.getAdapterPosition());
        if (holder instanceof HomeOneHolder) {
            ((HomeOneHolder) holder).banner.stop();
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.e("banner_log", "onViewAttachedToWindow:" + holder.getAdapterPosition());
        if (holder instanceof HomeOneHolder) {
            ((HomeOneHolder) holder).banner.start();
        }

    }

    /**
     * Example: position 0 gives HOME_BANNER_D (0), position 1 gives HOME_TYPE (1) and position 2
     * gives HOME_BANNER_J (2). Position 3, or any other value, gives HOME_POPULARITY_BRAND (3).
     */
    @Override
    public int getItemViewType(int position) {
        if (position==1) {
            return HOME_TYPE;
        }else if (position==0){
            return HOME_BANNER_D;
        }else  if(position==2){
            return HOME_BANNER_J;
        }else {
            return HOME_POPULARITY_BRAND;
        }
    }

    /**
     * The count is fixed at four rows whatever the data, so every row is shown before its source
     * loads and stays an empty holder until an update method supplies data.
     */
    @Override
    public int getItemCount() {
        return 4;
    }

    public class HomeOneHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.banner)
        Banner banner;
        @BindView(R.id.et_content)
        TextView et_content;

        public HomeOneHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }

        public void bindData(int position) {
            // With no images, neither the banner nor the search click is set up, so the search box
            // does nothing until data arrives.
            if (mList != null&& mList.size()>0) {
                // A new ImageNetAdapter and indicator are created on every bind, for example on
                // each notifyDataSetChanged.
                banner.setAdapter(new ImageNetAdapter(mList,mContext));
                banner.setIndicator(new RoundLinesIndicator(mContext));
                banner.setIndicatorSelectedWidth((int) BannerUtils.dp2px(15));
                banner.start();
                banner.setOnBannerListener(new OnBannerListener<DataBean>() {
                    @Override
                    public void OnBannerClick(DataBean data, int position) {
                        // data.bid must be decimal integer text; otherwise parseInt throws
                        // NumberFormatException inside the click.
                        int parseInt = Integer.parseInt(data.bid);
                        // Opens the brand detail route with the parsed id as the int extra bid.
                        ARouter.getInstance().build("/jiameng/BrandDetailsActivity").withInt("bid", parseInt).navigation();
                    }
                });

                et_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/jiameng/SearchActivity").navigation();
                    }
                });
            }
        }

    }

    public class HomeTwoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_jy)
        ImageView ivJy;
        @BindView(R.id.rl_jy)
        RelativeLayout rlJy;
        @BindView(R.id.iv_cany)
        ImageView ivCany;
        @BindView(R.id.rl_cany)
        RelativeLayout rlCany;
        @BindView(R.id.iv_jd)
        ImageView ivJd;
        @BindView(R.id.rl_jd)
        RelativeLayout rlJd;
        @BindView(R.id.iv_cy)
        ImageView ivCy;
        @BindView(R.id.rl_cy)
        RelativeLayout rlCy;
        @BindView(R.id.iv_qb)
        ImageView ivQb;
        @BindView(R.id.rl_qb)
        RelativeLayout rlQb;
        @BindView(R.id.rl_hb)
        RelativeLayout rlHb;
        @BindView(R.id.rl_all)
        RelativeLayout rlAll;
        @BindView(R.id.tx_jy)
        TextView txJy;
        @BindView(R.id.tx_cany)
        TextView txCany;
        @BindView(R.id.tx_jd)
        TextView txJd;
        @BindView(R.id.tx_cy)
        TextView txCy;
        @BindView(R.id.tx_qb)
        TextView txQb;
        @BindView(R.id.tx_hb)
        TextView txHb;
        @BindView(R.id.tx_all)
        TextView txAll;

        public HomeTwoHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }

        public void bindData(int position) {
            // Needs at least six entries in getObject(); entry i labels tile i in the order jy,
            // cany, jd, cy, qb, hb. txAll is not set here.
            if (bannerBeanicon != null&&bannerBeanicon.getObject()!=null) {
                txJy.setText(bannerBeanicon.getObject().get(0).getShowname());
                txCany.setText(bannerBeanicon.getObject().get(1).getShowname());
                txJd.setText(bannerBeanicon.getObject().get(2).getShowname());
                txCy.setText(bannerBeanicon.getObject().get(3).getShowname());
                txQb.setText(bannerBeanicon.getObject().get(4).getShowname());
                txHb.setText(bannerBeanicon.getObject().get(5).getShowname());
            }
        }


        @OnClick({R.id.rl_jy, R.id.rl_cany, R.id.rl_jd, R.id.rl_cy, R.id.rl_qb, R.id.rl_hb, R.id.rl_all})
        public void onViewClicked(View view) {
            // icon data may not be loaded yet
            if (bannerBeanicon == null || bannerBeanicon.getObject() == null) {
                // Returning early stops a click that comes before the first icon load from calling
                // get() on a null object.
                return;
            }
            // Each tile posts a BottomSelect with 1 and the matching entry's link; rl_all reuses
            // entry 0, the same link as rl_jy.
            switch (view.getId()) {
                case R.id.rl_jy:
                    EventBus.getDefault().post(new BottomSelect(1,bannerBeanicon.getObject().get(0).getLink()));
                    break;
                case R.id.rl_cany:
                    EventBus.getDefault().post(new BottomSelect(1,bannerBeanicon.getObject().get(1).getLink()));
                    break;
                case R.id.rl_jd:
                    EventBus.getDefault().post(new BottomSelect(1,bannerBeanicon.getObject().get(2).getLink()));
                    break;
                case R.id.rl_cy:
                    EventBus.getDefault().post(new BottomSelect(1,bannerBeanicon.getObject().get(3).getLink()));
                    break;
                case R.id.rl_qb:
                    EventBus.getDefault().post(new BottomSelect(1,bannerBeanicon.getObject().get(4).getLink()));
                    break;
                case R.id.rl_hb:
                    EventBus.getDefault().post(new BottomSelect(1,bannerBeanicon.getObject().get(5).getLink()));
                    break;
                case R.id.rl_all:
                    EventBus.getDefault().post(new BottomSelect(1,bannerBeanicon.getObject().get(0).getLink()));
                    break;
            }
        }
    }

    public class HomeThreeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rv_show)
        RecyclerView rvShow;
        /**
         * Replaced on every bind; the holder keeps only the latest instance.
         */
        private HomeThreeAdapter adapter;

        public HomeThreeHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }

        public void bindData() {
            if (bannerBean != null) {
                adapter = new HomeThreeAdapter(mContext, bannerBean);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                // The holder is reused across rebinds, so the count check adds the spacing
                // decoration only once; without it, each notifyDataSetChanged would stack another
                // 20 of spacing on both sides.
                if (rvShow.getItemDecorationCount()==0){rvShow.addItemDecoration(new RecyclerViewSpacesItemDecoration(integerHashMapG));}
                rvShow.setLayoutManager(linearLayoutManager);
                rvShow.setAdapter(adapter);
            }
        }
    }

    public class HomeFourHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rv_show)
        RecyclerView rvShow;

        public HomeFourHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }

        public void bindData(int position) {
            if (brandSearchBean != null) {
                HomeHolAdapter adapter = new HomeHolAdapter(mContext, brandSearchBean);
                // The default LinearLayoutManager orientation is vertical, which matches the
                // bottom-only spacing in stringIntegerHashMap.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                rvShow.setLayoutManager(linearLayoutManager);
                // Same once-only guard as row 2; here each item gets 20 of spacing below it.
                if (rvShow.getItemDecorationCount()==0){rvShow.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap));}
                rvShow.setAdapter(adapter);  
            }
        }


    }

}
