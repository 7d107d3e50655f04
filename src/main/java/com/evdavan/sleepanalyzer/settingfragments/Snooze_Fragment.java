/*
 * Lets the user pick one snooze length from a fixed list of labels and saves the picked label
 * under the SNOOZE_MODE preference. onActivityCreated builds the labels, marks the row whose label
 * equals the saved value, and gives the row list to an adapter. Each row carries a click handler
 * that rewrites every row's selection flag, stores the new label and redraws the list. The label
 * list and the row list share indexes, so row i always shows label i. The back button pops this
 * fragment from its parent container.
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

public class Snooze_Fragment extends Fragment implements View.OnClickListener {

    private Activity context;
    private LayoutInflater inflater;
    /**
     * Display labels in list order. Their indexes match those of events, and the chosen label text
     * itself is what gets stored.
     */
    ArrayList<String> Snooze = new ArrayList<>();
    /**
     * Holds one row model per label, built in onActivityCreated. The click handler replaces
     * entries in place, so the size stays equal to the label count.
     */
    List<Song_info> events;
    private ListView list;
    LinearLayout remember_back_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.snooze_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        events = new ArrayList<>();
        context = getActivity();
        inflater = LayoutInflater.from(context);
        list = getActivity().findViewById(R.id.list);
        remember_back_btn= getActivity().findViewById(R.id.remember_back_btn);
        remember_back_btn.setOnClickListener(this);

        // Cleared first because the field belongs to the fragment instance, not the view. Without
        // this, a second onActivityCreated would append a second copy of the 14 labels.
        Snooze.clear();
        Snooze.add("Off");
        Snooze.add("1 Minute");
        Snooze.add("2 Minute");
        Snooze.add("3 Minute");
        Snooze.add("4 Minute");
        Snooze.add("5 Minute");
        Snooze.add("6 Minute");
        Snooze.add("7 Minute");
        Snooze.add("8 Minute");
        Snooze.add("9 Minute");
        Snooze.add("10 Minute");
        Snooze.add("11 Minute");
        Snooze.add("15 Minute");
        Snooze.add("20 Minute");

        try {
            // Falls back to "Off" when nothing is saved. A stored value that matches no label
            // leaves every row unchecked, since equals is exact and case sensitive.
            String sound_Mode = PreferenceConnector.readString(context, "SNOOZE_MODE", "Off");
            for (int i = 0; i < Snooze.size(); i++) {
                if (sound_Mode.equals(Snooze.get(i))) {
                    events.add(new Song_info(Snooze.get(i), true));
                } else {
                    events.add(new Song_info(Snooze.get(i), false));
                }
            }

            // Resource id 0 is passed because getView below inflates its own row layout and never
            // asks the superclass for a view.
            list.setAdapter(new ArrayAdapter<Song_info>(context, 0, events) {

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {

                    // A fresh row is inflated on every call instead of reusing convertView, so the
                    // holder is built anew each time and setTag only attaches it.
                    View view = inflater.inflate(R.layout.list_item, null);
                    Song_info event = getItem(position);
                    final ViewHolder holder = new ViewHolder();

                    holder.Notename = view.findViewById(R.id.notename);
                    holder.Selection_lout = view.findViewById(R.id.selection_lout);
                    holder.checkbox = view.findViewById(R.id.checkBox1);
                    holder.Notename.setText(event.Note_Name);
                    view.setTag(holder);
                    // The checkbox only displays state. Disabling it leaves taps on the
                    // surrounding layout as the way to change the choice.
                    holder.checkbox.setEnabled(false);
                    holder.Selection_lout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rebuilds every row. Removing and reinserting at the same index keeps
                            // the size constant, so the loop bound stays valid. Example: tapping
                            // position 3 stores "3 Minute" and leaves row 3 as the only selected
                            // row.
                            for (int i = 0; i < events.size(); i++) {
                                if (i == position) {
                                    events.remove(i);
                                    PreferenceConnector.writeString(context, "SNOOZE_MODE", Snooze.get(i));
                                    events.add(i, new Song_info(Snooze.get(i), true));
                                } else {
                                    events.remove(i);
                                    events.add(i, new Song_info(Snooze.get(i), false));
                                }
                            }

                            for (int i = 0; i < events.size(); i++) {
                                Log.e(">>>>>", ">>>" + events.get(i).Note_Name + "-------->" + events.get(i).Noteselection);
                            }
                            // Makes the list call getView again, which copies the new flags from
                            // events into each checkbox.
                            notifyDataSetChanged();
                        }
                    });

                    Song_info info = events.get(position);
                    holder.checkbox.setChecked(info.isNoteselection());
                    holder.checkbox.setTag(info);

                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
    public void onClick(View v) {
        if(v==remember_back_btn){
            // The cast requires this fragment to be hosted as a child of a BaseContainerFragment;
            // any other parent throws ClassCastException here.
            BaseContainerFragment parentFragment = (BaseContainerFragment) getParentFragment();
            parentFragment.popFragment();
        }
    }


    /**
     * Holds one row's views and is attached as that row's tag.
     */
    static class ViewHolder {
        TextView Notename;
        LinearLayout Selection_lout;
        CheckBox checkbox;
    }

    /**
     * Row model: a label and whether it is the saved choice.
     */
    public class Song_info {
        String Note_Name;
        boolean Noteselection;

        public boolean isNoteselection() {
            return Noteselection;
        }

        public void setNoteselection(boolean state) {
            Noteselection = state;
        }

        public Song_info(String name, boolean selection) {
            Note_Name = name;
            Noteselection = selection;
        }
    }

}
