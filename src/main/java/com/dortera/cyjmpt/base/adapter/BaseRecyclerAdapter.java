package com.dortera.cyjmpt.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter base that keeps the Context its rows are inflated with.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }
}
