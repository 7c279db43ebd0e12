/*
 * Runs a drag-and-drop sorting board: eight answer ovals are dragged into eight boxes, which are
 * scored as four category rows of two legend columns. onCreate sizes the views from the screen
 * metrics, wires the touch and drag listeners, restores saved scores and indices into the shared
 * XmlDataManager and builds the first board with getInit. The Next button scores the board and
 * opens a result dialog. When that dialog returns, gotoNextQuestion builds another board, replays
 * a queued zero-score question, or uploads the answers. A successful upload opens the completion
 * dialog and starts a chain of web-service calls, each started from the previous one's callback.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.ActivityCompletionDialog;
import com.belnoria.buzzle.common.BuzzleBaseActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.contollerclasses.XmlDataManager;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.gameactivities.models.Quiz;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.models.MyPointsActivityInfoList;
import com.belnoria.buzzle.home.models.MyPointsResponseModel;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.UploadFileListener;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.services.UploadFileToServer;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public class DtoRoboActivity extends BuzzleBaseActivity implements UploadFileListener {

    /**
     * Request code for the result dialog started by calculateScore; onActivityResult answers it by
     * moving to the next board.
     */
    private final int CHAR_IMAGE = 1 ;
    /**
     * Request code whose result sends the user to a fresh home screen in onActivityResult.
     */
    private final int VIEW_SCORE =  2 ;

    /**
     * Bundle keys used only by onSaveInstanceState and restoreSavedInstanceData; both methods must
     * use the same key for a value to survive recreation.
     */
    private final String TOTAL_SCORE = "TOTAL_SCORE" ;
    private final String CURRENT_SCORE = "CURRENT_SCORE" ;
    private final String QUIZ_INDEX = "QUIZ_INDEX" ;
    private final String QUS_INDEX  = "QUS_INDEX" ;
    private final String USER_SCORE  = "USER_SCORE" ;

    private XmlDataManager xmlDataManager ;

    private DisplayMetrics displaymetrics;

    /**
     * Eight drag sources (ovals) in layout order. getInit fills them from a shuffled copy of the
     * quiz's questions.
     */
    List<TextView> dragList ;
    /**
     * Eight drop boxes. Indices 2k and 2k+1 form row k: the left box expects legend 0 and the
     * right box expects legend 1 of category k.
     */
    List<TextView> dropList ;
    /**
     * Four category labels; label k shows dropCategoryList entry k, which is the category row k is
     * scored against.
     */
    List<TextView> bubbleCategoryList ;
    /**
     * Passed on to the completion dialog; read once from the launching intent in onCreate.
     */
    boolean isFromActivityList = false ;

    /**
     * Distinct trimmed question texts, filled from a HashSet, so its order is whatever the set
     * yields. getCurrentScore depends on this list keeping the same order as the labels it was
     * written to.
     */
    List<String> dropCategoryList ;
    /**
     * Distinct trimmed drop legends; scoring reads entries 0 and 1, so it needs at least two.
     */
    List<String> legandList ;

    /**
     * Sum of row scores over all boards, with each board adding 0 to 4.
     */
    private  float mUserScore  =  0 ;
    /**
     * Grows by roboDragCount (4) for each board scored, even when calculateScore returns early for
     * a missing model.
     */
    private float mTotalScore = 0 ;
    private float mCurrentScore = 0  ;

    private TextView headerTitle ;
    private ImageView headerBackbtn ;

    private int dropCount = 0 ;
    /**
     * Number of rows on a board and the full score a board can reach; IS_CORRECT is true only when
     * the row score equals it.
     */
    private int roboDragCount = 4 ;

    /**
     * Answer records keyed by question id. A later record for the same id replaces the earlier
     * one, so each question keeps only its latest mark.
     */
    private LinkedHashMap<String, AnswerInfo>answerInfoList = new LinkedHashMap<>() ;
    /**
     * Questions whose board scored 0, kept in insertion order so gotoNextQuestion replays the
     * oldest first.
     */
    private LinkedHashMap<String, Question>questionsToBeRepeatedOnce = new LinkedHashMap<>() ;
    /**
     * Set once the first replay starts. Nothing in this class resets it, so for the rest of the
     * activity's life gotoNextQuestion only serves the replay queue.
     */
    private boolean isRepeatedQuestionsFlow;


    @TargetApi(11)
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Order matters here. The content view must be set before calculateViewRatios and
        // initViews look up views, and the display metrics must be read before calculateViewRatios
        // uses them.
        super.onCreate(savedInstanceState);
        initBase();
        setContentView(R.layout.fish_dto_layout);
        displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        calculateViewRatios() ;

        initViews() ;
        headerTitle.setText("Robo");
        headerTitle.setTextColor(Color.BLACK);
        headerBackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(getIntent() != null){
            isFromActivityList =  getIntent().getBooleanExtra( "isFromActivityListScreen" , false ) ;
        }
        // The manager must be assigned before restoreSavedInstanceData, which writes the saved
        // quiz and question indices into it.
        xmlDataManager = getXmlDataManager();
        // Restored indices are written before the shuffle and advance calls below, so those calls
        // operate on the restored position.
        restoreSavedInstanceData(savedInstanceState) ;
        if(xmlDataManager.getmGeneralTypeModel() != null){
             xmlDataManager.shuffleQuestionList();
             xmlDataManager.getNextQuestion() ;
        }
        // getInit reads the selected question, so no board is built when the manager has none.
        if(xmlDataManager.getmSelectedQuestion() != null) {
            getInit();
        }

    }

    @SuppressLint("NewApi")
    private void initViews (){

        headerBackbtn = (ImageView)findViewById(R.id.img_back);
        headerTitle = (TextView)findViewById(R.id.titleText);
        dragList = new ArrayList<TextView>() ;
        dropList = new ArrayList<TextView>() ;
        bubbleCategoryList = new ArrayList<TextView>() ;

        dragList.add((TextView)findViewById(R.id.drag_oval1)) ;
        dragList.add((TextView)findViewById(R.id.drag_oval2)) ;
        dragList.add((TextView)findViewById(R.id.drag_oval3)) ;
        dragList.add((TextView)findViewById(R.id.drag_oval4)) ;
        dragList.add((TextView)findViewById(R.id.drag_oval5)) ;
        dragList.add((TextView)findViewById(R.id.drag_oval6)) ;
        dragList.add((TextView)findViewById(R.id.drag_oval7)) ;
        dragList.add((TextView)findViewById(R.id.drag_oval8)) ;


        dropList.add((TextView)findViewById(R.id.drop_fish1)) ;
        dropList.add((TextView)findViewById(R.id.drop_fish2)) ;
        dropList.add((TextView)findViewById(R.id.drop_fish3)) ;
        dropList.add((TextView)findViewById(R.id.drop_fish4)) ;
        dropList.add((TextView)findViewById(R.id.drop_fish5)) ;
        dropList.add((TextView)findViewById(R.id.drop_fish6)) ;
        dropList.add((TextView)findViewById(R.id.drop_fish7)) ;
        dropList.add((TextView)findViewById(R.id.drop_fish8)) ;
        bubbleCategoryList.add((TextView)findViewById(R.id.bubble_category1)) ;
        bubbleCategoryList.add((TextView)findViewById(R.id.bubble_category2)) ;
        bubbleCategoryList.add((TextView)findViewById(R.id.bubble_category3)) ;
        bubbleCategoryList.add((TextView)findViewById(R.id.bubble_category4)) ;


        // Ovals are drag sources only. They have no drag listener, so nothing can be dropped on
        // them.
        for(int i= 0 ; i<dragList.size() ; i++){
            dragList.get(i).setOnTouchListener(new OvalTouchListener()) ;
        }

        // Boxes are both sources and targets, which lets a placed answer be moved or swapped
        // between boxes.
        for(int i= 0 ; i<dropList.size() ; i++){
            dropList.get(i).setOnTouchListener(new BoxTouchListener()) ;
            dropList.get(i).setOnDragListener(new InterDropListener()) ;
        }

        initNextButtonController() ;
    }

    private void initNextButtonController() {

        // The Next button does not advance directly. It scores the board, and advancing happens
        // when the result dialog returns.
        Button nextButton = (Button) findViewById(R.id.next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calculateScore(xmlDataManager.getmSelectedQuestion()) ;
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the scores and the manager's two indices are kept. Board placements are not kept,
        // and onCreate builds a new board after recreation.
        super.onSaveInstanceState(outState);
        outState.putFloat(USER_SCORE, mUserScore);
        outState.putFloat(TOTAL_SCORE, mTotalScore);
        outState.putFloat(CURRENT_SCORE, mCurrentScore);
        outState.putInt(QUIZ_INDEX, xmlDataManager.getmSelectedQuizIndex());
        outState.putInt(QUS_INDEX, xmlDataManager.getmSelectedQuestionIndex());
    }

    /**
     * Each value is restored only if its key is present, so a bundle missing some keys leaves
     * those fields at their current values.
     */
    private void restoreSavedInstanceData(Bundle savedInstanceState){

        if (savedInstanceState == null) {
            return;
        }
        if (savedInstanceState.containsKey(USER_SCORE)) {
            mUserScore = savedInstanceState.getFloat(USER_SCORE);
        }
        if (savedInstanceState.containsKey(TOTAL_SCORE)) {
            mTotalScore = savedInstanceState.getFloat(TOTAL_SCORE);
        }
        if (savedInstanceState.containsKey(CURRENT_SCORE)) {
            mCurrentScore = savedInstanceState.getFloat(CURRENT_SCORE);
        }

        if (savedInstanceState.containsKey(QUIZ_INDEX)) {
            xmlDataManager.setmSelectedQuizIndex(savedInstanceState.getInt(QUIZ_INDEX));
        }
        if (savedInstanceState.containsKey(QUS_INDEX)) {
            xmlDataManager.setmSelectedQuestionIndex(savedInstanceState.getInt(QUS_INDEX));
        }
    }

    /**
     * The empty body means the framework's default view-state restore does not run. All restoring
     * is done from onCreate through restoreSavedInstanceData.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Rebuilds the board for the selected quiz. It resets the boxes and ovals, collects the
     * categories and legends from every question of the quiz, labels the bubbles and legends,
     * deals answers onto the ovals and restarts the timer. Both onCreate and gotoNextQuestion call
     * it.
     */
    private void getInit(){

        GeneralTypeModel generalTypeModel = xmlDataManager.getmGeneralTypeModel();
        Question question = xmlDataManager.getmSelectedQuestion() ;
        // Clears the tick or cross mark, the text and the answer tag of each box. A box with a
        // null tag counts as empty on drop and as wrong when scored.
        if (dropList != null && dropList.size() > 0) {
            for (int i = 0; i < dropList.size() ; i++) {
                if(dropList.get(i) != null){
                    dropList.get(i).setCompoundDrawables(null,null,null,null);
                    dropList.get(i).setText("");
                    dropList.get(i).setTag(null);
                }
            }

        }
        // Ovals hidden after being dropped in the previous round become visible again here.
        if (dragList != null && dragList.size() > 0) {
            for (int i = 0; i < dragList.size() ; i++) {
                if(dragList.get(i) != null){
                    dragList.get(i).setText("");
                    dragList.get(i).setVisibility(View.VISIBLE);
                }
            }

        }

        TextView textViewInstruction = (TextView) findViewById(R.id.fish_instruction);
        if(generalTypeModel.getInstruction() != null){
            textViewInstruction.setText(generalTypeModel.getInstruction());
        }else if(question.getInstruction() != null){
            textViewInstruction.setText(generalTypeModel.getInstruction());
        }
        // The sets remove duplicates. For example, eight questions that use the texts A, A, B, B,
        // C, C, D, D give four categories.
        HashSet<String> categorySet = new HashSet<String>() ;
        HashSet<String> legandSet = new HashSet<String>() ;

        Quiz quiz  = xmlDataManager.getmSelectdQuiz() ;
        if(quiz != null && quiz.getQuestionsList() != null && quiz.getQuestionsList().size() > 0){
            List<Question> qList = quiz.getQuestionsList() ;
            for(int i= 0 ; i<qList.size() ; i++){
                if(qList.get(i).getText() != null && qList.get(i).getText().getText() != null && qList.get(i).getText().getText().trim().length() >0 ){
                    categorySet.add(qList.get(i).getText().getText().trim()) ;
                }

                if(qList.get(i).getNumberGridAnswerRow() != null && qList.get(i).getNumberGridAnswerRow().getAnswerDroplegends() != null && qList.get(i).getNumberGridAnswerRow().getAnswerDroplegends().trim().length() > 0 ){
                    legandSet.add(qList.get(i).getNumberGridAnswerRow().getAnswerDroplegends().trim()) ;
                }
            }
        }

        // Shuffles a copy rather than the quiz's own list. getCurrentScore maps box i to the quiz
        // question at index i, so that list's order must stay unchanged.
        List<Question> questionList = new ArrayList<>() ;
        questionList.addAll(xmlDataManager.getmSelectdQuiz().getQuestionsList());


        dropCategoryList  =  new ArrayList<String>() ;
        dropCategoryList.addAll(categorySet) ;

        legandList = new ArrayList<String>() ;
        legandList.addAll(legandSet) ;

        setLegendOnView(legandList) ;

        // Only the first four categories get a label, because the bubble list has four entries.
        if(categorySet != null && categorySet.size() > 0){
            for(int i= 0 ; i<dropCategoryList.size() ; i++){
                String categoryText = dropCategoryList.get(i) ;
                if(i < bubbleCategoryList.size() && categoryText != null){
                    bubbleCategoryList.get(i).setText(categoryText);
                }
            }

        }
        Collections.shuffle(questionList);

        if(questionList.size() > 0){
            for(int i= 0 ; i<questionList.size() ; i++){

                // An oval is filled only for the first eight questions, and only when the answer
                // text, drop category and drop legend are all non-empty. Ovals that do not qualify
                // keep the empty text set above.
                if( i <  dragList.size() && (questionList.get(i).getNumberGridAnswerRow() != null && questionList.get(i).getNumberGridAnswerRow().getAnswerText() != null && questionList.get(i).getNumberGridAnswerRow().getAnswerText().trim().length() > 0 ) && questionList.get(i).getNumberGridAnswerRow().getAnswerDropcategory().trim().length() > 0 &&  questionList.get(i).getNumberGridAnswerRow().getAnswerDroplegends().trim().length() > 0 ){

                    dragList.get(i).setText(questionList.get(i).getNumberGridAnswerRow().getAnswerText().trim());
                    // The tag has the form category_legend, for example "A_X". This is the same
                    // form getCurrentScore builds for each box's expected answer.
                    dragList.get(i).setTag(questionList.get(i).getNumberGridAnswerRow().getAnswerDropcategory().trim()+"_"+questionList.get(i).getNumberGridAnswerRow().getAnswerDroplegends().trim());

                }
            }

        }
        // The help icon is turned off when the manager has no help content for this activity.
        if(xmlDataManager.getHelpContent(this) ==  null){
            disableHelpIcon();
        }

        // Passes 150000 to the base class's elapsed timer; calculateScore stops it.
        startElapsedTimer(150000);
    }

    private void setLegendOnView(List<String> legendList) {
        // Legends are written only when there are exactly two. With any other count the legend
        // views keep the text they already had.
        if(legendList.size() == 2){
            if(legendList.get(0) != null){
                TextView legandView1 = (TextView) findViewById(R.id.legend_text1);
                legandView1.setText(legendList.get(0));
            }
            if(legendList.get(1) != null){
                TextView legandView2 = (TextView) findViewById(R.id.legend_text2);
                legandView2.setText(legendList.get(1));
            }

        }
    }

    /**
     * Starts a drag from an oval on finger down. The clip text "outer" tells InterDropListener
     * that the source is an oval.
     */
    private final class OvalTouchListener implements View.OnTouchListener {

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View vw, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("np", "outer");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(vw);
                // The touched view is passed as local state, so the drop handler can read and
                // change the source directly.
                vw.startDrag(data, shadowBuilder, vw, 0);
                return true;
            } else {

                // Returning false for the other touch actions leaves them to the view's default
                // handling.
                return false;
            }
        }
    }




    /**
     * Starts a drag from a box on finger down. The clip text "inter" marks a box-to-box move, so
     * an emptied source box stays visible.
     */
    private final class BoxTouchListener implements View.OnTouchListener {

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View vw, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("np", "inter");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(vw);
                vw.startDrag(data, shadowBuilder, vw, 0);
                return true;
            } else {

                return false;
            }
        }
    }

    /**
     * Drop handler attached to every box. It moves the source's text and tag into the target box,
     * swaps when the target was occupied, and otherwise empties the source.
     */
    @SuppressLint("NewApi")
    private class InterDropListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View vw, DragEvent event) {

            switch (event.getAction()) {

                case DragEvent.ACTION_DROP:
                    ClipData data = event.getClipData();
                    View view = (View) event.getLocalState();
                    String prevText = null ;
                    String prevDragTag = null ;
                    TextView dropData = (TextView) vw;
                    // A box counts as occupied only when it has both text and a tag. A box cleared
                    // by getInit has a null tag, so it counts as empty.
                    if(dropData.getText() != null && dropData.getTag() != null){
                        prevText = dropData.getText().toString();
                        prevDragTag = (String) dropData.getTag() ;
                    }

                    // The target takes the source's text and tag before the source is changed. For
                    // a box dropped onto itself, the swap below then writes back the same values,
                    // so nothing changes.
                    dropData.setText(((TextView)view).getText());
                    dropData.setTag(((TextView)view).getTag());
                    dropData.setTypeface(Typeface.DEFAULT_BOLD);

                    // Swap with the previous content, otherwise empty the source view
                    if(prevText != null && prevDragTag != null){
                        ((TextView) view).setText(prevText);
                        ((TextView) view).setTag(prevDragTag);
                    }else{
                        ((TextView) view).setText("");
                        ((TextView) view).setTag(null);

                        // Only an oval dropped into an empty box is hidden. A box dropped into an
                        // empty box is cleared but stays visible as a box.
                        String tag = data.getItemAt(0).getText().toString();
                        if (tag.equalsIgnoreCase("outer")) {
                            view.setVisibility(View.GONE);
                        }
                    }
                    break;

                case DragEvent.ACTION_DRAG_STARTED:
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                default:
                    break;
            }
            // Returning true for every event, ACTION_DRAG_STARTED included, keeps the box
            // registered to receive the later drag events, including the drop.
            return true;
        }
    }

    /***
     *   drag   Tag  => category_legand
     *   drop  Tag => category_legand
     */


    private void calculateScore(Question question){
        // Scores the current board and shows the result. It stops the timer, adds 4 to the total,
        // gets the row score, queues the question for a replay on 0, adds the score to the user
        // total, and opens the result dialog one second later.
        stopElapsedTimer();
        mTotalScore+=roboDragCount;
        GeneralTypeModel generalTypeModel = xmlDataManager.getmGeneralTypeModel();
        if(generalTypeModel == null){
            return ;
        }
        // Every question of the selected quiz is laid out on this one board, so the index is moved
        // to the quiz's last question before the manager is later asked for the next one.
        xmlDataManager.setmSelectedQuestionIndex(xmlDataManager.getmSelectdQuiz().getQuestionsList().size()-1);
        Intent intent = new Intent(DtoRoboActivity.this,QuestionResultDialog.class);
        if(generalTypeModel.getType() != null && generalTypeModel.getClassBelongs() != null && generalTypeModel.getSubject() != null && generalTypeModel.getLesson() != null){
            // Builds a path-like key from the model's type, class, subject and lesson, for example
            // T/C/S/L on Android. It is sent only when all four are non-null.
            intent.putExtra("CLASS_SUB_LES", generalTypeModel.getType()+ File.separator +generalTypeModel.getClassBelongs()+File.separator+generalTypeModel.getSubject()+File.separator+generalTypeModel.getLesson());

        }
        // Computing the score also draws the tick and cross marks on the boxes and records an
        // answer for each question.
        mCurrentScore =   getCurrentScore() ;

        if(mCurrentScore == 0){
            questionsToBeRepeatedOnce.put(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), xmlDataManager.getmSelectedQuestion()) ;
        }
        // A board is correct only when all four rows are right, that is a score of 4 equal to
        // roboDragCount.
        intent.putExtra("IS_CORRECT", (mCurrentScore) == roboDragCount ? true:false);

        mCurrentScore = mCurrentScore < 0 ? 0 : mCurrentScore;
        mUserScore+=mCurrentScore;
        // The one-second delay keeps the tick and cross marks from getCurrentScore on screen
        // before the result dialog covers them. mCurrentScore is reset only when the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentScore = 0 ;
                startActivityForResult(intent, CHAR_IMAGE);
            }
        }, 1000);


    }

    /***
     *   drag   Tag => category_legand
     *   drop  Tag => category_legand
     */


    private float getCurrentScore(){


        // Walks the boxes two at a time as rows: i = 0, 2, 4, 6 give rows 0 to 3. For example, at
        // i = 2 with categories [A, B, C, D] and legends [X, Y], box 2 must hold "B_X" and box 3
        // "B_Y". A row adds 1 only when both boxes match, so the result is 0 to 4. Preconditions:
        // dropCategoryList needs entries up to i/2, legandList needs two entries, and the quiz
        // needs a question at each left-box index i, or List.get throws.
        float score = 0 ;
        for(int i= 0 ; i<dropList.size() ; i+=2){
            Drawable tickImg  = null;
            String  localTag1 =   null ;
            if( dropList.get(i) != null && dropList.get(i).getTag() != null ) {
                localTag1  =  (String)dropList.get(i).getTag() ;
            }
            String  localTag2 =   null ;
            if( i+1 < dropList.size() && dropList.get(i+1) != null && dropList.get(i+1).getTag() != null ) {
                localTag2  =  (String)dropList.get(i+1).getTag() ;
            }
            String answerTab1 = dropCategoryList.get(i/2).trim()+"_"+legandList.get(0).trim() ;
            String answerTab2 = dropCategoryList.get(i/2).trim()+"_"+legandList.get(1).trim() ;

            // The match ignores case. equalsIgnoreCase returns false for a null tag, so an empty
            // box never matches.
            if(answerTab1.equalsIgnoreCase(localTag1) && answerTab2.equalsIgnoreCase(localTag2)){
                score++ ;
            }
            // Box i is marked with a tick or a cross, and the quiz question at index i gets a mark
            // of 1 or 0 through both addAnswersToList and updateScore.
            if (answerTab1.equalsIgnoreCase(localTag1)) {
                tickImg = ContextCompat.getDrawable(this, R.drawable.tick);
                addAnswersToList(xmlDataManager.getmSelectdQuiz().getQuestionsList().get(i).getQuestionUniqueId(), 1);
                updateScore(xmlDataManager.getmSelectdQuiz().getQuestionsList().get(i).getQuestionUniqueId(), 1);
            }else if (!answerTab1.equalsIgnoreCase(localTag1)) {
                tickImg = ContextCompat.getDrawable(this, R.drawable.wrong);
                addAnswersToList(xmlDataManager.getmSelectdQuiz().getQuestionsList().get(i).getQuestionUniqueId(), 0);
                updateScore(xmlDataManager.getmSelectdQuiz().getQuestionsList().get(i).getQuestionUniqueId(), 0);
            }
            if (tickImg != null) {
                // The mark is drawn 70 by 70 pixels at the right side of the box text.
                tickImg.setBounds(0, 0, 70, 70);
                if(dropList.get(i) != null){
                    dropList.get(i).setCompoundDrawables(null, null, tickImg, null);
                }
            }
            // The drawable is reset so the right box gets its own tick or cross, decided
            // separately from the left box.
            tickImg = null ;

            if (answerTab2.equalsIgnoreCase(localTag2)) {
                tickImg = ContextCompat.getDrawable(this, R.drawable.tick);
                // A record is written only when the quiz has a question at this box's
                // index (i+1).
                if(i+1 < xmlDataManager.getmSelectdQuiz().getQuestionsList().size()){
                    addAnswersToList(xmlDataManager.getmSelectdQuiz().getQuestionsList().get(i+1).getQuestionUniqueId(), 1);
                    updateScore(xmlDataManager.getmSelectdQuiz().getQuestionsList().get(i+1).getQuestionUniqueId(), 1);
                }
            }else if (!answerTab2.equalsIgnoreCase(localTag2)) {
                tickImg = ContextCompat.getDrawable(this, R.drawable.wrong);
                if(i+1 < xmlDataManager.getmSelectdQuiz().getQuestionsList().size()){
                    addAnswersToList(xmlDataManager.getmSelectdQuiz().getQuestionsList().get(i+1).getQuestionUniqueId(), 0);
                    updateScore(xmlDataManager.getmSelectdQuiz().getQuestionsList().get(i+1).getQuestionUniqueId(), 0);
                }
            }
            // The right box is marked only when it exists in the box list.
            if (tickImg != null) {
                tickImg.setBounds(0, 0, 70, 70);
                if(i+1 < dropList.size()){
                    dropList.get(i+1).setCompoundDrawables(null, null, tickImg, null);
                }
            }

        }
        return score ;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code decides the next step; any other code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case  CHAR_IMAGE :{
                gotoNextQuestion() ;
                break ;
            }
            case  VIEW_SCORE :{
                Utility.startHomeScreenFresh(this);
                break ;
            }
            default:break;
        }
    }


    private void gotoNextQuestion(){
        // The manager's gotoNextQuestion is evaluated first and so runs on every call, including
        // during replays; only its result is ignored once isRepeatedQuestionsFlow is true.
        if(xmlDataManager.gotoNextQuestion(this) && !isRepeatedQuestionsFlow){
            getInit();
        }else if(questionsToBeRepeatedOnce != null && !questionsToBeRepeatedOnce.isEmpty()){
            // Takes the oldest queued question, as LinkedHashMap iterates in insertion order.
            Question remainingQuestion =  questionsToBeRepeatedOnce.entrySet().iterator().next().getValue();
            if(remainingQuestion != null){
                isRepeatedQuestionsFlow = true;
                xmlDataManager.setmSelectedQuestion(remainingQuestion);
                getInit();
                // The question leaves the queue only after its board has been built. When the
                // queue is empty and the manager has no next question, the answers are uploaded.
                questionsToBeRepeatedOnce.remove(remainingQuestion.getQuestionUniqueId()) ;
            }else{
                uploadAnswerXml();
            }

        }else{
            uploadAnswerXml();
        }
    }


    /**
     * Builds one answer record for a question and stores it under the question id, replacing any
     * earlier record for that id.
     */
    private void addAnswersToList(String questionId , int markScored){
        AnswerInfo answerInfo = new AnswerInfo();
        // The stored user id must be a numeric string; Integer.parseInt throws
        // NumberFormatException otherwise.
        answerInfo.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(this)));
        answerInfo.setQuestionId(questionId);
        answerInfo.setMarkScored(markScored);
        answerInfo.setActivityId(BuzzlePreferences.getActivityXmlId(this));
        answerInfo.setCreatedTimeStamp(Utility.getDate());
        answerInfoList.put(questionId, answerInfo);
    }

    /*************    Upload Xml Generation related code starts here  *************/

    private void uploadAnswerXml() {
        // Saves the collected answers to the local database, then writes the result file and sends
        // it to the server. Without a network the completion dialog opens at once, and without a
        // file path an error dialog is shown instead.
        insertAnswersToDB(answerInfoList);
        String xmlpath = generateResultJson(BuzzlePreferences.getUserId(this),this);

        if(xmlpath != null && !xmlpath.isEmpty()){
            if(Utility.isNetworkAvailable(this)){
                CustomProgressDialog.showProgressDialog(this,getString(R.string.uploading_ans_files));
                // This activity is passed as the listener, so onFileUploaded runs when the upload
                // finishes and hides the progress dialog shown here.
                new UploadFileToServer(DtoRoboActivity.this,xmlpath,true).execute();
            }else {
                startScoreScreenActivity();
            }
        }else {
            Utility.showCustomDialogInCenter(this,"Oops ! Looks like something went wrong , please try again !",Constants.DIALOG_COMMON_ERROR);
        }
    }



    /**
     * Runs after a successful upload. Only on this path are the stored answers deleted from the
     * local table and the web-service chain started.
     */
    @Override
    public void onFileUploaded() {
        CustomProgressDialog.hideProgressDialog();
        deleteAnswersFromAnswerTableAfterInsertion() ;
        startScoreScreenActivity();
        // Starts the chain: business logic, then attempted and new activities, then learning
        // portfolio.
        getBusinessLoficInfoWS();
    }

    /**
     * Requests the user's points and stores them locally along with the class and section codes,
     * then always goes on to the business-logic request. It also hides the progress dialog.
     */
    private void getMyPointsFromServer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("actionToPerform", "getMyPointsBasedOnHighScore");
        params.put("userid", BuzzlePreferences.getUserId(DtoRoboActivity.this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object obj, int requestcode) {
                CustomProgressDialog.hideProgressDialog();
                if (obj != null) {
                    ResponseDetail response = (ResponseDetail) obj;
                    if (response.getResCode() == 200) {
                        if (response.getResponseObject() != null) {
                            MyPointsResponseModel mResponse = (MyPointsResponseModel) response.getResponseObject();
                            // An error code of "1" marks a usable response in these web-service
                            // models.
                            if (mResponse.getErrorcode().equals("1")) {
                                MyPointsActivityInfoList list = mResponse.getActivityInfoList();
                                if (list != null && list.getActivityList() != null && !list.getActivityList().isEmpty()) {
                                    ArrayList alist = list.getActivityList();
                                    Log.v(" TAG ", " response mypoints " + alist);
                                    if (alist != null && !alist.isEmpty()) {
                                        Log.v("TAG ", " my points Activity code " + ((MyPoints_ActivityInfo) alist.get(0)).getActivity_code() + " size " + alist.size());
                                        insertMyPointsToLocalDB(alist);
                                        saveUserClassNamesAndSectionName( mResponse.getClassCode(),mResponse.getSectionCode());

                                    }
                                }
                            }
                        }
                    }
                }
                // Called whether or not the points response was usable, so the chain continues
                // after a failure.
                getBusinessLoficInfoWS();
            }
        }, params, Constants.API_GET_MYPOINTS_INFO, getApplicationContext());
    }



    /**
     * Requests business-logic settings and saves them when the response code is 200 and the error
     * code is "1".
     */
    private void getBusinessLoficInfoWS() {

        HashMap<String, String> params = new HashMap<>();
        params.put("actionToPerform", "getBusinessLogicWS");
        params.put("userid", BuzzlePreferences.getUserId(DtoRoboActivity.this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object obj, int requestcode) {
                if (obj != null) {
                    ResponseDetail response = (ResponseDetail) obj;
                    if (response.getResCode() == 200) {
                        if(response.getResponseObject() != null){
                            BusinessLogicWSModel mResponse = (BusinessLogicWSModel) response.getResponseObject();
                            if (mResponse.getErrorcode().equals("1")) {
                                saveBusinessLogicData(mResponse);
                            }
                        }
                    }
                    // The next request runs only when a response object arrived, whatever its
                    // status. A null response ends the chain here.
                    getAttemptedAndNewActivitiesFromWS();
                }
            }
        }, params, Constants.API_GET_BUSINESS_LOGIC_DATA, getApplicationContext());

    }

    /**
     * Requests the new and redo activity lists for students, then always calls the
     * learning-portfolio request.
     */
    private void getAttemptedAndNewActivitiesFromWS() {

        // Teacher logins skip this request and everything chained after it.
        if(BuzzlePreferences.getLoginUserType(this) != null && BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("teacher")){
            return ;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("actionToPerform", "getNewAndRedoActivityList");
        params.put("userid", BuzzlePreferences.getUserId(DtoRoboActivity.this));
        params.put("class", BuzzlePreferences.getUserClassName(DtoRoboActivity.this));
        params.put("courseCode", BuzzlePreferences.getSelectedSubject(DtoRoboActivity.this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object obj, int requestcode) {
                if (obj != null) {
                    ResponseDetail response = (ResponseDetail) obj;
                    if (response.getResCode() == 200) {
                        response.getResponseObject();
                    }
                }
                getLearningPortfolioFromServer();
            }
        }, params, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, getApplicationContext());
    }

    /**
     * Sends the learning-portfolio request. Its callback is empty, so the response is ignored and
     * the chain ends here.
     */
    private void getLearningPortfolioFromServer() {

        HashMap<String, String> params = new HashMap<>();
        params.put("actionToPerform", "getLearningPortfolio");
        params.put("userid", BuzzlePreferences.getUserId(DtoRoboActivity.this));
        params.put("class", BuzzlePreferences.getUserClassName(DtoRoboActivity.this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object obj, int requestcode) {
            }
        }, params, Constants.API_GET_LEARNING_PORTFOLIO, getApplicationContext());
    }
    /*************    Upload Xml Generation related code ends here  *************/


    private void saveBusinessLogicData(BusinessLogicWSModel model){
        // Copies the onboarding flag, the course list and the ISD code from the response into
        // preferences.
        if(model != null){
            BuzzlePreferences.setUserFirstTimeBuzzling(this, model.isToShowOnboarding());
            BuzzlePreferences.setUsercourses(this, model.getCourses());
            BuzzlePreferences.setIsdCode(this,model.getIsdCode());
        }
    }

    private void saveUserClassNamesAndSectionName(String className , String sectionName){
        BuzzlePreferences.saveUserClassAndSectionNames(this,className,sectionName);
    }

    /**
     * Shows the completion dialog. isFromActivityList is passed so the dialog knows which screen
     * the activity was opened from.
     */
    private void startScoreScreenActivity(){
        ActivityCompletionDialog dialog = new ActivityCompletionDialog(this,IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION,false,isFromActivityList,null);
        dialog.showActivityCompletionDialog();
    }

    public int getDropCount() {
        return dropCount;
    }

    public void setDropCount(int dropCount) {
        this.dropCount = dropCount;
    }

    /**
     * Sizes the views as fractions of the screen. On a 1080x1920 screen, the legends get 331x96
     * (33% of the width minus 25, 5% of the height), each of the four rows gets 230 (60% of the
     * height divided by 5), the boxes get 336x153, the category labels get 356x153, the oval strip
     * gets 384, and each oval gets 345x230. Integer division truncates at every step.
     */
    private void calculateViewRatios(){

        int ScreenWidth = displaymetrics.widthPixels ;
        int ScreenHeight = displaymetrics.heightPixels ;

        int legandHeight = ScreenHeight*5/100 ;
        int legandWidth = ScreenWidth*33/100 ;

        setLegandLayoutParams(legandWidth - 25 , legandHeight) ;

        int fishLayoutHeight = (ScreenHeight*60)/100 ;
        int fishLayoutRowHeight = fishLayoutHeight/5 ;

        setFishLayoutRowHeight(fishLayoutRowHeight);

        // One sixth of the box area, reduced to 80%: 1152/6 = 192, then 192*80/100 = 153.
        int fishHeight =  ((fishLayoutHeight/6)*80)/100 ;
        int fishWidth  = legandWidth - 20 ;
        setFishWidthParams(fishHeight, fishWidth);

        int bubbleHeight  =   fishHeight ;
        int bubbleWidth  =  legandWidth/1;

        setCategoryOvalParams(bubbleHeight, bubbleWidth) ;

        int ovalScrollHeight = (ScreenHeight*20)/100 ;
        setOvalLayoutHeight(ovalScrollHeight);

        int ovalHeight = (ovalScrollHeight*60)/100;
        // The oval is 1.5 times as wide as it is tall, and the cast to int truncates the width.
        int ovalWidth = (int) (ovalHeight*1.5);

        setOvalHeight(ovalWidth, ovalHeight) ;
    }

    /**
     * Changes the existing LayoutParams objects in place without calling setLayoutParams. This
     * relies on running in onCreate, before the first layout pass. The casts need both legend
     * views to sit in a LinearLayout, or a ClassCastException is thrown.
     */
    private void setLegandLayoutParams(int width ,int hignt ){

        TextView legendText1 = (TextView) findViewById(R.id.legend_text1);
        LinearLayout.LayoutParams legend1Params = (LinearLayout.LayoutParams) legendText1.getLayoutParams();
        legend1Params.width =  width     ;
        legend1Params.height  =  hignt    ;

        TextView legendText2 = (TextView) findViewById(R.id.legend_text2);
        LinearLayout.LayoutParams legend2Params = (LinearLayout.LayoutParams) legendText2.getLayoutParams();
        legend2Params.width =  width     ;
        legend2Params.height  =  hignt  ;

    }


    /**
     * Sets the four rows tableRow2 to tableRow5 to one height each. The casts need each row to be
     * a RelativeLayout whose parent is a LinearLayout.
     */
    private void setFishLayoutRowHeight(int height  ){


        RelativeLayout tableRow2 = (RelativeLayout) findViewById(R.id.tableRow2);
        LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) tableRow2.getLayoutParams();
        rowParams.height   = height  ;

        RelativeLayout tableRow3 = (RelativeLayout) findViewById(R.id.tableRow3);
        LinearLayout.LayoutParams paramsRow3 = (LinearLayout.LayoutParams) tableRow3.getLayoutParams();
        paramsRow3.height   = height  ;

        RelativeLayout tableRow4 = (RelativeLayout) findViewById(R.id.tableRow4);
        LinearLayout.LayoutParams paramsRow4 = (LinearLayout.LayoutParams) tableRow4.getLayoutParams();
        paramsRow4.height   = height  ;

        RelativeLayout tableRow5 = (RelativeLayout) findViewById(R.id.tableRow5);
        LinearLayout.LayoutParams paramsRow5 = (LinearLayout.LayoutParams) tableRow5.getLayoutParams();
        paramsRow5.height   = height  ;


    }

    /**
     * Gives all eight boxes the same size. The casts need each box's parent to be a
     * RelativeLayout.
     */
    private void setFishWidthParams(int height , int width ){

        TextView  drop_fish1=  (TextView) findViewById(R.id.drop_fish1);
        RelativeLayout.LayoutParams fishParams1 = (RelativeLayout.LayoutParams) drop_fish1.getLayoutParams();
        fishParams1.width =  width     ;
        fishParams1.height  =  height    ;

        TextView  drop_fish2=  (TextView) findViewById(R.id.drop_fish2);
        RelativeLayout.LayoutParams fishParams2 = (RelativeLayout.LayoutParams) drop_fish2.getLayoutParams();
        fishParams2.width =  width     ;
        fishParams2.height  =  height    ;

        TextView  drop_fish3=  (TextView) findViewById(R.id.drop_fish3);
        RelativeLayout.LayoutParams fishParams3 = (RelativeLayout.LayoutParams) drop_fish3.getLayoutParams();
        fishParams3.width =  width     ;
        fishParams3.height  =  height    ;

        TextView  drop_fish4=  (TextView) findViewById(R.id.drop_fish4);
        RelativeLayout.LayoutParams fishParams4= (RelativeLayout.LayoutParams) drop_fish4.getLayoutParams();
        fishParams4.width =  width     ;
        fishParams4.height  =  height    ;

        TextView  drop_fish5=  (TextView) findViewById(R.id.drop_fish5);
        RelativeLayout.LayoutParams fishParams5 = (RelativeLayout.LayoutParams) drop_fish5.getLayoutParams();
        fishParams5.width =  width     ;
        fishParams5.height  =  height    ;

        TextView  drop_fish6=  (TextView) findViewById(R.id.drop_fish6);
        RelativeLayout.LayoutParams fishParams6 = (RelativeLayout.LayoutParams) drop_fish6.getLayoutParams();
        fishParams6.width =  width     ;
        fishParams6.height  =  height    ;

        TextView  drop_fish7=  (TextView) findViewById(R.id.drop_fish7);
        RelativeLayout.LayoutParams fishParams7 = (RelativeLayout.LayoutParams) drop_fish7.getLayoutParams();
        fishParams7.width =  width     ;
        fishParams7.height  =  height    ;

        TextView  drop_fish8=  (TextView) findViewById(R.id.drop_fish8);
        RelativeLayout.LayoutParams fishParams8 = (RelativeLayout.LayoutParams) drop_fish8.getLayoutParams();
        fishParams8.width =  width     ;
        fishParams8.height  =  height    ;



    }


    /**
     * Sets the height of the horizontal strip that holds the ovals. Its parent must be a
     * RelativeLayout.
     */
    private void setOvalLayoutHeight(int height  ){


        HorizontalScrollView drag_oval_container = (HorizontalScrollView) findViewById(R.id.horizontal_oval_scroll);
        RelativeLayout.LayoutParams linearlayout_height = (RelativeLayout.LayoutParams) drag_oval_container.getLayoutParams();
        linearlayout_height.height   = height  ;

    }

    /**
     * Gives the four category labels the box height and the full legend width. Each label's parent
     * must be a RelativeLayout.
     */
    private void setCategoryOvalParams(int height , int width ){

        TextView  bubble_category1=  (TextView) findViewById(R.id.bubble_category1);
        RelativeLayout.LayoutParams paramsbubble1 = (RelativeLayout.LayoutParams) bubble_category1.getLayoutParams();
        paramsbubble1.width =  width     ;
        paramsbubble1.height  =  height    ;

        TextView  bubble_category2=  (TextView) findViewById(R.id.bubble_category2);
        RelativeLayout.LayoutParams paramsbubble2= (RelativeLayout.LayoutParams) bubble_category2.getLayoutParams();
        paramsbubble2.width =  width     ;
        paramsbubble2.height  =  height    ;

        TextView  bubble_category3=  (TextView) findViewById(R.id.bubble_category3);
        RelativeLayout.LayoutParams paramsbubble3 = (RelativeLayout.LayoutParams) bubble_category3.getLayoutParams();
        paramsbubble3.width =  width     ;
        paramsbubble3.height  =  height    ;

        TextView  bubble_category4=  (TextView) findViewById(R.id.bubble_category4);
        RelativeLayout.LayoutParams paramsbubble4 = (RelativeLayout.LayoutParams) bubble_category4.getLayoutParams();
        paramsbubble4.width =  width     ;
        paramsbubble4.height  =  height    ;

    }

    /**
     * The parameter order is width then height, as calculateViewRatios passes them. Each oval's
     * parent must be a LinearLayout.
     */
    private void setOvalHeight(int width , int height  ){


        TextView drag_oval1 = (TextView)findViewById(R.id.drag_oval1);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) drag_oval1.getLayoutParams();
        params1.width =  width     ;
        params1.height  =  height    ;

        TextView drag_oval2 = (TextView)findViewById(R.id.drag_oval2);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) drag_oval2.getLayoutParams();
        params2.width =  width     ;
        params2.height  =  height    ;

        TextView drag_oval3 = (TextView)findViewById(R.id.drag_oval3);
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) drag_oval3.getLayoutParams();
        params3.width =  width     ;
        params3.height  =  height    ;

        TextView drag_oval4 = (TextView)findViewById(R.id.drag_oval4);
        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) drag_oval4.getLayoutParams();
        params4.width =  width     ;
        params4.height  =  height    ;


        TextView drag_oval5 = (TextView)findViewById(R.id.drag_oval5);
        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) drag_oval5.getLayoutParams();
        params5.width =  width     ;
        params5.height  =  height    ;


        TextView drag_oval6 = (TextView)findViewById(R.id.drag_oval6);
        LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) drag_oval6.getLayoutParams();
        params6.width =  width     ;
        params6.height  =  height    ;


        TextView drag_oval7 = (TextView)findViewById(R.id.drag_oval7);
        LinearLayout.LayoutParams params7= (LinearLayout.LayoutParams) drag_oval7.getLayoutParams();
        params7.width =  width     ;
        params7.height  =  height    ;


        TextView drag_oval8 = (TextView)findViewById(R.id.drag_oval8);
        LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams) drag_oval8.getLayoutParams();
        params8.width =  width     ;
        params8.height  =  height    ;

    }

    @Override
    public void onHelpIconClick(View v) {
        // Help opens only when the manager has help content. The extras read the general model
        // without a null check, so that model must be loaded.
        Help helpContent = xmlDataManager.getHelpContent(this);
        if(helpContent != null){
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("helpContent", helpContent);
            intent.putExtra("actType", xmlDataManager.getmGeneralTypeModel().getType());
            intent.putExtra("studyingGrade", xmlDataManager.getmGeneralTypeModel().getClassBelongs());
            intent.putExtra("currentSubject", xmlDataManager.getmGeneralTypeModel().getSubject());
            intent.putExtra("currentLesson", xmlDataManager.getmGeneralTypeModel().getLesson());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Each route deletes GeneralTypeModel.json from the external path and resets the subject
        // index to 0. The edit-profile flag is checked before the activity-list flag.
        if(getIntent() != null){
            boolean isFromActivityList =  getIntent().getBooleanExtra( "isFromActivityListScreen" , false ) ;
            String currentSubjectName = getIntent().getStringExtra( "currentSubject") ;
            boolean isFromEditprofile =  getIntent().getBooleanExtra( "isFromEditProfileScreen" , false ) ;

            if(isFromEditprofile){
                Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(DtoRoboActivity.this, 0);
                // CLEAR_TOP with SINGLE_TOP brings an existing dashboard to the front and removes
                // the activities above it in the task. This route does not call finish() itself.
                Intent intent  = new Intent(this, DashBoardActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundleObj = new Bundle();
                bundleObj.putBoolean("exit",true);
                intent.putExtras(bundleObj);
                startActivity(intent);
            }else if(isFromActivityList){
                Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(DtoRoboActivity.this, 0);
                // Same handling as the dashboard route, but it returns to the activity list; the
                // "exit" extra is set to true for the target screen.
                Intent intent  = new Intent(this, ActivityRecentAndUnAttemptedActivityList.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundleObj = new Bundle();
                bundleObj.putBoolean("exit",true);
                intent.putExtras(bundleObj);
                startActivity(intent);

            } else{
                Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(DtoRoboActivity.this, 0);
                // With neither flag set, a new screen is started through Utility and this activity
                // finishes.
                Utility.startColorContour(this);
                finish();
            }
        }
        else {
            // A missing intent is handled like the route with neither flag set.
            Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
            Utility.setSubIndex(DtoRoboActivity.this, 0);
            Utility.startColorContour(this);
            finish();
        }
    }
}
