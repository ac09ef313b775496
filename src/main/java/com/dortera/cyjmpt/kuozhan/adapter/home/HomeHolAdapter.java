/*
 * Shows one fixed BrandSearchBean as rows of item_home_brand, each holding a brand's name and
 * money. The row count comes from the bean's list, and a null list gives no rows.
 */
package com.dortera.cyjmpt.kuozhan.adapter.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortera.cyjmpt.R;
import com.dortera.cyjmpt.base.adapter.BaseRecyclerAdapter;
import com.dortera.cyjmpt.kuozhan.model.bean.BrandSearchBean;

/**
 * The home screen's popular brands: name and investment of each brand found.
 */
public class HomeHolAdapter extends BaseRecyclerAdapter {
    /**
     * Fixed at construction, so showing another search result takes a new adapter.
     */
    private final BrandSearchBean brandSearchBean;

    public HomeHolAdapter(Context context, BrandSearchBean brandSearchBean) {
        super(context);
        this.brandSearchBean = brandSearchBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass exists because RecyclerView.ViewHolder is abstract. It caches
        // nothing, so each bind looks its TextViews up again.
        return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_home_brand, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions come below getItemCount, so the list is non-null and the index is in range
        // here.
        BrandSearchBean.Item brand = brandSearchBean.getObject().get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(brand.getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_money)).setText(brand.getMoney());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a response without object shows nothing rather than
        // failing.
        return brandSearchBean.getObject() == null ? 0 : brandSearchBean.getObject().size();
    }
}
