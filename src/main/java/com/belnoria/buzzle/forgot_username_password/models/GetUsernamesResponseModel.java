/*
 * Maps a "response" XML root onto the inherited status fields plus an inline list of username
 * entries. The list is optional, so it stays null when no entries arrive. The class is
 * Serializable so it can travel as an Intent extra.
 */
package com.belnoria.buzzle.forgot_username_password.models;

import com.belnoria.buzzle.model.ResponseStatus;
import com.belnoria.buzzle.model.UserNameArrayModel;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "response")
public class GetUsernamesResponseModel extends ResponseStatus implements Serializable {

	private static final long serialVersionUID = 1L;
	@ElementList(inline = true, required = false)
	List<UserNameArrayModel> usernames;

	public List<UserNameArrayModel> getUsernames() {
		return usernames;
	}

	public void setUsernames(List<UserNameArrayModel> usernames) {
		this.usernames = usernames;
	}

}
