package com.obrevel.smartsuite.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

    private static final String TAG = "AnimationUtils";

    // Default values for animations
    public static final long DEFAULT_DURATION = 400L;
    private static final long DEFAULT_SHORT_DURATION = 200L;
    /**
     * Applied before most fades, pulses, scales and translations. Speed-based fade-ins skip it.
     */
    public static final long DEFAULT_START_OFFSET = 100L;
    /**
     * Factor 1 makes the accelerate and decelerate interpolators follow their standard curves.
     */
    public static final float DEFAULT_INTERPOLATOR_FACTOR = 1f;

    private static final float OPACITY_0 = 0f;
    private static final float OPACITY_100 = 1f;

    /**
     * Sentinel for "position not set". Builders compare against it and substitute a 3000 px
     * distance.
     */
    private static final int INITIAL_OFFSET = -999999;

    /*
     * Fade Animations
     */
    public static class Fade {

        private static final long FAST_DURATION = 150L;
        private static final long SLOW_DURATION = 600L;

        public static final int SPEED_FAST = 0;
        public static final int SPEED_NORMAL = 1;
        public static final int SPEED_SLOW = 2;

        /**
         * Cross fades two views.
         * @param viewToHide The view that is being hidden
         * @param viewToShow The View that is being shown
         */
        public static void crossFade(@NonNull View viewToHide, @NonNull View viewToShow) {
            // Cross fades use the 200 ms short duration rather than the 400 ms default.
            crossFade(viewToHide, viewToShow, DEFAULT_SHORT_DURATION, null);
        }

        /**
         * Cross fades two views.
         * @param viewToHide The view that is being hidden
         * @param viewToShow The view that is being shown
         * @param listener AnimatorListener with callback methods
         */
        public static void crossFade(@NonNull View viewToHide, @NonNull View viewToShow, @Nullable AnimatorListenerAdapter listener) {
            crossFade(viewToHide, viewToShow, DEFAULT_SHORT_DURATION, listener);
        }

        /**
         * Crossfades two views.
         *
         * @param viewToHide View to fade out.
         * @param viewToShow View to fade in.
         * @param duration   Duration of the animation.
         * @param listener   AnimatorListener with callback methods.
         */
        public static void crossFade(@NonNull final View viewToHide, @NonNull final View viewToShow, long duration, @Nullable AnimatorListenerAdapter listener) {
            // Same view on both sides would fade it in and out at once, so the call returns
            // without changes.
            if (viewToShow == viewToHide) return;

            // Alpha is forced to 0 before making the view visible, so it does not flash at full
            // opacity for a frame.
            viewToShow.setAlpha(OPACITY_0);
            viewToShow.setVisibility(View.VISIBLE);

            // Cancelling any running property animations first stops an earlier crossFade's end
            // listener from acting on these views mid-way. Cancel also triggers the isCanceled
            // flag in that earlier listener.
            viewToHide.animate().cancel();
            viewToShow.animate().cancel();

            // Animate to 0 for hide view
            viewToHide.animate()
                    .alpha(OPACITY_0)
                    .setDuration(duration)
                    .setListener(new AnimatorListenerAdapter() {
                        // Set by onAnimationCancel, which fires before onAnimationEnd on cancel. A
                        // cancelled hide therefore leaves visibility alone, so a newer crossFade
                        // that reshows this view is not undone.
                        boolean isCanceled = false;

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            isCanceled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // INVISIBLE rather than GONE keeps the hidden view's layout space.
                            if (!isCanceled) viewToHide.setVisibility(View.INVISIBLE);
                        }
                    });
            // Animate to 1 for show view
            viewToShow.animate()
                    .alpha(OPACITY_100)
                    .setDuration(duration)
                    .setListener(listener);
        }

        /*
         * Fade In
         */
         
        public static void fadeIn(@NonNull View view) {
            fadeIn(view, DEFAULT_DURATION, DEFAULT_START_OFFSET, null);
        }

        public static void fadeIn(@NonNull final View view, @NonNull final FadeCallback callback) {
            fadeIn(view, DEFAULT_DURATION, DEFAULT_START_OFFSET, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Set the visibility for starting
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // callback is @NonNull here and is called without a null check.
                    callback.onFadeComplete();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Noop
                }
            });
        }

        public static void fadeIn(@NonNull final View view, int speed, @Nullable final FadeCallback callback) {
            // Speed-based fade-in starts with no delay. The speed-based fade-outs still use
            // DEFAULT_START_OFFSET.
            fadeIn(view, getDurationFromSpeed(speed), 0, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Set the visibility for starting
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (callback != null) {
                        callback.onFadeComplete();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // noop
                }
            });
        }

        /**
         * Fades a view in.
         *
         * @param view        View to animate.
         * @param duration    Duration of the animation.
         * @param startOffset Duration in Milliseconds to add to the start of the animation.
         * @param listener    AnimationListener with callback methods.
         */
        public static void fadeIn(@NonNull final View view, long duration, long startOffset, @Nullable Animation.AnimationListener listener) {
            // A caller-supplied listener replaces the default one entirely. The view is then not
            // made VISIBLE unless that listener does it.
            if (listener != null) {
                // Use the provided listener for the callbacks
                AlphaAnimation fadeInAnim = getFadeAnimation(OPACITY_0, OPACITY_100, duration, startOffset, listener);
                view.startAnimation(fadeInAnim);
            } else {
                // The default listener only makes the view visible. Alpha ends at 1 through the
                // animation, and nothing persists it afterwards.
                AlphaAnimation fadeInAnim = getFadeAnimation(OPACITY_0, OPACITY_100, duration, startOffset, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Set the visibility for starting
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Noop
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // Noop
                    }
                });
                view.startAnimation(fadeInAnim);
            }
        }

        /**
         * Returns an AlphaAnimation to fade a view in or out.
         *
         * @param fromOpacity The opacity the view should start from.
         * @param toOpacity   The opacity the view should end at.
         * @param duration    The duration of the animation.
         * @param startOffset Duration in Milliseconds to add to the start of the animation.
         * @param listener    An {@link Animation.AnimationListener} to handle the animation callbacks.
         */
        public static AlphaAnimation getFadeAnimation(float fromOpacity, float toOpacity, long duration, long startOffset, @NonNull Animation.AnimationListener listener) {
            // The duration and offset are in milliseconds. The listener is required and attached
            // before returning, so callbacks fire once the caller starts the animation.
            AlphaAnimation fadeInAnim = new AlphaAnimation(fromOpacity, toOpacity);
            fadeInAnim.setDuration(duration);
            fadeInAnim.setStartOffset(startOffset);
            fadeInAnim.setAnimationListener(listener);
            return fadeInAnim;
        }

        /*
         * Fade Out
         */

        public static void fadeOut(@NonNull View view) {
            fadeOut(view, DEFAULT_DURATION, DEFAULT_START_OFFSET, null);
        }

        public static void fadeOut(@NonNull final View view, @NonNull final FadeCallback callback) {
            fadeOut(view, DEFAULT_DURATION, DEFAULT_START_OFFSET, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Noop
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Set the visibility to gone
                    view.setVisibility(View.GONE);

                    // Fire the callback
                    callback.onFadeComplete();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Noop
                }
            });
        }

        public static void fadeOut(@NonNull final View view, int speed, @Nullable final FadeCallback callback) {
            // The speed only picks the duration. The start offset stays at 100 ms.
            fadeOut(view, getDurationFromSpeed(speed), DEFAULT_START_OFFSET, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // noop
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                    if (callback != null) {
                        callback.onFadeComplete();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // noop
                }
            });

        }

        /**
         * Fades out a view.
         *
         * @param view        View to animate.
         * @param duration    Duration of the animation.
         * @param startOffset Duration in Milliseconds to add to the start of the animation.
         * @param listener    AnimationListener with callback methods.
         */
        public static void fadeOut(@NonNull final View view, long duration, long startOffset, @Nullable Animation.AnimationListener listener) {
            // As with fadeIn, a supplied listener replaces the default GONE handling.
            if (listener != null) {
                // Use the provided listener for the callbacks
                AlphaAnimation fadeOutAnim = getFadeAnimation(OPACITY_100, OPACITY_0, duration, startOffset, listener);
                view.startAnimation(fadeOutAnim);
            } else {
                AlphaAnimation fadeOutAnim = getFadeAnimation(OPACITY_100, OPACITY_0, duration, startOffset, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Noop
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The view ends GONE and gives up its layout space.
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // Noop
                    }
                });
                view.startAnimation(fadeOutAnim);
            }
        }

        /*
         * Fade Out Invisible
         */

        public static void fadeOutInvisible(@NonNull View view) {
            fadeOutInvisible(view, DEFAULT_DURATION, DEFAULT_START_OFFSET, null);
        }

        public static void fadeOutInvisible(@NonNull final View view, @NonNull final FadeCallback callback) {
            fadeOutInvisible(view, DEFAULT_DURATION, DEFAULT_START_OFFSET, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Noop
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Set the visibility to invisible
                    view.setVisibility(View.INVISIBLE);

                    // Fire the callback
                    callback.onFadeComplete();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Noop
                }
            });
        }

        public static void fadeOutInvisible(@NonNull final View view, int speed, @Nullable final FadeCallback callback) {
            fadeOutInvisible(view, getDurationFromSpeed(speed), DEFAULT_START_OFFSET, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // noop
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.INVISIBLE);
                    if (callback != null) {
                        callback.onFadeComplete();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // noop
                }
            });
        }

        /**
         * Same as fadeOut, except the view ends INVISIBLE and keeps its layout space.
         */
        public static void fadeOutInvisible(@NonNull final View view, long duration, long startOffset, @Nullable Animation.AnimationListener listener) {
            if (listener != null) {
                // Use the provided listener for the callbacks
                AlphaAnimation fadeOutAnim = getFadeAnimation(OPACITY_100, OPACITY_0, duration, startOffset, listener);
                view.startAnimation(fadeOutAnim);
            } else {
                AlphaAnimation fadeOutAnim = getFadeAnimation(OPACITY_100, OPACITY_0, duration, startOffset, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Noop
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // INVISIBLE keeps the layout slot.
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // Noop
                    }
                });
                view.startAnimation(fadeOutAnim);
            }
        }

        /**
         * Get duration from speed.
         *
         * @param speed animation speed to translated to duration
         * @return the duration of the animation
         */
        private static long getDurationFromSpeed(int speed) {
            // SPEED_FAST is 150 ms, SPEED_NORMAL is 400 ms and SPEED_SLOW is 600 ms. Any other int
            // falls back to 400 ms.
            switch (speed) {
                case SPEED_FAST:
                    return FAST_DURATION;
                case SPEED_NORMAL:
                    return DEFAULT_DURATION;
                case SPEED_SLOW:
                    return SLOW_DURATION;
                default:
                    return DEFAULT_DURATION;
            }
        }

        /**
         * FadeCallback used for a callback when a fade is complete.
         */
        public interface FadeCallback {

            /**
             * The fade has completed.
             */
            public void onFadeComplete();

        }
    }

    /*
     * Scale Animations
     */
    public static class Scale {

        /**
         * Full cycle length. Each half, expand and contract, gets duration / 2, so 200 ms each.
         */
        public static final long DEFAULT_PULSE_DURATION = 400L;

        public static final float SCALE_START = 1f;
        /**
         * Scale factor 1 means unchanged. The public helpers return early on it.
         */
        public static final float NO_SCALE = 1f;

        public static final float DEFAULT_EXPAND_PULSE_FACTOR = 1.1f;

        /**
         * Pulse a view with default configuration.
         *
         * @param view The view to pulse
         */
        public static void pulse(View view) {
            pulse(view, DEFAULT_PULSE_DURATION, DEFAULT_START_OFFSET, DEFAULT_INTERPOLATOR_FACTOR,
                    DEFAULT_EXPAND_PULSE_FACTOR, true);

        }

        /**
         * Scales a view by the provided magnitude.
         *
         * @param view  View to scale.
         * @param scale Magnitude to scale by.
         */
        public static void scaleBy(@NonNull View view, float scale) {
            // A scale of exactly 1 does nothing, so no animation is started.
            if (scale == NO_SCALE) return;

            scaleBy(view, scale, scale, DEFAULT_DURATION, DEFAULT_START_OFFSET, DEFAULT_INTERPOLATOR_FACTOR, false, false, null);
        }

        /**
         * Scales a view by the provided magnitude and applies a fade.
         *
         * @param view  View to scale.
         * @param scale Magnitude to scale by.
         */
        public static void scaleByWithFade(@NonNull View view, float scale) {
            if (scale == NO_SCALE) return;

            // A shrinking scale (< 1) fades in and a growing scale (> 1) fades out. Exactly 1 was
            // already rejected, so exactly one flag is true.
            scaleBy(view, scale, scale, DEFAULT_DURATION, DEFAULT_START_OFFSET, DEFAULT_INTERPOLATOR_FACTOR, (scale < SCALE_START), (scale > SCALE_START), null);
        }

        /**
         * Scales a view by the provided magnitude and applies an interpolator.
         *
         * @param view         View to scale.
         * @param scale        Magnitude to scale by.
         * @param interpolator Interpolator to apply to scale and fade.
         */
        public static void scaleByWithInterpolator(@NonNull View view, float scale, Interpolator interpolator) {
            if (scale == NO_SCALE) return;

            scaleBy(view, scale, scale, DEFAULT_DURATION, DEFAULT_START_OFFSET, DEFAULT_INTERPOLATOR_FACTOR, false, false, interpolator);
        }

        /**
         * Scales a view by the provided magnitude, applies a fade, and applies an interpolator.
         *
         * @param view         View to scale.
         * @param scale        Magnitude to scale by.
         * @param interpolator Interpolator to apply to scale and fade.
         */
        public static void scaleByWithInterpolatorAndFade(@NonNull View view, float scale, Interpolator interpolator) {
            if (scale == NO_SCALE) return;

            scaleBy(view, scale, scale, DEFAULT_DURATION, DEFAULT_START_OFFSET, DEFAULT_INTERPOLATOR_FACTOR, (scale < SCALE_START), (scale > SCALE_START), interpolator);

        }

        /**
         * Scales a view by the provided magnitude in the horizontal axis.
         *
         * @param view  View to scale.
         * @param scale Magnitude to scale by.
         */
        public static void scaleHorizontallyBy(@NonNull View view, float scale) {
            if (scale == NO_SCALE) return;

            // NO_SCALE on Y limits the scaling to the horizontal axis.
            scaleBy(view, scale, NO_SCALE, DEFAULT_DURATION, DEFAULT_START_OFFSET, DEFAULT_INTERPOLATOR_FACTOR, false, false, null);
        }

        /**
         * Scales a view by the provided magnitude in the horizontal axis. The view is also faded.
         *
         * @param view  View to scale.
         * @param scale Magnitude to scale by.
         */
        public static void scaleHorizontallyByWithFade(@NonNull View view, float scale) {
            if (scale == NO_SCALE) return;

            scaleBy(view, scale, NO_SCALE, DEFAULT_DURATION, DEFAULT_START_OFFSET, DEFAULT_INTERPOLATOR_FACTOR, (scale < SCALE_START), (scale > SCALE_START), null);

        }

        /**
         * Scales a view by the provided magnitude in the horizontal axis.  An interpolator is also applied.
         *
         * @param view         View to scale.
         * @param scale        Magnitude to scale by.
         * @param interpolator Interpolator to apply to scale.
         */
        public static void scaleHorizontallyByWithInterpolator(@NonNull View view, float scale, Interpolator interpolator) {
            if (scale == NO_SCALE) return;

            scaleBy(view, scale, NO_SCALE, DEFAULT_DURATION, DEFAULT_START_OFFSET, DEFAULT_INTERPOLATOR_FACTOR, false, false, interpolator);

        }

        /**
         * Scales a view by the provided magnitude in the horizontal axis.  An interpolator is also applied.
         * The view is also faded.
         *
         * @param view         View to scale.
         * @param scale        Magnitude to scale by.
         * @param interpolator Interpolator to apply to scale.
         */
        public static void scaleHorizontallyByWithInterpolatorAndFade(@NonNull View view, float scale, Interpolator interpolator) {
            if (scale == NO_SCALE) return;

            scaleBy(view, scale, NO_SCALE, DEFAULT_DURATION, DEFAULT_START_OFFSET, DEFAULT_INTERPOLATOR_FACTOR, (scale < SCALE_START), (scale > SCALE_START), interpolator);
        }

        /**
         * Scales a view by the provided magnitude in the vertical axis.
         *
         * @param view  View to scale.
         * @param scale Magnitude to scale by.
         */
        public static void scaleVerticallyBy(@NonNull View view, float scale) {
            if (scale == NO_SCALE) return;

            // NO_SCALE on X limits the scaling to the vertical axis.
            scaleBy(view, NO_SCALE, scale, DEFAULT_DURATION, DEFAULT_START_OFFSET, DEFAULT_INTERPOLATOR_FACTOR, false, false, null);

        }

        /**
         * Scales a view by the provided magnitude in the vertical axis. The view is also faded
         *
         * @param view  View to scale.
         * @param scale Magnitude to scale by.
         */
        public static void scaleVerticallyByWithFade(@NonNull View view, float scale) {
            if (scale == NO_SCALE) return;

            scaleBy(view, NO_SCALE, scale, DEFAULT_DURATION, DEFAULT_START_OFFSET, DEFAULT_INTERPOLATOR_FACTOR, (scale < SCALE_START), (scale > SCALE_START), null);

        }

        /**
         * Scales a view by the provided magnitude in the vertical axis.  An interpolator is also applied.
         *
         * @param view         View to scale.
         * @param scale        Magnitude to scale by.
         * @param interpolator Interpolator to apply to scale.
         */
        public static void scaleVerticallyByWithInterpolator(@NonNull View view, float scale, Interpolator interpolator) {
            if (scale == NO_SCALE) return;

            scaleBy(view, NO_SCALE, scale, DEFAULT_DURATION, DEFAULT_START_OFFSET, DEFAULT_INTERPOLATOR_FACTOR, false, false, interpolator);
        }

        /**
         * Scales a view by the provided magnitude in the vertical axis.  An interpolator is also applied.
         * The view is also faded.
         *
         * @param view         View to scale.
         * @param scale        Magnitude to scale by.
         * @param interpolator Interpolator to apply to scale.
         */
        public static void scaleVerticallyByWithInterpolatorAndFade(@NonNull View view, float scale, Interpolator interpolator) {
            if (scale == NO_SCALE) return;

            scaleBy(view, NO_SCALE, scale, DEFAULT_DURATION, DEFAULT_START_OFFSET, DEFAULT_INTERPOLATOR_FACTOR, (scale < SCALE_START), (scale > SCALE_START), interpolator);
        }

        public static void pulse(final View view, final long duration, long startOffset, final float factor, final float pulseFactor, final boolean isExpanding) {
            ScaleAnimation pulseAnimation;
            if (isExpanding) {
                // The pivot is the view's centre in pixels from its current size. A view not yet
                // laid out has width and height 0 and pivots at its top-left corner.
                pulseAnimation = new ScaleAnimation(SCALE_START, pulseFactor, SCALE_START, pulseFactor, view.getWidth() / 2, view.getHeight() / 2);
                // Expanding accelerates and the return phase decelerates, so the pulse turns
                // around at its largest size.
                pulseAnimation.setInterpolator(new AccelerateInterpolator(factor));
            } else {
                pulseAnimation = new ScaleAnimation(pulseFactor, SCALE_START, pulseFactor, SCALE_START, view.getWidth() / 2, view.getHeight() / 2);
                pulseAnimation.setInterpolator(new DecelerateInterpolator(factor));
            }
            // Integer division. A 401 ms pulse gives two 200 ms halves.
            pulseAnimation.setDuration(duration / 2);
            pulseAnimation.setStartOffset(startOffset);
            // Only the expanding half gets a listener. The contracting half ends without chaining,
            // so the recursion stops after one pulse.
            if (isExpanding) {
                pulseAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (isExpanding) {
                            // The contracting half starts with no offset, immediately after
                            // expansion. It runs from pulseFactor back to 1.
                            pulse(view, duration, 0, factor, pulseFactor, false);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            view.startAnimation(pulseAnimation);
        }

        /*
         *  
         * @param view  - View to Animate 
         * @param scalingFactorX 
         * @param scalingFactorY
         * @param duration 
         * @param startOffset
         * @param interpolatingFactor Factor of the scale interpolator
         * @param shouldFadeIn Should fade in or not
         * @param shouldFadeOut Should fade out or not
         * @param interpolator Interpolator applied when fading
         */
        public static void scaleBy(@NonNull final View view, float scalingFactorX, float scalingFactorY, final long duration, final long startOffset, final float interpolatingFactor, final boolean shouldFadeIn, final boolean shouldFadeOut, @Nullable final Interpolator interpolator) {
            // check scaling factor
            if (scalingFactorX == NO_SCALE && scalingFactorY == NO_SCALE) return;

            // check fadein and fadeout set to true together
            if (shouldFadeIn && shouldFadeOut) return;

            // Scaling always starts from 1, the view's current rendered size, and pivots on its
            // centre. A view with zero size pivots at its corner.
            ScaleAnimation scaleAnimation = new ScaleAnimation(SCALE_START, scalingFactorX, SCALE_START, scalingFactorY, view.getWidth() / 2, view.getHeight() / 2);
            // fillAfter keeps the scaled appearance after the end. The view's real bounds and
            // touch area are not changed.
            scaleAnimation.setFillEnabled(true);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setDuration(duration);
            scaleAnimation.setStartOffset(startOffset);
            // Growing on either axis decelerates and pure shrinking accelerates. Mixed factors,
            // such as 1.2 on X and 0.8 on Y, count as growing.
            if (scalingFactorX > SCALE_START || scalingFactorY > SCALE_START) {
                scaleAnimation.setInterpolator(new DecelerateInterpolator(interpolatingFactor));
            } else {
                scaleAnimation.setInterpolator(new AccelerateInterpolator(interpolatingFactor));
            }
            if (shouldFadeIn || shouldFadeOut) {
                // shareInterpolator is on only when an interpolator is given. Otherwise the scale
                // keeps its own accelerate or decelerate curve.
                AnimationSet animationSet = new AnimationSet((interpolator == null) ? false : true);
                if (shouldFadeIn) {
                    final AlphaAnimation alphaAnimation = Fade.getFadeAnimation(OPACITY_0, OPACITY_100, duration, startOffset, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Made VISIBLE when the fade-in begins, after the start offset.
                            view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {}

                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });

                    if (interpolator != null) {
                        alphaAnimation.setInterpolator(interpolator);
                    }
                    animationSet.addAnimation(alphaAnimation);
                } else {
                    AlphaAnimation alphaAnimation = Fade.getFadeAnimation(OPACITY_100, OPACITY_0, duration, startOffset, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The scale's fillAfter does not matter once the view is GONE at the
                            // end of the fade.
                            view.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });
                    if (interpolator != null) {
                        alphaAnimation.setInterpolator(interpolator);
                    }
                    animationSet.addAnimation(alphaAnimation);
                }
                // The scale is added after the alpha. Both use the same duration and offset, so
                // they run together.
                animationSet.addAnimation(scaleAnimation);
                if (interpolator != null) {
                    // With shareInterpolator true, this replaces the scale's own accelerate or
                    // decelerate interpolator as well.
                    animationSet.setInterpolator(interpolator);
                }
                view.startAnimation(animationSet);
            } else {
                // Without a fade, the interpolator argument is ignored and the scale uses its own
                // accelerate or decelerate curve.
                view.startAnimation(scaleAnimation);
            }
        }
    }

    /*
     * Translate Animations
     */
    public static class Translate {

        /**
         * Translates a view in from Left to Right.
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         *
         * @param view The view to animate.
         */
        public static void translateInFromLeft(View view) {
            // INITIAL_OFFSET means the default 3000 px distance is used. Fade is on and no shared
            // interpolator is used.
            translateInFromLeft(view, DEFAULT_DURATION, DEFAULT_START_OFFSET, INITIAL_OFFSET,
                    DEFAULT_INTERPOLATOR_FACTOR, true, false);
        }

        /**
         * Translates a view in from Right to Left.
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         *
         * @param view The view to animate.
         */
        public static void translateInFromRight(View view) {
            translateInFromRight(view, DEFAULT_DURATION, DEFAULT_START_OFFSET, INITIAL_OFFSET,
                    DEFAULT_INTERPOLATOR_FACTOR, true, false);
        }

        /**
         * Translates a view from top to bottom.
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         *
         * @param view The view to animate.
         */
        public static void translateInFromTop(View view) {
            translateInFromTop(view, DEFAULT_DURATION, DEFAULT_START_OFFSET, INITIAL_OFFSET,
                    DEFAULT_INTERPOLATOR_FACTOR, true, false);
        }

        /**
         * Translates a view from bottom to top.
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         *
         * @param view The view to animate.
         */
        public static void translateInFromBottom(View view) {
            translateInFromBottom(view, DEFAULT_DURATION, DEFAULT_START_OFFSET, INITIAL_OFFSET,
                    DEFAULT_INTERPOLATOR_FACTOR, true, false);
        }

        /**
         * Translates a view out to Left.
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         *
         * @param view The view to animate.
         */
        public static void translateOutToLeft(View view) {
            translateOutToLeft(view, DEFAULT_DURATION, DEFAULT_START_OFFSET, INITIAL_OFFSET,
                    DEFAULT_INTERPOLATOR_FACTOR, true, false);
        }

        /**
         * Translates a view out to Right
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         *
         * @param view The view to animate.
         */
        public static void translateOutToRight(View view) {
            translateOutToRight(view, DEFAULT_DURATION, DEFAULT_START_OFFSET,
                    INITIAL_OFFSET, DEFAULT_INTERPOLATOR_FACTOR, true, false);
        }

        /**
         * Translates a view out to Top.
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         *
         * @param view The view to animate.
         */
        public static void translateOutToTop(View view) {
            translateOutToTop(view, DEFAULT_DURATION, DEFAULT_START_OFFSET, INITIAL_OFFSET,
                    DEFAULT_INTERPOLATOR_FACTOR, true, false);
        }



        /**
         * Translates a view out to Bottom.
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         *
         * @param view The view to animate.
         */
        public static void translateOutToBottom(View view) {
            translateOutToBottom(view, DEFAULT_DURATION, DEFAULT_START_OFFSET,
                    INITIAL_OFFSET, DEFAULT_INTERPOLATOR_FACTOR, true, false);
        }

        /**
         * Translates a view in from Left to Right.
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         *
         * @param view                 The view to animate.
         * @param duration             The duration of the animation.
         * @param startDelay           The start delay of the animation.
         * @param startingXPosition    The starting X position of the view.
         * @param interpolationFactor  The factor of the interpolation.
         * @param shouldFade Whether the view should also fade in.
         * @param shouldUseSharedInterpolator Whether a shared interpolator should be used.
         */
        public static void translateInFromLeft(View view, long duration, long startDelay,
                int startingXPosition, float interpolationFactor, boolean shouldFade, boolean shouldUseSharedInterpolator) {
            TranslationAnimationBuilder builderInstance = getTranslationInBaseBuilder(
                    view, duration, startDelay, startingXPosition, interpolationFactor,
                    shouldFade, shouldUseSharedInterpolator);
            if (builderInstance != null) {
                // The direction is set last, after the base builder has configured everything
                // else. animate() rejects a builder with no direction.
                builderInstance.direction(TranslationAnimationBuilder.DIRECTION_IN_FROM_LEFT).animate();
            }
        }

        /**
         * Translates a view in from Right to Left.
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         *
         * @param view                The view to animate.
         * @param duration            The duration of the animation.
         * @param startDelay          The start delay of the animation.
         * @param startingXPosition   The starting X position of the view.
         * @param interpolationFactor The factor of the interpolation.
         * @param shouldFade Whether the view should also fade in.
         * @param shouldUseSharedInterpolator Whether a shared interpolator should be used.
         */
        public static void translateInFromRight(View view, long duration, long startDelay,
                int startingXPosition, float interpolationFactor, boolean shouldFade, boolean shouldUseSharedInterpolator) {
            TranslationAnimationBuilder builderInstance = getTranslationInBaseBuilder(
                    view, duration, startDelay, startingXPosition, interpolationFactor,
                    shouldFade, shouldUseSharedInterpolator);
            if (builderInstance != null) {
                builderInstance.direction(TranslationAnimationBuilder.DIRECTION_IN_FROM_RIGHT).animate();
            }
        }

        /**
         * Translates a view from top to bottom.
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         *
         * @param view                The view to animate.
         * @param duration            The duration of the animation.
         * @param startDelay          The start delay of the animation.
         * @param startingYPosition   The starting Y position of the view.
         * @param interpolationFactor The factor of the interpolation.
         * @param shouldFade Whether the view should also fade in.
         * @param shouldUseSharedInterpolator Whether a shared interpolator should be used.
         */
        public static void translateInFromTop(View view, long duration, long startDelay,
                int startingYPosition, float interpolationFactor, boolean shouldFade, boolean shouldUseSharedInterpolator) {
            TranslationAnimationBuilder builderInstance = getTranslationInBaseBuilder(
                    view, duration, startDelay, startingYPosition, interpolationFactor,
                    shouldFade, shouldUseSharedInterpolator);
            if (builderInstance != null) {
                builderInstance.direction(TranslationAnimationBuilder.DIRECTION_IN_FROM_TOP).animate();
            }
        }

        /**
         * Translates a view from bottom to top.
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         *
         * @param view                The view to animate.
         * @param duration            The duration of the animation.
         * @param startDelay          The start delay of the animation.
         * @param startingYPosition   The starting Y position of the view.
         * @param interpolationFactor The factor of the interpolation.
         * @param shouldFade Whether the view should also fade in.
         * @param shouldUseSharedInterpolator Whether a shared interpolator should be used.
         */
        public static void translateInFromBottom(View view, long duration, long startDelay,
                int startingYPosition, float interpolationFactor, boolean shouldFade, boolean shouldUseSharedInterpolator) {
            TranslationAnimationBuilder builderInstance = getTranslationInBaseBuilder(
                    view, duration, startDelay, startingYPosition, interpolationFactor,
                    shouldFade, shouldUseSharedInterpolator);
            if (builderInstance != null) {
                builderInstance.direction(TranslationAnimationBuilder.DIRECTION_IN_FROM_BOTTOM).animate();
            }
        }

        /**
         * Translates a view out to Left.
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         *
         * @param view                The view to animate.
         * @param duration            The duration of the animation.
         * @param startDelay          The start delay of the animation.
         * @param endingXPosition     The ending X position of the view.
         * @param interpolationFactor The factor of the interpolation.
         * @param shouldFade Whether the view should also fade out.
         * @param shouldUseSharedInterpolator Whether a shared interpolator should be used.
         */
        public static void translateOutToLeft(View view, long duration, long startDelay,
                int endingXPosition, float interpolationFactor, boolean shouldFade, boolean shouldUseSharedInterpolator) {
            TranslationAnimationBuilder builderInstance = getTranslationOutBaseBuilder(
                    view, duration, startDelay, endingXPosition, interpolationFactor,
                    shouldFade, shouldUseSharedInterpolator);
            if (builderInstance != null) {
                builderInstance.direction(TranslationAnimationBuilder.DIRECTION_OUT_TO_LEFT).animate();
            }
        }

        /**
         * Translates a view out to Right.
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         *
         * @param view                The view to animate.
         * @param duration            The duration of the animation.
         * @param startDelay          The start delay of the animation.
         * @param endingXPosition     The ending X position of the view.
         * @param interpolationFactor The factor of the interpolation.
         * @param shouldFade Whether the view should also fade out.
         * @param shouldUseSharedInterpolator Whether a shared interpolator should be used.
         */
        public static void translateOutToRight(View view, long duration, long startDelay,
                int endingXPosition, float interpolationFactor, boolean shouldFade, boolean shouldUseSharedInterpolator) {
            TranslationAnimationBuilder builderInstance = getTranslationOutBaseBuilder(
                    view, duration, startDelay, endingXPosition, interpolationFactor,
                    shouldFade, shouldUseSharedInterpolator);
            if (builderInstance != null) {
                builderInstance.direction(TranslationAnimationBuilder.DIRECTION_OUT_TO_RIGHT).animate();
            }
        }

        /**
         * Translates a view out to Top.
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         *
         * @param view                The view to animate.
         * @param duration            The duration of the animation.
         * @param startDelay          The start delay of the animation.
         * @param endingYPosition     The ending Y position of the view.
         * @param interpolationFactor The factor of the interpolation.
         * @param shouldFade Whether the view should also fade out.
         * @param shouldUseSharedInterpolator Whether a shared interpolator should be used.
         */
        public static void translateOutToTop(View view, long duration, long startDelay,
                int endingYPosition, float interpolationFactor, boolean shouldFade, boolean shouldUseSharedInterpolator) {
            TranslationAnimationBuilder builderInstance = getTranslationOutBaseBuilder(
                    view, duration, startDelay, endingYPosition, interpolationFactor,
                    shouldFade, shouldUseSharedInterpolator);
            if (builderInstance != null) {
                builderInstance.direction(TranslationAnimationBuilder.DIRECTION_OUT_TO_TOP).animate();
            }
        }

        /**
         * Translates a view out to Bottom.
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         *
         * @param view                The view to animate.
         * @param duration            The duration of the animation.
         * @param startDelay          The start delay of the animation.
         * @param endingYPosition     The ending Y position of the view.
         * @param interpolationFactor The factor of the interpolation.
         * @param shouldFade Whether the view should also fade out.
         * @param shouldUseSharedInterpolator Whether a shared interpolator should be used.
         */
        public static void translateOutToBottom(View view, long duration, long startDelay,
                int endingYPosition, float interpolationFactor, boolean shouldFade, boolean shouldUseSharedInterpolator) {
            TranslationAnimationBuilder builderInstance = getTranslationOutBaseBuilder(
                    view, duration, startDelay, endingYPosition, interpolationFactor,
                    shouldFade, shouldUseSharedInterpolator);
            if (builderInstance != null) {
                builderInstance.direction(TranslationAnimationBuilder.DIRECTION_OUT_TO_BOTTOM).animate();
            }
        }

        /**
         * Creates a {@link TranslationAnimationBuilder} instance configured for a translate in animation.
         *
         * @param view                                       The view to animate.
         * @param duration                                   The duration of the animation.
         * @param startDelay                                 The start delay of the animation.
         * @param startingPosition                           The starting position of the view.
         * @param interpolationFactor                        The factor of the interpolation.
         * @param shouldFade                                 Whether the view should also fade in.
         * @param shouldUseSharedInterpolator                Whether a shared interpolator should be used.
         * @return A translation animation builder instance, or null if the view is null.
         */
        public static TranslationAnimationBuilder getTranslationInBaseBuilder(View view, long duration, long startDelay,
                                                                              int startingPosition, float interpolationFactor,
                                                                              boolean shouldFade, boolean shouldUseSharedInterpolator) {
            // A null view yields a null builder, which every translate* caller checks before
            // animating.
            TranslationAnimationBuilder builderInstance = null;
            if (view != null) {
                builderInstance = new TranslationAnimationBuilder();
                // Translation always gets a decelerate interpolator of the given factor for IN
                // movement. getTranslationOutBaseBuilder uses accelerate instead.
                builderInstance.withView(view)
                               .interpolateTranslationWith(new DecelerateInterpolator(interpolationFactor))
                               .duration(duration)
                               .startOffset(startDelay);
                // Only a real position overrides the 3000 px default distance. INITIAL_OFFSET
                // leaves it unset.
                if (startingPosition != INITIAL_OFFSET) {
                    builderInstance.startFrom(startingPosition);
                }
                if (shouldFade) {
                    builderInstance.fadeIn();
                }
                // interpolate() switches to a shared set interpolator. That disables
                // mTranslationInterpolator in getTranslationAnimation but takes effect only when a
                // fade also builds a set.
                if (shouldUseSharedInterpolator) {
                    builderInstance.interpolate();
                }
            }
            return builderInstance;
        }

        /**
         * Creates a {@link TranslationAnimationBuilder} instance configured for a translate out animation.
         *
         * @param view                                       The view to animate.
         * @param duration                                   The duration of the animation.
         * @param startDelay                                 The start delay of the animation.
         * @param endingPosition                             The ending position of the view.
         * @param interpolationFactor                        The factor of the interpolation.
         * @param shouldFade                                 Whether the view should also fade out.
         * @param shouldUseSharedInterpolator                Whether a shared interpolator should be used.
         * @return A translation animation builder instance, or null if the view is null.
         */
        public static TranslationAnimationBuilder getTranslationOutBaseBuilder(View view, long duration, long startDelay,
                                                                               int endingPosition, float interpolationFactor,
                                                                               boolean shouldFade, boolean shouldUseSharedInterpolator) {
            TranslationAnimationBuilder builderInstance = null;
            if (view != null) {
                builderInstance = new TranslationAnimationBuilder();
                builderInstance.withView(view)
                               .interpolateTranslationWith(new AccelerateInterpolator(interpolationFactor))
                               .duration(duration)
                               .startOffset(startDelay);
                // Same INITIAL_OFFSET rule as the IN builder, applied to the end distance.
                if (endingPosition != INITIAL_OFFSET) {
                    builderInstance.endAt(endingPosition);
                }
                if (shouldFade) {
                    // Fades out and leaves the view GONE when the fade ends.
                    builderInstance.fadeOut();
                }
                if (shouldUseSharedInterpolator) {
                    builderInstance.interpolate();
                }
            }
            return builderInstance;
        }

        /**
         * TranslationAnimationBuilder is a utility class to construct custom View translation and animation
         * using the builder convention.
         * <p>
         * Note that this animation DOES NOT maintain absolute end position after the animation has ended. View
         * integrity is NOT guaranteed.
         */
        public static class TranslationAnimationBuilder {

            /**
             * Default translation distance in pixels, used whenever no start or end position has
             * been given for the axis.
             */
            private static final int DEFAULT_POSITION_OFFSET = 3000;

            // Direction
            public static final int DIRECTION_OUT_TO_LEFT = 8;
            public static final int DIRECTION_OUT_TO_TOP = 9;
            public static final int DIRECTION_OUT_TO_RIGHT = 10;
            public static final int DIRECTION_OUT_TO_BOTTOM = 11;
            /**
             * contains() checks membership in these arrays to tell IN from OUT. A new direction
             * constant must be added to the matching array, or it is treated as OUT.
             */
            public static final int[] DIRECTIONS_OUT = { DIRECTION_OUT_TO_LEFT, DIRECTION_OUT_TO_TOP, DIRECTION_OUT_TO_RIGHT, DIRECTION_OUT_TO_BOTTOM };
            public static final int DIRECTION_IN_FROM_LEFT = 0;
            public static final int DIRECTION_IN_FROM_TOP = 1;
            public static final int DIRECTION_IN_FROM_RIGHT = 2;
            public static final int DIRECTION_IN_FROM_BOTTOM = 3;
            /**
             * IN values are 0..3 and OUT values are 8..11. Any value not in DIRECTIONS_IN counts
             * as OUT in the interpolator and offset helpers.
             */
            public static final int[] DIRECTIONS_IN = {DIRECTION_IN_FROM_LEFT, DIRECTION_IN_FROM_TOP, DIRECTION_IN_FROM_RIGHT, DIRECTION_IN_FROM_BOTTOM};

            // Fields
            private View mView;
            private long mDuration = DEFAULT_DURATION;
            /**
             * The start offset starts at DEFAULT_POSITION_OFFSET, 3000 ms, until startOffset() is
             * called. Both base builders always call it.
             */
            private long mStartOffset = DEFAULT_POSITION_OFFSET;
            private int mRepeatCount;
            /**
             * -1 marks "no direction chosen". animate() returns early on it, and
             * getFadeAnimationFromDirection returns null for it.
             */
            private int mDirection = -1;

            private boolean mShouldInterpolate = false;
            private boolean mUsingSharedInterpolator = false;
            private Interpolator mSharedInterpolator = null;
            private Interpolator mTranslationInterpolator = null;
            private Interpolator mFadeInterpolator = null;
            private float mInterpolationFactor = 0f;

            private boolean mShouldFadeIn = false;
            private boolean mShouldFadeOut = false;

            /**
             * INITIAL_OFFSET is the "not set" marker for all four positions. An explicit position
             * equal to -999999 is therefore indistinguishable from none, and the 3000 default is
             * used.
             */
            private int mStartingX = INITIAL_OFFSET;
            private int mStartingY = INITIAL_OFFSET;
            private int mEndingX = INITIAL_OFFSET;
            private int mEndingY = INITIAL_OFFSET;

            /**
             * Starts the configured animation. If no view or direction is specified this
             * method has no effect. A fade may be combined with a translation if it is specified.
             */
            private void animate() {

                // The range 0..15 admits values such as 4..7 and 12..15, which name no direction.
                // For those, getTranslationAnimation returns null.
                if (mDirection < 0 || mDirection > 15) return;

                if (mView == null) return;

                // A zero or negative duration falls back to DEFAULT_DURATION, so duration(0) still
                // animates over 400 ms.
                if (mDuration < 1) {
                    mDuration = DEFAULT_DURATION;
                }

                if (mShouldFadeIn || mShouldFadeOut) {
                    // Passing mUsingSharedInterpolator as shareInterpolator makes the set's
                    // interpolator replace the children's own. This happens only after
                    // interpolate(), interpolateBy() or interpolateWith() set it true.
                    AnimationSet animationSet = new AnimationSet(mUsingSharedInterpolator);
                    animationSet.addAnimation(getTranslationAnimation());

                    // The set interpolator is always built from getInterpolatorFactor(). An
                    // interpolator stored by interpolateWith() is never applied here.
                    if (mShouldInterpolate && mUsingSharedInterpolator) {
                        if (contains(DIRECTIONS_IN, mDirection)) {
                            animationSet.setInterpolator(new DecelerateInterpolator(getInterpolatorFactor()));
                        } else {
                            animationSet.setInterpolator(new AccelerateInterpolator(getInterpolatorFactor()));
                        }
                    }

                    // Duration, start offset and repeat count are applied to the whole set after
                    // the translation is added. The fade child added afterwards carries its own
                    // copies of mDuration and mStartOffset from Fade.getFadeAnimation.
                    animationSet.setDuration(mDuration);
                    animationSet.setStartOffset(mStartOffset);
                    animationSet.setRepeatCount(mRepeatCount);

                    // When both fade flags are set through fade(), the direction decides which
                    // fade is used: IN directions fade in and OUT directions fade out.
                    if (mShouldFadeIn && mShouldFadeOut) {
                        animationSet.addAnimation(getFadeAnimationFromDirection());
                    } else {
                        if (mShouldFadeIn) {
                            animationSet.addAnimation(getFadeInAnimation());
                        } else {
                            animationSet.addAnimation(getFadeOutAnimation());
                        }
                    }
                    mView.startAnimation(animationSet);
                } else {
                    mView.startAnimation(getTranslationAnimation());
                }
            }

            /**
             * Get fade animation from direction.
             *
             * @return an {@link Animation}
             */
            private Animation getFadeAnimationFromDirection() {
                // Returns null when no direction is set. animate() rejects -1 before this can be
                // reached from there.
                if (mDirection == -1) return null;
                if (contains(DIRECTIONS_IN, mDirection)) {
                    return getFadeInAnimation();
                } else {
                    return getFadeOutAnimation();
                }
            }

            /**
             * Get fade in animation
             *
             * @return an {@link AlphaAnimation}
             */
            private AlphaAnimation getFadeInAnimation() {
                // Uses the builder's current mDuration and mStartOffset, so it must be built after
                // those are final, as animate() does.
                return Fade.getFadeAnimation(OPACITY_0, OPACITY_100, mDuration, mStartOffset, new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Set the visibility for starting
                        mView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Noop
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // Noop
                    }
                });
            }

            /**
             * Get fade out animation
             *
             * @return an {@link AlphaAnimation}
             */
            private AlphaAnimation getFadeOutAnimation() {
                return Fade.getFadeAnimation(OPACITY_100, OPACITY_0, mDuration, mStartOffset, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Noop
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The view ends GONE, so it no longer takes layout space after an OUT
                        // fade.
                        mView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // Noop
                    }
                });
            }

            /**
             * Check condition for animation direction
             *
             * @param array     An int array of objects to search
             * @param key       An int key to match
             * @return A boolean value with key int returned
             */
            protected boolean contains(int[] array, int key) {
                // Linear scan. The arrays hold four entries, so the cost is fixed.
                for (int element : array) {
                    if ((element == key)) {
                        return true;
                    }
                }
                return false;
            }

            /**
             * Set the direction of the translation.
             *
             * @param direction One of the DIRECTION_* constants
             */
            public TranslationAnimationBuilder direction(int direction) {
                mDirection = direction;
                return this;
            }

            /**
             * Fade the translated view in.
             */
            public TranslationAnimationBuilder fadeIn() {
                // fadeIn and fadeOut are mutually exclusive and each clears the other. Only fade()
                // sets both.
                mShouldFadeIn = true;
                mShouldFadeOut = false;
                return this;
            }

            /**
             * Fade the translated view out.
             */
            public TranslationAnimationBuilder fadeOut() {
                mShouldFadeOut = true;
                mShouldFadeIn = false;
                return this;
            }

            /**
             * Fade the translated view in and out.
             */
            public TranslationAnimationBuilder fade() {
                mShouldFadeIn = true;
                mShouldFadeOut = true;
                return this;
            }

            /**
             * Apply a shared interpolator.
             */
            public TranslationAnimationBuilder interpolate() {
                mShouldInterpolate = true;
                // Resets the factor to 1.0, so a prior interpolateBy() value is overwritten.
                mInterpolationFactor = 1.0f;
                mUsingSharedInterpolator = true;
                return this;
            }

            /**
             * Apply a shared interpolator.
             *
             * @param interpolationFactor A factor value for scaling and fading
             */
            public TranslationAnimationBuilder interpolateBy(float interpolationFactor) {
                mShouldInterpolate = true;
                mInterpolationFactor = interpolationFactor;
                mUsingSharedInterpolator = true;
                return this;
            }

            /**
             * Apply a shared interpolator.
             */
            public TranslationAnimationBuilder interpolateWith(Interpolator interpolator) {
                mShouldInterpolate = true;
                mSharedInterpolator = interpolator;
                mUsingSharedInterpolator = true;
                return this;
            }

            /**
             * Interpolate the translation other than the fade.
             */
            public TranslationAnimationBuilder interpolateTranslation() {
                // Leaves any stored interpolator untouched and only turns sharing off.
                // interpolateFade below does exactly the same thing.
                mShouldInterpolate = true;
                mUsingSharedInterpolator = false;
                return this;
            }

            /**
             * Interpolate the translation other than the fade.
             * @param interpolator A Interpolator value to apply on Translation Animation specifically
             */
            public TranslationAnimationBuilder interpolateTranslationWith(Interpolator interpolator) {
                // Does not change mUsingSharedInterpolator. If a shared interpolator was requested
                // earlier, this interpolator is ignored by getTranslationAnimation.
                mShouldInterpolate = true;
                mTranslationInterpolator = interpolator;
                return this;
            }

            /**
             * Interpolate the fade other than the translation.
             */
            public TranslationAnimationBuilder interpolateFade() {
                mShouldInterpolate = true;
                mUsingSharedInterpolator = false;
                return this;
            }

            /**
             * Interpolate the fade other than the translation.
             * @param interpolator A Interpolator value to apply on Fade Animation specifically
             */
            public TranslationAnimationBuilder interpolateFadeWith(Interpolator interpolator) {
                // mFadeInterpolator is stored, but the fade animations built in this class do not
                // read it.
                mShouldInterpolate = true;
                mFadeInterpolator = interpolator;
                return this;
            }

            /**
             * Set the duration of the animation in milliseconds.
             *
             * @param duration The duration in milliseconds
             */
            public TranslationAnimationBuilder duration(long duration) {
                mDuration = duration;
                return this;
            }

            /**
             * Set the start offset of the animation in milliseconds.
             *
             * @param offset The start offset in milliseconds
             */
            public TranslationAnimationBuilder startOffset(long offset) {
                mStartOffset = offset;
                return this;
            }

            /**
             * Set the view to be translated and optionally faded.
             *
             * @param view The view to translate.
             */
            public TranslationAnimationBuilder withView(@NonNull View view) {
                mView = view;
                return this;
            }

            /**
             * Set the number of times the animation should be repeated.
             *
             * @param count The desired number of animation repeats. Defaults to 0.
             */
            public TranslationAnimationBuilder repeat(int count) {
                mRepeatCount = count;
                return this;
            }

            /**
             * Set the animation to repeat forever.
             */
            public TranslationAnimationBuilder repeatForever() {
                // Animation.INFINITE only takes effect in the fade path, where the set receives
                // mRepeatCount. The plain translation path never applies it.
                mRepeatCount = Animation.INFINITE;
                return this;
            }

            /**
             * Specify the starting position of the animation. This value will be interpreted as
             * both horizontal and vertical.
             */
            public TranslationAnimationBuilder startFrom(int position) {
                // A single value is used as the distance on both axes. Only the axis matching the
                // direction is read.
                mStartingX = position;
                mStartingY = position;
                return this;
            }

            /**
             * Specify the starting position of the animation. This point will be interpreted as
             * both horizontal and vertical components.
             */
            public TranslationAnimationBuilder startFrom(Point startingPoint) {
                // The Point is read immediately, so a null Point throws NullPointerException here.
                mStartingX = startingPoint.x;
                mStartingY = startingPoint.y;
                return this;
            }

            /**
             * Specify the ending position of the animation. This value will be interpreted as
             * both horizontal and vertical.
             */
            public TranslationAnimationBuilder endAt(int position) {
                mEndingX = position;
                mEndingY = position;
                return this;
            }

            /**
             * Specify the ending position of the animation. This point will be interpreted as
             * both horizontal and vertical components.
             */
            public TranslationAnimationBuilder endAt(Point endingPoint) {
                mEndingX = endingPoint.x;
                mEndingY = endingPoint.y;
                return this;
            }

            /**
             * Get interpolator factor for scaling and fading.
             *
             * @return a {@link Float}
             */
            protected float getInterpolatorFactor() {
                // A factor of exactly 0 is treated as unset and replaced by
                // DEFAULT_INTERPOLATOR_FACTOR (1).
                if (mInterpolationFactor != 0) {
                    return mInterpolationFactor;
                } else {
                    return DEFAULT_INTERPOLATOR_FACTOR;
                }
            }

            /**
             * Get configured {@link TranslateAnimation}
             *
             * @return a {@link TranslateAnimation}
             */
            protected TranslateAnimation getTranslationAnimation() {
                TranslateAnimation translationAnimation = null;

                // A TranslateAnimation takes distances from where the view is laid out, so both
                // start at 0: the switch below uses the left position for the X pair and the top
                // position for the Y pair of every TranslateAnimation.
                int startingTopPosition = 0;
                int startingLeftPosition = 0;

                // A direction outside the eight DIRECTION_* values matches no case, so
                // translationAnimation stays null and null is returned. animate() then passes that
                // null straight to startAnimation or addAnimation.
                switch (mDirection) {
                    case DIRECTION_OUT_TO_LEFT:
                        translationAnimation = new TranslateAnimation(
                                startingLeftPosition, startingLeftPosition - getXPositionOffset(),
                                startingTopPosition, startingTopPosition);
                        break;
                    case DIRECTION_OUT_TO_RIGHT:
                        translationAnimation = new TranslateAnimation(
                                startingLeftPosition, startingLeftPosition + getXPositionOffset(),
                                startingTopPosition, startingTopPosition);
                        break;
                    case DIRECTION_OUT_TO_TOP:
                        translationAnimation = new TranslateAnimation(
                                startingLeftPosition, startingLeftPosition,
                                startingTopPosition, startingTopPosition - getYPositionOffset());
                        break;
                    case DIRECTION_OUT_TO_BOTTOM:
                        translationAnimation = new TranslateAnimation(
                                startingLeftPosition, startingLeftPosition,
                                startingTopPosition, startingTopPosition + getYPositionOffset());
                        break;
                    case DIRECTION_IN_FROM_LEFT:
                        // For the IN directions the animation runs from the offset back to the
                        // view's own place; with the default offset of 3000 it goes from -3000
                        // to 0.
                        translationAnimation = new TranslateAnimation(
                                startingLeftPosition - getXPositionOffset(), startingLeftPosition,
                                startingTopPosition, startingTopPosition);
                        break;
                    case DIRECTION_IN_FROM_RIGHT:
                        translationAnimation = new TranslateAnimation(
                                startingLeftPosition + getXPositionOffset(), startingLeftPosition,
                                startingTopPosition, startingTopPosition);
                        break;
                    case DIRECTION_IN_FROM_TOP:
                        translationAnimation = new TranslateAnimation(
                                startingLeftPosition, startingLeftPosition,
                                startingTopPosition - getYPositionOffset(), startingTopPosition);
                        break;
                    case DIRECTION_IN_FROM_BOTTOM:
                        translationAnimation = new TranslateAnimation(
                                startingLeftPosition, startingLeftPosition,
                                startingTopPosition + getYPositionOffset(), startingTopPosition);
                        break;
                }

                if (translationAnimation != null) {
                    // Set the animation's timing and interpolator
                    translationAnimation.setDuration(mDuration);
                    translationAnimation.setStartOffset(mStartOffset);
                    // The per-translation interpolator applies only when no shared interpolator is
                    // set. Otherwise the enclosing AnimationSet's interpolator governs timing. In
                    // the no-fade path there is no set, so a shared choice leaves the translation
                    // with the default interpolator.
                    if (mShouldInterpolate && !mUsingSharedInterpolator) {
                        // An explicit interpolator from interpolateTranslationWith wins. Otherwise
                        // one is built by direction: decelerate for IN, accelerate for OUT.
                        if (mTranslationInterpolator != null) {
                            translationAnimation.setInterpolator(mTranslationInterpolator);
                        } else {
                            if (contains(DIRECTIONS_IN, mDirection)) {
                                translationAnimation.setInterpolator(new DecelerateInterpolator(getInterpolatorFactor()));
                            } else {
                                translationAnimation.setInterpolator(new AccelerateInterpolator(getInterpolatorFactor()));
                            }
                        }
                    }
                }

                return translationAnimation;
            }

            /**
             * Get the relative distance from the starting X position that the view should translate to.
             */
            protected int getXPositionOffset() {
                // For IN directions the distance is the start position, and for OUT directions it
                // is the end position. Either falls back to 3000 when still at INITIAL_OFFSET. The
                // value is a distance added to or subtracted from the current edge, not an
                // absolute coordinate.
                if (contains(DIRECTIONS_IN, mDirection)) {
                    return (mStartingX != INITIAL_OFFSET) ? mStartingX : DEFAULT_POSITION_OFFSET;
                } else {
                    return (mEndingX != INITIAL_OFFSET) ? mEndingX : DEFAULT_POSITION_OFFSET;
                }
            }

            /**
             * Get the relative distance from the starting Y position that the view should translate to.
             */
            protected int getYPositionOffset() {
                if (contains(DIRECTIONS_IN, mDirection)) {
                    return (mStartingY != INITIAL_OFFSET) ? mStartingY : DEFAULT_POSITION_OFFSET;
                } else {
                    return (mEndingY != INITIAL_OFFSET) ? mEndingY : DEFAULT_POSITION_OFFSET;
                }
            }

        }
    }

}
