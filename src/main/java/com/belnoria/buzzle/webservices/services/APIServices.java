/*
 * Declares the web service's HTTP endpoints as a Retrofit interface.
 * ApiBuilder.getWebServiceBuilder turns it into an object whose methods return Calls, and
 * ApiBuilder.getResponse runs those Calls asynchronously. Every path is relative, so the same
 * method reaches a different host depending on the base URL the builder chose. Most methods share
 * the EZB_Base.php script, and the server tells them apart by the actionToPerform query value or
 * by the body's contents, so callers must supply those values. Every response type is parsed by
 * the single converter, XML or JSON, that the builder was given.
 */
package com.belnoria.buzzle.webservices.services;

import com.belnoria.buzzle.ar.model.ClassTargetResponseModel;
import com.belnoria.buzzle.ar.model.MappingResponseModel;
import com.belnoria.buzzle.ar.registration.models.LanguageResponseModel;
import com.belnoria.buzzle.ar.registration.models.UserListResponseModel;
import com.belnoria.buzzle.dashboard.models.GetDashboardDataResponseModel;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.OnBoardingStatus;
import com.belnoria.buzzle.forgot_username_password.models.GetPasswordResponseModel;
import com.belnoria.buzzle.forgot_username_password.models.GetUsernamesResponseModel;
import com.belnoria.buzzle.gameactivities.models.GetCommentsResponseModel;
import com.belnoria.buzzle.home.models.LearningPortfolioResponseModel;
import com.belnoria.buzzle.home.models.MyPointsResponseModel;
import com.belnoria.buzzle.home.models.SkillPortfolioResponseModel;
import com.belnoria.buzzle.home.models.UnAttempRecentActivityResModel;
import com.belnoria.buzzle.license.models.LicenseValidationModel;
import com.belnoria.buzzle.license.models.LicenseValidationOldWithUserData;
import com.belnoria.buzzle.login.model.LoginResponseModel;
import com.belnoria.buzzle.login.model.TeacherLoginResponse;
import com.belnoria.buzzle.login.model.UserTypeModelResponse;
import com.belnoria.buzzle.model.BaseResponse;
import com.belnoria.buzzle.model.GenenralResponseModel;
import com.belnoria.buzzle.model.ResponseStatus;
import com.belnoria.buzzle.profile.models.EditProfileResponseModel;
import com.belnoria.buzzle.profile.models.GetPinResponseModel;
import com.belnoria.buzzle.profile.models.GetProfileResponseModel;
import com.belnoria.buzzle.profile.models.GetUserInfoResponseModel;
import com.belnoria.buzzle.profile.models.UpdatePhoneNumberResponseModel;
import com.belnoria.buzzle.registration.models.RegisrationResponseModel;
import com.belnoria.buzzle.registration.models.RegistrationResponse;
import com.belnoria.buzzle.student_list.model.StudentListModel;
import com.belnoria.buzzle.ui.onboarding.model.OnBoardingResponseModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The interface fixes no reply format; whichever converter the ApiBuilder call chose parses every
 * method's response, so a caller must pick the format the endpoint actually returns.
 */
public interface APIServices {
    /*
     * Add All APIS Here
     */
    @GET("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<LoginResponseModel> login(@Query("actionToPerform") String actionToPerform,
                                   @Query("username") String username,
                                   @Query("password") String password);

    /**
     * GET form of the shared script: actionToPerform picks the operation and userid names the
     * user; Retrofit leaves out any query parameter whose value is null, so a null action reaches
     * the server with no action at all.
     */
    @GET("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<GenenralResponseModel> getActivityShortCodes(@Query("actionToPerform") String actionToPerform,
                                                      @Query("userid") String userid);


