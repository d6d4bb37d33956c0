package com.obrevel.smartsuite.flowables;

import com.obrevel.smartsuite.ble.Device;
import com.obrevel.smartsuite.models.ExtendSessionRequest;
import com.obrevel.smartsuite.models.ExtendSessionResponse;
import com.obrevel.smartsuite.models.RegisterDeviceRequest;
import com.obrevel.smartsuite.models.RegisterDeviceResponse;
import com.obrevel.smartsuite.models.RemoveOwnedDevicesResponse;
import com.obrevel.smartsuite.models.StartSessionRequest;
import com.obrevel.smartsuite.models.StartSessionResponse;
import com.obrevel.smartsuite.models.StopSessionResponse;
import com.obrevel.smartsuite.models.UnRegisterDeviceResponse;
import com.obrevel.smartsuite.models.UserActivityResponse;
import com.obrevel.smartsuite.models.UserProfile;
import com.obrevel.smartsuite.models.UserProfileResponse;
import com.obrevel.smartsuite.network.ServiceGenerator;
import com.obrevel.smartsuite.network.UserInterface;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.utils.TimeUtil;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;

/**
 * One Flowable per web API call. The service and the call are built on the calling thread with the
 * stored token; the request runs on the io scheduler and the result (or error) arrives on the main
 * thread, so subscribers can touch views and storage directly.
 */
public class LiveFlowables {

    /**
     * Builds a new service on every call, using the token stored at that moment, so a refreshed
     * token is used by the next request.
     */
    private static UserInterface userService(StorageManager storageManager) {
        return ServiceGenerator.createService(UserInterface.class, storageManager.getTokenResponse(), storageManager);
    }

    /**
     * Runs the call off the main thread and delivers its body on the main thread. A failed call
     * arrives as an ErrorRequestException (or IOException) in the error consumer.
     */
    private static <T> Flowable<T> request(Call<T> call) {
        // The Call is built once, when the Flowable is made, not on each subscription. The first
        // observeOn moves the blocking performRequest off the caller's thread. The second delivers
        // the result on the main thread.
        return Flowable.just(call)
                .observeOn(Schedulers.io())
                .map(ServiceGenerator::performRequest)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<UserProfileResponse> userProfileFlowable(StorageManager storageManager) {
        return request(userService(storageManager).getUserProfile(storageManager.getUserId()));
    }

    public static Flowable<UserProfileResponse> updateUserProfileFlowable(StorageManager storageManager, UserProfile userProfile) {
        return request(userService(storageManager).updateUserProfile(storageManager.getUserId(), userProfile));
    }

    /**
     * Today's activity: from local midnight until now, both in epoch seconds.
     */
    public static Flowable<UserActivityResponse> userActivityFlowable(StorageManager storageManager) {
        // Local midnight today: the calendar uses the device's time zone, and the time fields are
        // cleared. At 14:35:20 local time, this gives 00:00:00.000 of the same day.
        Calendar startOfDay = Calendar.getInstance();
        startOfDay.setTimeInMillis(TimeUtil.getCurrentTimeMillis());
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, 0);
        startOfDay.set(Calendar.SECOND, 0);
        startOfDay.set(Calendar.MILLISECOND, 0);

        long end = TimeUtil.epochTimeUtc();
        // The web API takes seconds, so for example 86,400,000 ms becomes 86,400 s.
        long start = TimeUnit.MILLISECONDS.toSeconds(startOfDay.getTimeInMillis());
        return request(userService(storageManager).getUserActivity(storageManager.getUserId(), end, start));
    }

    public static Flowable<RegisterDeviceResponse> registerDeviceFlowable(StorageManager storageManager, String deviceToken) {
        return request(userService(storageManager).registerDevice(storageManager.getUserId(), new RegisterDeviceRequest(deviceToken)));
    }

    /**
     * Uses the userId passed in, not the stored one as registration does.
     */
    public static Flowable<UnRegisterDeviceResponse> unregisterDeviceFlowable(StorageManager storageManager, int userId, String deviceToken) {
        return request(userService(storageManager).unregisterDevice(userId, deviceToken));
    }

    /**
     * Looks the desk up by its serial and gives back the same Device with its type set from the
     * answer.
     */
    public static Flowable<Device> getDeviceFlowable(StorageManager storageManager, final Device device) {
        // The map changes and returns the caller's own Device object, so the caller's reference
        // gains the type as well.
        return request(userService(storageManager).getDeskType(device.getSerialNumber()))
                .map(deviceResponse -> device.setDeviceType(deviceResponse.deviceInfo));
    }

    /**
     * sessionEnd is in epoch seconds; 0 asks for a session with no set end, which is how an owned
     * desk is claimed.
     */
    public static Flowable<StartSessionResponse> startDeskSessionFlowable(StorageManager storageManager, String serial, long sessionEnd) {
        return request(userService(storageManager).startDurableSession(storageManager.getUserId(), serial, new StartSessionRequest(sessionEnd)));
    }

    public static Flowable<StopSessionResponse> stopDeskSessionFlowable(StorageManager storageManager, String serial) {
        return request(userService(storageManager).stopDurableSession(storageManager.getUserId(), serial));
    }

    /**
     * sessionEnd is the new end of the session in epoch seconds.
     */
    public static Flowable<ExtendSessionResponse> extendDeskFlowable(StorageManager storageManager, String serial, long sessionEnd) {
        return request(userService(storageManager).extendDurableSession(storageManager.getUserId(), serial, new ExtendSessionRequest(sessionEnd)));
    }

    /**
     * Like unregistering, this acts for the given userId rather than the stored one.
     */
    public static Flowable<RemoveOwnedDevicesResponse> removeOwnedDeviceFlowable(StorageManager storageManager, int userId, String serial) {
        return request(userService(storageManager).removeOwnedDevice(userId, serial));
    }
}
