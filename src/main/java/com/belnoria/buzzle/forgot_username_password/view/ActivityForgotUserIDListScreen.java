/*
 * Shows the usernames found for a phone number. It reads GetUsernamesResponseModel from the
 * "userInfo" extra and gives its list to ForgotUsernameListAdapter. The adapter then calls back
 * into checkResponse with the outcome of a password request, or into showFailedAlert when a row
 * has no username. The back button and help icon are wired here as well.
 */
package com.belnoria.buzzle.forgot_username_password.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.forgot_username_password.adapters.ForgotUsernameListAdapter;
import com.belnoria.buzzle.forgot_username_password.models.GetPasswordResponseModel;
import com.belnoria.buzzle.forgot_username_password.models.GetUsernamesResponseModel;
import com.belnoria.buzzle.model.UserNameArrayModel;
import com.belnoria.buzzle.utils.Utility;

import java.util.List;

public class ActivityForgotUserIDListScreen extends CheckPermissionActivity {

	private ForgotUsernameListAdapter adapter;

	private List<UserNameArrayModel> usernames;
	private Button backArrow;
	private Button helpIcon;
	private String emailId = "";

	private ListView usernames_listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_actiivty_forgot_userid_listview_land);



		// Must run before the adapter is created, because the adapter takes the list reference as
		// it is at that point. The adapter calls size() on it, so the list must be non-null.
		this.getDataFromIntent();
		this.adapter = new ForgotUsernameListAdapter(this, usernames);

		this.backArrow = (Button) findViewById(R.id.buzzle_icon);
		this.usernames_listview = (ListView) findViewById(R.id.retrieve_forgot_userid_list);
		this.helpIcon = (Button) findViewById(R.id.forgotuserid_help_icon);
		usernames_listview.setAdapter(adapter);
		backArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		helpIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utility.showCustomDialogInCenter(ActivityForgotUserIDListScreen.this,
						"",
						Constants.DIALOG_HELP);
			}
		});

	}

	private void getDataFromIntent() {

		Intent intent = getIntent();
		if (intent != null) {
			// The key matches the one written by ActivityForgotUserIdPasswordScreen.CheckResponse.
			// usernames stays unset when the extra or the model is missing.
			GetUsernamesResponseModel getUsernamesResponseModel = (GetUsernamesResponseModel) intent
					.getSerializableExtra("userInfo");
			if (getUsernamesResponseModel != null) {
				this.usernames = getUsernamesResponseModel.getUsernames();
			}

		}
	}

	public void checkResponse(final GetPasswordResponseModel response) {
		if (response != null) {

			// The error code must be numeric text, or parseInt throws. 1 shows the success dialog;
			// any other value shows the server's errormsg.
			int errorCode = Integer.parseInt(response.getErrorcode());
			final String description = response.getErrormsg();
			if (errorCode == 1) {
				Utility.showCustomDialogInCenter(ActivityForgotUserIDListScreen.this,
						"",
						Constants.DIALOG_FORGOT_USERNAME_PASSWORD_SUCCESS);
			} else {

				Utility.showCustomDialogInCenter(
						ActivityForgotUserIDListScreen.this, description,
						Constants.DIALOG_COMMON_ERROR);
			}
		} else {
			// null arrives when the reply was not a 200 with a password model.
			Utility.showCustomDialogInCenter(
					ActivityForgotUserIDListScreen.this,
					"Oops ! Looks like something went wrong , please try again !",
					Constants.DIALOG_COMMON_ERROR);
		}
	}

	public void showFailedAlert(String msg) {
		// A null listener on OK just lets the button close the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setPositiveButton("OK", null);
		builder.setTitle("Alert");
		builder.setMessage(msg);
		AlertDialog alert = builder.create();
		alert.show();
	}
}
