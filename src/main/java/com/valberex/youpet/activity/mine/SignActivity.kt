/*
 * Shows the user's sign-ins for the current month and lets them claim the daily sign-in and the
 * 7-day and 20-day rewards. initView must run before addListeners and initData, because both
 * dereference the view fields with !!. onResume asks the presenter for this month's sign record,
 * and the presenter answers through the SignContract.View callbacks below.
 * onGetUserSignSearchSuccess rebuilds the calendars list and marks each signed day on the
 * calendar, while onUserSignSuccess marks today at once and then queries again. The labels' text
 * doubles as claim state: a tap only reaches the presenter while the label reads "领取".
 */
package com.valberex.youpet.activity.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.valberex.youpet.R
import com.valberex.youpet.contract.SignContract
import com.valberex.youpet.model.SignSearch
import com.valberex.youpet.presenter.SignPresenter
import com.valberex.youpet.utils.TimeUtil
import com.brabevex.base.BaseMVPActivity
import com.brabevex.util.utils.PreferenceUtil
import com.brabevex.util.utils.StatusBarUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.rey.material.widget.LinearLayout
import com.rey.material.widget.TextView
import com.veldatia.activity.LoginActivity
import com.veldatia.bean.UserInfo

@Route(path = "/mine/SignActivity")
class SignActivity : BaseMVPActivity<SignPresenter>(), SignContract.View {
    /**
     * mTvScore is the platform TextView, while the other labels use the rey material TextView;
     * findViewById takes its type from the field.
     */
    private var mTvScore: android.widget.TextView? = null
    private var mTvSignCount: TextView? = null
    private var mTvTodaySign: TextView? = null
    private var mTvTodaySignRevice: TextView? = null
    private var mTvSevenSignRevice: TextView? = null
    private var mTvTwentySignRevice: TextView? = null
    private var mTvDaySignScore: TextView? = null
    private var mTvSevenSignScore: TextView? = null
    private var mTvTwentySignScore: TextView? = null
    private var mRlUnLogin: RelativeLayout? = null

    private var mTvGoLogin: TextView? = null

    private var mLlBack: LinearLayout? = null
    private var mLlMineIntegral: android.widget.LinearLayout? = null

    private var mCalendarView: CalendarView? = null
    /**
     * Days shown as signed. It is cleared and refilled from signTime on each search result, and
     * today is appended when a sign-in succeeds.
     */
    var calendars : MutableList<Calendar>  = ArrayList()

    override fun createPresenter(): SignPresenter {
        return SignPresenter()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()
        // A stored value of 0 counts as unset, so the label keeps its layout text instead of
        // showing 0.
        if (PreferenceUtil.getDaySignScore() != 0){
            mTvDaySignScore!!.text = ""+PreferenceUtil.getDaySignScore()
        }
        if (PreferenceUtil.getSevenSignScore() != 0){
            mTvSevenSignScore!!.text = ""+PreferenceUtil.getSevenSignScore()
        }
        if (PreferenceUtil.getTwentySignScore() != 0){
            mTvTwentySignScore!!.text = ""+PreferenceUtil.getTwentySignScore()
        }
    }
    override fun initView() {
        StatusBarUtils.setTransparent(this)
        mTvDaySignScore = findViewById(R.id.tv_day_sign_score)
        mTvSevenSignScore = findViewById(R.id.tv_seven_sign_score)
        mTvTwentySignScore = findViewById(R.id.tv_twenty_sign_score)
        mRlUnLogin = findViewById(R.id.rl_un_login)
        mTvGoLogin = findViewById(R.id.tv_goLogin)
        mLlBack = findViewById(com.brabevex.R.id.ll_back)
        mLlMineIntegral = findViewById(R.id.ll_mine_integral)
        mTvScore = findViewById(R.id.tv_score)
        mTvSignCount = findViewById(R.id.tv_sign_count)
        mTvTodaySign = findViewById(R.id.tv_today_sign)
        mTvTodaySignRevice = findViewById(R.id.tv_today_sign_revice)
        mTvSevenSignRevice = findViewById(R.id.tv_seven_sign_revice)
        mTvTwentySignRevice = findViewById(R.id.tv_twenty_sign_revice)
        mCalendarView = findViewById(R.id.calendarView)
        // Limits the calendar to the span from 1 January 1980 through today, so no future month
        // can be shown.
        mCalendarView!!.setRange(1980,1,1,mCalendarView!!.curYear,mCalendarView!!.curMonth,mCalendarView!!.curDay)
        // Posted to the view's queue so the scroll runs after the calendar has been laid out.
        mCalendarView!!.post(object : Runnable{
            override fun run() {
                mCalendarView!!.scrollToCurrent()
            }
        })

    }

