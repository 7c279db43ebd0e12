package com.belnoria.buzzle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.webservices.xml_parser.Parser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Utility's rules the screens rest on: what the login, registration and profile screens accept
 * as a mobile number or e-mail, the stars of a score, and the file paths under the external cache
 * that one part of the app writes and another reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    private Context mContext;

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
        mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void mobileNumbersAndEmailsAreTold() {
        assertTrue(Utility.isValidMobile("9876543210"));
        assertFalse(Utility.isValidMobile("98765"));
        assertFalse(Utility.isValidMobile("98765432101"));
        // Exactly ten digits, with no spaces, pass.
        assertFalse(Utility.isValidMobile("98765 43210"));
        // the teacher login tries the mobile rule first, so an e-mail must not pass it
        assertFalse(Utility.isValidMobile("meena.iyer@example.com"));

        assertTrue(Utility.isValidEmailFormat("meena.iyer@example.com"));
        // the profile screen passes the field's text untrimmed
        assertTrue(Utility.isValidEmailFormat("meena.iyer@example.com "));
        assertFalse(Utility.isValidEmailFormat("meena.iyer@"));
        assertFalse(Utility.isValidEmailFormat("9123456780"));
    }

    @Test
    public void starsOfAScore() {
        // the completion dialog shows 1..3 stars and the activity lists store them
        assertEquals(3, Utility.calculatePercentage(5, 5));
        // The first argument is the question count, the second the correct answers: 8 of 10 still
        // earns 3 stars.
        assertEquals(3, Utility.calculatePercentage(10, 8));
        assertEquals(2, Utility.calculatePercentage(10, 5));
        assertEquals(1, Utility.calculatePercentage(10, 1));
        assertEquals(0, Utility.calculatePercentage(10, 0));
        // an activity not yet played has no questions counted
        assertEquals(0, Utility.calculatePercentage(0, 0));
    }

    @Test
    public void filesAreReadBackWhereTheyWereWritten() {
        String cache = mContext.getExternalCacheDir().getAbsolutePath();

        // the download service writes an activity's xml where the game screens look it up
        String written = Utility.getXmlFilePathForService(mContext, "cmygcmygcmy", "cmygcmygcmy.xml");
        assertEquals(written, Utility.getXmlFilePath(mContext, "cmygcmygcmy.xml"));
        assertTrue(written.startsWith(cache + File.separator + "BUZZLE" + File.separator));
        // Asking for the path also creates its parent directory.
        assertTrue(new File(written).getParentFile().isDirectory());

        // an activity's pictures and sounds go in a folder of their own, made ready for writing
        String picture = Utility.getPath(mContext, "jigsaw", "3", "evs", "animals", "tiger.png");
        assertTrue(picture.startsWith(Utility.getExternalPath(mContext) + File.separator));
        assertTrue(new File(picture).getParentFile().isDirectory());

        // answer photos lie in the folder the forum screen clears
        assertEquals(cache + "/BUZZLE/AnswerXmlFiles/img1.jpg", Utility.getAnswerXmlFilePath(mContext, "img1.jpg"));

        // a profile photo: copied as <user id>.jpg, uploaded as that path, deleted by its image
        // name (the user id), shown by the home screen
        String saved = Utility.getProfileFilePath(mContext, "101.jpg");
        // Passing "101" and adding ".jpg" gives the same path as passing "101.jpg".
        assertEquals(saved, Utility.getProfileFilePath(mContext, "101") + ".jpg");
        assertEquals(saved, Utility.getPathOfSavedProfileImage(mContext, "101"));
        assertTrue(new File(saved).getParentFile().isDirectory());

        // an AR class file is downloaded where the Unity screen reads it
        assertEquals(cache + File.separator + "11" + File.separator + "target.dat",
                Utility.getClassFolderPath(mContext, "11" + File.separator + "target.dat"));
        // Getting a class file's path also creates the class folder.
        assertTrue(new File(cache, "11").isDirectory());
    }

    @Test
    public void savedModelIsReadBackUntilDeleted() {
        // the home screen keeps the activity it is playing, to go on with its next sub activity
        GeneralTypeModel model = new Parser().deserialiseResponseString("<activity id=\"3001\" type=\"mcq\">"
                + "<subactivity questiontype=\"part1.xml\"/><subactivity questiontype=\"part2.xml\"/></activity>",
                GeneralTypeModel.class);
        // The object is written under the content folder, as the delete below shows.
        Utility.writeObject(mContext, "GeneralTypeModel.json", model);
        GeneralTypeModel read = (GeneralTypeModel) Utility.readObject(mContext, "GeneralTypeModel.json");
        assertEquals("part2.xml", read.getSubActivityList().get(1).getQuestiontype());

        // the screens delete it by its path in the content folder; then nothing is read
        Utility.deleteFile(Utility.getExternalPath(mContext) + File.separator + "GeneralTypeModel.json");
        // A missing file reads back as null, not as an exception.
        assertNull(Utility.readObject(mContext, "GeneralTypeModel.json"));
    }
}
