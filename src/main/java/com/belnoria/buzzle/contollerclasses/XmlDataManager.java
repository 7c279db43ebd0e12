package com.belnoria.buzzle.contollerclasses;

import android.content.Context;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.gameactivities.models.Quiz;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.utils.Utility;

import java.util.Collections;
import java.util.List;

/**
 * Holds the parsed activity (GeneralTypeModel) of one game screen and walks through it: the
 * selected quiz, the selected question inside that quiz and their indices. BuzzleBaseActivity
 * creates one per screen from the GENERAL_DATA_MODEL extra.
 * <p>
 * The walk goes question by question through the selected quiz and then on to the next quiz of
 * the model, so after the last question the quiz index tells how many quizzes were played (the
 * screens collect the questions of quizzes 0 to getmSelectedQuizIndex() for the result).
 */
public class XmlDataManager {

    private GeneralTypeModel mGeneralTypeModel;

    private Quiz mSelectdQuiz;

    private int mSelectedQuizIndex;

    private int mSelectedQuestionIndex;

    private Question mSelectedQuestion;

    private int mScoredMark;

    private int mTimerBonusPoints;

    public GeneralTypeModel getmGeneralTypeModel() {
        return mGeneralTypeModel;
    }

    public void setmGeneralTypeModel(GeneralTypeModel mGeneralTypeModel) {
        this.mGeneralTypeModel = mGeneralTypeModel;
    }

    /**
     * The quiz being played. When no quiz was handed over in the intent, it is taken from the
     * model's quiz list at the selected quiz index the first time it is needed.
     */
    public Quiz getmSelectdQuiz() {
        // The quiz is kept after the first lookup, so a later setmSelectedQuizIndex alone does not
        // change it; only setmSelectdQuiz or gotoNextQuestion does.
        if (mSelectdQuiz == null && mGeneralTypeModel != null && mGeneralTypeModel.getQuizList() != null
                && mSelectedQuizIndex >= 0 && mSelectedQuizIndex < mGeneralTypeModel.getQuizList().size()) {
            mSelectdQuiz = mGeneralTypeModel.getQuizList().get(mSelectedQuizIndex);
        }
        return mSelectdQuiz;
    }

    public void setmSelectdQuiz(Quiz mSelectdQuiz) {
        this.mSelectdQuiz = mSelectdQuiz;
    }

    public int getmSelectedQuizIndex() {
        return mSelectedQuizIndex;
    }

    public void setmSelectedQuizIndex(int mSelectedQuizIndex) {
        this.mSelectedQuizIndex = mSelectedQuizIndex;
    }

    public int getmSelectedQuestionIndex() {
        return mSelectedQuestionIndex;
    }

    public void setmSelectedQuestionIndex(int mSelectedQuestionIndex) {
        this.mSelectedQuestionIndex = mSelectedQuestionIndex;
    }

    public Question getmSelectedQuestion() {
        return mSelectedQuestion;
    }

    public void setmSelectedQuestion(Question mSelectedQuestion) {
        this.mSelectedQuestion = mSelectedQuestion;
    }

    public void setScoredMark(int scoredMark) {
        this.mScoredMark = scoredMark;
    }

    public void setTimerBonusPoints(int timerBonusPoints) {
        this.mTimerBonusPoints = timerBonusPoints;
    }

    /**
     * Shuffles the questions of the selected quiz and of every quiz in the model, so each play
     * asks them in a new order. Call it before getNextQuestion.
     */
    public void shuffleQuestionList() {
        // The lists are shuffled in place, so later reads of the model see the new order. The
        // selected quiz is skipped in the loop so it is shuffled only once.
        Quiz selectedQuiz = getmSelectdQuiz();
        if (selectedQuiz != null && selectedQuiz.getQuestionsList() != null) {
            Collections.shuffle(selectedQuiz.getQuestionsList());
        }
        if (mGeneralTypeModel != null && mGeneralTypeModel.getQuizList() != null) {
            for (Quiz quiz : mGeneralTypeModel.getQuizList()) {
                if (quiz != null && quiz != selectedQuiz && quiz.getQuestionsList() != null) {
                    Collections.shuffle(quiz.getQuestionsList());
                }
            }
        }
    }

