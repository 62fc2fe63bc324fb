/*
 * Asks for a date, a time and whether it is a pickup or an arrival time, and sends the choice to
 * the delegate on Select. The factories store the zone ID, the start time in millis when one is
 * given, and the earliest flag. The pickers are then filled in onCreateCustomView and read back in
 * onButtonClicked, all in the stored zone. getEarliestTime reads the current time on every call,
 * so the lower bound used when Select is tapped can be later than when the dialog opened.
 */
package com.landavik.content.booking.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.landavik.R;
import com.landavik.booking.BookingTimeType;
import com.landavik.content.dialog.ModalDialogFragment;
import com.landavik.resource.StringKey;

import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Picks the date and time of a pre-booked trip, in the time zone of the pickup, and whether it is
 * the pickup or the arrival time. The earliest time offered is now, or a given start time.
 */
public class DateTimePickerDialog extends ModalDialogFragment {

    private static final String ARGUMENT_TIME_ZONE = "ARGUMENT_TIME_ZONE";
    private static final String ARGUMENT_START_TIME = "ARGUMENT_START_TIME";
    private static final String ARGUMENT_START_IS_EARLIEST = "ARGUMENT_START_IS_EARLIEST";
    /**
     * A pre-booking starts this far from now unless a start time is given.
     */
    private static final int DEFAULT_MINUTES_AHEAD = 30;

    public interface Delegate {
        void onDateTimeDialogTimeSelected(DateTime time, BookingTimeType type);
    }

    @Nullable
    private Delegate delegate;
    /**
     * Set in onCreateCustomView. onButtonClicked reads them, so the view must exist before a
     * button is handled.
     */
    private RadioGroup typeGroup;
    private DatePicker datePicker;
    private TimePicker timePicker;

    /**
     * In the phone's time zone.
     */
    public static DateTimePickerDialog newInstance() {
        return newInstance(DateTimeZone.getDefault());
    }

    public static DateTimePickerDialog newInstance(DateTimeZone timeZone) {
        // With no start time, the pickers open 30 minutes from now and the earliest time is now.
        return create(null, timeZone, false);
    }

    /**
     * @param startTime        the time first shown
     * @param startIsEarliest  whether no earlier time may be picked
     */
    public static DateTimePickerDialog newInstance(DateTime startTime, DateTimeZone timeZone, boolean startIsEarliest) {
        return create(startTime, timeZone, startIsEarliest);
    }

    private static DateTimePickerDialog create(@Nullable DateTime startTime, DateTimeZone timeZone, boolean startIsEarliest) {
        Bundle bundle = new BundleBuilder()
                .addHeader(StringKey.fromId(R.string.date_time_picker_header))
                .addPrimaryButton(R.string.date_time_picker_select)
                .addSecondaryButton(android.R.string.cancel)
                .build();
        // The zone goes in as its ID and the start time as epoch millis; getTimeZone and
        // getEarliestTime rebuild them.
        bundle.putString(ARGUMENT_TIME_ZONE, timeZone.getID());
        // The start key is left out entirely when there is no start time; readers test for it with
        // containsKey.
        if (startTime != null) {
            bundle.putLong(ARGUMENT_START_TIME, startTime.getMillis());
        }
        bundle.putBoolean(ARGUMENT_START_IS_EARLIEST, startIsEarliest);

        DateTimePickerDialog dialog = new DateTimePickerDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_date_time_picker, container, false);
        typeGroup = view.findViewById(R.id.date_time_picker_type);
        datePicker = view.findViewById(R.id.date_time_picker_date);
        timePicker = view.findViewById(R.id.date_time_picker_time);
        timePicker.setIs24HourView(true);

        DateTime earliest = getEarliestTime();
        // For example, with no start time at 14:10 the pickers show 14:40. A start time earlier
        // than the earliest allowed time is raised to it.
        DateTime shown = getArguments().containsKey(ARGUMENT_START_TIME)
                ? new DateTime(getArguments().getLong(ARGUMENT_START_TIME), getTimeZone())
                : DateTime.now(getTimeZone()).plusMinutes(DEFAULT_MINUTES_AHEAD);
        if (shown.isBefore(earliest)) {
            shown = earliest;
        }
        // The date picker takes epoch millis, so the minimum is the start of the earliest day in
        // the stored zone. Earlier times on that day are still offered and are caught by
        // getSelectedTime.
        datePicker.setMinDate(earliest.withTimeAtStartOfDay().getMillis());
        // DatePicker months count from 0 and Joda months from 1, hence the minus one here and the
        // plus one in getSelectedTime.
        datePicker.updateDate(shown.getYear(), shown.getMonthOfYear() - 1, shown.getDayOfMonth());
        timePicker.setHour(shown.getHourOfDay());
        timePicker.setMinute(shown.getMinuteOfHour());
        return view;
    }

    private DateTimeZone getTimeZone() {
        return DateTimeZone.forID(getArguments().getString(ARGUMENT_TIME_ZONE));
    }

    private DateTime getEarliestTime() {
        DateTime now = DateTime.now(getTimeZone());
        // Both the flag and a start time are needed. A start in the past still gives now; for
        // example, a start yesterday yields the current time.
        if (getArguments().getBoolean(ARGUMENT_START_IS_EARLIEST) && getArguments().containsKey(ARGUMENT_START_TIME)) {
            DateTime start = new DateTime(getArguments().getLong(ARGUMENT_START_TIME), getTimeZone());
            return start.isAfter(now) ? start : now;
        }
        return now;
    }

    /**
     * The picked date and time in the pickup's zone; a time before the earliest allowed one
     * becomes the earliest.
     */
    private DateTime getSelectedTime() {
        // Built in the stored zone, so the picked clock time is read as the pickup's local time
        // whatever the phone's zone.
        DateTime selected = new DateTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), getTimeZone());
        DateTime earliest = getEarliestTime();
        // For example, with an earliest time of 09:00, a pick of 08:30 on the same day returns
        // 09:00.
        return selected.isBefore(earliest) ? earliest : selected;
    }

    @Override
    protected void onButtonClicked(@NonNull View button, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE && delegate != null) {
            // Any check other than the arrival button, including no check at all, counts as a
            // pickup time.
            BookingTimeType type = typeGroup.getCheckedRadioButtonId() == R.id.date_time_picker_arrival
                    ? BookingTimeType.Arrival
                    : BookingTimeType.Pickup;
            delegate.onDateTimeDialogTimeSelected(getSelectedTime(), type);
        }
        // The dialog is dismissed for every button. The delegate is told only on the primary
        // button, and only when one is attached.
        dismiss();
    }

    @Override
    protected boolean attachCallback(Object callback) {
        if (callback instanceof Delegate) {
            delegate = (Delegate) callback;
            return true;
        }
        return false;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    public String getDialogTag() {
        return DateTimePickerDialog.class.getSimpleName();
    }
}
