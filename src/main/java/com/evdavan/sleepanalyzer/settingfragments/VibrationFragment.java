/*
 * Offers two vibration modes, each with a title and a description line, and stores the chosen
 * title under VIBRATIONMODE. Titles and descriptions are parallel lists indexed together.
 * onActivityCreated builds one row per title and checks the row whose title matches the saved
 * value. Tapping a row rebuilds every row's flag, saves that title and redraws the list.
 * Sound_Description reads the stored title and compares it against "Never".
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

public class VibrationFragment extends Fragment implements View.OnClickListener {

    private Activity context;
    private LayoutInflater inflater;
    /**
     * The titles are also the stored preference values, so renaming one changes what gets saved
     * and what earlier saves match.
     */
    ArrayList<String> Title = new ArrayList<>();
    /**
     * Description i belongs to title i. Both lists must stay the same length, since the row loops
     * index them with the same i.
     */
    ArrayList<String> Description = new ArrayList<>();
    List<Song_info> events;
    LinearLayout remember_back_btn;
    private ListView listView;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vibration, container, false);
    }
    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        inflater = LayoutInflater.from(context);
        remember_back_btn =getActivity().findViewById(R.id.remember_back_btn);
        events = new ArrayList<>();
        // Both lists are cleared before refilling, so a second pass through onActivityCreated does
        // not duplicate the two rows.
        Title.clear();
        Description.clear();
        Title.add("As Back");
        Title.add("Never");
        Description.add("Vibration is only used when the sound does not wake you");
        Description.add("Vibration is never used");
        listView = getActivity().findViewById(R.id.id_listview);
        remember_back_btn.setOnClickListener(this);
        try {

            // Defaults to "Never", so with nothing saved the second row starts checked.
            String Vibration_Mode = PreferenceConnector.readString(context, "VIBRATIONMODE","Never");
            for (int i = 0; i < Title.size(); i++) {
                if (Vibration_Mode.equals(Title.get(i))){
                    events.add(new Song_info(Title.get(i), true, Description.get(i)));
                }else {
                    events.add(new Song_info(Title.get(i), false, Description.get(i)));
                }
            }


            // Passing 0 as the resource works here because getView inflates vibrate_item itself.
            listView.setAdapter(new ArrayAdapter<Song_info>(context, 0, events) {

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {

                    // Inflated anew for every position, with the title and description set from
                    // the row model each time.
                    View view = inflater.inflate(R.layout.vibrate_item, null);
                    Song_info event = getItem(position);
                    final ViewHolder holder = new ViewHolder();

                    holder.Notename = view.findViewById(R.id.notename);
                    holder.Selection_lout = view.findViewById(R.id.selection_lout);
                    holder.checkbox = view.findViewById(R.id.checkBox1);
                    holder.Description = view.findViewById(R.id.description);
                    holder.Notename.setText(event.Note_Name);
                    holder.Description.setText(event.Description);
                    view.setTag(holder);
                    holder.checkbox.setEnabled(false);
                    holder.Selection_lout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick( View v) {
                            // Example: tapping position 0 saves "As Back" and leaves row 0
                            // selected and row 1 unselected. Each entry is swapped at its own
                            // index, so the size stays 2 throughout.
                            for(int i=0;i<events.size();i++){
                                if (i == position) {
                                    events.remove(i);
                                    PreferenceConnector.writeString(context, "VIBRATIONMODE",Title.get(i));
                                    events.add(i,new Song_info(Title.get(i), true,Description.get(i)));
                                } else {
                                    events.remove(i);
                                    events.add(i, new Song_info(Title.get(i), false,Description.get(i)));
                                }
                            }

                            for (int i = 0; i < events.size(); i++) {
                                Log.e(">>>>>", ">>>" + events.get(i).Note_Name + "-------->" + events.get(i).Noteselection);
                            }
                            // Makes getView run again for the visible rows so the checkboxes pick
                            // up the new flags.
                            notifyDataSetChanged();
                        }
                    });

                    Song_info info = events.get(position);
                    holder.checkbox.setChecked(info.isNoteselection());
                    holder.checkbox.setTag(info);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> arg0, View root, int arg2, long arg3) {
                        }
                    });
                    return view;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick( View view) {
        if(view==remember_back_btn){
            // Needs a BaseContainerFragment parent; the cast throws ClassCastException otherwise.
            BaseContainerFragment parentFragment = (BaseContainerFragment) getParentFragment();
            parentFragment.popFragment();
        }
    }

    /**
     * Views of one row, attached to the row as its tag.
     */
    static class ViewHolder {
        TextView Notename;
        LinearLayout Selection_lout;
        CheckBox checkbox;
        TextView Description;
    }

    /**
     * Row model with a description shown under the title. isNoteselection reports whether this
     * row is the saved mode.
     */
    public class Song_info {
        String Note_Name;
        String Description;
        boolean Noteselection;
        public boolean isNoteselection() {
            return Noteselection;
        }

        public void setNoteselection(boolean state) {
            Noteselection = state;
        }

        public Song_info(String name, boolean selection, String description) {
            Note_Name = name;
            Noteselection = selection;
            Description= description;
        }
    }
}
