/*
 * Describes one quiz question in two forms at once. Simple XML annotations read it from a
 * <question> element, whose attributes fill id, subject, lesson and type and whose child elements
 * fill the rest. Room annotations store a subset of the same object as a row of question_table
 * keyed by ques_id. Fields marked @Ignore, such as hints, drags, drops, choices and number-grid
 * data, exist only in memory after parsing. Fields that have a column but no XML mapping, such as
 * quizType, user id, marks, timer points and the extra columns, are set only through setters or
 * when Room loads a row. Room reads and writes the private persisted fields through the matching
 * getter and setter pairs, so renaming one side of a pair breaks that mapping.
 */
package com.belnoria.buzzle.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.belnoria.buzzle.gameactivities.models.Choice;
import com.belnoria.buzzle.gameactivities.models.Comment;
import com.belnoria.buzzle.gameactivities.models.Drag;
import com.belnoria.buzzle.gameactivities.models.Drop;
import com.belnoria.buzzle.gameactivities.models.GlossaryRoot;
import com.belnoria.buzzle.gameactivities.models.Level;
import com.belnoria.buzzle.gameactivities.models.NumberFields;
import com.belnoria.buzzle.gameactivities.models.NumberGridRows;
import com.belnoria.buzzle.gameactivities.models.QuestionText;
import com.belnoria.buzzle.help.models.Help;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict = false the parser skips elements and attributes of <question> that no field maps,
 * instead of failing. Every mapping here also has required = false, so a missing item leaves its
 * field at the default: 0 for ints and null for most objects.
 */
@Root(name = "question", strict = false)
@Entity(tableName = "question_table")
public class Question implements Serializable {
    /**
     * Java serialization compares this value when reading a stream, so changing it makes streams
     * written with the old value unreadable. Serializing succeeds only if every non-null object
     * referenced by a non-transient field is Serializable too.
     */
    @Ignore
    private static final long serialVersionUID = 1l;

    /**
     * Read from the id attribute of <question> and stored as activity_id, but it is not the table
     * key; questionUniqueId is.
     */
    @ColumnInfo(name = "activity_id")
    @Attribute(name = "id", required = false)
    private int id;
    @ColumnInfo(name = "subject")
    @Attribute(name = "subject", required = false)
    private String subject;
    @ColumnInfo(name = "lesson")
    @Attribute(name = "lesson", required = false)
    private String lesson;
    @Attribute(name = "type", required = false)
    @ColumnInfo(name = "activity_type")
    private String type;
    @Ignore
    @Attribute(name = "clas", required = false)
    private String classBelongs;

    /**
     * Neither this column nor user_id below has an XML mapping, so the parser never fills them.
     */
    @ColumnInfo(name = "quiz_type")
    private String quizType;
    @ColumnInfo(name = "user_id")
    private String questionUserId;
    @Element(name = "hint2", required = false)
    @Ignore
    private QuestionText hint2;
    @Element(name = "hint1", required = false)
    @Ignore
    private QuestionText hint1;
    /**
     * A wrapped list: the parser expects a <comments> element that contains the entries. Drags,
     * drops and options differ, because they are inline.
     */
    @ElementList(name = "comments", required = false)
    @Ignore
    private ArrayList<Comment> comments;
    /**
     * Parsed from <number> and stored as ques_no. It is separate from both the id attribute and
     * the qid key.
     */
    @Element(name = "number", required = false)

