/*
 * Sends the answer JSON through sendGameResult and tells the listener once any response arrives,
 * without passing the response on. A progress dialog is shown and later hidden only when the
 * listener is an Activity and progress was requested.
 */
package com.belnoria.buzzle.webservices.services;

import android.app.Activity;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.interfaces.UploadFileListener;
import com.belnoria.buzzle.webservices.manager.BuzzleWebServiceManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.CustomProgressDialog;

/**
 * Class to upload the buzzle files to the server
 * 
 * 
 */
public class UploadFileToServer {

	private UploadFileListener mUploadFileListener;
	private Activity mContext;
	private boolean mIsShowProgress;
	private String answerJson;

	public UploadFileToServer(UploadFileListener uploadFileListener,
			String answerJson, boolean isShowProgress) {
		this.answerJson = answerJson;
		mUploadFileListener = uploadFileListener;
		// A listener that is not an Activity leaves mContext null, which turns off the dialog and
		// hands null to BuzzleWebServiceManager.getInstance.
		if (uploadFileListener instanceof Activity) {
			mContext = (Activity) uploadFileListener;
		}
		this.mIsShowProgress = isShowProgress;
	}

	public void execute() {
		if (mContext != null && mIsShowProgress) {
			CustomProgressDialog.showProgressDialog(mContext, mContext.getString(R.string.uploading_ans_files));
		}

		BuzzleWebServiceManager.getInstance(mContext).sendGameResult(
				answerJson, new ResponseReceiver() {

					@Override
					public void onResponse(WebServiceResponse serviceResponse) {
						if (mContext != null && mIsShowProgress) {
							CustomProgressDialog.hideProgressDialog();
						}
						// Called for every response, success or failure alike, since the response
						// itself is not examined.
						mUploadFileListener.onFileUploaded();

					}
				});
	}

}
