/*
 * Shows a sleep quality line chart built from stored alarm records. onCreateView reads the records
 * through MySQLiteHelper.GetAlarm and walks back from the end of the list over at most seven of
 * them. For each one it fills two parallel string lists: a day/month label, and a value from
 * Constants.Sleep_percentage. openChart then turns those lists into one achartengine series on a
 * 0–100 percent scale and adds it to chartContainer, so it must run only after both lists are
 * filled. With no records, the blank layout is shown instead and no chart is built.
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

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LayoutOne extends Fragment
{
	ViewGroup root = null;


	LinearLayout chartContainer, blank_graph_lout;
	private GraphicalView mChart;

	MySQLiteHelper db;
	List<Alarm_Bean> al;

	/**
	 * X-axis text labels; entry i is drawn at x = i + 1, matching entry i of percentage.
	 */
	ArrayList<String> mLabels;
	/**
	 * Values kept as strings; openChart parses each with Double.parseDouble, so every entry must
	 * be a plain number.
	 */
	ArrayList<String> percentage;

	/**
	 * The context argument is unused; all data is read again from the database each time
	 * onCreateView runs.
	 */
	public static Fragment newInstance(Context context) {
		LayoutOne f = new LayoutOne();

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		root = (ViewGroup) inflater.inflate(R.layout.layout_one, null);
		db = new MySQLiteHelper(getActivity());

		blank_graph_lout = root
				.findViewById(R.id.blank_graph_lout_o);
		chartContainer = root.findViewById(R.id.chart_container);
		// mLabels and percentage both start with one placeholder entry (an empty label and "0"), so
		// x = 1 is always a zero point and real records start at x = 2. Both lists must stay the
		// same length so labels line up with points.
		mLabels = new ArrayList<String>();
		mLabels.add("");

		percentage = new ArrayList<String>();
		percentage.add("0");
		al = db.GetAlarm();
		// Exactly one of the two containers is visible: the chart when any record exists, the
		// blank placeholder otherwise.
		if (al.size() > 0) {
			blank_graph_lout.setVisibility(View.GONE);
			chartContainer.setVisibility(View.VISIBLE);
		} else {
			chartContainer.setVisibility(View.GONE);
			blank_graph_lout.setVisibility(View.VISIBLE);
		}
		// With more than seven records only the last seven in list order are charted. With 10
		// records, p runs 1..7 and reads indexes 9 down to 3, giving the placeholder plus 7 points
		// at x = 1..8.
		if (al.size() > 7) {
			int p = 0;
			for (int i = 0; i < 7; i++) {
				p++;
				// For a yyyy-MM-dd value, dashes become slashes and substring(5) drops the "yyyy/"
				// part, leaving "MM/dd". The next statement swaps the two parts into "dd/MM".
				String date = al.get(al.size() - p).getAlarm_Date()
						.replaceAll("-", "/");
				date = date.substring(5);
				// label as day/month
				String chartDate = date.substring(date.indexOf("/") + 1)
						+ "/"
						+ date.substring(0, date.indexOf("/"));
				mLabels.add(chartDate);
				String stime = al.get(al.size() - p).getAlarm_settime_date();
				String etime = al.get(al.size() - p).getAlarm_endtime_date();
				String percentage_value = Constants.Sleep_percentage(stime, etime);
				percentage.add(percentage_value);
			}

		} else {
			// With seven or fewer records all are charted, last one first, in the same order as
			// the capped branch.
			int p = 0;
			for (int i = 0; i < al.size(); i++) {
				p++;
				String date = al.get(al.size() - p).getAlarm_Date()
						.replaceAll("-", "/");
				date = date.substring(5);
				// label as day/month
				String chartDate = date.substring(date.indexOf("/") + 1)
						+ "/"
						+ date.substring(0, date.indexOf("/"));
				mLabels.add(chartDate);
				String stime = al.get(al.size() - p).getAlarm_settime_date();
				String etime = al.get(al.size() - p).getAlarm_endtime_date();
				String percentage_value = Constants.Sleep_percentage(stime, etime);
				percentage.add(percentage_value);
			}

		}

		if (al.size() > 0) {
			openChart();
		}
		return root;
	}

	/**
	 * Point i of percentage goes to x = i + 1, the same x its label gets below, so point and label
	 * line up.
	 */
	private void openChart() {
		XYSeries mSeries;
		mSeries = new XYSeries("Date");
		int p = 0;
		for (int i = 0; i < percentage.size(); i++) {
			p++;
			mSeries.add(p, Double.parseDouble(percentage.get(i)));
		}

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(mSeries);
		XYSeriesRenderer mRenderer = new XYSeriesRenderer();
		mRenderer.setColor(Color.WHITE);
		mRenderer.setPointStyle(PointStyle.TRIANGLE);
		mRenderer.setFillPoints(true);
		mRenderer.setFillBelowLineColor(Color.parseColor("#00a7e5"));
		mRenderer.setFillBelowLine(true);
		mRenderer.setLineWidth(2);
		mRenderer.setDisplayChartValues(true);

		XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
		// x runs from 1 to at most 8 (placeholder plus seven records), so a maximum of 9 keeps the
		// last point and its label inside the plot.
		multiRenderer.setXAxisMax(9);
		multiRenderer.setYAxisMax(100);
		// No automatic x labels, so only the text labels added below appear.
		multiRenderer.setXLabels(0);
		multiRenderer.setYLabels(11);

		// Text labels every 10 units replace the numeric y labels across the fixed 0–100 range.
		multiRenderer.addYTextLabel(0, "0% ");
		multiRenderer.addYTextLabel(10, "10% ");
		multiRenderer.addYTextLabel(20, "20% ");
		multiRenderer.addYTextLabel(30, "30% ");
		multiRenderer.addYTextLabel(40, "40% ");
		multiRenderer.addYTextLabel(50, "50% ");
		multiRenderer.addYTextLabel(60, "60% ");
		multiRenderer.addYTextLabel(70, "70% ");
		multiRenderer.addYTextLabel(80, "80% ");
		multiRenderer.addYTextLabel(90, "90% ");
		multiRenderer.addYTextLabel(100, "100% ");
		multiRenderer.setShowGrid(true);

		multiRenderer.setAxesColor(Color.WHITE);
		multiRenderer.setLabelsColor(Color.WHITE);
		multiRenderer.setXLabelsColor(Color.WHITE);
		multiRenderer.setYLabelsColor(0, Color.WHITE);
		multiRenderer.setAxisTitleTextSize(16);
		multiRenderer.setLabelsTextSize(15);
		multiRenderer.setBarSpacing(0.25);
		multiRenderer.setMargins(new int[] { 20, 40, 0, 0 });
		
		multiRenderer.setChartTitle("Sleep Quality "); 
		multiRenderer.setZoomButtonsVisible(false); 
		 
		// The empty first label sits under the placeholder zero at x = 1.
		for (int i = 0; i < mLabels.size(); i++) {
			multiRenderer.addXTextLabel(i + 1, mLabels.get(i));
		}
		multiRenderer.setPanEnabled(false, false);
		 
		multiRenderer.setShowGrid(true);
		multiRenderer.setXLabelsAlign(Paint.Align.RIGHT);
		multiRenderer.setYLabelsAlign(Paint.Align.RIGHT); 
		multiRenderer.setZoomEnabled(false, false); 
		 
		multiRenderer.setZoomButtonsVisible(false); 
		multiRenderer.addSeriesRenderer(mRenderer);
		mChart = ChartFactory.getLineChartView(
				getActivity(), dataset, multiRenderer); 
 
		chartContainer.addView(mChart);
	}

}
