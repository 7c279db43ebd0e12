/*
 * Shows a popup-style list that pairs questions with answers, both taken from a serialized
 * DataWrapper in the launching intent, and closes when touched outside. onCreate sets the window
 * flags, reads the extras, then builds the list.
 */
package com.belnoria.buzzle.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.gameactivities.adapters.QuestionScoreAdapter;
import com.belnoria.buzzle.gameactivities.models.Answer;
import com.belnoria.buzzle.model.DataWrapper;

import java.util.ArrayList;

public class ScoreActivity extends Activity{

	private ListView quesScoreListView;
	private ArrayList<Question> quesList;
	private ArrayList<Answer> ansList;
	private QuestionScoreAdapter quesScoreAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not-touch-modal passes outside touches to windows behind, while watch-outside-touch
		// still sends ACTION_OUTSIDE to onTouchEvent, which closes the screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, 
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);		
		setContentView(R.layout.score_layout);
		getDataFromBundle();
		initView();
	}

	private void getDataFromBundle() {
		// Lists start empty, so a missing extra leaves an empty screen, and initView returns early
		// only when the wrapper hands back null lists.
		quesList = new ArrayList<Question>();
		ansList = new ArrayList<Answer>();

		if(getIntent().hasExtra("quesAnsList")) {
			DataWrapper dataWrapper = (DataWrapper) getIntent().getSerializableExtra("quesAnsList");
			if(dataWrapper != null) {
				quesList = dataWrapper.getQuestionList();
				ansList = dataWrapper.getAnswerList();
			}
		}
	}

	private void initView() {

		if(quesList == null || ansList == null)
			return;

		if(quesList.size() > 0 && ansList.size() > 0)
		{
			// More answers than questions finishes the screen, e.g. 3 answers against 2 questions;
			// an empty list leaves no adapter.
			if(ansList.size() <= quesList.size()) {
				quesScoreAdapter = new QuestionScoreAdapter(ScoreActivity.this, ansList, quesList);
				quesScoreListView = (ListView) findViewById(R.id.question_score_list);
				quesScoreListView.setAdapter(quesScoreAdapter);
			} else
				finish();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			finish();
			return true;
		}
		
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
