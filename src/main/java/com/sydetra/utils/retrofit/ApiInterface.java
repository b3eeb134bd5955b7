/*
 * Declares the server endpoints as a Retrofit service, whose methods each return an unsent Call
 * that runs on execute or enqueue. The reply body is converted into the named response model.
 * Fixed paths resolve against the base URL configured where the service is built. The bare GET
 * methods, and two POST methods, instead take their whole path from the caller through @Url. Form
 * methods send their arguments as url-encoded fields, and multipart methods send one part per map
 * entry.
 */
package com.sydetra.utils.retrofit;

import com.sydetra.utils.retrofit.responseModels.AcceptOrRejectChallengeResponseModel;
import com.sydetra.utils.retrofit.responseModels.AddChallengeResponseModel;
import com.sydetra.utils.retrofit.responseModels.ChallengeReplyResponseModel;
import com.sydetra.utils.retrofit.responseModels.ChangeNameResponseModel;
import com.sydetra.utils.retrofit.responseModels.ChangeProfilePicResponseModel;
import com.sydetra.utils.retrofit.responseModels.GetInTouchResposnseModel;
import com.sydetra.utils.retrofit.responseModels.LoginResponseModel;
import com.sydetra.utils.retrofit.responseModels.PurchaseDealApi;
import com.sydetra.utils.retrofit.responseModels.RegistrationResponseModel;
import com.sydetra.utils.retrofit.responseModels.SyncContactsResponseModel;
import com.sydetra.utils.retrofit.responseModels.SyncStepsFromServerResponseModel;
import com.sydetra.utils.retrofit.responseModels.SyncStepsToserverResponseModel;
import com.sydetra.utils.retrofit.responseModels.UpdateMobileResponseModel;
import com.sydetra.utils.retrofit.responseModels.UpdateNotificationStatusResponseModel;
import com.sydetra.utils.retrofit.responseModels.ValidatePhoneNumberResponseModel;
import com.sydetra.utils.retrofit.responseModels.ViewAllChallengesResponseModel;
import com.sydetra.utils.retrofit.responseModels.ViewDealsResponseModel;
import com.sydetra.utils.retrofit.responseModels.ViewNotificationsResponseModel;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * Each annotation value is a path segment or field key, and it must match the server exactly,
 * because Retrofit sends it unchanged.
 */
public interface ApiInterface {
    /**
     * Retrofit leaves out any field whose argument is null, so a missing device id drops the key
     * rather than sending an empty value.
     */
    @POST("auth/login/phone")
    @FormUrlEncoded
    Call<LoginResponseModel> login(@Field("phone") String phone, @Field("phone_country") String countrycode,@Field("app_version") String appversion,@Field("device_id") String deviceid,@Field("device_type") String devicetype);

    /**
     * Country code comes before phone here, unlike login and register, so argument order differs
     * between these calls.
     */
    @POST("auth/validate/phone")
    @FormUrlEncoded
    Call<ValidatePhoneNumberResponseModel> validatePhoneNumber(@Field("phone_country") String countrycode, @Field("phone") String phone);

    /**
     * A null referredBy omits the referred_by field entirely.
     */
    @POST("auth/register")
    @FormUrlEncoded
    Call<RegistrationResponseModel> register(@Field("name") String name, @Field("phone") String phone, @Field("phone_country") String countrycode,@Field("referred_by") String referredBy,@Field("app_version") String appversion,@Field("device_id") String deviceid,@Field("device_type") String devicetype);

    /**
     * Each map key becomes a part name, and each RequestBody supplies that part's content and
     * media type. The reply is read as a list of models, not a single object.
     */
    @POST("challange")
    @Multipart
    Call<List<AddChallengeResponseModel>> addChallange(@PartMap Map<String,RequestBody> map);

    @POST("user/settings/change_profile_pic")
    @Multipart
    Call<ChangeProfilePicResponseModel> changeProfilePic(@PartMap Map<String,RequestBody> map);

    /**
     * All contacts travel in one string field, so the caller must serialise the whole set before
     * calling.
     */
    @POST("contacts")
    @FormUrlEncoded
    Call<SyncContactsResponseModel> syncContacts(@Field("id") String userid, @Field("contacts") String contacts);

    /**
     * Step data is likewise packed into a single data field by the caller.
     */
    @POST("walk")
    @FormUrlEncoded
    Call<SyncStepsToserverResponseModel> syncStepsToServer(@Field("id") String userId, @Field("data") String steps);

    /**
     * With no fixed path, the caller builds the full path including any id or query. A relative
     * value resolves against the base URL, and an absolute one replaces it.
     */
    @GET
    Call<SyncStepsFromServerResponseModel> syncStepsFromServer(@Url String url);

    @GET
    Call<ViewAllChallengesResponseModel> viewAllChallenges(@Url String url);

    @GET
    Call<ViewDealsResponseModel> viewDeals(@Url String url);

    @GET
    Call<ViewNotificationsResponseModel> viewNotifications(@Url String url);

    @GET
    Call<UpdateNotificationStatusResponseModel> updateNotificationStatus(@Url String url);

    /**
     * Both the target path and the status text come from the caller; status goes in the form body.
     */
    @POST
    @FormUrlEncoded
    Call<AcceptOrRejectChallengeResponseModel> acceptOrRejectChallenge(@Url String url, @Field("status") String status);

    /**
     * Price is sent as text, so any number formatting is done before the call.
     */
    @POST("deals/redeem")
    @FormUrlEncoded
    Call<PurchaseDealApi> purchaseDeal(@Field("user_id") String userid, @Field("deal_id") String dealid, @Field("name") String name, @Field("email") String email,@Field("address") String address, @Field("price")String price);

    /**
     * Pairs a caller-built path with multipart parts assembled the same way as for addChallange.
     */
    @POST
    @Multipart
    Call<ChallengeReplyResponseModel> challengeReply(@Url String url,@PartMap Map<String,RequestBody> map);

    /**
     * This endpoint reads userId in camel case, while others use user_id, userid or id, so each
     * key follows its own endpoint.
     */
    @POST("getintouch")
    @FormUrlEncoded
    Call<GetInTouchResposnseModel> getInTouch(@Field("userId") String userid, @Field("name") String name, @Field("phone") String phone, @Field("email") String email, @Field("details") String details);

    @POST("auth/updatemobile")
    @FormUrlEncoded
    Call<UpdateMobileResponseModel> updateMobile(@Field("userid") String userid, @Field("phone_country") String phone_country, @Field("phone") String phone_number);


    @POST("user/settings/change_name")
    @FormUrlEncoded
    Call<ChangeNameResponseModel> changeName(@Field("user_id") String userid, @Field("new_name") String new_name);
}
