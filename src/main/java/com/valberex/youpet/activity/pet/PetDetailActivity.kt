/*
 * Shows one pet's details. The pet's id comes from the Pet in the "PET" intent extra and is sent
 * to the presenter, and each Pet passed to onGetPetDetailSuccess rebuilds the image banner and
 * fills the text fields and the auth-status icon. The views are looked up once in initView and
 * read with !! everywhere else, so they must be bound before bandData, setBanner or the click
 * handlers run. Tapping the attestation text starts a Collector for the pet's id. Its success or
 * failure shows AuthResultDialog after 1.5 s, and success also requests the details again.
 */
package com.valberex.youpet.activity.pet

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.valberex.youpet.contract.PetDetailContract
import com.valberex.youpet.listener.BaseOnPageChangeListener
import com.valberex.youpet.listener.CollectActivityDelegate
import com.valberex.youpet.listener.Collector
import com.valberex.youpet.model.Pet
import com.valberex.youpet.presenter.PetDetailPresenter
import com.valberex.youpet.utils.PetDetailHolderView
import com.valberex.youpet.view.AuthResultDialog
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.brabevex.R
import com.brabevex.base.BaseMVPActivity
import com.rey.material.widget.ImageView
import com.rey.material.widget.TextView

/**
 * 类描述：宠物详情
 */
@Route(path = "/pet/PetDetailActivity")
class PetDetailActivity : BaseMVPActivity<PetDetailPresenter>(), PetDetailContract.View, OnItemClickListener {

    private var mConvenient: ConvenientBanner<String>? = null
    private var mTvPosition: android.widget.TextView? = null
    private var mTvName: android.widget.TextView? = null
    private var mTvType: android.widget.TextView? = null
    private var mTvKind: android.widget.TextView? = null
    private var mTvSex: android.widget.TextView? = null
    private var mTvBirth: android.widget.TextView? = null
    private var mTvSterilization: android.widget.TextView? = null
    private lateinit var mLlBack: LinearLayout
    private var mTvAuthTime: android.widget.TextView? = null
    private var mTvAttestation: TextView? = null
    private var mImgAttestationStatus: ImageView? = null
    /**
     * Created on the first showDialog call and then reused, so later results only re-initialise
     * and show the same instance.
     */
    private var authResultDialog: AuthResultDialog? = null

    /**
     * The list handed to setPages; it is refilled on each detail result, and its size is the
     * denominator of the position label.
     */
    private val bannerModelList = ArrayList<String>()
    /**
     * Set only from the intent; onGetPetDetailSuccess takes its own parameter and leaves this
     * field as it was, so the attestation flow and the retry always use the intent pet's id.
     */
    private var pet: Pet? = null


    override fun initView() {
        // ll_back is resolved from the commonbase R, while every other view comes from the app's
        // own R.
        mLlBack = findViewById<View>(R.id.ll_back) as LinearLayout
        mConvenient = findViewById(com.valberex.youpet.R.id.convenient)
        mTvPosition = findViewById(com.valberex.youpet.R.id.tv_position)
        mTvName = findViewById(com.valberex.youpet.R.id.tv_name)
        mImgAttestationStatus = findViewById(com.valberex.youpet.R.id.img_attestation_status)
        mTvType =  findViewById(com.valberex.youpet.R.id.tv_type)
        mTvKind = findViewById(com.valberex.youpet.R.id.tv_kind)
        mTvSex = findViewById(com.valberex.youpet.R.id.tv_sex)
        mTvBirth = findViewById(com.valberex.youpet.R.id.tv_birth)
        mTvSterilization = findViewById(com.valberex.youpet.R.id.tv_sterilization)
        mTvAuthTime = findViewById(com.valberex.youpet.R.id.tv_auth_time)
        mTvAttestation = findViewById(com.valberex.youpet.R.id.tv_attestation)
    }
    override fun initData() {
        super.initData()
        // Expects a serialized Pet stored under the key "PET".
        pet = intent.getSerializableExtra("PET") as Pet?
        if (pet!=null){
            presenter.getPetDetail(pet!!.id)
        }
    }