    /**
     * A RequestBody argument is sent exactly as the caller built it, bypassing the converter, so
     * the caller sets its content and media type; the POSTs to EZB_Base.php below differ only in
     * what those bodies contain.
     */
    @POST("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<ResponseStatus> changeSchool(@Body RequestBody body);

    @POST("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<MyPointsResponseModel> getPoints(@Body RequestBody body);

    /**
     * The Java parameter userId is sent under the query name type; isEmail is a primitive int, so
     * it is always sent.
     */
    @GET("EZ-Buzzle-WS/api.v1/role.php")
    Call<UserTypeModelResponse> getUserType(@Query("type") String userId, @Query("username") String userName, @Query("isEmail") int isEmail);

    @GET("EZ-Buzzle-WS/api.v1/login.php")
    Call<BaseResponse> sendOTP(@Query("phonenumber") String phoneNumber);


    /*To validate otp for corporate user*/
    @POST("EZ-Buzzle-WS/api.v1/login.php")
    Call<TeacherLoginResponse> otpOrLogin(@Query("type") String universalPathKeepItSame, @Query("username") String phoneNumber, @Query("password") String otp, @Query("isEmail") int isVerificationFromEmailOrNot);

    @POST("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<GetUsernamesResponseModel> getUsernames(@Body RequestBody body);

    /**
     * Username and mailid are both sent when present; a null one is dropped from the query string.
     */
    @GET("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<GetPasswordResponseModel> getPassword(@Query("actionToPerform") String actionToPerform,
                                               @Query("username") String username,
                                               @Query("mailid") String mailid);

    /**
     * This path has no EZ-Buzzle-WS prefix, and the number is placed in the path itself, e.g.
     * 98765 gives user/getUsersList/98765; Retrofit rejects a null path value when the request is
     * built.
     */
    @GET("user/getUsersList/{phone_number}")
    Call<UserListResponseModel> getUsersList(@Path("phone_number") Integer phone_number);

    /**
     * classRefId is a boxed Integer, so a null leaves the parameter out instead of sending 0.
     */
    @GET("EZ-Buzzle-WS/api/arcontents.php")
    Call<ClassTargetResponseModel> getClassTargetInfoV1(@Query("type") String type, @Query("classRefId") Integer classRefId);

    @GET("EZ-Buzzle-WS/api/ar.php")
    Call<MappingResponseModel> getMappingInfoV1(@Query("type") String type,
                                               @Query("target_name") String target_name,
                                               @Query("user_id") String user_id);

    @POST("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<RegisrationResponseModel> sendGameResult(@Body RequestBody body);

    @POST("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<BusinessLogicWSModel> getBusinessLogic(@Body RequestBody body);


    @POST("EZ-Buzzle-WS/api.v1/user.php")
    Call<RegistrationResponse> postRegistration(@Body RequestBody body);

    //updatePhoneNumber
    @POST("EZ-Buzzle-WS/api.v1/phone.php")
    Call<UpdatePhoneNumberResponseModel> updatePhoneNumber(@Query("phonenumber") String phonenumber, @Query("new_phonenumber") String new_phonenumber);


    /*
    * Comment on activity
    * */
    @Multipart
    @POST("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<ResponseStatus> submitComment(@Part("comment") RequestBody request, @Part MultipartBody.Part file);

    /*
    * Get All comments of activity
  */

    @GET("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<GetCommentsResponseModel> getComments(@Query("actionToPerform") String actionToPerform,
                                               @Query("activityId") String activityId, @Query("userid") String userid);
    /*
    * For clever tap
    * */

    @POST("EZ-Buzzle-WS/api/contents.php")
    Call<BaseResponse> saveCleverTapID(@Query("type") String type, @Query("userId") String userId, @Query("fcmToken") String fcmToken);

    /**
     * Same endpoint and parameters as the save call above; only the type value passed in tells the
     * server to remove the token rather than store it.
     */
    @POST("EZ-Buzzle-WS/api/contents.php")
    Call<BaseResponse> deleteCleverTapID(@Query("type") String type, @Query("userId") String userId, @Query("fcmToken") String fcmToken);

    @GET("EZ-Buzzle-WS/api/contents.php")
    Call<LanguageResponseModel> getLanguagesList(@Query("type") String type);

    @GET("EZ-Buzzle-WS/api.v1/onboardstatus.php")
    Call<OnBoardingResponseModel> getOnBoardingStatusList(@Query("userId") String userid);

    /**
     * The list goes through the configured converter, so a JSON-built service sends it as a JSON
     * array, and an empty list as an empty array.
     */
    @POST("EZ-Buzzle-WS/api.v1/onboardstatus.php")
    Call<BaseResponse> updateOnBoardingStatus(@Body List<OnBoardingStatus> categories);

    /*
     List of possible things menu
    * */
    @GET("EZ-Buzzle-WS/api/dashboard.php")
    Call<GetDashboardDataResponseModel> getDashboardData(@Query("userId") String userId);

    /*
    Get PIN
    * */
    @GET("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<GetPinResponseModel> getPin(@Query("actionToPerform") String actionToPerform,
                                     @Query("userid") String userid);

    /*
    * get PROFILE INFO
    * */
    @POST("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<GetUserInfoResponseModel> getUserInfo(@Body RequestBody body);

    /*
     *  GET ALL STUDENTS ASSOCIATED WITH PHONE NUMBER
     *  */
    @GET("EZ-Buzzle-WS/api.v1/users.php")
    Call<StudentListModel> getStudentList(@Query("phonenumber") String phonenumber);

    /*
     * Profile edit info
     * */
    @GET("EZ-Buzzle-WS/api/profile.php")
    Call<GetProfileResponseModel> getProfileInfoV1(@Query("userId") String userId);

    /**
     * The profile part carries the caller's RequestBody under that name, while the unnamed file
     * part must be a MultipartBody.Part that already holds its own form name and file name.
     */
    @Multipart
    @POST("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<EditProfileResponseModel> updateProfileImage(@Part("profile") RequestBody requestProfile,
                                                      @Part MultipartBody.Part file);

    @POST("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<LicenseValidationModel> validateLicence(@Body RequestBody body);

    /**
     * Same endpoint, part names and types as updateProfileImage, so the server can tell the two
     * apart only by what the parts contain.
     */
    @Multipart
    @POST("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<EditProfileResponseModel> updateProfileInfo(@Part("profile") RequestBody requestProfile,
                                                     @Part MultipartBody.Part file);

    @POST("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<LearningPortfolioResponseModel> getLearningPortfolio(@Body RequestBody body);

    @POST("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<SkillPortfolioResponseModel> getSkillPortfolio(@Body RequestBody body);

    @POST("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<UnAttempRecentActivityResModel> getUnattemptedNewActivities(@Body RequestBody body);

    @POST("EZ-Buzzle-WS/com.ezb.base/EZB_Base.php")
    Call<LicenseValidationOldWithUserData> validateLicenceForOldUser(@Body RequestBody body);

}
