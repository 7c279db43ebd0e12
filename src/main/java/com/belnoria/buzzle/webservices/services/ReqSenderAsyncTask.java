/*
 * Takes one WebRequest, picks the BuzzleWebServiceManager call that matches its integer request
 * type, and registers itself as the receiver of the answer. onResponse folds the raw
 * WebServiceResponse into a ResponseDetail. sendData then either reports it straight away or, when
 * a body object is present, first runs processData on a background AsyncTask before calling the
 * listener on the UI thread. processData stores portfolio and activity data through
 * BuzzleMetaDataHandler, saves business logic, or downloads icon and profile images. The same
 * integer type drives dispatch, processing, local path and download URL, so a new type has to be
 * added consistently in each of those switches.
 */
package com.belnoria.buzzle.webservices.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.application.BuzzleApplication;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.LearningPortfolio;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.entity.SkillPortfolio;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.home.models.LearningPortfolioResponseModel;
import com.belnoria.buzzle.home.models.MyPointsResponseModel;
import com.belnoria.buzzle.home.models.SkillPortfolioResponseModel;
import com.belnoria.buzzle.home.models.UnAttempRecentActivityResModel;
import com.belnoria.buzzle.license.models.LicenseValidationOldWithUserData;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.profile.models.GetUserInfoResponseModel;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.BuzzleWebServiceManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.models.WebRequest;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Class which dispatches a web request by its type and reports the response
 * back to the listener, processing the response data off the UI thread.
 * 
 * 
 */
public class ReqSenderAsyncTask implements ResponseReceiver {

	/**
	 * Buzzle codes gathered from points responses; entries are appended and never removed while
	 * the instance lives, and downloadFile skips any code whose file already exists on disk.
	 */
	private ArrayList<String> myPointsBuzzleCodeList = new ArrayList<String>();

	/**
	 * Types of Rewuest to a webservice
	 * 
	 * 
	 */
	public enum REQUEST_METHOD {
		GET, POST
	}

	/**
	 * Receives the final ResponseDetail together with the request type; inside this class the name
	 * refers to this field, not to the interface of the same name.
	 */
	private final WSResponseListener WSResponseListener;
	private WebRequest req;
	private final REQUEST_METHOD requestMethod;
	/**
	 * Used for the manager singleton, resource strings and saving business logic; it stays null
	 * when the second constructor is used.
	 */
	private Context mContext;

	/**
	 * initialize the internal objects
	 * 
	 * @param req
	 *            Request object to be processed
	 * @param listener
	 *            Listner from where this object is created, onReponse of the
	 *            request, This is used as a callback for the response
	 */
	public ReqSenderAsyncTask(Context context, WebRequest req,
			final WSResponseListener listener) {
		super();
		this.req = req;
		this.WSResponseListener = listener;
		// The method is copied out of the request here, so a later change to the request's method
		// does not reach this field.
		this.requestMethod = req.getMethod();
		this.mContext = context;
	}

	/**
	 * Secondory constructor to initialization of the ReqSenderAsyncTask
	 * 
	 * @param listener
	 *            callback
	 * @param method
	 *            {@link REQUEST_METHOD}
	 */
	public ReqSenderAsyncTask(final WSResponseListener listener,
			REQUEST_METHOD method) {
		// This constructor has no request data or context, so it only suits use as a plain
		// ResponseReceiver: its request carries the method and no type, and a response reaches the
		// listener with request type 0.
		super();
		this.WSResponseListener = listener;
		this.requestMethod = method;
		// A fresh WebRequest keeps req non-null, so getRequestType in sendData and execute can be
		// called without a null check.
		this.req = new WebRequest();
		this.req.setMethod(method);
	}

	/**
	 * Nothing is sent for a type outside the switch in sendRequest, and in that case the listener
	 * is never called.
	 */
	public void execute() {
		sendRequest(req.getRequestType());
	}

