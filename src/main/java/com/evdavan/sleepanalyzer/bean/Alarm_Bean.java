/*
 * Holds one alarm record as plain strings: an id, a date, a sleep note, a wake-up mood, and the
 * set, start and end times, each kept in three forms (a date string, a 24-hour string and an AM/PM
 * string). The accessors only store and return values. Nothing here parses, validates or keeps the
 * three forms of a time in step, so a caller must set each form itself. Any field left unset stays
 * null.
 */
package com.evdavan.sleepanalyzer.bean;

public class Alarm_Bean {
    /**
     * These two fields have package-private access, unlike the rest, so other classes in this
     * package can read or write them without the accessors.
     */
    String Sleepnote;
    String Wakeupmood;
    private String Alarm_Date;
    private String Alarm_Id;
    /**
     * For a date field to be passed to the Constants difference helpers, it must be in yyyy-MM-dd
     * HH:mm form. Any other text makes those helpers catch the parse error and return their
     * defaults ("0", "00:00" or 0).
     */
    private String Alarm_starttime_date;
    /**
     * The 24-hour and AM/PM forms are not derived from the date form. Changing one without the
     * others leaves the record inconsistent.
     */
    private String Alarm_starttime_24;
    private String Alarm_starttime_ampm;
    private String Alarm_endtime_24;
    private String Alarm_endtime_ampm;
    private String Alarm_settime_ampm;
    private String Alarm_settime_24;
    private String Alarm_endtime_date;
    private String Alarm_settime_date;

    public String getAlarm_Id() {
        return Alarm_Id;
    }

    public void setAlarm_Id(String alarm_Id) {
        Alarm_Id = alarm_Id;
    }

    public String getSleepnote() {
        return Sleepnote;
    }

    public void setSleepnote(String sleepnote) {
        Sleepnote = sleepnote;
    }

    public String getWakeupmood() {
        return Wakeupmood;
    }

    public void setWakeupmood(String wakeupmood) {
        Wakeupmood = wakeupmood;
    }

    public String getAlarm_Date() {
        return Alarm_Date;
    }

    public void setAlarm_Date(String alarm_Date) {
        Alarm_Date = alarm_Date;
    }

    public String getAlarm_settime_ampm() {
        return Alarm_settime_ampm;
    }

    public void setAlarm_settime_ampm(String alarm_settime_ampm) {
        Alarm_settime_ampm = alarm_settime_ampm;
    }

    public String getAlarm_settime_24() {
        return Alarm_settime_24;
    }

    public void setAlarm_settime_24(String alarm_settime_24) {
        Alarm_settime_24 = alarm_settime_24;
    }

    public String getAlarm_settime_date() {
        return Alarm_settime_date;
    }

    public void setAlarm_settime_date(String alarm_settime_date) {
        Alarm_settime_date = alarm_settime_date;
    }

    public String getAlarm_starttime_ampm() {
        return Alarm_starttime_ampm;
    }

    public void setAlarm_starttime_ampm(String alarm_starttime_ampm) {
        Alarm_starttime_ampm = alarm_starttime_ampm;
    }

    public String getAlarm_starttime_24() {
        return Alarm_starttime_24;
    }

    public void setAlarm_starttime_24(String alarm_starttime_24) {
        Alarm_starttime_24 = alarm_starttime_24;
    }

    public String getAlarm_starttime_date() {
        return Alarm_starttime_date;
    }

    public void setAlarm_starttime_date(String alarm_starttime_date) {
        Alarm_starttime_date = alarm_starttime_date;
    }

    public String getAlarm_endtime_ampm() {
        return Alarm_endtime_ampm;
    }

    public void setAlarm_endtime_ampm(String alarm_endtime_ampm) {
        Alarm_endtime_ampm = alarm_endtime_ampm;
    }

    public String getAlarm_endtime_24() {
        return Alarm_endtime_24;
    }

    public void setAlarm_endtime_24(String alarm_endtime_24) {
        Alarm_endtime_24 = alarm_endtime_24;
    }

    public String getAlarm_endtime_date() {
        return Alarm_endtime_date;
    }

    public void setAlarm_endtime_date(String alarm_endtime_date) {
        Alarm_endtime_date = alarm_endtime_date;
    }

}
