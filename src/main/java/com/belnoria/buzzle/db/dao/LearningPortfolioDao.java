/*
 * Declares Room operations on learning portfolio records: delete and update of one entity, and a
 * query that lists the distinct chapters a user has in a class whose subject contains the given
 * text, ordered by chapterno.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.belnoria.buzzle.db.entity.LearningPortfolio;

import java.util.List;

@Dao
public interface LearningPortfolioDao {

    @Delete
    void deleteLearningPortfolio(LearningPortfolio learningPortfolio);

    @Update
    void updateLearningPortfolio(LearningPortfolio learningPortfolio);

    @Query("Select distinct chapter from learning_portfolio_details where  lower(subject) LIKE '%' || :subject || '%' And user_id=:userId And classname=:className order by chapterno")
    List<String> getChaptersFromLearningPortfolioTable(String subject, String className, String userId);

}
