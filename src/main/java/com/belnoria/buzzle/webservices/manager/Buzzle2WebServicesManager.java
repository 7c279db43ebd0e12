/*
 * Singleton that starts server requests. Each public method creates a new ApiBuilder and asks it
 * for a service bound to ApiBuilder.BUZZLE_URL in JSON or XML mode. It then creates a Retrofit
 * Call from one service method and gives that Call and the caller's ResponseReceiver to
 * apiBuilder.getResponse. All methods return void, so any result reaches the caller only through
 * the receiver. Every method reads the one shared context field, so getInstance must run first,
 * and the context passed to it most recently is the one each request uses.
 */
package com.belnoria.buzzle.webservices.manager;

import android.content.Context;

import com.belnoria.buzzle.ar.model.ClassTargetResponseModel;
import com.belnoria.buzzle.ar.model.MappingResponseModel;
import com.belnoria.buzzle.ar.registration.models.LanguageResponseModel;
import com.belnoria.buzzle.ar.registration.models.UserListResponseModel;
import com.belnoria.buzzle.db.entity.OnBoardingStatus;
import com.belnoria.buzzle.gameactivities.models.GetCommentsResponseModel;
import com.belnoria.buzzle.login.model.TeacherLoginResponse;
import com.belnoria.buzzle.login.model.UserTypeModelResponse;
import com.belnoria.buzzle.model.BaseResponse;
import com.belnoria.buzzle.profile.models.UpdatePhoneNumberResponseModel;
import com.belnoria.buzzle.ui.onboarding.model.OnBoardingResponseModel;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.services.ApiBuilder;

import java.util.List;

import retrofit2.Call;

import static com.belnoria.buzzle.webservices.constants.APIConstants.GET_TARGET_MAPPING;
import static com.belnoria.buzzle.webservices.constants.APIConstants.GET_TARGET_RESOURCES_MAPPED_ACTIVITIES;
import static com.belnoria.buzzle.webservices.constants.APIConstants.GET_USER_TYPE;
import static com.belnoria.buzzle.webservices.constants.APIConstants.LANGUAGES;
import static com.belnoria.buzzle.webservices.constants.APIConstants.VIEW_COMMENTS;

public class Buzzle2WebServicesManager {

    /**
     * Set by getInstance on each call; the constructor is private, so no instance exists before
     * getInstance has assigned this field.
     */
    private Context context;
    /**
     * Created lazily by the first getInstance call and then kept by this static field, so all
     * callers share one object.
     */
    private static Buzzle2WebServicesManager buzzle2WebServicesManager;

    public static Buzzle2WebServicesManager getInstance(Context context) {
        if (buzzle2WebServicesManager == null) {
            buzzle2WebServicesManager = new Buzzle2WebServicesManager();
        }
        // Runs on every call, not only the first, so a later caller's context replaces an earlier
        // one for all later requests, including those made through references obtained before.
        buzzle2WebServicesManager.context = context;
        return buzzle2WebServicesManager;
    }

    private Buzzle2WebServicesManager() {

    }

    public void getUserComments(String activityId, String userId, ResponseReceiver responseReceiver) {
        ApiBuilder apiBuilder = new ApiBuilder();
        // The only method that asks for ApiBuilder.XML; the action name comes first, then the
        // activity id, then the user id.
        Call<GetCommentsResponseModel> observerImageComment = apiBuilder.getWebServiceBuilder(context, ApiBuilder.BUZZLE_URL, ApiBuilder.XML).getComments(VIEW_COMMENTS, activityId, userId);
        // getResponse gets the same context as the builder, so both use whatever context the
        // singleton holds at this moment.
        apiBuilder.getResponse(context, observerImageComment, responseReceiver);
    }

    // The second argument is sent first to the endpoint.
    public void getMappingInfo(String schoolRefId, String classRefId, ResponseReceiver responseReceiver) {
        ApiBuilder apiBuilder = new ApiBuilder();
        Call<MappingResponseModel> mappingInfoCall = apiBuilder.getWebServiceBuilder(context, ApiBuilder.BUZZLE_URL, ApiBuilder.JSON).getMappingInfoV1(GET_TARGET_RESOURCES_MAPPED_ACTIVITIES, classRefId, schoolRefId);
        apiBuilder.getResponse(context, mappingInfoCall, responseReceiver);
    }

    /**
     * Takes the class reference as an Integer, whereas getMappingInfo takes its class reference as
     * a String.
     */
    public void getClassTargetInfo(Integer classRefId, ResponseReceiver responseReceiver) {
        ApiBuilder apiBuilder = new ApiBuilder();
        Call<ClassTargetResponseModel> classTargetResponseCall = apiBuilder.getWebServiceBuilder(context, ApiBuilder.BUZZLE_URL, ApiBuilder.JSON).getClassTargetInfoV1(GET_TARGET_MAPPING, classRefId);
        apiBuilder.getResponse(context, classTargetResponseCall, responseReceiver);
    }

