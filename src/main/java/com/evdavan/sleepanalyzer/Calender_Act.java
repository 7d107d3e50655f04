/*
 * Shows each stored alarm as a calendar row, newest date first, with its day, a sleep percentage
 * and a matching progress bar, plus a month header that appears only when the month changes from
 * the row above. onCreate reads the alarms once from MySQLiteHelper, keeps that order in dbList
 * and gives a reverse-sorted copy to the adapter. Picking a row hands the choice back through
 * GraphFragment's static fields: cal_flag becomes 1 and date_counter becomes the row's index in
 * dbList before the activity closes. cal_flag is cleared on entry, so leaving by the back button
 * leaves it at 0.
 */
package com.evdavan.sleepanalyzer;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdavan.sleepanalyzer.bean.Alarm_Bean;
import com.evdavan.sleepanalyzer.constant.Constants;
import com.evdavan.sleepanalyzer.db.MySQLiteHelper;
import com.evdavan.sleepanalyzer.fragment.GraphFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class Calender_Act extends Activity implements View.OnClickListener {
	LinearLayout remember_back_btn;
	private Activity context;
	private LayoutInflater inflater;
	private ListView lv;

	MySQLiteHelper db;
	List<Alarm_Bean> alarmList,dbList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.calender);
		inflater = LayoutInflater.from(this);
		db=new MySQLiteHelper(this);
		remember_back_btn = findViewById(R.id.remember_back_btn);
		remember_back_btn.setOnClickListener(this);
		lv = findViewById(R.id.lview1);
		GraphFragment.cal_flag = 0;
		// Compares the date strings in reverse order, so yyyy-MM-dd text puts the latest date
		// first. dbList keeps GetAlarm's order, which GraphFragment indexes.
		Collections.sort(alarmList = new ArrayList<Alarm_Bean>(dbList = db.GetAlarm()), new Comparator<Alarm_Bean>() {
		     public int compare(Alarm_Bean o1, Alarm_Bean o2) {
		        return o2.getAlarm_Date().compareTo(o1.getAlarm_Date());
		     }
		}); 
		lv.setAdapter(new ArrayAdapter<Alarm_Bean>(context, 0, alarmList) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {

				// A new row is inflated on every call and convertView is never reused, so no
				// header visibility or text carries over from another row.
				View rowView = inflater.inflate(R.layout.cal_row, null);
				final Alarm_Bean cal = getItem(position);
				ViewHolder viewHolder = new ViewHolder();

				viewHolder.selection_lout = rowView.findViewById(R.id.selection_lout);
				viewHolder.Month = rowView.findViewById(R.id.monthname);
				viewHolder.Date = rowView.findViewById(R.id.date);
				viewHolder.Percentage = rowView.findViewById(R.id.percentag);
				viewHolder.header_lout = rowView.findViewById(R.id.header_lout);
				viewHolder.progressBar1 = rowView.findViewById(R.id.progressBar1);
				viewHolder.progressBar1.setEnabled(false);
				
				
				// setProgress below runs Integer.parseInt on this text, so it must be plain
				// whole-number text or getView throws.
				String sp = Constants.Sleep_percentage(cal.getAlarm_settime_date(), cal.getAlarm_endtime_date());
				String D = GetDate_Cap(cal.getAlarm_Date());
				String M = GetMonth_Year_Cap(cal.getAlarm_Date());
				// M has the form "<month name> <year>", so month and year are split at its first
				// space; an empty M from a parse failure makes indexOf return -1 and substring
				// throw.
				String mn= M.substring(0, M.indexOf(" "));
				String yr= M.substring(M.indexOf(" ")+1);
				
				// For the first row p is -1, so getItem throws inside the try below and the header
				// keeps the visibility given in the cal_row layout.
				int p=position-1;
				// Hide the month header when the previous row is in the same month
				try {
					Alarm_Bean prev_cal = getItem(p);
					String M1 = GetMonth_Year_Cap(prev_cal.getAlarm_Date());
					String mn1= M1.substring(0, M1.indexOf(" "));
					String yr1= M1.substring(M1.indexOf(" ")+1);
					if(mn.equals(mn1) && yr.equals(yr1)){
						viewHolder.header_lout.setVisibility(View.GONE);
					}else{
						viewHolder.header_lout.setVisibility(View.VISIBLE);
					}
				}catch (Exception e){}
				viewHolder.Month.setText(M);
				viewHolder.Date.setText(D);
				viewHolder.Percentage.setText(sp +"%");
				viewHolder.progressBar1.setProgress(Integer.parseInt(sp));
				rowView.setTag(viewHolder);

				viewHolder.header_lout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

					}
				});
				viewHolder.selection_lout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GraphFragment.cal_flag = 1;
						// alarmList was copied from dbList, so both hold the same objects and
						// indexOf returns the row's position in GetAlarm's order rather than its
						// sorted position.
						GraphFragment.date_counter = dbList.indexOf(cal);
						finish();
					}
				});

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					}
				});
				return rowView;
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v == remember_back_btn) {

			finish();

		}
	}

	/**
	 * Parses a yyyy-MM-dd string and returns the weekday name in the default locale, a space, and
	 * the day of month without a leading zero, so day 05 ends in "5"; on a parse failure the stack
	 * trace is printed and "" is returned.
	 */
	private String GetDate_Cap(String dateS) {
		
		String eventDate = "";
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateS);

			SimpleDateFormat dayInWeek = new SimpleDateFormat("EEEE");
			String Wday = dayInWeek.format(date);

			DateTime dt = new DateTime(date);
			int date1=dt.getDayOfMonth();
			String Date=String.valueOf(date1);
			return Wday + " "+Date;

		} catch (Exception e) {

			e.printStackTrace();

		}

		return eventDate;
	}
	private String GetMonth_Year_Cap(String dateS) {
		
		String eventDate = "";
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateS);

			DateTime dt = new DateTime(date);
			int month=dt.getMonthOfYear();
			int year=dt.getYear();
			// Joda months run 1 to 12 while month_cap is indexed from 0, so month 1 reads
			// month_cap[0]; the result is that name, a space and the year.
			String Month = Constants.month_cap[month - 1];
			return Month + " "+year;

		} catch (Exception e) {

			e.printStackTrace();

		}

		return eventDate;
	}


	static class ViewHolder {
		TextView Month, Date, Percentage;
		ProgressBar progressBar1;
		LinearLayout selection_lout, header_lout;

	}
}
