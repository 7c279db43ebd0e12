/*
 * Gson model for a response whose "response" field holds a list of class-and-target rows. The
 * other fields come from BaseResponse.
 */
package com.belnoria.buzzle.ar.model;

import com.belnoria.buzzle.db.entity.arentity.ClassAndTargetDB;
import com.belnoria.buzzle.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassTargetResponseModel extends BaseResponse {

    /**
     * Gson leaves this null when the JSON has no "response" key.
     */
    @SerializedName("response")
    private List<ClassAndTargetDB> classAndTargetDBList;

    public List<ClassAndTargetDB> getClassAndTargetDBList() {
        return classAndTargetDBList;
    }

    public void setClassAndTargetDBList(List<ClassAndTargetDB> classAndTargetDBList) {
        this.classAndTargetDBList = classAndTargetDBList;
    }
}
