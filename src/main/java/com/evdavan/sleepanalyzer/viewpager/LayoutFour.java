/*
 * Fragment page that draws a bar chart of bedtimes for up to seven alarm records returned by
 * MySQLiteHelper.GetAlarm, labelled day/month. onCreateView loads the records, switches between an
 * empty-state layout and the chart container, and fills the parallel lists mLabels and percentage
 * by walking backwards from the end of the record list, turning each record's set time into a
 * number through Constants.Minute. openChart then draws those values on a y axis running 0 to 120,
 * labelled 00.00 to 12.00 at ten units per hour. The chart is built only when at least one record
 * exists.
 */
package com.evdavan.sleepanalyzer.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.evdavan.sleepanalyzer.R;
import com.evdavan.sleepanalyzer.bean.Alarm_Bean;
import com.evdavan.sleepanalyzer.constant.Constants;
import com.evdavan.sleepanalyzer.db.MySQLiteHelper;

import java.text.DateFormat;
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

public class LayoutFour extends Fragment {
	
	private GraphicalView mChart;
	LinearLayout chartContainer;
	ArrayList<String> mLabels;
	ArrayList<String> percentage;

	MySQLiteHelper db;
	List<Alarm_Bean> al;	
	LinearLayout blank_graph_lout;
	
	/**
	 * Returns a new LayoutFour with no arguments set.
	 */
	public static Fragment newInstance(Context context) {
		LayoutFour f = new LayoutFour();
		return f;
	}

	ViewGroup root = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout root's own layout params are not applied.
		root = (ViewGroup) inflater.inflate(R.layout.layout_four, null);
		db=new MySQLiteHelper(getActivity());
		blank_graph_lout=root.findViewById(R.id.blank_graph_lout_o);
		chartContainer = root.findViewById(R.id.chart_container);
		
		// mLabels starts with "" and percentage with "0" as a placeholder at x=1, so record
		// entries begin at x=2; the two lists must stay the same length.
		mLabels = new ArrayList<String>();
		
		mLabels.add("");

		percentage = new ArrayList<String>();
		percentage.add("0");
		int row=0;
			
		// An empty result shows blank_graph_lout, hides the chart container and skips openChart.
		al=db.GetAlarm();
		if(al.size()>0){
			blank_graph_lout.setVisibility(View.GONE);
			chartContainer.setVisibility(View.VISIBLE);
		}else{
			chartContainer.setVisibility(View.GONE);
			blank_graph_lout.setVisibility(View.VISIBLE);
		}
		
