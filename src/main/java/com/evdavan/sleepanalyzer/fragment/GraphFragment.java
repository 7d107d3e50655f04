/*
 * Shows one recorded night at a time. Nights come from MySQLiteHelper.GetAlarm into al, and every
 * night's graph points come from GetGraphValue into graphbin. The static date_counter picks the
 * night from al. Before each openChart call, the points whose alarm ID matches that night are
 * copied into the parallel lists Time_Axis and percentage, which openChart draws as an
 * AChartEngine line chart. The arrows, the delete dialog and resume_method each rebuild the lists,
 * text fields and chart this way; totals, averages and longest or shortest nights are computed
 * over all of al. Shared screenshots are written to external storage, registered in the media
 * store, and their media store rows are removed in onDestroy.
 */
package com.evdavan.sleepanalyzer.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdavan.sleepanalyzer.Calender_Act;
import com.evdavan.sleepanalyzer.R;
import com.evdavan.sleepanalyzer.bean.Alarm_Bean;
import com.evdavan.sleepanalyzer.bean.Graph_Bean;
import com.evdavan.sleepanalyzer.constant.Constants;
import com.evdavan.sleepanalyzer.db.MySQLiteHelper;
import com.evdavan.sleepanalyzer.viewpager.ViewPagerStyle2Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.joda.time.DateTime;

/**
 * The click handler is this fragment itself. onActivityCreated registers it on the arrows and
 * icons only when at least one night exists.
 */
public class GraphFragment extends Fragment implements View.OnClickListener{

    TextView Date,inbed,sleepquality,timeinbed,totalnight,totaltimeinbed,avgtimeinbed,sleepnote,longestnight,shortestnight,bestnight,worstnight;
    LinearLayout right_arrow,left_arrow;
    LinearLayout Root,chartContainer,blank_graph_lout;
    ImageView share_icon,calender,delete;
    ScrollView scrollView1;
    ImageView wakemood;
    /**
     * Y values of the chart, as strings parsed to double in openChart. Index 0 always holds the
     * placeholder "0", so a night's first point sits at x = 2.
     */
    ArrayList<String> percentage;
    /**
     * The chart view now in chartContainer. It is kept so openChart can remove it before adding a
     * fresh one, leaving only one chart on screen.
     */
    private GraphicalView mChart;

    /**
     * Path of the most recent screenshot; each share builds a new name from
     * System.currentTimeMillis.
     */
    String mPath;
    File imageFile;
    /**
     * Both fields are static, so their values are shared with any other instance or class that
     * reads them. date_counter is the index into al of the night on screen. onResume reloads that
     * night only when cal_flag is 1, and then resets it.
     */
    public static int date_counter,cal_flag;
    /**
     * Nights in the order GetAlarm returns them; the last entry is the one shown first.
     * date_counter must stay within 0 .. al.size()-1 whenever it is used as an index here.
     */
    List<Alarm_Bean> al;
    /**
     * Graph points for every night, loaded once. A night's points are picked out by comparing
     * getAlarm_ID with that night's getAlarm_Id, and they keep their order in this list.
     */
    List<Graph_Bean> graphbin;
    /**
     * X-axis labels, parallel to percentage. Index 0 is an empty label that pairs with the
     * placeholder "0", so the line starts from zero at the left edge.
     */
    ArrayList<String> Time_Axis;

    /**
     * Running totals for Set_Nights_Bed_AvgTime. They are fields, so that method resets them to
     * zero before summing again.
     */
    long Minute_Sum=0,Hours_Sum=0;

    ArrayList<Integer> SleepPercentage = new ArrayList<Integer>();

    MySQLiteHelper db;
    /**
     * To keep track of temporary files to delete after exit from this fragment
     * */
    ArrayList<String> Temp_DeletedFiles;

    public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
    public static final int ANDROID_BUILD_GINGERBREAD = 9;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.graph_fragment,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The helper is created before any query below, and the delete handler reuses it later.
        db = new MySQLiteHelper(getActivity());

        // The counters are static and so outlive this instance. Resetting them here stops a value
        // from an earlier fragment from indexing the freshly loaded list.
        date_counter = 0;
        cal_flag = 0;

        Minute_Sum=0;
        Hours_Sum=0;

        // Each list starts with a placeholder pair, so openChart draws a zero point labelled ""
        // when a night has no samples.
        Time_Axis = new ArrayList<String>();
        Time_Axis.add("");
        percentage = new ArrayList<String>();
        percentage.add("0");

        Temp_DeletedFiles = new ArrayList<String>();