    /**
     * Copies a Pet into the views; a type or authStatus that matches no case leaves that view's
     * earlier text or icon in place.
     */
    private fun bandData(pet: Pet) {
        mTvName!!.text = pet.nickName
        // Only these three type strings set the label; any other value leaves tv_type unchanged.
        when (pet.type) {
            "cattle" -> mTvType!!.text = "萌牛"
            "cat" -> mTvType!!.text = "萌猫"
            "dog" -> mTvType!!.text = "萌狗"
        }
        // These two views are looked up again on every call instead of being cached in fields.
        findViewById<android.widget.TextView>(com.valberex.youpet.R.id.tv_vaccines).text = pet.vaccines
        findViewById<android.widget.TextView>(com.valberex.youpet.R.id.tv_cases).text = pet.cases
        mTvKind!!.text = pet.kind
        // A sex of 1 selects the first label; every other value selects the second.
        mTvSex!!.text = if (pet.sex == 1) "公" else "母"
        mTvBirth!!.text = pet.birth
        mTvSterilization!!.text = if (pet.isSterilization) "是" else "否"
        // An empty authTime shows the pending label instead of a blank field.
        mTvAuthTime!!.text = if (pet.authTime.isEmpty()) "待认证" else pet.authTime
        // Status 0 shows the attestation entry; 1 and 2 hide it, and each status has its own icon.
        when (pet.authStatus) {
            0 -> {
                mImgAttestationStatus!!.setImageResource(com.valberex.youpet.R.mipmap.un_attestated)
                mTvAttestation!!.visibility= View.VISIBLE
            }
            1 -> {
                mImgAttestationStatus!!.setImageResource(com.valberex.youpet.R.mipmap.attestating)
                mTvAttestation!!.visibility= View.GONE
            }
            2 -> {
                mImgAttestationStatus!!.setImageResource(com.valberex.youpet.R.mipmap.attestated)
                mTvAttestation!!.visibility= View.GONE
            }
        }
        // Runs after the status switch, so any type other than dog hides the entry even when
        // authStatus is 0.
        if ("dog" != pet.type) {
            mTvAttestation!!.visibility = View.GONE
        }
    }

    override fun createPresenter(): PetDetailPresenter = PetDetailPresenter()

    override fun getLayoutResId(): Int = com.valberex.youpet.R.layout.activity_pet_detail

    override fun addListeners() {
        mLlBack.setOnClickListener {
            finish()
            activityAnimationClose()
        }
        mTvAttestation!!.setOnClickListener(object :View.OnClickListener {
            override fun onClick(view: View?) {
                // The result listener is registered before start is called with the pet's id.
                Collector.with(mContext).setOnCollectResultDelegate(object :CollectActivityDelegate.OnCollectResultListener {
                    override fun onCollectSuccess(code: String) {
                        Log.i("TAG", "onCollectSuccess: "+code )
                        // Requests fresh details so that the status views show the new result.
                        presenter.getPetDetail(pet!!.id)
                        // Both outcomes wait 1500 ms on the view's message queue before the dialog
                        // appears.
                        mTvAttestation!!.postDelayed({
                             showDialog(true)
                        },1500)
                    }

                    override fun onCollectFail(code: Int, message: String) {
                        Log.i("TAG", "onCollectFail: "+code+"  "+message )
                        mTvAttestation!!.postDelayed({
                            showDialog(false)
                        },1500)
                    }
                }).start(pet!!.id)
                // Runs right after start returns, not inside a result callback.
                activityAnimationOpen()
            }
        })
    }

    private fun showDialog(isAuthSuccess: Boolean) {
        if (authResultDialog == null) {
            // The retry opens ReadyTakeCameraActivity and reads the pet field when tapped, passing
            // its id as "id".
            authResultDialog = AuthResultDialog(this, object : AuthResultDialog.AgainListener {
                override fun onAgain() {
                    val intent = Intent(mContext, ReadyTakeCameraActivity::class.java)
                    startActivity(intent.putExtra("id", pet!!.id))
                    activityAnimationOpen()
                }

            })
        }
        // initData chooses the success or failure content before each show.
        authResultDialog!!.initData(isAuthSuccess)
        authResultDialog!!.show()
    }

    override fun onGetPetDetailSuccess(pet: Pet) {
        Log.i("TAG", "onGetPetDetailSuccess: "+pet+" "+pet.id+pet.authStatus)
        // The banner is rebuilt before the text fields are filled.
        setBanner(pet)
        bandData(pet)
    }

    private fun setBanner(pet: Pet) {
        // Clearing before addAll stops repeated results from piling up images: a result with 3
        // images followed by one with 2 leaves 2.
        if (bannerModelList.size!=0){
            bannerModelList.clear()
        }
        bannerModelList.addAll(pet.getImgs())
        // Each page inflates item_pet_detail_view and is bound by PetDetailHolderView.
        mConvenient!!.setPages(object : CBViewHolderCreator {

            override fun createHolder(itemView: View): Holder<*> {
                return PetDetailHolderView(itemView,mContext)
            }

            override fun getLayoutId(): Int {

                return com.valberex.youpet.R.layout.item_pet_detail_view
            }

        }, bannerModelList)
                .setOnItemClickListener(this)
        // A new page listener is attached on every rebuild.
        mConvenient!!.setOnPageChangeListener(object : BaseOnPageChangeListener() {
            override fun onPageSelected(index: Int) {
                // The index starts at zero, so page 0 of 4 images shows "1/4".
                mTvPosition!!.text = (index + 1).toString() + "/" + bannerModelList.size
            }

        })
    }

    /**
     * The loading and error callbacks from the contract do nothing here.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError() {
    }

    /**
     * Banner taps arrive here with the page position and have no effect.
     */
    override fun onItemClick(position: Int) {

    }
}
