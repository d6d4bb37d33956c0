/*
 * Compound view for picking a session duration in seconds. A plus and a minus button step the
 * value by an increment between a minimum and a maximum, all read from attributes. init reads the
 * attributes, inflates the layout, applies the light or dark theme, wires the buttons and shows
 * the starting value. Each click updates currentSessionDuration, redraws the text through
 * getFormattedTime and refreshes which buttons are enabled. Callers read the result through
 * getDuration.
 */
package com.obrevel.liveos.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public class TimerControl extends FrameLayout {

    public static final int THEME_STYLE_LIGHT = 0;
    public static final int THEME_STYLE_DARK = 1;

    private int sessionDuration;
    /**
     * The current value in seconds. It starts at the minimum and the buttons keep it within
     * min..max.
     */
    private int currentSessionDuration;
    private int minSessionDuration;
    private int maxSessionDuration;
    /**
     * Seconds added or removed per press, 3000 by default.
     */
    private int sessionIncrement;
    private Button addTimeButton;
    private Button removeTimeButton;
    private TextView totalTime;

    private int themeStyle;

    public TimerControl(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TimerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TimerControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void addListeners() {
        addTimeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step stops at the maximum when the range is not a multiple of the
                // increment.
                if ( currentSessionDuration < maxSessionDuration ) {
                    currentSessionDuration = Math.min(currentSessionDuration + sessionIncrement, maxSessionDuration);
                    updateTotalTimeView(currentSessionDuration);
                }

                // Called even when the value did not change, so the buttons' enabled state always
                // matches the value.
                updateButtonState();
            }
        });

        removeTimeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step likewise stops at the minimum.
                if ( currentSessionDuration > minSessionDuration ) {
                    currentSessionDuration = Math.max(currentSessionDuration - sessionIncrement, minSessionDuration);
                    updateTotalTimeView(currentSessionDuration);
                }

                // Refreshes both buttons after a decrement, as the add handler does.
                updateButtonState();
            }
        });
    }

    /**
     * The argument is in seconds; for example 3900 gives "1h 05m" and 45 gives "0m 45s".
     */
    public static final String getFormattedTime(long seconds) {
        long hours = TimeUnit.SECONDS.toHours(seconds);
        // Minutes come from what remains after whole hours, so 7260 s gives 2 hours and then 60 s,
        // which is 1 minute.
        long minutes = TimeUnit.SECONDS.toMinutes(seconds - TimeUnit.HOURS.toSeconds(hours));

        String timeFormat;
        String formattedTime;

        if (hours == 0 && minutes == 0) {
            // Under a minute the whole value is seconds. It is padded to two digits except when it
            // is 0, which shows as "0m 0s".
            timeFormat = "%1$dm %2$" + ((seconds != 0) ? "02" : "") + "ds";
            formattedTime = String.format(timeFormat, minutes, seconds);
        } else {
            // Minutes are padded unless they are zero, so 7200 gives "2h 0m" and 3660 gives "1h
            // 01m". Values from 60 to 3599 also land here with hours 0, so 300 gives "0h 05m", and
            // any leftover seconds are not shown.
            timeFormat = "%1$dh %2$" + ((minutes != 0) ? "02" : "") + "dm";
            formattedTime = String.format(timeFormat, hours, minutes);
        }



        return formattedTime;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.TimerControl, defStyle, 0);

        // With the defaults (3000 s step, 3000 s minimum, 28800 s maximum) the add button gives
        // 3000, 6000, ... 27000 and then clamps to 28800.
        sessionIncrement = a.getInt(R.styleable.TimerControl_timerIncrement, 3000);
        minSessionDuration = a.getInt(R.styleable.TimerControl_minValue, 3000);
        maxSessionDuration = a.getInt(R.styleable.TimerControl_maxValue, 28800);
        themeStyle = a.getInt(R.styleable.TimerControl_themeStyle, THEME_STYLE_LIGHT);

        // Values above dark fall back to light; negative values reach the switch default, which
        // also picks light.
        if (themeStyle > THEME_STYLE_DARK)
            themeStyle = THEME_STYLE_LIGHT;

        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.timer_control, this,
                true);

        addTimeButton = findViewById(R.id.add_time_button);
        removeTimeButton = findViewById(R.id.remove_time_button);
        totalTime = findViewById(R.id.total_time);

        // The field is still 0 on construction, so this starts the value at the minimum.
        if (currentSessionDuration == 0) {
            currentSessionDuration = minSessionDuration;
        }

        switch (themeStyle) {
            case THEME_STYLE_LIGHT:
                setLightTheme();
                break;
            case THEME_STYLE_DARK:
                setDarkTheme();
                break;
            default:
                setLightTheme();
        }

        addListeners();
        updateTotalTimeView(currentSessionDuration);
        // Starting at the minimum, remove starts disabled, and add is enabled only if the maximum
        // is above the minimum.
        updateButtonState();
    }

    private void setDarkTheme() {
        addTimeButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                R.drawable.add_session_time_button_dark, null));
        removeTimeButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                R.drawable.remove_session_time_button_dark, null));

        totalTime.setTextColor(Color.WHITE);
    }

    private void setLightTheme() {
        addTimeButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                R.drawable.add_session_time_button_light, null));
        removeTimeButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                R.drawable.remove_session_time_button_light, null));

        totalTime.setTextColor(Color.BLACK);
    }

    private void updateButtonState() {
        // Each button is enabled only while a step in its direction can still change the value.
        addTimeButton.setEnabled(currentSessionDuration < maxSessionDuration);
        removeTimeButton.setEnabled(currentSessionDuration > minSessionDuration);

    }

    private void updateTotalTimeView(int newTimerDurationInSeconds) {

        totalTime.setText(getFormattedTime(newTimerDurationInSeconds));
    }

    /**
     * Returns seconds, the same value shown in the text.
     */
    public int getDuration() {
        return currentSessionDuration;
    }
}