        // Clears any fixed orientation so the activity follows the device; onResume then checks
        // the display shape.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        Date = getActivity().findViewById(R.id.Date);
        inbed = getActivity().findViewById(R.id.inbed);
        sleepquality = getActivity().findViewById(R.id.sleepquality);
        timeinbed = getActivity().findViewById(R.id.timeinbed);
        sleepnote = getActivity().findViewById(R.id.sleepnote);
        totalnight = getActivity().findViewById(R.id.totalnight);
        totaltimeinbed = getActivity().findViewById(R.id.totaltimeinbed);
        avgtimeinbed = getActivity().findViewById(R.id.avgtimeinbed);
        longestnight = getActivity().findViewById(R.id.longestnight);
        shortestnight = getActivity().findViewById(R.id.shortestnight);
        chartContainer = getActivity().findViewById(R.id.chart_container);
        bestnight = getActivity().findViewById(R.id.bestnight);
        worstnight = getActivity().findViewById(R.id.worstnight);
        Root = getActivity().findViewById(R.id.root);
        share_icon = getActivity().findViewById(R.id.share_icon);
        calender =  getActivity().findViewById(R.id.calender);
        delete =  getActivity().findViewById(R.id.delete);
        blank_graph_lout =  getActivity().findViewById(R.id.blank_graph_lout);
        scrollView1 =  getActivity().findViewById(R.id.scrollView1);
        right_arrow = getActivity().findViewById(R.id.right_arrow);
        left_arrow = getActivity().findViewById(R.id.left_arrow);
        wakemood = getActivity().findViewById(R.id.wakemood);

        // Starts on the last night in al. With no nights, date_counter stays 0, but nothing
        // indexes al on that path.
        al = db.GetAlarm();
        if(al.size()>0)
            date_counter = al.size()-1;

        // All graph points are read once here. Later navigation filters this in-memory list and
        // does not query again.
        graphbin = db.GetGraphValue();

        // With no nights, the empty-state layout replaces the scroll view, and the else branch
        // further down disables the icons.
        if(al.size()>0)
        {
            blank_graph_lout.setVisibility(View.GONE);
            scrollView1.setVisibility(View.VISIBLE);
        }
        else
        {
            blank_graph_lout.setVisibility(View.VISIBLE);
            scrollView1.setVisibility(View.GONE);
        }

