/*
 * Supplies one shared instance each of the Application and of several managers, services and a
 * user profile helper, each built from the Application this module holds. The @Singleton marks
 * tell the component to run each provider once, so all consumers share the same object. The user
 * profile helper is the only provider whose input is another provided object: it takes the
 * StorageManager and loads the saved profile into the helper.
 */
package com.obrevel.smartsuite.internal.di.modules;

import android.app.Application;

import com.obrevel.smartsuite.SystemFeatures;
import com.obrevel.smartsuite.desk.DeskSessionManager;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.managers.MessagesManager;
import com.obrevel.smartsuite.models.UserProfileResponse;
import com.obrevel.smartsuite.services.BLEScannerService;
import com.obrevel.smartsuite.storage.StorageManager;
import com.obrevel.smartsuite.user.UserProfileHelper;

import dagger.Provides;

import javax.inject.Singleton;

import timber.log.Timber;

/**
 * This is a Dagger module. We use this to pass in Application dependencies.
 */
@dagger.Module
public class AppModule {
    /**
     * The Application passed in at construction; it is the only state the module keeps and the
     * root input of every provider below.
     */
    private Application application;

	/**
	 * Constructor - Application
	 * @param application
	 */
	public AppModule(Application application) {
        this.application = application;
    }

	/**
	 * provideApplication
	 */
	@Provides
    @Singleton
    public Application provideApplication() {
        return application;
    }

	/**
	 * Exposes the DeskInteractor to the Component
	 * @param application
	 * @return
	 */
	@Provides
	@Singleton
    DeskInteractor provideDeskInteractor(Application application){
        return new DeskInteractor(application);
    }

	/**
	 * provideDeskScanner
	 * @param application
	 * @return
	 */
	@Provides
	@Singleton
    BLEScannerService provideDeskScanner(Application application){
        return new BLEScannerService(application);
    }

	/**
	 * provideDeskSessionManager
	 * @param application
	 * @return
	 */
	@Provides
    @Singleton
    DeskSessionManager provideDeskSessionManager(Application application) {
        return new DeskSessionManager(application);
    }

	/**
	 * provideMessagesManager
	 * @param application
	 * @return
	 */
	@Provides
	@Singleton
    MessagesManager provideMessagesManager(Application application){
        return new MessagesManager(application);
    }

	/**
	 * provideStorageManager
	 * @param application
	 * @return
	 */
	@Provides
	@Singleton
    StorageManager provideStorageManager(Application application){
        return new StorageManager(application);
    }

	/**
	 * provideSystemFeatures
	 * @param application
	 * @return
	 */
	@Provides
	@Singleton
	SystemFeatures provideSystemFeatures(Application application){
		return new SystemFeatures(application);
	}

	/**
	 * provideUserProfileHelper
	 * @return
	 */
	@Provides
	@Singleton
	UserProfileHelper provideUserProfileHelper(StorageManager storageManager) {
		UserProfileHelper userProfileHelper = new UserProfileHelper();
		try {
			// The stored profile is read once, when the component first builds this singleton
			// helper.
			userProfileHelper.setUserProfile(storageManager.getUserProfile());
		} catch(Exception exc) {
			// Any exception from the storage read or the setter is logged, and the helper gets a
			// freshly constructed UserProfileResponse, so the provider still returns a helper
			// instead of failing when the graph is built.
			Timber.e("Dagger2: %s", exc.getMessage());
			userProfileHelper.setUserProfile(new UserProfileResponse());
		}
		return userProfileHelper;
	}
}
