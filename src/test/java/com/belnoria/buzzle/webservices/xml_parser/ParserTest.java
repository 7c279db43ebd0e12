/*
 * Checks that Parser.deserialiseResponse returns null rather than throwing, both for activity XML
 * it cannot parse and for a file that does not exist.
 */
package com.belnoria.buzzle.webservices.xml_parser;

import static org.junit.Assert.assertNull;

import android.app.Application;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The parser's error path, on which HomeActivity's "error in parse" message rests (the parsing
 * itself is covered by BuzzleMetaDataHandlerTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    @Before
    public void setUp() {
        AppTestSupport.setUpDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void unreadableActivityXmlGivesNoModel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File broken = new File(Utility.getXmlFilePath(app, "broken01.xml"));
        // The document's elements are never closed, so parsing fails; it is written where the game
        // screens look up activity XML.
        Files.write(broken.toPath(), "<activity id=\"broken01\"><quiz>".getBytes("UTF-8"));
        assertNull(new Parser().deserialiseResponse(broken, GeneralTypeModel.class));
        // A name never written in the same folder covers the unreadable-file case.
        assertNull(new Parser().deserialiseResponse(new File(broken.getParentFile(), "missing01.xml"), GeneralTypeModel.class));
    }
}
