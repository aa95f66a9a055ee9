/*
 * Edits the medical history text for PetAddActivity and PetEditActivity. It shows the passed
 * "content", and on confirm returns the trimmed non-empty text under "content" with RESULT_OK.
 */
package com.valberex.youpet.activity.pet;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brabevex.R;
import com.brabevex.base.BaseActivity;
import com.brabevex.util.ToastUtil;
import com.rey.material.widget.LinearLayout;
import com.rey.material.widget.TextView;

@Route(path = "/mine/CasesActivity")
public class CasesActivity extends BaseActivity {

    private LinearLayout mLlBack;
    private EditText mEt;
    private TextView mTvConfirm;

    @Override
    protected void initData() {
        super.initData();
        mEt.setText(getIntent().getStringExtra("content"));
    }

    @Override
    protected void initView() {
        mLlBack = findViewById(R.id.ll_back);
        mEt = findViewById(com.valberex.youpet.R.id.et);
        mTvConfirm = findViewById(com.valberex.youpet.R.id.tv_confirm);
    }

    @Override
    protected int getLayoutResId() {
        return com.valberex.youpet.R.layout.activity_cases;
    }

    @Override
    protected void addListeners() {

        mLlBack.setOnClickListener(v -> {
            finish();
            activityAnimationClose();
        });

        mTvConfirm.setOnClickListener(v -> {
            String content = mEt.getText().toString().trim();
            // Empty text is rejected; backing out sends no result.
            if (content.length() == 0) {
                ToastUtil.showToast("请填写内容");
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("content", content));
            finish();
            activityAnimationClose();
        });
    }
}
