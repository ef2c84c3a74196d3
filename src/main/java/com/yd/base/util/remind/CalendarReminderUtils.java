/*
 * checkoutPermission must return true before the other calls can work. addCalendarEvent finds or
 * creates a local calendar of its own, adds the recurring event to it, then adds the event's
 * reminder. deleteCalendarEvent removes events by title. The insert and delete calls catch their
 * exceptions and give false or do nothing.
 */
package com.yd.base.util.remind;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Sign-in reminders in the system calendar: one daily event from startMillis (time of day taken
 * from it) until endMillis, with an alert at its start.
 */
public class CalendarReminderUtils {
    private static final String ACCOUNT_NAME = "yd_task";
    private static final String CALENDAR_NAME = "yd_task_remind";
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private static final long DAY = 86400000L;

    /**
     * True when the calendar may be read and written; otherwise asks for it and gives false (the
     * user taps again once it is granted).
     */
    public static boolean checkoutPermission(Activity activity) {
        // A null activity gives false without asking for anything.
        if (activity == null) {
            return false;
        }
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Both permissions are asked for together with request code 1 as soon as one is
                // missing. The answer comes to the activity's onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
                return false;
            }
        }
        return true;
    }

    private static long getCalendarId(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // The calendar is found by account name, and the first match is reused, so repeated events
        // share one calendar.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=?", new String[]{ACCOUNT_NAME}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        // No calendar yet: a local one is created. The provider only lets a sync adapter insert
        // calendars, hence the query parameters on the URI.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri result = resolver.insert(uri, values);
        // A refused insert gives -1, which makes addCalendarEvent return false.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    public static boolean addCalendarEvent(Context context, String title, String description, long startMillis, long endMillis) {
        if (context == null || TextUtils.isEmpty(title)) {
            return false;
        }
        try {
            long calendarId = getCalendarId(context);
            if (calendarId < 0) {
                return false;
            }
            // The length is the gap between the two times of day, kept in 0 to one day. Java's %
            // takes the sign of the dividend, hence the added DAY. Example: start 09:00, end seven
            // days later at 09:30 gives 30 min; an end one hour earlier in the day gives 23 h.
            long length = ((endMillis - startMillis) % DAY + DAY) % DAY;
            // RRULE wants UNTIL in UTC in this basic form ending in Z.
            SimpleDateFormat until = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            until.setTimeZone(TimeZone.getTimeZone("UTC"));
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, startMillis);
            // Whole minutes, at least 1. An end at the same time of day as the start gives length
            // 0 and so "PT1M", and 90 s also gives 1 minute.
            event.put(CalendarContract.Events.DURATION, "PT" + Math.max(length / 60000L, 1) + "M");
            event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;UNTIL=" + until.format(endMillis));
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            // An alert 0 minutes before, so it fires at each occurrence's start.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // True only when the reminder row was inserted. An event whose reminder failed stays
            // in the calendar.
            return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (Exception e) {
            // A missing permission (SecurityException) or a missing calendar provider ends here as
            // false.
            return false;
        }
    }

    public static void deleteCalendarEvent(Context context, String title) {
        if (context == null || TextUtils.isEmpty(title)) {
            return;
        }
        try {
            // Removes every event with this title in any calendar, not only in the task calendar.
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + "=?", new String[]{title});
        } catch (Exception e) {
            // no calendar provider or no permission: nothing to delete
        }
    }
}
