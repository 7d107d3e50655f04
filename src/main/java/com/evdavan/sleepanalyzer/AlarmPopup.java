/*
 * Full-screen alarm activity that schedules one alarm, records it in the database, and rings when
 * it fires. onCreate reads the chosen "hh:mm a" time and a note list from the intent. It schedules
 * a broadcast at that time and, unless the wake-up mode is "Off", an AlarmService call that many
 * minutes earlier. It then inserts an alarm row and starts SleepService. The broadcast reaches
 * myReceiver, which calls playAudio to loop an asset sound at full music-stream volume; snooze
 * restarts it through CounterClass. Sliding the seek bar ends the alarm, directly or through a
 * mood dialog. Each exit keeps or deletes the row by elapsed time, and onDestroy restores the
 * saved volume and stops the clock thread and the services.
 */
package com.evdavan.sleepanalyzer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdavan.sleepanalyzer.bean.Graph_Bean;
import com.evdavan.sleepanalyzer.constant.Constants;
import com.evdavan.sleepanalyzer.db.MySQLiteHelper;
import com.evdavan.sleepanalyzer.preference.PreferenceConnector;
import com.evdavan.sleepanalyzer.service.AlarmService;
import com.evdavan.sleepanalyzer.service.SleepService;
import com.evdavan.sleepanalyzer.service.VibrateService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlarmPopup extends Activity implements OnClickListener,AnimationListener {

	private MediaPlayer mMediaPlayer;
	AudioManager am;
	MySQLiteHelper db;
	/**
	 * Music-stream volume to put back when ringing stops; the player raises the stream to its
	 * maximum.
	 */
	int current;
	public static AlarmManager ALMag;
	public static Intent Alarm_Intent,Wakeup_Intent;
	TextView timestatus,alarmtime,slidetext,snoozetime;
	LinearLayout mainlout,popupview,snooze_lout;
	SeekBar myseek;
	Button CancelAlarm,snooze_btn;
	String myTime;
	/**
	 * Row id returned by db.Add_Alarm. It is also written to the "ALARM_ID" preference and used to
	 * delete the row when the alarm ends too soon.
	 */
	long alarm_id;
	CounterClass timer;
	Animation slidedown_popup,slideup_popup;
	String WAKEUPFACE_MODE;
	
	/**
	 * Written by Get_Alarm_Calendar with the last computed alarm or wake-up time; static, so
	 * shared by every instance of the class.
	 */
	private static Calendar alarmTime_cal = Calendar.getInstance();
	private static Calendar wakeupTime_cal = Calendar.getInstance();
	
	String Alarm_RealTime="",Wakeup_Facetime="";
	/**
	 * volatile so the clock thread started by startTimerThread sees the 1 that onDestroy writes on
	 * the UI thread and leaves its loop.
	 */
	volatile int stop_clock = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarmpopup);
		
		db = new MySQLiteHelper(this);
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		timestatus 		= findViewById(R.id.timestatus);
		alarmtime 		= findViewById(R.id.alarmtime);
		slidetext 		= findViewById(R.id.slidetext);
		snooze_lout		= findViewById(R.id.snooze_lout);
		mainlout  		= findViewById(R.id.mainlout);
		popupview 		= findViewById(R.id.popupview);
		snoozetime 		= findViewById(R.id.snoozetime);
		snooze_btn		= findViewById(R.id.snooze_btn);
		snooze_btn.setOnClickListener(this);
		
		List<Graph_Bean> list = db.GetGraphValue();   /////This is for Graph Data...
		
		for (int i = 0; i < list.size(); i++) {
			Log.e(">>>>", ">>"+list.get(i).getAlarm_ID()
					+"-------"+list.get(i).getAccelerometer_value()
					+"------"+list.get(i).getEvent_Time());
		}
		
		// Mode strings hold a leading number of minutes before a space, such as "30 Minute", or
		// the word "Off".
		WAKEUPFACE_MODE		= 	PreferenceConnector.readString(this, "WAKEUPFACE_MODE", "30 Minute");
		
		slidedown_popup=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slidedown_popup);
		popupview.startAnimation(slidedown_popup);
		// The listener is attached after startAnimation but still sees the start, because the
		// animation only begins when the view is next drawn.
		slidedown_popup.setAnimationListener(this);
		
		startTimerThread();
		
		Bundle b 			= 	getIntent().getExtras();
		// getExtras is dereferenced directly, so the launching intent must carry "notelist" and
		// "time". The time must be in "hh:mm a" form, such as "07:30 AM", because
		// TimeFormater12_24 and Get_WakeFace_Time parse that pattern.
		notelist			=	(ArrayList<String>) b.getSerializable("notelist");
		
		myTime 				= 	b.getString("time");
		alarmtime.setText("Alarm -  "+myTime);
		
		ALMag 				= 	(AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// Converts to 24-hour form, e.g. "07:30 PM" becomes "19:30", which Get_Alarm_Calendar
		// splits on the colon.
		Alarm_RealTime		= 	TimeFormater12_24(myTime);
		Calendar cal 		= 	Get_Alarm_Calendar(Alarm_RealTime,"For_ALARMTIME");
		
		// The custom action is the one myReceiver is registered for below. The ring therefore only
		// happens while this activity is alive, since onDestroy unregisters the receiver.
		Intent intent 		= 	new Intent("WhatEverYouWant");
		// Request code 2 is the same code passed to AlarmService.CancelAlarm when the broadcast
		// arrives.
		PendingIntent sender= 	PendingIntent.getBroadcast(AlarmPopup.this, 2, intent, 0);
        ALMag.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender); 
		
		//------------------Database Alarm------------------
		String ALARM_DATE  			= 	""+new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		String ALARM_DATE_TIME_24	= 	""+new SimpleDateFormat("yyyy-MM-dd HH:mm").format(cal.getTime());
		String ALARMNOTE			= 	TextUtils.join(", ", notelist);
		ArrayList<String> list1		=	Constants.GetCurrentDate();
		// The row stores the date and 24-hour date-time of the computed alarm calendar, the raw
		// and 24-hour times, and the notes joined with ", ". It also stores three parts of the
		// current date from Constants.GetCurrentDate. Part 0 is kept in AlarmsetDate_Time as the
		// baseline for the later elapsed-time checks.
		alarm_id 					=	db.Add_Alarm((""+ALARM_DATE), myTime, null, Alarm_RealTime, null, (""+ALARM_DATE_TIME_24), null, null, ALARMNOTE,list1.get(2),list1.get(1),list1.get(0));
		AlarmsetDate_Time			=	list1.get(0);
		
		// The id is read back only to log it.
		PreferenceConnector.writeLong(this, "ALARM_ID", alarm_id);
		long ID 					= 	PreferenceConnector.readLong(this, "ALARM_ID", -1);
		Log.e("readLong", ">>"+ID);
		
		//------------------Wakeup Alarm-------------------------
		if(!WAKEUPFACE_MODE.equals("Off")){
			// Takes the text before the first space, e.g. "30 Minute" gives "30". A mode with no
			// space makes indexOf return -1 and substring throw.
			String minute 			= 	WAKEUPFACE_MODE.substring(0, WAKEUPFACE_MODE.indexOf(" "));
			
			// Example: "07:30 AM" with 30 minutes gives "07:00 AM", then "07:00", then a calendar
			// for 07:00 today or tomorrow.
			Wakeup_Facetime			=	TimeFormater12_24(Get_WakeFace_Time(myTime,Integer.parseInt(minute)));
			Calendar WAKE_UP_cal 	= 	Get_Alarm_Calendar(Wakeup_Facetime,"For_WAKEUPTIME");
			
			Wakeup_Intent 			= 	new Intent(this, AlarmService.class);
			// Request code 1 matches the one passed to AlarmService.CancelWakeupAlarm.
			// FLAG_CANCEL_CURRENT replaces any earlier pending intent under that code.
			PendingIntent pi2 		= 	PendingIntent.getService(this, 1, Wakeup_Intent, PendingIntent.FLAG_CANCEL_CURRENT);
			ALMag.set(AlarmManager.RTC_WAKEUP, WAKE_UP_cal.getTimeInMillis(), pi2);
		}
		
        //------------------------start Service Alarm------------------
        startService(new Intent(this, SleepService.class));
        // Registered after the broadcast alarm is set. If the alarm time is less than a minute
        // away, the broadcast may arrive before this receiver exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("WhatEverYouWant");
        registerReceiver(myReceiver , filter);
		
		//----------------------For SeekBar stuff------------------
		myseek 	= findViewById(R.id.myseek);
		myseek.setOnSeekBarChangeListener(
		 new SeekBar.OnSeekBarChangeListener() {
		  @Override
		  public void onStopTrackingTouch(SeekBar seekBar) {
		   // Releasing the thumb past 60 counts as a complete slide and locks it at 82. Any
		   // shorter slide snaps it back to 20 and leaves the alarm running.
		   if(seekBar.getProgress()>60){
		    myseek.setProgress(82);
		    seekBar.setThumb(getResources().getDrawable(R.drawable.alarm_set_on_btn));
		    myseek.setEnabled(false);
		    
		    // With the wake-up mood option on, Alert owns the rest: it stops sound and services,
		    // then saves the row and finishes after the user picks a mood.
		    if(PreferenceConnector.readBoolean(AlarmPopup.this, "WAKEUP_MOOD", false)){
		    	Alert();
		    }else{
		    	try {
					timer.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
		   		try {
					mMediaPlayer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
		   		ArrayList<String> list=	Constants.GetCurrentDate();
		   		long diffrence = Constants.Minute_diffrence_Only(AlarmsetDate_Time, list.get(0));
		   		
		   		// A difference over 15 from Minute_diffrence_Only keeps the row and writes its end
		   		// time with no mood. Otherwise the row is deleted, so 16 updates and 15 deletes.
		   		if (diffrence > 15) {		////update
		   			db.Update_AlarmEndtime((""+list.get(2)), (""+list.get(1)), (""+list.get(0)),null);
		   		}else{						////remove
			   		try {
			   			db.delete_Alarm_byid(""+alarm_id);
					} catch (Exception e) {
						e.printStackTrace();
					}
		   		}
		   		
		   		Intent intent = new Intent(AlarmPopup.this,SleepService.class);
		   		stopService(intent);
		   		
		   		Intent intent1 = new Intent(AlarmPopup.this,VibrateService.class);
		   		stopService(intent1);
		   		
		   		finish();
		    }
		   }else{
		    myseek.setProgress(20);
		    seekBar.setThumb(getResources().getDrawable(R.drawable.alarm_set_on_btn));
		   }
		  }
		  
		  @Override
		  public void onStartTrackingTouch(SeekBar seekBar) {
		  }
		  
		  @Override
		  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		   Log.e(">>", "progress(progress = " + progress + ")");
		  
		   // The "slide" hint hides once the thumb passes 35 and comes back if it is dragged
		   // below.
		   if(progress>35)
		    slidetext.setVisibility(View.INVISIBLE);
		   else
		    slidetext.setVisibility(View.VISIBLE);
		  }
		 });
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Ends the clock thread of startTimerThread.
		stop_clock = 1;
		try {
			timer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// current is the user's level, read when the screen opened or saved again by playAudio.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
		try {
			mMediaPlayer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
   		// Same keep-or-delete rule as the slider and the mood dialog. On the keep path the stored
   		// "ALARM_ID" is cleared to -1.
   		ArrayList<String> list =	Constants.GetCurrentDate();
   		long diffrence = Constants.Minute_diffrence_Only(AlarmsetDate_Time, list.get(0));
   		if (diffrence > 15) {		////update
   			db.Update_AlarmEndtime((""+list.get(2)), (""+list.get(1)), (""+list.get(0)),null);
   			PreferenceConnector.writeLong(this, "ALARM_ID", -1);
   		}else{						////remove
	   		try {
	   			db.delete_Alarm_byid(""+alarm_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
   		}
   		
   		
   		Intent intent = new Intent(AlarmPopup.this, SleepService.class);
   		stopService(intent);
   		
   		Intent intent2 = new Intent(AlarmPopup.this, VibrateService.class);
		stopService(intent2);
		
		unregisterReceiver(myReceiver);
		stop();
		try {
			mMediaPlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Left empty so the back key cannot dismiss the alarm; only the slider or the mood dialog
	 * closes the screen.
	 */
	@Override
	public void onBackPressed() {
	}
	
	
	/**
	 * Turns an "HH:mm" string into the time the alarm should fire. A time already past today moves
	 * to tomorrow and is also stored in the matching static calendar. The returned calendar is that
	 * set time at second 0. Example: alarm 07:30 at 23:10:20 returns 07:30:00 the next day. An
	 * empty or unparseable string makes parseInt throw.
	 */
	private static Calendar Get_Alarm_Calendar(String ALTIME, String type) {
		System.out.println("Type 1 --------------> ");
		String[] Ltime = ALTIME.split(":");

		Calendar ALARM_cal = Calendar.getInstance();
		ALARM_cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(Ltime[0]));
		ALARM_cal.set(Calendar.MINUTE, Integer.parseInt(Ltime[1]));
		ALARM_cal.set(Calendar.SECOND, 0);

		if(type.equals("For_ALARMTIME")){
		if (ALARM_cal.before(Calendar.getInstance())) {
			System.out.println("Alarm Time --------------> before");
			ALARM_cal.add(Calendar.DATE, 1);
			}
		alarmTime_cal = ALARM_cal;
		 
		}else if(type.equals("For_WAKEUPTIME")){
			if (ALARM_cal.before(Calendar.getInstance())) {
				System.out.println("Wakeup Time --------------> before");
				ALARM_cal.add(Calendar.DATE, 1);
				}
			wakeupTime_cal = ALARM_cal;
		}
		
		long ALARMTIME = ALARM_cal.getTimeInMillis();
		long CURTIME = System.currentTimeMillis();
		// gets the total milliseconds
		System.out.println(" getAlarmTime().getTimeInMillis() --------------> "+ ALARMTIME );
		System.out.println(" System.currentTimeMillis() --------------> "+ CURTIME );
		// The breakdown below only feeds the printed log. Example: diff 3,725,000 ms gives 0 days,
		// 1 hour, 62 − 60 = 2 minutes and 3725 − 3600 − 120 = 5 seconds.
		long diff = ALARMTIME - CURTIME;
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = diff / (1000 * 60 * 60);
		hours -= days * 24;
		long minutes = diff / (1000 * 60);
		minutes -= days * 24 * 60;
		minutes -= hours * 60;
		long seconds = diff / 1000;
		seconds -= days * 24 * 60 * 60;
		seconds -= hours * 60 * 60;
		seconds -= minutes * 60;
		String alert;
		if (days > 0) {
			alert = "Alarm will sound in "
					+ String.format("%d days, %d hours, %d minutes and %d seconds",
							days, hours, minutes, seconds);
		} else if (hours > 0) {
			alert = "Alarm will sound in "
					+ String.format("%d hours, %d minutes and %d seconds", hours,
							minutes, seconds);
		} else if (minutes > 0) {
			alert = "Alarm will sound in "
					+ String.format("%d minutes, %d seconds", minutes, seconds);
		} else
			alert = "Alarm will sound in " + String.format("%d seconds", seconds);
		
		System.out.println(" alert --------------> "+alert);
		
		return ALARM_cal;
	}
	
	/**
	 * Subtracts minutes from an "hh:mm a" time and returns it in the same pattern. Only the clock
	 * time is kept, so it wraps at midnight: "12:10 AM" minus 30 gives "11:40 PM". On a parse
	 * failure it returns "", which TimeFormater12_24 turns into "" again, and Get_Alarm_Calendar
	 * then throws.
	 */
	private static String Get_WakeFace_Time(String mytime, int minute) {
		String time_result = "";
		// No locale is given, so the AM/PM marker is parsed and formatted in the device's default
		// locale.
		SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
		try {
			Date d = format.parse(mytime);
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			cal.add(Calendar.MINUTE, -(minute));
			
			time_result = format.format(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time_result;
	}
	
    /**
     * Converts "hh:mm a" to "HH:mm": "12:05 AM" gives "00:05" and "07:30 PM" gives "19:30".
     * Unparseable input gives "".
     */
    private static String TimeFormater12_24(String input){
        SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
        Date date=null;
        try {
            date = parseFormat.parse(input);
            return displayFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        
        return "";
        }
    }
    
    /////////////////////receive whatever all broadcast/////////////////////
    ArrayList<String> notelist			=	new ArrayList<String>();
    /**
     * Handles the alarm-time broadcast set in onCreate. It first cancels both pending alarms by
     * their request codes and stops AlarmService, so the wake-up call cannot fire after the main
     * ring. Each cancel is wrapped on its own so one failure does not skip the rest.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
    	 
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		if(intent.getAction().equalsIgnoreCase("WhatEverYouWant")){  // For Alarm Time   
    			try {
    				AlarmService.CancelAlarm(context,2);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			try {
    				AlarmService.CancelWakeupAlarm(context,1);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			
    			Intent intent1=new Intent(context, AlarmService.class);
    			stopService(intent1);
    			
    			// Defaults to the "Air Raid" ring; the name picks the asset file in playAudio.
    			String ring_name =	PreferenceConnector.readString(context, "ALARM_RING", "Air Raid");
    			playAudio(ring_name);
    			Log.e("playAudio onreceive", ">>>>.");
    			
    		}
    	}
	};

	/**
	 * Raises the music stream to its maximum and, when "ALARM_ONOFF" is on, plays the chosen sound
	 * on a loop with the stored volume. It shows the snooze row and starts vibration when those
	 * modes are set. It is called by myReceiver for the first ring and by CounterClass.onFinish
	 * after each snooze.
	 */
	public void playAudio(String ringName){
    	
    	try {
    		// Each cancel has its own try, so a failure in one cannot stop the ring that follows.
    		PendingIntent sender = PendingIntent.getActivity(this,2,Alarm_Intent, PendingIntent.FLAG_CANCEL_CURRENT);
    		ALMag.cancel(sender);
		} catch (Exception e) {
			e.printStackTrace();
		}
       
    	try {
    		PendingIntent sender = PendingIntent.getActivity(this,1,Wakeup_Intent, PendingIntent.FLAG_CANCEL_CURRENT);
    		ALMag.cancel(sender);
		} catch (Exception e) {
			e.printStackTrace();
		}
     	// Saved before maxing the stream, so stop() and onDestroy can restore the user's music
     	// volume. Only the first ring saves it: after a snooze the stream is still at its maximum.
     	if(mMediaPlayer == null)
     		current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
     	Log.e("SYSTEM", "current:" + current);
     	am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
     	
      	boolean alarm_on	=	PreferenceConnector.readBoolean(this, "ALARM_ONOFF", true);
     	
     	if(alarm_on){
			// The player of an earlier ring, stopped by the snooze, is released first.
			if(mMediaPlayer != null)
				mMediaPlayer.release();
			mMediaPlayer=new MediaPlayer();
			// "ALARM_VOLUME" is read as a 0–100 percentage, defaulting to 50.
			int volume		=	PreferenceConnector.readInteger(this, "ALARM_VOLUME", 50);
			
			// At 100 the formula below would take log(0), which is negative infinity and gives an
			// infinite gain. Capping at 99 gives log(1) = 0 and a gain of exactly 1.
			if(volume==100){
				volume	=	volume-1;
			}
			
			try 
	    	{
				// The sound is read from the app's assets, e.g. "Air Raid" opens "sound/Air
				// Raid.m4a". A missing file throws and is caught below, so nothing plays and the
				// snooze row and vibration stay off.
				AssetFileDescriptor descriptor = getAssets().openFd("sound/"+ringName+".m4a");
				mMediaPlayer.setDataSource(descriptor.getFileDescriptor(),descriptor.getStartOffset(), descriptor.getLength());
				descriptor.close();
				mMediaPlayer.prepare();
				
		        // Looping keeps the ring going until stop(), the snooze button, the slider or
		        // onDestroy stops the player.
		        mMediaPlayer.setLooping(true);
		        mMediaPlayer.start();
		        
		        // Maps the percentage onto a logarithmic gain of 1 − ln(100 − v)/ln(100). For v =
		        // 50 that is 1 − 3.912/4.605 ≈ 0.15; v = 0 gives 0 and v = 99 gives 1.
		        final float volume1 = (float) (1 - (Math.log(100 - volume) / Math.log(100)));
		        mMediaPlayer.setVolume(volume1, volume1);
		        
		        // The snooze row replaces the alarm-time label only when a snooze length is set,
		        // so onClick is reachable only in that case.
		        String SNOOZE_MODE		= 	PreferenceConnector.readString(this, "SNOOZE_MODE", "Off");
		        if(!SNOOZE_MODE.equals("Off")){
		        	alarmtime.setVisibility(View.GONE);
		        	snooze_lout.setVisibility(View.VISIBLE);
		        }
		        
		        String vibrate		= PreferenceConnector.readString(this, "VIBRATIONMODE", "Never");
		    	if(!vibrate.equals("Never")){
		    		startService(new Intent(this, VibrateService.class));
		    	}
			} catch (Exception e)
			{ e.printStackTrace(); }
			
		}
     	
    }
    
    /**
     * Restores the saved music volume first, so that the volume is already back even if the player
     * is null and mMediaPlayer.stop throws. In that case vibration is not stopped here; onDestroy
     * stops VibrateService separately.
     */
    public void stop()	{
    	try {
    		am.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
        	mMediaPlayer.stop();
        	String vibrate		= PreferenceConnector.readString(this, "VIBRATIONMODE", "Never");
			if(!vibrate.equals("Never")){
				stopService(new Intent(this, VibrateService.class));
			}
		} catch (Exception e) { e.printStackTrace(); }
    	
    }
    
    
    /**
     * Returns the default alarm sound, falling back to the default notification sound and then the
     * default ringtone. It can still return null when none of the three is set.
     */
    private Uri getAlarmUri() {
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (alert == null) {
            alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (alert == null) {
                alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }
         return alert;
     }
    
	@Override
	public void onClick(View v) {
		// With snooze "Off" the click only stops the player. Otherwise a countdown starts that
		// rings again when it ends.
		if(v==snooze_btn){
			try {
				mMediaPlayer.stop();
			} catch (Exception e) { e.printStackTrace(); }
			
			String SNOOZE_MODE		= 	PreferenceConnector.readString(this, "SNOOZE_MODE", "Off");
			if(!SNOOZE_MODE.equals("Off")){
				// "5 Minute" gives "5", so the timer below runs 60000 × 5 = 300,000 ms, ticking
				// each 1000 ms.
				String minute 			= 	SNOOZE_MODE.substring(0, SNOOZE_MODE.indexOf(" "));
				
				try {
					mMediaPlayer.stop();
				} catch (Exception e) { e.printStackTrace(); }
				
				timer		=	new CounterClass(60000 * Integer.parseInt(minute), 1000);
				timer.start();
				
				// The button stays disabled until CounterClass.onFinish enables it, so only one
				// countdown runs at a time.
				snooze_btn.setEnabled(false);
				snooze_btn.setBackgroundResource(R.drawable.start_disable_bg);
				
				String vibrate		= PreferenceConnector.readString(this, "VIBRATIONMODE", "Never");
		    	if(!vibrate.equals("Never")){
		    		stopService(new Intent(this, VibrateService.class));
		    	}
			}
			
		}
	}
	
	/**
	 * Snooze countdown. Each tick shows the remaining time, and the finish re-enables the snooze
	 * button and calls playAudio to ring again.
	 */
	public class CounterClass extends CountDownTimer { 

		public CounterClass(long millisInFuture, long countDownInterval) { 
		       super(millisInFuture, countDownInterval); 
		} 
		 
		/**
		 * onFinish runs on the thread that started the timer, the UI thread here, so it can touch
		 * the views and the player.
		 */
		@Override 
		 public void onFinish() { 
		   snoozetime.setText("00:00:00"); 
		   snooze_btn.setEnabled(true);
		   snooze_btn.setBackgroundResource(R.drawable.start_bg);
		   String ring_name =	PreferenceConnector.readString(AlarmPopup.this, "ALARM_RING", "Air Raid");
		   playAudio(ring_name);
		   Log.e("playAudio CounterClass", ">>>>.");
		 } 
		 
		 @Override 
		 public void onTick(long millisUntilFinished) { 
			 
			 // Splits the remaining milliseconds into hours, the minutes left over, and the
			 // seconds left over. Example: 299,000 ms gives 0 h, 4 − 0 = 4 min and 299 − 240 = 59
			 // s, shown as "00:04:59".
			 String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
			 System.out.println(hms);
			 snoozetime.setText(hms); 
	
		 }
	
	 }

	/**
	 * Chains the two popup animations: the end of the slide-down starts the slide-up, and the end
	 * of the slide-up hides the popup.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if(animation == slidedown_popup){
			slideup_popup=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideup_popup);
			popupview.startAnimation(slideup_popup);
			slideup_popup.setAnimationListener(this);
		} else if(animation == slideup_popup){
			popupview.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	/**
	 * Shows the popup when the slide-down begins; it is hidden again after the slide-up ends.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		if(animation == slidedown_popup){
			popupview.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Baseline for the keep-or-delete check: part 0 of Constants.GetCurrentDate, taken when the
	 * alarm row was added.
	 */
	String AlarmsetDate_Time	=	"";
	 /**
	  * Stops the ring, SleepService and VibrateService, then shows a non-cancelable dialog with
	  * three mood choices. Good, very good and bad record "1", "2" and "3" as the row's fourth
	  * update value on the keep path. Each choice cancels any snooze countdown, applies the same
	  * over-15 keep-or-delete rule, and finishes the activity.
	  */
	 void Alert(){
		 
		 try {
				mMediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			stopService(new Intent(AlarmPopup.this, SleepService.class));
			stopService(new Intent(AlarmPopup.this, VibrateService.class));
		 
		 final Dialog dialog	 	=  new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.wakemood_alert);
			
			LinearLayout good_lout		=	dialog.findViewById(R.id.good_lout);
			LinearLayout verygood_lout	=	dialog.findViewById(R.id.verygood_lout);
			LinearLayout bad_lout		=	dialog.findViewById(R.id.bad_lout);
			dialog.show();
			// Non-cancelable, so back presses and outside taps cannot close the dialog without a
			// mood choice.
			dialog.setCancelable(false);
			
			good_lout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						timer.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ArrayList<String> list=	Constants.GetCurrentDate();
					long diffrence = Constants.Minute_diffrence_Only(AlarmsetDate_Time, list.get(0));
			   		if (diffrence > 15) {		////update
			   			db.Update_AlarmEndtime((""+list.get(2)), (""+list.get(1)), (""+list.get(0)),"1");
			   			PreferenceConnector.writeLong(AlarmPopup.this, "ALARM_ID", -1);
			   		}else{						////remove
				   		try {
				   			db.delete_Alarm_byid(""+alarm_id);
						} catch (Exception e) {
							e.printStackTrace();
						}
			   		}
					finish();
					dialog.dismiss();
				}
			});
			
			verygood_lout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						timer.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ArrayList<String> list=	Constants.GetCurrentDate();
					long diffrence = Constants.Minute_diffrence_Only(AlarmsetDate_Time, list.get(0));
			   		if (diffrence > 15) {		////update
			   			db.Update_AlarmEndtime((""+list.get(2)), (""+list.get(1)), (""+list.get(0)),"2");
			   			PreferenceConnector.writeLong(AlarmPopup.this, "ALARM_ID", -1);
			   		}else{						////remove
				   		try {
				   			db.delete_Alarm_byid(""+alarm_id);
						} catch (Exception e) {
							e.printStackTrace();
						}
			   		}
					finish();
					dialog.dismiss();
				}
			});
			
			bad_lout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						timer.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ArrayList<String> list=	Constants.GetCurrentDate();
					long diffrence = Constants.Minute_diffrence_Only(AlarmsetDate_Time, list.get(0));
			   		if (diffrence > 15) {		////update
			   			db.Update_AlarmEndtime((""+list.get(2)), (""+list.get(1)), (""+list.get(0)),"3");
			   			PreferenceConnector.writeLong(AlarmPopup.this, "ALARM_ID", -1);
			   		}else{						////remove
				   		try {
				   			db.delete_Alarm_byid(""+alarm_id);
						} catch (Exception e) {
							e.printStackTrace();
						}
			   		}
					finish();
					dialog.dismiss();
				}
			});
	 }
	
	public void displayInterstitial(){
		}
	
   /**
    * A background thread sleeps one second per loop while stop_clock is 0, until onDestroy sets
    * it. It posts each update through a Handler made on the UI thread, because views may only be
    * changed there.
    */
   private void startTimerThread() {
    final Handler handler = new Handler();
    Runnable r = new Runnable() {
    	private long startTime = System.currentTimeMillis();
        @Override
        public void run() {
        	// Sleeps first, so the greeting and background are first set about one second after
        	// the screen opens.
        	while(stop_clock==0){
                try {
                    Thread.sleep(1000);
                } catch ( InterruptedException e ) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SimpleDateFormat sdf 	= 	new SimpleDateFormat("HH:mm:ss");
                            Date d 					= 	new Date();
                            String current_time_str = 	sdf.format(d);
                            
                            String hour			=	current_time_str.split(":")[0];
                            // Hours below 12 show morning, 12–16 afternoon, 17–19 evening and 20
                            // or later night. For example, 18:45 gives hour 18, "Good Evening" and
                            // the evening background.
                            int i					=	Integer.parseInt(hour);
                            if(i<12){
                            	timestatus.setText("Good Morning");
                            	mainlout.setBackgroundResource(R.drawable.morning_time_bg);
                            }else if(i>=12 && i<17){
                            	timestatus.setText("Good Afternoon");
                            	mainlout.setBackgroundResource(R.drawable.morning_time_bg);
                            }else if(i>=17 && i<20){
                            	timestatus.setText("Good Evening");
                            	mainlout.setBackgroundResource(R.drawable.evening_time_bg);
                            }else if(i>=20){
                            	timestatus.setText("Good Night");
                            	mainlout.setBackgroundResource(R.drawable.evening_time_bg);
                            }
                       }
                });
        	}
        }
    }; 
    new Thread(r).start();
}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
