/*
 * Stand-in for citypickerview (com.lljjcoder.style.citypickerview.CityPickerView): picks a
 * province, then one of its cities, then one of its districts from a small built-in region table,
 * as three single-choice AlertDialogs. Confirming the district reports all three; "取消" or back at
 * any step reports onCancel.
 */
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

/**
 * Unlike the library, whose init preloads the full region data for a wheel popup, init here only
 * stores the context, and the choices come from the small fixed table above.
 */
public class CityPickerView {

    /** Each row: province, then per city {city, districts...}. */
    private static final String[][][] REGIONS = {
            {{"广东省"}, {"广州市", "天河区", "越秀区", "海珠区"}, {"深圳市", "南山区", "福田区"}},
            {{"浙江省"}, {"杭州市", "西湖区", "上城区"}, {"宁波市", "海曙区", "江北区"}},
            {{"四川省"}, {"成都市", "武侯区", "锦江区", "青羊区"}, {"绵阳市", "涪城区", "游仙区"}},
    };

    private Context mContext;
    private CityConfig mConfig = new CityConfig.Builder().build();
    private OnCityItemClickListener mListener;

    public void init(Context context) {
        mContext = context;
    }

    public void setConfig(CityConfig config) {
        mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void showCityPicker() {
        String[] provinces = new String[REGIONS.length];
        for (int i = 0; i < REGIONS.length; i++) provinces[i] = REGIONS[i][0][0];
        choose(provinces, p -> {
            String[][] region = REGIONS[p];
            String[] cities = new String[region.length - 1];
            for (int i = 1; i < region.length; i++) cities[i - 1] = region[i][0];
            choose(cities, c -> {
                String[] row = region[c + 1];
                String[] districts = new String[row.length - 1];
                System.arraycopy(row, 1, districts, 0, districts.length);
                choose(districts, d -> {
                    // The beans hold only the picked names, while the library's beans also carry
                    // region ids.
                    if (mListener != null) mListener.onSelected(new ProvinceBean(provinces[p]),
                            new CityBean(cities[c]), new DistrictBean(districts[d]));
                });
            });
        });
    }

    private interface Next {
        void onChosen(int index);
    }

    private void choose(String[] items, Next next) {
        final int[] checked = {0};
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(mConfig.title)
                .setSingleChoiceItems(items, 0, (d, which) -> checked[0] = which)
                .setPositiveButton(mConfig.confirmText, (d, which) -> next.onChosen(checked[0]))
                .setNegativeButton("取消", (d, which) -> cancel())
                .setOnCancelListener(d -> cancel())
                .show();
        if (mConfig.confirmTextColor != 0) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mConfig.confirmTextColor);
        if (mConfig.cancelTextColor != 0) dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mConfig.cancelTextColor);
    }

    private void cancel() {
        if (mListener != null) mListener.onCancel();
    }
}
