/*
 * Declares the app's single Room database. The listed entity classes become its tables,
 * DataTypeConverter handles field types Room cannot store directly, and each abstract method hands
 * out the DAO for one area. Callers get the shared instance from getInstance and then call a DAO
 * accessor on it. Room generates the concrete subclass and the DAO bodies at compile time, and
 * every DAO works against the one file opened on the first call.
 */
package com.belnoria.buzzle.db.extraction;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

import com.belnoria.buzzle.db.convertors.DataTypeConverter;
import com.belnoria.buzzle.db.dao.ActivityCodeAndVersionDao;
import com.belnoria.buzzle.db.dao.AnswerDetailsDao;
import com.belnoria.buzzle.db.dao.AuditLogDao;
import com.belnoria.buzzle.db.dao.BloomsDao;
import com.belnoria.buzzle.db.dao.ClassManagementDao;
import com.belnoria.buzzle.db.dao.LanguageListDao;
import com.belnoria.buzzle.db.dao.LearningPortfolioDao;
import com.belnoria.buzzle.db.dao.MiDao;
import com.belnoria.buzzle.db.dao.MyPointsActivityInfoDao;
import com.belnoria.buzzle.db.dao.NewBusinessLogicDao;
import com.belnoria.buzzle.db.dao.OnBoardingStatusDao;
import com.belnoria.buzzle.db.dao.ProfileModelDao;
import com.belnoria.buzzle.db.dao.QuestionDAO;
import com.belnoria.buzzle.db.dao.RewardStatusDAO;
import com.belnoria.buzzle.db.dao.SkillPortfolioDao;
import com.belnoria.buzzle.db.dao.StudentListDao;
import com.belnoria.buzzle.db.dao.SubscriptionDao;
import com.belnoria.buzzle.db.dao.UnAttemptedNewActivityDao;
import com.belnoria.buzzle.db.dao.VideoDownloadDetailsDao;
import com.belnoria.buzzle.db.dao.ardao.ARClassAndTargetDBDao;
import com.belnoria.buzzle.db.dao.ardao.ARTargetDBInfoDAO;
import com.belnoria.buzzle.db.dao.ardao.ArMappedActivityDao;
import com.belnoria.buzzle.db.dao.ardao.ArMappedResourceDao;
import com.belnoria.buzzle.db.dao.ardao.ArMappingInfoDao;
import com.belnoria.buzzle.db.dao.ardao.ClassInfoDao;
import com.belnoria.buzzle.db.entity.ActivityCodeAndVersion;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.AuditLog;
import com.belnoria.buzzle.db.entity.Blooms;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.ClassManagement;
import com.belnoria.buzzle.db.entity.Language;
import com.belnoria.buzzle.db.entity.LearningPortfolio;
import com.belnoria.buzzle.db.entity.Mi;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.entity.OnBoardingStatus;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.db.entity.RewardStatus;
import com.belnoria.buzzle.db.entity.SkillPortfolio;
import com.belnoria.buzzle.db.entity.StudentList;
import com.belnoria.buzzle.db.entity.UnAttemptedAndNewActivity;
import com.belnoria.buzzle.db.entity.VideoDownloadDetails;
import com.belnoria.buzzle.db.entity.arentity.ClassAndTargetDB;
import com.belnoria.buzzle.db.entity.arentity.ClassInfo;
import com.belnoria.buzzle.db.entity.arentity.MappedActivity;
import com.belnoria.buzzle.db.entity.arentity.MappedResource;
import com.belnoria.buzzle.db.entity.arentity.MappingInfo;
import com.belnoria.buzzle.db.entity.arentity.TargetDBInfo;
import com.belnoria.buzzle.profile.models.ProfileModel;
import com.belnoria.buzzle.profile.models.Subscriptions;

/**
 * Any entity a DAO query touches must appear in this list, or Room's compile-time check fails;
 * because of the destructive fallback in getInstance, raising version with no migrations wipes all
 * stored rows on upgrade.
 */
