/*
 * Declares the backend endpoints as a Retrofit interface, where each method becomes an HTTP call
 * whose relative path is joined to the base URL of the Retrofit instance that builds it. Accept,
 * Content-Type and Authorization values are passed as arguments on every call. Each method returns
 * a Call that sends nothing until execute or enqueue runs, and each call can be run only once.
 * Reply bodies are converted into the com.zalravel.Model types, and methods typed Call<String>
 * need a converter able to yield a String.
 */
package com.zalravel.Retrovit;

import com.zalravel.Model.AddExpReq;
import com.zalravel.Model.AddExpRes;
import com.zalravel.Model.DetailOrderRes;
import com.zalravel.Model.EditProfileResponse;
import com.zalravel.Model.FCM_Token;
import com.zalravel.Model.ForgetResponse;
import com.zalravel.Model.ForgotReq;
import com.zalravel.Model.HasilModel;
import com.zalravel.Model.HasilModelRes;
import com.zalravel.Model.HistoryUjianRes;
import com.zalravel.Model.LoginModel;
import com.zalravel.Model.NewsModel;
import com.zalravel.Model.PaymentListRes;
import com.zalravel.Model.PaymentReq;
import com.zalravel.Model.PromoList;
import com.zalravel.Model.PromoModel;
import com.zalravel.Model.QuestionCategoryModel;
import com.zalravel.Model.Random50;
import com.zalravel.Model.Random50List;
import com.zalravel.Model.ReqRedeem;
import com.zalravel.Model.ReqRedeemRes;
import com.zalravel.Model.Sharelimit;
import com.zalravel.Model.SignUp;
import com.zalravel.Model.SignUpFB;
import com.zalravel.Model.SignUpGmail;
import com.zalravel.Model.SignUpResponse;
import com.zalravel.Model.SoalByCategory;
import com.zalravel.Model.SoalByIdsReq;
import com.zalravel.Model.UpdateToken;
import com.zalravel.Model.UserDetailModel;
import com.zalravel.Model.VideoByCategory;
import com.zalravel.data.NotifResponse;
import com.zalravel.data.RedeemModel;