    public void otpOrLogin(String phoneNumber, String password, String otp, int isEmail, ResponseReceiver responseReceiver) {
        ApiBuilder apiBuilder = new ApiBuilder();
        // Password and OTP are both forwarded on every call, together with isEmail as an int, with
        // no local checks.
        Call<TeacherLoginResponse> teacherLoginResponseCall = apiBuilder.getWebServiceBuilder(context, ApiBuilder.BUZZLE_URL, ApiBuilder.JSON)
                .otpOrLogin(phoneNumber, password, otp, isEmail);
        apiBuilder.getResponse(context, teacherLoginResponseCall, responseReceiver);
    }

    public void updateUserPhoneNumber(String oldPhoneNumber, String newPhoneNumber, ResponseReceiver responseReceiver) {
        ApiBuilder apiBuilder = new ApiBuilder();
        Call<UpdatePhoneNumberResponseModel> updatePhoneNumberResponseCall = apiBuilder.getWebServiceBuilder(context, ApiBuilder.BUZZLE_URL, ApiBuilder.JSON)
                .updatePhoneNumber(oldPhoneNumber, newPhoneNumber);
        apiBuilder.getResponse(context, updatePhoneNumberResponseCall, responseReceiver);
    }

    /**
     * The whole list goes to the service as one argument, not as one request per entry.
     */
    public void updateOnBoardingStatus(List<OnBoardingStatus> onBoardingStatusList, ResponseReceiver responseReceiver) {
        ApiBuilder apiBuilder = new ApiBuilder();
        Call<BaseResponse> call = apiBuilder.getWebServiceBuilder(context, ApiBuilder.BUZZLE_URL, ApiBuilder.JSON)
                .updateOnBoardingStatus(onBoardingStatusList);
        apiBuilder.getResponse(context, call, responseReceiver);
    }


    public void getUserType(String phoneNumber, int isEmail, ResponseReceiver responseReceiver) {
        ApiBuilder apiBuilder = new ApiBuilder();
        // Sends the GET_USER_TYPE action name ahead of the phone number and the isEmail flag.
        Call<UserTypeModelResponse> userTypeResponseCall = apiBuilder.getWebServiceBuilder(context, ApiBuilder.BUZZLE_URL, ApiBuilder.JSON)
                .getUserType(GET_USER_TYPE,phoneNumber, isEmail);
        apiBuilder.getResponse(context, userTypeResponseCall, responseReceiver);
    }

    public void sendOTP(String phoneNumber, ResponseReceiver responseReceiver) {
        ApiBuilder apiBuilder = new ApiBuilder();
        Call<BaseResponse> call = apiBuilder.getWebServiceBuilder(context, ApiBuilder.BUZZLE_URL, ApiBuilder.JSON)
                .sendOTP(phoneNumber);
        apiBuilder.getResponse(context, call, responseReceiver);
    }

    public void getLanguagesList(ResponseReceiver responseReceiver) {
        ApiBuilder apiBuilder = new ApiBuilder();
        // The LANGUAGES constant is the only argument, so no caller value goes into this request.
        Call<LanguageResponseModel> languageResponseCall = apiBuilder.getWebServiceBuilder(context, ApiBuilder.BUZZLE_URL, ApiBuilder.JSON)
                .getLanguagesList(LANGUAGES);
        apiBuilder.getResponse(context, languageResponseCall, responseReceiver);
    }

    public void getUsersList(int studentId, ResponseReceiver responseReceiver) {
        ApiBuilder apiBuilder = new ApiBuilder();
        // The int id goes to the service method unchanged, with no check on its value here.
        Call<UserListResponseModel> userListResponseCall = apiBuilder.getWebServiceBuilder(context, ApiBuilder.BUZZLE_URL, ApiBuilder.JSON)
                .getUsersList(studentId);
        apiBuilder.getResponse(context, userListResponseCall, responseReceiver);
    }

    public void getOnBoardingScreenStatusList(String userRefId, ResponseReceiver responseReceiver) {
        ApiBuilder apiBuilder = new ApiBuilder();
        Call<OnBoardingResponseModel> onBoardingResponseModelCall = apiBuilder.getWebServiceBuilder(context, ApiBuilder.BUZZLE_URL, ApiBuilder.JSON)
                .getOnBoardingStatusList(userRefId);
        apiBuilder.getResponse(context, onBoardingResponseModelCall, responseReceiver);
    }
}
