/*
 * Holds SQL query prefixes for augmented-reality lookups and one activity-type lookup. Each string
 * ends with "= ", so a caller must append the key value to get a complete statement.
 */
package com.belnoria.buzzle.db.queryconstnts;

public class ARQueryConstants {
    /**
     * For example, GET_MAPPED_RESOURCE_LIST_QUERY followed by 7 yields a select of every
     * ar_resources row whose ar_image_target_id equals 7.
     */
    public static final String GET_MAPPED_RESOURCE_LIST_QUERY = "select * from ar_resources where ar_image_target_id = ";
    public static final String GET_CLASS_AND_TARGET_DB_LIST_QUERY = "select * from ar_class_resourcebundle_mapping where class_ref_id = ";
    public static final String GET_MAPPING_INFO_QUERY = "select * from ar_image_targets WHERE ar_image_target_name = ";
    public static final String GET_TARGET_DB_INFO_LIST_QUERY = "select * from  ar_overall_image_target_files where ar_overall_image_target_file_id = ";
    public static final String GET_MAPPED_ACTIVITY_LIST_QUERY = "select * from ar_image_target_activity_mapping where ar_image_target_id = ";
    public static final String GET_RESOURCE_VERSION_QUERY =  "select ar_resource_version from ar_resources where ar_resource_id = ";
    public static final String GET_TARGET_DB_VERSION_QUERY =  "select ar_image_target_file_version from ar_overall_image_target_files where ar_overall_image_target_file_id = ";
    public static final String GET_ACTIVITY_TYPE = "select activity_type from unAttemptedNewActivity where shortCode = ";
}
