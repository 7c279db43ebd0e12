package com.belnoria.buzzle.ar.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.utility.DataManager;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.entity.UnAttemptedAndNewActivity;
import com.belnoria.buzzle.db.entity.arentity.MappedActivity;
import com.belnoria.buzzle.db.entity.arentity.MappingInfo;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.interfaces.RecycleViewItemClick;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The "learn more" cards of the AR camera: the activities mapped to the picture last scanned (the
 * "target" extra), read from the mappings the AR screen stored, with the stars the user has won
 * in each. A tap on a card opens that activity the way the activity list does.
 */
public class ActivityPullUpCards extends CheckPermissionActivity implements RecycleViewItemClick {

    private String mTargetName;
    private boolean isFromGenie;
    private PullUpCardAdapter mPullUpCardAdapter;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pullup_cards_screen_layout);
        // This is null when the extra is missing, and it is passed to the mapping query as it is.
        mTargetName = getIntent().getStringExtra("target");
        // Set when the AR camera opened this screen with its slide-up animation.
        isFromGenie = getIntent().getBooleanExtra("isfromgenie", false);
        mEmptyView = findViewById(R.id.pullup_cards_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.pullup_cards_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts with empty lists; onResume fills it through setDataToList.
        mPullUpCardAdapter = new PullUpCardAdapter(this, new ArrayList<MappedActivity>(),
                new ArrayList<UnAttemptedAndNewActivity>(), this);
        recyclerView.setAdapter(mPullUpCardAdapter);
        findViewById(R.id.pullup_cards_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reloaded on every resume, so the stars of an activity just played are shown on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setDataToList();
    }

    private void setDataToList() {
        // The activities of every target stored under the name are joined into one list, in the
        // order the query returns targets and mappings.
        List<MappedActivity> mappedActivities = new ArrayList<>();
        for (MappingInfo mappingInfo : new DataManager().getMappingInfoFromLocalDB(this, mTargetName)) {
            if (mappingInfo.getMappedActivities() != null) {
                mappedActivities.addAll(mappingInfo.getMappedActivities());
            }
        }
        List<UnAttemptedAndNewActivity> activities = new ArrayList<>();
        for (MappedActivity mappedActivity : mappedActivities) {
            // There is one card row per mapped activity, added in the same order, so the two lists
            // handed to the adapter line up index by index.
            activities.add(getCardData(mappedActivity));
        }
        mPullUpCardAdapter.setData(mappedActivities, activities);
        // The empty view shows only when no target under this name has a mapped activity.
        mEmptyView.setVisibility(activities.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The card row of a mapped activity: it carries the activity's ref id as its row id, which is
     * how the adapter finds the mapped activity again. An activity with points in the user's
     * points table counts as attempted ("R") and shows its stars; any other is unattempted ("U").
     * The adapter stores the card's subject as the selected one, so without a subject from the
     * points the current one is kept.
     */
    private UnAttemptedAndNewActivity getCardData(MappedActivity mappedActivity) {
        UnAttemptedAndNewActivity activity = new UnAttemptedAndNewActivity();
        activity.setActivityRowId(String.valueOf(mappedActivity.getActivityRefId()));
        activity.setActivity_code(mappedActivity.getActivityCode());
        activity.setShortCode(mappedActivity.getActivityShortcode());
        // Each card makes one query for its type, plus the points lookup below.
        activity.setActivityType(BuzzleDatabase.getInstance(this).unAttemptedAndNewActivityDao()
                .getActivityType(mappedActivity.getActivityShortcode()));
        MyPoints_ActivityInfo pointsInfo = BuzzleMetaDataHandler.getInstance(this).getHighScoreInfoOfActivity(this,
                mappedActivity.getActivityCode(), BuzzlePreferences.getUserId(this));
        if (pointsInfo != null) {
            activity.setFlag("R");
            // The adapter turns the star count into the stars shown.
            activity.setImageId(pointsInfo.getNumberOfStars());
        } else {
            activity.setFlag("U");
        }
        // The saved subject is used both when there are no points and when the points row has no
        // course name.
        activity.setCourse_name(pointsInfo != null && pointsInfo.getCourse_name() != null
                ? pointsInfo.getCourse_name() : BuzzlePreferences.getSelectedSubject(this));
        return activity;
    }

    @Override
    public void onItemClickListener(Object obj) {
        MappedActivity mappedActivity = (MappedActivity) obj;
        // The activity code must not be null here, or toLowerCase throws before the home screen
        // starts.
        BuzzlePreferences.setActivityXmlId(this, mappedActivity.getActivityCode().toLowerCase(Locale.getDefault()));
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("COLOR_CODE", mappedActivity.getActivityCode());
        // With CLEAR_TOP, a home screen already in the stack is brought back and the screens above
        // it, this one included, are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Opened from the AR camera, the cards leave with the camera's slide-out animation.
        if (isFromGenie) {
            // This runs after super has finished the screen and replaces the exit animation; 0
            // gives the screen underneath no enter animation.
            overridePendingTransition(0, R.anim.slide_out_up);
        }
    }
}
