/*
 * Compound view that inflates a layout with a center circle, an icon and three wave images on each
 * side. It builds one AnimatorSet that pulses the circle and icon and fades the waves in and out.
 * All constructors end in init, which finds the views and builds the animators. start and end only
 * run or stop that set, and each does nothing if the set is already in the requested state. The
 * wave pairs r1/l1, r2/l2 and r3/l3 begin 200, 400 and 600 ms after the set starts.
 */
package com.obrevel.liveos.components;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BleConnectingAnimation extends FrameLayout {

    ImageView centerCircle;
    ImageView bleIcon;

    ImageView r1Wave;
    ImageView r2Wave;
    ImageView r3Wave;
    ImageView l1Wave;
    ImageView l2Wave;
    ImageView l3Wave;
    /**
     * Contains every animator; start() and end() act only on this set.
     */
    AnimatorSet expandSet;
    ObjectAnimator r1Show;
    ObjectAnimator r2Show;
    ObjectAnimator r3Show;
    ObjectAnimator l1Show;
    ObjectAnimator l2Show;
    ObjectAnimator l3Show;
    AnimatorSet waveSet;

    public BleConnectingAnimation(@NonNull Context context) {
        this(context, null);
    }

    public BleConnectingAnimation(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public BleConnectingAnimation(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BleConnectingAnimation(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every constructor delegates here, so each path inflates the layout and builds the
        // animators.
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated children directly to this FrameLayout, so the
        // findViewById calls below resolve against them.
        inflater.inflate(R.layout.ble_connecting_animation, this,
                true);

        centerCircle = findViewById(R.id.center_circle);
        bleIcon = findViewById(R.id.ble_icon);
        r1Wave = findViewById(R.id.wave_r1);
        r2Wave = findViewById(R.id.wave_r2);
        r3Wave = findViewById(R.id.wave_r3);
        l1Wave = findViewById(R.id.wave_l1);
        l2Wave = findViewById(R.id.wave_l2);
        l3Wave = findViewById(R.id.wave_l3);

        // circle animations
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.125f);
        // These holders carry only end values, so each animator starts from the view's current
        // property. The circle and icon scale from 1 to 1.125, a 12.5% pulse, and each wave's
        // alpha goes from its layout value to 1.
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.125f);
        PropertyValuesHolder show = PropertyValuesHolder.ofFloat(View.ALPHA, 1f);
        PropertyValuesHolder hide = PropertyValuesHolder.ofFloat(View.ALPHA, 0f);

        // One interpolator is shared by both pulse animators. It pulls back below the start value
        // first and overshoots past 1.125 before settling.
        AnticipateOvershootInterpolator interpolator = new AnticipateOvershootInterpolator();

        ObjectAnimator centerAnimator = ObjectAnimator.ofPropertyValuesHolder(centerCircle, scaleX, scaleY);
        // INFINITE repeats with REVERSE make each pulse go out to 1.125 and back again until end()
        // is called.
        centerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        centerAnimator.setRepeatMode(ValueAnimator.REVERSE);
        centerAnimator.setInterpolator(interpolator);

        ObjectAnimator iconAnimator = ObjectAnimator.ofPropertyValuesHolder(bleIcon, scaleX, scaleY);
        iconAnimator.setRepeatCount(ValueAnimator.INFINITE);
        iconAnimator.setRepeatMode(ValueAnimator.REVERSE);
        iconAnimator.setInterpolator(interpolator);


        //wave animations

        r1Show = ObjectAnimator.ofPropertyValuesHolder(r1Wave, show);
        // On each reverse pass the alpha returns to its starting value, so each wave keeps fading
        // in and out.
        r1Show.setRepeatCount(ValueAnimator.INFINITE);
        r1Show.setRepeatMode(ValueAnimator.REVERSE);
        // The start delay applies only before the first run, not before each repeat, so the
        // 200/400/600 ms offsets between the pairs persist as a fixed phase shift.
        r1Show.setStartDelay(200);
        r2Show = ObjectAnimator.ofPropertyValuesHolder(r2Wave, show);
        r2Show.setRepeatCount(ValueAnimator.INFINITE);
        r2Show.setRepeatMode(ValueAnimator.REVERSE);
        r2Show.setStartDelay(400);
        r3Show = ObjectAnimator.ofPropertyValuesHolder(r3Wave, show);
        r3Show.setRepeatCount(ValueAnimator.INFINITE);
        r3Show.setRepeatMode(ValueAnimator.REVERSE);
        r3Show.setStartDelay(600);
        l1Show = ObjectAnimator.ofPropertyValuesHolder(l1Wave, show);
        l1Show.setRepeatCount(ValueAnimator.INFINITE);
        l1Show.setRepeatMode(ValueAnimator.REVERSE);
        l1Show.setStartDelay(200);
        l2Show = ObjectAnimator.ofPropertyValuesHolder(l2Wave, show);
        l2Show.setRepeatCount(ValueAnimator.INFINITE);
        l2Show.setRepeatMode(ValueAnimator.REVERSE);
        l2Show.setStartDelay(400);
        l3Show = ObjectAnimator.ofPropertyValuesHolder(l3Wave, show);
        l3Show.setRepeatCount(ValueAnimator.INFINITE);
        l3Show.setRepeatMode(ValueAnimator.REVERSE);
        l3Show.setStartDelay(600);

        expandSet = new AnimatorSet();
        expandSet.playTogether(centerAnimator, iconAnimator);
        // A second playTogether adds more animators to the same set, so all eight start together,
        // with the waves held back by their own delays.
        expandSet.playTogether(r1Show, r2Show, r3Show, l1Show, l2Show, l3Show);
        // A duration set on the set replaces every child's own duration, so each pulse or fade leg
        // lasts 600 ms.
        expandSet.setDuration(600);


    }


    public void end() {
        // The guard makes end() a no-op when the set is not running.
        if (expandSet.isStarted()) {
            expandSet.end();
        }
    }

    public void start() {

        // Because the children repeat forever, the set stays started after start(), so calling
        // start() again does not restart the animation.
        if (!expandSet.isStarted()) {
            expandSet.start();
        }
    }
}
