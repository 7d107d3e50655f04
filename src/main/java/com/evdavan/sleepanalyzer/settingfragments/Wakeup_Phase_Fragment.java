/*
 * Single-choice settings list for the wake-up phase length. Eight fixed titles are shown as rows
 * with a disabled checkbox, and the row whose title equals the stored WAKEUPFACE_MODE string
 * (default "30 Minute") is checked. Title, Description and events are parallel lists indexed by
 * row position. Tapping a row's selection layout saves that row's title, rebuilds the row models
 * so only that row is selected, and refreshes the adapter. The back control pops this screen from
 * its parent BaseContainerFragment.
 */
package com.evdavan.sleepanalyzer.settingfragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdavan.sleepanalyzer.R;
import com.evdavan.sleepanalyzer.container.BaseContainerFragment;
import com.evdavan.sleepanalyzer.preference.PreferenceConnector;

import java.util.ArrayList;
import java.util.List;

public class Wakeup_Phase_Fragment extends Fragment implements View.OnClickListener {
	LinearLayout  remember_back_btn;
	
	/**
	 * Title and Description run parallel to events: index i of each describes row i, so all three
	 * must keep the same length and order.
	 */
	ArrayList<String> Title=new ArrayList<>();
	ArrayList<String> Description=new ArrayList<>();
	List<Song_info> events;
	private LayoutInflater inflater;
	private Activity context;	
	private ListView listView;
	public Wakeup_Phase_Fragment() {
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.wakeup_phase, container,false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Caches the activity as context and builds an inflater from it; the adapter and the row
		// click handler both use them later.
		this.inflater = LayoutInflater.from(context=getActivity());
		remember_back_btn=getActivity().findViewById(R.id.back_btn);
		events = new ArrayList<Song_info>();
		listView = getActivity().findViewById(R.id.id_listview);
		// Clearing first keeps each list at eight entries if this callback runs again on the same
		// instance.
		Title.clear();Description.clear();
			Title.add("Off");Title.add("5 Minute");Title.add("10 Minute");
			Title.add("15 Minute");Title.add("20 Minute");Title.add("30 Minute");
			Title.add("45 Minute");Title.add("60 Minute");
			
			// Only the Off row has a description; the seven empty strings hide the description
			// view in their rows.
			Description.add("If you disable the wake up phase, Sleep Cycle will wake you at the set alarm time.");
            Description.add("");Description.add("");
			Description.add("");Description.add("");
			Description.add("");Description.add("");
			Description.add("");
			remember_back_btn.setOnClickListener(this);
		try{
			// Selection is matched by exact title text, so a stored value equal to no title leaves
			// every row unchecked.
			String vibrate=PreferenceConnector.readString(context, "WAKEUPFACE_MODE", "30 Minute");
			for(int i=0;i<Title.size();i++){
				if(vibrate.equals(Title.get(i))){
				events.add(new Song_info(Title.get(i),true,Description.get(i)));
				}else{
					events.add(new Song_info(Title.get(i),false,Description.get(i)));
				}
			}
			
			// Resource id 0 is passed because getView inflates vibrate_item itself rather than
			// using the adapter's default view.
			ArrayAdapter<Song_info> adapter=new ArrayAdapter<Song_info>(context, 0, events) {
				@Override
				public View getView(final int position, View convertView,
						ViewGroup parent)
				{
					// convertView is ignored, so each call inflates and binds a fresh row.
					View v=inflater.inflate(R.layout.vibrate_item, null);
					final Song_info item= getItem(position);
					final ViewHolder holder=new ViewHolder();
					holder.Notename=v.findViewById(R.id.notename);
					holder.Selection_lout=v.findViewById(R.id.selection_lout);
					holder.checkbox=v.findViewById(R.id.checkBox1);
					holder.Description=v.findViewById(R.id.description);
					holder.Notename.setText(item.Note_Name);
					holder.Description.setText(item.Description);
					if(holder.Description.getText().length()==0){
					holder.Description.setVisibility(View.GONE);}else{holder.Description.setVisibility(View.VISIBLE);}
					v.setTag(holder);
					// The checkbox is disabled, so taps reach Selection_lout, which holds the
					// selection logic.
					holder.checkbox .setEnabled(false);
					holder.Selection_lout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							
							 // Each element is replaced in place (remove, then add at the same
							 // index), so the size stays eight and only the tapped row is marked;
							 // tapping position 2 stores "10 Minute" and unmarks the other seven.
							 for(int i=0;i<events.size();i++){
								 if(i==position){
									 events.remove(i);
									 PreferenceConnector.writeString(context, "WAKEUPFACE_MODE", Title.get(i));
									 events.add(i,new Song_info(Title.get(i),true,Description.get(i)));
								 }else{
									 events.remove(i);
									 events.add(i,new Song_info(Title.get(i),false,Description.get(i)));
								 }
							 }
							 for(int i=0;i<events.size();i++){
								 Log.e(">>>>>", ">>>"+
										 events.get(i).Note_Name+"-------->"+events.get(i).Noteselection);
								 } 
							// Refreshing makes the list call getView again, which reads the new
							// flags from events.
							notifyDataSetChanged();
						}
					});
					// The checkbox state comes from events, which the click handler above
					// rewrites.
					final Song_info info = events.get(position);
					  holder.checkbox.setChecked(info.isNoteselection());
					  holder.checkbox.setTag(info);
					 // A no-op item listener is set on the whole list at each bind; selection is
					 // handled by Selection_lout instead.
					 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
								
							}
						});
					return v;
			}};
			listView.setAdapter(adapter);
		}catch(Exception e){
			// An exception anywhere before setAdapter leaves the list without an adapter; it is
			// only printed.
			e.printStackTrace();
		}
		
	}
	@Override
	public void onClick(View v) {
		if(v==remember_back_btn){
        	((BaseContainerFragment)getParentFragment()).popFragment();}
	}
	
	/**
	 * Views looked up for one row, attached to that row as its tag.
	 */
	static class ViewHolder{
		TextView Notename,Description;
		LinearLayout Selection_lout;
		CheckBox checkbox;
	}
	/**
	 * Plain row model. Noteselection is read through isNoteselection when binding the checkbox.
	 */
	public class Song_info{
		String Note_Name,Description;
		boolean Noteselection;
		public boolean isNoteselection() {
		    return Noteselection;
		}
		public void setNoteselection(boolean noteselection) {
		    this.Noteselection = noteselection;
		}
		/**
		 * Argument order is title, selected flag, description, matching Title, the selection test
		 * and Description.
		 */
		public Song_info(String note_Name,boolean noteselection,String Descri) {
			super();
			Note_Name = note_Name;
			Noteselection=noteselection;
			Description=Descri;
		}
		
	}
}
