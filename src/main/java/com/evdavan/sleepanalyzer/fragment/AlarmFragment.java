/*
 * Shows an alarm screen where dragging a circular SeekArc sets the alarm time, and a wheel picks
 * AM or PM. The fragment first pops a rate-this-app dialog in onCreate. onCreateView then starts a
 * background thread that, once per second, posts a rotation of the second-hand image onto the UI
 * thread. It also restores the last arc position from the "ALARM_PROGRESS" preference. Every arc
 * change rewrites that preference and both time labels. The next button sends the shown time plus
 * the wheel's AM/PM text to Note_Activity, and onDestroyView interrupts the ticking thread.
 */
package com.evdavan.sleepanalyzer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evdavan.sleepanalyzer.Note_Activity;
import com.evdavan.sleepanalyzer.R;
import com.evdavan.sleepanalyzer.preference.PreferenceConnector;
import com.triggertrap.seekarc.SeekArc;

import java.util.Date;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class AlarmFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener, SeekArc.OnSeekArcChangeListener {
    /**
     * Looked up again from the activity's view tree on every tick in doRotate, so it is null until
     * the first tick runs.
     */
    private ImageView img;  //Handle for second rotation

    LinearLayout clock_lout, advertise_lout;
    Animation animSlideDown, animSlideUp;
    View view;
    TextView Alarm_time, next_btn;
    Button Advertise_slideup_btn, Advertise_slidedown_btn, getitnow_btn;

    private SeekArc mSeekArc;
    private TextView mSeekArcProgress;
    /**
     * Started in onCreateView and interrupted in onDestroyView, so each view lifetime gets its own
     * ticking thread.
     */
    Thread myThread = null;
    WheelView ampm_wheel;
    /**
     * Index 0 is AM and 1 is PM; the wheel adapter and next_btn both index this array, so the
     * wheel position maps straight to the label.
     */
    String[] AM_PM_Array = {"AM", "PM",};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Alert();
        Log.e(">>>oncreate", ">>");

    }

    /**
     * Builds and shows a custom untitled dialog; both of its buttons dismiss it, and only the rate
     * button also tries to open the store page.
     */
    private void Alert() {

        final Dialog dialog = new Dialog(getActivity());
        // The no-title feature has to be requested before setContentView, because Android rejects
        // requestFeature once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_this_app);
        Button ratethisapp = dialog.findViewById(R.id.ratethisapp);
        // if decline button is clicked, close the custom dialog
        Button remindmelater = dialog.findViewById(R.id.remindmelater);
        ratethisapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=com.evdavan.sleepanalyzer");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If no app handles the market: URI, startActivity throws and the catch shows a
                // toast instead; the dialog is dismissed in both cases.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), " Unable to find market app", Toast.LENGTH_LONG).show();
                }

                dialog.dismiss();
            }
        });
        remindmelater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.alarm_fragment, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        //Run thread in this fragment
        Runnable r = new CountDownRunner();
        myThread = new Thread(r);
        myThread.start();

        animSlideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        animSlideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);

        Log.e("onCreateView", "onCreateView");

        getitnow_btn = view.findViewById(R.id.getitnow_btn);
        Advertise_slidedown_btn = view.findViewById(R.id.advertise_slidedown_btn);
        Advertise_slideup_btn = view.findViewById(R.id.advertise_slideup_btn);
        clock_lout = view.findViewById(R.id.clock_lout);
        advertise_lout = view.findViewById(R.id.advertise_lout);


        mSeekArc = view.findViewById(R.id.seekArc);
        mSeekArcProgress = view.findViewById(R.id.seekArcProgress);
        Alarm_time = view.findViewById(R.id.Alarm_time);
        next_btn = view.findViewById(R.id.next_btn);
        // The field view (the overlay with id R.id.view) is shadowed by the local view inside this
        // method; the field is the one toggled while the arc is touched.
        this.view = view.findViewById(R.id.view);


        ampm_wheel = view.findViewById(R.id.city);
        // Two visible items match the two entries of AM_PM_Array.
        ampm_wheel.setVisibleItems(2);
        ampm_wheel.setWheelBackground(R.drawable.wheel_bg_holo);
        ampm_wheel.setWheelForeground(R.drawable.wheel_val_holo);
        CityAdapter adapter = new CityAdapter(getActivity());
        ampm_wheel.setViewAdapter(adapter);
        ampm_wheel.setCurrentItem(0);






        // A sweep of 360 from start angle 0 with no rotation makes the arc a full clockwise
        // circle; each setter is followed by a redraw request.
        mSeekArc.setArcWidth(35);
        mSeekArc.invalidate();

        mSeekArc.setProgressWidth(35);
        mSeekArc.invalidate();

        mSeekArc.setSweepAngle(360);
        mSeekArc.invalidate();

        mSeekArc.setArcRotation(0);
        mSeekArc.invalidate();

        mSeekArc.setStartAngle(0);
        mSeekArc.invalidate();

        mSeekArc.setClockwise(true);
        mSeekArc.invalidate();

        try {

            // With no saved value the default 0 gives "0:00" on both labels.
            int currentprogress = PreferenceConnector.readInteger(getActivity(), "ALARM_PROGRESS", 0);

            mSeekArc.setProgress(currentprogress);

            // Each progress step is 432 seconds (7.2 minutes), giving whole minutes and then h:mm.
            // Example: progress 50 gives seconds = 21600, minutes = 360, so h = 6 and m = 0, shown
            // as "6:00". Progress 100 reaches "12:00". This must match the formula in
            // onProgressChanged.
            int seconds_per_step = 432;
            int seconds = seconds_per_step * currentprogress;
            int minutes = seconds / 60;

            int h = minutes / 60;
            int m = minutes % 60;
            mSeekArcProgress.setText(h + ":" + String.format("%02d", m));
            Alarm_time.setText(h + ":" + String.format("%02d", m));

        } catch (Exception e) {
            e.printStackTrace();
        }


        animSlideDown.setAnimationListener(this);
        animSlideUp.setAnimationListener(this);


        getitnow_btn.setOnClickListener(this);
        Advertise_slidedown_btn.setOnClickListener(this);
        Advertise_slideup_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);

        // The change listener is attached only after the saved progress has already been applied
        // above.
        mSeekArc.setOnSeekArcChangeListener(this);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //interupt the thread
        myThread.interrupt();
        Log.e("onDestroyView", "onDestroyView");

    }

    /**
     * Sets the second-hand angle from the wall clock at 6 degrees per second. It animates from the
     * previous second's angle to the current one around the image centre. Example: at sec = 15 it
     * turns from 84 to 90 degrees. fillAfter keeps the hand at the end angle until the next tick.
     * Any exception, such as a missing view, is swallowed so the tick is just skipped.
     */
    public void doRotate() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Date currentTime = new Date();
                    int hour = currentTime.getHours();
                    int min = currentTime.getMinutes();
                    int sec = currentTime.getSeconds();
                    String timenow = hour + ":" + min + "::" + sec;
                    Log.v("log_tag", "Log is here Time is now" + timenow);

                    img = getActivity().findViewById(R.id.imgsecond);
                    RotateAnimation anim = new RotateAnimation(((sec - 1) * 6), (sec * 6), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setFillAfter(true);
                    img.startAnimation(anim);
                } catch (Exception e) {
                }
            }
        });
    }

    class CountDownRunner implements Runnable {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {

                    // doRotate only posts work to the UI thread, so this loop never touches views
                    // itself.
                    doRotate();
                    Thread.sleep(1000); // Pause of 1 Second
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the flag, so it is set again here to
                    // let the while condition see it and stop the loop.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    // Other errors are only logged, and the loop keeps ticking.
                    Log.e("log_tag", "Error is " + e.toString());
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the fields bound in onCreateView.
        if (v == Advertise_slidedown_btn) {
            // Slide down: the clock hides, and the ad panel appears and animates in; the
            // get-it-now button only accepts clicks while the panel is shown.
            clock_lout.setVisibility(View.INVISIBLE);
            advertise_lout.setVisibility(View.VISIBLE);
            advertise_lout.startAnimation(animSlideDown);
            getitnow_btn.setClickable(true);
        } else if (v == Advertise_slideup_btn) {
            // Slide up: the clock is not shown here but in onAnimationEnd, after the panel has
            // slid away.
            advertise_lout.setVisibility(View.INVISIBLE);
            advertise_lout.startAnimation(animSlideUp);
            getitnow_btn.setClickable(false);
        } else if (v == getitnow_btn) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.trioventsoftech.selfie&hl=en"));
            startActivity(i);
        } else if (v == next_btn) {
            Intent n = new Intent(getActivity(), Note_Activity.class);
            // Sends the label text plus the wheel's choice, for example "6:00 PM", as the "time"
            // extra.
            n.putExtra("time", Alarm_time.getText().toString() + " " + AM_PM_Array[ampm_wheel.getCurrentItem()]);
            startActivity(n);
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Only the end of the slide-up animation acts; the end of the slide-down leaves the
        // layouts as onClick set them.
        if (animation == animSlideDown) {
        } else if (animation == animSlideUp) {
            clock_lout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {


    }

    @Override
    public void onAnimationStart(Animation animation) {


    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
        try {
            // Saved on every change so the next onCreateView restores the same position.
            PreferenceConnector.writeInteger(getActivity(), "ALARM_PROGRESS", progress);

            // Same conversion as in onCreateView; the two must stay identical or a restored
            // position would show a different time than a dragged one.
            int seconds_per_step = 432;
            int seconds = seconds_per_step * progress;
            int minutes = seconds / 60;

            int h = minutes / 60;
            int m = minutes % 60;
            mSeekArcProgress.setText(h + ":" + String.format("%02d", m));
            Alarm_time.setText(h + ":" + String.format("%02d", m));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekArc arg0) {

        // The large progress label and the overlay view are visible only while a finger is on the
        // arc.
        mSeekArcProgress.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);

    }

    @Override
    public void onStopTrackingTouch(SeekArc arg0) {

        mSeekArcProgress.setVisibility(View.INVISIBLE);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Wheel adapter that inflates ampm_layout for each item, puts the text into am_pm_tview, and
     * draws both the count and the texts from AM_PM_Array.
     */
    private class CityAdapter extends AbstractWheelTextAdapter {

        protected CityAdapter(Context context) {
            super(context, R.layout.ampm_layout, NO_RESOURCE);
            setItemTextResource(R.id.am_pm_tview);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Adds nothing to the superclass item view.
            View view = super.getItem(index, cachedView, parent);


            return view;
        }

        @Override
        public int getItemsCount() {
            return AM_PM_Array.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return AM_PM_Array[index];
        }
    }


}
