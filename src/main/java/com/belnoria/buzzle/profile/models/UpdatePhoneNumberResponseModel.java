/*
 * JSON response that carries only the fields inherited from BaseResponse, and is Serializable so
 * it can be passed as a whole.
 */
package com.belnoria.buzzle.profile.models;

import com.belnoria.buzzle.model.BaseResponse;

import java.io.Serializable;

public class UpdatePhoneNumberResponseModel extends BaseResponse implements Serializable {
}
