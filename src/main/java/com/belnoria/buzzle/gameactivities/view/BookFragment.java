/*
 * Shows one page of a book inside BookActivity: an image or animated GIF, text in one of four
 * aligned panels, a play button for the page audio, and tappable glossary terms inside the text.
 * onCreateView reads the page from its arguments and lays out the image, then getInit sets up the
 * panel, the player, the glossary word list and the clickable spans. Audio files that are missing
 * are fetched through DownloadFileFromServer, and once every queued name has come back through
 * onFileDownload, getInit runs again so the player is built from the file now on disk. Playback
 * state lives in a RetainConfigChange holder, and the Runnable copies the player position into it
 * once a second so setProgressInRetainConfig can seek back to it.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.dialog.PopupDialogActivity;
import com.belnoria.buzzle.gameactivities.models.BookPage;
import com.belnoria.buzzle.gameactivities.models.Glossary;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.model.RetainConfigChange;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.DownloadFileListener;
import com.belnoria.buzzle.webservices.services.DownloadFileFromServer;
import com.belnoria.buzzle.widget.BuzzleClickableSpan;
import com.belnoria.buzzle.widget.CustomProgressDialog;
import com.belnoria.buzzle.widget.GIFView;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own Runnable for position polling and as the DownloadFileListener that receives
 * finished downloads.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class BookFragment extends Fragment implements Runnable, DownloadFileListener {

	private static final String KEY_POSITION = "position";

	private View fragmentView;
	private BookPage bookCurrentPage;
	private GeneralTypeModel mGeneralTypeModel;
	private ImageButton mPlayButton;
	/**
	 * Created with the field, so on the first getInit initRetainStateController takes its non-null
	 * branch.
	 */
	private RetainConfigChange mRetainConfigChange = new RetainConfigChange();
	private TextView mPoemView;
	/**
	 * Slot i here pairs with slot i of mMyClickableSpanArray, which setSpanInPoemTextView sizes
	 * from this list.
	 */
	private ArrayList<String> mMeaningWordsList = new ArrayList<String>();
	private BuzzleClickableSpan[] mMyClickableSpanArray;
	/**
	 * Kept as a field so setGlossaryWordClickListener, called inside the setGlossarySpan loop,
	 * fills the slot of the current iteration.
	 */
	private int mIndex;
	private boolean mIsProgress = false;
	private final String IS_PROGRESS = "IS_PROGRESS";
	/**
	 * Names queued by downloadFile; the page is rebuilt only once all of them appear in
	 * mAllDownloadedAudioFileNames.
	 */
	private ArrayList<String> mAllAudioFileNames = new ArrayList<String>();
	private ArrayList<String> mAllDownloadedAudioFileNames = new ArrayList<String>();
	private TextView instructionTextView;
	/**
	 * Separate from the page player and replaced on each glossary tap that has a pronunciation
	 * file.
	 */
	private MediaPlayer pronunciationPlayer;
	private RelativeLayout textAudioContainer = null;

	public BookFragment() {
	}

	/**
	 * The page travels as a Serializable under "bookSinglePage" and is read back in onCreateView.
	 */
	public static BookFragment newInstance(int position, BookPage book) {
		BookFragment bookFragment = new BookFragment();
		Bundle args = new Bundle();	
		args.putSerializable("bookSinglePage", book);
		args.putInt(KEY_POSITION, position);
		bookFragment.setArguments(args);
		return bookFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run before the layout is built because initGifView calls getPath, which reads
		// mGeneralTypeModel.
		toDoBeforeSetContentView(savedInstanceState);
		fragmentView = inflater.inflate(R.layout.book_page_layout, container,
				false);
		Bundle bundle = getArguments();
		bookCurrentPage =(BookPage)bundle.getSerializable("bookSinglePage");
		// Runs only after bookCurrentPage is set, since both initGifView and getInit dereference
		// it.
		todoOnPostCreate();
		return fragmentView;
	}

	private void todoOnPostCreate() {
		initGifView();
		getInit();

	}

	private void toDoBeforeSetContentView(Bundle savedInstanceState) {

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(IS_PROGRESS)) {
			mIsProgress = savedInstanceState.getBoolean(IS_PROGRESS);
		}

		// The cast means this fragment can only be hosted by a BookActivity; any other activity
		// throws ClassCastException.
		mGeneralTypeModel = ((BookActivity) getActivity()).getGeneralTypeModel();

	}

	private void initGifView() {
		LinearLayout gifLayout = (LinearLayout) fragmentView.findViewById(R.id.gif_view);
		ImageView imageiew = (ImageView) fragmentView.findViewById(R.id.book_page_image);
		// Both views start hidden, so a null or empty image name leaves neither shown.
		gifLayout.setVisibility(View.GONE);
		imageiew.setVisibility(View.GONE);
		if (bookCurrentPage.getImage() != null && !bookCurrentPage.getImage().isEmpty()) {
			String ext = Utility.getFileExtn(bookCurrentPage.getImage());
			File image = new File(getPath(bookCurrentPage.getImage()));
			// Any extension other than the GIF one goes to the ImageView through a file-path Uri.
			if (ext
					.equalsIgnoreCase(getResources().getString(R.string.gif_extension))) {
				gifLayout.setVisibility(View.VISIBLE);
				gifLayout.addView(new GIFView(getActivity(),
						image.getAbsolutePath(), true));
			} else {
				imageiew.setVisibility(View.VISIBLE);
				imageiew.setImageURI(Uri.parse(image.getAbsolutePath()));
			}
		}
	}

	

	/**
	 * A null name gives "", a name containing the xml extension resolves through getXmlFilePath,
	 * and any other name resolves under the model's type, class, subject and lesson folders.
	 */
	private String getPath(String fileName) {
		if (fileName == null) {
			return "";
		} else if (fileName.contains(getString(R.string.xml_extension))) {
			return Utility.getXmlFilePath(getActivity(), fileName);
		} else {
			return Utility
					.getPath(getActivity(), mGeneralTypeModel.getType(),
							mGeneralTypeModel.getClassBelongs(),
							mGeneralTypeModel.getSubject(),
							mGeneralTypeModel.getLesson(), fileName);
		}

	}

	/**
	 * Only a missing file is queued, and a name requested twice is queued once; a file already on
	 * disk reports straight to onFileDownload with no server call.
	 */
	private void downloadFile(final String fileName) {
		String path = getPath(fileName);
		File f = new File(path);
		if (!f.exists()) {
			if (!mAllAudioFileNames.contains(fileName)) {
				mAllAudioFileNames.add(fileName);
			}
			new DownloadFileFromServer(fileName, getActivity(), path,
					false).execute();
		} else {
			// If nothing was queued beforehand, the name is only recorded as downloaded and no
			// rebuild happens, because the expected list is empty.
			onFileDownload(fileName, path);
		}

	}

	@Override
	public void onFileDownload(String fileName, String filePath) {

		if (fileName == "") {
			Log.d("TAG", "issue");
		}

		if (!mAllDownloadedAudioFileNames.contains(fileName)) {
			mAllDownloadedAudioFileNames.add(fileName);
		}

		// The progress dialog is hidden and the page is rebuilt only when every expected name has
		// been downloaded.
		if (!mAllAudioFileNames.isEmpty()
				&& mAllDownloadedAudioFileNames.containsAll(mAllAudioFileNames)) {
			CustomProgressDialog.hideProgressDialog();
			mIsProgress = false;
			// Both lists are cleared before getInit, since the rebuild can queue new downloads and
			// must start from empty lists.
			mAllAudioFileNames.clear();
			mAllDownloadedAudioFileNames.clear();
			// On this second pass configureAudioPlayer finds the file and builds the player.
			getInit();
		}
		
	}

	/**
	 * The order matters: initViews picks mPlayButton before the player methods use it, and the
	 * word list is filled before setSpanArray sizes the span array from it.
	 */
	public void getInit() {
		initViews();
		initRetainStateController();
		initPlayPauseController();
		setWordListFromGlossaryList();
		setSpanArray();
	}

	private void initViews() {
		// getTexxt() must be non-null here; the alignment is compared ignoring case, and any value
		// other than left, right or top falls back to the bottom panel.
		if(bookCurrentPage.getTexxt().getAlign().equalsIgnoreCase("left")){
			textAudioContainer = (RelativeLayout) fragmentView.findViewById(R.id.left_layout);
			textAudioContainer.setVisibility(View.GONE);
			
			mPlayButton = (ImageButton) fragmentView.findViewById(R.id.left_play_button);
			mPoemView = (TextView) fragmentView.findViewById(R.id.left_text_shown);
			instructionTextView = (TextView)fragmentView.findViewById(R.id.left_instruction);

		}else if(bookCurrentPage.getTexxt().getAlign().equalsIgnoreCase("right")){
			textAudioContainer = (RelativeLayout) fragmentView.findViewById(R.id.right_layout);
			textAudioContainer.setVisibility(View.GONE);
			
			mPlayButton = (ImageButton) fragmentView.findViewById(R.id.right_play_button);
			mPoemView = (TextView) fragmentView.findViewById(R.id.right_text_shown);
			instructionTextView = (TextView)fragmentView.findViewById(R.id.right_instruction);

		}else if(bookCurrentPage.getTexxt().getAlign().equalsIgnoreCase("bottom")){
			textAudioContainer = (RelativeLayout) fragmentView.findViewById(R.id.bottom_layout);
			textAudioContainer.setVisibility(View.GONE);
			
			mPlayButton = (ImageButton) fragmentView.findViewById(R.id.bottom_play_button);
			mPoemView = (TextView) fragmentView.findViewById(R.id.bottom_text_shown);
			instructionTextView = (TextView)fragmentView.findViewById(R.id.bottom_instruction);

		}else if(bookCurrentPage.getTexxt().getAlign().equalsIgnoreCase("top")){
			textAudioContainer = (RelativeLayout) fragmentView.findViewById(R.id.top_layout);
			textAudioContainer.setVisibility(View.GONE);
			
			mPlayButton = (ImageButton) fragmentView.findViewById(R.id.top_play_button);
			mPoemView = (TextView) fragmentView.findViewById(R.id.top_text_shown);
			instructionTextView = (TextView)fragmentView.findViewById(R.id.top_instruction);
		}else{
			textAudioContainer = (RelativeLayout) fragmentView.findViewById(R.id.bottom_layout);
			textAudioContainer.setVisibility(View.GONE);
			
			mPlayButton = (ImageButton) fragmentView.findViewById(R.id.bottom_play_button);
			mPoemView = (TextView) fragmentView.findViewById(R.id.bottom_text_shown);
			instructionTextView = (TextView)fragmentView.findViewById(R.id.bottom_instruction);
		}
		
		// Each branch above hides its panel, and it is shown again only if the page has a
		// non-blank audio name or non-blank text.
		if(textAudioContainer != null && bookCurrentPage != null 
				&& bookCurrentPage.getTexxt() != null &&
				((bookCurrentPage.getAudio() != null && bookCurrentPage.getAudio().trim().length() > 0) || 
						(bookCurrentPage.getTexxt().getContentText() != null
						&& bookCurrentPage.getTexxt().getContentText().trim().length() > 0))){
			textAudioContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(IS_PROGRESS, mIsProgress);
	}

	private void initPlayPauseController() {
		mPlayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null holder is recreated and the player configured before the toggle below.
				if (mRetainConfigChange == null) {
					mRetainConfigChange = new RetainConfigChange();
					configureAudioPlayer();
				}
				// The toggle follows the holder's playing flag rather than asking MediaPlayer for
				// its state.
				if (mRetainConfigChange.isPlaying()) {
					pausePlayer();
				} else {
					startPlayer();
				}
			}

		});

	}

	private void pausePlayer() {
		mPlayButton.setImageResource(R.drawable.audio_play_icon);

		if (mRetainConfigChange.getPlayer() != null) {
			mRetainConfigChange.getPlayer().pause();
			mRetainConfigChange.setPlaying(false);
		}

	}

	public void startPlayer() 
	{	
		// A released player is recreated from the audio path while the play button is shown. An
		// existing player is resumed.
		if (mRetainConfigChange != null && mRetainConfigChange.getPlayer() == null
				&& mPlayButton.getVisibility() == View.VISIBLE) {
			setAudioInPlayer(getAudioPath());
		}
		if (mRetainConfigChange != null && mRetainConfigChange.getPlayer() != null) 
		{
			mPlayButton.setImageResource(R.drawable.video_pause_icon);
			mRetainConfigChange.getPlayer().start();
			mRetainConfigChange.setPlaying(true);
			// Each start launches another polling thread, which ends when the player is cleared,
			// its position reaches the duration, or a call throws.
			new Thread(BookFragment.this).start();
		}
	}

	/*
	 * PLAYER PART START
	 */

	private void initRetainStateController() {

		if (mRetainConfigChange == null) {
			initRetainConfig();
		} else {
			// Keeps a retained player unless there is none or the button is hidden from an earlier
			// attempt that found no audio.
			initPlayerAndSetInReatainConfig();
		}
		setProgressInRetainConfig();
	}

	private void initRetainConfig() {
		mRetainConfigChange = new RetainConfigChange();
		configureAudioPlayer();
	}

	private void initPlayerAndSetInReatainConfig() {
		if (mRetainConfigChange.getPlayer() == null
				|| mPlayButton.getVisibility() == View.GONE) {
			configureAudioPlayer();
		} else {
			new Thread(this).start();
		}
	}

	/**
	 * Seeks the retained player to the last polled position, so progress 12000 resumes at 12
	 * seconds; the pause icon is restored only if the flag says it was playing.
	 */
	private void setProgressInRetainConfig() {

		if (mPlayButton.getVisibility() == View.VISIBLE
				&& mRetainConfigChange.getPlayer() != null) {
			int progress = mRetainConfigChange.getProgress();
			mRetainConfigChange.getPlayer().seekTo(progress);

			if (mRetainConfigChange.isPlaying()) {
				mPlayButton.setImageResource(R.drawable.video_pause_icon);
			}
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		CustomProgressDialog.hideProgressDialog();
		// Only a playing player is released here; a paused one stays in the holder with its
		// position.
		if (mRetainConfigChange != null && mRetainConfigChange.getPlayer() != null
				&& mRetainConfigChange.getPlayer().isPlaying()) {
			resetMediaPlayer();
		}
		
	}

	/**
	 * When the button is hidden this returns without touching the flag. The player is released and
	 * cleared only if it is still playing, which makes startPlayer recreate it. After completion
	 * isPlaying() is already false, so the player is kept, only the icon and flag reset, and the
	 * next start replays it.
	 */
	private void resetMediaPlayer() {
		if (mRetainConfigChange == null || mRetainConfigChange.getPlayer() == null
				|| mPlayButton.getVisibility() == View.GONE) {
			return;
		}

		mPlayButton.setImageResource(R.drawable.audio_play_icon);

		if (mRetainConfigChange.getPlayer().isPlaying()) {
			mRetainConfigChange.getPlayer().pause();
			mRetainConfigChange.getPlayer().reset();
			mRetainConfigChange.getPlayer().release();
			mRetainConfigChange.setPlayer(null);
		}
		mRetainConfigChange.setPlaying(false);
	}

	/**
	 * For example, audio "page1.mp3" with no file hides the button and queues a download; when
	 * that finishes, getInit reruns and this branch finds the file.
	 */
	private void configureAudioPlayer() {
		String audioPath = getAudioPath();
		if (audioPath.isEmpty() || !new File(audioPath).exists()) {
			setMediaPlayerVisibility(View.GONE);
			if(bookCurrentPage.getAudio() != null && bookCurrentPage.getAudio().trim().length() > 0) {
				downloadFile(bookCurrentPage.getAudio());
			}
		} else {
			setAudioInPlayer(audioPath);
		}
	}

	private void setAudioInPlayer(String audioPath) {
		setMediaPlayerVisibility(View.VISIBLE);
		// MediaPlayer.create returns null when it cannot open the file, which is why the player is
		// checked before the listener is attached.
		mRetainConfigChange.setPlayer(MediaPlayer.create(getActivity(),
				Uri.parse(audioPath)));

		if (mRetainConfigChange != null && mRetainConfigChange.getPlayer() != null) {
			mRetainConfigChange.getPlayer().setOnCompletionListener(
					new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							resetMediaPlayer();
						}
					});
		}
	}

	/**
	 * Only names containing ".mp3" produce a path, so "intro.wav" yields "" and
	 * configureAudioPlayer hides the button.
	 */
	private String getAudioPath() {
		String result = "";
		if (bookCurrentPage == null||bookCurrentPage.getAudio() == null
				|| bookCurrentPage.getAudio().isEmpty()
				|| !bookCurrentPage.getAudio().contains(".mp3")) {
			return result;

		} else {
			return getPath(bookCurrentPage.getAudio());
		}
	}

	private void setMediaPlayerVisibility(int visibility) {
		if(mPlayButton != null) {
			mPlayButton.setVisibility(visibility);
		}
	}

	/*
	 * PLAYER PART END
	 */

	
	private void setWordListFromGlossaryList() {
		if(bookCurrentPage.getGlossaryRoot() != null && bookCurrentPage.getGlossaryRoot().getGlossaryList() != null) {
			for (Glossary l : bookCurrentPage.getGlossaryRoot().getGlossaryList()) {
				if (l.getTerm() != null && l.getTerm().trim().length() > 0) {
					mMeaningWordsList.add(l.getTerm());
				}
			}
		}
	}
	/**
	 * SPAN
	 */
	private void setSpanArray() {

		// Without a glossary the raw text goes to the instruction view and the poem view is
		// hidden. With one, the model instruction and clickable text are shown. Blank text only
		// drops the panel background.
		if(bookCurrentPage.getTexxt().getContentText() != null
				&& bookCurrentPage.getTexxt().getContentText().trim().length()>0) {
			if(bookCurrentPage.getGlossaryRoot() == null) {
				instructionTextView.setVisibility(View.VISIBLE);
				instructionTextView.setText(bookCurrentPage.getTexxt().getContentText());
				mPoemView.setVisibility(View.INVISIBLE);
				
			} else {
				setInstruction();
				setContentInPoemTextView();
			}
		} else {
			if(textAudioContainer != null) {
				textAudioContainer.setBackground(null);
			}
		}

	}

	private void setContentInPoemTextView() {
		String poem = getSeparatedString();
		if(mMeaningWordsList != null){
			for (String word : mMeaningWordsList) {
				String word1 = "  "+word;
				MLog.e("", "word1 "+word1);
				poem.replaceAll(word, word1);
			}
			if(poem == null || poem.trim().length() <= 0) {
				mPoemView.setVisibility(View.GONE);
				return;
			}
			// Must precede setGlossarySpan: it sets the text as SPANNABLE, which the cast there
			// relies on, and it allocates the span array.
			setSpanInPoemTextView(poem);
			setGlossarySpan(poem);
		}
	}

	 
	private void setGlossarySpan(final String poem) {
		// The cast holds because setSpanInPoemTextView set the text with BufferType.SPANNABLE.
		Spannable span = (Spannable) mPoemView.getText();

		for (mIndex = 0; mIndex < mMeaningWordsList.size(); mIndex++) {
			// indexOf is case-sensitive and finds only the first occurrence, so only that one
			// becomes clickable. Because poem was already trimmed by getSeparatedString, the
			// offsets match the trimmed text in the view.
			final int index = poem.indexOf(mMeaningWordsList.get(mIndex));
			final int len = mMeaningWordsList.get(mIndex).length();
			// A term not found in the text leaves its array slot null and gets no span.
			if (index != -1) {
				setGlossaryWordClickListener(index, len, poem);
				span.setSpan(mMyClickableSpanArray[mIndex], index, index + len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	private void setGlossaryWordClickListener(final int index, final int len,
			final String poem) {
		// index and len are captured, so a tap reads back the exact linked word; the colour is
		// passed as the decimal string of Color.RED.
		mMyClickableSpanArray[mIndex] = new BuzzleClickableSpan(
				String.valueOf(Color.RED)) {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View view) {
				String glossaryWord = poem.substring(index, index + len);
				Glossary glsr = getGlossaryWord(glossaryWord);
				// A non-blank meaning opens the popup. The pronunciation plays only when the
				// meaning is null, so a blank non-null meaning does neither.
				if (glsr != null && glsr.getMeaning() != null
						&& glsr.getMeaning().trim().length() > 0) {
					
					showPopupDialog(glossaryWord);
					
				} else if(glsr != null && glsr.getMeaning() == null && 
						(glsr.getPronunciation() != null && glsr.getPronunciation().trim().length() > 0)) {
					configureGlossaryAudioPlayer(glsr);
				}
			}
		};
	}

	/**
	 * The match ignores case and the last matching entry wins; the glossary root is non-null here
	 * because spans are only built when it exists.
	 */
	private Glossary getGlossaryWord(String glossaryWord) {
		Glossary result = null;
		for (Glossary l : bookCurrentPage.getGlossaryRoot().getGlossaryList()) {
			if (l.getTerm() != null 
					&& !l.getTerm().isEmpty() 
					&& l.getTerm().equalsIgnoreCase(glossaryWord)) {
				result = l;
			}
		}
		return result;
	}

	private void setSpanInPoemTextView(String poem) {
		mMyClickableSpanArray = new BuzzleClickableSpan[mMeaningWordsList.size()];
		mPoemView.setMovementMethod(LinkMovementMethod.getInstance());
		mPoemView.setText(poem.trim(), TextView.BufferType.SPANNABLE);
	}

	private void setInstruction(){
		if(mGeneralTypeModel.getInstruction() != null && !mGeneralTypeModel.getInstruction().isEmpty()){
			instructionTextView.setVisibility(View.VISIBLE);
			instructionTextView.setText(mGeneralTypeModel.getInstruction());
		}
	}
	 
	private void configureGlossaryAudioPlayer(Glossary g) {
		String audioPath = getPath(g.getPronunciation());
		
		// A missing pronunciation file is downloaded instead of played; the finished download
		// rebuilds the page, and the word must be tapped again to hear it.
		if (g.getPronunciation() == null || g.getPronunciation().isEmpty()
				|| audioPath.isEmpty() || !new File(audioPath).exists()) {
			if(g.getPronunciation() != null && !g.getPronunciation().isEmpty()) {
				downloadFile(g.getPronunciation());
			}
		} else {
			// The previous pronunciation player is stopped and released before it is replaced, so
			// two clips never overlap.
			if(pronunciationPlayer != null) {
				pronunciationPlayer.stop();
				pronunciationPlayer.release();
			}
			 prepareAndStartPronunciationPlayer(audioPath);
		}
	}

	private void prepareAndStartPronunciationPlayer(String audioPath) {
		try {
			// MediaPlayer.create returns an already prepared player
			pronunciationPlayer = MediaPlayer.create(getActivity(), Uri.parse(audioPath));
			pronunciationPlayer.start();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void showPopupDialog (String glossaryWord) {
		
		Intent i = new Intent(getActivity(), PopupDialogActivity.class);
		Glossary glsr = getGlossaryWord(glossaryWord);
		if(glsr != null) {
			i.putExtra("GLOSSARY", glsr);
		}
		if(mGeneralTypeModel.getType() != null && mGeneralTypeModel.getClassBelongs() != null 
				&& mGeneralTypeModel.getSubject() != null && mGeneralTypeModel.getLesson() != null ) {
			// Sends the folder path as type, class, subject and lesson joined by File.separator,
			// for example "T/C/S/L" on a '/' system, and only when all four are non-null.
			i.putExtra("CLASS_SUB_LES", mGeneralTypeModel.getType()+File.separator+
					mGeneralTypeModel.getClassBelongs()+File.separator+mGeneralTypeModel.getSubject()+File.separator+
			mGeneralTypeModel.getLesson());
		}
		startActivity(i);
		
	}

	
	
	

	/**
	 * Span end
	 * 
	 */
 
	// Splits the content on literal "\n" sequences and joins the non-empty parts with real line breaks
	private String getSeparatedString(){
		String tempContent = bookCurrentPage.getTexxt().getContentText();
		// For text holding "One\nTwo" with a literal backslash and n, this gives ["One","Two"],
		// which becomes "One", a real newline, then "Two". Empty parts from repeated markers are
		// dropped.
		String[] tempStrNewLine = tempContent.split("\\\\n");
		String resultNewLine = "";
		for (String string : tempStrNewLine) {
			if(!string.isEmpty()){
				String str = "\n" + string;
				resultNewLine = resultNewLine + str;
			}
		}
		// Trimming removes the newline placed before the first part.
		resultNewLine = resultNewLine.trim();
		return resultNewLine;
	}
 
	@Override
	public void run() {
		int currentPos = 0;
		// Expects a player to exist when the thread starts; the duration is read once and is the
		// loop's end point.
		int total = mRetainConfigChange.getPlayer().getDuration();
		while (mRetainConfigChange.getPlayer() != null && currentPos < total) {
			try {
				Thread.sleep(1000);
				currentPos = mRetainConfigChange.getPlayer()
						.getCurrentPosition();
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				return;
			}
			// The position is stored each second so setProgressInRetainConfig can seek back to it
			// after the view is rebuilt.
			mRetainConfigChange.setProgress(currentPos);
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		
		super.setUserVisibleHint(isVisibleToUser);
		
		// This acts only once the fragment is shown. Leaving the page stops a playing player.
		// Becoming visible starts playback, recreating a released player.
		if(isVisible()) {
			if(!isVisibleToUser) {
				Log.d(" MY TAG ", " Fragment Invisible ");
				if (mRetainConfigChange != null && mRetainConfigChange.getPlayer() != null
						&& mRetainConfigChange.getPlayer().isPlaying()) {
					Log.d(" MY TAG ", " Fragment Invisible Player playing ");
					resetMediaPlayer();
				}
			} else {
				startPlayer();
			}
		}
		
	}
}
