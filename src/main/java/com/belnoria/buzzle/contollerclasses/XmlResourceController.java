/*
 * Gathers the image and audio file names that one parsed GeneralTypeModel refers to into a single
 * ordered list with no repeats. The constructor takes the model and a Context, and
 * collectResourceNames then runs the image pass followed by the audio pass. Both passes send each
 * name through addAllFileNames, which drops nulls, names already present and names containing the
 * mp4 extension string. The result is read through getmAllFileNames after collection. The image
 * pass also writes question numbers back into the model, so collecting changes the model it reads.
 */
package com.belnoria.buzzle.contollerclasses;

import android.content.Context;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.gameactivities.models.BookPage;
import com.belnoria.buzzle.gameactivities.models.Choice;
import com.belnoria.buzzle.gameactivities.models.Comment;
import com.belnoria.buzzle.gameactivities.models.Drag;
import com.belnoria.buzzle.gameactivities.models.Drop;
import com.belnoria.buzzle.gameactivities.models.Glossary;
import com.belnoria.buzzle.gameactivities.models.Jigsaw;
import com.belnoria.buzzle.gameactivities.models.Picture;
import com.belnoria.buzzle.gameactivities.models.Quiz;

import java.util.ArrayList;
import java.util.List;

public class XmlResourceController {

    /**
     * Parsed content walked by both passes; it is read and its questions may be renumbered, but
     * the field itself is not reassigned after construction.
     */
    private GeneralTypeModel mGeneralTypeModel;

    /**
     * Accumulated names in first-seen order; the setter can swap in a different list, and later
     * additions go to whichever list is current at that moment.
     */
    private ArrayList<String> mAllFileNames;

    /**
     * Used only to read the mp4 extension string resource while filtering names.
     */
    private Context mContext;

    public XmlResourceController(GeneralTypeModel generalTypeModel, Context context) {

        // Each controller starts with its own empty list, so names from different models stay
        // apart unless the same list is handed to setmAllFileNames.
        setmAllFileNames(new ArrayList<String>());

        mGeneralTypeModel = generalTypeModel;

        mContext = context;
    }

    /**
     * Image names are added before audio names, so the list order follows that. Calling this again
     * for the same model adds nothing, since repeats are skipped, and the renumbering walk then
     * finds no questions left at 0.
     */
    public void collectResourceNames() {

        getAllImageFileNames();

        getAllAudioFileNames();

    }

    /**
     * Returns the live list itself rather than a copy, so later collection calls show up in a list
     * a caller already holds.
     */
    public ArrayList<String> getmAllFileNames() {
        return mAllFileNames;
    }

    public void setmAllFileNames(ArrayList<String> mAllFileNames) {
        this.mAllFileNames = mAllFileNames;
    }