	/**
	 * Hands the request to the web service manager according to its type
	 * 
	 * @param requestID
	 */
	private void sendRequest(int requestID) {
		// Each case passes the raw request data and this object as receiver, so the manager's
		// answer comes back through onResponse; request types not listed are ignored.
		switch (requestID) {

		// license validation
		case 101:
			BuzzleWebServiceManager.getInstance(mContext).validateLicence(
					req.getData(), this);
			break;

		// license validation for old user
		case 1000:
			BuzzleWebServiceManager.getInstance(mContext)
					.validateLicenceForOldUser(req.getData(), this);
			break;

		// change school
		case 103:
			BuzzleWebServiceManager.getInstance(mContext).changeSchool(
					req.getData(), this);
			break;

		// points
		case 104:
			BuzzleWebServiceManager.getInstance(mContext).getPoints(
					req.getData(), this);
			break;

		// user info
		case 105:
			BuzzleWebServiceManager.getInstance(mContext).getUserInfo(
					req.getData(), this);
			break;
		// skill portfolio
		case 106:
			BuzzleWebServiceManager.getInstance(mContext).getSkillPortfolio(
					req.getData(), this);
			break;
		// learning portfolio
		case 107:
			BuzzleWebServiceManager.getInstance(mContext)
					.getLearningPortfolio(req.getData(), this);
			break;

		// business logic
		case 10002:
			BuzzleWebServiceManager.getInstance(mContext).getBusinessLogic(
					req.getData(), this);
			break;
		// unattempted new activities
		case 10001:
			BuzzleWebServiceManager.getInstance(mContext)
					.getUnattemptedNewActivities(req.getData(), this);
			break;

		default:
			break;
		}

	}

	@Override
	public void onResponse(WebServiceResponse serviceResponse) {

		// The status code is always copied, and the body picks the rest: a Throwable gives the
		// text "Error", a null body gives "Parse Exception", and anything else becomes the
		// response object. Only that last case leads to background processing in sendData.
		final ResponseDetail response = new ResponseDetail();
		response.setResCode(serviceResponse.getStatusCode());
		if (serviceResponse.getBody() instanceof Throwable) {
			Throwable error = (Throwable) serviceResponse.getBody();
			response.setResString("Error");
		} else {
			if (serviceResponse.getBody() == null) {
				response.setResString("Parse Exception");
			} else {
				response.setResponseObject(serviceResponse.getBody());
			}
		}
		sendData(response);
	}

	/**
	 * Method which calls the callback. When the response carries an object,
	 * it is processed in a non UI thread first, using an asynctask
	 * 
	 * @param response
	 *            response from the http call
	 */
	@SuppressLint("StaticFieldLeak")
	private void sendData(final ResponseDetail response) {

		// Without a response object the listener is called at once, on whatever thread delivered
		// onResponse.
		if (response.getResponseObject() == null) {
			this.WSResponseListener.OnResponseReceived(response,
					req.getRequestType());
		} else {
			// All database writes and downloads finish in doInBackground before onPostExecute
			// reports on the UI thread, so the listener can read freshly stored data.
			new AsyncTask<Void, Void, Object>() {

				@Override
				protected Object doInBackground(Void... params) {

					/************ DB calls ************/
					processData(response.getResponseObject(),
							req.getRequestType());

					return response;
				}

				@Override
				protected void onPostExecute(Object result) {
					super.onPostExecute(result);

					/************ Reporting ************/

					WSResponseListener.OnResponseReceived(response,
							req.getRequestType());
				}
			}.execute();
		}
	}

