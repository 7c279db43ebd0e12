package com.belnoria.buzzle.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.interfaces.CommonCallback;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.interfaces.AudioConfigureListener;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.widget.BuzzleClickableSpan;
import com.belnoria.buzzle.widget.GIFView;

import java.io.File;

/**
 * This class is responsible to show all kinds of contents like Text, Images,
 * Audio
 */
public class BuzzleUIController {

	/**
	 * Static state shared by every caller of the singleton; each getInstance call overwrites the
	 * context and model, so the last caller wins.
	 */
	protected static GeneralTypeModel mGeneralTypeModel;
	protected static Context mContext;
	/**
	 * The question being shown; helper methods read it rather than taking it as a parameter, so
	 * setQuestionTerm must set it first.
	 */
	public static Question mSelectedQuestion;

	private View gameParentView;
	public boolean isQuestionContainImage = false;

	/**
	 * BuzzleUIControllerHolder - It has its own singleton context and will only be
	 * created once
	 */
	private static class BuzzleUIControllerHolder {
		private static final BuzzleUIController INSTANCE = new BuzzleUIController();

	}

	/**
	 * method will provide unique instance for BuzzleUIController class
	 */
	public static BuzzleUIController getInstance(Context context, GeneralTypeModel generalTypeModel) {
		// The instance is built once, but the context and model passed here replace the previous
		// ones on every call.
		mContext = context;
		mGeneralTypeModel = generalTypeModel;
		return BuzzleUIControllerHolder.INSTANCE;
	}

