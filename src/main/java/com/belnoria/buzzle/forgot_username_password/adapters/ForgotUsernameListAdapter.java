/*
 * Lists the usernames stored as "id-name" strings in UserNameArrayModel entries. Each row shows
 * the part after the dash as the name and the part before it as the ID. Tapping a row asks
 * BuzzleWebServiceManager for the password of that ID and hands the result to the hosting
 * ActivityForgotUserIDListScreen through checkResponse, so the context must be that activity or
 * the casts fail. When a valid response arrives, a CleverTap "Forgot Password" event is sent
 * first. Rows are disabled as list items, so clicks go only through each row layout's own
 * listener.
 */
package com.belnoria.buzzle.forgot_username_password.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.forgot_username_password.models.GetPasswordResponseModel;
import com.belnoria.buzzle.forgot_username_password.view.ActivityForgotUserIDListScreen;
import com.belnoria.buzzle.model.UserNameArrayModel;
import com.belnoria.buzzle.utils.CleverTapUtility;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.BuzzleWebServiceManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForgotUsernameListAdapter extends BaseAdapter {

	/**
	 * A single field reused for every getView call and reassigned on each one.
	 */
	ViewHolder holder;
	private Context context;
	private List<UserNameArrayModel> usernames;
	int currentPosition;
	private String checkedUsername;

	public ForgotUsernameListAdapter(Context context,
			List<UserNameArrayModel> usernames) {
		this.context = context;
		this.usernames = usernames;

	}

	public String getCheckedUsername() {
		return checkedUsername;
	}

	public void setCheckedUsername(String checkedUsername) {
		this.checkedUsername = checkedUsername;
	}

	@Override
	public int getCount() {
		return this.usernames.size();
	}

	@Override
	public Object getItem(int position) {
		return this.usernames.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		holder = new ViewHolder();

		// A null convertView is inflated and its views are cached in the tag; a recycled view gets
		// its holder back from the tag.
		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.new_activity_forgot_pwd_list_item, null);
			holder.username = (TextView) convertView.findViewById(R.id.userNames);
			holder.userID = (TextView) convertView.findViewById(R.id.user_id);
			holder.userNameLayout = (RelativeLayout) convertView.findViewById(R.id.forgot_username_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		currentPosition = position;
		String userName = usernames.get(position).getQuestionContent();
		// "123-abc" splits into ["123", "abc"], so the name shows "abc" and the ID shows "123".
		// For "1-a-b" only the first two parts are used. Empty strings or strings without a dash
		// leave both text views unchanged.
		if (userName != null && !userName.equals("")) {
			if (userName.contains("-")) {
				String stringarray[] = userName.split("-");
				if (stringarray != null && stringarray.length > 1) {
					holder.username.setText(stringarray[1]);
					holder.userID.setText(stringarray[0]);
				}
			}
		}
		// A new listener is set on every bind and captures this call's position, so a recycled row
		// always acts on its current entry.
		holder.userNameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String username = usernames.get(position).getQuestionContent();
				System.out.println(" on item click***"+username);
				if (Utility.isNetworkAvailable(context)) {
					if (username != null && !username.equals("")) {
						// Without a dash the whole string is sent as the ID. "-" splits into an
						// empty array (trailing empty parts are dropped), so the ID becomes "".
						// "-x" gives ["", "x"], so the ID is also "".
						String userID = username;
						if (username.contains("-")) {
							String stringarray[] = username.split("-");
							if (stringarray != null && stringarray.length > 0) {
								userID = stringarray[0];
							}else{
								userID = "";
							}
						}
						final String finalActualUserName = userID;
						BuzzleWebServiceManager.getInstance(context).getPassword(userID, "",
								new ResponseReceiver() {

									@Override
									public void onResponse(
											WebServiceResponse response) {
										// Only status 200 with a GetPasswordResponseModel body
										// counts as a reply; anything else becomes
										// checkResponse(null), which shows the generic error.
										if (response.getStatusCode() == 200
												&& response.getBody() instanceof GetPasswordResponseModel) {
											// The event is sent before the activity handles the
											// response, using the ID that was sent, not the
											// display name.
											sendForgotPasswordCleverTapEventRequest(finalActualUserName);
											((ActivityForgotUserIDListScreen) context)
													.checkResponse((GetPasswordResponseModel) response
															.getBody());
										} else {
											((ActivityForgotUserIDListScreen) context)
													.checkResponse(null);
										}

									}
								});
					} else {
						((ActivityForgotUserIDListScreen) context)
								.showFailedAlert("Please select the username.");
					}
				} else {
					// When offline no request is made.
					Utility.showCustomDialogInCenter(context,
							" Please check your internet connection and try again !",
							Constants.DIALOG_COMMON_ERROR);
				}
			}
		});
		return convertView;
	}

	/*
	 * Send cleverTap event when forgot password request is getting sent
	 * */
	private void sendForgotPasswordCleverTapEventRequest(String userName){
		// Initialized on each call, just before the event is added.
		CleverTapUtility.initializeCleverTap(context);
		Map<String, Object> loginEvent = new HashMap<String, Object>();
		loginEvent.put("Buzzler UserName", userName);

		CleverTapUtility.addEvent("Forgot Password",loginEvent);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView username;
		TextView userID;
		RelativeLayout userNameLayout;
	}

	@Override
	public boolean isEnabled(int position) {
		// false turns off the ListView's own selection and click for every row; taps are handled
		// by userNameLayout.
		return false;
	}
}
