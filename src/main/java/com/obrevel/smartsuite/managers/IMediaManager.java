/*
 * Declares the lifecycle calls a media player wrapper exposes: start, done, pause and resume.
 */
package com.obrevel.smartsuite.managers;

public interface IMediaManager {

	/**
	 * setup
	 */
	public void start();

	/**
	 * done
	 */
	public void done();

	/**
	 * pauseMedia
	 */
	public void pauseMedia();

	/**
	 * resumeMedia
	 */
	public void resumeMedia();
}