    @ColumnInfo(name = "ques_no")
    private int number;
    /**
     * Primary key, taken from <qid>. Room needs a String key to be non-null, so saving a question
     * whose XML lacked qid fails unless the id is set first. Rows are keyed by this value alone,
     * so one qid under different user_id values still maps to a single key.
     */
    @Element(name = "qid", required = false)
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "ques_id")
    private String questionUniqueId;

    @Element(name = "questiontext", required = false)
    @Embedded
    private QuestionText text;
    @Element(name = "blooms", required = false)
    @Ignore
    private Blooms blooms;
    @Element(name = "mi", required = false)
    @Ignore
    private Mi mi;
    /**
     * With inline = true and no entry name, the items sit directly under <question>, and Simple
     * XML picks them out by the root name of Drag. Drops and options below are parsed the same
     * way.
     */
    @ElementList(inline = true, required = false)
    @Ignore
    private ArrayList<Drag> drags;
    @ElementList(inline = true, required = false)
    @Ignore
    private ArrayList<Drop> drops;
    @Element(name = "level", required = false)
    @Ignore
    private Level levels;
    @Element(name = "eloshort", required = false)
    @ColumnInfo(name = "elo_short")
    private String shortTerm;
    @Element(name = "bold", required = false)
    @Ignore
    private String bold;
    @Element(name = "instruction", required = false)
    @Ignore
    private QuestionText instruction;
    @Element(name = "subskill", required = false)
    @ColumnInfo(name = "sub_skill")
    private String subskill;
    @Element(name = "pp", required = false)
    @Ignore
    private int pp;

    @Element(name = "elo", required = false)

    @ColumnInfo(name = "elo")
    private String elo;

    @Element(name = "subjectskill", required = false)

    @ColumnInfo(name = "subject_skill")
    private String subjectskill;
    @Element(name = "processskill", required = false)

    @ColumnInfo(name = "process_skill")
    private String processSkill;
    @Element(name = "cceskill", required = false)

    @ColumnInfo(name = "cce_skill")
    private String cce;
    @Element(name = "help", required = false)
    @Ignore
    private Help helpHand;
    /**
     * Stored only and never read from XML. The parsed <markscored> value goes to a different
     * field.
     */
    @ColumnInfo(name = "mark")
    private int mark;

    /**
     * Differs from markScored (column mark_scored) only in letter case. This field is parsed from
     * <markscored> and never saved, while getMarkscored and getMarkScored read different fields.
     * Nothing shown copies one into the other.
     */
    @Element(name = "markscored", required = false)
    @Ignore
    private int markscored;

    @Element(name = "answer", required = false)
    @Ignore
    private NumberFields numberGridAnswerRow;
    @Element(name = "choice", required = false)
    @Ignore
    private String numberGridChoice;
    @Element(name = "rows", required = false)
    @Ignore
    private NumberGridRows numberGridRows;

    @Element(name = "carryover", required = false)
    @Ignore
    private NumberFields carryover;

    /**
     * Has no annotation at all, so Room still saves it, in a column named timeStamp. Simple XML
     * maps only annotated fields here, so it never fills this one.
     */
    private String timeStamp;
    @ElementList(inline = true, required = false)
    @Ignore
    private ArrayList<Choice> options;

    /**
     * Starts as an empty instance, so it is non-null on a newly built Question until the parser or
     * a setter replaces it. Because the field is ignored, Room keeps this default when it loads a
     * row.
     */
    @Element(name = "glossaryroot", required = false)
    @Ignore
    private GlossaryRoot glossaryRoot=new GlossaryRoot();

    /**
     * Spare columns with no XML mapping. Like every int column here, they hold 0 until set.
     */
    @ColumnInfo(name = "extra_column2")
    private String extra_column2;
    @ColumnInfo(name = "extra_column3")
    private int extra_column3;
    @ColumnInfo(name = "extra_column4")
    private int extra_column4;
    @ColumnInfo(name = "extra_column5")
    private int extra_column5;

    @ColumnInfo(name = "timer_points")
    private int timerPoints;
    /**
     * The parsed timer bonus is never stored; timerPoints above is the stored column. Nothing
     * shown passes one value to the other.
     */
    @Element(name = "timerbonus", required = false)
    @Ignore
    private int timerbonus;
    @ColumnInfo(name = "mark_scored")
    private int markScored;

    public int getMarkscored() {
        return markscored;
    }

    public void setMarkscored(int markscored) {
        this.markscored = markscored;
    }

    public int getTimerbonus() {
        return timerbonus;
    }

    public void setTimerbonus(int timerbonus) {
        this.timerbonus = timerbonus;
    }

    public String getQuestionUniqueId() {
        return questionUniqueId;
    }

    public void setQuestionUniqueId(String questionUniqueId) {
        this.questionUniqueId = questionUniqueId;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public QuestionText getHint1() {
        return hint1;
    }

    public void setHint1(QuestionText hint1) {
        this.hint1 = hint1;
    }

    public QuestionText getHint2() {
        return hint2;
    }

    public void setHint2(QuestionText hint2) {
        this.hint2 = hint2;
    }

    public ArrayList<Drag> getDrags() {
        return drags;
    }

    public void setDrags(ArrayList<Drag> drags) {
        this.drags = drags;
    }

    public ArrayList<Drop> getDrops() {
        return drops;
    }

    public void setDrops(ArrayList<Drop> drops) {
        this.drops = drops;
    }

    public Level getLevels() {
        return levels;
    }

    public void setLevels(Level levels) {
        this.levels = levels;
    }

    public String getShortTerm() {
        return shortTerm;
    }

    public void setShortTerm(String shortTerm) {
        this.shortTerm = shortTerm;
    }

    public String getBold() {
        return bold;
    }

    public void setBold(String bold) {
        this.bold = bold;
    }

    public QuestionText getInstruction() {
        return instruction;
    }

    public void setInstruction(QuestionText instruction) {
        this.instruction = instruction;
    }

    public String getSubskill() {
        return subskill;
    }

    public void setSubskill(String subskill) {
        this.subskill = subskill;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public QuestionText getText() {
        return text;
    }

    public void setText(QuestionText text) {
        this.text = text;
    }

    public int getPp() {
        return pp;
    }

    public void setPp(int pp) {
        this.pp = pp;
    }

    public String getElo() {
        return elo;
    }

    public void setElo(String elo) {
        this.elo = elo;
    }

    public String getSubjectskill() {
        return subjectskill;
    }

    public void setSubjectskill(String subjectskill) {
        this.subjectskill = subjectskill;
    }

    public String getCce() {
        return cce;
    }

    public void setCce(String cce) {
        this.cce = cce;
    }

    public Blooms getBlooms() {
        return blooms;
    }

    public void setBlooms(Blooms blooms) {
        this.blooms = blooms;
    }

    public Mi getMi() {
        return mi;
    }

    public void setMi(Mi mi) {
        this.mi = mi;
    }

    /**
     * The accessors are named for help while the field is helpHand. Simple XML parses through the
     * field annotation, so the name difference does not affect parsing.
     */
    public Help getHelp() {
        return helpHand;
    }

    public void setHelp(Help helpHand) {
        this.helpHand = helpHand;
    }

    public NumberFields getNumberGridAnswerRow() {
        return numberGridAnswerRow;
    }

    public void setNumberGridAnswerRow(NumberFields numberGridAnswerRow) {
        this.numberGridAnswerRow = numberGridAnswerRow;
    }

    public String getNumberGridChoice() {
        return numberGridChoice;
    }

    public void setNumberGridChoice(String numberGridChoice) {
        this.numberGridChoice = numberGridChoice;
    }

    public NumberGridRows getNumberGridRows() {
        return numberGridRows;
    }

    public void setNumberGridRows(NumberGridRows numberGridRows) {
        this.numberGridRows = numberGridRows;
    }


    public NumberFields getCarryover() {
        return carryover;
    }

    public void setCarryover(NumberFields carryover) {
        this.carryover = carryover;
    }

    public GlossaryRoot getGlossaryRoot() {
        return glossaryRoot;
    }

    public void setGlossaryRoot(GlossaryRoot glossaryRoot) {
        this.glossaryRoot = glossaryRoot;
    }

    public String getProcessSkill() {
        return processSkill;
    }

    public void setProcessSkill(String processSkill) {
        this.processSkill = processSkill;
    }

    public ArrayList<Choice> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Choice> options) {
        this.options = options;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getExtra_column2() {
        return extra_column2;
    }

    public void setExtra_column2(String extra_column2) {
        this.extra_column2 = extra_column2;
    }

    public int getExtra_column3() {
        return extra_column3;
    }

    public void setExtra_column3(int extra_column3) {
        this.extra_column3 = extra_column3;
    }

    public int getExtra_column4() {
        return extra_column4;
    }

    public void setExtra_column4(int extra_column4) {
        this.extra_column4 = extra_column4;
    }

    public int getExtra_column5() {
        return extra_column5;
    }

    public void setExtra_column5(int extra_column5) {
        this.extra_column5 = extra_column5;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getQuizType() {
        return quizType;
    }

    public void setQuizType(String quizType) {
        this.quizType = quizType;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getMarkScored() {
        return markScored;
    }

    public void setMarkScored(int markScored) {
        this.markScored = markScored;
    }

    public int getTimerPoints() {
        return timerPoints;
    }

    public void setTimerPoints(int timerPoints) {
        this.timerPoints = timerPoints;
    }

    public String getQuestionUserId() {
        return questionUserId;
    }

    public void setQuestionUserId(String questionUserId) {
        this.questionUserId = questionUserId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
