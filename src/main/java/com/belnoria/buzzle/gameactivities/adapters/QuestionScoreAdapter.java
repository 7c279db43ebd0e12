/*
 * Lists the score summary, one row per answer. Each row shows the text of the question at the same
 * position and a thumbs-up or thumbs-down icon chosen by the answer's correctness flag. The
 * question list must be aligned with the answers by index and be at least as long, since getView
 * reads both at each position.
 */
package com.belnoria.buzzle.gameactivities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.gameactivities.models.Answer;

import java.util.ArrayList;
import java.util.List;

public class QuestionScoreAdapter extends BaseAdapter{
	
	Context context;
	List<Answer> rowItems;
	List<Question> questionList;
    
	public QuestionScoreAdapter(Context context, ArrayList<Answer> rowItems,ArrayList<Question> mAllQuestions) {
        this.context = context;
        this.rowItems = rowItems;
        this.questionList =mAllQuestions;
    }
 
    @Override
    public int getCount() {
        return rowItems.size();
    }
 
    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // indexOf finds the first equal answer, so duplicate answers share the earlier index.
        return rowItems.indexOf(getItem(position));
    }
    
    /*private view holder class*/
    private class ViewHolder {
    	TextView attempted_ques_text;
        ImageView right_wrong_icon;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Answer answerItem = rowItems.get(position);
        Question mQuestion = questionList.get(position);
        // A row is inflated only when none is recycled, and its holder is kept in the tag for
        // reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.question_score_item_layout, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The child views are looked up on every call, so the holder's fields are set even for
        // recycled rows.
        holder.attempted_ques_text = (TextView) convertView.findViewById(R.id.attempted_ques);
        holder.right_wrong_icon = (ImageView) convertView.findViewById(R.id.right_or_wrong_img);
        
        // show the question content, its text, or both
        if(mQuestion.getText().getQuestionContent()!=null &&  mQuestion.getText().getText()!=null){
        	 // When both parts are present they are joined with a space; when neither is set, the
        	 // text is left untouched.
        	 holder.attempted_ques_text.setText(mQuestion.getText().getQuestionContent() + " "+mQuestion.getText().getText());	
        }else if(mQuestion.getText().getText()!=null){
        	holder.attempted_ques_text.setText(mQuestion.getText().getText());	
        }else if(mQuestion.getText().getQuestionContent()!=null){
        	holder.attempted_ques_text.setText(mQuestion.getText().getQuestionContent());
        }
       
        
        // A flag of 1 shows thumbs up and 0 thumbs down; any other value leaves the icon
        // unchanged.
        if(answerItem.getIsCorrect()==1){
        	holder.right_wrong_icon.setImageResource(R.drawable.thumpsup);
        }else if(answerItem.getIsCorrect()==0){
        	holder.right_wrong_icon.setImageResource(R.drawable.thumpsdown);
        }
        return convertView;
    }
    

}