	/**
	 * Picks the side effect by request type and casts the body to the model that type is expected
	 * to carry; only 10002 checks the type with instanceof first. Types 101, 103 and any others
	 * get no processing.
	 */
	private void processData(Object responseObject, int requestType) {
		if (responseObject != null) {
			if (requestType == 104) {
				MyPointsResponseModel model = (MyPointsResponseModel) responseObject;
				// Downloads are attempted only when the activity list exists and holds at least
				// one entry.
				if (model.getActivityInfoList() != null
						&& model.getActivityInfoList().getActivityList() != null
						&& !model.getActivityInfoList().getActivityList()
								.isEmpty()) {
					getMyPointsBuzzleCodeAndDownload(model
							.getActivityInfoList().getActivityList(),
							requestType);
				}
			} else if (requestType == 106) {
				SkillPortfolioResponseModel skillmodel = (SkillPortfolioResponseModel) responseObject;
				insertSkillDataToDB(skillmodel);
			} else if (requestType == 107) {
				LearningPortfolioResponseModel learningmodel = (LearningPortfolioResponseModel) responseObject;
				insertLearningPorfolioDataToDB(learningmodel);
			} else if (requestType == 10001) {
				UnAttempRecentActivityResModel unAttemptedNewActivityResModel = (UnAttempRecentActivityResModel) responseObject;
				insertIntoUnAttemptedNewActivityTable(unAttemptedNewActivityResModel);
			} else if (requestType == 105) {
				GetUserInfoResponseModel model = (GetUserInfoResponseModel) responseObject;
				if (model.getProfileImage() != null
						&& !model.getProfileImage().isEmpty()) {
					downloadFile(model.getProfileImage(), requestType);
				}
			} else if (requestType == 1000) {
				LicenseValidationOldWithUserData model = (LicenseValidationOldWithUserData) responseObject;
				if (model.getProfileimage() != null
						&& !model.getProfileimage().isEmpty()) {
					// Type 1000 shares the profile-image path and URL pattern of type 105.
					downloadFile(model.getProfileimage(), requestType);
				}
			}

			else if (requestType == 10002) {
				if (responseObject instanceof BusinessLogicWSModel) {
					BusinessLogicWSModel businessLogicWSModel = (BusinessLogicWSModel) responseObject;
					// Business logic is saved only when the server's error code equals "1",
					// compared ignoring case.
					if ("1".equalsIgnoreCase(businessLogicWSModel
							.getErrorcode())) {
						Utility.saveBusinessLogicData(mContext,
								businessLogicWSModel);
					}
				}
			}
		}
	}

	private void insertIntoUnAttemptedNewActivityTable(
			UnAttempRecentActivityResModel unAttemptedNewActivityResModel) {
		if (unAttemptedNewActivityResModel != null) {
			BuzzleMetaDataHandler.getInstance(BuzzleApplication.getContext())
					.insertIntoUnAttemptedAndRecentActivities(
							unAttemptedNewActivityResModel);
		}

	}

	/**
	 * A null model, a null wrapper or an empty list means no insert call is made.
	 */
	private void insertSkillDataToDB(SkillPortfolioResponseModel skillModel) {
		if (skillModel != null) {
			if (skillModel.getSkillPortfolioList() != null) {
				ArrayList<SkillPortfolio> objList = skillModel
						.getSkillPortfolioList().getSkillPortfolioList();
				if (objList != null && !objList.isEmpty()) {
					BuzzleMetaDataHandler
							.getInstance(BuzzleApplication.getContext())
							.insertIntoSkillPortfolioTable(objList);
				}
			}
		}
	}

	private void insertLearningPorfolioDataToDB(
			LearningPortfolioResponseModel learningModel) {
		if (learningModel != null) {
			if (learningModel.getLearningPortfolioList() != null) {
				ArrayList<LearningPortfolio> objList = learningModel
						.getLearningPortfolioList().getLearningPOrtfolioLists();
				if (objList != null && !objList.isEmpty()) {
					BuzzleMetaDataHandler
							.getInstance(BuzzleApplication.getContext())
							.insertIntoLearningPortfolioTable(objList);
				}
			}
		}

	}

