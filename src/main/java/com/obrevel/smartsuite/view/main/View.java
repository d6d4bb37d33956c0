package com.obrevel.smartsuite.view.main;

/**
 * Interface definition of a View from MVP
 * Views are responsible only for displaying
 * information on the screen.They can use
 * ViewModels to make the connection between
 * the data changes in Presenters and update
 * the views accordingly.
 */
public interface View {}