	/**
	 * method use to show Question Term to the layer Here Term word will be
	 * highlighted (if applicable) and Images will appeared (If applicable)
	 * 
	 * @param questionObject
	 *            - question to show
	 * @param term
	 *            - show question term
	 * @param questionInstruction
	 *            - show question instruction
	 * @param termImage
	 *            - show image related to question term
	 * @param questionAudioImageButton
	 *            - Audio button appeared to play the audio
	 * @param gifLayout
	 *            - change image but provide animation
	 * @param commonCallback
	 *            - Callback invoked when the question text has been shown
	 */
	public void setQuestionTerm(Question questionObject, TextView term, TextView questionInstruction, ImageView termImage,
			ImageButton questionAudioImageButton, LinearLayout gifLayout, final CommonCallback commonCallback) {
		if (revealHandler != null) {
			revealHandler.removeCallbacksAndMessages(null);
		}
		mSelectedQuestion = questionObject;
		// Every view is hidden first, so a question without text leaves them all hidden and each
		// helper shows only what the question has.
		hideAllQuestionViews(term, questionInstruction, termImage, questionAudioImageButton, gifLayout);
		if (mSelectedQuestion.getText() == null) {
			return;
		}

		if (questionInstruction != null) {
			getQuestionInstruction(questionInstruction);
		}
		// if questionAudioImageButton available then play audio button will
		// used to initiate audio
		if (questionAudioImageButton != null) {
			getQuestionAudio(questionAudioImageButton);
		}

		// Again check if there is any image relates to this question
		if (termImage != null && gifLayout != null) {
			getQuestionImage(termImage, gifLayout);
		} else {
			// Without both image views no image can be shown, so the flag is cleared here.
			isQuestionContainImage = false;
		}
		// At last we will render the question term
		if (mSelectedQuestion.getText().getImage() != null && mSelectedQuestion.getText().getImage().trim().length() > 0) {
			// With an image and a callback, the text waits 1.5 s so the image appears first;
			// without a callback it is shown at once.
			if (commonCallback != null) {
				// if question containing image its better to show image first.
				// so need some delay before displaying question text.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (term != null) getQuestionText(term, commonCallback);
					}
				}, 1500);
			} else {

				if (term != null) getQuestionText(term, commonCallback);

			}

		} else {

			if (term != null) getQuestionText(term, commonCallback);

		}

	}



	public void setParentView(View parentView) {
		gameParentView = parentView;
	}

	/**
	 * This method is used to get question Instruction
	 * 
	 * @param qnInstructionText
	 *            - view showing the instruction
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(9)
	public String getQuestionInstruction(TextView qnInstructionText) {
		// Joins, one per line, the model instruction, the question instruction text, the
		// instruction content and the text content, skipping blank parts so no empty lines appear.
		StringBuilder QuestionInstructions = new StringBuilder();
		if (mGeneralTypeModel.getInstruction() != null && !mGeneralTypeModel.getInstruction().trim().isEmpty()) {
			QuestionInstructions.append(mGeneralTypeModel.getInstruction());
		}

		if (mSelectedQuestion.getInstruction() != null && mSelectedQuestion.getInstruction().getText() != null
				&& !mSelectedQuestion.getInstruction().getText().trim().isEmpty()) {

			if (QuestionInstructions.toString().trim().length() > 0) {
				QuestionInstructions.append("\n");
			}
			QuestionInstructions.append(mSelectedQuestion.getInstruction().getText().trim());
		}

		// render qn instructions
		if (mSelectedQuestion.getInstruction() != null
				&& mSelectedQuestion.getInstruction().getQuestionContent() != null
				&& !mSelectedQuestion.getInstruction().getQuestionContent().trim().isEmpty()) {
			if (QuestionInstructions.toString().trim().length() > 0) {
				QuestionInstructions.append("\n");
			}
			QuestionInstructions.append(mSelectedQuestion.getInstruction().getQuestionContent().trim());

		}

		if (mSelectedQuestion.getText().getQuestionContent() != null
				&& !mSelectedQuestion.getText().getQuestionContent().trim().isEmpty()) {
			if (QuestionInstructions.toString().trim().length() > 0) {
				QuestionInstructions.append("\n");

			}

			QuestionInstructions.append(mSelectedQuestion.getText().getQuestionContent().trim());
		}

		// The view is only shown, never hidden, so it stays hidden from hideAllQuestionViews when
		// the result is empty; the string is returned either way.
		if (qnInstructionText != null && QuestionInstructions != null && QuestionInstructions.length() > 0) {
			qnInstructionText.setVisibility(View.VISIBLE);
			qnInstructionText.setText(QuestionInstructions.toString());
		}
		return QuestionInstructions.toString();

	}

	/**
	 * This method is used to get question audio
	 * 
	 * @param questionAudioImageButton
	 *            - Audio button appeared to play the audio
	 */
	private void getQuestionAudio(ImageButton questionAudioImageButton) {
		if (mSelectedQuestion.getText().getAudio() != null && mSelectedQuestion.getText().getAudio().trim().length() > 0) {
			// pass the audio which initiated by ImageButton
			String audioName = mSelectedQuestion.getText().getAudio().trim();
			if (audioName != null && audioName.length() > 0) {
				questionAudioImageButton.setVisibility(View.VISIBLE);
				((AudioConfigureListener) mContext).onAudioFound(audioName);
			}
		}
	}

	/**
	 * This method is used to get question image
	 * 
	 * @param termImage
	 *            - show image related to question term
	 * @param gifLayout
	 *            - layout for gif images
	 */
	private void getQuestionImage(ImageView termImage, LinearLayout gifLayout) {

		isQuestionContainImage = false;
		// Question Image starts
		if (mSelectedQuestion.getText().getImage() != null && mSelectedQuestion.getText().getImage().trim().length() > 0) {
			// we have to display the Question as image on the layout (either as
			// image or gifImage)
			String imageName = mSelectedQuestion.getText().getImage().trim();
			if (imageName != null && imageName.length() > 0) {
				boolean isImageEnd = false;
				processImageTerm(imageName, termImage, gifLayout, isImageEnd);
			} else {
				// Q. has NO image associated
				isQuestionContainImage = false;
			}
		}

		// Question Image ends

	}

	/**
	 * The callback is fired with null when there is no text, so callers waiting on it still
	 * continue.
	 */
	private void getQuestionText(TextView term, final CommonCallback commonCallback) {
		if (mSelectedQuestion.getText().getText() != null
				&& mSelectedQuestion.getText().getText().trim().length() > 0) {
			// Start proccessing Text Term
			String questionText = mSelectedQuestion.getText().getText().trim();

			if (questionText != null && questionText.length() > 0) {
				processTextTerm(questionText, term, commonCallback);
			} else {
				if (commonCallback != null) commonCallback.getData(null);
			}

		} else {

			if (commonCallback != null) commonCallback.getData(null);
		}
	}

	/**
	 * method use to show the literal word on play form layer and also take case
	 * to highlight the world
	 * 
	 * @param questionText
	 *            - question text to show
	 * @param term
	 *            - show question text
	 * @param commonCallback
	 *            - if set, the text is revealed word by word
	 */
	private void processTextTerm(final String questionText, final TextView term, final CommonCallback commonCallback) {
		// When a callback is given, the text is revealed word by word and the callback fires at
		// the end; otherwise the full text is set at once.
		String questionTerm = getSeparatedString(questionText).trim();
		term.setVisibility(View.VISIBLE);
		if (commonCallback != null) {
			term.setText("");
			questionTerm = getSeparatedString(questionText).trim();
			String[] question = questionTerm.split("\\s");
			StringBuilder displayQuestion = new StringBuilder();
			questionTerm = getSeparatedString(questionText).trim();
			delayQuestionWord(displayQuestion, questionTerm, question, 0, term, commonCallback);

		} else {
			term.setText(questionTerm);
		}

		// Without a reveal, a bold word resets the text at once to the full spannable string;
		// with a reveal, the bold word is marked when the reveal ends.
		if (commonCallback == null) {
			showBoldQuestionText(questionText, term);
		}

	}

	/**
	 * Set when the user taps the parent view during the reveal; the next tick then reports
	 * completion and ends the reveal.
	 */
	private boolean isUserClickedTheQuestion = false;
	private Handler revealHandler;
	private void delayQuestionWord(final StringBuilder displayQuestion, final String questionText, final String[] question,
			final int count, final TextView mQuestionTerm, final CommonCallback commonCallback) {


		// Each word is one tick posted 700 ms later, so a text of five words takes about 3.5 s
		// before the callback fires.
		if (revealHandler == null) {
			revealHandler = new Handler();
		}
		isUserClickedTheQuestion = false;
		if (gameParentView != null) {
			gameParentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					mQuestionTerm.setText(questionText);
					isUserClickedTheQuestion = true;
					// The listener is removed after the first tap, so it fires at most once for
					// each reveal.
					gameParentView.setOnClickListener(null);
				}
			});

		}

		revealHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isUserClickedTheQuestion) {
					showBoldQuestionText(questionText, mQuestionTerm);
					commonCallback.getData(null);
					isUserClickedTheQuestion = false;
				} else {
					if (count < question.length) {
						// The whole text is set on every tick and the words not yet revealed get
						// colour 0, which is fully transparent, so the line layout does not shift
						// as words appear.
						Spannable spannableText = new SpannableString(questionText);
						ForegroundColorSpan revealedSpan = new ForegroundColorSpan(mQuestionTerm.getCurrentTextColor());
						ForegroundColorSpan hiddenSpan = new ForegroundColorSpan(0);
						SpannableStringBuilder nowSpan = new SpannableStringBuilder(spannableText);
						displayQuestion.append(question[count]);
						// append rest question with white color to avoid the
						// jumping content
						if (displayQuestion.length() < spannableText.length()) {
							displayQuestion.append(" ");
							nowSpan.setSpan(revealedSpan, 0, displayQuestion.toString().length() - 1, spannableText.SPAN_EXCLUSIVE_EXCLUSIVE);
							nowSpan.setSpan(hiddenSpan, displayQuestion.toString().length(), spannableText.length(), spannableText.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							nowSpan.setSpan(revealedSpan, 0, displayQuestion.toString().length(), spannableText.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						mQuestionTerm.setText(nowSpan);
						delayQuestionWord(displayQuestion, questionText, question, count + 1, mQuestionTerm,
								commonCallback);
					} else {
						showBoldQuestionText(questionText, mQuestionTerm);
						commonCallback.getData(null);


					}
				}
			}
		}, 700);

	}

	private void setQuestionWord(String[] question, int i, TextView qnText) {
		qnText.append(question[i] + " ");
	}

	private void showBoldQuestionText(String questionText, TextView term) {
		if (mSelectedQuestion.getBold() != null) {
			term.setMovementMethod(LinkMovementMethod.getInstance());
			term.setText(getSeparatedString(questionText).trim(), TextView.BufferType.SPANNABLE);
			highLightWord(questionText, term);
		}
	}

	/**
	 * method use to highlight the literal word in question term
	 * 
	 * @param questionText
	 *            - show question text
	 * @param term
	 *            - view showing the question text
	 */
	private void highLightWord(String questionText, TextView term) {

		// Needs the text to have been set with BufferType.SPANNABLE, otherwise the cast fails.
		Spannable wordToSpan = (Spannable) term.getText();
		String splitText = getSeparatedString(questionText);
		// Only the first occurrence of the bold word is coloured; if it is absent, nothing is
		// marked.
		int startPos = splitText.indexOf(mSelectedQuestion.getBold());
		if (startPos != -1) {
			int boldLength = mSelectedQuestion.getBold().length();


			wordToSpan.setSpan(new BuzzleClickableSpan(mGeneralTypeModel.getGlossaryRoot().getColor()), startPos, startPos
					+ boldLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

	}

	/**
	 * method use to show image on this layer if gif layout is null. If layout
	 * is there then gif file will be loaded inside it.
	 * 
	 * @param imageName
	 *            name of image or gif file
	 * @param termImage
	 *            - show image related to question term
	 * @param gifLayout
	 *            - change image but provide animation
	 * @param isImageOnEnd
	 *            - decide the position of Gif image
	 */
	public void processImageTerm(String imageName, ImageView termImage, LinearLayout gifLayout, boolean isImageOnEnd) {
		MLog.e("", "image Term" + imageName);
		// A GIF goes into gifLayout only when that layout exists; any other file, or a GIF with no
		// layout, goes to the ImageView.
		if (Utility.getFileExtn(imageName).equalsIgnoreCase(mContext.getResources().getString(R.string.gif_extension)) && gifLayout != null) {
			termImage.setVisibility(View.GONE);
			setGifImageView(imageName, gifLayout, isImageOnEnd);

		} else { // no gif found
			termImage.setVisibility(View.VISIBLE);
			setImageView(termImage, imageName);

		}

	}

	/**
	 * method use to load GIFImageView into layout.
	 * 
	 * @param imageName
	 *            name of image or gif file
	 * @param gifLayout
	 *            - change image but provide animation
	 * @param isImageOnEnd
	 *            - decide the position of Gif image
	 */
	private void setGifImageView(String imageName, LinearLayout gifLayout, boolean isImageOnEnd) {
		gifLayout.setVisibility(View.VISIBLE);
		// Clears the previous GIF so layouts do not pile up between questions.
		if (gifLayout.getChildCount() > 0)
			gifLayout.removeAllViews();
		File mGifImage = new File(getPath(imageName));
		GIFView gifView = new GIFView(mContext, mGifImage.getAbsolutePath(), isImageOnEnd);
		gifLayout.addView(gifView);
		isQuestionContainImage = true;
	}

	/**
	 * method use to Hide all the component from the view layer
	 * 
	 * @param termText
	 *            - show question Term
	 * @param qnInstructionText
	 *            - show question instruction
	 * @param termImage
	 *            - show image related to question term
	 * @param questionAudioImageButton
	 *            - Audio button appeared to play the audio
	 * @param gifLayout
	 *            - change image but provide animation
	 */
	public void hideAllQuestionViews(TextView termText, TextView qnInstructionText, ImageView termImage,
			ImageButton questionAudioImageButton, LinearLayout gifLayout) {
		if (qnInstructionText != null) {
			qnInstructionText.setVisibility(View.GONE);
		}
		if (termText != null) {
			termText.setVisibility(View.GONE);
		}
		if (termImage != null) {
			termImage.setVisibility(View.GONE);
		}
		if (questionAudioImageButton != null) {
			questionAudioImageButton.setVisibility(View.GONE);
		}
		if (gifLayout != null) {
			gifLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * getSeparatedString use to show the literal word on play form layer
	 * 
	 * @param inputString
	 *            - show inputString which need to split
	 */
	@SuppressLint("NewApi")
	private String getSeparatedString(String inputString) {

		if (inputString == null) {
			return "";
		}
		String strSeparatedWord = "";
		String[] strings = inputString.split("\\\\n");

		for (String word : strings) {

			if (!word.isEmpty()) {

				strSeparatedWord += ("\n" + word);
			}
		}
		return strSeparatedWord.trim();
	}

	/**
	 * method to get the image (for loading image using imageview)
	 */
	private void setImageView(ImageView termImage, String imageName) {
		if (imageName == null) {
			return;
		}
		termImage.setVisibility(View.VISIBLE);

		File imagePath = new File(getPath(imageName));
		MLog.e("", "image Term path" + imagePath.getAbsolutePath());
		termImage.setImageURI(Uri.parse(imagePath.getAbsolutePath()));
		isQuestionContainImage = true;// has image

	}

	/**
	 * method to get the image file path from IBP(XML) merge the path if its
	 * another file type
	 */
	private String getPath(String imageName) {
		if (imageName.contains(mContext.getString(R.string.xml_extension))) {
			return Utility.getXmlFilePath(mContext, imageName);
		} else
			return Utility.getPath(mContext, mGeneralTypeModel.getType(), mGeneralTypeModel.getClassBelongs(), mGeneralTypeModel.getSubject(),
					mGeneralTypeModel.getLesson(), imageName);
	}

}
