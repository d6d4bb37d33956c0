package com.obrevel.smartsuite.managers;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

import timber.log.Timber;

public class MediaManager implements IMediaManager
{
	private Context context;
	private TextureView textureView;
	private MediaPlayer mediaPlayer;
	private FrameLayout frameLayout;
	private String videoUri;
	/**
	 * Set only when pauseMedia stops active playback, so resumeMedia restarts only media that
	 * pause actually stopped.
	 */
	private boolean isStopped = false;

	/**
	 * Constructor
	 * @param uri
	 * @param context
	 */
	public MediaManager( String uri, FrameLayout frameLayout, Context context )
	{
		super();
		this.videoUri = uri;
		this.context = context;
		this.frameLayout = frameLayout;
	}

	/**
	 * adjustAspectRatio
	 * @param videoWidth
	 * @param videoHeight
	 */
	private void adjustAspectRatio(int videoWidth, int videoHeight)
	{
		if( textureView != null )
		{
			int viewWidth = textureView.getWidth();
			int viewHeight = textureView.getHeight();
			// The ratio is height over width, so it is below 1 for a landscape video and above 1
			// for a portrait one.
			double aspectRatio = (double) videoHeight / videoWidth;

			int newWidth, newHeight;

			// Example: a 1080x1920 view with a 1920x1080 video gives a ratio of 0.5625; 1080*0.5625
			// is 607, less than 1920, so the width is kept at 1080 and the height becomes 607.
			if( viewHeight > (int) (viewWidth * aspectRatio) )
			{
				// limited by narrow width; restrict height
				newWidth = viewWidth;
				newHeight = (int) (viewWidth * aspectRatio);
			}
			else
			{
				// limited by short height; restrict width
				newWidth = (int) (viewHeight / aspectRatio);
				newHeight = viewHeight;
			}

			// The scaled frame is centred: the offsets are half the leftover space on each axis.
			int xoff = (viewWidth - newWidth) / 2;
			int yoff = (viewHeight - newHeight) / 2;

			Timber.v( "video=" + videoWidth + "x" + videoHeight + " view=" + viewWidth + "x" + viewHeight + " newView=" + newWidth + "x" + newHeight + " off=" + xoff + "," + yoff );

			Matrix txform = new Matrix();
			textureView.getTransform( txform );
			// The scale is relative to the view size because the TextureView already stretches
			// content to fill its bounds.
			txform.setScale( (float) newWidth / viewWidth, (float) newHeight / viewHeight );
			txform.postTranslate( xoff, yoff );
			textureView.setTransform( txform );
		}
	}

	/**
	 * createMediaPlayerOnSurface
	 * @param surface
	 */
	private void createMediaPlayerOnSurface( SurfaceTexture surface )
	{
		try
		{
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource( context, Uri.parse( videoUri ) );
			mediaPlayer.setSurface( new Surface( surface ) );
			// Playback loops: on completion the player goes back to the start and plays again.
			mediaPlayer.setOnCompletionListener( (mp) -> { mp.seekTo(0); mp.start(); } );
			mediaPlayer.setOnPreparedListener( (mp) -> { mp.start(); } );
			// Blocking prepare, so the video size is known on the next line when the aspect ratio
			// is adjusted.
			mediaPlayer.prepare();
			adjustAspectRatio( mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight() );
		}
		catch( IllegalArgumentException | SecurityException | IllegalStateException | IOException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * removeVideoSurface
	 * @param surface
	 */
	private void removeVideoSurface( View surface )
	{
		frameLayout.removeView( surface );
	}

	/**
	 * done
	 */
	@Override
	public void done()
	{
		if( mediaPlayer != null )
		{
			// stop() is only called while playing; release() runs either way and the reference is
			// cleared so done can be called again safely.
			if( mediaPlayer.isPlaying() )
			{
				mediaPlayer.stop();
			}

			mediaPlayer.release();
			mediaPlayer = null;
		}

		if( textureView != null )
		{
			removeVideoSurface( textureView );
			textureView = null;
		}
	}

	/**
	 * pauseMedia
	 */
	@Override
	public void pauseMedia()
	{
		if( mediaPlayer != null && mediaPlayer.isPlaying() )
		{
			// Pause releases the player outright instead of pausing it; resume builds a new player
			// through start.
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			isStopped = true;
		}
	}

	/**
	 * resumeMedia
	 */
	@Override
	public void resumeMedia()
	{
		// Requires both a released player and a stop made by pauseMedia, so calling it without a
		// prior pause does nothing. The paused video's view is replaced by the one start adds.
		if( mediaPlayer == null && isStopped )
		{
			removeVideoSurface( textureView );
			start();
			isStopped = false;
		}
	}

	/**
	 * start
	 */
	@Override
	public void start()
	{
		// A new TextureView is added every call; the player is only created once its surface
		// texture becomes available.
		textureView = new TextureView( context );
		textureView.setSurfaceTextureListener( textureListener );
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		frameLayout.addView( textureView, params );
	}

	private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener()
	{
		@Override
		public void onSurfaceTextureAvailable( SurfaceTexture surface, int width, int height )
		{
			// The listener is removed first so a later availability callback cannot create a
			// second player on this view.
			textureView.setSurfaceTextureListener( null );
			createMediaPlayerOnSurface( surface );
		}

		@Override
		public void onSurfaceTextureSizeChanged( SurfaceTexture surface, int width, int height ) { /* unused */ }

		@Override
		public boolean onSurfaceTextureDestroyed( SurfaceTexture surface ) { return true; }

		@Override
		public void onSurfaceTextureUpdated( SurfaceTexture surface ) { /* unused */ }
	};
}
