/*
 * Starts the app's screens from any Context. Each navigate method does nothing when the context is
 * null. Otherwise it starts the intent from the matching get method, which asks the target
 * activity for its calling intent. The main and login intents add flags that clear the current
 * task, so the new screen is left alone in it. The other intents stack on top of the current
 * screen, and the onboarding one also carries a boolean review flag.
 */
package com.obrevel.smartsuite.navigation;

import android.content.Context;
import android.content.Intent;

import com.obrevel.smartsuite.view.login.LoginActivity;
import com.obrevel.smartsuite.view.login.PasswordResetActivity;
import com.obrevel.smartsuite.view.main.MainActivity;
import com.obrevel.smartsuite.view.onboarding.UserOnboardingActivity;
import com.obrevel.smartsuite.view.settings.ProfileActivity;
import com.obrevel.smartsuite.view.settings.SettingsActivity;
import com.obrevel.smartsuite.view.valueProp.ValuePropActivity;

public class Navigator {

    /**
     * Extra key under which navigateToUserOnboard stores its isReview boolean in the onboarding
     * intent.
     */
    public static final String ONBOARDING_REVIEW_CODE = "ONBOARDING_REVIEW_CODE";


    public static void navigateToMain(Context context) {
        if (context != null) {
            context.startActivity(getMainIntent(context));
        }
    }

    public static void navigateToLogin(Context context) {
        if (context != null) {
            context.startActivity(getLoginIntent(context));
        }
    }

    /**
     * The flag is written into the intent's extras before the activity starts, so the onboarding
     * screen receives it with the launch intent.
     */
    public static void navigateToUserOnboard(Context context, boolean isReview) {
        if (context != null) {
            Intent intent = getUserOnboardingIntent(context);
            intent.putExtra(ONBOARDING_REVIEW_CODE, isReview);
            context.startActivity(intent);
        }
    }

    public static void navigateToProfile(Context context) {
        if (context != null) {
            context.startActivity(getUserProfileIntent(context));
        }
    }

    public static void navigateToSettings(Context context) {
        if (context != null) {
            context.startActivity(getSettingsIntent(context));
        }
    }

    public static void navigateToPasswordReset(Context context) {
        if (context != null) {
            context.startActivity(getPasswordResetIntent(context));
        }
    }

    public static void navigateToValueProp(Context context) {
        if (context != null) {
            context.startActivity(getValuePropIntent(context));
        }
    }

    public static Intent getMainIntent(Context context) {
        Intent intent = MainActivity.getCallingIntent(context);
        // CLEAR_TASK only works together with NEW_TASK; with both set, every activity in the
        // existing task is finished first. Pressing Back from main therefore leaves the task
        // instead of returning to the screen that launched it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent getLoginIntent(Context context) {
        Intent intent = LoginActivity.getCallingIntent(context);
        // Clears the task the same way as the main intent, with CLEAR_TOP added on top; the login
        // screen ends up as the only activity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * No flags are added here or in the get methods below, so the new screen goes onto the
     * caller's back stack. Starting one from a non-activity Context needs NEW_TASK, which these
     * intents do not set.
     */
    public static Intent getUserOnboardingIntent(Context context) {
        return UserOnboardingActivity.getCallingIntent(context);
    }

    public static Intent getUserProfileIntent(Context context) {
        return ProfileActivity.getCallingIntent(context);
    }

    public static Intent getSettingsIntent(Context context) {
        return SettingsActivity.getCallingIntent(context);
    }

    public static Intent getValuePropIntent(Context context) {
        return ValuePropActivity.getCallingIntent(context);
    }

    public static Intent getPasswordResetIntent(Context context) {
        return PasswordResetActivity.getCallingIntent(context);
    }
}