	/**
	 * Collects the non-empty colour wheel codes into the shared list, skipping null entries and
	 * empty strings. It then tries to download every code in that list, including codes kept from
	 * earlier responses on this instance.
	 */
	private void getMyPointsBuzzleCodeAndDownload(
			ArrayList<MyPoints_ActivityInfo> list, int requestType) {
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null
						&& list.get(i).getActivity_colorwheel() != null
						&& list.get(i).getActivity_colorwheel() != null) {
					if (list.get(i).getActivity_colorwheel().length() > 0) {
						myPointsBuzzleCodeList.add(list.get(i)
								.getActivity_colorwheel());
					}
				}
			}
			if (myPointsBuzzleCodeList != null
					&& myPointsBuzzleCodeList.size() > 0) {
				for (int i = 0; i < myPointsBuzzleCodeList.size(); i++) {
					downloadFile(myPointsBuzzleCodeList.get(i), requestType);
				}
			}
		}
	}

	/**
	 * Returns true only when a new file was written; an existing file, a path outside its folder
	 * or an IOException all give false. The body is read fully into memory before the output file
	 * is opened, so a failed read creates no file.
	 */
	private boolean downloadFile(String fileName, int requestType) {
		URL url;
		File file;
		String path = getPath(fileName, requestType);

		file = new File(path);

		// An existing file counts as already downloaded and is not fetched again.
		if (!file.exists()) {
			InputStream is = null;
			BufferedInputStream bis = null;
			ByteArrayBuffer baf = null;
			FileOutputStream fos1 = null;
			try {
				MLog.e("", "File path " + path);
				// The folder check runs before any network access, so a name that resolves
				// elsewhere is never fetched.
				if (!isInsideBaseFolder(fileName, path, requestType)) {
					MLog.e("", "File path outside its folder " + path);
					return false;
				}
				// Spaces become %20 before the name replaces %s; for example, type 105 with "my
				// pic.png" requests the resources URL followed by /profile_resources/my%20pic.png.
				url = new URL(String.format(getDownloadUrl(requestType),
						fileName.replace(" ", "%20")));
				MLog.e("", "File url in server " + url);

				is = url.openConnection().getInputStream();

				bis = new BufferedInputStream(is);
				// 50 is only the starting capacity; the buffer grows as bytes are appended one at
				// a time.
				baf = new ByteArrayBuffer(50);

				int current = 0;

				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}

				file = new File(path);
				fos1 = new FileOutputStream(file);
				fos1.write(baf.toByteArray());
				fos1.close();
				return true;
			} catch (IOException e) {
				MLog.writeToLogFile(
						"Download Failed: " + e.getLocalizedMessage(), -1);
				MLog.e("", "catch comes");
			}
		}
		return false;
	}

	/**
	 * Builds the expected folder from the file's bare name, which drops any directory parts, then
	 * requires the canonical real path to start with that folder plus a separator. For example, if
	 * getPath puts names under folder F, the name "../x.png" gives base F while the real path
	 * resolves to F's parent, so the check fails. A path with no parent folder passes.
	 */
	private boolean isInsideBaseFolder(String fileName, String path,
			int requestType) throws IOException {
		File base = new File(getPath(new File(fileName).getName(),
				requestType)).getAbsoluteFile().getParentFile();
		if (base == null) {
			return true;
		}
		// The trailing separator stops a sibling folder whose name merely begins with the base
		// folder's name from matching.
		String basePath = base.getCanonicalPath() + File.separator;
		return new File(path).getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Only types 104, 105 and 1000 have a local location; any other type yields an empty path.
	 */
	private String getPath(String fileName, int requestType) {
		String path = "";
		switch (requestType) {
		// points
		case 104:
			path = com.belnoria.buzzle.utils.Utility.getBuzzleIcon(
					BuzzleApplication.getContext(), fileName);
			break;
		// user info
		case 1000:
		case 105:
			path = com.belnoria.buzzle.utils.Utility
					.getProfileImagePathToSaveImage(
							BuzzleApplication.getContext(), fileName);
			break;
		default:
			break;
		}
		return path;

	}

	/**
	 * For 104 the name is appended directly to the resources URL with no slash added, while 105
	 * and 1000 go under /profile_resources/. Any other type gives an empty pattern, and new URL on
	 * the resulting empty string throws MalformedURLException, an IOException.
	 */
	private String getDownloadUrl(int requestId) {
		String downloadUrl = "";
		switch (requestId) {
		// points
		case 104:
			downloadUrl = mContext
					.getString(R.string.buzzle_resources_url) + "%s";
			break;
		// user info
		case 1000:
		case 105:
			downloadUrl = mContext
					.getString(R.string.buzzle_resources_url)+ "/profile_resources/%s";
			break;

		default:
			break;
		}
		return downloadUrl;
	}

}
