/*
 * Builds and shows a date and time dialog each time dateTimePicKDialog is called. It starts from
 * initDateTime when that parses, and from the current moment otherwise. OK writes the chosen
 * minute into the given TextView in the same pattern used for parsing, so that text can be passed
 * back as initDateTime. Cancel leaves the text as it was.
 */
package com.galrania.huhacity.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框：选好后把"yyyy-MM-dd HH:mm"格式的时间写入TextView
 */
public class DateTimePickDialog {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private Context context;
    /** 初始时间，空或格式不对时用当前时间 **/
    private String initDateTime;

    public DateTimePickDialog(Context context, String initDateTime) {
        this.context = context;
        this.initDateTime = initDateTime;
    }

    public void dateTimePicKDialog(final TextView inputView) {
        final SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(initDateTime)) {
            try {
                // SimpleDateFormat is lenient by default, so an hour of 25 rolls into the next day
                // instead of failing. Only text that does not match the pattern falls back to now.
                calendar.setTime(format.parse(initDateTime));
            } catch (ParseException e) {
                // 保持当前时间
            }
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        // Calendar months start at 0, and DatePicker uses the same numbering, so the month passes
        // through unchanged.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);

        // The title shows the starting time and does not follow later changes in the pickers.
        new AlertDialog.Builder(context)
                .setTitle(format.format(calendar.getTime()))
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        // Seconds are set to 0; the pattern shows nothing below minutes anyway.
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        inputView.setText(format.format(picked.getTime()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
