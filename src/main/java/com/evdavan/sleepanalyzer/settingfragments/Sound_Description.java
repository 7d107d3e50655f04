/*
 * Lists the alarm sounds bundled as .m4a files under the assets sound folder, marks the one saved
 * under ALARM_RING, and plays a preview when the user taps a row. listFiles fills the name list
 * from the asset directory, and onActivityCreated turns those names into rows. The row click
 * handler saves the name, stops any running preview through stop() and starts a new one with
 * playAudio. Preview volume comes from ALARM_VOLUME and vibration from VIBRATIONMODE, so the
 * volume and vibration screens change what is heard here. Both teardown callbacks stop the preview
 * and VibrateService.
 */
package com.evdavan.sleepanalyzer.settingfragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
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
import com.evdavan.sleepanalyzer.service.VibrateService;

import java.util.ArrayList;
import java.util.List;

public class Sound_Description extends Fragment implements View.OnClickListener {

    private Activity context;
    private LayoutInflater inflater;
    /**
     * Sound names without the .m4a suffix, in the order the asset listing returns them. Row i and
     * the file played for it both come from entry i.
     */
    ArrayList<String> Song_Name = new ArrayList<>();
    List<Song_info> events;
    private ListView list;
    LinearLayout remember_back_btn;
    /**
     * The current preview player. Each playAudio call replaces it, so stop() has to run first to
     * release the previous one.
     */
    MediaPlayer mp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sound_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        events = new ArrayList<>();
        context = getActivity();
        inflater = LayoutInflater.from(context);
        list = getActivity().findViewById(R.id.list);
        remember_back_btn = getActivity().findViewById(R.id.remember_back_btn);
        remember_back_btn.setOnClickListener(this);
        // Cleared so that a rebuilt view does not list every asset twice.
        Song_Name.clear();
        try {
            // Defaults to "Air Raid". If no asset has that name, no row starts checked.
            String sound_Mode = PreferenceConnector.readString(context, "ALARM_RING", "Air Raid");
            listFiles("sound");
            for (int i = 0; i < Song_Name.size(); i++) {
                if (sound_Mode.equals(Song_Name.get(i))) {
                    events.add(new Song_info(Song_Name.get(i), true));
                } else {
                    events.add(new Song_info(Song_Name.get(i), false));
                }
            }

            list.setAdapter(new ArrayAdapter<Song_info>(context, 0, events) {

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {

                    View view = inflater.inflate(R.layout.list_item, null);
                    Song_info event = getItem(position);
                    final ViewHolder holder = new ViewHolder();

                    holder.Notename = view.findViewById(R.id.notename);
                    holder.Selection_lout = view.findViewById(R.id.selection_lout);
                    holder.checkbox = view.findViewById(R.id.checkBox1);
                    holder.Notename.setText(event.Note_Name);
                    view.setTag(holder);
                    holder.checkbox.setEnabled(false);
                    holder.Selection_lout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the tapped row triggers a save and a new preview. The other
                            // rows are rebuilt unselected at the same index, so the list size
                            // never changes during the loop.
                            for (int i = 0; i < events.size(); i++) {
                                if (i == position) {
                                    events.remove(i);
                                    PreferenceConnector.writeString(context, "ALARM_RING", Song_Name.get(i));
                                    // Releases the previous player before playAudio overwrites mp.
                                    // On the first tap mp is still null, so stop() only prints the
                                    // exception.
                                    stop();
                                    playAudio(Song_Name.get(i));
                                    events.add(i, new Song_info(Song_Name.get(i), true));
                                } else {
                                    events.remove(i);
                                    events.add(i, new Song_info(Song_Name.get(i), false));
                                }
                            }

                            for (int i = 0; i < events.size(); i++) {
                                Log.e(">>>>>", ">>>" + events.get(i).Note_Name + "-------->" + events.get(i).Noteselection);
                            }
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

    /**
     * Appends the part of each asset name before ".m4a". For a name without that suffix, indexOf
     * returns -1 and substring throws; the catch then ends the loop, keeping only the names added
     * before it. A null listing adds nothing.
     */
    private void listFiles(String sound) {
          AssetManager assetManager = getResources().getAssets();
        String[] files = null;
        try {
            files = assetManager.list(sound);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    Log.e("---", "---->" + files[i]);
                    String playSong = files[i].substring(0, files[i].indexOf(".m4a"));
                    Song_Name.add(playSong);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == remember_back_btn) {
            BaseContainerFragment parentFragment = (BaseContainerFragment) getParentFragment();
            parentFragment.popFragment();
        }
    }

    static class ViewHolder {
        TextView Notename;
        LinearLayout Selection_lout;
        CheckBox checkbox;
    }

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

    /**
     * Opens sound/<song>.m4a from assets and plays it once, with a volume derived from
     * ALARM_VOLUME. It starts VibrateService unless vibration is set to "Never", and the
     * completion listener stops that service when playback ends. Any failure, such as a missing
     * asset, is caught and printed, leaving mp unprepared.
     */
    public void playAudio(String song) {

        mp = new MediaPlayer();

        int volume = PreferenceConnector.readInteger(getActivity(), "ALARM_VOLUME", 50);

        // Clamped because the curve below takes log(100 - volume). At 100 that is log(0), which is
        // negative infinity and would give an infinite gain.
        if (volume == 100) {
            volume = 99;
        }
        try {
            AssetFileDescriptor afd = context.getAssets().openFd("sound/" + song + ".m4a");
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Close the opened FileDescriptor
            afd.close();

            // Prepare the sound source.
            mp.prepare();
            mp.setLooping(false);
            mp.start();

            // Logarithmic volume curve
            float volume_f = (float) (1 - Math.log(100 - volume) / Math.log(100));
            mp.setVolume(volume_f, volume_f);

            // Only the exact value "Never" turns vibration off; "As Back" or any other stored text
            // starts the service.
            if (!PreferenceConnector.readString(getActivity(), "VIBRATIONMODE", "Never").equals("Never")) {

                Intent vibrateService = new Intent(getActivity(), VibrateService.class);
                getActivity().startService(vibrateService);
            }

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (!PreferenceConnector.readString(getActivity(), "VIBRATIONMODE", "Never").equals("Never")) {

                        Intent vibrateService = new Intent(getActivity(), VibrateService.class);
                        getActivity().stopService(vibrateService);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops playback and vibration when the view goes away, so a preview does not keep
        // sounding after the user leaves the screen.
        super.onDestroyView();
        stop();
        Intent vibrateService = new Intent(getActivity(), VibrateService.class);
        getActivity().stopService(vibrateService);
    }

    @Override
    public void onDestroy() {
        // Runs the same teardown again. If onDestroyView already released mp, stop() only prints
        // an exception, and stopService is sent once more.
        super.onDestroy();
        stop();
        Intent vibrateService = new Intent(getActivity(), VibrateService.class);
        getActivity().stopService(vibrateService);
    }

    /**
     * Stops and releases the preview. mp stays null until the first preview, and a released
     * player throws on stop, so mp.stop() throws then. In that case the catch also skips the
     * VibrateService calls.
     */
    public void stop() {
        try {
            mp.stop();
            mp.release();
            VibrateService.Stop_Vibrate();
            VibrateService.isrunning = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
