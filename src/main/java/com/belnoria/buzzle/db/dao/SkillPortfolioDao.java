/*
 * Room queries for skill_portfolio_details: one user's rows for a class and subject sorted by
 * skill_name, and a wipe of the table.
 */
package com.belnoria.buzzle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.belnoria.buzzle.db.entity.SkillPortfolio;

import java.util.List;

@Dao
public interface SkillPortfolioDao {

    @Query("Select * from skill_portfolio_details where user_id=:userId And class=:className And subject=:subjectName order by skill_name")
    public List<SkillPortfolio> getSkillPortfolioOfUser(String userId, String className,String subjectName);

    /**
     * Removes rows for every user, not just one.
     */
    @Query("Delete from skill_portfolio_details")
    void clearSkillPortfolioTable();
}