    override fun addListeners() {
        //退出
        mLlBack!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
                activityAnimationClose()
            }
        })
        mLlMineIntegral!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                startActivity(Intent(mContext,MineIntegralActivity::class.java))
                activityAnimationOpen()
            }
        })
        mTvGoLogin!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                startActivity(Intent(mContext,LoginActivity::class.java))
                activityAnimationOpenUpDown()
                finish()
            }
        })
        // Tapping the button or its label signs in only while the label reads "领取". After a
        // successful sign-in the text changes, so further taps send no request.
        mTvTodaySign!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if (mTvTodaySignRevice!!.text.toString() == "领取"){
                    presenter!!.userSign(PreferenceUtil.getUserId())
                }
            }
        })
        mTvTodaySignRevice!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if (mTvTodaySignRevice!!.text.toString() == "领取"){
                    presenter!!.userSign(PreferenceUtil.getUserId())
                }
            }
        })
        // When signCount is too low, onGetUserSignSearchSuccess dims these labels and makes them
        // unclickable. The text check also blocks a reward the server already reports as received.
        mTvSevenSignRevice!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if (mTvSevenSignRevice!!.text.toString() == "领取"){
                    presenter!!.userRewardSeven()
                }
            }
        })
        mTvTwentySignRevice!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if (mTvTwentySignRevice!!.text.toString() == "领取"){
                    presenter!!.userRewardTwenty()
                }
            }
        })
        mCalendarView!!.isClickable = false
    }

    /**
     * Runs each time the screen returns, so the data refreshes after the user comes back from
     * another page. An empty token shows the login prompt, but the month query is still sent.
     */
    override fun onResume() {
        super.onResume()
        val token = PreferenceUtil.getToken()
        if (token.isEmpty()){
            presenter!!.onUnLogin()
        }
        // Only the current year-month is requested, so only this month's sign days come back.
        val dateToYM = TimeUtil.dateToYM(System.currentTimeMillis())
        presenter!!.getUserSignSearch(dateToYM)
    }
    override fun onGetUserSignSearchSuccess(signSearch: SignSearch) {
        Log.i("TAG", "onGetUserSignSearchSuccess: "+signSearch.toString())
        PreferenceUtil.setScore(signSearch.score)
        mTvScore!!.text = signSearch.score.toString()
        mTvSignCount!!.text = signSearch.signCount.toString()
        // Both reward labels are lit first, so one dimmed by an earlier query comes back once its
        // count is reached. With signCount 5, both are then dimmed. With 12, only the 20-day label
        // is dimmed. At 20 or more, neither is.
        mTvSevenSignRevice!!.isClickable = true
        mTvSevenSignRevice!!.alpha = 1f
        mTvTwentySignRevice!!.isClickable = true
        mTvTwentySignRevice!!.alpha = 1f
        if (signSearch.signCount<7){
            mTvSevenSignRevice!!.isClickable = false
            mTvSevenSignRevice!!.alpha = 0.5f
            mTvTwentySignRevice!!.isClickable = false
            mTvTwentySignRevice!!.alpha = 0.5f
        }else if (signSearch.signCount<20){
            mTvTwentySignRevice!!.isClickable = false
            mTvTwentySignRevice!!.alpha = 0.5f
        }
        // today's date is formatted by dateToYMD, which contains compares against the signTime
        // entries, so a match requires both to use the same format.
        val dateToYMD = TimeUtil.dateToYMD(System.currentTimeMillis())
        if (calendars.size != 0){
            calendars.clear()
        }
        val signTime = signSearch.signTime
        // If today is already in signTime, the today controls are locked. Otherwise the label is
        // reset to "领取" so a tap sends a sign request.
        if (signTime.contains(dateToYMD)){
            mTvTodaySignRevice!!.text = "已领取"
            mTvTodaySignRevice!!.isSelected = true
            mTvTodaySign!!.isClickable = false
            mTvTodaySign!!.alpha = 0.5f
        }else{
            mTvTodaySignRevice!!.text = "领取"
            mTvTodaySignRevice!!.isSelected = false
        }
        mTvSevenSignRevice!!.isSelected = signSearch.isSevenSignRevice
        mTvSevenSignRevice!!.text = if (signSearch.isSevenSignRevice) "已领取" else "领取"
        mTvTwentySignRevice!!.isSelected = signSearch.isTwentySignRevice
        mTvTwentySignRevice!!.text = if (signSearch.isTwentySignRevice) "已领取" else "领取"
        // Each entry is split on "-" into year, month and day in that order. It needs at least
        // three numeric parts, or the indexing or toInt throws.
        for (s in signTime){
            val split = s.split("-").toTypedArray()
            val calendar = Calendar()
            calendar.year = split[0].toInt()
            calendar.month = split[1].toInt()
            calendar.day = split[2].toInt();
            calendars.add(calendar)
        }
        // putMultiSelect adds each day to the calendar's multi-selection, which is how signed days
        // are highlighted.
        for (calendar in calendars){
            mCalendarView!!.putMultiSelect(calendar)
        }
    }

    /**
     * Updates the screen at once from the sign response. It then queries the month again, so
     * signCount, the reward labels and the calendar come back from server data.
     */
    override fun onUserSignSuccess(data: UserInfo) {
        mTvTodaySignRevice!!.text = "已领取"
        mTvTodaySignRevice!!.isSelected = true
        mTvTodaySign!!.isClickable = false
        mTvTodaySign!!.alpha = 0.5f
        mTvScore!!.text = data.score.toString()
        // Today's Calendar is built the same way as in the search result, from dateToYMD split on
        // "-".
        val dateToYMD = TimeUtil.dateToYMD(System.currentTimeMillis())
        val split = dateToYMD.split("-").toTypedArray()
        val calendar = Calendar()
        calendar.year = split[0].toInt()
        calendar.month = split[1].toInt()
        calendar.day = split[2].toInt();
        calendars.add(calendar)
        mCalendarView!!.putMultiSelect(calendar)
        val dateToYM = TimeUtil.dateToYM(System.currentTimeMillis())
        presenter!!.getUserSignSearch(dateToYM)
    }

    /**
     * The score changes and the reward label reads as claimed, so a further tap sends nothing.
     */
    override fun onUserRewardSevenSuccess(data: UserInfo) {
        mTvScore!!.text = data.score.toString()
        mTvSevenSignRevice!!.isSelected = true
        mTvSevenSignRevice!!.text = "已领取"
    }

    override fun onUserRewardTwentySuccess(data: UserInfo) {
        mTvScore!!.text = data.score.toString()
        mTvTwentySignRevice!!.isSelected = true
        mTvTwentySignRevice!!.text = "已领取"
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_sign;
    }




    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError() {

    }

    /**
     * Shows the login prompt layer and hides the entry to the integral page. The go-login button
     * finishes this activity, so a later visit starts a new instance without this state.
     */
    override fun onUnLogin() {
        mRlUnLogin!!.visibility = View.VISIBLE
        mLlMineIntegral!!.visibility = View.GONE
    }


}