@Database(
        version = 106,
        entities = {
                ClassAndTargetDB.class,
                ClassInfo.class,
                Language.class,
                MappedActivity.class,
                MappedResource.class,
                MappingInfo.class,
                TargetDBInfo.class,
                AnswerInfo.class,
                AuditLog.class,
                Blooms.class,
                BusinessLogicWSModel.class,
                LearningPortfolio.class,
                Question.class,
                Mi.class,
                MyPoints_ActivityInfo.class,
                SkillPortfolio.class,
                UnAttemptedAndNewActivity.class,
                ActivityCodeAndVersion.class,
                VideoDownloadDetails.class,
                ClassManagement.class,
                StudentList.class,
                RewardStatus.class,
                ProfileModel.class,
                Subscriptions.class,
                OnBoardingStatus.class
        },
        exportSchema = false
)
@TypeConverters(DataTypeConverter.class)
public abstract class BuzzleDatabase extends RoomDatabase{

    // volatile makes a fully built instance visible to threads that read this field outside the
    // lock in getInstance.
    private static volatile BuzzleDatabase DATABASE_INSTANCE;

    // Uses double-checked locking. The first null test skips the lock once the database exists,
    // and the second, under the class lock, stops two threads that both saw null from each
    // building a database.
    public static BuzzleDatabase getInstance(Context context) {

        if (DATABASE_INSTANCE == null) {

            synchronized (BuzzleDatabase.class) {

                if (DATABASE_INSTANCE == null) {
                    // The application context keeps the singleton from holding an Activity. ezvdb
                    // is the file name on disk, so changing it opens a fresh, empty database.
                    // Main-thread queries are allowed, so DAO calls on the UI thread do not throw.
                    DATABASE_INSTANCE = Room.databaseBuilder(
                            context.getApplicationContext(),
                            BuzzleDatabase.class,
                            "ezvdb")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }

        // After the first build, every call returns this same object, whatever context is passed.
        return DATABASE_INSTANCE;

    }

    // Room implements each abstract accessor in its generated subclass, and each returned DAO
    // works only on this database's tables.
    public abstract ARTargetDBInfoDAO arTargetDBDao();

    public abstract ARClassAndTargetDBDao arClassAndTargetDBDao();

    // MappingInfo's mapped lists are not stored with the row, so rows read through this DAO carry
    // null lists.
    public abstract ArMappingInfoDao arMappingInfoDao();

    public abstract ArMappedActivityDao arMappedActivityDao();

    public abstract ArMappedResourceDao arMappedResourceDao();

    public abstract ClassInfoDao classInfoDao();

    public abstract LanguageListDao languageListDao();

    public abstract AnswerDetailsDao answerDetailsDao();

    public abstract AuditLogDao auditLogDao();

    public abstract BloomsDao bloomsDao();

    public abstract NewBusinessLogicDao newBusinessLogicDao();

    public abstract LearningPortfolioDao learningPortfolioDao();

    public abstract QuestionDAO questionDAO();

    public abstract UnAttemptedNewActivityDao unAttemptedAndNewActivityDao();

    //Mi based
    public abstract MiDao miDao();

    //MyPoints
    public abstract MyPointsActivityInfoDao myPointsDetailsDao();

    //SkillPortfolio
    public abstract SkillPortfolioDao skillPortfolioDao();

    public abstract ActivityCodeAndVersionDao activityCodeAndVersionDao();
    //video download details
    public abstract VideoDownloadDetailsDao videoDownloadDetailsDao();
    //ClassManagementDao
    public abstract ClassManagementDao classManagementDao();

    public abstract StudentListDao studentListDao();

    //Reward status
    public abstract RewardStatusDAO rewardStatusDAO();

    //Profile Model
    public abstract ProfileModelDao profileModelDao();

    // Subscriptions and ProfileModel come from the profile package, but they are registered as
    // entities above, so their tables live in the same ezvdb file.
    public abstract SubscriptionDao subscriptionDao();

    public abstract OnBoardingStatusDao onBoardingStatusDao();
}
