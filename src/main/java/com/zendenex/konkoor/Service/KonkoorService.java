/*
 * Declares the Retrofit calls to the quiz backend, each mapped to a PHP endpoint resolved against
 * the base URL that KonkoorProvider sets. Every call except getAppInfo posts form-encoded fields.
 * Gson returns the results as BaseResponseModel, as EntityResponseModel wrapping a typed payload,
 * or, for getProfile, as a bare list. Each method returns an unstarted Call that the caller runs
 * with execute or enqueue. Browsing a match narrows through ids: getCategory takes match_id,
 * getSubCategory adds cat_id, and getQuestion adds subcat_id and the mobile.
 */
package com.zendenex.konkoor.Service;

import com.zendenex.konkoor.Model.AppInfoResponseModel;
import com.zendenex.konkoor.Model.BaseResponseModel;
import com.zendenex.konkoor.Model.CategoryModel;
import com.zendenex.konkoor.Model.EntityResponseModel;
import com.zendenex.konkoor.Model.KonkurModel;
import com.zendenex.konkoor.Model.MessageModel;
import com.zendenex.konkoor.Model.PayMentModel;
import com.zendenex.konkoor.Model.ProfileBaseModel;
import com.zendenex.konkoor.Model.ResultModel;
import com.zendenex.konkoor.Model.StudentModel;
import com.zendenex.konkoor.Model.questionModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface KonkoorService {
    @FormUrlEncoded
    @POST("login.php")
    Call<BaseResponseModel> login(
            @Field("mobile") String mobile,
            @Field("role") String role
    );

    /**
     * The entered code is posted under the field name pin, alongside the same mobile and role
     * fields that login sends.
     */
    @FormUrlEncoded
    @POST("valid_user.php")
    Call<BaseResponseModel> confirmCode(
            @Field("mobile") String mobile,
            @Field("pin") String code,
            @Field("role") String role
    );

    /**
     * Parameter order mirrors the UserModel constructor, so a UserModel's getters can be passed in
     * sequence.
     */
    @FormUrlEncoded
    @POST("register.php")
    Call<BaseResponseModel> userRegister(
            @Field("mobile") String mobile,
            @Field("role") String role,
            @Field("fullname") String name,
            @Field("codemeli") String codemeli,
            @Field("fname") String fname,
            @Field("city_id") String city_id,
            @Field("code_posti") String code_posti,
            @Field("reshte_id") String reshte_id,
            @Field("maghte_id") String maghte_id
    );

    /**
     * This is the only GET call. It sends no parameters and returns AppInfoResponseModel directly,
     * without the EntityResponseModel envelope.
     */
    @GET("app-info.php")
    Call<AppInfoResponseModel> getAppInfo();

    @FormUrlEncoded
    @POST("get_match.php")
    Call<EntityResponseModel<ArrayList<KonkurModel>>> getKonkourList(
            @Field("mobile") String mobile
    );


    @FormUrlEncoded
    @POST("profile.php")
    Call<List<ProfileBaseModel>> getProfile(
            @Field("mobile") String mobile
    );


    @FormUrlEncoded
    @POST("get_match_end.php")
    Call<EntityResponseModel<List<KonkurModel>>> getOldKonkur(
            @Field("mobile") String mobile
    );


    /**
     * The Java parameter is named mobile, but Retrofit posts it under the annotation's key
     * match_id. The same holds for getCategory and getSubCategory below.
     */
    @FormUrlEncoded
    @POST("get_match_info.php")
    Call<EntityResponseModel<ArrayList<KonkurModel>>> getKonKurInfo(
        @Field("match_id") String mobile
    );

    @FormUrlEncoded
    @POST("get_match_category.php")
    Call<EntityResponseModel<ArrayList<CategoryModel>>> getCategory(
            @Field("match_id") String mobile
    );

    @FormUrlEncoded
    @POST("get_match_subcategory.php")
    Call<EntityResponseModel<ArrayList<CategoryModel>>> getSubCategory(
            @Field("match_id") String mobile,
            @Field("cat_id") String catId
    );

    @FormUrlEncoded
    @POST("get_match_qus.php")
    Call<EntityResponseModel<ArrayList<questionModel>>> getQuestion(
            @Field("mobile") String mobile,
            @Field("match_id") String matchId,
            @Field("cat_id") String catId,
            @Field("subcat_id") String subcatId
    );

    /**
     * Retrofit sends the annotation string, so the key qustion_id goes out exactly as written.
     * Changing it to match the Java name would post a field the server does not read. The raw
     * EntityResponseModel gives no typed payload.
     */
    @FormUrlEncoded
    @POST("add_answer_user.php")
    Call<EntityResponseModel> addAns(
            @Field("mobile") String mobile,
            @Field("qustion_id") String questionId,
            @Field("answer") String answer,
            @Field("match_id") String matchId
    );

    @FormUrlEncoded
    @POST("correction.php")
    Call<EntityResponseModel<ResultModel>> getResult(
            @Field("mobile") String mobile,
            @Field("match_id") String matchId
    );

    @FormUrlEncoded
    @POST("warning.php")
    Call<BaseResponseModel> sendWrning(
            @Field("std_id") String std_id,
            @Field("mobile") String mobile
    );

    @FormUrlEncoded
    @POST("pay_list.php")
    Call<EntityResponseModel<ArrayList<PayMentModel>>> getPaymeny(
            @Field("mobile") String mobile
    );


    @FormUrlEncoded
    @POST("msg_check.php")
    Call<EntityResponseModel<ArrayList<MessageModel>>> getChat(
            @Field("mobile") String mobile
    );

    @FormUrlEncoded
    @POST("send_msg.php")
    Call<BaseResponseModel> sendChat(
            @Field("mobile") String mobile,
            @Field("msg") String msg,
            @Field("img") String img
    );

    @FormUrlEncoded
    @POST("student-list.php")
    Call<EntityResponseModel<ArrayList<StudentModel>>> getStudentList(
            @Field("mobile") String mobile
    );


    /**
     * Unlike sendChat, the recipient is named by user_id. mobile is posted as a fourth field,
     * after msg and img.
     */
    @FormUrlEncoded
    @POST("send_msg_advice.php")
    Call<BaseResponseModel> sendChatFromMoshaver(
            @Field("user_id") String user_id,
            @Field("msg") String msg,
            @Field("img") String img,
            @Field("mobile") String mobile
    );
}