        if(al.size()>0)
        {
            // Runs before the detail fields are filled; it only sets the longest, shortest, best
            // and worst labels.
            Set_Longest_Shortest();

            if(al.size()>0)
            {
                for(int i=0;i<al.size();i++)
                {
                    Log.e(">>>>",">>"+ al.get(i).getAlarm_Date());
                }

                // The same last night chosen for date_counter above, so the chart and the text
                // describe one record.
                String lastalarmIDEvent = al.get(al.size()-1).getAlarm_Id();

                // Appends after the placeholders. Points from other nights are skipped, and their
                // order follows graphbin.
                for(int k=0;k<graphbin.size();k++)
                {
                    if(graphbin.get(k).getAlarm_ID().equals(lastalarmIDEvent))
                    {
                        Log.e("Time_Axis>>>",">>"+ graphbin.get(k).getEvent_Time_24());
                        Log.e("percentage>>>",">>"+ graphbin.get(k).getAccelerometer_value());

                        Time_Axis.add(graphbin.get(k).getEvent_Time_24());
                        percentage.add(graphbin.get(k).getAccelerometer_value());
                    }
                }

                // The date goes through GetDate, which returns an empty string if getAlarm_Date is
                // not in yyyy-MM-dd form.
                String date = GetDate(al.get(al.size()-1).getAlarm_Date());
                Date.setText(date);
                String in_bed = al.get(al.size()-1).getAlarm_settime_ampm()+" - "+al.get(al.size()-1).getAlarm_endtime_ampm();
                inbed.setText(in_bed);
                // Sleep_percentage and Hours_diffrence both work from the stored start and end
                // times, so these two fields and the totals come from the same data.
                String sleep_qulity = Constants.Sleep_percentage(al.get(al.size()-1).getAlarm_settime_date(),al.get(al.size()-1).getAlarm_endtime_date())+"%";
                sleepquality.setText(sleep_qulity);
                String time_in_bed = Constants.Hours_diffrence(al.get(al.size()-1).getAlarm_settime_date(),al.get(al.size()-1).getAlarm_endtime_date());
                timeinbed.setText(time_in_bed);

                // Mood codes "1", "2" and "3" choose an image and null clears it. Any other value
                // leaves the background as it was.
                if(al.get(al.size()-1).getWakeupmood()== null)
                {
                    wakemood.setBackground(null);
                }
                else if(al.get(al.size()-1).getWakeupmood().equals("1"))
                {
                    wakemood.setBackgroundResource(R.drawable.wokeup_image);
                }
                else if(al.get(al.size()-1).getWakeupmood().equals("2"))
                {
                    wakemood.setBackgroundResource(R.drawable.wokeup_smile_image);
                }
                else if(al.get(al.size()-1).getWakeupmood().equals("3"))
                {
                    wakemood.setBackgroundResource(R.drawable.wokeup_red_image);
                }

                // A note saved as "a, b, c" is split on comma-space and shown as three lines. The
                // loop adds a newline after every item except the last.
                List<String> noteList = new ArrayList<String>(Arrays.asList(al.get(al.size()-1).getSleepnote().split(", ")));

                String note="";
                if(noteList.size()>0)
                {
                    for(int i=0;i<noteList.size();i++)
                    {
                        if(i==noteList.size()-1)
                        {
                            note += noteList.get(i);
                        }
                        else
                        {
                            note += noteList.get(i)+"\n";
                        }
                    }
                    sleepnote.setText(note);
                }

                // Needs al to be non-empty, because it divides by al.size(); this block only runs
                // when al has entries.
                Set_Nights_Bed_AvgTime();
            }

            // openChart reads Time_Axis and percentage, so it must come after they are filled
            // above.
            openChart();

            // Listeners are attached only when data exists, so no handler can index an empty al.
            right_arrow.setOnClickListener(this);
            left_arrow.setOnClickListener(this);
            share_icon.setOnClickListener(this);

            calender.setOnClickListener(this);
            delete.setOnClickListener(this);
        }
        else
        {
            // Without nights, sharing, deleting and the calendar are turned off instead of getting
            // listeners.
            share_icon.setEnabled(false);
            delete.setEnabled(false);
            calender.setEnabled(false);
        }
    }

    /**
     * Recomputes the longest, shortest, best and worst night over every entry in al. SleepPercentage
     * is cleared first, so it stays parallel to al after a delete or a new view.
     */
    private void Set_Longest_Shortest() {

        SleepPercentage.clear();
        for(int i=0;i<al.size();i++)
        {
            // Sleep_percentage's text is parsed as an int, so the i-th value here describes
            // al.get(i).
            String sleep_percentage = Constants.Sleep_percentage(al.get(i).getAlarm_settime_date(),al.get(i).getAlarm_endtime_date());

            SleepPercentage.add(Integer.parseInt(sleep_percentage));

        }

        // Collections.max and min throw on an empty list; the catch then leaves the four labels
        // unchanged.
        try
        {
            Integer longestnight_int,shortnight_int;

            longestnight_int = Collections.max(SleepPercentage);
            shortnight_int = Collections.min(SleepPercentage);

            // indexOf returns the first match, so among nights with equal values the earliest in
            // al is named. For example, with values 80, 95, 95, the longest night is index 1.
            String longestnight_val = GetDate_short(al.get(SleepPercentage.indexOf(longestnight_int)).getAlarm_Date());
            String shortnight_val = GetDate_short(al.get(SleepPercentage.indexOf(shortnight_int)).getAlarm_Date());

            longestnight.setText(longestnight_val);
            shortestnight.setText(shortnight_val);
            // Best and worst reuse the longest and shortest dates; both pairs are ranked by the
            // same sleep percentage.
            bestnight.setText(longestnight_val);
            worstnight.setText(shortnight_val);
        }

        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fills the total, average and night-count fields from every night in al. Hours and minutes
     * are summed apart and then normalised. The caller must make sure al is not empty, because the
     * average divides by its size.
     */
    private void Set_Nights_Bed_AvgTime() {

        Hours_Sum=0;
        Minute_Sum=0;
        for(int i=0;i<al.size();i++)
        {
            // Hours_diffrence's text is split at its first colon: the part before is hours and the
            // part after is minutes. For example, "7:05" gives 7 and 5.
            String hours_minutes = Constants.Hours_diffrence(al.get(i).getAlarm_settime_date(),al.get(i).getAlarm_endtime_date());

            String sHours = hours_minutes.substring(0,hours_minutes.indexOf(":"));

            String sMinutes = hours_minutes.substring(hours_minutes.indexOf(":")+1);

            int i_hours = Integer.parseInt(sHours);
            Hours_Sum += i_hours;

            int i_min = Integer.parseInt(sMinutes);
            Minute_Sum += i_min;

        }

        double total_minutes;

        // Pads minutes to two digits, so 5 minutes shows as "05".
        DecimalFormat f = new DecimalFormat("00");

        // Carry whole hours out of the summed minutes
        if(Minute_Sum>=60)
        {
            // For example, 14 summed hours and 90 summed minutes give mod 30 and divide 1, so the
            // field shows "15:30 Hours".
            long mod = Minute_Sum%60;
            long divide = Minute_Sum/60;
            Hours_Sum += divide;
            System.out.println(Hours_Sum+":"+mod);
            totaltimeinbed.setText(Hours_Sum+":"+f.format(mod)+" Hours");

            // The total in minutes, so 16 h 30 min becomes 990 here.
            total_minutes = Hours_Sum*60+mod;
        }
        else
        {
            // Under 60 summed minutes there is nothing to carry, so the minutes are used as they
            // are.
            total_minutes = Hours_Sum*60+Minute_Sum;

            totaltimeinbed.setText(Hours_Sum+":"+f.format(Minute_Sum)+" Hours");
            System.out.println(Hours_Sum+":"+Minute_Sum);
        }

        double avg_minutes;

        // For example, nights of 7:20 and 7:10 give 14:30, 870 minutes. That is 870 / 2 = 435
        // minutes, shown as "7:15 Hours".
        avg_minutes = total_minutes/al.size();
        // The casts drop fractions. With 3 nights totalling 1000 minutes, the average is 333.33,
        // shown as "5:33 Hours".
        String str = (long)avg_minutes/60+":"+f.format((long)avg_minutes%60)+" Hours";

        avgtimeinbed.setText(str);

        // The night count is simply the number of entries in al.
        totalnight.setText(al.size()+"");
    }

    @Override
    public void onClick(View v) {

        if(v== left_arrow)
        {
            // Stops at the first night. Pressing left at index 0 redraws the same night.
            if(date_counter > 0)
                date_counter--;
            // Clearing and re-adding the placeholders keeps Time_Axis and percentage the same
            // length, which openChart needs to pair each label with its value.
            Time_Axis.clear();
            percentage.clear();
            Time_Axis.add("");
            percentage.add("0");

            // date_counter is within bounds here because both arrows clamp it to 0 .. al.size()-1.
            String alarmId = al.get(date_counter).getAlarm_Id();

            for(int i=0;i<graphbin.size();i++)
            {
                if(graphbin.get(i).getAlarm_ID().equals(alarmId))
                {
                    Time_Axis.add(graphbin.get(i).getEvent_Time_24());
                    percentage.add(graphbin.get(i).getAccelerometer_value());
                }
            }
            String date = GetDate(al.get(date_counter).getAlarm_Date());
            Date.setText(date);
            String in_bed = al.get(date_counter).getAlarm_settime_ampm()+" - "+al.get(date_counter).getAlarm_endtime_ampm();
            inbed.setText(in_bed);
            String sleep_qulity = Constants.Sleep_percentage(al.get(date_counter).getAlarm_settime_date(),al.get(date_counter).getAlarm_endtime_date())+"%";
            sleepquality.setText(sleep_qulity);
            String time_in_bed = Constants.Hours_diffrence(al.get(date_counter).getAlarm_settime_date(),al.get(date_counter).getAlarm_endtime_date());
            timeinbed.setText(time_in_bed);
            // View.setBackground exists from API 16 (Jelly Bean). Below that, a null mood leaves
            // the previous image in place.
            if(al.get(date_counter).getWakeupmood() == null)
            {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        wakemood.setBackground(null);
                    }
            }
            else if(al.get(date_counter).getWakeupmood().equals("1"))
            {
                wakemood.setBackgroundResource(R.drawable.wokeup_image);
            }

            else if(al.get(date_counter).getWakeupmood().equals("2"))
            {
                wakemood.setBackgroundResource(R.drawable.wokeup_smile_image);
            }
            else if(al.get(date_counter).getWakeupmood().equals("3"))
            {
                wakemood.setBackgroundResource(R.drawable.wokeup_red_image);
            }

            String SleepNote="";
            // Same note formatting as in onActivityCreated: the comma-separated text becomes one
            // line per item.
            List<String> myList = new ArrayList<String>(Arrays.asList(al.get(date_counter).getSleepnote().split(", ")));
            if(myList.size()>0)
            {
                    for (int i=0;i<myList.size();i++)
                    {
                        if(i==myList.size()-1)
                        {
                            SleepNote += myList.get(i);
                        }
                        else
                        {
                            SleepNote += myList.get(i)+"\n";
                        }
                    }
                    sleepnote.setText(SleepNote);
            }

            // Rebuilding the chart is what shows the new night's points; the text fields alone
            // would not change it.
            openChart();
        }
        else if(v== right_arrow)
        {
            // Stops at the last night, so right at the end redraws the current night.
            if(date_counter < al.size()-1)
                date_counter++;
            Time_Axis.clear();
            percentage.clear();
            Time_Axis.add("");
            percentage.add("0");

            String alarmId = al.get(date_counter).getAlarm_Id();

            for(int i=0;i<graphbin.size();i++)
            {
                if(graphbin.get(i).getAlarm_ID().equals(alarmId))
                {
                    Time_Axis.add(graphbin.get(i).getEvent_Time_24());
                    percentage.add(graphbin.get(i).getAccelerometer_value());
                }
            }
            String date = GetDate(al.get(date_counter).getAlarm_Date());
            Date.setText(date);
            String in_bed = al.get(date_counter).getAlarm_settime_ampm()+" - "+al.get(date_counter).getAlarm_endtime_ampm();
            inbed.setText(in_bed);
            String sleep_qulity = Constants.Sleep_percentage(al.get(date_counter).getAlarm_settime_date(),al.get(date_counter).getAlarm_endtime_date())+"%";
            sleepquality.setText(sleep_qulity);
            String time_in_bed = Constants.Hours_diffrence(al.get(date_counter).getAlarm_settime_date(),al.get(date_counter).getAlarm_endtime_date());
            timeinbed.setText(time_in_bed);

            if(al.get(date_counter).getWakeupmood() == null)
            {
                    wakemood.setBackground(null);
            }
            else if(al.get(date_counter).getWakeupmood().equals("1"))
            {
                wakemood.setBackgroundResource(R.drawable.wokeup_image);
            }

            else if(al.get(date_counter).getWakeupmood().equals("2"))
            {
                wakemood.setBackgroundResource(R.drawable.wokeup_smile_image);
            }
            else if(al.get(date_counter).getWakeupmood().equals("3"))
            {
                wakemood.setBackgroundResource(R.drawable.wokeup_red_image);
            }

            List<String> noteList = new ArrayList<String>(Arrays.asList(al.get(date_counter).getSleepnote().split(", ")));

            String note="";
            if(noteList.size()>0)
            {
                for(int i=0;i<noteList.size();i++)
                {
                    if(i==noteList.size()-1)
                    {
                        note += noteList.get(i);
                    }
                    else
                    {
                        note += noteList.get(i)+"\n";
                    }
                }
                sleepnote.setText(note);
            }

            openChart();
        }
        else if(v== share_icon)
        {
            // Save_Edited_Image returns null only when the JPEG could not be written; then no
            // share dialog opens.
            String ret_status = Save_Edited_Image();
            if(ret_status != null)
                Show_ShareDialog(ret_status);


        }
        else if(v== calender)
        {
            // Opens the calendar screen. When this fragment resumes, onResume reloads the current
            // night only if cal_flag is 1.
            Intent calend = new Intent(getActivity(), Calender_Act.class);
            startActivity(calend);
        }
        else if(v== delete)
        {
            // Asks first. Only the positive button changes the database, al or the screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Sleep Cycle");
            builder.setMessage("Are you sure? You want to delete this day?");
            builder.setIcon(R.drawable.delete48);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try
                    {
                        // Removes the record from the database and from al at the same index. If
                        // either call throws, the exception is printed and the screen is refreshed
                        // from whatever al now holds.
                        db.delete_Alarm(al.get(date_counter));
                        al.remove(date_counter);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                    if(al.size()>0)
                    {
                        // Moves to the previous night. For example, deleting index 2 of 3 leaves
                        // two nights and shows index 1. Deleting index 0 keeps the counter at 0,
                        // which now holds the following night.
                        if(date_counter>0)
                            date_counter--;

                        Time_Axis.clear();
                        percentage.clear();
                        Time_Axis.add("");
                        percentage.add("0");

                        String alarmId = al.get(date_counter).getAlarm_Id();

                        for(int i=0;i<graphbin.size();i++)
                        {
                            if(graphbin.get(i).getAlarm_ID().equals(alarmId))
                            {
                                Time_Axis.add(graphbin.get(i).getEvent_Time_24());
                                percentage.add(graphbin.get(i).getAccelerometer_value());
                            }
                        }
                        String date = GetDate(al.get(date_counter).getAlarm_Date());
                        Date.setText(date);
                        String in_bed = al.get(date_counter).getAlarm_settime_ampm()+" - "+al.get(date_counter).getAlarm_endtime_ampm();
                        inbed.setText(in_bed);
                        String sleep_qulity = Constants.Sleep_percentage(al.get(date_counter).getAlarm_settime_date(),al.get(date_counter).getAlarm_endtime_date())+"%";
                        sleepquality.setText(sleep_qulity);
                        String time_in_bed = Constants.Hours_diffrence(al.get(date_counter).getAlarm_settime_date(),al.get(date_counter).getAlarm_endtime_date());
                        timeinbed.setText(time_in_bed);

                        if(al.get(date_counter).getWakeupmood()== null)
                        {
                            wakemood.setBackground(null);
                        }
                        else if(al.get(date_counter).getWakeupmood().equals("1"))
                        {
                            wakemood.setBackgroundResource(R.drawable.wokeup_image);
                        }

                        else if(al.get(date_counter).getWakeupmood().equals("2"))
                        {
                            wakemood.setBackgroundResource(R.drawable.wokeup_smile_image);
                        }
                        else if(al.get(date_counter).getWakeupmood().equals("3"))
                        {
                            wakemood.setBackgroundResource(R.drawable.wokeup_red_image);
                        }

                        List<String> noteList = new ArrayList<String>(Arrays.asList(al.get(date_counter).getSleepnote().split(", ")));

                        String note="";
                        if(noteList.size()>0)
                        {
                            for(int i=0;i<noteList.size();i++)
                            {
                                if(i==noteList.size()-1)
                                {
                                    note += noteList.get(i);
                                }
                                else
                                {
                                    note += noteList.get(i)+"\n";
                                }
                            }
                            sleepnote.setText(note);
                        }
                        // After a delete, the totals and rankings are recomputed over the smaller
                        // al, then the chart is redrawn for the night now selected.
                        Set_Nights_Bed_AvgTime();
                        Set_Longest_Shortest();
                        openChart();
                    }
                    else
                    {
                        // The last night is gone: the empty view shows and the icons are off, as at
                        // start-up.
                        blank_graph_lout.setVisibility(View.VISIBLE);
                        scrollView1.setVisibility(View.GONE);
                        share_icon.setEnabled(false);
                        delete.setEnabled(false);
                        calender.setEnabled(false);
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling closes the dialog and leaves al and the database untouched.
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }

@Override
public void onResume(){
    super.onResume();
    // A landscape display starts ViewPagerStyle2Activity on each resume.
    changeScreenOrientation();
    // The current night is reloaded only when cal_flag is 1. Resetting it afterwards means later
    // resumes skip the rebuild until the flag is set again.
    if(cal_flag == 1)
    {
        resume_method();
        cal_flag = 0;
    }

}
    /**
     * Turns a yyyy-MM-dd string into "<weekday> <month name> <day of month>", with the month name
     * taken from Constants.month. A string that fails to parse returns "".
     */
    private String GetDate(String ServerDate)
    {
        String sReturndate="";
        try {
            // The field named Date is a TextView, but in this type position Date still names
            // java.util.Date, because Java resolves type names and variable names separately.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(ServerDate);

            // The "EEEE" pattern gives the full weekday name in the device's default locale.
            String sDow = new SimpleDateFormat("EEEE").format(date);

            DateTime dt = new DateTime(date);

            int iDom = dt.getDayOfMonth();
            int iMoy = dt.getMonthOfYear();

            String string = String.valueOf(iDom);
            // Joda months run 1 to 12 while the array is zero-based, so month 3 reads
            // Constants.month[2].
            sReturndate = sDow+" "+Constants.month[iMoy-1]+" "+string;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return sReturndate;
    }

    /**
     * Same parsing as GetDate, but the result is "<short month> <day>, <year>" from
     * Constants.month_short; it is used for the longest and shortest labels.
     */
    private String GetDate_short(String ServerDate)
    {
        String sReturndate="";
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(ServerDate);

            DateTime dt = new DateTime(date);

            int iDom = dt.getDayOfMonth();
            int iYear = dt.getYear();
            int iMoy = dt.getMonthOfYear();

            String string = String.valueOf(iDom);
            // As in GetDate, the month is shifted down by one to index the zero-based array.
            sReturndate = Constants.month_short[iMoy-1]+" "+string+", "+iYear;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return sReturndate;
    }

    /**
     * Redraws the night at date_counter without moving it; onResume calls this when cal_flag is 1.
     * It assumes date_counter is a valid index into al.
     */
    private void resume_method()
    {
        Time_Axis.clear();
        percentage.clear();
        Time_Axis.add("");
        percentage.add("0");

        String alarmId = al.get(date_counter).getAlarm_Id();

        for(int i=0;i<graphbin.size();i++)
        {
            if(graphbin.get(i).getAlarm_ID().equals(alarmId))
            {
                Time_Axis.add(graphbin.get(i).getEvent_Time_24());
                percentage.add(graphbin.get(i).getAccelerometer_value());
            }
        }
        String date = GetDate(al.get(date_counter).getAlarm_Date());
        Date.setText(date);
        String in_bed = al.get(date_counter).getAlarm_settime_ampm()+" - "+al.get(date_counter).getAlarm_endtime_ampm();
        inbed.setText(in_bed);
        String sleep_qulity = Constants.Sleep_percentage(al.get(date_counter).getAlarm_settime_date(),al.get(date_counter).getAlarm_endtime_date())+"%";
        sleepquality.setText(sleep_qulity);
        String time_in_bed = Constants.Hours_diffrence(al.get(date_counter).getAlarm_settime_date(),al.get(date_counter).getAlarm_endtime_date());
        timeinbed.setText(time_in_bed);

        if(al.get(date_counter).getWakeupmood()== null)
        {
            wakemood.setBackground(null);
        }
        else if(al.get(date_counter).getWakeupmood().equals("1"))
        {
            wakemood.setBackgroundResource(R.drawable.wokeup_image);
        }

        else if(al.get(date_counter).getWakeupmood().equals("2"))
        {
            wakemood.setBackgroundResource(R.drawable.wokeup_smile_image);
        }
        else if(al.get(date_counter).getWakeupmood().equals("3"))
        {
            wakemood.setBackgroundResource(R.drawable.wokeup_red_image);
        }

        List<String> noteList = new ArrayList<String>(Arrays.asList(al.get(date_counter).getSleepnote().split(", ")));

        String note="";
        if(noteList.size()>0)
        {
            for(int i=0;i<noteList.size();i++)
            {
                if(i==noteList.size()-1)
                {
                    note += noteList.get(i);
                }
                else
                {
                    note += noteList.get(i)+"\n";
                }
            }
            sleepnote.setText(note);
        }
        openChart();
    }
    /**
     * Compares the display's width and height rather than the configuration, so any
     * wider-than-tall display counts as landscape.
     */
    public void changeScreenOrientation() {
        if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
            Intent i = new Intent(getActivity(), ViewPagerStyle2Activity.class);
            startActivity(i);
        }
    }

    /**
     * Equal width and height return ORIENTATION_SQUARE, narrower returns portrait, and wider
     * returns landscape.
     */
    public int getScreenOrientation() {
        Display getOrient = getActivity().getWindowManager().getDefaultDisplay();
        if(getOrient.getWidth()==getOrient.getHeight()){
            return Configuration.ORIENTATION_SQUARE;
        } else if(getOrient.getWidth() < getOrient.getHeight()){
            return Configuration.ORIENTATION_PORTRAIT;
        } else {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Builds a new line chart from percentage and Time_Axis and puts it in chartContainer in place
     * of the previous one. Every caller must fill both lists first and keep them the same length.
     */
    private void openChart() {

        // Removes the old chart first; without this, each redraw would add another chart below the
        // last.
        chartContainer.removeView(mChart);

        // Creating an XYSeries for the sleep values
        XYSeries sleepSeries = new XYSeries("Time");
        for(int i=0;i<percentage.size();i++){
            // Point i goes at x = i + 1, so the placeholder "0" sits at x = 1 and the first real
            // sample at x = 2.
            sleepSeries.add(i+1,Double.parseDouble(percentage.get(i)));
        }

        // Creating a dataset to hold the series
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(sleepSeries);
        // Creating XYSeriesRenderer to customize the series
        XYSeriesRenderer sleepRenderer = new XYSeriesRenderer();
        sleepRenderer.setColor(Color.WHITE);
        sleepRenderer.setPointStyle(PointStyle.CIRCLE);
        sleepRenderer.setFillPoints(true);
        sleepRenderer.setFillBelowLineColor(Color.parseColor("#00a7e5"));
        sleepRenderer.setFillBelowLine(true);
        sleepRenderer.setLineWidth(1.0f);
        sleepRenderer.setDisplayChartValues(false);
        // Creating a XYMultipleSeriesRenderer to customize the whole chart
        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
        // No numeric X labels are drawn; only the text labels added from Time_Axis below appear.
        multiRenderer.setXLabels(0);
        multiRenderer.setYLabels(2);
        // The Y range tops out at 100. Text labels at 0, 50 and 100 replace numbers with sleep
        // states.
        multiRenderer.setYAxisMax(100);
        multiRenderer.addYTextLabel(0, "Deep\nSleep ");
        multiRenderer.addYTextLabel(50, "Sleep ");
        multiRenderer.addYTextLabel(100, "Awake ");
        // Shows up to x = 10 at first; with horizontal panning enabled below, later points are
        // reached by dragging.
        multiRenderer.setXAxisMax(10);
        multiRenderer.setShowGrid(true);
        multiRenderer.setAxesColor(Color.WHITE);
        multiRenderer.setLabelsColor(Color.WHITE);
        multiRenderer.setXLabelsColor(Color.WHITE);
        multiRenderer.setYLabelsColor(0, Color.WHITE);
        multiRenderer.setAxisTitleTextSize(12);
        multiRenderer.setLabelsTextSize(12);
        multiRenderer.setMargins(new int[] { 30, 40, 0,0});
        // Panning is allowed along X only, so the 0 to 100 Y range stays fixed.
        multiRenderer.setPanEnabled(true, false);
        multiRenderer.setShowGrid(true);
        multiRenderer.setXLabelsAlign(Paint.Align.RIGHT);
        multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        multiRenderer.setZoomButtonsVisible(false);

        // Uses the same j + 1 offset as the series, so each time label sits under its own point.
        for(int j=0;j<Time_Axis.size();j++)
        {
            multiRenderer.addXTextLabel(j+1, Time_Axis.get(j));
        }

        // Adding the series renderer to the multiple renderer
        multiRenderer.addSeriesRenderer(sleepRenderer);

        // Creating a Line Chart
        mChart = ChartFactory.getLineChartView(getActivity(), dataset, multiRenderer);
        // Adding the Line Chart to the LinearLayout
        chartContainer.addView(mChart);
    }

    /**
     * Shows a title-less dialog with three share targets and a cancel button. Each target passes
     * its own identifier and the screenshot path to Constants.share, then closes the dialog.
     */
    private void Show_ShareDialog(final String Path) {

        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background, so only the share_dialog layout itself is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.share_dialog);

        // The views are looked up in the dialog's content, which setContentView must have set
        // before these calls.
        ImageView facebook = dialog.findViewById(R.id.fb);
        ImageView twitter = dialog.findViewById(R.id.twitter);
        ImageView mail = dialog.findViewById(R.id.mail);

        facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Path is the value returned by Save_Edited_Image; it must be final because the
                // listener captures it.
                Constants.share("facebook",Path,getActivity());
                dialog.dismiss();
            }
        });

        twitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Constants.share("com.twitter.android",Path,getActivity());
                dialog.dismiss();
            }
        });
        mail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Constants.share("android.email",Path,getActivity());
                dialog.dismiss();
            }
        });

        // Cancel only closes the dialog; the screenshot stays listed for removal in onDestroy.
        Button cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Captures the Root view as a JPEG under "SleepCycle" in external storage and returns its
     * path, or null if the file could not be written. A failure to register it still returns the
     * path.
     */
    private String Save_Edited_Image()
    {
        // The millisecond timestamp gives each screenshot its own file name.
        mPath = Environment.getExternalStorageDirectory().toString() +  "/SleepCycle/" + "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg";

        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/SleepCycle");

        try
        {
            if (!dir.exists())
            {
                // mkdir creates only the last folder, so the external storage root must already
                // exist.
                dir.mkdir();
                Log.e(">>>","Directory created");
            }
            else
            {
                Log.e(">>>","Directory is not created");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        final View content = Root;
        // The drawing cache must be on for getDrawingCache to return a bitmap of Root.
        content.setDrawingCacheEnabled(true);

        // The bitmap is copied before the cache is turned off, because turning it off discards the
        // cached image.
        Bitmap bitmap = Bitmap.createBitmap(content.getDrawingCache());
        content.setDrawingCacheEnabled(false);

        imageFile = new File(mPath);
        FileOutputStream fileOutputStream = null;

        try
        {
            fileOutputStream = new FileOutputStream(imageFile);

            // Writes the copy as a JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);

            fileOutputStream.flush();
            fileOutputStream.close();

            // Remember the temporary file so it can be removed from the media store later
            Temp_DeletedFiles.add(mPath);

            // Insert image path into media store DB
            ContentValues values = new ContentValues();

            // Registers the file by its path, which is the same key onDestroy uses in its media
            // store query.
            values.put(MediaStore.Images.Media.DATA, mPath);

            // Insert runs after the path is added to Temp_DeletedFiles, so an insert failure still
            // returns the path.
            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Only a written file is in Temp_DeletedFiles; without one there is nothing to share.
            if(!Temp_DeletedFiles.contains(mPath))
                return null;
        }

        return mPath;
    }

    /**
     * Deletes the temporary files created, if they exist in the media store
     * */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        try
        {
            // Each recorded path is looked up in the media store and its row is removed.
            if(Temp_DeletedFiles.size()>0)
            {
                for(int Loop_i=0; Loop_i<Temp_DeletedFiles.size(); Loop_i++)
                {
                    // The per-file try lets one failing lookup or delete skip only that path, not
                    // the rest.
                    try
                    {
                        String S_FilePath = Temp_DeletedFiles.get(Loop_i);

                        // Looks up the row whose DATA column equals the saved path, fetching only
                        // its _ID.
                        String[] projection = new String[] { MediaStore.Images.ImageColumns._ID };
                        String selection = MediaStore.Images.ImageColumns.DATA + " = ?";
                        String[] selectionArgs = new String[] { S_FilePath };

                        Uri Uri_Image = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        ContentResolver contentResolver = getActivity().getContentResolver();

                        Cursor Cur_RowID = contentResolver.query(Uri_Image, projection, selection, selectionArgs, null);

                        // If the path has no media store row, nothing is deleted and only a log
                        // line is written.
                        if (Cur_RowID.moveToFirst())
                        {
                            long ID = Cur_RowID.getLong(Cur_RowID.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));

                            // The row is deleted by its content URI, built from the found _ID.
                            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ID);
                            contentResolver.delete(uri, null, null);
                            Log.e("File found and deleted >>>>>>",">>>>>");
                        }
                        else
                        {
                            Log.e("File not found in media store DB >>>>>>",">>>>>");
                        }

                        // Closing the cursor releases its resources on both branches.
                        Cur_RowID.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e2)
        {
            e2.printStackTrace();
        }
    }
}
