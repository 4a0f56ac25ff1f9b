/*
 * Shows a dialog that converts a volume between cups, tablespoons, teaspoons, ml and fl oz. The
 * two spinners set the source row X and the target column Y. Any spinner change, text change or
 * click on the field calls math, which multiplies the typed number by M[X][Y] and shows the
 * product.
 */
package com.vellatra.recipes_breads;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;

import org.holoeverywhere.ArrayAdapter;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.AdapterView;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.Spinner;
import org.holoeverywhere.widget.TextView;

public class Mesuares {
    
    private Dialog dialog;
    private Activity activity;
    
    /**
     * Each of these constants fills one cell of M above the diagonal; cTBL, for instance, sits in
     * the cups row and the tablespoons column.
     */
    static final Float cTBL = 16.0f;
    static final Float cTEA = 48.0f;
    static final Float cML = 237.0f;
    static final Float cOZ = 8.0f;
    
    static final Float tblTEA = 3.0f;
    static final Float tblML = 15.0f;
    static final Float tblOZ = 0.5f;
    
    static final Float teaML = 5.0f;
    static final Float teaOZ = 0.17f;
    
    static final Float mlOZ = 0.033f;
    
    /**
     * Row and column indexes into M, matching positions in array; both start at 0, which is cups
     * to cups.
     */
    int X;
    int Y;
    
    EditText input;
    TextView output;
    Spinner spin1;
    Spinner spin2;
    
    static final String[] array = {
        "cups", "tablespoons", "teaspoons", "ml", "fl oz"
    };
    
    /**
     * The row is the unit converted from and the column the unit converted to, both in the order
     * of array. Each cell below the diagonal is the reciprocal of its mirror above. With X=0
     * (cups), Y=3 (ml) and an input of 2, the output is " 474.0".
     */
    static final float[][] M= { {1,cTBL,cTEA,cML,cOZ},
        {1/cTBL,1,tblTEA,tblML,tblOZ},
        {1/cTEA,1/tblTEA,1,teaML,teaOZ},
        {1/cML,1/tblML,1/teaML,1,mlOZ},
        {1/cOZ,1/tblOZ,1/teaOZ,1/mlOZ,1}
    };
    
    AdapterView.OnItemSelectedListener oisl  = new AdapterView.OnItemSelectedListener(){

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                 int pos, long id) {   
            
            // One listener serves both spinners, so the view id decides whether the selection
            // changes the row or the column.
            switch(parent.getId()){     
            case R.id.spinner1:     
                 X=pos;        
                 Log.i("RESULT", "ROW= " + X);
                 math(); 
                 break;       
            case R.id.spinner2:      
                 Y=pos;      
                 Log.i("RESULT", "COL= " + Y); 
                 math();
                 break;      
            }  
                        
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
           }
        
       };
    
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
    
    public Mesuares(Activity activity)
    {
        this.activity = activity;

        init();
    }

    private void init()
    {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.measures);
        
        
       input = (EditText)dialog.findViewById(R.id.editText1);
       
       input.addTextChangedListener(inputWatcher);
        
       output = (TextView)dialog.findViewById(R.id.textView2);      
        
       spin1 = (Spinner)dialog.findViewById(R.id.spinner1);      
       spin2 = (Spinner)dialog.findViewById(R.id.spinner2);
       
       
       // Both spinners share one adapter, so a given position names the same unit in each and
       // indexes M in the same order on both axes.
       ArrayAdapter<String> adapter = new ArrayAdapter<String>(dialog.getContext(), R.layout.simple_spinner_item, array);
                
                 
       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
       
       spin1.setAdapter(adapter);
       spin2.setAdapter(adapter);
       
       Log.i ("RESULT", "READY ");

        spin1.setOnItemSelectedListener(oisl); 
        spin2.setOnItemSelectedListener(oisl);  
       
        
        
        
        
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
   
        // An empty field leaves the last result on screen.
        if (!TextUtils.isEmpty(input.getText().toString())){
   
            float Z;
            try {
                Z = Float.parseFloat(input.getText().toString());
            } catch (NumberFormatException e) {
                // A value still being typed, such as "." or "-", keeps the last result.
                return;
            }
            // Reads X and Y at call time, so changing a spinner reconverts the current input at
            // once.
            output.setText(" " + M[X][Y]*Z);

               }
}
}
