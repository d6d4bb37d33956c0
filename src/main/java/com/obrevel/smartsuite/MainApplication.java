package com.obrevel.smartsuite;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.obrevel.smartsuite.events.ShowMessageEvent;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.internal.di.components.AppComponent;
import com.obrevel.smartsuite.internal.di.components.DaggerAppComponent;
import com.obrevel.smartsuite.internal.di.modules.AppModule;
import com.obrevel.smartsuite.managers.AppJobManager;
import com.obrevel.smartsuite.managers.MessagesManager;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * The app's Application: builds the app graph, binds the desk's GATT service, and shows the
 * messages that the app posts as {@link ShowMessageEvent}s.
 */
public class MainApplication extends Application {

    /**
     * Static so that code without a context can reach it. It is set in onCreate and is null before
     * then.
     */
    private static Context context;

    private AppComponent appComponent;

    @Inject
    DeskInteractor deskInteractor;

    /**
     * The application context, for code that holds no context of its own.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * The running version name, e.g. "2.1.0".
     */
    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Get the {@link AppComponent} for this app.
     *
     * @return {@link AppComponent}
     */
    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        // Planted before the graph is built, so the logs from the start-up steps below are kept.
        Timber.plant(new Timber.DebugTree());

        // The graph must exist before anything below, since the managers inject themselves from
        // it in their constructors.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        // This fills deskInteractor, which the GATT binding below depends on.
        appComponent.inject(this);

        AppJobManager.configureJobManager(this);

        deskInteractor.bindGattService();

        MessagesManager.set(new MessagesManager(this));
        MessagesManager.get().registerNotificationChannels();

        // Registered last, so no ShowMessageEvent is handled before the rest of start-up has run.
        // It is never unregistered, because the Application lives as long as the process.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the posted message over whatever screen is in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(ShowMessageEvent event) {
        Toast.makeText(this, event.getMessageId(), Toast.LENGTH_SHORT).show();
    }
}
