/*
 * Shows a bottom-anchored, full-width, non-cancelable picker of 45 mipmap stickers in a
 * seven-column grid and reports the tapped sticker's resource id to an AddListener. The
 * constructor inflates the layout, builds the grid and its adapter, fills the shared datas list,
 * sizes the window and wires the clicks. The text view only closes the dialog. Tapping a sticker
 * does nothing unless a listener was supplied.
 */
package com.valberex.youpet.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valberex.youpet.R;
import com.valberex.youpet.adapter.StickersAdapter;
import com.brabevex.util.ToastUtil;
import com.rey.material.widget.TextView;

import java.util.ArrayList;
import java.util.Objects;

public class AddBitmapDialog extends Dialog {

    private StickersAdapter mAdapter;
    private Context mContext;
    private AddListener addListener;
    /**
     * Resource ids of the stickers; the adapter is given this same list instance, so refills
     * happen in place.
     */
    private ArrayList<Integer> datas = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private TextView mTv;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public AddBitmapDialog(Activity context, AddListener addListener) {
        super(context, R.style.Dialog);
        mContext = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_add_bitmap, null, false));
        // initView must run before initData, because initData notifies mAdapter, which is created
        // in setRecycler.
        initView();
        initData();
        setCancelable(false);
        Window window = getWindow();
        //设置出现位置
        Objects.requireNonNull(window).setGravity(Gravity.BOTTOM);
        Display display = context.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A factor of 1.0 keeps the full display width; the change takes effect only when
        // setAttributes is called below.
        layoutParams.width = (int) (display.getWidth() * 1.0);

        this.addListener = addListener;

        window.setAttributes(layoutParams);
        addListeners();
    }

    private void initView() {
        mRecyclerView = findViewById(com.xing.usercenter.R.id.recycler_view);
        mTv = findViewById(R.id.tv);
        setRecycler();
    }

    private void setRecycler() {
        // Seven columns: 45 stickers fill six full rows plus a seventh row of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 7);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());//添加和删除时的动画效果
        mAdapter = new StickersAdapter(R.layout.item_stickers, datas);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private int getDrawable(String imgName) {
        Resources resources = mContext.getResources();
        // Looks up a mipmap by name in the app's own package; getIdentifier returns 0 when no such
        // resource exists.
        return resources.getIdentifier(imgName, "mipmap", mContext.getApplicationInfo().packageName);
    }


    public void initData() {
        if (datas.size() != 0)
            datas.clear();

        // Builds the names s0 through s44, e.g. i = 3 gives "s3"; the clear above keeps repeated
        // calls from stacking duplicates.
        for (int i = 0; i < 45; i++) {
            datas.add(getDrawable("s" + i));
        }

        mAdapter.notifyDataSetChanged();
    }

    private void addListeners() {
        mAdapter.setOnItemClickListener(new StickersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (addListener != null) {
                    ToastUtil.showToast("add");
                    // position indexes datas directly, so it relies on the adapter listing the
                    // same items in the same order.
                    addListener.onAdd(datas.get(position));
                }
            }
        });

        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    public interface AddListener {
        public void onAdd(int resource);
    }
}