		// At most seven records are charted: with more than seven only the last seven are read,
		// otherwise all of them, through the same steps per record.
		if(al.size()>7){
		row=7;
		int j=0;
		for(int i=0;i<row;i++){
			
			String date="";
			String chartDate="";
			// j starts at 1, so al.size()-j walks from the last record backwards; with 9 records
			// it reads indexes 8 down to 2.
			j++;
			// Expects a yyyy-MM-dd date: the dashes become slashes and substring(5) drops the year
			// and its slash, leaving MM/dd.
			date=al.get(al.size()-j).getAlarm_Date().replaceAll("-", "/").substring(5);
			// month/day becomes day/month
			chartDate= date.substring(date.indexOf("/") + 1)+"/"+ date.substring(0,date.indexOf("/"));
			
			mLabels.add(chartDate);
				// The value from Constants.Minute is turned into a string here and parsed back as
				// a double in openChart, so it must be numeric text.
				String bed_time=""+Constants.Minute(al.get(al.size()-j).getAlarm_settime_ampm());
				percentage.add(bed_time);
				Log.e(">>>>minute getAlarm_settime_ampm", ">>>>"+ al.get(al.size()-j).getAlarm_settime_ampm());
				Log.e(">>>convert  ", ">>>>"+ bed_time);
			
		}
		
		}else{
			int j=0;
			row=al.size();
			for(int i=0;i<row;i++){
				
				String date="";
				String chartDate="";
				j++;
				date=al.get(al.size()-j).getAlarm_Date().replaceAll("-", "/").substring(5);
				chartDate= date.substring(date.indexOf("/") + 1)+"/"+ date.substring(0,date.indexOf("/"));
				
				mLabels.add(chartDate);
				String bed_time=""+Constants.Minute(al.get(al.size()-j).getAlarm_settime_ampm());
				percentage.add(bed_time);
				
				Log.e(">>>>minute getAlarm_settime_ampm ", ">>>>"+ al.get(al.size()-j).getAlarm_settime_ampm());
				Log.e(">>>convert  ", ">>>>"+ bed_time);
				
			}
			
		}
		if(al.size()>0){
		openChart();
		}
		return root;
	}
		

	private void openChart() {
		XYSeries barSeries = new XYSeries("Date");

		// Series x positions are index+1, so the placeholder sits at x=1 and the records at x=2
		// upward, in line with the x labels below.
		for (int k = 0; k < percentage.size(); k++) {
			barSeries.add(k + 1, Double.parseDouble(percentage.get(k)));
			
		}

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(barSeries);
		XYSeriesRenderer barRenderer = new XYSeriesRenderer();
		
		barRenderer.setColor(Color.parseColor("#00a7e5"));

		barRenderer.setPointStyle(PointStyle.CIRCLE);
		barRenderer.setFillPoints(true);
		barRenderer.setLineWidth(2f);
		barRenderer.setDisplayChartValues(false);

		XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
		// An x maximum of 9 leaves room for the placeholder plus seven bars at x=1 to 8.
		multiRenderer.setXAxisMax(9);
		// Zero numeric x labels leaves only the text labels from mLabels on the x axis.
		multiRenderer.setXLabels(0);
		multiRenderer.setYLabels(12);
		// With a maximum of 120 and ten units per label, the axis spans 00.00 to 12.00; a value of
		// 35 falls halfway between 03.00 and 04.00.
		multiRenderer.setYAxisMax(120);
		
		multiRenderer.addYTextLabel(0.0,"00.00 ");
		multiRenderer.addYTextLabel(10.0,"01.00 ");
		multiRenderer.addYTextLabel(20.0,"02.00 ");
		multiRenderer.addYTextLabel(30.0,"03.00 ");
		multiRenderer.addYTextLabel(40.0,"04.00 ");
		multiRenderer.addYTextLabel(50.0,"05.00 ");
		multiRenderer.addYTextLabel(60.0,"06.00 ");
		multiRenderer.addYTextLabel(70.0,"07.00 ");
		multiRenderer.addYTextLabel(80.0,"08.00 ");
		multiRenderer.addYTextLabel(90.0,"09.00 ");
		multiRenderer.addYTextLabel(100.0,"10.00 ");
		multiRenderer.addYTextLabel(110.0,"11.00 ");
		multiRenderer.addYTextLabel(120.0,"12.00 ");
		
		multiRenderer.setShowGridX(true);
		multiRenderer.setShowGridY(true);
		multiRenderer.setAxesColor(Color.WHITE);
		multiRenderer.setLabelsColor(Color.WHITE);
		multiRenderer.setXLabelsColor(Color.WHITE);
		multiRenderer.setYLabelsColor(0, Color.WHITE);
		multiRenderer.setAxisTitleTextSize(16);
		multiRenderer.setLabelsTextSize(15);
		multiRenderer.setBarSpacing(0.7);
		multiRenderer.setChartTitle("Went to bed \n\n");
		multiRenderer.setZoomButtonsVisible(false);
		// Labels use the same p+1 offset as the series, so mLabels.get(p) sits under bar p+1.
		for (int p = 0; p < mLabels.size(); p++) {
			multiRenderer.addXTextLabel((p + 1), mLabels.get(p));
		}

		multiRenderer.setPanEnabled(false, false);
		 
		multiRenderer.setShowGrid(true);
		multiRenderer.setXLabelsAlign(Paint.Align.RIGHT);
		multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		multiRenderer.setZoomButtonsVisible(false);
		multiRenderer.setZoomEnabled(false, false);
		multiRenderer.setMargins(new int[] { 20, 40, 0, 0 });
		
		multiRenderer.addSeriesRenderer(barRenderer);

		mChart = ChartFactory.getBarChartView(
				getActivity(), dataset, multiRenderer, null);
		// The new chart view is appended to chartContainer on each openChart call.
		chartContainer.addView(mChart);
	}
	

	/**
	 * Parses a yyyy-MM-dd string and returns the full weekday name in the default locale; on a
	 * parse failure it prints the exception and returns an empty string.
	 */
	private String GetDayofweek(String date){		
		String firstd="";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date dated=null;
		try {			
			dated = format.parse(date);
			 
			DateFormat sdf = new SimpleDateFormat("EEEE");
            firstd = sdf.format(dated);

		} catch (Exception e) {			 
			e.printStackTrace();
		}		
		return firstd;		
	}
}
