/*
 * Declares the Retrofit endpoints the user-center screens call, each returning an RxJava
 * Observable of BaseResponse. Registration, both logins, password reset and password update post
 * form fields. Code requests and reset-code verification send query parameters instead. Every code
 * request and the reset flow carry a caller-supplied time and sign pair next to the phone. Login
 * responses are typed with UserInfo and CommonL, while endpoints whose payload the screens ignore
 * use a raw BaseResponse.
 */
package com.veldatia.apiservice;

import com.brabevex.base.BaseResponse;
import com.brabevex.base.CommonE;
import com.brabevex.base.CommonL;
import com.veldatia.bean.UserInfo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserCenterApiService {
    /**
     * Form-encoded POST; the account is sent under the field name userName along with the password
     * and the received code.
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseResponse> register(@Field("userName") String username,
                                      @Field("password") String password,
                                      @Field("code") String code);

    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseResponse<UserInfo, CommonL>> login(@Field("userName") String username,
                                                      @Field("password") String password);

    /**
     * Asks for a registration code for phone; flag, time and sign are passed through unchanged as
     * query parameters.
     */
    @GET("user/code/register")
    Observable<BaseResponse> getRegisterCode(@Query("phone") String phone,
                                             @Query("flag") String flag,
                                             @Query("time") String time,
                                             @Query("sign") String sign);

    @GET("user/code/login")
    Observable<BaseResponse> getLoginCode(@Query("phone") String phone,
                                          @Query("flag") String flag,
                                          @Query("time") String time,
                                          @Query("sign") String sign);

    @FormUrlEncoded
    @POST("user/loginbycode")
    Observable<BaseResponse<UserInfo, CommonL>> loginByCode(@Field("userName") String username,
                                                            @Field("code") String code);

    @GET("user/code/resetpwd")
    Observable<BaseResponse> getResetPwdCode(@Query("phone") String phone,
                                             @Query("flag") String flag,
                                             @Query("time") String time,
                                             @Query("sign") String sign);

    /**
     * Checks a reset code without changing the password; the Boolean in the response is the
     * verification result, paired with CommonE.
     */
    @GET("user/code/verify/resetpwd")
    Observable<BaseResponse<Boolean, CommonE>> verifyResetPwdCode(@Query("phone") String phone,
                                                                  @Query("code") String code,
                                                                  @Query("time") String time,
                                                                  @Query("sign") String sign);

    /**
     * Sends the same phone, code, time and sign used in verification together with newpwd to set
     * the new password.
     */
    @FormUrlEncoded
    @POST("user/resetpwd")
    Observable<BaseResponse> forgetPwd(@Field("phone") String phone,
                                       @Field("code") String code,
                                       @Field("time") String time,
                                       @Field("sign") String sign,
                                       @Field("newpwd") String newpwd);

    /**
     * Only the old and new passwords are sent as fields; the response is typed to carry UserInfo.
     */
    @FormUrlEncoded
    @POST("user/updatepwd")
    Observable<BaseResponse<UserInfo, CommonL>> updatePwd(@Field("oldpwd") String oldpwd,
                                                          @Field("newpwd") String newpwd);
}
