/*
 * Builds Android share intents for classes, schedules and images. The class and schedule variants
 * build text from a name, a duration in minutes and a formatted start, then pass it to
 * createTextShareIntent. That method wraps the text in a plain-text ACTION_SEND with the app name
 * as subject and logs a Share analytics event. The image variant writes the drawable to a cached
 * PNG and shares it through a FileProvider, falling back to text only if that fails.
 */
package com.weldaza.fma.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.format.DateFormat;

import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableKt;

import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.ScheduleItem;
import com.weldaza.spineandextremetiescenter.R;
import com.mindbodyonline.domain.ClassTypeObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import app.settings2.LocationSessionStore;

import app.logging.Logger;

/**
 * Utilities class for creating intents for sharing.
 */
public class ShareIntents {

    /**
     * Uses the session type's name, and the start time supplies both the day and the time of day.
     */
    public static Intent createShareIntent(Activity context, ScheduleItem schedule) {
        return createTimedShareIntent(
                context,
                schedule.getSessionType().getName(),
                schedule.getStartDateTime(),
                schedule.getEndDateTime());
    }

    public static Intent createClassShareIntent(
            Activity context,
            LocationSessionStore store,
            ClassTypeObject classTypeObject)
            {
        // Html.fromHtml strips markup from the stored name so the shared text reads plainly.
        String className = Html.fromHtml(classTypeObject.getName()).toString();
        String duration;
        String start;
        // A class with no fixed time uses the TBD string for both the duration and the start.
        if (classTypeObject.isClassTimeTBD()) {
            duration = context.getString(R.string.enrollment_time_tbd);
            start = duration;
        } else {
            // Whole minutes, truncated, so a class from 9:00 to 10:15 gives 75.
            long durationMs = classTypeObject.getEndDate().getTime() - classTypeObject.getStartDate().getTime();
            long durationMinutes = durationMs / (60L * 1000L);
            duration = context.getString(R.string.class_duration_min, durationMinutes);
            start = DateFormat.format("EEE MMM dd, yyyy h:mm a", classTypeObject.getStartDate()).toString();
        }
        String shareText = context.getString(R.string.share_text, className, duration, start);

        return createTextShareIntent(context, shareText);
    }

    public static Intent createClassScheduleShareIntent(Activity context, ClassSchedule schedule) {
        return createScheduledShareIntent(
                context,
                Html.fromHtml(schedule.getClassDescription().getName()).toString(),
                schedule.getStartDate(),
                schedule.getStartTime(),
                schedule.getEndTime());
    }

    /**
     * Returns a chooser with no title. The message goes in as EXTRA_TEXT in both the image case
     * and the fallback case. No analytics event is logged here.
     */
    public static Intent createImageShareIntent(Context context, String message, Drawable d) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT,message);

        FileOutputStream out = null;
        try {
            File imagePath = new File(context.getCacheDir() + File.separator +"shared-images");

            if(!imagePath.exists()) {
                imagePath.mkdir();
            }

            // createTempFile picks a new unique name for each share, so earlier images in the
            // cache folder are not overwritten.
            File file = File.createTempFile("image", ".png", imagePath);
            out = new FileOutputStream(file);

            Bitmap b = DrawableKt.toBitmap(d, d.getIntrinsicWidth(),
                    d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);

            // getUriForFile needs a FileProvider registered with this authority, with a path that
            // covers the cache subfolder.
            i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
            i.setType("image/png");
        } catch (IOException | SecurityException e) {
            Logger.warn("Caught exception when trying to share image");
            //Fall back to text only share
            i.setType("text/plain");
        } finally {
            // Closing in finally releases the stream whether or not the bitmap write succeeded.
            if(out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.warn("Failed to close output stream");
                }
            }
        }
        return Intent.createChooser(i, null);

    }

    /**
     * Every text share passes through here, so each call logs exactly one Share event.
     */
    public static Intent createTextShareIntent(Activity context, String shareText) {
        // Creates and sets up share text data
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        AnalyticsTracker.getInstance().trackEvent("Share");
        return share;
    }

    /**
     * A timed item's start is passed as both the day source and the time source.
     */
    private static Intent createTimedShareIntent(Activity context, String label, Date start, Date end) {
        return createScheduledShareIntent(context, label, start, start, end);
    }

    /**
     * Null start or end times count as 0 ms, while startDate must not be null. Example: start
     * 18:00 and end 19:30 give durationMinutes 90. The day comes from startDate and the clock time
     * from startDateTime.
     */
    private static Intent createScheduledShareIntent(Activity context, String label, Date startDate, Date startDateTime, Date endDateTime) {
        long start = (startDateTime == null) ? 0 : startDateTime.getTime();
        long end = (endDateTime == null) ? 0 : endDateTime.getTime();
        long durationMs = end - start;
        long durationMinutes = durationMs / (60L * 1000L);
        String duration = context.getString(R.string.class_duration_min, durationMinutes);
        String day = DateFormat.format("EEE MMM dd yyyy", startDate.getTime()).toString();
        String time = DateFormat.format("h:mm a", start).toString();
        String shareText = String.format("%s - %s\n%s, %s", label, duration, day, time);

        return createTextShareIntent(context, shareText);
    }
}
