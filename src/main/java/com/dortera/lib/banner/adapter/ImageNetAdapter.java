package com.dortera.lib.banner.adapter;

import android.content.Context;

import com.dortera.cyjmpt.R;
import com.dortera.lib.banner.bean.DataBean;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Banner slides. No image loader is at hand, so each slide shows the placeholder banner art.
 */
public class ImageNetAdapter extends BannerImageAdapter<DataBean> {

    public ImageNetAdapter(List<DataBean> list, Context context) {
        super(list);
    }

    @Override
    public void onBindView(BannerImageHolder holder, DataBean data, int position, int size) {
        holder.imageView.setImageResource(R.drawable.banner_placeholder);
    }
}
