/*
 * Room type converters. Date and Long convert both ways through epoch milliseconds with null
 * passed through, and Integer and String convert through decimal text. The Date type is
 * java.sql.Date.
 */
package com.belnoria.buzzle.db.convertors;

import android.arch.persistence.room.TypeConverter;

import java.sql.Date;

public class DataTypeConverter {

    @TypeConverter
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long toLong(Date date) {
        return date == null ? null : date.getTime();
    }
    @TypeConverter
    public static Integer toInt(String s) {
        // Unlike the date pair, null or non-numeric text throws NumberFormatException here; "42"
        // gives 42.
        return Integer.parseInt(s);
    }
    @TypeConverter
    public static String toString(int i) {
        return String.valueOf(i);
    }
}
