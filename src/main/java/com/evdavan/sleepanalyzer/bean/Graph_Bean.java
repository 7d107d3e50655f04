/*
 * Holds one movement sample tied to an alarm through Alarm_ID: the event time in three string
 * forms and the accelerometer reading. All fields are strings with plain accessors.
 */
package com.evdavan.sleepanalyzer.bean;

public class Graph_Bean {

    private String Event_Time;

    /**
     * The reading is stored as text. A caller must parse it to an int before using
     * Constants.Movement_percentage.
     */
    private String Accelerometer_value;

    private String Event_Time_24;
    private String Alarm_ID;
    private String Event_Time_AMPM;

    public String getEvent_Time_AMPM() {
        return Event_Time_AMPM;
    }

    public void setEvent_Time_AMPM(String event_Time_AMPM) {
        Event_Time_AMPM = event_Time_AMPM;
    }

    public String getEvent_Time_24() {
        return Event_Time_24;
    }

    public void setEvent_Time_24(String event_Time_24) {
        Event_Time_24 = event_Time_24;
    }

    public String getAlarm_ID() {
        return Alarm_ID;
    }

    public void setAlarm_ID(String alarm_ID) {
        Alarm_ID = alarm_ID;
    }

    public String getAccelerometer_value() {
        return Accelerometer_value;
    }

    public void setAccelerometer_value(String accelerometer_value) {
        Accelerometer_value = accelerometer_value;
    }

    public String getEvent_Time() {
        return Event_Time;
    }

    public void setEvent_Time(String event_Time) {
        Event_Time = event_Time;
    }
}
