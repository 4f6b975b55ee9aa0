/*
 * Dialog where the user builds a custom history range from a start date, start time, end date and
 * end time. Each of four buttons opens a picker whose callback fills the matching text field, and
 * the confirm listener later reads those fields while the cancel listener leaves history mode.
 * Pickers, callbacks and fields are package-private so the listener classes can share them through
 * this dialog.
 */
package com.seldetia.gprsapp.MapActivity.timerange;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.seldetia.gprsapp.MapActivity.MyMapActivityV2;
import com.seldetia.simon.LoginActivity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class HistoryTimeRangeDialog extends Dialog {
        private Button startDateButton = null;
        private Button startTimeButton = null;
        private Button endDateButton = null;
        private Button endTimeButton = null;
        private Button confirmButton = null;
        private Button cancelButton = null;

        /**
         * Built once in the constructor and passed to every picker the click listeners create, so
         * each new picker writes into the same text fields.
         */
        DatePickerDialog.OnDateSetListener startDateListener;
        TimePickerDialog.OnTimeSetListener startTimeListener;
        DatePickerDialog.OnDateSetListener endDateListener;
        TimePickerDialog.OnTimeSetListener endTimeListener;

        /**
         * Hold only the most recently opened picker of each kind, and each button click replaces
         * them.
         */
        DatePickerDialog datePicker;
        TimePickerDialog timePicker;
        /**
         * ConfirmHistoryClickListener joins these as date, a space, then time.
         */
        EditText startDateEdit;
        EditText startTimeEdit;
        EditText endDateEdit;
        EditText endTimeEdit;
        
        public HistoryTimeRangeDialog(Context context, final MyMapActivityV2 activity) {
                super(context, R.style.dialog);
                setContentView(R.layout.history_time_range);
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // An alpha of 1.0 keeps the dialog window fully opaque.
                lp.alpha = 1.0f;
                window.setAttributes(lp);
                startDateEdit = (EditText) this.findViewById(R.id.start_date_text);
                startTimeEdit = (EditText) this.findViewById(R.id.start_time_text);
                endDateEdit = (EditText) this.findViewById(R.id.end_date_text);
                endTimeEdit = (EditText) this.findViewById(R.id.end_time_text);
                // The set listeners are created before the buttons are wired, so a picker opened
                // by any button already has its callback.
                startDateListener = new StartDateSetListener(this);
                startTimeListener = new StartTimeSetListener(this);
                endDateListener = new EndDateSetListener(this);
                endTimeListener = new EndTimeSetListener(this);
                this.startDateButton = (Button) this.findViewById(R.id.start_date_btn);
                this.startDateButton.setOnClickListener(new StartDateClickListener(this, activity));
                this.startTimeButton = (Button) this.findViewById(R.id.start_time_btn);
                this.startTimeButton.setOnClickListener(new StartTimeClickListener(this, activity));
                this.endDateButton = (Button) this.findViewById(R.id.end_date_btn);
                this.endDateButton.setOnClickListener(new EndDateClickListener(this, activity));
                this.endTimeButton = (Button) this.findViewById(R.id.end_time_btn);
                this.endTimeButton.setOnClickListener(new EndTimeClickListener(this, activity));
                this.confirmButton = (Button) this.findViewById(R.id.history_time_range_btn1);
                this.confirmButton.setOnClickListener(new ConfirmHistoryClickListener(this,activity));
                this.cancelButton = (Button) this.findViewById(R.id.history_time_range_btn2);
                this.cancelButton.setOnClickListener(new CancelHistoryClickListener(this,activity));
        }
        
        /**
         * Returns true only when end is strictly earlier than start, so equal times pass; both
         * strings must match yyyy-MM-dd HH:mm in the device's default locale.
         */
        public static boolean isEndBeforeStart(String start,String end){
    		Date date1 = new Date();
    		Date date2 = new Date();
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    		try {
    			date1 = sdf.parse(start);
    			date2 = sdf.parse(end);
    		} catch (ParseException e) {
    			// On a parse failure the stack trace is printed and any date not yet parsed keeps
    			// the time it was constructed with, so that side of the comparison uses the
    			// current clock.
    			e.printStackTrace();
    		}
    		return date2.before(date1);
    	}

		@Override
		public final boolean onKeyDown(int keyCode, KeyEvent event) {
			return super.onKeyDown(keyCode, event);
		}


}
