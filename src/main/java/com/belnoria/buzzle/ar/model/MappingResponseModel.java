package com.belnoria.buzzle.ar.model;

import com.belnoria.buzzle.db.entity.arentity.MappingInfo;
import com.belnoria.buzzle.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server response whose "response" field holds the AR targets of one target name with their
 * mapped resources and activities.
 */
public class MappingResponseModel extends BaseResponse {

    /**
     * This stays null when the body has no "response" key, so callers must check it before
     * iterating.
     */
    @SerializedName("response")
    private List<MappingInfo> mappingInfoList;

    public List<MappingInfo> getMappingInfoList() {
        return mappingInfoList;
    }
}
