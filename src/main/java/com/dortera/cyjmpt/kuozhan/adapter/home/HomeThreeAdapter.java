/*
 * Shows one fixed BannerBean as item_home_three cards, each holding one entry's showname. The card
 * count follows the entry list, and a null list gives no cards.
 */
package com.dortera.cyjmpt.kuozhan.adapter.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortera.cyjmpt.R;
import com.dortera.cyjmpt.base.adapter.BaseRecyclerAdapter;
import com.dortera.cyjmpt.kuozhan.model.bean.BannerBean;

/**
 * The home screen's horizontal strip: one card per entry of the banner bean.
 */
public class HomeThreeAdapter extends BaseRecyclerAdapter {
    /**
     * Set once in the constructor; showing other entries takes a new adapter.
     */
    private final BannerBean bannerBean;

    public HomeThreeAdapter(Context context, BannerBean bannerBean) {
        super(context);
        this.bannerBean = bannerBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Anonymous subclass of the abstract ViewHolder; the name view is looked up again on each
        // bind.
        return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_home_three, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView name = holder.itemView.findViewById(R.id.tv_name);
        // Position is below getItemCount, so the list is non-null and the index is valid.
        name.setText(bannerBean.getObject().get(position).getShowname());
    }

    @Override
    public int getItemCount() {
        // A null entry list counts as zero cards.
        return bannerBean.getObject() == null ? 0 : bannerBean.getObject().size();
    }
}
