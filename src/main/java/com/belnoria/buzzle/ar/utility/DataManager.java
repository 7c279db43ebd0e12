package com.belnoria.buzzle.ar.utility;

import android.content.Context;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.ClassManagement;
import com.belnoria.buzzle.db.entity.StudentList;
import com.belnoria.buzzle.db.entity.arentity.ClassAndTargetDB;
import com.belnoria.buzzle.db.entity.arentity.MappingInfo;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the AR screens' data back from the local database. Rows are stored flat (the nested
 * parts the server sends are @Ignore fields), so each getter joins the nested parts back onto the
 * rows it returns.
 */
public class DataManager {

    /**
     * Students stored for the given phone number id, each with its class record attached. Empty
     * when none are stored.
     */
    public List<StudentList> getStudentListFromLocalDB(Context context, int phoneNumberId) {
        List<StudentList> studentList = new ArrayList<>();
        BuzzleMetaDataHandler metaDataHandler = BuzzleMetaDataHandler.getInstance(context);
        // The finally block closes the cursor even when a column is missing, since
        // getColumnIndexOrThrow throws for unknown names.
        Cursor cursor = metaDataHandler.getStudentListCursor(phoneNumberId);
        try {
            while (cursor.moveToNext()) {
                StudentList student = new StudentList();
                // getInteger keeps a NULL column as null instead of turning it into 0.
                student.setUserId(getInteger(cursor, "user_id"));
                student.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                student.setGender(cursor.getString(cursor.getColumnIndexOrThrow("gender")));
                student.setProductId(getInteger(cursor, "product_id"));
                student.setPhoneId(getInteger(cursor, "phoneNumberId"));
                student.setDob(cursor.getString(cursor.getColumnIndexOrThrow("dob")));
                student.setLanguageId(getInteger(cursor, "language_id"));
                student.setProfileImage(cursor.getString(cursor.getColumnIndexOrThrow("profile_image")));
                student.setCreatedTimestamp(cursor.getString(cursor.getColumnIndexOrThrow("created_timestamp")));
                student.setUpdatedTimestamp(cursor.getString(cursor.getColumnIndexOrThrow("updated_timestamp")));
                student.setPhoneNo(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
                student.setSelectedLanguage(cursor.getString(cursor.getColumnIndexOrThrow("language")));
                // This costs one more query per student, and its cursor is closed inside
                // getClassManagement. A null product id is passed as the text "null".
                student.setClassManagement(getClassManagement(metaDataHandler, student.getProductId()));
                studentList.add(student);
            }
        } finally {
            cursor.close();
        }
        return studentList;
    }

    /**
     * The class record stored under the student's product id, or null when there is none.
     */
    private ClassManagement getClassManagement(BuzzleMetaDataHandler metaDataHandler, Integer productId) {
        Cursor cursor = metaDataHandler.getClassManagementCursor(String.valueOf(productId));
        try {
            // Only the first row is read; further rows under the same product id are ignored.
            if (!cursor.moveToFirst()) {
                return null;
            }
            ClassManagement classManagement = new ClassManagement();
            classManagement.setProductId(getInteger(cursor, "product_id"));
            classManagement.setSchoolId(getInteger(cursor, "school_id"));
            classManagement.setClassReferenceId(getInteger(cursor, "class_ref_id"));
            classManagement.setSectionCode(cursor.getString(cursor.getColumnIndexOrThrow("section_code")));
            classManagement.setProductCode(cursor.getString(cursor.getColumnIndexOrThrow("product_code")));
            classManagement.setCreatedBy(cursor.getString(cursor.getColumnIndexOrThrow("created_by")));
            classManagement.setCreatedTimestamp(cursor.getString(cursor.getColumnIndexOrThrow("created_timestamp")));
            classManagement.setUpdatedTimestamp(cursor.getString(cursor.getColumnIndexOrThrow("updated_timestamp")));
            return classManagement;
        } finally {
            cursor.close();
        }
    }

    private Integer getInteger(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        // isNull is tested first because getInt reads a NULL column as 0, which would hide the
        // difference between 0 and no value.
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    /**
     * Class-to-target-database rows of a class, each with its class info and target database
     * files attached.
     */
    public List<ClassAndTargetDB> getClassAndTargetDBList(Context context, String classReferenceId) {
        BuzzleDatabase database = BuzzleDatabase.getInstance(context);
        // Each row then costs two more queries, one for its class info and one for its target
        // database files.
        List<ClassAndTargetDB> classAndTargetDBList = database.arClassAndTargetDBDao().getClassAndTargetDBList(classReferenceId);
        for (ClassAndTargetDB classAndTargetDB : classAndTargetDBList) {
            // Ids are turned into text for the queries; a null id becomes the text "null".
            classAndTargetDB.setClassInfo(database.classInfoDao().getClassInfoFromLocalDB(String.valueOf(classAndTargetDB.getClassRefId())));
            classAndTargetDB.setTargetdbInfo(database.arTargetDBDao().getTargetDBInfoList(String.valueOf(classAndTargetDB.getArOverallImageTargetFileId())));
        }
        return classAndTargetDBList;
    }

    /**
     * Image targets stored under the given name, each with its resources and mapped activities
     * attached.
     */
    public List<MappingInfo> getMappingInfoFromLocalDB(Context context, String targetName) {
        BuzzleDatabase database = BuzzleDatabase.getInstance(context);
        List<MappingInfo> mappingInfoList = database.arMappingInfoDao().getMappingInfoFromLocalDB(targetName);
        for (MappingInfo mappingInfo : mappingInfoList) {
            // The same text id feeds both lookups; a null target id becomes "null".
            String targetId = String.valueOf(mappingInfo.getArImageTargetId());
            mappingInfo.setMappedResources(database.arMappedResourceDao().getMappedResourceFromLocalDB(targetId));
            mappingInfo.setMappedActivities(database.arMappedActivityDao().getMappedActivityFromLocalDB(targetId));
        }
        return mappingInfoList;
    }

    /**
     * Stored version of an AR resource; 0 when the resource is not stored.
     */
    public int getResourceVersion(Context context, Integer resourceId) {
        return BuzzleDatabase.getInstance(context).arMappedResourceDao().getResourceVersion(String.valueOf(resourceId));
    }

    /**
     * Stored version of a target database file; 0 when the file is not stored.
     */
    public int getTargetDbVersion(Context context, Integer targetFileId) {
        return BuzzleDatabase.getInstance(context).arTargetDBDao().getTargetDBVersionCursor(targetFileId);
    }
}
