/*
 * Runs a memory pairs game. Each question is dealt twice, once as itself and once as an answer
 * piece built from its answer row, and each shuffled piece gets a card view created up front.
 * Clicks turn cards face up through show, and piece_up remembers the one face-up unmatched card
 * between a first and second click. A matching second click disables both cards, counts the pair
 * and reports a score of 1 to MemoryGameActivity; a mismatch reports 0 and hands both indices to
 * MemorySleepHide after one second. The context must be a MemoryGameActivity.
 */
package com.belnoria.buzzle.gameactivities.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.gameactivities.models.QuestionText;
import com.belnoria.buzzle.gameactivities.view.MemoryGameActivity;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.soundeffects.SoundEffects;
import com.belnoria.buzzle.utils.MemorySleepHide;
import com.belnoria.buzzle.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// game piece views
public class MemoryImageAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Index of the card now face up waiting for its partner, or -1 when none is.
	 */
	private int piece_up = -1;
	private int mImgHt, mImgWid;
	private List<CardView> imageViews;
	private GeneralTypeModel mGeneralModel;
	/**
	 * Pieces in shuffled order; index i here matches card i in imageViews.
	 */
	private List<Question> ipieces;
	/**
	 * Pairs matched so far, compared with half the piece count to end the round.
	 */
	private int correctCount;

	public MemoryImageAdapter(Context context, List<Question> questionList,
			GeneralTypeModel generalTypeModel,int imgWid,int imgHt) {
		mContext = context;
		mGeneralModel = generalTypeModel;
		mImgWid = imgWid;
		mImgHt = imgHt;
		ipieces = new ArrayList<Question>();
		// every question gets a matching answer piece
		for (Question mUiData : questionList) {
			ipieces.add(mUiData);
			// The answer piece gets its own QuestionText holding only the answer audio and image,
			// but shares the same answer-row object, which the click handler compares by reference
			// to pair it with its question.
			Question mUiDataclone = new Question();
			QuestionText mQuestionText = new QuestionText();
			if(mUiData.getNumberGridAnswerRow()!=null){
				if(mUiData.getNumberGridAnswerRow().getAnswerAudio()!=null && mUiData.getNumberGridAnswerRow().getAnswerAudio().trim().length()>0){
					mQuestionText.setAudio(mUiData.getNumberGridAnswerRow().getAnswerAudio());	
				}
				if(mUiData.getNumberGridAnswerRow().getAnswerImage()!=null && mUiData.getNumberGridAnswerRow().getAnswerImage().trim().length()>0){
					mQuestionText.setImage(mUiData.getNumberGridAnswerRow().getAnswerImage());	
				}
				
				if(mUiData.getQuestionUniqueId()!=null){
					mUiDataclone.setQuestionUniqueId(mUiData.getQuestionUniqueId());
				}
				mUiDataclone.setText(mQuestionText);
				
				mUiDataclone.setNumberGridAnswerRow(mUiData.getNumberGridAnswerRow());
			}
			
			ipieces.add(mUiDataclone);
		}

		// Shuffling comes before the views are built, so card positions follow the shuffled order.
		Collections.shuffle(ipieces);
		_createImageViews();
	}

	private void _createImageViews() {
		imageViews = new ArrayList<CardView>();
		int pos = 0;
		// One card per piece, e.g. 6 questions give 12 cards.
		while (pos < getCount()) {
			CardView v = new CardView(mContext);
			v.setLayoutParams(new AbsListView.LayoutParams(
					mImgWid, mImgHt));
			v.setPadding(1, 1, 1, 1);
			// Cards start with the logo background until show replaces it with the piece image.
			v.setBackgroundResource(R.drawable.buzzle_logo);
			v.setCardBackgroundColor(mContext.getResources().getColor(R.color.font_color_white));
			v.setRadius(10.0f);
			v.setCardElevation(10.0f);
			imageViews.add(v);
			installClick(pos);
			++pos;
		}
	}

	public int getCount() {
		return ipieces.size();
	}

	public Object getItem(int pos) {
		return imageViews.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}
	

	public synchronized View getView(int pos, View cv, ViewGroup parent) {
		CardView imgView;
		// convertView is ignored and the prebuilt card is returned, so a card's face and whether
		// it still has a click listener survive the grid recycling its views.
		imgView = imageViews.get(pos);
		return imgView;
	}

	// on click of the image
	// when its clicked,we look and see if a piece is up
	public void installClick(final int pos) {
		Log.d("ImageAdapter", "click *" + Integer.toString(pos));

		final MemoryImageAdapter self = this;

		imageViews.get(pos).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The index comes from the clicked view and equals the position the card was
				// registered for.
				int thisone = imageViews.indexOf((CardView) v);
				Log.d("ImageAdapter", "click!" + Integer.toString(thisone));

				// id the clicked one so that we can compare with next clicked
				show(thisone);

				// no other piece is up
				if (piece_up == -1 || piece_up == thisone) {
					// Clicking the card that is already face up counts as a fresh first click and
					// plays its audio again.
					piece_up = thisone;
					Log.e("mem", "first click");

					if (ipieces.get(thisone).getText().getAudio() != null
							&& ipieces.get(thisone).getText().getAudio()
									.length() > 0) {

						SoundEffects.getInstance().playVoiceOver(
								getPath(ipieces.get(thisone).getText()
										.getAudio()));

					}

				} // another piece is up, so 2nd click
				else {
					Log.e("mem", "second click");

					// if currently up piece matches to previous piece up
					if (ipieces.get(thisone).getNumberGridAnswerRow() == ipieces
							.get(piece_up).getNumberGridAnswerRow()) {

						Log.e("mem", "ok, it's equal");

						// With their listeners removed, both matched cards stay face up and can't
						// be clicked again.
						removeClick(thisone);
						removeClick(piece_up);
						
						correctCount++;
						
						if(ipieces.get(thisone).getText().getAudio()!=null && ipieces.get(thisone).getText().getAudio().trim().length()>0){
							
							try {          
						         // The cling and end check wait for the audio to finish, and the
						         // player releases itself at that point; if creating or starting
						         // it throws, the catch runs the same check at once.
						         MediaPlayer mPlayer = MediaPlayer.create(mContext,Uri.parse(getPath(ipieces.get(thisone).getText().getAudio())));
						         mPlayer.start();
						         mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									
									@Override
									public void onCompletion(MediaPlayer mp) {
										mp.release();
										clingAndCheckAllPairsFound();
										
									}
								});
						      } catch (Exception e) {
						         // If the audio cannot be played, the cling and the end-of-game
						         // check still run for this match.
						         Log.e("mem", "Exception in play question audio");
						         clingAndCheckAllPairsFound();
						      }
						}else{
							
							clingAndCheckAllPairsFound();

						}
						
						
								((MemoryGameActivity)mContext).updateMemoryScore(ipieces.get(thisone).getQuestionUniqueId(),1);
								
								

					} else {
						// they're not the same, so hide after delay
						Log.e("mem", "not equal");
					
						
						if(ipieces.get(thisone).getText().getAudio()!=null && ipieces.get(thisone).getText().getAudio().trim().length()>0){
							SoundEffects.getInstance().playVoiceOver(getPath(ipieces.get(thisone).getText().getAudio()));
						}

						// The two mismatched indices go to MemorySleepHide, posted on this
						// thread's handler to run one second later, so both cards stay visible
						// until then.
						int[] args = { piece_up, thisone };
						MemorySleepHide SH = new MemorySleepHide(mContext,
								self, args);
						new Handler().postDelayed(SH, 1000);
						
						((MemoryGameActivity)mContext).updateMemoryScore(ipieces.get(thisone).getQuestionUniqueId(),0);
						
						


					}

					// Reset after every second click, matched or not, so the next click begins a
					// new pair.
					piece_up = -1;
				}
			}
		});
	}

	/**
	 * Plays the match sound. All pairs are found when the correct count reaches half the piece
	 * count, e.g. 12 pieces means 6 pairs, and the game then moves on.
	 */
	private void clingAndCheckAllPairsFound() {
		SoundEffects.getInstance().playCling();
		if(correctCount==ipieces.size()/2){
			((MemoryGameActivity)mContext).gotoNextQuestion();
		}
	}

	public void removeClick(int pos) {
		// Clearing the listener is how a card is taken out of play.
		imageViews.get(pos).setOnClickListener(null);
	}

	public void hide(int pos) {
		imageViews.get(pos).setBackground(
				mContext.getResources().getDrawable(R.drawable.appicon_rounded));
	}

	public void show(int pos) {
		// Shows the image of the piece at pos; a piece with no image is left as it is.
		setImageView(imageViews.get(pos), ipieces.get(pos).getText().getImage());
	}

	private void setImageView(CardView itemImage, String path) {
		if (path == null)
			return;
		itemImage.setVisibility(View.VISIBLE);

		File imgTermfile = new File(getPath(path));
		MLog.e("", "image Term path" + imgTermfile.getAbsolutePath());
		// Decoding is downsampled toward the card size to keep bitmap memory small.
		Bitmap bitmap = decodeSampledBitmapFromUri(imgTermfile.getAbsolutePath(),
				mImgWid, mImgHt);
		BitmapDrawable background = new BitmapDrawable(mContext.getResources(),
				bitmap);

		itemImage.setBackground(background);

	}

	// return the path of the file whether its an xml file or image file
	private String getPath(String path) {
		String fileNamePath = path;
		// Paths containing the app's xml-extension string resolve through the xml file location;
		// anything else is treated as a file in the model's lesson folder.
		if (path.contains(mContext.getString(R.string.xml_extension))) {
			fileNamePath = Utility.getXmlFilePath(mContext, path);
		} else {
			fileNamePath = Utility.getPath(mContext, mGeneralModel.getType(),
					mGeneralModel.getClassBelongs(), mGeneralModel.getSubject(),
					mGeneralModel.getLesson(), path);
		}

		return fileNamePath;
	}

	private Bitmap decodeSampledBitmapFromUri(String path, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Scales only when the image is larger than the card in some dimension, and the ratio is
		// taken on the image's smaller side: an 800×600 image for a 200×150 card has width >
		// height, so 600/150 gives 4, while a 300×400 image for a 100×100 card gives
		// round(300/100) = 3.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}

		}
		return inSampleSize;
	}

}
