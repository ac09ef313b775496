/*
 * Inflates view_industries into this layout and binds its views with ButterKnife, then gives rvAll
 * a vertical list layout. The host supplies the adapter.
 */
package com.dortera.cyjmpt.kuozhan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dortera.cyjmpt.R;

/**
 * Industry picker, the sibling of InvestmentAmountView: a list (rv_all) that its host fills.
 */
public class IndustriesView extends LinearLayout {

    public RecyclerView rvAll;

    public IndustriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate with this as root attaches the layout and returns this, which ButterKnife binds;
        // rvAll has to be bound before the next line uses it.
        ButterKnife.bind(this, inflate(context, R.layout.view_industries, this));
        rvAll.setLayoutManager(new LinearLayoutManager(context));
    }
}
