/*
 * Builds a year, month and day picker from three NumberPickers where month value 0 and day value 0
 * mean not chosen and show as "-". The view forwards each call to a PickerDelegate created by the
 * first init call; the delegate keeps the selected date and its min and max bounds as Calendars. A
 * scroll runs onValueChange, which edits the scratch currentDate, clamps it into selctedDate with
 * setValidDate, rebuilds picker ranges in updateSpinners and then notifies the listener. Saved
 * state is the year, a month of -1 when unset and a day of 0 when unset, replayed through setDate.
 */
package com.talnodex.hqcrm.crmcommon.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.talnodex.hqcrm.goal.ui.GoalDatePicker;

import com.talnodex.mgm.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerWith_ extends FrameLayout{
    /**
     * Created only by init, so the getters, setters, setEnabled, isEnabled and the state and
     * configuration callbacks need init to have run first.
     */
    private PickerDelegate delegate;

    public DatePickerWith_(Context context) {
        super(context);
    }

    public DatePickerWith_(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DatePickerWith_(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DatePickerWith_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private PickerDelegate createDelegate(Context context,
                                          int year,
                                          int month,
                                          int day){
        return new PickerDelegate(this,context,year,month,day);
    }

    /**
     * A later init keeps the existing delegate and only applies the new date and listener.
     */
    public void init(int year,int month,int day,OnDateChangedListener listener){
        if(delegate == null){
            delegate = createDelegate(getContext(),year,month,day);
        }
        delegate.setDate(year, month, day, listener);
    }

    public int getYear(){
        return delegate.getYear2();
    }

    public int getMonth(){
        return delegate.getMonth2();
    }

    public int getDayOfMonth(){
        return delegate.getDayOfMonth2();
    }

    /**
     * Returns the minimum as milliseconds taken from a fresh Calendar, so callers cannot move the
     * bound by editing it.
     */
    public long getMinDate(){
        return delegate.getMinDate2().getTimeInMillis();
    }

    public void setMinDate(long mindate){
        delegate.setMinDate2(mindate);
    }

    public long getMaxDate(){
        return delegate.getMaxDate2().getTimeInMillis();
    }

    public void setMaxDate(long maxdate){
        delegate.setMaxDate2(maxdate);
    }

    public Calendar getCurrent(){
        return delegate.getCurrent2();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Comparing with the delegate's flag skips the work when the state is unchanged.
        if (delegate.isEnabled2() == enabled){
            return ;
        }
        super.setEnabled(enabled);
        delegate.setEnabled2(enabled);
    }

    @Override
    public boolean isEnabled(){
        return delegate.isEnabled2();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return GoalDatePicker.class.getName();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged2(newConfig);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Restores only this view's own state and not its child pickers', because the delegate
        // rebuilds the pickers from SavedState.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable orginal = super.onSaveInstanceState();
        return delegate.onSaveState(orginal);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state must be the delegate's SavedState, which onRestoreState casts again.
        BaseSavedState ss = (BaseSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        delegate.onRestoreState(ss);
    }

    /**
     * Holds the shared context, listener and locale; setLocale calls onLocaleChanged only when the
     * locale actually differs.
     */
    abstract static class BaseDelegate {
        protected OnDateChangedListener listener;
        protected DatePickerWith_ datePicker;
        protected Context context;
        protected Locale locale;

        public BaseDelegate(DatePickerWith_ datePicker,Context context){
            this.datePicker = datePicker;
            this.context = context;
            setLocale(Locale.getDefault());
        }

        protected void setLocale(Locale locale) {
            if(!locale.equals(this.locale)){
                this.locale = locale;
                onLocaleChanged(locale);
            }
        }

        protected void onLocaleChanged(Locale newLocale){

        }
    }

    /**
     * Owns the three pickers and all date state; month picker values 1 to 12 map to Calendar
     * months 0 to 11, and 0 stands for no month.
     */
    private static class PickerDelegate extends BaseDelegate {
        private static NumberPicker.Formatter monthFormatter = new TwoDigitFormatter();
        private NumberPicker.Formatter dayFormatter;
        /**
         * Scratch calendar reused by onValueChange, setMinDate2 and setMaxDate2; its contents are
         * overwritten on each use.
         */
        private Calendar currentDate;
        private Calendar minDate;
        private Calendar maxDate;
        private Calendar selctedDate;
        private final NumberPicker dayPicker;
        private final NumberPicker monthPicker;
        private final NumberPicker yearPicker;
        private String[] monthNames;
        /**
         * Raw day picker value; 0 marks the day as unset even while selctedDate holds day 1.
         */
        private int selectedDay = 0;
        /**
         * Raw month picker value, 0 when unset; monthCount is the number of months reported by the
         * calendar in setLocale.
         */
        private int selectedMonth = 0,monthCount;
        private boolean enabled = true;

        public PickerDelegate(DatePickerWith_ datePicker, Context context,int year,int month,int day){
            super(datePicker,context);

            dayFormatter = new TodayFormatter();
            this.datePicker = datePicker;
            this.context = context;
            // The base constructor has already called this override, so all four calendars and
            // monthCount exist before this point; this call copies them again.
            setLocale(Locale.getDefault());
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.triple_picker, datePicker,true);
            NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int old, int val) {
                    // Each change starts from the committed date, so an edit that is later clamped
                    // does not carry over into the next one.
                    currentDate.setTimeInMillis(selctedDate.getTimeInMillis());

                    // The month picker wraps between 12 and 0, so these flags detect a wrap in
                    // either direction.
                    boolean isLastMonth = (old == 12 && val == 0);
                    boolean isFirstMonth = (old == 0 && val == 12);

                    // Day wrap is measured against the length of the selected month, for example
                    // 30 to 0 in a 30-day month.
                    boolean isLastDay = (old == currentDate.getActualMaximum(Calendar
                            .DAY_OF_MONTH) && val == 0);
                    boolean isFirstDay = (old == 0 && val == currentDate.getActualMaximum(Calendar
                            .DAY_OF_MONTH));

                    if (numberPicker == dayPicker) {
                        // A forward wrap moves to the next month's first day and a backward wrap
                        // to the previous day, letting Calendar roll month and year.
                        if (isLastDay) {
                            currentDate.add(Calendar.DAY_OF_MONTH, 1);
                        } else if (isFirstDay) {
                            currentDate.add(Calendar.DAY_OF_MONTH, -1);
                        } else {
                            // Landing on "-" places the calendar on day 1, while selectedDay below
                            // records that no day is chosen.
                            if(val == 0){
                                currentDate.set(Calendar.DAY_OF_MONTH, 1);
                            }else {
                                currentDate.set(Calendar.DAY_OF_MONTH, val);
                            }
                        }
                        // The raw picker value is kept, so 0 here makes the getters report the day
                        // as unset.
                        selectedDay = val;
                    } else if (numberPicker == monthPicker) {
                        // A wrap from 12 to 0 advances to the next year's January and 0 to 12 goes
                        // back one month; selectedMonth then records the raw value.
                        if (isLastMonth) {
                            currentDate.add(Calendar.MONTH, 1);
                        } else if (isFirstMonth) {
                            currentDate.add(Calendar.MONTH, -1);
                        } else {
                            if (val == 0){
                                // [-|xx]
                                currentDate.set(Calendar.MONTH, 0);
                            }else{
                                // [xx|xx]
                                currentDate.set(Calendar.MONTH, val-1);
                            }
                        }
                        selectedMonth = val;
                    } else if (numberPicker == yearPicker) {
                        // Only the year changes; clamping below pulls the date back inside the
                        // bounds.
                        currentDate.set(Calendar.YEAR, val);
                    }
                    setValidDate(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                            currentDate.get(Calendar.DAY_OF_MONTH));
                    updateSpinners();
                    notifyListener();
                }
            };

            dayPicker =  (NumberPicker)datePicker.findViewById(R.id.day);
            dayPicker.setFormatter(dayFormatter);
            dayPicker.setOnLongPressUpdateInterval(200);
            dayPicker.setOnValueChangedListener(onChangeListener);


            monthPicker = (NumberPicker)datePicker.findViewById(R.id.month);
            monthPicker.setMinValue(0);
            // This range holds only until updateSpinners, which resets the month range to 0
            // through 12.
            monthPicker.setMaxValue(monthCount - 1);
            monthPicker.setFormatter(monthFormatter);
            monthPicker.setOnLongPressUpdateInterval(200);
            monthPicker.setOnValueChangedListener(onChangeListener);


            yearPicker = (NumberPicker)datePicker.findViewById(R.id.year);
            yearPicker.setOnLongPressUpdateInterval(100);
            yearPicker.setOnValueChangedListener(onChangeListener);

            // The bounds default to 50 years either side of the selected year; only the year of
            // currentDate is replaced, so its month, day and time stay those of the moment it was
            // created.
            selctedDate.set(year, month, day);
            currentDate.set(Calendar.YEAR, selctedDate.get(Calendar.YEAR) + 50);
            // The maximum is set before the minimum, and each setter clamps selctedDate and
            // refreshes the pickers.
            setMaxDate2(currentDate.getTimeInMillis());
            currentDate.set(Calendar.YEAR, selctedDate.get(Calendar.YEAR) - 50);
            setMinDate2(currentDate.getTimeInMillis());

            Method method;
            try {

                // Calls NumberPicker's non-public changeValueByOne(true) on each picker; if a
                // listed exception is thrown, it is printed and construction continues without the
                // step.
                method = NumberPicker.class.getDeclaredMethod("changeValueByOne", Boolean.TYPE);
                // Enable accessing a non-public method and changeValueByOne specifically
                method.setAccessible(true);

                method.invoke(dayPicker, true);
                method.invoke(monthPicker, true);
                method.invoke(yearPicker, true);


            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        public void setDate(int year,int month,int day,OnDateChangedListener listener){
            // month is 0-based with -1 for unset, so 4 gives selectedMonth 5 and -1 gives 0.
            this.selectedMonth = month+1;
            this.selectedDay = day;
            // Unset month and day are stored in the calendar as January and day 1, then clamped
            // into the bounds.
            setValidDate(year, month == -1 ? 0 : month, day == 0 ? 1 : day);
            updateSpinners();
            // The listener is assigned after the pickers are updated and is not called here.
            this.listener = listener;
        }

        public int getYear2(){
            return selctedDate.get(Calendar.YEAR);
        }

        public int getMonth2(){
            // Reports -1 for an unset month, otherwise the 0-based Calendar month.
            return selectedMonth ==0 ? -1 :selctedDate.get(Calendar.MONTH);
        }

        public int getDayOfMonth2(){
            // Reports 0 when either the month or the day is unset, so a day is never returned
            // without its month.
            return selectedMonth == 0 ? 0 : selectedDay==0 ? selectedDay : selctedDate.get
                                    (Calendar.DAY_OF_MONTH);
        }

        public void setMinDate2(long minDate){
            // currentDate is used only to compare calendar days, so a new minimum on the same year
            // and day of year is ignored even if its time differs.
            currentDate.setTimeInMillis(minDate);
            if (currentDate.get(Calendar.YEAR) == this.minDate.get(Calendar.YEAR) && currentDate
                    .get(Calendar.DAY_OF_YEAR) == this.minDate.get(Calendar.DAY_OF_YEAR)) {
                return;
            }
            this.minDate.setTimeInMillis(minDate);
            // The selection is pulled up to the new minimum before the pickers are rebuilt.
            if (selctedDate.before(this.minDate)) {
                selctedDate.setTimeInMillis(this.minDate.getTimeInMillis());
            }
            updateSpinners();
        }

        public Calendar getMinDate2(){
            Calendar minCal = Calendar.getInstance();
            minCal.setTimeInMillis(minDate.getTimeInMillis());

            return minCal;
        }

        public void setMaxDate2(long maxDate){
            currentDate.setTimeInMillis(maxDate);
            if (currentDate.get(Calendar.YEAR) == this.maxDate.get(Calendar.YEAR) && currentDate
                    .get(Calendar.DAY_OF_YEAR) == this.maxDate.get(Calendar.DAY_OF_YEAR)) {
                return;
            }
            this.maxDate.setTimeInMillis(maxDate);
            if (selctedDate.after(this.maxDate)) {
                selctedDate.setTimeInMillis(this.maxDate.getTimeInMillis());
            }
            updateSpinners();
        }

        public Calendar getMaxDate2(){
            Calendar maxCal = Calendar.getInstance();
            maxCal.setTimeInMillis(maxDate.getTimeInMillis());

            return maxCal;
        }

        public void setEnabled2(boolean enabled){
            // Only the month and year pickers are toggled; the flag is what isEnabled2 reports.
            monthPicker.setEnabled(enabled);
            yearPicker.setEnabled(enabled);
            this.enabled = enabled;
        }

        public boolean isEnabled2(){
            return enabled;
        }

        public void onConfigurationChanged2(Configuration newCongfig){
            setLocale(newCongfig.locale);
        }

        public Parcelable onSaveState(Parcelable superState){
            // Stores the getter values, so an unset month is saved as -1 and an unset day as 0,
            // matching what setDate expects.
            return new SavedState(superState,getYear2(),getMonth2(),getDayOfMonth2());
        }

        public void onRestoreState(Parcelable state) {
            SavedState ss = (SavedState)state;
            // The current listener is kept, since SavedState does not carry one.
            setDate(ss.mYear, ss.mMonth, ss.mDay, listener);

            updateSpinners();
        }

        @Override
        protected void setLocale(Locale locale) {
            super.setLocale(locale);

            // Runs on every call, even when the base check found the locale unchanged, and keeps
            // each calendar's instant.
            currentDate = copyCalendar(currentDate,locale);
            minDate = copyCalendar(minDate,locale);
            maxDate = copyCalendar(maxDate,locale);
            selctedDate = copyCalendar(selctedDate,locale);

            // One more than the highest month index, which is 12 for a Gregorian calendar;
            // monthNames holds "1" to that count.
            monthCount = currentDate.getActualMaximum(Calendar.MONTH) + 1;
            monthNames = new String[monthCount];
            for (int i=0; i<monthCount; i++){
                monthNames[i] = String.format("%d",i+1);
            }
        }

        private static class SavedState extends BaseSavedState{
            private final int mYear;
            private final int mMonth;
            private final int mDay;

            public static final Creator<SavedState> CREATOR =
                    new Creator<SavedState>(){
                        @Override
                        public SavedState createFromParcel(Parcel in) {
                            return new SavedState(in);
                        }

                        @Override
                        public SavedState[] newArray(int size) {
                            return new SavedState[size];
                        }
                    };

            private SavedState(Parcelable superState,int year,int month,int day){
                super(superState);
                mYear = year;
                mMonth = month;
                mDay = day;
            }

            /**
             * Fields are read in the same order writeToParcel writes them: year, month, day.
             */
            private SavedState(Parcel in) {
                super(in);
                mYear = in.readInt();
                mMonth = in.readInt();
                mDay = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                super.writeToParcel(dest, flags);
                dest.writeInt(mYear);
                dest.writeInt(mMonth);
                dest.writeInt(mDay);
            }
        }

        private Calendar copyCalendar(Calendar calendar,Locale locale){
            // A missing calendar starts at the current time in the given locale; otherwise the
            // instant is carried into a new instance.
            if(calendar == null){
                return Calendar.getInstance(locale);
            }else{
                final long currentTimeMillis = calendar.getTimeInMillis();
                Calendar newCal = Calendar.getInstance(locale);
                newCal.setTimeInMillis(currentTimeMillis);
                return newCal;
            }
        }

        private void setValidDate(int year,int month,int day){
            // Sets the fields and then clamps, so a date before the minimum becomes exactly the
            // minimum instant.
            selctedDate.set(year, month, day);
            if (selctedDate.before(minDate)) {
                selctedDate.setTimeInMillis(minDate.getTimeInMillis());
            } else if (selctedDate.after(maxDate)) {
                selctedDate.setTimeInMillis(maxDate.getTimeInMillis());
            }
        }

        private void updateSpinners() {
            // Calendar.equals needs the same instant and calendar settings, so this case applies
            // only when the selection sits exactly on a bound, for example after clamping.
            if (selctedDate.equals(minDate)) {
                int dayOfMonth = selctedDate.get(Calendar.DAY_OF_MONTH);
                // A minimum on the 15th gives a day range of 15 to month end; a minimum on the 1st
                // starts at 0 so "-" stays reachable.
                if(dayOfMonth == 1){
                    dayOfMonth =0;
                }
                dayPicker.setMinValue(dayOfMonth);
                dayPicker.setMaxValue(selctedDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                dayPicker.setWrapSelectorWheel(false);

                // A minimum in March, Calendar month 2, gives a month range of 3 to 12; a minimum
                // in January starts at 0.
                int month = selctedDate.get(Calendar.MONTH);
                if(month == 0){
                    month =0;
                }else {
                    month = selctedDate.get(Calendar.MONTH) + 1;
                }
                monthPicker.setMinValue(month);
                monthPicker.setMaxValue(12);
                monthPicker.setWrapSelectorWheel(false);
            } else if (selctedDate.equals(maxDate)) {
                // At the maximum the days run from 1 to the selected day and wrapping is off.
                dayPicker.setMinValue(selctedDate.getActualMinimum(Calendar.DAY_OF_MONTH));
                dayPicker.setMaxValue(selctedDate.get(Calendar.DAY_OF_MONTH));
                dayPicker.setWrapSelectorWheel(false);
                monthPicker.setMinValue(0);
                monthPicker.setMaxValue(12);
                monthPicker.setWrapSelectorWheel(false);
            } else {
                // Inside the bounds both pickers show "-" plus every value and wrap around.
                dayPicker.setMinValue(0);
                dayPicker.setMaxValue(selctedDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                dayPicker.setWrapSelectorWheel(true);
                monthPicker.setMinValue(0);
                monthPicker.setMaxValue(12);
                monthPicker.setWrapSelectorWheel(true);
            }

            // The year range comes straight from the bounds and never wraps.
            yearPicker.setMinValue(minDate.get(Calendar.YEAR));
            yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
            yearPicker.setWrapSelectorWheel(false);
            yearPicker.setValue(selctedDate.get(Calendar.YEAR)); // year


            if(selectedDay==0){
                dayPicker.setValue(0);
            }else {
                dayPicker.setValue(selctedDate.get(Calendar.DAY_OF_MONTH));
            }


            // An unset month also forces the day picker to "-", matching getDayOfMonth2.
            if(selectedMonth == 0){
                monthPicker.setValue(0);
                dayPicker.setValue(0);
            }else {
                monthPicker.setValue(selctedDate.get(Calendar.MONTH)+1);
            }

        }

        /**
         * Inner class that reads selctedDate; today is captured when the formatter is created.
         */
        private class TodayFormatter implements NumberPicker.Formatter{

            Calendar today = Calendar.getInstance();

            @Override
            public String format(int value) {
                // 0 shows "-"; if the selected month is the current month, today's number shows
                // the label "今天"; any other value is zero-padded, so 7 becomes "07".
                return  value ==0 ? "-" : today.get(Calendar.YEAR) == selctedDate.get(Calendar
                        .YEAR)
                        && today.get(Calendar.MONTH) == selctedDate.get(Calendar.MONTH)
                        && value == today.get(Calendar.DAY_OF_MONTH)
                        ? "今天" : String.format(Locale.getDefault(), "%02d", value);
            }
        }

        public Calendar getCurrent2() {
            // Returns the delegate's own Calendar rather than a copy.
            return selctedDate;
        }

        private void notifyListener() {
            // The accessibility event is sent whether or not a listener is set.
            datePicker.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);

            if (listener != null) {
                listener.onDateChanged(datePicker, getYear2(), getMonth2(),
                        getDayOfMonth2());
            }

        }
    }

    public interface OnDateChangedListener {
        void onDateChanged(DatePickerWith_ view, int year, int month, int dayOfMonth);
    }

    private static class TwoDigitFormatter implements NumberPicker.Formatter{

        @Override
        public String format(int _value) {
            // 0 shows "-" and any other value is zero-padded, so 3 becomes "03".
            return _value == 0 ? "-" : String.format(Locale.getDefault(), "%02d", _value);
        }

    }
}
