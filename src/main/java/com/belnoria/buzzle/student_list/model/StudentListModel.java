/*
 * Gson response body for the student list call: the JSON "response" array is read into one list of
 * profiles, and both getter/setter pairs read and write that same field.
 */
package com.belnoria.buzzle.student_list.model;

import com.belnoria.buzzle.model.BaseResponse;
import com.belnoria.buzzle.profile.models.ProfileModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StudentListModel extends BaseResponse {
    @SerializedName("response")
    private ArrayList<ProfileModel> studentList;
    public ArrayList<ProfileModel> getStudentListResponse() {
        return studentList;
    }

    public void setStudentListResponse(ArrayList<ProfileModel> studentList) {
        this.studentList = studentList;
    }
    public ArrayList<ProfileModel> getStudentList() {
        return studentList;
    }

    public void setStudentList(ArrayList<ProfileModel> studentList) {
        this.studentList = studentList;
    }
}
