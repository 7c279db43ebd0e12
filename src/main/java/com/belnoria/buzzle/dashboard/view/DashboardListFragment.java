/*
 * Builds a landscape dashboard for one course. It fetches the course's recent and unattempted
 * activities, groups them by chapter, and stacks one row per chapter in a container; each row
 * holds a horizontal card list, a chapter title and a stars score. onCreateView calls initViews to
 * bind the greeting text, the row container and the data handler, and only then builds rows from
 * the "selected_subject" argument. refreshSubjectView clears the old rows before setDataToList
 * rebuilds them, and grouping state and score totals live in fields that persist across refreshes.
 */
package com.belnoria.buzzle.dashboard.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.dashboard.adapter.DashBoardAdapter;
import com.belnoria.buzzle.db.entity.UnAttemptedAndNewActivity;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.gameactivities.models.SubjectInfo;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DashboardListFragment extends Fragment {

    /**
     * Unique chapter keys in first-seen order; replaced with a fresh list on every grouping pass.
     */
    private List<String> headers;
    /**
     * Maps each chapter key "number@#name" to its activities; being a LinkedHashMap, it keeps
     * chapters in query order, which becomes the on-screen row order.
     */
    private LinkedHashMap<String, List<UnAttemptedAndNewActivity>> childList;
    private LinearLayout parentLayout;
    private String courseCode;
    /**
     * Set for the chapter being built when it has no unattempted activity, handed to that
     * chapter's adapter, then reset to false so the next chapter starts clean.
     */
    private boolean isAllActivitiesAttempted = false;

    TextView greetingText;
    /**
     * After a build this points at the last chapter's activity list.
     */
    List<UnAttemptedAndNewActivity> recyclerViewDatas;
    private BuzzleMetaDataHandler mHandler;
    /**
     * starsScoredSum and totalActivitySum add up every chapter built by setDataToList; nothing
     * shown resets them, so each refresh adds on top of earlier totals.
     */
    int starsScoredSum;
    int totalActivitySum = 0;
    /**
     * Assigned in onAttach.
     */
    Context context;

    public DashboardListFragment() {
        // Required empty public constructor
    }

    /**
     * initViews must run before refreshSubjectView because row building uses parentLayout and
     * mHandler; without arguments no rows are built and only the greeting is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dashboard_list, container, false);
        initViews(v);
        Bundle args = getArguments();
        if (args != null) {
            courseCode = args.getString("selected_subject");
            refreshSubjectView(courseCode);
        }
        showGreetingBasedonTime();
        return v;
    }

    /**
     * Can be called again with another course code once the views exist, to swap the whole
     * dashboard.
     */
    public void refreshSubjectView(String courseCode) {
        recyclerViewLoading(courseCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The first-time flag takes priority; otherwise hours 0–11 give morning, 12–15 afternoon and
     * 16–23 evening, so hour 15 gives afternoon and hour 16 gives evening. Each format string
     * receives the stored first name.
     */
    public void showGreetingBasedonTime() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        String greeting = "";
        String userName = BuzzlePreferences.getFirstName(getActivity());
        if (BuzzlePreferences.isDashboardFirstTime(getActivity())) {
            greeting = String.format(getResources().getString(R.string.welcome), userName);
        } else if (hour >= 0 && hour < 12)
            greeting = String.format(getResources().getString(R.string.good_morning), userName);
        else if (hour >= 12 && hour < 16)
            greeting = String.format(getResources().getString(R.string.good_afternoon), userName);
        else if (hour >= 16 && hour < 24)
            greeting = String.format(getResources().getString(R.string.good_evening), userName);
        greetingText.setText(greeting);
    }

    /**
     * Must run before any row building, since setDataToList reads parentLayout and mHandler.
     */
    public void initViews(View view) {
        greetingText = (TextView) view.findViewById(R.id.greetings_text);
        mHandler = BuzzleMetaDataHandler.getInstance(getContext());
        parentLayout = (LinearLayout) view.findViewById(R.id.recycler_view_container);
    }

    /**
     * Emptying childList matters because grouping only appends to an existing map, so without it
     * the previous course's chapters would be drawn again; if parentLayout is null, the map is not
     * cleared either.
     */
    public void recyclerViewLoading(String code) {
        if (parentLayout != null) {
            if (childList != null) {
                childList.clear();
            }
            parentLayout.removeAllViews();
        }
        setDataToList(code);
    }

    /**
     * Forces landscape every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Groups activities by chapter in query order. Null entries are skipped, and a null list
     * leaves childList unchanged. For example, activities from chapters 1, 2, 1 give headers
     * [1@#A, 2@#B] and childList {1@#A: [a1, a3], 2@#B: [a2]}.
     */
    private void getHeadersAndChildValues(List<UnAttemptedAndNewActivity> list) {
        headers = new ArrayList<>();
        if (childList == null) {
            childList = new LinkedHashMap<>();
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                UnAttemptedAndNewActivity activity = list.get(i);
                if (activity != null) {
                    if (activity.getQuestionsCount() != null) {
                        activity.getQuestionsCount();
                    }
                    if (activity.getHighscore() != null) {
                        activity.getHighscore();
                    }
                    // String concatenation turns a null chapter number or name into the text
                    // "null" inside the key.
                    String key = activity.getChapter_no() + "@#" + activity.getChapter_name();
                    System.out.println(" HEADER KEYYYYY ***********" + key);
                    if (!headers.contains(key)) {
                        headers.add(key); //addding unique header value
                    }
                    if (!childList.containsKey(key)) {
                        List parentlist = new ArrayList<UnAttemptedAndNewActivity>();
                        parentlist.add(activity);
                        childList.put(key, parentlist); //adding new parent list values for parent key
                    } else {
                        childList.get(key).add(activity);//appending values to existing parent key
                    }
                }
            }
        }
    }

    /**
     * Builds one RelativeLayout row per childList entry; a null courseCode builds nothing.
     */
    private void setDataToList(String courseCode) {
        if (recyclerViewDatas == null) {
            recyclerViewDatas = new ArrayList<>();
        }
        if (courseCode != null) {
            System.out.println(" COURSE CODEEEEEEEE HOME " + courseCode);
            List list = BuzzleMetaDataHandler.getInstance(getContext()).getRecentAndUnAttemptedActiivties(getActivity(), courseCode);
            getHeadersAndChildValues(list);
            Iterator entries = childList.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                String key = (String) entry.getKey();
                // "3@#Plants" splits to ["3", "Plants"] and gives chapter_name "Plants"; "3@#"
                // splits to just ["3"] because trailing empty strings are dropped, so chapter_name
                // becomes "".
                String[] keys = key.split("@#");
                String chapter_name = "";
                if (keys.length < 2) {
                    chapter_name = "";
                } else {
                    chapter_name = keys[1];
                }
                recyclerViewDatas = (List<UnAttemptedAndNewActivity>) entry.getValue();

                DisplayMetrics displayMetrics = new DisplayMetrics();
                // Physical size in inches: for 1920×1080 px at 320 dpi, the sides are 6.0 and
                // 3.375, so the diagonal is about 6.88.
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                // Find height of device screen
                float deviceHeight = displayMetrics.heightPixels / displayMetrics.ydpi;
                // Find width of device screen
                float deviceWidth = displayMetrics.widthPixels / displayMetrics.xdpi;
                // Find diagonal of device screen
                double deviceDiagonal = Math.sqrt(deviceWidth * deviceWidth + deviceHeight * deviceHeight);

                RelativeLayout relativeLayout = new RelativeLayout(getContext());
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Screens with a diagonal of at least 6.5 inches get a 10 px top margin and
                // smaller screens get 40 px; these are raw pixel values.
                if (deviceDiagonal >= 6.5) {
                    layoutParam.setMargins(0, 10, 0, 10);
                } else {
                    layoutParam.setMargins(0, 40, 0, 10);

                }
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                TextView textView = new TextView(getContext());
                textView.setPadding(25, 2, 20, 10);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small));
                // The title shows "3.Plants" by turning the separator into a dot.
                textView.setText(key.replaceAll("\\@#", "."));
                textView.setLayoutParams(layoutParam);
                Typeface myFont = Typeface.createFromAsset(getContext().getAssets(), getString(R.string.comic_sans));
                textView.setTypeface(myFont);
                textView.setTextColor(getResources().getColor(R.color.font_color_black));
                // White color for English courses
                if (courseCode.toUpperCase().contains("ENGLISH") || courseCode.toUpperCase().contains("English-Phonics") || courseCode.toUpperCase().contains("English-Reader")) {
                    textView.setTextColor(getResources().getColor(R.color.font_color_white));
                }
                List unattemptedList = new ArrayList();
                List attemptedList = new ArrayList();

                // Looping through recyclerViewData to separate attempted and unattempted list
                for (int idx = 0; idx < recyclerViewDatas.size(); idx++) {
                    // A flag of "U", in any case, marks an unattempted activity and any other flag
                    // counts as attempted; every activity needs a non-null flag.
                    if (recyclerViewDatas.get(idx).getFlag().equalsIgnoreCase("U")) {
                        unattemptedList.add(recyclerViewDatas.get(idx));
                    } else {
                        attemptedList.add(recyclerViewDatas.get(idx));
                    }
                }
                // Mark the last attempted item
                if (attemptedList.size() > 0) {
                    // Only the final attempted activity, in query order, gets
                    // setLastEntryOfAttempted(true).
                    for (int idx = 0; idx < attemptedList.size(); idx++) {
                        Log.d("List size", String.valueOf(attemptedList.size()));
                        if (idx == attemptedList.size() - 1) {
                            Log.d("Last element short code", String.valueOf((((UnAttemptedAndNewActivity) attemptedList.get(idx)).getShortCode())));
                            ((UnAttemptedAndNewActivity) attemptedList.get(idx)).setLastEntryOfAttempted(true);
                        }
                    }
                }

                // True only when no activity in this chapter carries the "U" flag.
                if (unattemptedList.isEmpty()) {
                    isAllActivitiesAttempted = true;
                }
                // set result Data attribute to true to know card is inserted for showing result
                UnAttemptedAndNewActivity dummyActvity = new UnAttemptedAndNewActivity();
                dummyActvity.setResultData(true);
                dummyActvity.setBgColor(3);
                dummyActvity.setFlag("E");
                // IMPORTANT: Grouping order should not be changed
                // Insert unattempted item soon after attempted items
                attemptedList.addAll(unattemptedList);
                // Insert result card as last entry
                attemptedList.add(dummyActvity);

                // Each chapter gets its own horizontally scrolling RecyclerView.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                RecyclerView recyclerView = new RecyclerView(getContext());
                recyclerView.setLayoutParams(layoutParams);
                DashBoardAdapter dashBoardAdapter;
                TypedArray bgArray;
                // The palette is chosen by checking the upper-cased course code in this order:
                // English, SCIENCE, MATHS or ICT, SOCIAL or EVS, else the maths palette.
                // "GRADE3-SCIENCE" gets the science palette, and a code containing both ENGLISH
                // and SCIENCE gets the English one.
                if (courseCode.toUpperCase().contains("ENGLISH") || courseCode.toUpperCase().contains("English-Phonics") || courseCode.toUpperCase().contains("English-Reader")) {
                    bgArray = getResources().obtainTypedArray(R.array.dashboard_english_bg_array);

                } else if (courseCode.toUpperCase().contains("SCIENCE")) {
                    bgArray = getResources().obtainTypedArray(R.array.dashboard_science_bg_array);
                } else if (courseCode.toUpperCase().contains("MATHS") || courseCode.toUpperCase().contains("ICT")) {
                    bgArray = getResources().obtainTypedArray(R.array.dashboard_maths_bg_array);
                } else if (courseCode.toUpperCase().contains("SOCIAL") || courseCode.toUpperCase().contains("EVS")) {
                    bgArray = getResources().obtainTypedArray(R.array.dashboard_social_bg_array);
                } else {
                    bgArray = getResources().obtainTypedArray(R.array.dashboard_maths_bg_array);
                }
                dashBoardAdapter = new DashBoardAdapter(getContext(), attemptedList, courseCode, BuzzleMetaDataHandler.getInstance(getContext()), isAllActivitiesAttempted, bgArray, chapter_name);

                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(dashBoardAdapter);
                // Reset so the next chapter's flag depends only on its own activities.
                isAllActivitiesAttempted = false;
                int totalStars;
                int questionCount = 0;
                int score = 0;

                // Fetches this chapter's question count and score as strings.
                SubjectInfo totalStarsAndTotalNumberOfActivity = mHandler.getTotalStarsAndTotalNumberOfActivity(courseCode, chapter_name, 2);
                if (totalStarsAndTotalNumberOfActivity != null) {
                    // Null or empty strings leave the value at 0, and non-numeric text makes
                    // parseInt throw NumberFormatException.
                    if (totalStarsAndTotalNumberOfActivity.getQuestionsCount() != null && !totalStarsAndTotalNumberOfActivity.getQuestionsCount().isEmpty()) {
                        questionCount = Integer.parseInt(totalStarsAndTotalNumberOfActivity.getQuestionsCount());
                    }
                    if (totalStarsAndTotalNumberOfActivity.getScore() != null && !totalStarsAndTotalNumberOfActivity.getScore().isEmpty()) {
                        score = Integer.parseInt(totalStarsAndTotalNumberOfActivity.getScore());
                    }

                    RelativeLayout.LayoutParams secondLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    secondLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    if (deviceDiagonal >= 6.5) {
                        secondLayoutParam.setMargins(0, 10, 30, 0);
                    } else {
                        secondLayoutParam.setMargins(0, 40, 30, 0);
                    }

                    View view = LayoutInflater.from(getContext()).inflate(R.layout.relative_layout_sticky_header, null, false);
                    TextView stars = (TextView) view.findViewById(R.id.score_text);
                    // Each question is worth up to three stars, so 8 questions and a score of 17
                    // show "17/24".
                    totalStars = questionCount * 3;
                    stars.setText(score + "/" + totalStars);
                    view.setLayoutParams(secondLayoutParam);

                    starsScoredSum += score;
                    totalActivitySum += questionCount * 3;

                    // Children are added only when the summary exists, in this order; in a
                    // RelativeLayout, later children draw over earlier ones, so the left-aligned
                    // title and right-aligned score sit on top of the card list.
                    relativeLayout.addView(recyclerView);
                    relativeLayout.addView(textView);
                    relativeLayout.addView(view);
                }
                // A row is added even when no summary was found, in which case it is an empty
                // RelativeLayout.
                parentLayout.addView(relativeLayout);
            }
        }
    }
}
