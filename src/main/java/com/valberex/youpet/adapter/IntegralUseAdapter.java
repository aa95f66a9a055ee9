/*
 * Binds each Integral points record to a row with its source, time and signed score, colouring the
 * score with text_pink_F65 for income lists and text_black_999 otherwise.
 */
package com.valberex.youpet.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valberex.youpet.R;
import com.valberex.youpet.model.Integral;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IntegralUseAdapter extends BaseQuickAdapter<Integral,BaseViewHolder> {


    /**
     * Fixed per adapter, so one adapter shows either income or spending and every row gets the
     * same colour.
     */
    private boolean isIncome;
    public IntegralUseAdapter(int layoutResId, @Nullable List<Integral> data,boolean isIncome) {
        super(layoutResId, data);
        this.isIncome = isIncome;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integral item) {
        // Positive scores get a leading plus, e.g. 5 shows +5; negatives already carry their minus
        // (-3 shows -3) and 0 shows 0.
        helper.setText(R.id.tv_source_desc,item.getSourceDesc())
                .setText(R.id.tv_time,item.getCreateTime())
                .setText(R.id.tv_score,(item.getScore()>0? "+":"")+item.getScore());

        // The tv view beside the score is coloured the same way as the score.
        if (isIncome){
            ((TextView)helper.getView(R.id.tv_score)).setTextColor(mContext.getResources().getColor(R.color.text_pink_F65));
            ((TextView)helper.getView(R.id.tv)).setTextColor(mContext.getResources().getColor(R.color.text_pink_F65));
        }else {
            ((TextView)helper.getView(R.id.tv_score)).setTextColor(mContext.getResources().getColor(R.color.text_black_999));
            ((TextView)helper.getView(R.id.tv)).setTextColor(mContext.getResources().getColor(R.color.text_black_999));
        }

    }
}
