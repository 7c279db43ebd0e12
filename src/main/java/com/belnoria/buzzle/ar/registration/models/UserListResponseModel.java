/*
 * Wraps the students that the user-list call returns under the response key; ActivityStudentList
 * reads them through getStudentLists and treats a null list as a failed reply.
 */
package com.belnoria.buzzle.ar.registration.models;

import com.belnoria.buzzle.db.entity.StudentList;
import com.belnoria.buzzle.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserListResponseModel extends BaseResponse {

    @SerializedName("response")
    private ArrayList<StudentList> studentLists;

    public ArrayList<StudentList> getStudentLists() {
        return studentLists;
    }

    public void setStudentLists(ArrayList<StudentList> studentLists) {
        this.studentLists = studentLists;
    }

}
