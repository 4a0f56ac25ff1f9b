/*
 * Shows a dialog that converts a Fahrenheit value typed into the field to Celsius. math runs on
 * every text change and on a click on the field. It writes the new result, or keeps the last one
 * when the text is empty or not a number.
 */
package com.vellatra.recipes_breads;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.TextView;

public class Termo {
    
    private Dialog dialog;
    private Activity activity;
    
    int X;
    int Y;
    
    EditText input;
    TextView output;
    

    
   /**
    * Fires on every keystroke, so the result follows the input while it is typed.
    */
   private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            math();

        }

    };
    
    public Termo(Activity activity)
    {
        this.activity = activity;

        init();
    }

    private void init()
    {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.termo);
        
        
       // The Fahrenheit input field; its text is the only value the conversion reads.
       input = (EditText)dialog.findViewById(R.id.editFahreinheit);
       
       input.addTextChangedListener(inputWatcher);
        
       output = (TextView)dialog.findViewById(R.id.Celsius);      
        

    
       
        
        
        
        
        // A click on the field converts its current text again.
        input.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                math();
            }
        });
    }
    
    public void show()
    {
        dialog.show();
    }
    
    void math () {
   
        // An empty field leaves the previous result in place instead of clearing it.
        if (!TextUtils.isEmpty(input.getText().toString())){
   
            float Z;
            try {
                Z = Float.parseFloat(input.getText().toString());
            } catch (NumberFormatException e) {
                // A value still being typed, such as "." or "-", keeps the last result.
                return;
            }
            
            // 212 gives 180*5/9 = 100.0, and 33 gives 5/9 = 0.5555556.
            output.setText(" " + (Z-32)*5/9);

               }
}
}
