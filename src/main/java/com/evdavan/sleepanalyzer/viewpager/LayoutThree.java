/*
 * Shows a bar chart of stored alarm records, labelled by weekday name. onCreateView reads the
 * records through MySQLiteHelper.GetAlarm and takes at most the last seven in list order. It fills
 * parallel lists of day names from GetDayofweek and values from Constants.Sleep_percentage.
 * openChart then plots those values against y labels marked in hours and adds the chart to
 * chartContainer. Without records only the blank layout is shown and openChart is not called.
 */
package com.evdavan.sleepanalyzer.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.evdavan.sleepanalyzer.R;
import com.evdavan.sleepanalyzer.bean.Alarm_Bean;
import com.evdavan.sleepanalyzer.constant.Constants;
import com.evdavan.sleepanalyzer.db.MySQLiteHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LayoutThree extends Fragment
{
	ViewGroup root = null;

	LinearLayout chartContainer, blank_graph_lout;
	private GraphicalView mChart;

	MySQLiteHelper db;
	List<Alarm_Bean> al;

	ArrayList<String> mLabels; 
	ArrayList<String> percentage;

	public static Fragment newInstance(Context context) {
		LayoutThree f = new LayoutThree();

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		root = (ViewGroup) inflater.inflate(R.layout.layout_three, null);
		db = new MySQLiteHelper(getActivity());
		blank_graph_lout = root
				.findViewById(R.id.blank_graph_lout_o);
		chartContainer = root.findViewById(R.id.chart_container);

		mLabels = new ArrayList<String>();
		mLabels.add("");

		percentage = new ArrayList<String>();
		// The placeholder label "" and value "0" take x = 1. mLabels and percentage must stay the
		// same length.
		percentage.add("0"); 

		al = db.GetAlarm();
		if (al.size() > 0) {
			blank_graph_lout.setVisibility(View.GONE);
			chartContainer.setVisibility(View.VISIBLE);
		} else {
			chartContainer.setVisibility(View.GONE);
			blank_graph_lout.setVisibility(View.VISIBLE);
		}
		// With more than seven records only the last seven are used; with 9 records that is
		// indexes 8 down to 2. The else branch takes every record in the same reverse order.
		if (al.size() > 7) {
			int p = 0;
			for (int i = 0; i < 7; i++) {
				p++;
				String date;
				// An unparsable date gives an empty label, but a value is still added, so both
				// lists keep the same length.
				date = GetDayofweek(al.get(al.size() - p).getAlarm_Date());
				mLabels.add(date);

				String stime = al.get(al.size() - p).getAlarm_settime_date();
				String etime = al.get(al.size() - p).getAlarm_endtime_date();
				String time = Constants.Sleep_percentage(stime, etime);
				percentage.add(time);
			}

		} else {
			int p = 0;
			for (int i = 0; i < al.size(); i++) {
				p++;
				String date;
				date = GetDayofweek(al.get(al.size() - p).getAlarm_Date()); 
				mLabels.add(date);

				String stime = al.get(al.size() - p).getAlarm_settime_date();
				String etime = al.get(al.size() - p).getAlarm_endtime_date();
				String time = Constants.Sleep_percentage(stime, etime);
				percentage.add(time);
			}
		}

		if (al.size() > 0) {
			openChart();
		}

		return root; 
	}

	/**
	 * Each string in percentage is parsed with Double.parseDouble and placed at x = i + 1. The
	 * labels below use the same offset, so bar i and label i share an x.
	 */
	private void openChart() {
		XYSeries mSeries;
		mSeries = new XYSeries("Day");
		int p = 0;
		for (int i = 0; i < percentage.size(); i++) {
			p++;
			mSeries.add(p, Double.parseDouble(percentage.get(i)));
		}

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(mSeries);
		XYSeriesRenderer mRenderer = new XYSeriesRenderer();
		mRenderer.setColor(Color.parseColor("#00a7e5"));
		mRenderer.setPointStyle(PointStyle.CIRCLE);
		mRenderer.setFillPoints(true);
		mRenderer.setLineWidth(2);

		mRenderer.setDisplayChartValues(false);
		XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
		// Numeric x labels are turned off so only the weekday text labels show.
		multiRenderer.setXLabels(0);
		multiRenderer.setYLabels(11);
		multiRenderer.setYAxisMax(100);

		// Each 10 y units carries one hour label, up to 10hr at 100, so a plotted value of 50 sits
		// on the "5hr" line.
		multiRenderer.addYTextLabel(0, "0hr ");
		multiRenderer.addYTextLabel(10, "1hr ");
		multiRenderer.addYTextLabel(20, "2hr ");
		multiRenderer.addYTextLabel(30, "3hr ");
		multiRenderer.addYTextLabel(40, "4hr ");
		multiRenderer.addYTextLabel(50, "5hr ");
		multiRenderer.addYTextLabel(60, "6hr ");
		multiRenderer.addYTextLabel(70, "7hr ");
		multiRenderer.addYTextLabel(80, "8hr ");
		multiRenderer.addYTextLabel(90, "9hr ");
		multiRenderer.addYTextLabel(100, "10hr ");

		multiRenderer.setShowGridX(true); 
		multiRenderer.setShowGridY(true);

		multiRenderer.setAxesColor(Color.WHITE);
		multiRenderer.setLabelsColor(Color.WHITE);
		multiRenderer.setXLabelsColor(Color.WHITE);
		multiRenderer.setYLabelsColor(0, Color.WHITE);
		multiRenderer.setAxisTitleTextSize(16);
		multiRenderer.setLabelsTextSize(15);
		multiRenderer.setBarSpacing(0.7);
		multiRenderer.setMargins(new int[] { 20, 40, 0, 0 });
		// x spans 1 to at most 8, so 9 leaves room after the last bar.
		multiRenderer.setXAxisMax(9);

		multiRenderer.setChartTitle("Time in bed per day of the week \n\n"); 

		multiRenderer.setZoomButtonsVisible(false);
		// Replaced by the later setPanEnabled(false, false), which is the setting in effect.
		multiRenderer.setPanEnabled(true, false);
		      
		for (int i = 0; i < mLabels.size(); i++) {
			multiRenderer.addXTextLabel(i + 1, mLabels.get(i));
		} 

		multiRenderer.setPanEnabled(false, false);

		multiRenderer.setShowGrid(true);
		multiRenderer.setXLabelsAlign(Paint.Align.RIGHT);
		multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);

		multiRenderer.setZoomButtonsVisible(false);
		multiRenderer.setZoomEnabled(false, false);
		multiRenderer.addSeriesRenderer(mRenderer);
		mChart = ChartFactory.getBarChartView(
				getActivity(), dataset, multiRenderer, null);

		chartContainer.addView(mChart);
	}

	/**
	 * Parses a yyyy-MM-dd string and returns the full weekday name in the device's default locale,
	 * such as "Monday" in an English locale. Any parse failure is printed and returns "".
	 */
	private String GetDayofweek(String date) {
		String day = "";
		try {
			Date date12 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			day = new SimpleDateFormat("EEEE").format(date12);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return day;
	}

}
