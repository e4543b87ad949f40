package com.talnodex.hqcrm.goal.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.talnodex.mgm.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * A view for selecting a year together with a month or a quarter.
 */
public class GoalDatePicker extends FrameLayout {


  /**
   * Null until init() is called; every other method dereferences it, so init() must come first.
   */
  private DatePickerDelegate delegate;

  public GoalDatePicker(Context context) {
    this(context, null);
  }

  public GoalDatePicker(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GoalDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private DatePickerDelegate createDelegate(Context context, int mode, int year, int month) {
    return new DatePickerDelegate(this, context, mode, year, month);
  }

  /**
   * Initialize the state. The delegate is created on the first call only.
   *
   * @param year The initial year.
   * @param monthOfYear The initial month <strong>starting from zero</strong>.
   * @param dayOfMonth The initial day of the month.
   * @param onDateChangedListener How user is notified date is changed by
   * user, can be null.
   * @param mode 1 to pick quarters, otherwise months.
   */
  public void init(int year, int monthOfYear, int dayOfMonth,
      OnDateChangedListener onDateChangedListener,int mode) {
    // Mode and the initial year and month are fixed by the first call; a later mode argument has
    // no effect.
    if (delegate == null) {
      delegate = createDelegate(getContext(), mode, year, monthOfYear);
    }
    delegate.initialize(year, monthOfYear, dayOfMonth, onDateChangedListener);
  }

  /**
   * Sets the current date.
   *
   * @param year The current year.
   * @param monthOfYear The current month.
   */
  public void updateDate(int year, int monthOfYear) {
    delegate.setDateIfChanged(year, monthOfYear);
  }

  /**
   * @return The selected year.
   */
  public int getYear() {
    return delegate.getYear3();
  }

  /**
   * @return The selected month.
   */
  public int getMonth() {
    return delegate.getMonth3();
  }

  /**
   * @return The selected day of month.
   */
  public int getDayOfMonth() {
    return delegate.getDayOfMonth3();
  }

  /**
   * Gets the minimal date supported by this picker in milliseconds
   * since January 1, 1970 00:00:00.
   *
   * @return The minimal supported date.
   */
  public long getMinDate() {
    return delegate.getMinDate3().getTimeInMillis();
  }

  /**
   * Sets the minimal date supported by this picker in milliseconds
   * since January 1, 1970 00:00:00.
   *
   * @param minDate The minimal supported date.
   */
  public void setMinDate(long minDate) {
    delegate.setMinDate3(minDate);
  }

  /**
   * Gets the maximal date supported by this picker in milliseconds
   * since January 1, 1970 00:00:00.
   *
   * @return The maximal supported date.
   */
  public long getMaxDate() {
    return delegate.getMaxDate3().getTimeInMillis();
  }

  /**
   * Sets the maximal date supported by this picker in milliseconds
   * since January 1, 1970 00:00:00.
   *
   * @param maxDate The maximal supported date.
   */
  public void setMaxDate(long maxDate) {
    delegate.setMaxDate3(maxDate);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Nothing changed, ignore.
    if (delegate.isEnabled3() == enabled) {
      return;
    }
    super.setEnabled(enabled);
    delegate.setEnabled3(enabled);
  }

  @Override
  public boolean isEnabled() {
    return delegate.isEnabled3();
  }

  @Override
  public CharSequence getAccessibilityClassName() {
    return GoalDatePicker.class.getName();
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    delegate.onConfigurationChanged3(newConfig);
  }

  /**
   * Used to save / restore state of the date picker
   */
  private static class SavedState extends BaseSavedState {

    private final int mYear;

    private final int mMonth;

    private final int mDay;

    private SavedState(Parcelable superState, int year, int month, int day) {
      super(superState);
      mYear = year;
      mMonth = month;
      mDay = day;
    }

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

    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in);
      }

      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
  }

  public Calendar getCurrent(){
    return delegate.getCurrentDate();

  }
  /**
   * Children are not restored from the container; the number pickers get their values back from
   * updateSpinners() after the saved year, month and day are reapplied.
   */
  @Override
  protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
    dispatchThawSelfOnly(container);
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    return delegate.onSaveInstanceState2(superState);
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // Assumes the state is the SavedState built by onSaveInstanceState; any other BaseSavedState
    // fails the cast in the delegate.
    BaseSavedState ss = (BaseSavedState) state;
    super.onRestoreInstanceState(ss.getSuperState());
    delegate.onRestoreInstanceState2(ss);
  }

  static abstract class AbstractDelegate {

    protected GoalDatePicker picker;

    protected Context context;

    protected Locale locale;

    protected OnDateChangedListener dateChangedListener;

    public AbstractDelegate(GoalDatePicker picker, Context context) {
      this.picker = picker;
      this.context = context;

      setLocale(Locale.getDefault());
    }

    protected void setLocale(Locale locale) {
      if (!locale.equals(this.locale)) {
        this.locale = locale;

        onLocaleChanged(locale);
      }
    }

    protected void onLocaleChanged(Locale locale) {
      // Stub for implementations to override.
    }
  }

  public interface OnDateChangedListener {

    /**
     * Called upon a date change.
     *
     * @param view The view associated with this listener.
     * @param year The year that was set.
     * @param monthOfYear The month that was set (0-11) for compatibility
     * with
     * {@link Calendar}.
     * @param dayOfMonth The day of the month that was set.
     */
    void onDateChanged(GoalDatePicker view, int year, int monthOfYear, int dayOfMonth);
  }

  private static class DatePickerDelegate extends AbstractDelegate {



    private  int mode;//1表示季度
    private int monthCount;

    private final NumberPicker monthPicker;

    private final NumberPicker yearPicker;

    private String[] monthNames;

    private Calendar tempCalendar;

    private Calendar minDate;

    private Calendar maxDate;

    private Calendar currentDate;

    private boolean enabled = true;

    public DatePickerDelegate(GoalDatePicker picker, Context context, int mode, int year, int month) {
      super(picker, context);

      this.mode = mode;

      this.picker = picker;
      this.context = context;

      // Must follow the mode assignment. The super constructor already ran this override while
      // mode was still 0, so monthCount and the labels were built for months and are rebuilt here
      // for quarters.
      setLocale(Locale.getDefault());

      final LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // The layout must contain NumberPickers with ids month and year; it is attached to the
      // picker itself.
      inflater.inflate(R.layout.double_picker, picker, true);

      final NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {

            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
              // tempCalendar is scratch space, so the current date is copied in before each
              // adjustment.
              tempCalendar.setTimeInMillis(currentDate.getTimeInMillis());
              if (picker == monthPicker) {
                // take care of wrapping
                if (oldVal == monthCount - 1 &&
                    newVal == 0) {
                  tempCalendar.add(Calendar.MONTH,
                      getMonthStep());
                } else if (oldVal == 0 &&
                    newVal == monthCount - 1) {
                  tempCalendar.add(Calendar.MONTH,
                      -getMonthStep());
                } else {
                  // The index difference is scaled by the step. In quarter mode, 1 to 3 adds (3 -
                  // 1) * 3 = 6 months.
                  tempCalendar.add(Calendar.MONTH,
                      (newVal - oldVal) * getMonthStep());
                }
              } else if (picker == yearPicker) {
                // A year change keeps the current month and day.
                tempCalendar.set(Calendar.YEAR, newVal);
              } else {
                throw new IllegalArgumentException();
              }
              // now set the date to the adjusted one
              setCalendarDate(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH),
                  tempCalendar.get(Calendar.DAY_OF_MONTH));
              updateSpinners();

              notifyDateChanged();
            }
          };

      monthPicker = (NumberPicker) picker.findViewById(R.id.month);
      monthPicker.setMinValue(0);
      // monthCount was set by setLocale: 12 for months, 4 for quarters.
      monthPicker.setMaxValue(monthCount - 1);
      monthPicker.setDisplayedValues(monthNames);
      monthPicker.setOnLongPressUpdateInterval(200);
      monthPicker.setOnValueChangedListener(onChangeListener);

      yearPicker = (NumberPicker) picker.findViewById(R.id.year);
      yearPicker.setOnLongPressUpdateInterval(100);
      yearPicker.setOnValueChangedListener(onChangeListener);

      // Until the caller narrows them, the bounds run from 1900 to 2100, so init can start at any
      // year and month of them.
      minDate.set(1900, Calendar.JANUARY, 1);
      maxDate.set(2100, Calendar.DECEMBER, 31);

      // The day is forced to 1, while the time of day stays that of construction.
      currentDate.set(year, month, 1);
    }

    private int getMonthStep() {
      return mode==1? 3:1;
    }

    public void initialize(int year, int monthOfYear, int dayOfMonth,
        OnDateChangedListener onDateChangedListener) {
      setCalendarDate(year, monthOfYear, dayOfMonth);
      updateSpinners();
      dateChangedListener = onDateChangedListener;
      // Mode 0 hides the month spinner, leaving only the year to pick.
      if (mode==0) {
        hideSpinner();
      }
    }

    public void setDateIfChanged(int year, int monthOfYear) {
      // Argument order here is (year, day, month), unlike setCalendarDate; the date counts as
      // unchanged only when it is already day 1 of that month.
      if (isDifferentDate(year, 1, monthOfYear)) {
        setCalendarDate(year, monthOfYear, 1);
        updateSpinners();
        notifyDateChanged();
      }
    }

    public int getYear3() {
      return currentDate.get(Calendar.YEAR);
    }

    public int getMonth3() {
      return currentDate.get(Calendar.MONTH);
    }

    public int getDayOfMonth3() {
      return currentDate.get(Calendar.DAY_OF_MONTH);
    }

    public void setMinDate3(long minDate) {
      tempCalendar.setTimeInMillis(minDate);
      if (tempCalendar.get(Calendar.YEAR) == this.minDate.get(Calendar.YEAR)
          && tempCalendar.get(Calendar.DAY_OF_YEAR) == this.minDate.get(Calendar.DAY_OF_YEAR)) {
        return;
      }
      // Moving the minimum pulls the current date up to it when the current date falls earlier.
      this.minDate.setTimeInMillis(minDate);
      if (currentDate.before(this.minDate)) {
        currentDate.setTimeInMillis(this.minDate.getTimeInMillis());
      }
      updateSpinners();
    }

    public Calendar getMinDate3() {
      // Returns a copy, so callers cannot move the bound.
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(minDate.getTimeInMillis());
      return calendar;
    }

    public void setMaxDate3(long maxDate) {
      tempCalendar.setTimeInMillis(maxDate);
      if (tempCalendar.get(Calendar.YEAR) == this.maxDate.get(Calendar.YEAR)
          && tempCalendar.get(Calendar.DAY_OF_YEAR) == this.maxDate.get(Calendar.DAY_OF_YEAR)) {
        return;
      }
      this.maxDate.setTimeInMillis(maxDate);
      if (currentDate.after(this.maxDate)) {
        currentDate.setTimeInMillis(this.maxDate.getTimeInMillis());
      }
      updateSpinners();
    }

    public Calendar getMaxDate3() {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(maxDate.getTimeInMillis());
      return calendar;
    }

    public void setEnabled3(boolean enabled) {
      monthPicker.setEnabled(enabled);
      yearPicker.setEnabled(enabled);
      this.enabled = enabled;
    }

    public boolean isEnabled3() {
      return enabled;
    }

    public void onConfigurationChanged3(Configuration newConfig) {
      setLocale(newConfig.locale);
    }

    public Parcelable onSaveInstanceState2(Parcelable superState) {
      return new SavedState(superState, getYear3(), getMonth3(), getDayOfMonth3());
    }

    public void onRestoreInstanceState2(Parcelable state) {
      SavedState ss = (SavedState) state;
      setCalendarDate(ss.mYear, ss.mMonth, ss.mDay);
      updateSpinners();
    }

    public void hideSpinner() {
      monthPicker.setVisibility(View.GONE);
    }


    @Override
    protected void setLocale(Locale locale) {
      super.setLocale(locale);

      tempCalendar = copyCalendar(tempCalendar, locale);
      minDate = copyCalendar(minDate, locale);
      maxDate = copyCalendar(maxDate, locale);
      currentDate = copyCalendar(currentDate, locale);

      // This is 12 for a Gregorian calendar; quarter mode overrides it to 4.
      monthCount = tempCalendar.getActualMaximum(Calendar.MONTH) + 1;
      // 如果是季度的话
      if (mode ==1) {
        monthCount = 4;
      }
      monthNames = new String[monthCount];
      // 默认月和季度
      for (int i = 0; i < monthCount; i++) {
        // Labels are 1-based numbers, "1" to "12" or "1" to "4".
        monthNames[i] = String.format("%d", i + 1);
      }
    }

    /**
     * Create a copy of a calendar and sets its default locale.
     *
     * @param oldCalendar The old calendar.
     * @param locale The locale.
     */
    private static Calendar copyCalendar(Calendar oldCalendar, Locale locale) {
      if (oldCalendar == null) {
        return Calendar.getInstance(locale);
      } else {
        long currentTimeMillis = oldCalendar.getTimeInMillis();
        Calendar newCalendar = Calendar.getInstance(locale);
        newCalendar.setTimeInMillis(currentTimeMillis);
        return newCalendar;
      }
    }

    /**
     * Gets whether the <code>year</code> <code>month</code> <code>day</code>
     * given
     * differs from the one set in the current calendar.
     *
     * @param year The year.
     * @param day The day
     * @param month The month
     *
     * @return If the date is different than the current calendar date.
     */
    private boolean isDifferentDate(int year, int day, int month) {
      return currentDate.get(Calendar.YEAR) != year || currentDate.get(Calendar.MONTH) != month
          || currentDate.get(Calendar.DAY_OF_MONTH) != day;
    }

    /**
     * Sets the current date.
     *
     * @param year The current year.
     * @param month The current month.
     * @param dayOfMonth The current day of month.
     */
    private void setCalendarDate(int year, int month, int dayOfMonth) {
      // The result is clamped into the range from minDate to maxDate; after clamping, it carries
      // the bound's exact time.
      currentDate.set(year, month, dayOfMonth);
      if (currentDate.before(minDate)) {
        currentDate.setTimeInMillis(minDate.getTimeInMillis());
      } else if (currentDate.after(maxDate)) {
        currentDate.setTimeInMillis(maxDate.getTimeInMillis());
      }
    }

    private void updateSpinners() {
      // set the spinner ranges respecting the min and max dates
      if (currentDate.equals(minDate)) {
        // Labels are cleared before the bounds change, so the old label array never has to fit the
        // new range.
        monthPicker.setDisplayedValues(null);
        // Spinner index is month / step. In quarter mode, August (7) / 3 = 2, which is shown as
        // "3".
        monthPicker.setMinValue(currentDate.get(Calendar.MONTH)  /getMonthStep());
        // getActualMaximum(MONTH) is 11; 11 / 3 = 3 in quarter mode.
        monthPicker.setMaxValue(currentDate.getActualMaximum(Calendar.MONTH) /getMonthStep());
        monthPicker.setWrapSelectorWheel(false);
      } else if (currentDate.equals(maxDate)) {
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(currentDate.getActualMinimum(Calendar.MONTH) /getMonthStep());
        monthPicker.setMaxValue(currentDate.get(Calendar.MONTH)  /getMonthStep());
        monthPicker.setWrapSelectorWheel(false);
      } else {
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(monthCount - 1);
        monthPicker.setWrapSelectorWheel(true);
      }

      // make sure the month names are a zero based array
      // with the months in the month spinner
      String[] displayedValues =
          Arrays.copyOfRange(monthNames, monthPicker.getMinValue(), monthPicker.getMaxValue() + 1);
      monthPicker.setDisplayedValues(displayedValues);

      // update the date picker spinner
      yearPicker.setMinValue(minDate.get(Calendar.YEAR));
      yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
      yearPicker.setWrapSelectorWheel(false);
      // The year is set before the month index; both come from the already clamped current date.
      yearPicker.setValue(currentDate.get(Calendar.YEAR));
      monthPicker.setValue(currentDate.get(Calendar.MONTH) /getMonthStep());
    }

    public Calendar getCurrentDate() {
      // Returns the live calendar, so changes made by the caller alter the picker's date without
      // updating the spinners.
      return currentDate;
    }

    /**
     * Tells the listener of the new values.
     */
    private void notifyDateChanged() {
      // The accessibility event is sent even when no listener is set.
      picker.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
      if (dateChangedListener != null) {
        dateChangedListener.onDateChanged(picker, getYear3(), getMonth3(), getDayOfMonth3());
      }
    }
  }
}
