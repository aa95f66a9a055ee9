/*
 * Edits the vaccine text for PetEditActivity. It shows the passed "content", and on confirm
 * returns the trimmed non-empty text under "content" with RESULT_OK. It also keeps scrolling
 * inside the multi-line field instead of the parent.
 */
package com.valberex.youpet.activity.pet;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brabevex.R;
import com.brabevex.base.BaseActivity;
import com.brabevex.util.ToastUtil;
import com.rey.material.widget.LinearLayout;
import com.rey.material.widget.TextView;

@Route(path = "/mine/VaccinesActivity")
public class VaccinesActivity extends BaseActivity {

    private LinearLayout mLlBack;
    private EditText mEt;
    private TextView mTvConfirm;

    @Override
    protected void initData() {
        super.initData();
        // initView runs before this, so mEt is already bound when the text is set.
        String content = getIntent().getStringExtra("content");
        mEt.setText(content);
    }

    @Override
    protected void initView() {
        mLlBack = findViewById(R.id.ll_back);
        mEt = findViewById(com.valberex.youpet.R.id.et);
        mTvConfirm = findViewById(com.valberex.youpet.R.id.tv_confirm);
    }

    @Override
    protected int getLayoutResId() {
        return com.valberex.youpet.R.layout.activity_vaccines;
    }

    @Override
    protected void addListeners() {

        mLlBack.setOnClickListener(v -> {
            finish();
            activityAnimationClose();
        });

        mTvConfirm.setOnClickListener(v -> {
            String content = mEt.getText().toString().trim();
            // Empty text is rejected, so the caller never gets an empty result. Backing out sends
            // no result.
            if (content.length() == 0) {
                ToastUtil.showToast("请填写内容");
                return;
            }
            setResult(RESULT_OK,new Intent().putExtra("content",content));
            finish();
            activityAnimationClose();
        });

        mEt.setOnTouchListener((v, event) -> {
            // 这句话的作用 告诉父view，我的事件我自己处理
            if (v.getId() == com.valberex.youpet.R.id.et && canVerticalScroll(mEt)) {
                // Applies only when the text overflows its max lines. The parent is stopped from
                // taking the touch so the field can scroll itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // 手指抬起时恢复父view的拦截
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            // Returning false lets the EditText keep its normal touch handling, such as the cursor
            // and scrolling.
            return false;
        });
    }

    /**
     * EditText竖直方向是否可以滚动
     * @param editText 需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        // For example, 12 lines with maxLines 8 means the field can scroll.
        return editText.getLineCount() > editText.getMaxLines();
    }

}
