package com.belnoria.buzzle.db.entity;

import com.belnoria.buzzle.gameactivities.models.AnswerJigsaw;
import com.belnoria.buzzle.gameactivities.models.Book;
import com.belnoria.buzzle.gameactivities.models.GlossaryRoot;
import com.belnoria.buzzle.gameactivities.models.Jigsaw;
import com.belnoria.buzzle.gameactivities.models.Picture;
import com.belnoria.buzzle.gameactivities.models.Quiz;
import com.belnoria.buzzle.gameactivities.models.SubActivity;
import com.belnoria.buzzle.help.models.Help;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/*
 * Root of an activity XML. Every part is optional; which parts an activity uses depends on its type.
 *
 * <activity id="c3scianimals1" type="mcq" clas="3" subject="science" lesson="animals"
 *           shortcode="SC1021" activitycode="c3scianimals1" secs="5">
 *   <instruction>Choose the right answer.</instruction>
 *   <text>Title or poem text</text>
 *   <filename>poem.mp3</filename>
 *   <style bold="1" italics="0" font="comic"/>
 *   <help image="help_mcq.png"/>
 *   <glossaryroot><color>#ff0000</color><glossary term=".." meaning=".." pronunciation=".."/></glossaryroot>
 *   <picture image="lion.png">caption</picture>                    (any number)
 *   <jigsaw image="tiger.png"/>  <rowcount>3</rowcount>  <columncount>3</columncount>
 *   <answerjigsaw>...</answerjigsaw>
 *   <subactivity questiontype="C3_SCI_ANIMALS_MCQ_2.xml"/>        (any number)
 *   <book title=".." image="cover.png" bgimage="bg.png">
 *     <page image="p1.png" audio="p1.mp3"><number>1</number><text align="left">..</text></page>
 *   </book>
 *   <quiz type="mcq">                                                (any number)
 *     <question id="1021" type="mcq" clas="3" subject="science" lesson="animals">
 *       <qid>1021_1</qid><number>1</number>
 *       <questiontext image="q1.png" audio="q1.mp3">Which animal lays eggs?</questiontext>
 *       <option text="Hen" value="1"/><option text="Cow" value="0"/>
 *     </question>
 *   </quiz>
 * </activity>
 *
 * The short code list reply carries the same element with only shortcode and activitycode set.
 */
@Root(name = "activity", strict = false)
public class GeneralTypeModel implements Serializable {
    /**
     * A fixed serial version keeps serialized copies readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The activity code in lower case: the activity's questions are stored under this id and read
     * back (scores, completion stars) under the code the user entered.
     */
    @Attribute(name = "id", required = false)
    private String id;

    /**
     * One of the game type strings; a sub-activity file may leave it out and take the type of its
     * first quiz.
     */
    @Attribute(name = "type", required = false)
    private String type;

    /**
     * The XML attribute is spelled clas.
     */
    @Attribute(name = "clas", required = false)
    private String classBelongs;

    @Attribute(name = "subject", required = false)
    private String subject;

    @Attribute(name = "lesson", required = false)
    private String lesson;

    /**
     * In the short code list reply these two attributes are the only ones set; every other getter
     * returns null or its default there.
     */
    @Attribute(name = "shortcode", required = false)
    private String shortCode;

    @Attribute(name = "activitycode", required = false)
    private String activityCode;

    /**
     * Seconds each picture stays on screen in slide shows.
     */
    @Attribute(name = "secs", required = false)
    private String secs;

    /**
     * Elements and attributes are all optional, so each getter may return null for an activity
     * type that does not use it.
     */
    @Element(name = "instruction", required = false)
    private String instruction;

    @Element(name = "text", required = false)
    private String text;

    @Element(name = "filename", required = false)
    private String fileName;

    @Element(name = "style", required = false)
    private Style style;

    @Element(name = "help", required = false)
    private Help help;

    /**
     * Stays null when the activity has no glossary; audio activities rely on that.
     */
    @Element(name = "glossaryroot", required = false)
    private GlossaryRoot glossaryRoot;

    /**
     * Inline lists read repeated picture elements placed directly under activity, with no wrapper.
     * When there are none, the list stays null rather than empty.
     */
    @ElementList(inline = true, required = false)
    private List<Picture> pictureList;

    /**
     * Inline like pictures: null, not empty, when the activity has no jigsaw element.
     */
    @ElementList(inline = true, required = false)
    private List<Jigsaw> jigsawList;

    /**
     * Rows and columns of the jigsaw board; like the quiz's counts they stay 1 when absent, so the
     * board never divides by zero.
     */
    @Element(name = "rowcount", required = false)
    private int rowCount = 1;

    /**
     * Same default of 1 as rowCount.
     */
    @Element(name = "columncount", required = false)
    private int columnCount = 1;

    @Element(name = "answerjigsaw", required = false)
    private AnswerJigsaw answerJigsaw;

    /**
     * Each entry names the XML file of the next sub activity, played in list order.
     */
    @ElementList(inline = true, required = false)
    private List<SubActivity> subActivityList;

    @Element(name = "book", required = false)
    private Book book;

    /**
     * Quizzes are inline children of activity; the list is null when the activity has none.
     */
    @ElementList(inline = true, required = false)
    private List<Quiz> quizList;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * Used after parsing when the file leaves the type out.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getClassBelongs() {
        return classBelongs;
    }

    public String getSubject() {
        return subject;
    }

    public String getLesson() {
        return lesson;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getSecs() {
        return secs;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getText() {
        return text;
    }

    public String getFileName() {
        return fileName;
    }

    public Style getStyle() {
        return style;
    }

    public Help getHelp() {
        return help;
    }

    public GlossaryRoot getGlossaryRoot() {
        return glossaryRoot;
    }

    public List<Picture> getPictureList() {
        return pictureList;
    }

    public List<Jigsaw> getJigsawList() {
        return jigsawList;
    }

    public void setJigsawList(List<Jigsaw> jigsawList) {
        this.jigsawList = jigsawList;
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * Keep the count at least 1; the board divides by it.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Keep the count at least 1; the board divides by it.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public AnswerJigsaw getAnswerJigsaw() {
        return answerJigsaw;
    }

    public void setAnswerJigsaw(AnswerJigsaw answerJigsaw) {
        this.answerJigsaw = answerJigsaw;
    }

    public List<SubActivity> getSubActivityList() {
        return subActivityList;
    }

    public Book getBook() {
        return book;
    }

    public List<Quiz> getQuizList() {
        return quizList;
    }

    /**
     * Replaces the parsed quizzes; getQuizList then returns this list.
     */
    public void setQuizList(List<Quiz> quizList) {
        this.quizList = quizList;
    }

    /**
     * Font of the text of poem-like activities: bold and italics are 0/1 flags, font names an
     * asset font file without its .ttf extension.
     */
    @Root(name = "style", strict = false)
    public static class Style implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Absent flags stay 0, meaning off.
         */
        @Attribute(name = "bold", required = false)
        private int bold;

        @Attribute(name = "italics", required = false)
        private int italics;

        /**
         * Null when the style element has no font attribute.
         */
        @Attribute(name = "font", required = false)
        private String font;

        public int getBold() {
            return bold;
        }

        public int getItalics() {
            return italics;
        }

        public String getFont() {
            return font;
        }
    }
}
