package com.obrevel.smartsuite.view.main;

import android.support.annotation.NonNull;

/**
 * Lifecycle contract between a view model and its View. The attach, detach and resume calls are
 * expected in that sequence, and detach lets background work stop using the view.
 */
public interface ViewModel {

  /**
   * Called when view is attached to viewModel
   * Override to add any code you need on attach
   *
   * @param view instance for the ViewModel -> View connection
   */
  void onViewAttached(@NonNull View view);

  /**
   * Called when is detached to viewModel
   * Override to add any code you need on detach
   */
  void onViewDetached();

  /**
   * Called when view is resumed
   * Override to add any code you need on resume
   */
  void onViewResumed();
}
