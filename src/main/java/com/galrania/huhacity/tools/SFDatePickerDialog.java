/*
 * A date picker dialog that reports the chosen date only through its positive button. The
 * constructor inflates the picker layout, registers this class as both the positive button
 * listener and the picker's change listener, and sets the start date. Each change re-inits the
 * picker and may refresh the title. The picked date survives recreation through the saved state
 * bundle. Title updates happen only after setUseCustomTitle(false), because useCustomTitle starts
 * as true.
 */
package com.galrania.huhacity.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.galrania.huhacity.R;

import java.util.Calendar;

public class SFDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener
{
    /**
     * Bundle keys for the picker's date in the saved state.
     */
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";
    private final DatePicker mDatePicker;
    private final OnDateSetListener mCallBack;
    /**
     * A scratch calendar used only to turn the picked date into milliseconds for the title.
     */
    private final Calendar mCalendar;
    /**
     * Makes the fixed title get set once while the calendar view is shown, and again after the
     * title has shown a date.
     */
    private boolean mTitleNeedsUpdate = true;
    private boolean useCustomTitle = true;

    public SFDatePickerDialog(Context context, int theme,
                              OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth)
    {
        // A theme of 0, as passed by the shorter constructor, lets AlertDialog use the context's
        // default alert dialog theme.
        super(context, theme);
        mCallBack = callBack;
        mCalendar = Calendar.getInstance();
        final Context themeContext = getContext();
        // The positive button uses this dialog as its listener, so onClick is reached only from
        // that button.
        setButton(BUTTON_POSITIVE, themeContext.getText(R.string.complete), this);
        // Cancel has no listener of its own, so it only closes the dialog.
        setButton(BUTTON_NEGATIVE, themeContext.getText(R.string.cancel), (OnClickListener) null);
        // An icon of 0 means no icon is shown.
        setIcon(0);
        final LayoutInflater inflater = (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dlg_datetime_picker_content, null);
        setView(view);
        mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // Months are zero-based as in Calendar, so 0 is January. Passing this dialog as the
        // listener sends every change to onDateChanged.
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);
        // useCustomTitle is still true at this point, so this call leaves the title alone.
        updateTitle(year, monthOfYear, dayOfMonth);
    }

    public SFDatePickerDialog(Context context, OnDateSetListener callBack,
                              int year, int monthOfYear, int dayOfMonth)
    {
        this(context, 0, callBack, year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which is not checked, because only the positive button has this listener.
        tryNotifyDateSet();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth)
    {
        // init keeps this dialog as the listener while setting the new date, before the title is
        // refreshed.
        mDatePicker.init(year, month, dayOfMonth, this);
        updateTitle(year, month, dayOfMonth);
    }

    public DatePicker getDatePicker()
    {
        return mDatePicker;
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth)
    {
        // Changes the shown date without calling mCallBack.
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    private void tryNotifyDateSet()
    {
        if (mCallBack != null)
        {
            // Clearing focus lets the picker commit a value still being typed before its fields
            // are read.
            mDatePicker.clearFocus();
            mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(),
                    mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
    }

    /**
     * This runs on every stop, also after cancel or back, so the date is reported only by the
     * positive button in onClick.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
    }

    public boolean isUseCustomTitle()
    {
        return useCustomTitle;
    }

    public void setUseCustomTitle(boolean useCustomTitle)
    {
        this.useCustomTitle = useCustomTitle;
    }

    /**
     * 方法描述：更新Title的年月日显示
     *
     * @param year       the picker's selected year
     * @param monthOfYear the picker's selected month
     * @param dayOfMonth the picker's selected day
     */
    private void updateTitle(int year, int monthOfYear, int dayOfMonth)
    {
        // Does nothing while custom-title mode, the default, is on.
        if (!useCustomTitle)
        {
            // While the calendar view is hidden, the title shows the abbreviated weekday, the
            // abbreviated month, the day and the year, formatted for the locale. The flag is reset
            // so that a later switch to the calendar view sets the fixed title again.
            if (!mDatePicker.getCalendarViewShown())
            {
                mCalendar.set(Calendar.YEAR, year);
                mCalendar.set(Calendar.MONTH, monthOfYear);
                mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String title = DateUtils.formatDateTime(this.getContext(),
                        mCalendar.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_WEEKDAY
                                | DateUtils.FORMAT_SHOW_YEAR
                                | DateUtils.FORMAT_ABBREV_MONTH
                                | DateUtils.FORMAT_ABBREV_WEEKDAY);
                setTitle(title);
                mTitleNeedsUpdate = true;
            }
            else
            {
                // While the calendar is shown the title is a fixed string, set only on the first
                // call so later changes skip setTitle.
                if (mTitleNeedsUpdate)
                {
                    mTitleNeedsUpdate = false;
                    setTitle(R.string.date_picker_dialog_title);
                }
            }
        }
    }

    @Override
    public Bundle onSaveInstanceState()
    {
        Bundle state = super.onSaveInstanceState();
        // The picker's current date is saved under the three keys so onRestoreInstanceState can
        // put it back.
        state.putInt(YEAR, mDatePicker.getYear());
        state.putInt(MONTH, mDatePicker.getMonth());
        state.putInt(DAY, mDatePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);
        // init also registers this dialog as the change listener again; the title is not
        // recomputed here.
        mDatePicker.init(year, month, day, this);
    }

    /**
     * Receives the picker and its year, zero-based month and day when the positive button is
     * pressed.
     */
    public interface OnDateSetListener
    {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
