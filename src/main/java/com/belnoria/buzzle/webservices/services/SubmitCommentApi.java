/*
 * Uploads a comment and its file through BuzzleWebServiceManager.saveComment and reports back to a
 * listener that also has to be the Activity used for the progress dialog and string lookup.
 * execute optionally shows a progress dialog, and the anonymous receiver hides it when the answer
 * arrives, then hands a ResponseStatus to onCommentSubmitted.
 */
package com.belnoria.buzzle.webservices.services;

import android.app.Activity;
import android.app.ProgressDialog;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.model.ResponseStatus;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.interfaces.SubmitCommentResponseListener;
import com.belnoria.buzzle.webservices.manager.BuzzleWebServiceManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.CustomProgressDialog;

/**
 * Class to submit a comment with its file to the server
 * 
 * 
 */
public class SubmitCommentApi {

	private String mFilePath;
	private SubmitCommentResponseListener mUploadFileListener = null;
	private Activity mContext;
	private boolean mIsShowProgress = false;
	private String uploadXml;
	private String activityType;
	ProgressDialog progress;

	public SubmitCommentApi(SubmitCommentResponseListener mUploadFileListener,
			String uploadXml, String mFilePath, String activityType,
			boolean isShowProgress) {
		super();
		this.mFilePath = mFilePath;
		this.mUploadFileListener = mUploadFileListener;
		// The listener is cast to Activity, so a listener that is not an Activity throws
		// ClassCastException here.
		mContext = (Activity) mUploadFileListener;
		this.mIsShowProgress = isShowProgress;
		this.uploadXml = uploadXml;
		this.activityType = activityType;
	}

	public void execute() {
		if (mIsShowProgress) {
			CustomProgressDialog.showProgressDialog(mContext, mContext.getString(R.string.uploading_comment));
		}
		BuzzleWebServiceManager.getInstance(mContext).saveComment(uploadXml,
				mFilePath, new ResponseReceiver() {

					@Override
					public void onResponse(WebServiceResponse serviceResponse) {
						// The dialog is hidden before the listener runs, so the callback starts
						// with no dialog showing.
						if (mIsShowProgress) {
							MLog.e("", "mIsShowProgress dismiss dialog");
							CustomProgressDialog.hideProgressDialog();
						}
						ResponseStatus status = new ResponseStatus();
						// The second call replaces the "1", so the status ends up carrying the
						// service message as its error code.
						status.setErrorcode("1");
						status.setErrorcode(serviceResponse.getMessage());
						mUploadFileListener.onCommentSubmitted(status);

					}
				});
	}

}
