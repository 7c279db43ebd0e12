/*
 * Response that carries only the status fields inherited from ResponseStatus; strict = false lets
 * Simple XML skip any elements it does not map.
 */
package com.belnoria.buzzle.profile.models;

import com.belnoria.buzzle.model.ResponseStatus;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class EditProfileResponseModel extends ResponseStatus {
    private static final long serialVersionUID = 1L;
}
