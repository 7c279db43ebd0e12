/*
 * Stores VideoDownloadDetails rows in video_download_details_table through three prepared
 * statements: one to insert, one to delete and one to update. The constructor builds the three
 * adapters once against the shared RoomDatabase. Each public method then opens a transaction,
 * passes the entity to one adapter, and marks the transaction successful before ending it, so a
 * statement that throws leaves nothing committed. The `videofileName` column is the row key:
 * delete and update match on it, and update binds it twice.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.belnoria.buzzle.db.entity.VideoDownloadDetails;

@SuppressWarnings("unchecked")
public class VideoDownloadDetailsDao_Impl implements VideoDownloadDetailsDao {
    private final RoomDatabase roomDatabase;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public VideoDownloadDetailsDao_Impl(final RoomDatabase roomDatabase) {
        this.roomDatabase = roomDatabase;
        // Binds the file name, path and timestamp to placeholders 1 to 3 in column order. Under
        // INSERT OR ABORT, a row that breaks a uniqueness constraint throws instead of
        // overwriting, which makes insertVideoDetails roll back.
        this.insertionAdapter = new EntityInsertionAdapter<VideoDownloadDetails>(roomDatabase) {
            public String createQuery() {
                return "INSERT OR ABORT INTO `video_download_details_table`(`videofileName`,`videoFilePath`,`videoDownloadedTimeStamp`) VALUES (?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, VideoDownloadDetails entity) {
                if (entity.getVideoFileName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getVideoFileName());
                }
                if (entity.getVideoFilePath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getVideoFilePath());
                }
                // The timestamp is bound without a null branch, unlike the two string columns
                // above it.
                stmt.bindLong(3, entity.getVideoDownloadedTimeStamp());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<VideoDownloadDetails>(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM `video_download_details_table` WHERE `videofileName` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, VideoDownloadDetails entity) {
                if (entity.getVideoFileName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getVideoFileName());
                }
            }
        };
        // Placeholders 1 to 3 carry the new values and placeholder 4 carries the WHERE key. Both
        // come from the same file-name getter, so the matched row keeps its name unchanged. A null
        // name binds NULL, which equals nothing in SQL, so no row changes.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<VideoDownloadDetails>(roomDatabase) {
            public String createQuery() {
                return "UPDATE OR ABORT `video_download_details_table` SET `videofileName` = ?,`videoFilePath` = ?,`videoDownloadedTimeStamp` = ? WHERE `videofileName` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, VideoDownloadDetails entity) {
                if (entity.getVideoFileName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getVideoFileName());
                }
                if (entity.getVideoFilePath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getVideoFilePath());
                }
                stmt.bindLong(3, entity.getVideoDownloadedTimeStamp());
                if (entity.getVideoFileName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getVideoFileName());
                }

            }
        };
    }

    public void insertVideoDetails(final VideoDownloadDetails videoDetails) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        this.roomDatabase.beginTransaction();
        try {
            this.insertionAdapter.insert(videoDetails);
            this.roomDatabase.setTransactionSuccessful();
        } finally {
            this.roomDatabase.endTransaction();
        }
    }

    public void deleteVideoDetails(final VideoDownloadDetails videoDetails) {
        this.roomDatabase.beginTransaction();
        try {
            // handle runs the DELETE and returns the number of rows removed, which is discarded
            // here. An entity whose name matches no row is a silent no-op.
            this.deletionAdapter.handle(videoDetails);
            this.roomDatabase.setTransactionSuccessful();
        } finally {
            this.roomDatabase.endTransaction();
        }
    }

    public void updateVideoDetails(final VideoDownloadDetails videoDetails) {
        this.roomDatabase.beginTransaction();
        try {
            this.updateAdapter.handle(videoDetails);
            this.roomDatabase.setTransactionSuccessful();
        } finally {
            this.roomDatabase.endTransaction();
        }
    }


}
