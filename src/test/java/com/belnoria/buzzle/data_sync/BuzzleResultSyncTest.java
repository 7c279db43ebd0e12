package com.belnoria.buzzle.data_sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.LinkedHashMap;
import java.util.List;

import backend.BackendStandIn;
import backend.BackendStore;

@RunWith(RobolectricTestRunner.class)
public class BuzzleResultSyncTest {

    private BackendStandIn mBackend;
    private Application mApp;

    @Before
    public void setUp() {
        mBackend = AppTestSupport.setUpDevice();
        mApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void syncAlarmPostsTheStoredAnswersToTheServer() throws Exception {
        // The user id preference decides whose answers the sync sends; "101" matches the user id
        // the answer helper puts on each row.
        BuzzlePreferences.setUserId(mApp, "101");
        LinkedHashMap<String, AnswerInfo> answers = new LinkedHashMap<>();
        answers.put("q1", answer("q1", 10));
        // A mark of 0 still makes an answer row, so it is counted among the two answers sent while
        // adding nothing to the score.
        answers.put("q2", answer("q2", 0));
        BuzzleMetaDataHandler.getInstance(mApp).insertIntoAnswersTable(answers);
        // another child's answer on this device is not the logged-in user's result
        AnswerInfo other = answer("q3", 5);
        other.setUserId(102);
        LinkedHashMap<String, AnswerInfo> otherAnswers = new LinkedHashMap<>();
        otherAnswers.put("q3", other);
        BuzzleMetaDataHandler.getInstance(mApp).insertIntoAnswersTable(otherAnswers);

        BuzzleSyncUtils.setSyncReminderTimeAlarm(mApp);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // Firing only delivers the alarm's pending intent; idling the main looper lets the
        // receiver run and start the service before the next check reads it.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals(BuzzleSyncService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the IntentService is built from
        // the captured intent and its handleIntent is called directly.
        Robolectric.buildIntentService(BuzzleSyncService.class, started).create().handleIntent();

        // The upload does not finish inside handleIntent, so waitFor polls until the backend holds
        // an attempt for user 101.
        AppTestSupport.waitFor(() -> !mBackend.getAttempts("101").isEmpty());
        List<BackendStore.Attempt> attempts = mBackend.getAttempts("101");
        assertEquals(1, attempts.size());
        assertEquals("cmygcmygcmy", attempts.get(0).activityId);
        assertEquals(2, attempts.get(0).answers.size());
        // The expected 10 is q1's mark of 10 together with q2's mark of 0.
        assertEquals(10, attempts.get(0).getScore());
        // q3 carries user id 102, so nothing may reach the backend for that user.
        assertTrue(mBackend.getAttempts("102").isEmpty());
        // the receiver sets the next day's alarm again
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    /**
     * Every answer built here belongs to user 101 and activity cmygcmygcmy with a fixed time
     * stamp; callers change the user id when they need another child's row.
     */
    private static AnswerInfo answer(String questionId, int mark) {
        AnswerInfo answer = new AnswerInfo();
        answer.setUserId(101);
        answer.setActivityId("cmygcmygcmy");
        answer.setQuestionId(questionId);
        answer.setMarkScored(mark);
        answer.setCreatedTimeStamp("2024-01-01 10:00:00");
        return answer;
    }
}
