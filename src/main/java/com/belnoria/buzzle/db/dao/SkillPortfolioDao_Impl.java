/*
 * Implements SkillPortfolioDao over a RoomDatabase with two operations: deleting every row of
 * skill_portfolio_details, and reading one user's skills for a given class and subject. The delete
 * uses one SharedSQLiteStatement built in the constructor, acquired per call and released after
 * the transaction ends. The read takes a pooled RoomSQLiteQuery, binds three parameters and copies
 * each cursor row into a new SkillPortfolio. Each method frees its statement, and the read also
 * closes its cursor, in finally blocks, so a thrown exception does not leave them held.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.belnoria.buzzle.db.entity.SkillPortfolio;

import java.util.ArrayList;
import java.util.List;

public class SkillPortfolioDao_Impl implements SkillPortfolioDao {
    private final RoomDatabase __db;

    /**
     * Single reusable statement for the delete-all query; every acquire must be paired with a
     * release, as clearSkillPortfolioTable does in its finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearSkillPortfolioTable;

    public SkillPortfolioDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // createQuery only supplies the SQL text that the shared statement compiles when it is
        // acquired.
        this.__preparedStmtOfClearSkillPortfolioTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so this removes all rows for every user, class and subject.
                final String _query = "Delete from skill_portfolio_details";
                return _query;
            }
        };
    }

    @Override
    public void clearSkillPortfolioTable() {
        // The statement is acquired before the transaction starts and is released only after
        // endTransaction, so it is held for the whole write.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearSkillPortfolioTable.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Reached only if the delete did not throw; otherwise endTransaction rolls the delete
            // back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearSkillPortfolioTable.release(_stmt);
        }
    }

    @Override
    public List<SkillPortfolio> getSkillPortfolioOfUser(String userID, String className, String subname) {
        // All three filters must match, and rows come back sorted by skill_name. A null argument
        // is bound as SQL NULL, and "col = NULL" is never true in SQLite, so any null parameter
        // yields an empty list.
        final String _sql = "Select * from skill_portfolio_details where user_id=? And class=? And subject=? order by skill_name";
        // The 3 is the number of ? placeholders; each bind below fills one of them, indexed from
        // 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userID);
        }
        _argIndex = 2;
        if (className == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, className);
        }
        _argIndex = 3;
        if (subname == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, subname);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are resolved once before the loop; getColumnIndexOrThrow throws if
            // the table lacks any of these columns.
            final int _cursorIndexOfSkillPortfolioId = _cursor.getColumnIndexOrThrow("skill_portfolio_id");
            final int _cursorIndexOfClassname = _cursor.getColumnIndexOrThrow("class");
            final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
            final int _cursorIndexOfSkillname = _cursor.getColumnIndexOrThrow("skill_name");
            // The table has two description columns: skill_desc feeds setDescription here, while
            // skilldesc below feeds setSkilldesc.
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("skill_desc");
            final int _cursorIndexOfSkillPortfolioUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfSkillDesc = _cursor.getColumnIndexOrThrow("skilldesc");
            // Attempted and answered counts are stored and read as strings, not numbers.
            final int _cursorIndexOfAttemptedQuestions = _cursor.getColumnIndexOrThrow("attempted_questions");
            final int _cursorIndexOfAnsweredQuestions = _cursor.getColumnIndexOrThrow("answered_questions");
            // Presized to the row count; when no row matches, the method returns this empty list
            // rather than null.
            final List<SkillPortfolio> _result = new ArrayList<SkillPortfolio>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SkillPortfolio _item;
                _item = new SkillPortfolio();
                final int _tmpSkillPortfolioId;
                _tmpSkillPortfolioId = _cursor.getInt(_cursorIndexOfSkillPortfolioId);
                _item.setSkillPortfolioId(_tmpSkillPortfolioId);
                final String _tmpClassname;
                _tmpClassname = _cursor.getString(_cursorIndexOfClassname);
                _item.setClassname(_tmpClassname);
                final String _tmpSubject;
                _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                _item.setSubject(_tmpSubject);
                final String _tmpSkillname;
                _tmpSkillname = _cursor.getString(_cursorIndexOfSkillname);
                _item.setSkillname(_tmpSkillname);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final String _tmpSkillPortfolioUserId;
                _tmpSkillPortfolioUserId = _cursor.getString(_cursorIndexOfSkillPortfolioUserId);
                _item.setSkillPortfolioUserId(_tmpSkillPortfolioUserId);
                final String _tmpSkillDesc;
                _tmpSkillDesc = _cursor.getString(_cursorIndexOfSkillDesc);
                _item.setSkilldesc(_tmpSkillDesc);
                final String _tmpAttemptedQuestions;
                _tmpAttemptedQuestions = _cursor.getString(_cursorIndexOfAttemptedQuestions);
                _item.setAttemptedQuestions(_tmpAttemptedQuestions);
                final String _tmpAnsweredQuestions;
                _tmpAnsweredQuestions = _cursor.getString(_cursorIndexOfAnsweredQuestions);
                _item.setAnsweredQuestions(_tmpAnsweredQuestions);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to its pool even when mapping a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
