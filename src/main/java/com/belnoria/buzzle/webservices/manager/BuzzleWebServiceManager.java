/*
 * Builds Retrofit calls to the Buzzle backend and hands each one, with the caller's
 * ResponseReceiver, to ApiBuilder.getResponse. Every request method creates a fresh ApiBuilder and
 * turns its input into a body: the caller's raw JSON string, a Gson-serialized JsonObject, plain
 * string arguments, or a multipart text part plus an optional image file. It then picks a service
 * from getWebServiceBuilder with BUZZLE_URL and the XML or JSON variant, and invokes one endpoint.
 * The only shared state is the single instance and its mContext, which getInstance replaces on
 * each call, so getInstance must run before any request. getProfileInfoV1 and getStudentList wrap
 * the receiver and pass it null unless the reply is a usable HTTP 200.
 */
package com.belnoria.buzzle.webservices.manager;

import android.content.Context;

import com.belnoria.buzzle.dashboard.models.GetDashboardDataResponseModel;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.manager.BuzzleDBManager;
import com.belnoria.buzzle.forgot_username_password.models.GetPasswordResponseModel;
import com.belnoria.buzzle.forgot_username_password.models.GetUsernamesResponseModel;
import com.belnoria.buzzle.home.models.LearningPortfolioResponseModel;
import com.belnoria.buzzle.home.models.MyPointsResponseModel;
import com.belnoria.buzzle.home.models.SkillPortfolioResponseModel;
import com.belnoria.buzzle.home.models.UnAttempRecentActivityResModel;
import com.belnoria.buzzle.license.models.LicenseValidationModel;
import com.belnoria.buzzle.license.models.LicenseValidationOldWithUserData;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.login.model.LoginResponseModel;
import com.belnoria.buzzle.model.BaseResponse;
import com.belnoria.buzzle.model.GenenralResponseModel;
import com.belnoria.buzzle.model.ResponseStatus;
import com.belnoria.buzzle.profile.models.EditProfileResponseModel;
import com.belnoria.buzzle.profile.models.GetPinResponseModel;
import com.belnoria.buzzle.profile.models.GetProfileResponseModel;
import com.belnoria.buzzle.profile.models.GetUserInfoResponseModel;
import com.belnoria.buzzle.profile.models.ProfileModel;
import com.belnoria.buzzle.registration.models.RegisrationResponseModel;
import com.belnoria.buzzle.registration.models.RegistrationResponse;
import com.belnoria.buzzle.student_list.model.StudentListModel;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.webservices.services.ApiBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 *
 * Singleton class to call any webservice
 */
public class BuzzleWebServiceManager {

    /**
     * Created lazily by getInstance and then reused; it is never reset, so every caller shares one
     * instance and whatever context it currently holds.
     */
    private static BuzzleWebServiceManager buzzleWebServiceManager;
    /**
     * Overwritten by each getInstance call and read whenever a request is built; the callback in
     * getProfileInfoV1 also reads it when the reply arrives, so that callback uses whichever
     * context was set most recently, not the one current when the request started.
     */
    private Context mContext;

    /**
     * Return the singleton instance, updated with the given context
     * @param context
     * @return BuzzleWebServiceManager
     */
    public static BuzzleWebServiceManager getInstance(Context context){
        if(buzzleWebServiceManager == null){
            buzzleWebServiceManager = new BuzzleWebServiceManager();
        }
        // Assigned on every call, not only on creation, so the most recent caller's context is the
        // one all later requests use.
        buzzleWebServiceManager.mContext = context;
        return buzzleWebServiceManager;
    }

    /**
     * Private constructor, use getInstance
     */
    private BuzzleWebServiceManager(){

    }

    /**
     * The caller's JSON string is sent unchanged as the request body; the Call's type parameter
     * tells Retrofit to convert the reply into LicenseValidationModel, and getResponse receives
     * that call together with the listener.
     */
    public void validateLicence(String json,ResponseReceiver listener){
        ApiBuilder apiBuilder = new ApiBuilder();
        // The given media type names no charset, so OkHttp encodes the string as UTF-8 and adds
        // that charset to the content type; json must not be null.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<LicenseValidationModel> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL,ApiBuilder.XML).validateLicence(body);
        apiBuilder.getResponse(mContext, call, listener);
    }

