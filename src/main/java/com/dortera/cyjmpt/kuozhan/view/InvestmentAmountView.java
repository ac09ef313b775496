/*
 * Shows a white vertical list of investment amounts: a fixed bold "全部金额" row first, then one row
 * per value in a RetrievalConditionBean. The outer view inflates its layout, binds rvAll and
 * installs an adapter that starts with no data. updataInvestmentAmount later hands a bean to the
 * adapter and refreshes it. Tapping a row marks it as highlighted and posts a OneAmountBean or
 * TwoAmountBean on the default EventBus, depending on the page number. The list is redrawn 150 ms
 * later so the theme colour moves to that row.
 */
package com.dortera.cyjmpt.kuozhan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortera.cyjmpt.R;
import com.dortera.cyjmpt.base.adapter.BaseRecyclerAdapter;
import com.dortera.cyjmpt.kuozhan.model.bean.InvestmentAmountBean;
import com.dortera.cyjmpt.kuozhan.model.bean.RetrievalConditionBean;

import org.greenrobot.eventbus.EventBus;

public class InvestmentAmountView extends LinearLayout {

    @BindView(R.id.rv_all)
    RecyclerView rvAll;
    private Context mContext;
    private RetrievalConditionBean conditionBean;
    private InvestmentAmountAdapter amountAdapter;
    /**
     * Chooses the event type posted on a tap: 1 gives OneAmountBean, any other value gives
     * TwoAmountBean. The constructors taking an AttributeSet leave it at 0, so views built through
     * them post TwoAmountBean.
     */
    private int mPage;

    public InvestmentAmountView(Context context, int page) {
        // init runs inside this chained call, before mContext and mPage are assigned, so init must
        // use its context parameter rather than these fields.
        this(context, null);
        mContext = context;
        mPage = page;
    }

    public InvestmentAmountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvestmentAmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        View inflate = inflate(context, R.layout.view_investment_amount, this);
        ButterKnife.bind(this, inflate);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // The divider drawable is a one-pixel shape filled with the divider color resource.
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(ContextCompat.getColor(context, R.color.divider));
        // For a vertical DividerItemDecoration only the drawable's intrinsic height sets the
        // divider thickness; the width given here is not used.
        divider.setSize(0, 1);
        dividerItemDecoration.setDrawable(divider);
        // conditionBean is still null at this point, so the adapter shows only the header row
        // until updataInvestmentAmount supplies data.
        amountAdapter = new InvestmentAmountAdapter(context, conditionBean);
        rvAll.addItemDecoration(dividerItemDecoration);
        rvAll.setLayoutManager(new LinearLayoutManager(context));
        rvAll.setAdapter(amountAdapter);
    }

    public void updataInvestmentAmount(RetrievalConditionBean conditionBean) {
        this.conditionBean = conditionBean;
        amountAdapter.updataInvestment(conditionBean);
    }

    public class InvestmentAmountAdapter extends BaseRecyclerAdapter {

        private Context mContext;
        private RetrievalConditionBean mConditionBean;
        /**
         * Adapter position of the highlighted row; 0, the header, is highlighted at first. All
         * holders share it, so changing it alters how every row renders on the next bind.
         */
        private int current = 0;

        public InvestmentAmountAdapter(Context context, RetrievalConditionBean conditionBean) {
            super(context);
            mContext = context;
            mConditionBean = conditionBean;
        }

        public void updataInvestment(RetrievalConditionBean conditionBean) {
            mConditionBean = conditionBean;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InvestmentAmountHolder(getLayoutInflater().inflate(R.layout.holder_investment_amount, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof InvestmentAmountHolder) {
                ((InvestmentAmountHolder) holder).bindData(position);
            }
        }

        @Override
        public int getItemCount() {
            // The extra one is the header row at position 0, which is always present; data item i
            // sits at position i + 1. For example, a list of 3 values gives 4 rows, and a null
            // bean or an empty list gives only the header.
            if (mConditionBean == null) return 1;
            if (mConditionBean.getObject() == null || mConditionBean.getObject().size() == 0)
                return 1;
            return mConditionBean.getObject().size() + 1;
        }

        class InvestmentAmountHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_amount)
            TextView tvAmount;
            @BindView(R.id.ll_head)
            LinearLayout llHead;

            public InvestmentAmountHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            private Handler handler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        // notifyDataSetChanged here is the enclosing adapter's, so every row
                        // rebinds and applies the highlight for the new current.
                        notifyDataSetChanged();
                    }
                }
            };

            public void bindData(int position) {
                if (position == 0) {
                    tvAmount.setText("全部金额");
                    tvAmount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tvAmount.setText(mConditionBean.getObject().get(position - 1).getValue());
                    tvAmount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                // Every row is reset to the normal text colour first, because a recycled holder
                // may still carry the highlight colour from an earlier position.
                tvAmount.setTextColor(mContext.getResources().getColor(R.color.tv_written_words));
                setDefaultDisplay(position);
            }

            public void setDefaultDisplay(int curPosition) {
                if (curPosition == current) {
                    tvAmount.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                }
            }

            @OnClick(R.id.ll_head)
            public void onViewClicked(View view) {
                // Position 0 posts an empty name. Other positions use the name of data item
                // position - 1; for example, a tap on row 2 sends item 1's name, with the row's
                // displayed value as the text.
                int position = getAdapterPosition();
                current = position;
                if (position == 0) {
                    if (mPage == 1) {
                        EventBus.getDefault().post(new InvestmentAmountBean.
                                OneAmountBean(position, tvAmount.getText().toString(), ""));
                    } else {
                        EventBus.getDefault().post(new InvestmentAmountBean.
                                TwoAmountBean(position, tvAmount.getText().toString(), ""));
                    }
                } else {
                    if (mPage == 1) {
                        EventBus.getDefault().post(new InvestmentAmountBean.OneAmountBean(position, tvAmount.getText().toString(), mConditionBean.getObject().get(position - 1).getName()));
                    } else {
                        EventBus.getDefault().post(new InvestmentAmountBean.TwoAmountBean(position, tvAmount.getText().toString(), mConditionBean.getObject().get(position - 1).getName()));
                    }
                }
                // The redraw is delayed 150 ms instead of running at once. It runs on the looper
                // of the thread that created this holder's Handler.
                handler.sendEmptyMessageDelayed(0, 150);
            }

        }
    }
}
