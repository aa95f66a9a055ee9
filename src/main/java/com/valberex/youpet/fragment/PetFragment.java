/*
 * Shows the user's pets as a one-column list that is filled page by page from the presenter.
 * Pull-to-refresh and every onResume ask for page 1. Load-more asks for the next page.
 * onShowFreshPet replaces the list, onShowMorePet appends to it and onPetDelete removes one row.
 * The datas list is the adapter's backing list, so it is changed in place and the adapter is
 * notified afterward. A delete goes through one reused confirmation dialog that reads the pending
 * id and position from fields. The add button checks the token and plays an animation, and the add
 * screen opens only when that animation ends.
 */
package com.valberex.youpet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valberex.youpet.R;
import com.valberex.youpet.activity.add.PetAddActivity;
import com.valberex.youpet.activity.pet.PetDetailActivity;
import com.valberex.youpet.activity.pet.PetEditActivity;
import com.valberex.youpet.adapter.PetListAdapter;
import com.valberex.youpet.contract.PetContract;
import com.valberex.youpet.model.Pet;
import com.valberex.youpet.presenter.PetPresenter;
import com.valberex.youpet.view.LogoutDialog;
import com.brabevex.base.BaseListData;
import com.brabevex.base.BaseMVPFragment;
import com.brabevex.util.ToastUtil;
import com.brabevex.util.utils.PreferenceUtil;
import com.rey.material.widget.ImageView;
import com.rey.material.widget.TextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veldatia.activity.LoginActivity;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class PetFragment extends BaseMVPFragment<PetPresenter> implements PetContract.View {
    /**
     * Bundle keys written by newInstance and read back into mParam1 and mParam2 in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Created in setRecycler, which runs in initView. addListeners sets its click listener, so
     * initView must come first.
     */
    private PetListAdapter mAdapter;

    private String mParam1;
    private String mParam2;

    private RelativeLayout mRlUnLogin;
    private TextView mTvGoLogin;
    private RelativeLayout mRlNoData;
    private ImageView mImgPetAdd;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * This same list instance is given to the adapter constructor and never reassigned, so every
     * change goes through clear, addAll or remove.
     */
    private ArrayList<Pet> datas = new ArrayList<>();

    /**
     * Page size for refresh and load-more. onResume passes a literal 20 instead of this field.
     */
    private int size = 20;

    private Animation animation;

    /**
     * Set to 1 by each fresh result and increased when a load-more page arrives; load-more asks
     * for the page after it, so the first load-more asks for page 2.
     */
    private int page;

    private RecyclerView.LayoutManager manager;

    public PetFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PetFragment.
     */
    public static PetFragment newInstance(String param1, String param2) {
        PetFragment fragment = new PetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected PetPresenter createPresenter() {
        return new PetPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pet;
    }

    @Override
    protected void addListeners() {

        // A refresh always asks for page 1. The page counter is reset only when the result reaches
        // onShowFreshPet.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.getPets(1,size);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The next page is asked for; the counter goes up when it arrives, empty or not, so a
            // failed request asks for the same page again.
            presenter.loadMorePets(page + 1,size);
        });
        mTvGoLogin.setOnClickListener(view -> {
            startActivity(new Intent(mContext, LoginActivity.class));
            activityAnimationOpenUpDown();
        });
        mAdapter.setOnItemClickListener(new PetListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes datas directly, and the Pet is passed as a Serializable
                // extra under "PET".
                startActivity(new Intent(mContext, PetDetailActivity.class).putExtra("PET", datas.get(position)));
                activityAnimationOpen();
            }

            @Override
            public void onEdit(String id) {
                startActivity(new Intent(mContext, PetEditActivity.class).putExtra("ID", id));
                activityAnimationOpenUpDown();
            }

            @Override
            public void onDelete(String id, int position) {
                // Kept in fields because the dialog is built only once and its ok() reads them.
                // Later deletes reuse that dialog with the new values.
                tempPosition = position;
                tempId = id;
                if(deleteDialog == null){
                    deleteDialog = new LogoutDialog(mContext,"") {
                        @Override
                        public void ok() {
                            // Shows the loading view, asks the presenter to delete and closes the
                            // dialog. The row leaves the list only when onPetDelete comes back.
                            showLoadingView("正在删除......");
                            presenter.petDelete(tempId,tempPosition);
                            dismiss();
                        }
                    };
                }
                // The title is rebuilt for every delete from the nickname of the pet at
                // tempPosition.
                deleteDialog.setTitle("确认删除"+datas.get(tempPosition).getNickName()+"?");
                deleteDialog.show();
            }
        });
        //添加一个狗信息
        mImgPetAdd.setOnClickListener(view -> {
            // Without a token the user sees a toast and the animation does not play, so the add
            // screen never opens.
            if(PreferenceUtil.getToken().length() == 0){
                ToastUtil.showToast("请先登录");
                return;
            }
            mImgPetAdd.startAnimation(animation);
        });

        // The add screen opens from onAnimationEnd, which means only after the button animation
        // finishes.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //去添加宠物
                startActivity(new Intent(mContext, PetAddActivity.class));
                activityAnimationOpenUpDown();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    //用于外部刷新数据
    public void onRefreshData() {
        // Asks for page 1, scrolls to the top and starts the layout's refresh state.
        presenter.getPets(1,size);
        mRecyclerView.scrollToPosition(0);//回到首条位置
        refreshLayout.autoRefresh();//自动刷新
    }

    @Override
    protected void initView(View view) {

        mRlUnLogin = view.findViewById(R.id.rl_un_login);
        mTvGoLogin = view.findViewById(R.id.tv_go_login);
        mRlNoData = view.findViewById(R.id.rl_no_data);
        mImgPetAdd = view.findViewById(R.id.img_pet_add);

        // Loaded here because addListeners attaches the listener to this animation and the add
        // button plays it.
        animation= AnimationUtils.loadAnimation(mContext, R.anim.add_button);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        // The recycler id comes from com.xing.usercenter.R, not from the app's own R.
        mRecyclerView = view.findViewById(com.xing.usercenter.R.id.recycler_view);
        setRecycler();

    }

    private void setRecycler() {
        // 布局管理器
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new PetListAdapter(R.layout.item_pet, datas);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The loading view opened here closes in hideLoading, showError or onPetDelete.
        showLoadingView("加载中......");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, and the result resets page to 1.
        presenter.getPets(1,20);
    }

    /**
     * Created the first time a delete is requested and reused after that.
     */
    private LogoutDialog deleteDialog;
    private String tempId;
    private int tempPosition;

    @Override
    public void onShowFreshPet(BaseListData<Pet> datas) {
        // Resetting page here makes the next load-more ask for page 2.
        page = 1;
        // The list is cleared and refilled in place so the adapter keeps the same list.
        if(this.datas.size() != 0){
            this.datas.clear();
        }
        this.datas.addAll(datas.getDatas());
        Log.i("TAG", "onShowFreshPet: "+this.datas.size());
        // A result hides the not-logged-in panel. A non-empty result hides the no-data panel, an
        // empty result shows it.
        mRlUnLogin.setVisibility(View.GONE);
        if(this.datas.size() !=0){
            mRlNoData.setVisibility(View.GONE);
        }else {
            mRlNoData.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        // Stops the refresh indicator whether or not the page had data.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onShowMorePet(BaseListData<Pet> datas) {
        page++;
        // An empty page ends the load-more indicator and leaves the list as it is.
        if(datas.getDatas().size() == 0){
            refreshLayout.finishLoadMore();
            return;
        }
        this.datas.addAll(datas.getDatas());
        Log.i("TAG", "onShowMorePet: "+this.datas.size());
        mAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onPetDelete(int tempPosition) {
        hideLoadingView();
        // The position is the one sent with petDelete and returned by the presenter. It is removed
        // from datas before notifyItemRemoved so the adapter sees the shorter list.
        this.datas.remove(tempPosition);
        mAdapter.notifyItemRemoved(tempPosition);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        hideLoadingView();
    }

    @Override
    public void showError() {
        // Closes the loading view and ends any refresh or load-more that is still running, so no
        // indicator keeps spinning after a failure.
        hideLoadingView();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onUnLogin() {
        // Shows the not-logged-in panel. The next fresh result hides it again.
        mRlUnLogin.setVisibility(View.VISIBLE);
    }
}