    /**
     * this method will collect all images file name from parsed data. This method will be called in
     * collectResourceNames() method
     */
    private void getAllImageFileNames() {

        // The model-level help image is added exactly as parsed, with no trim or blank check; only
        // null is filtered, inside addAllFileNames.
        if (mGeneralTypeModel.getHelp() != null && mGeneralTypeModel.getHelp().getHelpImage() != null) {

            addAllFileNames(mGeneralTypeModel.getHelp().getHelpImage());
        }

        // Book names are trimmed and blank ones skipped, so " cover.png " and "cover.png" end up
        // as a single entry.
        if (mGeneralTypeModel.getBook() != null) {

            if (mGeneralTypeModel.getBook().getBookBgImage() != null && mGeneralTypeModel.getBook().getBookBgImage().trim().length() > 0) {

                addAllFileNames(mGeneralTypeModel.getBook().getBookBgImage().trim());
            }

            if (mGeneralTypeModel.getBook().getBookFrontImage() != null && mGeneralTypeModel.getBook().getBookFrontImage().trim().length() > 0) {

                addAllFileNames(mGeneralTypeModel.getBook().getBookFrontImage().trim());
            }

            if (mGeneralTypeModel.getBook().getPageList() != null && !mGeneralTypeModel.getBook().getPageList().isEmpty()) {
                for (BookPage bookPage : mGeneralTypeModel.getBook().getPageList()) {

                    if (bookPage.getImage() != null && bookPage.getImage().trim().length() > 0) {

                        addAllFileNames(bookPage.getImage().trim());
                    }
                }
            }
        }

        // Picture and jigsaw image names are passed as they are: a null name is dropped in
        // addAllFileNames, but surrounding spaces are kept.
        if (mGeneralTypeModel.getPictureList() != null && !mGeneralTypeModel.getPictureList().isEmpty()) {
            for (Picture picture : mGeneralTypeModel.getPictureList()) {

                addAllFileNames(picture.getImage());

            }
        }

        if (mGeneralTypeModel.getJigsawList() != null && !mGeneralTypeModel.getJigsawList().isEmpty()) {
            for (Jigsaw jigsaw : mGeneralTypeModel.getJigsawList()) {

                addAllFileNames(jigsaw.getImageName());

            }
        }

        // This reads only the first quiz's jigsaw list. An empty quiz list is skipped before
        // get(0) is reached.
        if (mGeneralTypeModel.getQuizList() != null && !mGeneralTypeModel.getQuizList().isEmpty() && mGeneralTypeModel.getQuizList().get(0) != null && mGeneralTypeModel.getQuizList().get(0).getJigsawList() != null && !mGeneralTypeModel.getQuizList().get(0).getJigsawList().isEmpty()) {
            for (Jigsaw jigsaw : mGeneralTypeModel.getQuizList().get(0).getJigsawList()) {

                addAllFileNames(jigsaw.getImageName());

            }
        }

        // The answer jigsaw adds one image name, and only when both it and its inner jigsaw exist.
        if (mGeneralTypeModel.getAnswerJigsaw() != null && mGeneralTypeModel.getAnswerJigsaw().getJigsaw() != null) {

            addAllFileNames(mGeneralTypeModel.getAnswerJigsaw().getJigsaw().getImageName());

        }

        // Quizzes with a null or empty question list are skipped entirely, including their iknow
        // and help images.
        if (mGeneralTypeModel.getQuizList() != null && !mGeneralTypeModel.getQuizList().isEmpty()) {

            for (Quiz quiz : mGeneralTypeModel.getQuizList()) {

                if (quiz != null && quiz.getQuestionsList() != null && !quiz.getQuestionsList().isEmpty()) {

                    if (quiz.getIknow() != null && quiz.getIknow().getImage() != null && quiz.getIknow().getImage().length() > 0) {

                        addAllFileNames(quiz.getIknow().getImage().trim());
                    }

                    if (quiz.getHelp() != null && quiz.getHelp().getHelpImage() != null) {

                        addAllFileNames(quiz.getHelp().getHelpImage());
                    }

                    for (int index = 0; index < quiz.getQuestionsList().size(); index++) {

                        // Renumbers in place: a question whose number is 0 gets its 1-based
                        // position, so the third question in the list with number 0 becomes 3,
                        // while nonzero numbers are left alone. This write into the model happens
                        // as a side effect of collecting names.
                        if (quiz.getQuestionsList().get(index).getNumber() == 0) {

                            quiz.getQuestionsList().get(index).setNumber(index + 1);
                        }

                        Question question = quiz.getQuestionsList().get(index);

                        if (question != null) {


                            if (question.getText() != null && question.getText().getImage() != null && question.getText().getImage().trim().length() > 0) {

                                addAllFileNames(question.getText().getImage().trim());
                            }

                            if (question.getDrags() != null && question.getDrags().size() > 0) {

                                for (Drag drag : question.getDrags()) {

                                    if (drag != null && drag.getImage() != null && drag.getImage().trim().length() > 0) {

                                        addAllFileNames(drag.getImage().trim());
                                    }
                                }
                            }

                            // A drop can add two names, its question image and its answer image,
                            // each trimmed and checked on its own.
                            if (question.getDrops() != null && question.getDrops().size() > 0) {

                                for (Drop drop : question.getDrops()) {

                                    if (drop != null && drop.getQuesImage() != null && drop.getQuesImage().trim().length() > 0) {

                                        addAllFileNames(drop.getQuesImage().trim());
                                    }

                                    if (drop != null && drop.getAnswerImage() != null && drop.getAnswerImage().trim().length() > 0) {

                                        addAllFileNames(drop.getAnswerImage().trim());
                                    }
                                }
                            }

                            if (question.getComments() != null && !question.getComments().isEmpty()) {

                                for (Comment comment : question.getComments()) {

                                    if (comment.getImage() != null && comment.getImage().trim().length() > 0) {

                                        addAllFileNames(comment.getImage().trim());
                                    }

                                }
                            }


                            if (question.getHelp() != null && question.getHelp().getHelpImage() != null && question.getHelp().getHelpImage().trim().length() > 0) {

                                addAllFileNames(question.getHelp().getHelpImage().trim());
                            }

                            // Choice images use the same trim-and-blank check as the other
                            // question parts.
                            if (question.getOptions() != null && question.getOptions().size() > 0) {

                                List<Choice> options = question.getOptions();

                                if (options != null && options.size() > 0) {

                                    for (int i = 0; i < options.size(); i++) {

                                        if (options.get(i) != null && options.get(i).getChoiceImage() != null && options.get(i).getChoiceImage().trim().length() > 0) {

                                            addAllFileNames(options.get(i).getChoiceImage().trim());
                                        }

                                    }
                                }
                            }

                            // A number grid answer row adds its answer image only when that image
                            // name is non-blank.
                            if (question.getNumberGridAnswerRow() != null) {

                                if (question.getNumberGridAnswerRow().getAnswerImage() != null && question.getNumberGridAnswerRow().getAnswerImage().trim().length() > 0) {

                                    addAllFileNames(question.getNumberGridAnswerRow().getAnswerImage().trim());
                                }
                            }

                            // The text's answer id is stored as a resource name too, trimmed,
                            // alongside the images.
                            if (question.getText() != null && question.getText().getAnswerid() != null && question.getText().getAnswerid().trim().length() > 0) {
                                addAllFileNames(question.getText().getAnswerid().trim());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * this method will collect all audio file name from parsed data. This method will be called in
     * collectResourceNames()
     */
    private void getAllAudioFileNames() {

        // Model-level glossary pronunciations are added untrimmed and without a blank check,
        // unlike the page and question glossaries below, which are trimmed and checked.
        if (mGeneralTypeModel.getGlossaryRoot() != null && mGeneralTypeModel.getGlossaryRoot().getGlossaryList() != null
                && !mGeneralTypeModel.getGlossaryRoot().getGlossaryList().isEmpty()) {
            for (Glossary glossary : mGeneralTypeModel.getGlossaryRoot().getGlossaryList()) {

                if (glossary != null) {

                    addAllFileNames(glossary.getPronunciation());
                }
            }
        }

        // Each book page may add its own audio and then the pronunciations from its own glossary.
        if (mGeneralTypeModel.getBook() != null && mGeneralTypeModel.getBook().getPageList() != null && !mGeneralTypeModel.getBook().getPageList().isEmpty()) {

            for (BookPage bookPage : mGeneralTypeModel.getBook().getPageList()) {

                if (bookPage.getAudio() != null && bookPage.getAudio().trim().length() > 0) {

                    addAllFileNames(bookPage.getAudio().trim());
                }

                if (bookPage.getGlossaryRoot() != null && bookPage.getGlossaryRoot().getGlossaryList() != null && !bookPage.getGlossaryRoot().getGlossaryList().isEmpty()) {
                    for (Glossary glossary : bookPage.getGlossaryRoot().getGlossaryList()) {

                        if (glossary != null && glossary.getPronunciation() != null && glossary.getPronunciation().trim().length() > 0) {

                            addAllFileNames(glossary.getPronunciation().trim());

                        }

                    }
                }
            }
        }

        // Walks every quiz again, separately from the image pass, taking audio from each
        // question's text, glossary, choices and number grid row.
        if (mGeneralTypeModel.getQuizList() != null && !mGeneralTypeModel.getQuizList().isEmpty()) {

            for (Quiz quiz : mGeneralTypeModel.getQuizList()) {

                if (quiz != null && quiz.getQuestionsList() != null && !quiz.getQuestionsList().isEmpty()) {

                    for (Question question : quiz.getQuestionsList()) {

                        if (question != null) {

                            if (question.getText() != null && question.getText().getAudio() != null && question.getText().getAudio().trim().length() > 0) {

                                addAllFileNames(question.getText().getAudio().trim());
                            }

                            // Text audio and voice-over are separate fields; both are added when
                            // non-blank, and if they hold the same name it is stored only once.
                            if (question.getText() != null && question.getText().getVoiceOver() != null && question.getText().getVoiceOver().trim().length() > 0) {

                                addAllFileNames(question.getText().getVoiceOver().trim());
                            }

                            if (question.getGlossaryRoot() != null && question.getGlossaryRoot().getGlossaryList() != null && !question.getGlossaryRoot().getGlossaryList().isEmpty()) {
                                for (Glossary glossary : question.getGlossaryRoot().getGlossaryList()) {

                                    if (glossary != null && glossary.getPronunciation() != null && glossary.getPronunciation().trim().length() > 0) {

                                        addAllFileNames(glossary.getPronunciation().trim());

                                    }
                                }
                            }

                            if (question.getOptions() != null && question.getOptions().size() > 0) {

                                List<Choice> choiceList = question.getOptions();

                                if (choiceList != null && choiceList.size() > 0) {

                                    for (int i = 0; i < choiceList.size(); i++) {

                                        // Choice music is the audio counterpart of the choice
                                        // image gathered in the image pass.
                                        if (choiceList.get(i) != null && choiceList.get(i).getChoiceMusic() != null && choiceList.get(i).getChoiceMusic().trim().length() > 0) {

                                            addAllFileNames(choiceList.get(i).getChoiceMusic().trim());
                                        }
                                    }
                                }
                            }

                            if (question.getNumberGridAnswerRow() != null) {

                                if (question.getNumberGridAnswerRow().getAnswerAudio() != null && question.getNumberGridAnswerRow().getAnswerAudio().trim().length() > 0) {

                                    addAllFileNames(question.getNumberGridAnswerRow().getAnswerAudio().trim());
                                }

                            }
                        }
                    }
                }
            }
        }

        // The model's own file name is added last, so it follows every image and audio name unless
        // it already appeared earlier.
        if (mGeneralTypeModel.getFileName() != null) {

            addAllFileNames(mGeneralTypeModel.getFileName());
        }
    }

    /**
     * this method will add all file name to mAllFileNames array list, skipping duplicates and mp4 files
     *
     * @param fileName
     */
    private void addAllFileNames(String fileName) {

        // Ignoring null here lets callers pass raw getter results without checking them first.
        if (fileName == null) {

            return;
        }

        // Uses exact string equality, so names that differ only in case or spacing are both kept.
        if (!mAllFileNames.contains(fileName)) {

            // The mp4 test is a substring match anywhere in the name, not only at the end, and it
            // reads the string resource on every call; a new name containing it is not added.
            if (!fileName.contains(mContext.getResources().getString(R.string.mp4_extension))) {
                mAllFileNames.add(fileName);
            }
        }
    }
}
