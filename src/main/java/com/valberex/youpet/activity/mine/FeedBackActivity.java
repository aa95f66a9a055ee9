/*
 * Lets the user submit a feedback question with an optional name and contact, and links to a
 * screen of past feedback. Each time the screen resumes with an empty stored token, it asks the
 * presenter to handle the logged-out state. onUnLogin shows a layout whose button opens
 * LoginActivity and closes this screen. Submission goes through the presenter, and
 * onQuestionAddSuccess thanks the user and closes the screen. The three input fields share one
 * touch rule that lets long text scroll inside the field.
 */
package com.valberex.youpet.activity.mine;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valberex.youpet.R;
import com.valberex.youpet.contract.FeedBackContract;
import com.valberex.youpet.presenter.FeedBackPresenter;
import com.brabevex.base.BaseMVPActivity;
import com.brabevex.util.ToastUtil;
import com.brabevex.util.utils.PreferenceUtil;
import com.rey.material.widget.LinearLayout;
import com.rey.material.widget.TextView;
import com.veldatia.activity.LoginActivity;

@Route(path = "/mine/FeedBackActivity")
public class FeedBackActivity extends BaseMVPActivity<FeedBackPresenter> implements FeedBackContract.View {
    private LinearLayout mLlRecord;
    private TextView mTvFeedBack;
    private EditText mEtQuestion;
    private EditText mEtName;
    private EditText mEtContact;
    private LinearLayout mLlBack;
    private RelativeLayout mRlUnLogin;
    private TextView mTvGoLogin;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feed_back;
    }


    @Override
    protected FeedBackPresenter createPresenter() {
        return new FeedBackPresenter();
    }


    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected void initView() {
        mRlUnLogin = findViewById(R.id.rl_un_login);
        mTvGoLogin = findViewById(R.id.tv_go_login);
        mLlBack = findViewById(R.id.ll_back);
        mLlRecord = findViewById(R.id.ll_record);
        mEtQuestion = findViewById(R.id.et_question);
        mEtName = findViewById(R.id.et_name);
        mEtContact = findViewById(R.id.et_contact);
        mTvFeedBack = findViewById(R.id.tv_feed_back);
    }

    @Override
    protected void addListeners() {
        mLlBack.setOnClickListener(view -> {
            finish();
            activityAnimationClose();
        });
        // Opens the feedback history without the open animation the login button uses.
        mLlRecord.setOnClickListener(view -> {
            startActivity(new Intent(mContext, FeedBackRecordActivity.class));
        });
        // Only the question is required; name and contact are sent even when they are empty
        // strings.
        mTvFeedBack.setOnClickListener(view -> {
            String question = mEtQuestion.getText().toString().trim();
            if (question.length() == 0) {
                ToastUtil.showToast("请填写反馈内容");
                return;
            }
            String name = mEtName.getText().toString().trim();
            String contact = mEtContact.getText().toString().trim();
            presenter.questionAdd(question, name, contact);
        });
        mTvGoLogin.setOnClickListener(view -> {
            startActivity(new Intent(mContext, LoginActivity.class));
            activityAnimationOpenUpDown();
            // This screen is finished right after the login screen starts, unlike the gift list,
            // which stays open behind its login screen.
            finish();
        });
        // When the field holds more lines than it may show, the parent is told not to intercept
        // the touch, so a drag scrolls the text inside the field instead of the page. The request
        // is cleared on release. Returning false still lets the EditText handle the event itself.
        mEtQuestion.setOnTouchListener((v, event) -> {
            if (v.getId() == R.id.et_question) {
                if (canVerticalScroll(mEtQuestion)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            return false;
        });
        // Same scrolling rule as the question field, applied to the name field.
        mEtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_name) {
                    if (canVerticalScroll(mEtName)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        // Same scrolling rule again, applied to the contact field.
        mEtContact.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_contact) {
                    if (canVerticalScroll(mEtContact)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the logged-out layout appears whenever the stored token is
        // empty at that moment.
        if (PreferenceUtil.getToken().length() == 0)
            presenter.onUnLogin();
    }

    /**
     * True when the text wraps to more lines than the field may show, for example 5 lines against
     * a maximum of 3.
     */
    private boolean canVerticalScroll(EditText editText) {
        return editText.getLineCount() > editText.getMaxLines();
    }
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onQuestionAddSuccess() {
        ToastUtil.showToast("我们已收到您的反馈，会尽快处理");
        finish();
        activityAnimationClose();
    }

    @Override
    public void onUnLogin() {
        mRlUnLogin.setVisibility(View.VISIBLE);
    }
}
