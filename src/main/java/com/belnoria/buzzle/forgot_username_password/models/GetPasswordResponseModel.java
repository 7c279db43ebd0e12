/*
 * Password request reply that adds nothing to the status fields inherited from ResponseStatus.
 */
package com.belnoria.buzzle.forgot_username_password.models;

import com.belnoria.buzzle.model.ResponseStatus;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetPasswordResponseModel extends ResponseStatus {

	private static final long serialVersionUID = 1L;
}
