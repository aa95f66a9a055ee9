/*
 * Declares the app's Retrofit endpoints as RxJava Observables, grouped into user, pet, sign-in,
 * exchange, score, feedback and banner calls. Each method only describes a request; nothing is
 * sent until a Retrofit instance creates the service and the returned Observable is subscribed.
 * Responses are wrapped in BaseResponse with two type parameters whose roles differ per call, for
 * example a paged list first in getPetList but a CommonL placeholder first and the real type
 * second in getGiftList. Calls that upload files use @Multipart with MultipartBody.Part; plain
 * posts use @FormUrlEncoded with @Field.
 */
package com.valberex.youpet.apiservice;

import com.valberex.youpet.model.ArticleDetail;
import com.valberex.youpet.model.Discern;
import com.valberex.youpet.model.FeedBack;
import com.valberex.youpet.model.Gift;
import com.valberex.youpet.model.HomeArticle;
import com.valberex.youpet.model.HomeBanner;
import com.valberex.youpet.model.Integral;
import com.valberex.youpet.model.Pet;
import com.valberex.youpet.model.PetList;
import com.valberex.youpet.model.SignData;
import com.valberex.youpet.model.SignSearch;
import com.valberex.youpet.model.SystemConfig;
import com.brabevex.base.BaseListData;
import com.brabevex.base.BaseResponse;
import com.brabevex.base.CommonE;
import com.brabevex.base.CommonL;
import com.veldatia.bean.UserInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Interface fields are implicitly public static final; these two addresses are plain constants
     * and take no part in any request built by the methods below.
     */
    String USE_URL = "https://agreement.example/upet/useragree.html";
    String updateApkUrl = "http://downloads.example/apk/U%E5%AE%A01.0.apk";

    /*****************用户相关接口******************/

    // 7.用戶信息編輯接口
    @Multipart
    @POST("user/edit")
    Observable<BaseResponse<UserInfo, CommonE>> userUpdate(@Query("nickName") String nickName, @Query("sex") int sex, @Part MultipartBody.Part head);

    // 7.用戶信息編輯接口
    @FormUrlEncoded
    @POST("user/edit")
    Observable<BaseResponse<UserInfo, CommonE>> userUpdateNoHead(@Field("nickName") String nickName, @Field("sex") int sex);

    // 8.个人信息获取
    @GET("user/info")
    Observable<BaseResponse<UserInfo, CommonE>> getUserInfo();

    /**
     * Lives under the api/ path like the news and banner calls, unlike the user/ and pet/ paths;
     * it takes no arguments and returns a single SystemConfig.
     */
    @GET("api/sysConfig/get")
    Observable<BaseResponse<SystemConfig, CommonE>> getSystemConfig();

    /*****************萌宠相关接口******************/
    //1. 萌宠列表
    @GET("pet/list")
    Observable<BaseResponse<BaseListData<Pet>, PetList>> getPetList(@Query("page") int page, @Query("size") int size);

    //2. 萌宠新增接口
    @Multipart
    @POST("pet/add")
    Observable<BaseResponse> petAdd(
            @Query("nickName") String nickName,
            @Query("birth") String birth,
            @Query("sex") int sex,
            @Query("sterilization") boolean sterilization,
            @Query("type") String type,
            @Query("kindId") String kindId,
            @Query("source") String source,
            @Query("sign") String sign,
            @Query("vaccines") String vaccines,
            @Query("cases") String cases,
            @Part List<MultipartBody.Part> list);

    //3. 萌宠编辑接口
    @FormUrlEncoded
    @POST("pet/edit")
    Observable<BaseResponse> petEdit(
            @Field("id") String id,
            @Field("oldImgUrls") String oldImgUrls,
            @Field("nickName") String nickName,
            @Field("birth") String birth,
            @Field("sex") int sex,
            @Field("sterilization") boolean sterilization,
            @Field("type") String type,
            @Field("kindId") String kindId,
            @Field("source") String source,
            @Query("vaccines") String vaccines,
            @Query("cases") String cases,
            @Field("sign") String sign);

    @Multipart
    @POST("pet/edit")
    Observable<BaseResponse> petEdit(
            @Query("id") String id,
            @Query("oldImgUrls") String oldImgUrls,
            @Query("nickName") String nickName,
            @Query("birth") String birth,
            @Query("sex") int sex,
            @Query("sterilization") boolean sterilization,
            @Query("type") String type,
            @Query("kindId") String kindId,
            @Query("source") String source,
            @Query("sign") String sign,
            @Query("vaccines") String vaccines,
            @Query("cases") String cases,
            @Part List<MultipartBody.Part> list);

    //4. 萌宠删除接口
    @FormUrlEncoded
    @POST("pet/delete")
    Observable<BaseResponse> petDelete(@Field("id") String id);

    //5. 萌宠详情
    @GET("pet/{id}")
    Observable<BaseResponse<Pet, CommonE>> getPetDetail(@Path("id") String id);

    //6. 宠种列表
    @GET("petclass/list")
    Observable<BaseResponse<Map<String, List<PetList>>, PetList>> getPetClassListAll();

    /**
     * Same path as getPetClassListAll with a type filter added as a query parameter; Retrofit
     * omits a query parameter whose value is null, so passing null sends the same request as the
     * unfiltered call.
     */
    @GET("petclass/list")
    Observable<BaseResponse<Map<String, List<PetList>>, PetList>> getPetClassListByType(@Query("type") String type);

    //7. 宠种鉴别接口
    @Multipart
    @POST("pet/class/discern")
    Observable<BaseResponse<CommonL, Discern>> petDiscern(@Query("type") String type, @Part MultipartBody.Part head);

    //8. 萌宠认证接口
    @Multipart
    @POST("pet/auth")
    Observable<BaseResponse<CommonE, CommonL>> auth(@Query("id") String id, @Query("catchTime") long catchTime, @Query("sign") String sign, @Part List<MultipartBody.Part> list);

    //9. 萌宠新闻列表
    @GET("api/petnews/list")
    Observable<BaseResponse<BaseListData<HomeArticle>, CommonL>> getPetNews(@Query("page") int page, @Query("size") int size);

    //10. 萌宠动态详情
    @GET("api/petnews/{id}")
    Observable<BaseResponse<ArticleDetail, CommonE>> petNewDetail(@Path("id") String id);

    //11. 萌宠新闻点赞接口
    @FormUrlEncoded
    @POST("user/petnews/love")
    Observable<BaseResponse> petLove(@Field("id") String id);

    //12. 萌宠新闻取消喜欢接口
    @FormUrlEncoded
    @POST("user/petnews/unlove")
    Observable<BaseResponse> petUnLove(@Field("id") String id);

    //13. 萌宠喜欢新闻列表
    @GET("user/lovenews/list")
    Observable<BaseResponse<BaseListData<HomeArticle>, CommonL>> getLoveNews(@Query("page") int page, @Query("size") int size);

    /*****************签到相关接口******************/
    // 1.今日签到查询
    @GET("user/sign/today")
    Observable<BaseResponse<SignData, CommonL>> queryUserSignToday();

    //2. 每日签到接口
    @FormUrlEncoded
    @POST("user/sign")
    Observable<BaseResponse<UserInfo, CommonE>> userSign(@Field("userId") String userId);

    //3. 签到搜索接口
    @GET("user/sign/search")
    Observable<BaseResponse<SignSearch, CommonE>> userSignSearch(@Query("time") String time);

    //4. 连续签到七天奖励接口
    @POST("user/reward/seven")
    Observable<BaseResponse<UserInfo, CommonE>> userRewardSeven();

    //5. 连续签到二十天奖励接口
    @POST("user/reward/twenty")
    Observable<BaseResponse<UserInfo, CommonE>> userRewardTwenty();


    /*****************兑换相关接口******************/
    // 1.积分商城礼品列表
    @GET("user/gift/list")
    Observable<BaseResponse<CommonL, Gift>> getGiftList();

    //2. 礼品兑换接口
    @FormUrlEncoded
    @POST("user/gift/exchange")
    Observable<BaseResponse> gitExchange(
            @Field("giftId") String giftId,
            @Field("giftCount") int giftCount,
            @Field("consignee") String consignee,
            @Field("phone") String phone,
            @Field("city") String city,
            @Field("address") String address,
            @Field("time") long time,
            @Field("sign") String sign);

    /*****************积分相关接口******************/
    // 积分明细
    @GET("user/score/list")
    Observable<BaseResponse<BaseListData<Integral>, CommonE>> getScoreList(
            @Query("page") int page,
            @Query("size") int size,
            @Query("income") boolean income);

    /*****************问题反馈相关接口******************/
    // 问题反馈
    @FormUrlEncoded
    @POST("user/question/add")
    Observable<BaseResponse> userQuestionAdd(
            @Field("question") String question,
            @Field("userName") String userName,
            @Field("contact") String contact);

    //1 问题反馈列表
    @GET("user/question/list")
    Observable<BaseResponse<CommonL, FeedBack>> getQuestionList();

    /*****************轮播图相关接口******************/
    // 轮播图
    @GET("api/banner/list")
    Observable<BaseResponse<CommonE, HomeBanner>> getBanner();
}
