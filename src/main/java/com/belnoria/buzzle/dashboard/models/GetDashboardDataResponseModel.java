/*
 * Gson model for the dashboard response. The outer object extends BaseResponse and maps the JSON
 * key "response" to an inner object. That inner object holds the class id, class name, a user
 * count and a list of master rewards, and each reward nests per-subject reward details.
 */
package com.belnoria.buzzle.dashboard.models;

import com.belnoria.buzzle.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetDashboardDataResponseModel extends BaseResponse {

    /**
     * DashBoardActivity stores rewards from this object only when it is non-null.
     */
    @SerializedName("response")
    private GetDashboardDataResponse dashboardDataResponse;


    public GetDashboardDataResponse getDashboardDataResponse() {
        return dashboardDataResponse;
    }

    public void setDashboardDataResponse(GetDashboardDataResponse dashboardDataResponse) {
        this.dashboardDataResponse = dashboardDataResponse;
    }

    public class GetDashboardDataResponse {
        private String classId;
        private String className;
        private ArrayList<MasterRewardDetails> rewards;
        private String totalUsers;


        public String getTotalUsers() {
            return totalUsers;
        }

        public void setTotalUsers(String totalUsers) {
            this.totalUsers = totalUsers;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public ArrayList<MasterRewardDetails> getRewards() {
            return rewards;
        }

        public void setRewards(ArrayList<MasterRewardDetails> rewards) {
            this.rewards = rewards;
        }
    }

}