import id.techarea.e_ukmppd.Model.StatusSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface APIService {

    /**
     * A Content-Type passed as a header argument is taken by Retrofit as the body's media type, so
     * it must be a parseable media type string.
     */
    @POST("login")
    Call<SignUpResponse> Loginrequest(@Header("accept") String accept, @Header("Content-Type") String contentType, @Body LoginModel body);

    /**
     * Signup and the two social logins below return the same SignUpResponse as Loginrequest, so
     * one handler can process all four replies.
     */
    @POST("signup")
    Call<SignUpResponse> SignUpRequest(@Header("accept") String accept, @Body SignUp body);

    @POST("login/social/facebook")
    Call<SignUpResponse> loginFB(@Header("accept") String accept, @Body SignUpFB body);

    @POST("login/social/gmail")
    Call<SignUpResponse> loginGmail(@Header("accept") String accept, @Body SignUpGmail body);

    /**
     * HTTP header names are case-insensitive, so "Accept" here and "accept" above send the same
     * header.
     */
    @POST("send-mail")
    Call<ForgetResponse> forgetemail(@Header("Accept") String accept, @Body ForgotReq body);


    @GET("categorysoal")
    Call<ArrayList<QuestionCategoryModel>> GetQuestionCategory(@Header("Accept") String accept, @Header("Content-Type") String contentType, @Header("Authorization") String authorization, @QueryMap Map<String, String> options);

    /**
     * The same query options go to soal/50 and soal/200, which both decode into Random50. Only the
     * path differs.
     */
    @GET("soal/50")
    Call<Random50> GetRandom50(@Header("Accept") String accept, @Header("Content-Type") String contentType, @Header("Authorization") String authorization, @QueryMap Map<String, String> options);
    @GET("soal/200")
    Call<Random50> getRandom200(@Header("Accept") String accept, @Header("Content-Type") String contentType, @Header("Authorization") String authorization, @QueryMap Map<String, String> options);
    /**
     * postHasilUjian2 hits the same endpoint with the same HasilModel body, but it asks for the
     * reply as a String instead of HasilModelRes.
     */
    @POST("soal/storeujian")
    Call<HasilModelRes> postHasilUjian(@Header("Accept") String accept, @Header("Authorization") String authorization, @Body HasilModel body);
    @POST("soal/storeujian")
    Call<String> postHasilUjian2(@Header("Accept") String accept, @Header("Authorization") String authorization, @Body HasilModel body);

    /**
     * getSoalByIds2 mirrors this call but returns the reply as a String rather than a decoded
     * List<Random50List>.
     */
    @POST("soal/select")
    Call<List<Random50List>> getSoalByIds(@Header("Accept") String accept, @Header("Authorization") String authorization, @Body SoalByIdsReq body);
    @POST("soal/select")
    Call<String> getSoalByIds2(@Header("Accept") String accept, @Header("Authorization") String authorization, @Body SoalByIdsReq body);


    /**
     * The int id is converted to text and URL-encoded into the {id} segment. On a GET without a
     * body, the Content-Type argument is sent as an ordinary header.
     */
    @GET("soal/categorysoal/{id}")
    Call<SoalByCategory> getQuestionByCat(@Header("Accept") String accept, @Header("Content-Type") String contentType, @Header("Authorization") String authorization, @Path(value = "id") int id);

    @GET("categoryvideos/categoryparent/{id}")
    Call<VideoByCategory> getVideosByCat(@Header("Accept") String accept, @Header("Content-Type") String contentType, @Header("Authorization") String authorization, @Path(value = "id") int id);

    /**
     * Only headers identify the user here, so the Authorization value alone decides whose details
     * come back.
     */
    @GET("user/detail")
    Call<UserDetailModel> GetUserDetail(@Header("Accept") String accept, @Header("Content-Type") String contentType, @Header("Authorization") String authorization);

    /**
     * Unlike most methods, Authorization comes before Accept here. Positional arguments at call
     * sites must follow this signature, because swapped strings would still compile.
     */
    @GET("news")
    Call<List<NewsModel>> getNews(@Header("Authorization") String authorization, @Header("Accept") String accept, @QueryMap Map<String, String> options);

    //Promo
    @GET("promo")
    Call<List<PromoList>> getPromo(@Header("Accept") String accept, @Header("Content-Type") String contentType, @Header("Authorization") String authorization, @QueryMap Map<String, String> options);

    /**
     * This call takes no query options and returns the history list for the authorized user.
     */
    @GET("soal/historyujian")
    Call<List<HistoryUjianRes>> getHistoryUjian(@Header("Accept") String accept, @Header("Authorization") String authorization);

    /**
     * Authorization is the first argument here as well, unlike most methods in this interface.
     */
    @POST("user/token-fcm")
    Call<UpdateToken> updateFCMToken(@Header("Authorization") String authorization, @Header("Accept") String accept, @Body FCM_Token body);

    @POST("user/update-share")
    Call<String> updateShare(@Header("Accept") String accept, @Header("Authorization") String authorization,  @Body Sharelimit body);

    /**
     * Each PartMap entry becomes a form part named by its key. Retrofit skips a null profileImage
     * part, but a null map makes it throw.
     */
    @Multipart
    @POST("user-profile/edit")
    Call<EditProfileResponse> posteditprofile(@Header("Accept") String accept, @Header("Authorization") String authorization, @Part MultipartBody.Part profileImage, @PartMap Map<String, RequestBody> map);


    /**
     * The unread-count endpoint below also decodes into a List<NotifResponse>, not into a number.
     */
    @GET("notifications")
    Call<List<NotifResponse>> getNotif(@Header("Authorization") String authorization, @Header("Accept") String accept);

    @GET("notifications/count-unread")
    Call<List<NotifResponse>> getNotifUnread(@Header("Authorization") String authorization, @Header("Accept") String accept);

    /**
     * Marks the notification with this id through a GET and returns the single updated
     * NotifResponse.
     */
    @GET("notifications/read/{id}")
    Call<NotifResponse> setNotifRead(@Header("Authorization") String authorization, @Header("Accept") String accept, @Path(value = "id") int id);


    /**
     * Lists the payments of the authorized user.
     */
    @GET("payment")
    Call<List<PaymentListRes>> getPaymentUser(@Header("Accept") String accept, @Header("Authorization") String authorization);

    //Promo
    @GET("promo/show/{code}")
    Call<PromoModel> getDetailPromoRef(@Header("Accept") String accept, @Header("Authorization") String authorization, @Path(value = "code") String code);

    @POST("user/updateRef")
    Call<UserDetailModel.Data> getCodeReferral(@Header("Accept") String accept, @Header("Authorization") String authorization);


    /**
     * The PaymentReq is serialized as the JSON body, and the reply is returned as a String.
     */
    @POST("payment/add")
    Call<String> setPayment(@Header("Accept") String accept, @Header("Authorization") String authorization, @Body PaymentReq body);

    /**
     * order_id is a String path value, percent-encoded like the promo code above.
     */
    @GET("payment/details/{order_id}")
    Call<DetailOrderRes> getDetailOrder(@Header("Accept") String accept, @Header("Authorization") String authorization, @Path(value = "order_id") String id);

    /**
     * Posts an AddExpReq and decodes the reply into AddExpRes.
     */
    @POST("payment/addExpired")
    Call<AddExpRes> addExpired(@Header("Accept") String accept, @Header("Authorization") String authorization, @Body AddExpReq body);

    /**
     * The reply is decoded into ReqRedeemRes, whose only field is status.
     */
    @POST("redeem/request")
    Call<ReqRedeemRes> reqredeem(@Header("Accept") String accept, @Header("Authorization") String authorization, @Body ReqRedeem body);

    @GET("redeem")
    Call<RedeemModel> getAllRedeem(@Header("Accept") String accept, @Header("Authorization") String authorization);

    /**
     * This call takes only headers and decodes the reply into StatusSystem.
     */
    @GET("disable-social")
    Call<StatusSystem> getStatusSystem(@Header("Authorization") String authorization, @Header("Accept") String accept);

}
