/*
 * Builds the upload payload of a user's recorded answers from the local answer table. It asks the
 * BuzzleMetaDataHandler singleton for the distinct activity ids, then fetches each activity's
 * questions and turns them into JSON. Finally it wraps all activities in an object tagged with
 * actionToPerform "putActivity" and the given user id.
 */
package com.belnoria.buzzle.utils;

import android.content.Context;

import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {

    /**
     * The result is shaped like
     * {"actionToPerform":"putActivity","userid":"u1","activities":[{"activityId":"a1","question":[{"qid":..,"mark":..,"speed":..,"timestamp":..}]}]}.
     * It is null when there are no activities, when any activity has no questions, or when the
     * final put fails.
     */
    public static String generateResultJson(
            String userid,
            Context context) {
        BuzzleMetaDataHandler metaDataHandlerInstance = BuzzleMetaDataHandler.getInstance(context);
        JSONArray activityArray = new JSONArray();
        List<String> uniqueActivityList = metaDataHandlerInstance.getDistinctActivitiesOfUserFromAnsTable();
        if (uniqueActivityList == null || uniqueActivityList.isEmpty()) return null;
        for (String activityId : uniqueActivityList) {
            System.out.println(" Iteration activity ::: " + activityId);
            try {
                JSONArray questionsArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("activityId", activityId);

                ArrayList<Question> questionList = metaDataHandlerInstance.getQuestionDataOfActivityFromAnsTable(context, activityId);
                if (questionList != null && questionList.size() > 0) {
                    for (Question questionData : questionList) {
                        JSONObject question;
                        try {
                            question = new JSONObject();
                            question.put("qid", questionData.getQuestionUniqueId());
                            question.put("mark", questionData.getMarkscored());
                            // The speed field carries the question's timer bonus value.
                            question.put("speed", questionData.getTimerbonus());
                            question.put("timestamp", questionData.getTimeStamp());
                            questionsArray.put(question);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else return null;
                jsonObject.put("question", questionsArray);
                activityArray.put(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONObject mainjsonobject = new JSONObject();
        String finalJson = null;
        try {
            mainjsonobject.put("actionToPerform", "putActivity");
            mainjsonobject.put("userid", userid);
            mainjsonobject.put("activities", activityArray);
            finalJson = mainjsonobject.toString();
            System.out.println("question json string : " + finalJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalJson;
    }


}
