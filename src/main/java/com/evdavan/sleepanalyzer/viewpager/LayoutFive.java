/*
 * Fragment page that draws a bar chart of a value from Constants.Sleep_percentage for up to seven
 * alarm records returned by MySQLiteHelper.GetAlarm, labelled day/month. onCreateView loads the
 * records, switches between an empty-state layout and the chart container, and fills the parallel
 * lists mLabels and percentage by walking backwards from the end of the record list. openChart
 * then turns those lists into an AChartEngine bar chart whose y axis runs 0 to 100, labelled 0hr
 * to 10hr at ten units per hour. The chart is built only when at least one record exists.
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

public class LayoutFive extends Fragment {
	
	private GraphicalView mChart;
	LinearLayout chartContainer;
	ArrayList<String> mLabels;
	ArrayList<String> percentage;
	MySQLiteHelper db;
	List<Alarm_Bean> al;
	LinearLayout blank_graph_lout;
	/**
	 * Returns a new LayoutFive with no arguments set.
	 */
	public static Fragment newInstance(Context context) {
		LayoutFive f = new LayoutFive();
		return f;
	}

	ViewGroup root = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout root's own layout params are not applied.
		root = (ViewGroup) inflater.inflate(R.layout.layout_five, null);
		db=new MySQLiteHelper(getActivity());
		blank_graph_lout=root.findViewById(R.id.blank_graph_lout_o);
		chartContainer = root.findViewById(R.id.chart_container);
		// mLabels starts with "" and percentage with "0" as a placeholder at x=1, so real entries
		// start at x=2. The two lists must stay the same length.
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
				// j starts at 1, so al.size()-j walks from the last record backwards; with 10
				// records it reads indexes 9 down to 3.
				j++;
				// Expects a yyyy-MM-dd date: the dashes become slashes and substring(5) drops the
				// year and its slash, leaving MM/dd.
				date=al.get(al.size()-j).getAlarm_Date().replaceAll("-", "/").substring(5);
				// month/day becomes day/month
				chartDate= date.substring(date.indexOf("/") + 1)+"/"+ date.substring(0,date.indexOf("/"));
				
				mLabels.add(chartDate);
				// Set time and end time come from the same record; the returned string must parse
				// as a double in openChart.
				String percentage_value=Constants.Sleep_percentage(al.get(al.size()-j).getAlarm_settime_date(),al.get(al.size()-j).getAlarm_endtime_date());
				percentage.add(percentage_value);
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
				String percentage_value=Constants.Sleep_percentage(al.get(al.size()-j).getAlarm_settime_date(),al.get(al.size()-j).getAlarm_endtime_date());
				percentage.add(percentage_value);
			}
		}
		if(al.size()>0){
		openChart();
		}
		return root;
	}	

	private void openChart() {
		XYSeries barSeries = new XYSeries(
				"Date");

		// Series x positions are index+1, so the placeholder sits at x=1 and the records at x=2
		// upward, matching the x labels added below.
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
		multiRenderer.setYLabels(11);
		multiRenderer.setYAxisMax(100);
		
		// One hour per ten units, so a value of 75 falls halfway between the 7hr and 8hr lines.
		multiRenderer.addYTextLabel(0.0,"0"+"hr ");
		multiRenderer.addYTextLabel(10.0,"1"+"hr ");
		multiRenderer.addYTextLabel(20.0,"2"+"hr ");
		multiRenderer.addYTextLabel(30.0,"3"+"hr ");
		multiRenderer.addYTextLabel(40.0,"4"+"hr ");
		multiRenderer.addYTextLabel(50.0,"5"+"hr ");
		multiRenderer.addYTextLabel(60.0,"6"+"hr ");
		multiRenderer.addYTextLabel(70.0,"7"+"hr ");
		multiRenderer.addYTextLabel(80.0,"8"+"hr ");
		multiRenderer.addYTextLabel(90.0,"9"+"hr ");
		multiRenderer.addYTextLabel(100.0,"10"+"hr ");
		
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
		multiRenderer.setChartTitle("Time in bed \n\n");
		multiRenderer.setZoomButtonsVisible(false);
		// Labels use the same p+1 offset as the series, so mLabels.get(p) sits under bar p+1.
		for (int p = 0; p < mLabels.size(); p++) {
			multiRenderer.addXTextLabel((p + 1), mLabels.get(p));
		}

		multiRenderer.setPanEnabled(false, false);
		multiRenderer.setZoomEnabled(false, false);
		 
		multiRenderer.setShowGrid(true);
		multiRenderer.setXLabelsAlign(Paint.Align.RIGHT);
		multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		multiRenderer.setZoomButtonsVisible(false);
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