    /**
     * Same flow as validateLicence, differing only in the endpoint and the
     * LicenseValidationOldWithUserData reply type.
     */
    public void validateLicenceForOldUser(String json,ResponseReceiver listener){
        ApiBuilder apiBuilder = new ApiBuilder();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<LicenseValidationOldWithUserData> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL,ApiBuilder.XML).validateLicenceForOldUser(body);
        apiBuilder.getResponse(mContext, call, listener);
    }


    /**
     * Like validateLicence, this method and the ones through getBusinessLogic send the caller's
     * JSON string unchanged; only the service method and reply type change.
     */
    public void changeSchool(String json,ResponseReceiver listener){
        ApiBuilder apiBuilder = new ApiBuilder();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ResponseStatus> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL,ApiBuilder.XML).changeSchool(body);
        apiBuilder.getResponse(mContext, call, listener);
    }

    public void getPoints(String json,ResponseReceiver listener){
        ApiBuilder apiBuilder = new ApiBuilder();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<MyPointsResponseModel> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL,ApiBuilder.XML).getPoints(body);
        apiBuilder.getResponse(mContext, call, listener);
    }

    public void getUserInfo(String json,ResponseReceiver listener){
        ApiBuilder apiBuilder = new ApiBuilder();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<GetUserInfoResponseModel> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL,ApiBuilder.XML).getUserInfo(body);
        apiBuilder.getResponse(mContext, call, listener);
    }

    public void getSkillPortfolio(String json,ResponseReceiver listener){
        ApiBuilder apiBuilder = new ApiBuilder();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<SkillPortfolioResponseModel> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL,ApiBuilder.XML).getSkillPortfolio(body);
        apiBuilder.getResponse(mContext, call, listener);
    }

    public void getLearningPortfolio(String json,ResponseReceiver listener){
        ApiBuilder apiBuilder = new ApiBuilder();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<LearningPortfolioResponseModel> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL,ApiBuilder.XML).getLearningPortfolio(body);
        apiBuilder.getResponse(mContext, call, listener);
    }

    public void getUnattemptedNewActivities(String json,ResponseReceiver listener){
        ApiBuilder apiBuilder = new ApiBuilder();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<UnAttempRecentActivityResModel> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL,ApiBuilder.XML).getUnattemptedNewActivities(body);
        apiBuilder.getResponse(mContext, call, listener);
    }

    public void getBusinessLogic(String json,ResponseReceiver listener){
        ApiBuilder apiBuilder = new ApiBuilder();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<BusinessLogicWSModel> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL,ApiBuilder.XML).getBusinessLogic(body);
        apiBuilder.getResponse(mContext, call, listener);
    }

    /**
     * The action name "userLogin" is passed as an argument alongside the credentials rather than
     * inside a JSON body; how these arguments are encoded is decided by the service interface.
     */
    public void login(String userName,String password,ResponseReceiver listener){
        ApiBuilder apiBuilder = new ApiBuilder();
        Call<LoginResponseModel> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL,ApiBuilder.XML).
                login("userLogin", userName, password);
        apiBuilder.getResponse(mContext, call, listener);
    }

    /**
     * Sends userID and the token under the action "addToken"; deleteFcmToken below sends the same
     * pair of arguments under "deleteToken".
     */
    public void saveFcmToken(String userID,String fcmToken,ResponseReceiver listener){
        ApiBuilder apiBuilder = new ApiBuilder();
        Call<BaseResponse> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL,ApiBuilder.XML).
                saveCleverTapID("addToken",userID,fcmToken);
        apiBuilder.getResponse(mContext, call, listener);
    }

    public void deleteFcmToken(String userID,String fcmToken,ResponseReceiver listener){

        ApiBuilder apiBuilder = new ApiBuilder();
        Call<BaseResponse> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL,ApiBuilder.XML).
                deleteCleverTapID("deleteToken",userID,fcmToken);
        apiBuilder.getResponse(mContext, call, listener);
    }

    /**
     * As in login, the action name "getPinNumber" is passed as an argument with the phone number;
     * getPassword and getActivityShortCodes follow the same style with their own action names.
     */
    public void getPin(String phoneNumber,ResponseReceiver listener){
        ApiBuilder apiBuilder = new ApiBuilder();
        Call<GetPinResponseModel> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL,ApiBuilder.XML).
                getPin("getPinNumber",phoneNumber);
        apiBuilder.getResponse(mContext, call, listener);
    }

    public void getUsernames(String phoneNumber,ResponseReceiver listener){
        ApiBuilder apiBuilder = new ApiBuilder();

        // Unlike getPin and getPassword, this endpoint takes a JSON body, so the action name
        // travels inside it; phoneNumber "9876543210" yields
        // {"actionToPerform":"forgotUserName","phonenumber":"9876543210"}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("actionToPerform", "forgotUserName");
        jsonObject.addProperty("phonenumber", phoneNumber);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(jsonObject));
        Call<GetUsernamesResponseModel> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL,ApiBuilder.XML).
                getUsernames(body);
        apiBuilder.getResponse(mContext, call, listener);
    }

    public void getPassword(String userName,String phoneNumber,ResponseReceiver listener){
        ApiBuilder apiBuilder = new ApiBuilder();
        Call<GetPasswordResponseModel> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL,ApiBuilder.XML).
                getPassword("forgotPassword", userName,phoneNumber);
        apiBuilder.getResponse(mContext, call, listener);
    }

    public void getActivityShortCodes(String shortCodes,ResponseReceiver listener){
        ApiBuilder apiBuilder = new ApiBuilder();
        Call<GenenralResponseModel> call = apiBuilder.getWebServiceBuilder(mContext,
                ApiBuilder.BUZZLE_URL,ApiBuilder.XML).getActivityShortCodes("getActivityShortcode", shortCodes);
        apiBuilder.getResponse(mContext, call, listener);
    }

    /**
     * Sends the profile fields as a JSON text part and, when a path is given, the image file as a
     * second part; a null argument is stored as JSON null, which Gson's default toJson leaves out
     * of the sent body.
     */
    public void updateProfileInfo(String userId,String firstName,String lastName,String gender,String emailId
            ,String grade,String profileImagePath,boolean isProfileImageDeleted,String phoneNumber,ResponseReceiver listener){

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("actionToPerform", "editProfileInfo");
        jsonObject.addProperty("userid", userId);
        jsonObject.addProperty("userfirstname", firstName);
        jsonObject.addProperty("userlastname", lastName);
        jsonObject.addProperty("gender", gender);
        jsonObject.addProperty("mailid", emailId);
        jsonObject.addProperty("groupCode", grade);
        // Starts as "no" and is overwritten below when the flag is set; addProperty replaces the
        // existing member, so the key appears once either way.
        jsonObject.addProperty("isProfileImageDeleted", "no");
        jsonObject.addProperty("phonenumber", phoneNumber);

        if(isProfileImageDeleted){
            jsonObject.addProperty("isProfileImageDeleted", "yes");
        }
        MLog.e("","--------------"+jsonObject.toString());
        // create RequestBody instance from file
        RequestBody requestFile = null;

        // The JSON goes out as a text/plain part rather than application/json, matching the
        // multipart request that also carries the image.
        RequestBody obj = RequestBody.create(MediaType.parse("text/plain"),new Gson().toJson(jsonObject));

        MultipartBody.Part body =
                null;

        // A null path or one of length 0 or 1 leaves body null, and Retrofit omits a null part, so
        // only the text part is sent; e.g. "" sends no file, while "/a.jpg" sends a.jpg.
        if(profileImagePath != null && profileImagePath.length() > 1){
            File file = new File(profileImagePath);
            // The file is not read here; OkHttp opens it when the request is written, so a missing
            // or unreadable path fails during sending rather than in this method.
            requestFile =
                    RequestBody.create(MediaType.parse("image/*"), file);

            // MultipartBody.Part is used to send also the actual file name
            body =
                    MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        }

        ApiBuilder apiBuilder = new ApiBuilder();
        Call<EditProfileResponseModel> call = apiBuilder.getWebServiceBuilder(mContext,
                ApiBuilder.BUZZLE_URL,ApiBuilder.XML).updateProfileInfo(obj, body);
        apiBuilder.getResponse(mContext, call, listener);
    }


    /**
     * Same multipart layout as updateProfileInfo, but with only the action, userid and delete
     * flag; everything is inside try/catch, so an exception thrown while building or starting the
     * call reaches the listener as a response instead of propagating.
     */
    public void updateProfileImage(String userId, String profileImagePath,boolean isProfileImageDeleted,ResponseReceiver listener){
        try {

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("actionToPerform", "uploadProfilePicture");
            jsonObject.addProperty("userid", userId);
            jsonObject.addProperty("isProfileImageDeleted", "no");

            if (isProfileImageDeleted) {
                jsonObject.addProperty("isProfileImageDeleted", "yes");
            }
            MLog.e("", "--------------" + jsonObject.toString());
            // create RequestBody instance from file
            RequestBody requestFile = null;

            RequestBody obj = RequestBody.create(MediaType.parse("text/plain"), new Gson().toJson(jsonObject));

            MultipartBody.Part body =
                    null;

            if (profileImagePath != null && profileImagePath.length() > 1) {
                File file = new File(profileImagePath);
                requestFile =
                        RequestBody.create(MediaType.parse("image/*"), file);

                // MultipartBody.Part is used to send also the actual file name
                body =
                        MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            }

            ApiBuilder apiBuilder = new ApiBuilder();
            Call<EditProfileResponseModel> call = apiBuilder.getWebServiceBuilder(mContext,
                    ApiBuilder.BUZZLE_URL, ApiBuilder.XML).updateProfileImage(obj, body);
            apiBuilder.getResponse(mContext, call, listener);
        }
        catch (Exception e){
            // The listener receives a freshly constructed response that carries no data from the
            // request; the exception itself is only printed.
            WebServiceResponse response = new WebServiceResponse();
            listener.onResponse(response);
            e.printStackTrace();
        }
    }

    /**
     * Unlike most methods here, the service comes from the JSON variant of getWebServiceBuilder;
     * passLicenseKeyNo is sent under a key chosen by usertype, and the phone number is sent with a
     * leading "+" code.
     */
    public void postRegistration(String passLicenseKeyNo,String countryCode,String phoneNumber,String usertype,String childName
    ,String userLastname,String mailId,String gender,String grade,ResponseReceiver listener){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("actionToPerform", "updatedUserRegisterationFlow");
        jsonObject.addProperty("childname", childName);
        jsonObject.addProperty("userlastname", userLastname);
        jsonObject.addProperty("mailid", mailId);
        jsonObject.addProperty("groupCode", grade);
        jsonObject.addProperty("isUpdatedApp", "yes");
        jsonObject.addProperty("usertype", usertype);
        jsonObject.addProperty("gender", gender);

        // Adds a missing "+" to a non-empty code: "91" becomes "+91", "+44" stays as it is, and an
        // empty or null code is left for the fallback branch below.
        if(countryCode != null && countryCode.length() > 0 && countryCode.charAt(0) != '+') {
            countryCode = "+" + countryCode;
        }

        // The normalized country code prefixes the number unless the number already starts with "+".
        if(countryCode != null && !countryCode.isEmpty()){
            jsonObject.addProperty("phonenumber", phoneNumber.startsWith("+") ? phoneNumber : countryCode + phoneNumber);
        }
        // Without a country code, the number is sent with "+91" unless it already contains that text anywhere, e.g.
        // "9876543210" becomes "+919876543210"; phoneNumber must not be null.
        else if(phoneNumber.contains("+91")){
            jsonObject.addProperty("phonenumber", phoneNumber);
        }else{
            jsonObject.addProperty("phonenumber","+91"+phoneNumber);
        }
        // usertype must not be null and is matched ignoring case, so "Teacher" sends
        // passLicenseKeyNo as "license"; any value other than the three adds none of these keys,
        // and passLicenseKeyNo is not sent.
        if(usertype.equalsIgnoreCase("teacher")){
            jsonObject.addProperty("license", passLicenseKeyNo);
        }
        else if(usertype.equalsIgnoreCase("student")){
            jsonObject.addProperty("buzzleid", passLicenseKeyNo);
        }else if(usertype.equalsIgnoreCase("guest")) {
            jsonObject.addProperty("grade", passLicenseKeyNo);
        }

        RequestBody obj = RequestBody.create(MediaType.parse("application/json"),new Gson().toJson(jsonObject));

        ApiBuilder apiBuilder = new ApiBuilder();
        Call<RegistrationResponse> call = apiBuilder.getWebServiceBuilder(mContext,
                ApiBuilder.BUZZLE_URL,ApiBuilder.JSON).postRegistration(obj);
        apiBuilder.getResponse(mContext, call, listener);
    }

    /**
     * Follows validateLicence's pattern; the reply is parsed as RegisrationResponseModel.
     */
    public void sendGameResult(String json,ResponseReceiver listener){

        ApiBuilder apiBuilder = new ApiBuilder();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<RegisrationResponseModel> call = apiBuilder.getWebServiceBuilder(mContext,
                ApiBuilder.BUZZLE_URL,ApiBuilder.XML).sendGameResult(body);
        apiBuilder.getResponse(mContext, call, listener);
    }

    /**
     * The comment text is sent as its own plain-text part without JSON wrapping; the image part
     * follows the same length-over-one rule as updateProfileInfo, so a short or null path submits
     * the comment alone.
     */
    public void saveComment(String comment,String imagePath,ResponseReceiver listener){
        // create RequestBody instance from file
        RequestBody requestFile = null;

        RequestBody obj = RequestBody.create(MediaType.parse("text/plain"),comment);

        MultipartBody.Part body =
                null;

        if(imagePath != null && imagePath.length() > 1){
            File file = new File(imagePath);
            requestFile =
                    RequestBody.create(MediaType.parse("image/*"), file);

            // MultipartBody.Part is used to send also the actual file name
            body =
                    MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        }

        ApiBuilder apiBuilder = new ApiBuilder();
        Call<ResponseStatus> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL,ApiBuilder.XML).submitComment(obj, body);
        apiBuilder.getResponse(mContext, call, listener);
    }

    /**
     * Wraps responseReceiver so it gets the response only after the profile has been applied to
     * the user config, stored in the database and its image download has called back; every other
     * outcome reaches it as null.
     */
    public void getProfileInfoV1(String userId, ResponseReceiver responseReceiver){

        ApiBuilder apiBuilder = new ApiBuilder();
        Call<GetProfileResponseModel> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL, ApiBuilder.JSON).getProfileInfoV1(userId);
        apiBuilder.getResponse(mContext, call, new ResponseReceiver() {
            @Override
            public void onResponse(WebServiceResponse response) {

                // Both a 200 status and the expected body type are required; an error reply or a
                // body of another type goes straight to the null branch.
                if(response.getStatusCode() == 200 && response.getBody() instanceof GetProfileResponseModel){
                    // The image file name comes from the stored user id, not the userId argument;
                    // e.g. a stored id "42" names the image "42.jpg".
                    String profileImageFileName = BuzzlePreferences.getUserId(mContext);
                    GetProfileResponseModel getProfileResponseModel = (GetProfileResponseModel)response.getBody();

                    if(getProfileResponseModel.getProfileResponse() != null){

                        ProfileModel profileModel = getProfileResponseModel.getProfileResponse();

                        // The config is set and the profile saved before the download starts, so
                        // both happen whatever the download later reports.
                        Utility.setCurrentUserConfig(mContext,profileModel);
                        BuzzleDBManager.getBuzzleDatabase(mContext).profileModelDao().insertProfileDetails(profileModel);
                        if(getProfileResponseModel.getProfileResponse() != null) {
                            // the profile response is passed on once the image download finishes
                            Utility.downloadProfileImageFile(mContext, getProfileResponseModel.getProfileResponse().getProfileImage(), profileImageFileName + ".jpg", new ResponseReceiver() {
                                @Override
                                public void onResponse(WebServiceResponse downloadResponse) {
                                    // The download's own result is ignored; the receiver gets the
                                    // original profile response whatever the download reports.
                                    responseReceiver.onResponse(response);
                                }
                            });
                        }else{
                            responseReceiver.onResponse(null);
                        }
                    }else{
                        responseReceiver.onResponse(null);
                    }
                }else{
                    responseReceiver.onResponse(null);
                }

            }
        });
    }

    /**
     * Filters like getProfileInfoV1 but stores nothing: the response is forwarded only when it is
     * a 200 StudentListModel with a non-null student list; otherwise the receiver gets null.
     */
    public void getStudentList(String groupCode, ResponseReceiver responseReceiver){

        ApiBuilder apiBuilder = new ApiBuilder();
        Call<StudentListModel> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL, ApiBuilder.JSON).getStudentList(groupCode);
        apiBuilder.getResponse(mContext, call, new ResponseReceiver() {
            @Override
            public void onResponse(WebServiceResponse response) {

                if(response.getStatusCode() == 200 && response.getBody() instanceof StudentListModel){

                    StudentListModel studentListModel  = (StudentListModel)response.getBody();

                    if(studentListModel.getStudentListResponse() != null){
                        responseReceiver.onResponse(response);
                    }else{
                        responseReceiver.onResponse(null);
                    }
                }else{
                    responseReceiver.onResponse(null);
                }

            }
        });
    }

    /**
     * Hands responseReceiver straight to getResponse, so unlike the two methods above it gets no
     * null filtering and must check the status and body itself.
     */
    public void getDashboardData(String phoneNumber, ResponseReceiver responseReceiver){
        ApiBuilder apiBuilder = new ApiBuilder();
        Call<GetDashboardDataResponseModel> call = apiBuilder.getWebServiceBuilder(mContext, ApiBuilder.BUZZLE_URL, ApiBuilder.JSON).getDashboardData(phoneNumber);
        apiBuilder.getResponse(mContext, call, responseReceiver);

    }

}
