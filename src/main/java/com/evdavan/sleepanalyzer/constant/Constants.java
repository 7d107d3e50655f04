/*
 * Static helpers shared across the app. They provide month-name tables, a timestamp one day ahead,
 * and conversions of two yyyy-MM-dd HH:mm strings into a percentage, an hours:minutes string,
 * whole minutes or a chart-scaled float. They also include a decimal rounder, an image-share
 * chooser and a movement-value folder. Each parsing helper builds its own SimpleDateFormat per
 * call, so no state is shared between calls. Parse failures are caught and printed, and the helper
 * returns its default instead of throwing. Minute is the exception and throws on malformed text.
 */
package com.evdavan.sleepanalyzer.constant;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class Constants {

    /**
     * These are indexed 0 to 11, matching Calendar.MONTH. The short and capitalised tables use
     * four letters for June and July, so they are not fixed-width.
     */
    public static String [] month={"January","February","March","April","May","June","July","August","September","October","November","December"};
    public static String [] month_short={"Jan","Feb","Mar","Apr","May","June","July","Aug","Sep","Oct","Nov","Dec"};
    public static String [] month_cap={"JAN","FEB","MAR","APR","MAY","JUNE","JULY","AUG","SEP","OCT","NOV","DEC"};


    /**
     * Returns three strings for the current moment plus one day. For example, at 2024-03-05 19:30
     * it gives index 0 "2024-03-06 19:30", index 1 "19:30" and index 2 "07:30 PM". The marker text
     * depends on the default locale.
     */
    public static ArrayList<String> GetCurrentDate() {
        ArrayList<String> Date_array_list = new ArrayList<String>();
        Calendar c = Calendar.getInstance();

        // Calendar.add rolls the month and year over as needed, so the last day of a year becomes
        // the first day of the next.
        c.add(Calendar.DATE, 1);  // number of days to add
        SimpleDateFormat current_date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat current_time_24 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat date_format = new SimpleDateFormat("hh:mm a");
        String Current_date = current_date.format(c.getTime());
        String current_time24 = current_time_24.format(c.getTime());
        String current_time = date_format.format(c.getTime());
        Date_array_list.add(Current_date);
        Date_array_list.add(current_time24);
        Date_array_list.add(current_time);
        return Date_array_list;
    }

    /* Sleep percentage Calculate */
    public static String Sleep_percentage(String start_date, String end_date) {
        // Stays "0" if either string fails to parse.
        String percentage_string = "0";
        int percentage = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d1 = format.parse(start_date);
            Date d2 = format.parse(end_date);

            DateTime alarm_date = new DateTime(d1);
            DateTime current_date = new DateTime(d2);
            Minutes mMinutes = Minutes.minutesBetween(alarm_date, current_date);

            int minutes = mMinutes.getMinutes();
            // This is the share of a 600-minute (ten-hour) span, using integer division. For
            // example, 450 minutes gives 45000 / 600 = 75. The result is not capped: 720 minutes
            // gives 120. It is negative when end_date is before start_date.
            percentage = (minutes * 100) / 600;


            percentage_string = percentage + "";
            System.out.println(percentage);

        } catch (Exception e) {
            e.printStackTrace();


        }

        return percentage_string;

    }

    /* Hours diffrence */
    public static String Hours_diffrence(String start_date, String end_date) {
        // Returned unchanged if either string fails to parse.
        String diffrence_date = "00:00";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d1 = format.parse(start_date);
            Date d2 = format.parse(end_date);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            // Hours are not wrapped at 24, and only minutes get zero-padding. For example, 90
            // minutes gives "1:30" and 1565 minutes gives "26:05". This expects end_date not to be
            // earlier than start_date.
            long diffHours = diff / (60 * 60 * 1000);
            long diffDays = diff / (24 * 60 * 60 * 1000);
            String hours_diff = diffHours + ":" + (diffMinutes < 10 ? "0" : "") + diffMinutes;
            diffrence_date = hours_diff;
            System.out.print(diffHours + ":" + diffMinutes);

        } catch (Exception e) {
            e.printStackTrace();


        }

        return diffrence_date;

    }



    /**
     * Scales by 10^places, rounds half up with Math.round, then scales back. For example,
     * round(3.14159, 2) gives 314.159, then 314, then 3.14. A negative places throws
     * IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);

        return (double) tmp / factor;
    }


    /**
     * Returns whole minutes, truncated toward zero by long division, and negative if end_date is
     * earlier. A parse failure also yields 0, which cannot be told apart from equal times.
     */
    public static long Minute_diffrence_Only(String start_date,String end_date) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long minutes = 0;
        try {
            Date d1 = format.parse(start_date);
            Date d2 = format.parse(end_date);

            minutes = (d2.getTime() - d1.getTime()) / 60000;

        } catch (Exception e) {
            e.printStackTrace();


        }

        return minutes;

    }





    /* Minute diffrence */
    public static float Minute_diffrence(String start_date, String end_date) {
        long minutes = 0;
        float compare_minute = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d1 = format.parse(start_date);
            Date d2 = format.parse(end_date);

            // Divides milliseconds by 60000 to get whole minutes.
            minutes = (d2.getTime() - d1.getTime()) / 60000;

            // Caps at 720 minutes (twelve hours) so the result never exceeds 120. Negative values
            // are not raised to zero.
            if (minutes > 720) {
                minutes = 720;
            }


             // Divides by 6 to map 0–720 minutes onto 0–120. For example, 450 minutes gives 75.0,
             // and 900 minutes is capped to 720 and gives 120.0.
             compare_minute = ((float) (minutes* 1.0/6));
            System.out.print("minute difference>>>>" + compare_minute);
        } catch (Exception e) {
            e.printStackTrace();


        }

        return compare_minute;

    }



    /**
     * Expects "hh:mm a" text. It keeps only the part before the first space, so the AM/PM marker
     * is ignored and 07:30 AM and 07:30 PM both give 75.0. Text without a space or a colon throws
     * StringIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    public static float Minute(String time_12) {
        int hour = 0;
        int minute = 0;
        float event_minute=0;
        time_12 = time_12.substring(0, time_12.indexOf(" "));
        String first_hour_minute = time_12.substring(0, time_12.indexOf(":"));
        String second_hour_minute = time_12.substring(time_12.indexOf(":") + 1);
        int hour_minute = Integer.parseInt(first_hour_minute);
        if (hour_minute > 0) {
            hour_minute = hour_minute * 60;
            hour = hour_minute;
        } else {
            hour = 0;
        }

        int event_mint = Integer.parseInt(second_hour_minute);

        minute = hour + event_mint;
        // An hour of 12 always exceeds 720 minutes, so it is capped. For example, "12:15 AM" gives
        // 735, then 720, then 120.0.
        if (minute > 720) {
            minute = 720;
        }

         event_minute= (float) (minute* 1.0/6);


        System.out.println("minute convert>>>>" + minute);

        return event_minute;
    }

    /**
     * Builds one image/jpeg ACTION_SEND intent for each installed activity whose lower-cased
     * package or class name contains matchWords. It then opens a chooser with the first match as
     * the main target and the rest as extra choices. Only the installed names are lower-cased, so
     * matchWords needs to be lower case to match.
     */
    public static void share(String matchWords, String path, Context context) {
        try {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    if (resInfo.activityInfo.packageName.toLowerCase().contains(matchWords) || resInfo.activityInfo.name.toLowerCase().contains(matchWords)) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Sleep Cycle & Time");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                        intent.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(intent);
                    }
                }

                // If nothing matched, remove(0) throws IndexOutOfBoundsException. The catch below
                // logs it and no chooser opens.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                // NEW_TASK lets the chooser start even when context is not an Activity.
                chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooserIntent);
            }
        } catch (Exception e) {
            Log.e("VM", "Exception while sending image on" + matchWords + " " + e.getMessage());
        }
    }

    /**
     * Clamps the value to the range -3 to 197 and returns its distance from 97, so the result is
     * always between 0 and 100. For example, 150 gives 53, 20 gives 77, and both 300 and -10 give
     * 100.
     */
    public static int Movement_percentage(int value) {

        if (value > 197) {
            value = 197;
        }

        if (value < -3) {
            value = -3;
        }

        if (value > 97) {
            value = value - 97;
        } else if (value <= 97) {
            value = 97 - value;
        }
        return value;
    }

}
