/*
 * Runs a kitchen countdown from a dialog with a time picker and an on/off toggle. Switching the
 * toggle on reads hours and minutes from the picker and starts a CountDownTimer. Each second the
 * timer writes the remaining minutes and seconds to the static MainActivity.tictac view. When it
 * finishes it shows "Done!", plays the looping beep and reopens the dialog. Switching the toggle
 * off cancels the timer, stops the beep, readies it for the next run and clears the display.
 */
package com.vellatra.recipes_breads;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.CompoundButton;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.TimePicker;
import org.holoeverywhere.widget.Toast;
import org.holoeverywhere.widget.ToggleButton;

public class Timer {

    private Dialog dialog;
    private MainActivity activity;
    
  
    MainActivity cb;
    CountDownTimer myTimer;
    ToggleButton stsp;
    TimePicker tp;
    MediaPlayer mp;
    TextView txt;
    
    int MINUTES;
    int alarm;
    
    public Timer(Activity activity)
    {
        this.activity = (MainActivity)activity; 
        
        init();    
    }

    private void init()
    {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timer);
        
        stsp = (ToggleButton)dialog.findViewById(R.id.toggleButton1);
        tp = (TimePicker)dialog.findViewById(R.id.timePicker1);
    
        
        // This is computed from the picker before the picker is set to 0:30 below; the value is
        // recomputed each time the toggle is switched on.
        MINUTES = 60*tp.getCurrentHour() + tp.getCurrentMinute();
        
        

        mp=MediaPlayer.create(activity.getApplicationContext(), R.raw.beep);
        // The beep loops until the toggle is switched off, which stops it and prepares it again
        // for the next timer.
        mp.setLooping(true);
        
        
        
        // 24-hour mode lets hour and minute be read directly as a duration, which starts at 30
        // minutes.
        tp.setIs24HourView(true);
        tp.setCurrentHour(0);
        tp.setCurrentMinute(30);
        
        stsp.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if( isChecked ){
                    
                    // Each hour counts as 60 minutes, so a picker set to 1:15 starts a 75-minute
                    // countdown.
                    MINUTES = 60*tp.getCurrentHour() + tp.getCurrentMinute();
                    TimerStart(MINUTES);
                    
                    
                }
                else{
                    myTimer.cancel();
                    mp.stop();
                    // A stopped MediaPlayer must be prepared again before start can play it, and
                    // the next timer's onFinish relies on that.
                    mp.prepareAsync();
                    MainActivity.tictac.setText("");
                    Toast.makeText(activity, "Timer is stopped", Toast.LENGTH_SHORT).show();
                }
                
                
                
            }
                
            });

         
    }
    
    public void show()
    {
        dialog.show();
    }    
    
    public void TimerStart( int minutes){
        
        // The duration is in milliseconds, with a tick every second; the largest picker value,
        // 23:59, gives 86,340,000 ms, which is within int range.
        myTimer=new CountDownTimer(minutes*60*1000, 1000) 
        { 
            @Override
            public void onTick(long millisUntilFinished) 
            { 

                // p is the seconds part of the remaining time; values 0 to 9 take the else branch,
                // which adds a leading zero.
                int p = (int)(millisUntilFinished/1000)%60;
                
                if (p>9 && p>=0){
                    
                // Minutes are not split into hours, so 754000 ms shows "12:34" and 65000 ms shows
                // "1:05".
                MainActivity.tictac.setText(String.valueOf((int)(millisUntilFinished)/60000 + ":" + ((int)(millisUntilFinished/1000)%60))); 
                }
                
                else   MainActivity.tictac.setText(String.valueOf((int)(millisUntilFinished)/60000 + ":0" + ((int)(millisUntilFinished/1000)%60))); 
            }
            
            @Override
            public void onFinish() 
            {
                // The dialog reopens at the end so the toggle that silences the looping beep is at
                // hand.
                MainActivity.tictac.setText("Done!");
                mp.start();
                 dialog.show();
            }
          }.start();
        
       
    }

   
}
