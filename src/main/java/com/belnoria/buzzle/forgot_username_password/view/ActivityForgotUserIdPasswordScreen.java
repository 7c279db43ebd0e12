/*
 * Collects an ISD country code and a mobile number and asks the web service for the usernames
 * linked to them. On a success code, it opens ActivityForgotUserIDListScreen with the whole
 * response under "userInfo". Both the submit button and the IME Done action on either field check
 * the network and then call performForgotUserIdSubmitAction. That method validates the input and
 * checks the network again before postPhoneNumberValidation sends the request. A progress dialog
 * is shown for the duration of the request and hidden first thing in the callback.
 * showMessageDialog builds a separate dialog sized from the visible screen area.
 */
package com.belnoria.buzzle.forgot_username_password.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.forgot_username_password.models.GetUsernamesResponseModel;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.BuzzleWebServiceManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.CustomProgressDialog;

public class ActivityForgotUserIdPasswordScreen extends
		CheckPermissionActivity implements View.OnClickListener {

	private EditText countryCode;
	private EditText phoneNumber;
	private Button phoneNumberSubmit;

	private Button backArrow;

	private Button helpIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_forgot_userid_password_land);
		initViews();
	}

	private void initViews() {
		phoneNumberSubmit = (Button) findViewById(R.id.forgot_userid_submit);

		phoneNumber = (EditText) findViewById(R.id.user_mobile_number);

		// Loaded from assets on every initViews call; the asset file name must match exactly.
		Typeface font = Typeface.createFromAsset(getAssets(), "Futura Medium.otf");
		countryCode = (EditText) findViewById(R.id.user_country_code);
		countryCode.setTypeface(font);
		phoneNumber.setTypeface(font);

		// Pre-fills the country code from stored preferences when one is saved; otherwise the
		// field keeps its layout default.
		if(BuzzlePreferences.getIsdCode(ActivityForgotUserIdPasswordScreen.this) != null){
			countryCode.setText(BuzzlePreferences.getIsdCode(ActivityForgotUserIdPasswordScreen.this));
		}

		setEditorActionListenerForEnteredCode(countryCode);
		setEditorActionListenerForEnteredCode(phoneNumber);

		helpIcon = (Button) findViewById(R.id.forgotuserid_help_icon);
		helpIcon.setOnClickListener(this);
		backArrow = (Button) findViewById(R.id.buzzle_icon);
		backArrow.setOnClickListener(this);
		phoneNumberSubmit.setOnClickListener(this);

		phoneNumberSubmit.setTypeface(Utility.getComicSansBoldTypFace(this));
		helpIcon.setTypeface(Utility.getComicSansBoldTypFace(this));
	}

	private void setEditorActionListenerForEnteredCode(EditText editText) {
		// Only IME_ACTION_DONE is handled. Returning true consumes it, and every other action
		// returns false so the default handling continues.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(final TextView v, final int actionId,
										  final KeyEvent event) {
				boolean result = false;
				switch (actionId) {
					case EditorInfo.IME_ACTION_DONE:
						if (Utility.isNetworkAvailable(ActivityForgotUserIdPasswordScreen.this)) {
							performForgotUserIdSubmitAction();
						} else {
							Toast.makeText(
									ActivityForgotUserIdPasswordScreen.this,
									getString(R.string.check_internet_connection),
									Toast.LENGTH_SHORT).show();
						}
						// The Done action is consumed even when offline, after showing the toast.
						result = true;
						break;
					default:
						break;
				}
				return result;
			}
		});

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.buzzle_icon:
				ActivityForgotUserIdPasswordScreen.this.onBackPressed();
				break;
			case R.id.forgotuserid_help_icon:
				Utility.showCustomDialogInCenter(
						ActivityForgotUserIdPasswordScreen.this,
						"",
						Constants.DIALOG_HELP);

				break;
			case R.id.forgot_userid_submit:
				if (Utility.isNetworkAvailable(ActivityForgotUserIdPasswordScreen.this)) {
					performForgotUserIdSubmitAction();
				} else {
					Toast.makeText(
							ActivityForgotUserIdPasswordScreen.this,
							getString(R.string.check_internet_connection),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}

	}

	/*
	 * Forgot userId submit button action.
	 */
	private void performForgotUserIdSubmitAction(){
		String isdCode = countryCode.getText().toString();
		String mobileNumber = phoneNumber.getText().toString();
		// getText().toString() is never null, so only emptiness matters here. The ISD code is not
		// trimmed, so "  " passes this check.
		if (isdCode != null && !isdCode.isEmpty()) {
			if (mobileNumber != null && !mobileNumber.isEmpty()) {
				// The length is checked after trimming. " 98765 " trims to 5 characters and is
				// rejected, while "9876543210" has 10 and passes. All three rejections show the
				// same message.
				if(mobileNumber.trim().length()<10){
					Toast.makeText(ActivityForgotUserIdPasswordScreen.this,
							"Please enter a valid mobile number", Toast.LENGTH_SHORT)
							.show();
				}else{
					// Checked again here because the callers' checks happen before validation.
					if (Utility.isNetworkAvailable(ActivityForgotUserIdPasswordScreen.this)) {
						postPhoneNumberValidation();
					} else {
						Toast.makeText(
								ActivityForgotUserIdPasswordScreen.this,
								getString(R.string.check_internet_connection),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(ActivityForgotUserIdPasswordScreen.this,
						"Please enter a valid mobile number", Toast.LENGTH_SHORT)
						.show();

			}
		} else {
			Toast.makeText(ActivityForgotUserIdPasswordScreen.this,
					"Please enter a valid mobile number", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void postPhoneNumberValidation() {
		
		// Joins the trimmed code and number with no separator: "+1" and "5551234567" become
		// "+15551234567".
		String mobileNumber = countryCode.getText().toString().trim() + phoneNumber.getText().toString().trim();

		CustomProgressDialog.showProgressDialog(
				ActivityForgotUserIdPasswordScreen.this, getString(R.string.common_progrerss_msg));
		BuzzleWebServiceManager.getInstance(getApplicationContext())
				.getUsernames(mobileNumber, new ResponseReceiver() {

					@Override
					public void onResponse(WebServiceResponse response) {
						// Hidden before any branch, so the spinner clears on success and on
						// failure alike.
						CustomProgressDialog.hideProgressDialog();
						if (response.getStatusCode() == 200
								&& response.getBody() instanceof GetUsernamesResponseModel) {
							CheckResponse((GetUsernamesResponseModel) response
									.getBody());
						} else {
							// Any non-200 status or unexpected body type takes the null path.
							CheckResponse(null);
						}
					}
				});
	}

	/**
	 * The error code must be numeric text, or parseInt throws. 1 opens the list screen; any other
	 * value shows the server's errormsg as a toast. null shows the internet message even when the
	 * server did reply.
	 */
	public void CheckResponse(final GetUsernamesResponseModel usernameModel) {
		if (usernameModel != null) {
			int errorCode = Integer.parseInt(usernameModel.getErrorcode());
			if (errorCode == 1) {

				Intent intent = new Intent(this,
						ActivityForgotUserIDListScreen.class);

				// The model is passed as a Serializable extra; the key must match
				// getDataFromIntent on the list screen.
				intent.putExtra("userInfo", usernameModel);
				this.startActivity(intent);

			} else {
				Toast.makeText(ActivityForgotUserIdPasswordScreen.this,
						usernameModel.getErrormsg(), Toast.LENGTH_SHORT).show();

			}
		} else {
			Toast.makeText(ActivityForgotUserIdPasswordScreen.this,
					getString(R.string.check_internet_connection),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The minimum size is 30% of the visible display frame, so a 1280x720 frame gives at least
	 * 384x216. The icon dismisses the dialog when tapped; type is not read.
	 */
	public void showMessageDialog(int type, String msg) {
		Rect rectgle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		LayoutInflater inflater = LayoutInflater
				.from(ActivityForgotUserIdPasswordScreen.this);
		View dialog = inflater.inflate(R.layout.new_error_dialog_layout, null);
		// Set the size 30% of actual.
		int w = (int) (rectgle.width() * 0.3f);
		int h = (int) (rectgle.height() * 0.3f);
		dialog.setMinimumWidth(w);
		dialog.setMinimumHeight(h);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ActivityForgotUserIdPasswordScreen.this);
		builder.setView(dialog);
		final AlertDialog alert = builder.create();
		TextView dialogMsg = (TextView) dialog.findViewById(R.id.dialog_text);
		dialogMsg.setText(msg);
		ImageView imageView = (ImageView) dialog.findViewById(R.id.dialog_icon);
		imageView.setImageResource(R.drawable.left_arrow_white);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();

			}
		});
		alert.show();
	}
}
