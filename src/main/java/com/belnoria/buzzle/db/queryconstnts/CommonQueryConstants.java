/*
 * Collects SQL fragments and full statements for local tables, grouped by table. The delete
 * statements and bare selects have no condition, so they act on every row of their table. The
 * strings ending in a column name stop before any operator, so the caller must append the
 * comparison and value. WHERE_CLAUSE and AND carry no spaces around them, so any caller joining
 * them must add the spaces itself.
 */
package com.belnoria.buzzle.db.queryconstnts;

public class CommonQueryConstants {

    public static final String WHERE_CLAUSE = "where";
    /**
     * Has no where clause, so run alone it empties subscription_table; WHERE_CLAUSE can be
     * appended to narrow it.
     */
    public static final String DELETE_SUBSCRIPTION_DETAILS_QUERY = "delete from subscription_table";
    public static final String AND = "and";

    //audit log table
    public static final String GET_AUDIT_LOG_QUERY = "Select * from audit_log_table";
    public static final String CLEAR_AUDIT_LOG_QUERY = "delete from audit_log_table";

    //short_code_table
    public static final String GET_ALL_ACTIVITY_CODES_QUERY = "Select DISTINCT fullCode from short_codes_table";
    /**
     * Ends at the column name, so appending " = " and a value completes the condition; the same
     * holds for the other strings here that end in a column.
     */
    public static final String GET_COMPLETE_DETAILS_FROM_FULL_CODE_QUERY = "Select  * from short_codes_table where fullCode";
    public static final String GET_COMPLETE_DETAILS_FROM_SHORT_CODE_QUERY = "Select * from short_codes_table where shortCode";
    public static final String CLEAR_SHORT_CODES_QUERY = "Delete from short_codes_table";

    //onboarding table
    public static final String GET_ONBOARDING_LIST_QUERY = "Select * from onBoarding where user_id";
    public static final String GET_ONBOARDING_SCREEN_STATUS_QUERY = "Select status from onBoarding where user_id";
    public static final String DELETE_ONBOARDING_SCREEN_STATUS_QUERY = "delete from onBoarding where user_id";

    //user management table
    public static final String GET_STUDENT_LIST_CURSOR_QUERY = "select * from user_management where phoneNumberId";
    public static final String DELETE_USER_QUERY = "delete from user_management where user_id";

    //class management table
    public static final String GET_CLASS_MANAGEMENT_CURSOR_QUERY = "select * from class_management where product_id";

    //classInfo table
    public static final String GET_CLASS_INFO_QUERY = "Select * from class_info where class_ref_id";

    //arTarget table
    public static final String GET_TARGET_DB_VERSION_CURSOR_QUERY = "select ar_image_target_file_version from ar_overall_image_target_files where ar_overall_image_target_file_id";
    public static final String GET_TARGET_DB_INFO_QUERY = "Select * from ar_overall_image_target_files where ar_overall_image_target_file_id";

    //myPoints query
    public static final String CLEAR_MYPOINTS_TABLE = "Delete from mypoints_table";
    //skill portfolio query
    public static final String CLEAR_SKILL_PORTFOLIO_TABLE = "Delete from skill_portfolio_details";

    //language list
    public static final String GET_LANGUAGE_LIST_QUERY = "Select * from language_list";
    public static final String CLEAR_LANGUAGE_LIST_QUERY = "delete from language_list";

    //Profile Details
    public static final String GET_PROFILE_DETAILS_QUERY = "select * from profile_table";
    public static final String DELETE_PROFILE_DETAILS_QUERY = "delete from profile_table";

    public static final String GET_SUBSCRIPTION_DETAILS_QUERY = "select * from subscription_table";



}