    /**
     * Selects the question at the current question index of the selected quiz, without moving
     * the index. The selected question stays as it was when the quiz has no question there.
     */
    public Question getNextQuestion() {
        Quiz quiz = getmSelectdQuiz();
        // An index out of range keeps the previous question, which is null before any has been
        // selected.
        if (quiz != null && quiz.getQuestionsList() != null && mSelectedQuestionIndex >= 0
                && mSelectedQuestionIndex < quiz.getQuestionsList().size()) {
            mSelectedQuestion = quiz.getQuestionsList().get(mSelectedQuestionIndex);
        }
        return mSelectedQuestion;
    }

    /**
     * Moves to the next question: the next one of the selected quiz, or else the first question of
     * the next quiz in the model that has questions. Returns false when every quiz is done; the
     * selection is then left on the last question.
     */
    public boolean gotoNextQuestion(Context context) {
        Quiz quiz = getmSelectdQuiz();
        // index + 1 is tested, so the index never goes past the last question of the quiz.
        if (quiz != null && quiz.getQuestionsList() != null
                && mSelectedQuestionIndex + 1 < quiz.getQuestionsList().size()) {
            mSelectedQuestionIndex++;
            mSelectedQuestion = quiz.getQuestionsList().get(mSelectedQuestionIndex);
            return true;
        }
        if (mGeneralTypeModel == null || mGeneralTypeModel.getQuizList() == null) {
            return false;
        }
        List<Quiz> quizList = mGeneralTypeModel.getQuizList();
        // The search starts after the stored quiz index, even when the selected quiz came from the
        // intent and not from that index.
        for (int quizIndex = mSelectedQuizIndex + 1; quizIndex < quizList.size(); quizIndex++) {
            Quiz nextQuiz = quizList.get(quizIndex);
            // A quiz without questions (for example the video entry of an experiment) is not
            // played on a question screen, so it is passed over.
            if (nextQuiz != null && nextQuiz.getQuestionsList() != null && !nextQuiz.getQuestionsList().isEmpty()
                    && !context.getString(R.string.type_video).equalsIgnoreCase(nextQuiz.getType())) {
                mSelectedQuizIndex = quizIndex;
                mSelectdQuiz = nextQuiz;
                // The question index starts again at 0 in each new quiz.
                mSelectedQuestionIndex = 0;
                mSelectedQuestion = nextQuiz.getQuestionsList().get(0);
                return true;
            }
        }
        // Every later quiz was empty or a video, so the indices and the selection stay on the last
        // question played.
        return false;
    }

    /**
     * True when no question is selected.
     */
    public boolean isQuestionNull() {
        return mSelectedQuestion == null;
    }

    /**
     * True when no question is selected or the selected one carries no level element.
     */
    public boolean isQuestionLevelNull() {
        return mSelectedQuestion == null || mSelectedQuestion.getLevels() == null;
    }

    /**
     * The help to show for the current state: the selected question's own help first, then the
     * selected quiz's, then the activity's. Null when none of them has one.
     */
    public Help getHelpContent(Context context) {
        if (mSelectedQuestion != null && mSelectedQuestion.getHelp() != null) {
            return mSelectedQuestion.getHelp();
        }
        Quiz quiz = getmSelectdQuiz();
        if (quiz != null && quiz.getHelp() != null) {
            return quiz.getHelp();
        }
        return mGeneralTypeModel != null ? mGeneralTypeModel.getHelp() : null;
    }

    /**
     * Local path of a file named in the activity: an xml file resolves to the xml folder, any
     * other asset to the folder of this activity's type, class, subject and lesson.
     */
    public String getPath(String fileName, Context context) {
        // A name that contains the xml extension anywhere goes to the xml folder. A null fileName
        // throws here, and other files need the model to be set.
        if (fileName.contains(context.getString(R.string.xml_extension))) {
            return Utility.getXmlFilePath(context, fileName);
        }
        return Utility.getPath(context, mGeneralTypeModel.getType(), mGeneralTypeModel.getClassBelongs(),
                mGeneralTypeModel.getSubject(), mGeneralTypeModel.getLesson(), fileName);
    }

    /**
     * Background drawable for the activity's subject, or 0 when the subject has none.
     */
    public int getSubjectBackground() {
        // This also gives 0 when no model has been set.
        if (mGeneralTypeModel == null || mGeneralTypeModel.getSubject() == null) {
            return 0;
        }
        return Utility.getBackgroundForSubject(mGeneralTypeModel.getSubject(), mGeneralTypeModel.getClassBelongs());
    }
}
