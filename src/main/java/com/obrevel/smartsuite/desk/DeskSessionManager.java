/*
 * Owns one desk session's serial, start time and duration in seconds, each written through to
 * StorageManager by its setter so init can restore it. A CountDownTimer rebuilt by updateTimer
 * counts down the remaining time and posts update and stop events on the EventBus; expired and
 * stop events clear the state and disconnect the desk. Remote start, extend, stop and owned-desk
 * assignment go through LiveFlowables, with outcomes fanned out to every registered receiver. A
 * successful remote start asks the desk for a session and writes the user's height preferences
 * before the timer restarts.
 */
package com.obrevel.smartsuite.desk;

import android.app.Application;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;

import com.obrevel.smartsuite.MainApplication;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.events.DeskSessionTimerExpiredEvent;
import com.obrevel.smartsuite.events.DeskSessionTimerStartEvent;
import com.obrevel.smartsuite.events.DeskSessionTimerStopEvent;
import com.obrevel.smartsuite.events.DeskSessionTimerUpdateEvent;
import com.obrevel.smartsuite.events.ShowMessageEvent;
import com.obrevel.smartsuite.exceptions.DeskConnectException;
import com.obrevel.smartsuite.flowables.LiveFlowables;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;
import com.obrevel.smartsuite.utils.TimeUtil;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class DeskSessionManager {
    @Inject
    DeskInteractor deskInteractor;
    @Inject
    UserProfileHelper userProfileHelper;
    @Inject
    StorageManager storageManager;

    /**
     * Start time in epoch seconds; onTick multiplies it by 1000 to compare it with milliseconds.
     */
    private long mSessionStartTime;
    private long mSessionDuration;
    private String deskSessionSerial;
    private CountDownTimer mCountDownTimer;
    /**
     * True only while updateTimer runs, so an onFinish delivered during the rebuild does not end
     * the session.
     */
    private boolean mTimerUpdating = false;

    /**
     * Notified in registration order; a receiver added twice is notified twice.
     */
    private ArrayList<DeskSessionManagerReceiver> eventReceivers = new ArrayList<>();

    public interface DeskSessionManagerReceiver {
        void onExtendSessionFail();

        void onExtendSessionSuccess();

        void onStartSessionFailure(Throwable error);

        void onStartSessionSuccess();

        void onStopSessionFail();

        void onStopSessionSuccess();

        void onUpdateUserProfileFail();

        void onUpdateUserProfileSuccess();
    }

    private interface ReceiverExecutor {
        void onExecute(DeskSessionManagerReceiver receiver);
    }

    /**
     * Injection must come before init, because init reads the persisted state through
     * storageManager.
     */
    public DeskSessionManager(Application application) {
        EventBus.getDefault().register(this);

        ((MainApplication) application).getAppComponent().inject(this);

        init();
    }

    private void init() {
        deskSessionSerial = storageManager.getSessionDeskSerial();
        mSessionStartTime = storageManager.getSessionStartTime();
        mSessionDuration = storageManager.getSessionDuration();

        updateTimer();

        // Example: stored start 1000, duration 600 and a current time of 1700 leave -100 seconds,
        // so the stored session is cleared instead of resumed.
        if (mSessionDuration <= 0 || getSessionTimeRemaining() <= 0) {
            resetSessionState();
        } else {
            updateTimer();
        }
    }

    public void addEventReceiver(DeskSessionManagerReceiver receiver) {
        eventReceivers.add(receiver);
    }

    /**
     * Records the desk with a zero duration and pushes the user profile; it neither starts nor
     * changes the timer.
     */
    public void assignOwnedDesk(String deskSerial) {
        setDeskSessionSerial(deskSerial);
        setSessionDuration(0);

        LiveFlowables.updateUserProfileFlowable(storageManager, userProfileHelper.getUserProfile())
                .subscribe(response -> updateUserProfileSuccess(), e -> updateUserProfileFail());

    }

    private void updateUserProfileFail() {
        executeForReceivers(DeskSessionManagerReceiver::onUpdateUserProfileFail);
    }

    private void updateUserProfileSuccess() {
        executeForReceivers(DeskSessionManagerReceiver::onUpdateUserProfileSuccess);
    }

    /**
     * Example: start 1000, duration 600 and an argument of 300 store 900 and send end time 1900
     * through extendDeskFlowable.
     */
    public void extendRemoteSession(long duration) {
        setSessionDuration(getSessionDuration() + duration);

        LiveFlowables.extendDeskFlowable(storageManager, getDeskSessionSerial(), getSessionStartTime() + getSessionDuration())
                .subscribe(response -> extendSessionSuccess(), e -> extendSessionFail());
    }

    private void extendSessionFail() {
        EventBus.getDefault().post(new ShowMessageEvent(R.string.error_extending_session));

        Timber.e("Error: could not extend desk session");

        executeForReceivers(DeskSessionManagerReceiver::onExtendSessionFail);
    }

    private void extendSessionSuccess() {
        // The countdown is rebuilt from the stored start time and the already raised duration.
        extendLocalSession(getSessionStartTime() + getSessionDuration() - TimeUtil.epochTimeUtc());

        EventBus.getDefault().post(new ShowMessageEvent(R.string.session_extended));

        Timber.i("Extended live desk session");

        executeForReceivers(DeskSessionManagerReceiver::onExtendSessionSuccess);
    }

    public String getDeskSessionSerial() {
        return deskSessionSerial;
    }

    public long getSessionDuration() {
        return mSessionDuration;
    }

    /**
     * Seconds left, negative once the end time has passed; example: start 1000, duration 600 and
     * now 1300 give 300.
     */
    public long getSessionTimeRemaining() {
        return (getSessionStartTime() + getSessionDuration()) - TimeUtil.epochTimeUtc();
    }

    /**
     * The isConnected check avoids calling disconnectFromDesk when no connection is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onDeskSessionTimerExpiredEvent(DeskSessionTimerExpiredEvent deskSessionTimerExpiredEvent) {
        resetSessionState();

        if (deskInteractor.isConnected()) {
            deskInteractor.disconnectFromDesk();
        }
    }

    /**
     * Only the first start time is kept; while one is set, later start events, including those
     * updateTimer posts, change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onDeskSessionTimerStartEvent(DeskSessionTimerStartEvent deskSessionTimerStartEvent) {
        if (getSessionStartTime() == 0) {
            setSessionStartTime(deskSessionTimerStartEvent.getSessionStartTime());
        }
    }

    /**
     * Timer finish posts this after stopLocalSession, so both this handler and the expired handler
     * run for one expiry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onDeskSessionTimerStopEvent(DeskSessionTimerStopEvent deskSessionTimerStopEvent) {
        resetSessionState();

        if (deskInteractor.isConnected()) {
            deskInteractor.disconnectFromDesk();
        }
    }

    public void removeEventReceiver(DeskSessionManagerReceiver eventReceiver) {
        eventReceivers.remove(eventReceiver);
    }

    /**
     * Cancels the countdown before zeroing, and each setter also clears the persisted copy, so
     * init after a restart finds no session.
     */
    private void resetSessionState() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        setSessionStartTime(0);
        setSessionDuration(0);
        setDeskSessionSerial("");
    }

    /**
     * Undoes a failed remote start: disconnects if connected, clears the duration and serial set
     * by startRemoteSession, then reports the error.
     */
    private void startDeskSessionFail(Throwable error) {
        if (deskInteractor.isConnected()) {
            deskInteractor.disconnectFromDesk();
        }

        resetSessionState();

        Timber.e("Unable to start durable session");

        executeForReceivers(receiver -> receiver.onStartSessionFailure(error));
    }

    /**
     * Receivers hear of success once the session request is sent, before the desk replies through
     * sessionRequestListener.
     */
    private void startDeskSessionSuccess() {
        deskInteractor.addSessionRequestListener(sessionRequestListener);
        deskInteractor.addPreferencesWriteListener(preferencesWriteListener);

        try {
            // The desk gets an absolute end time, now plus the duration, e.g. 5000 + 600 = 5600; a
            // zero duration sends the current time.
            deskInteractor.requestSessionWithDesk(TimeUtil.epochTimeUtc() + getSessionDuration());
        } catch (DeskConnectException e) {
            Timber.e(e.getMessage());
            // Both listeners are removed before failing, so a late desk reply cannot start the
            // preference write.
            deskInteractor.removeSessionRequestListener(sessionRequestListener);
            deskInteractor.removePreferencesWriteListener(preferencesWriteListener);
            startDeskSessionFail(e);
            return;
        }

        executeForReceivers(DeskSessionManagerReceiver::onStartSessionSuccess);
    }

    /**
     * Second step of a remote start: once the desk answers the session request, it sends the sit
     * and stand heights and the stand goal from the user profile.
     */
    private DeskInteractor.SessionRequestListener sessionRequestListener = new DeskInteractor.SessionRequestListener() {
        @Override
        public void onSessionRequest(DeskResponse deskResponse) {
            try {
                deskInteractor.writeUserPreferencesToDesk(userProfileHelper.sitHeightPreference(), userProfileHelper.standHeightPreference(), userProfileHelper.getStandGoal());
            } catch (DeskConnectException e) {
                e.printStackTrace();
                // The desk has the session; it goes on without the preferences
                preferencesWriteListener.onPreferencesWrite(deskResponse);
            }
        }
    };

    /**
     * Runs after the preferences write, or once it could not be sent. It unregisters both listeners
     * so a later response does not repeat the flow.
     */
    private DeskInteractor.PreferencesWriteListener preferencesWriteListener = new DeskInteractor.PreferencesWriteListener() {
        @Override
        public void onPreferencesWrite(DeskResponse deskResponse) {
            deskInteractor.removeSessionRequestListener(sessionRequestListener);
            deskInteractor.removePreferencesWriteListener(preferencesWriteListener);

            updateTimer();

            // A zero duration, as set by startRemoteSessionWithZeroEndTime or assignOwnedDesk,
            // skips the started message.
            if (getSessionDuration() == 0) {
                return;
            }

            updateTimer();

            EventBus.getDefault().post(new ShowMessageEvent(R.string.session_started));

            Timber.i("Started new Live Desk session");
        }
    };

    /**
     * sessionDuration is in seconds and becomes milliseconds, ticking once a second; example: 300
     * gives 300000 ms.
     */
    private CountDownTimer createTimer(long sessionDuration) {
        return new CountDownTimer(sessionDuration * 1000, 1000) {
            @Override
            public void onFinish() {
                // Skipped while updateTimer is rebuilding, so only a timer that runs out on its
                // own ends the session.
                if (!mTimerUpdating) {
                    stopLocalSession();
                    EventBus.getDefault().post(new DeskSessionTimerStopEvent());
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Posts whole seconds left, e.g. 299500 ms gives 299, and milliseconds elapsed
                // since the start time.
                EventBus.getDefault().post(new DeskSessionTimerUpdateEvent(millisUntilFinished / 1000, (TimeUtil.getCurrentTimeMillis() - mSessionStartTime * 1000)));
            }
        };
    }

    /**
     * Receivers must not add or remove receivers inside a callback, since the ArrayList iterator
     * would throw ConcurrentModificationException.
     */
    private void executeForReceivers(ReceiverExecutor executor) {
        for (DeskSessionManagerReceiver receiver : eventReceivers) {
            executor.onExecute(receiver);
        }
    }

    private void extendLocalSession(long sessionDuration) {
        updateTimer();
    }

    private long getSessionStartTime() {
        return mSessionStartTime;
    }

    /**
     * The start time is assigned directly and so is not written to StorageManager, unlike the
     * duration and serial set through their setters.
     */
    public void startLocalSession(long duration, @NonNull String deskSerial) {
        mSessionStartTime = TimeUtil.epochTimeUtc();
        setSessionDuration(duration);
        setDeskSessionSerial(deskSerial);

        updateTimer();
    }

    /**
     * Duration and serial are stored before the request so the success and failure handlers can
     * use or clear them; the end time sent is now plus sessionLengthInSeconds.
     */
    public void startRemoteSession(String deskSerial, long sessionLengthInSeconds) {
        setSessionDuration(sessionLengthInSeconds);
        setDeskSessionSerial(deskSerial);

        LiveFlowables.startDeskSessionFlowable(storageManager, deskSerial, TimeUtil.epochTimeUtc() + sessionLengthInSeconds)
                .subscribe(response -> startDeskSessionSuccess(), e -> startDeskSessionFail(e));
    }

    /**
     * Sends end time 0 and keeps a zero duration, so preferencesWriteListener returns before the
     * started message.
     */
    public void startRemoteSessionWithZeroEndTime(String deskSerial) {
        setSessionDuration(0);
        setDeskSessionSerial(deskSerial);

        LiveFlowables.startDeskSessionFlowable(storageManager, deskSerial, 0)
                .subscribe(response -> startDeskSessionSuccess(), e -> startDeskSessionFail(e));
    }

    /**
     * Only posts DeskSessionTimerExpiredEvent; the reset and disconnect happen in its handler.
     */
    public void stopLocalSession() {
        Timber.d("Session has expired. Sending notifications");

        EventBus.getDefault().post(new DeskSessionTimerExpiredEvent());
    }

    /**
     * Uses the current serial, so it must run before any reset sets the serial to an empty string.
     */
    public void stopRemoteSession() {
        LiveFlowables.stopDeskSessionFlowable(storageManager, getDeskSessionSerial())
                .subscribe(response -> stopRemoteSessionSuccess(), e -> stopRemoteSessionFail());
    }

    private void stopRemoteSessionFail() {
        Timber.d("An error occurred while trying to stop the remote session");

        executeForReceivers(DeskSessionManagerReceiver::onStopSessionFail);
    }

    private void stopRemoteSessionSuccess() {
        stopLocalSession();


        executeForReceivers(DeskSessionManagerReceiver::onStopSessionSuccess);


    }

    /**
     * Each setter changes the field and its persisted copy together, keeping the state init
     * restores in step.
     */
    private void setDeskSessionSerial(String deskSerial) {
        deskSessionSerial = deskSerial;
        storageManager.setSessionDeskSerial(deskSerial);
    }

    private void setSessionDuration(long sessionDuration) {
        mSessionDuration = sessionDuration;
        storageManager.setSessionDuration(sessionDuration);
    }

    private void setSessionStartTime(long sessionStartTime) {
        mSessionStartTime = sessionStartTime;
        storageManager.setSessionStartTime(sessionStartTime);
    }

    /**
     * Cancels any running timer first so two countdowns never post events at once, then starts one
     * for the remaining seconds.
     */
    private void updateTimer() {
        mTimerUpdating = true;

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        mCountDownTimer = createTimer(getSessionTimeRemaining()).start();

        EventBus.getDefault().post(new DeskSessionTimerStartEvent(mSessionDuration / 1000, mSessionStartTime / 1000));

        mTimerUpdating = false;
    }
}
