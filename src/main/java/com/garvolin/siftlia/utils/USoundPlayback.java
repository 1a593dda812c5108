/*
 * Plays sound from one of three sources: raw 16-bit PCM bytes through an AudioTrack, or a looping
 * MediaPlayer built from a raw resource or from a file. Three flags record which source is active,
 * and destroy and stopPlaying read them to choose how to tear down. onMarkerReached ends byte
 * playback and onCompletion ends MediaPlayer playback. PlayListener gets OnStopPlaying and is then
 * cleared, while IUSoundPlayback hears when a MediaPlayer is created and before and after its
 * release.
 */
package com.garvolin.siftlia.utils;

import android.content.Context;
import android.content.res.Resources;
import android.media.AsyncPlayer;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

public class USoundPlayback implements AudioTrack.OnPlaybackPositionUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener{

    /**
     * UpdatePlaying receives milliseconds elapsed since m_BeginTimer, sent by the m_Update loop.
     */
    public interface PlayListener {
        public void OnStopPlaying(USoundPlayback source);
        public void UpdatePlaying(long time);
    }

    /**
     * Lets the owner attach to the MediaPlayer after it is created and detach before it is reset
     * and released.
     */
    public interface IUSoundPlayback {
        void onMediaPlayerCreated(MediaPlayer mediaPlayer);

        void onMediaPlayerPreDestroyed(MediaPlayer mediaPlayer);

        void onMediaPlayerPostDestroyed();
    }

    private PlayListener m_PlayListener;

    private AudioTrack m_AudioTrack = null;
    private MediaPlayer m_MediaPlayer = null;
    private AsyncPlayer mAsyncPlayer = null;

    private boolean m_OnPlayFromByteArray = false;
    private boolean m_OnPlayFromResourceOrImport = false;
    private boolean m_OnPlayFromFile = false;

    private Handler m_Handler = null;
    private long m_BeginTimer = 0;
    private Uri m_Uri = null;

    /**
     * Tells an explicit stop apart from a completion event: onCompletion tears down only when this
     * is set or the player is null, and clears it afterwards.
     */
    boolean mIsStoppedByUser = false;

    public USoundPlayback(IUSoundPlayback callback) {
        m_PlayListener = null;
        mCallback = callback;
    }
    
    /**
     * Runs the teardown for whichever source flag is set first, in the order bytes, resource,
     * file; with no flag set it does nothing.
     */
    public void destroy(){
    	if(m_OnPlayFromByteArray)
    	{
    		onMarkerReached(m_AudioTrack);
    	}
    	else if(m_OnPlayFromResourceOrImport)
    	{
    		stopPlayingFromResourceOrImport();
    	}
        else if(m_OnPlayFromFile)
        {
            onCompletion(m_MediaPlayer);
        }
    }

    public boolean isPlaying(){
    	if(m_OnPlayFromByteArray || m_OnPlayFromResourceOrImport || m_OnPlayFromFile)
    		return true;
    	else
    		return false;
    }

    /**
     * Expects mono 16-bit PCM at 8000 Hz; the buffer is sized to the whole array so the single
     * write fits.
     */
    public void startPlayingFromByteArray(byte[] byteArray, PlayListener playListener) {
        m_PlayListener = playListener;

        try {
            m_AudioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC ,
                    8000 / 1,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    byteArray.length,
                    AudioTrack.MODE_STREAM);

            // the marker triggers onMarkerReached once half of the buffer has been played
            m_AudioTrack.setNotificationMarkerPosition(byteArray.length / 2);

            // Marker positions count frames, and a mono 16-bit frame is two bytes, so length / 2
            // is the last frame: 16000 bytes are 8000 frames, one second at 8000 Hz, after which
            // onMarkerReached runs.
            m_AudioTrack.setPlaybackPositionUpdateListener(this);

            m_OnPlayFromByteArray = true;
            // The track is started before the write; in MODE_STREAM the write then feeds the data
            // into the playing track.
            m_AudioTrack.play();
            m_AudioTrack.write(byteArray, 0, byteArray.length);
        } catch (Throwable e) {
            Log.v("MyDebug", "StartPlaying: " + e.toString());
        }
    }

    private IUSoundPlayback mCallback;
	public void StartPlayingFromFile(Context ctx, File file, PlayListener playListener){
        System.out.println("===== sessionid :: From File");

        m_PlayListener = playListener;
        // The flag is set before the player is created, so onCompletion is still chosen for
        // teardown when create fails.
        m_OnPlayFromFile = true;
        try{
            Uri uri = Uri.fromFile(file);
            m_MediaPlayer = MediaPlayer.create(ctx, uri);
            m_MediaPlayer.setVolume(0.99f, 0.99f);

            // With looping on, completion does not normally fire; if it does, onCompletion
            // restarts the player unless a stop was requested.
            m_MediaPlayer.setLooping(true);
            m_MediaPlayer.setOnCompletionListener(this);
            m_MediaPlayer.start();

            if(mCallback != null) {
                mCallback.onMediaPlayerCreated(m_MediaPlayer);
            }

        }catch(Throwable e){
            Log.v("MyDebug", "startPlayingFromResource-Throwable: " + e.toString());
        }
    }

    /**
     * For MediaPlayer sources the flag makes onCompletion release the player. onMarkerReached is
     * then called in every case, but onCompletion has already cleared m_PlayListener, so
     * OnStopPlaying is not sent twice.
     */
    public void stopPlaying() {
    	if(m_OnPlayFromResourceOrImport)
    	{
    		mIsStoppedByUser = true;
    		onCompletion(m_MediaPlayer);
    	}
        else if(m_OnPlayFromFile)
        {
            mIsStoppedByUser = true;
            onCompletion(m_MediaPlayer);
        }
    	else
    	{
    		if (mAsyncPlayer != null) {
    			mAsyncPlayer.stop();
    		}
    	}
    	
        onMarkerReached(m_AudioTrack);
    }

    /**
     * Also serves as the AudioTrack marker callback: it pauses the track, notifies and clears the
     * listener, stops the m_Update loop and resets the timer. A null track is allowed.
     */
    public void onMarkerReached(AudioTrack track) {
        try {
            m_OnPlayFromByteArray = false;
            
            if (track != null) {
                track.pause();
            }

            if (m_PlayListener != null) {
                m_PlayListener.OnStopPlaying(this);
                m_PlayListener = null;
            }

            if (m_Handler != null) {
                m_Handler.removeCallbacks(m_Update);
                m_Handler = null;
            }
            m_BeginTimer = 0;
        } catch (Throwable e) {
            Log.v("MyDebug", "onMarkerReached: " + e.toString());
        }
    }

    /**
     * Reports elapsed time every 100 ms by posting itself again on m_Handler, until
     * onMarkerReached removes it.
     */
    private Runnable m_Update = new Runnable() {
        public void run() {
            long time = SystemClock.elapsedRealtime() - m_BeginTimer;

            m_PlayListener.UpdatePlaying(time);
            m_Handler.postDelayed(m_Update, 100L);
        }
    };

    public void startPlayingFromResource(Context context, int resourceId, boolean playOnTouch, PlayListener playListener)
    {
        System.out.println("===== sessionid :: From Resources");

    	m_PlayListener = playListener;
    	m_OnPlayFromResourceOrImport = true;
       
    	try{
    		// Opening the descriptor only checks that the resource exists; on NotFoundException,
    		// destroy sees the resource flag and runs onCompletion to reset state.
    		context.getResources().openRawResourceFd(resourceId);
    	
        }catch(Resources.NotFoundException ex){
            Log.v("MyDebug", "startPlayingFromResource-Resources.NotFoundException: " + ex.toString());
            destroy();
            return;
        }
        
        try{
            m_MediaPlayer = MediaPlayer.create(context, resourceId);
            m_MediaPlayer.setVolume(0.99f, 0.99f);

            m_MediaPlayer.setLooping(true);
        	m_MediaPlayer.setOnCompletionListener(this);
        	m_MediaPlayer.start();

            if(mCallback != null) {
                mCallback.onMediaPlayerCreated(m_MediaPlayer);
            }

        }catch(Throwable e){
            Log.v("MyDebug", "startPlayingFromResource-Throwable: " + e.toString());
        }
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {

    }


    /**
     * The parameter shadows the field of the same name, so this acts on the player passed in. The
     * pre-destroy callback runs before stop, reset and release, and the post-destroy callback runs
     * after the listener is notified.
     */
    public void onCompletion(MediaPlayer m_MediaPlayer){
        if(!mIsStoppedByUser && m_MediaPlayer != null) {
            m_MediaPlayer.start();
            return;
        }
		
		mIsStoppedByUser = false;

        if(mCallback != null) {
            mCallback.onMediaPlayerPreDestroyed(m_MediaPlayer);
        }
        
        m_OnPlayFromResourceOrImport = false;
        m_OnPlayFromFile = false;

    	// Reset and then release free the player; an IllegalStateException from a player in a bad
    	// state is logged and teardown continues.
    	if(m_MediaPlayer != null) {
            try {
                if(m_MediaPlayer.isPlaying()) {
                	m_MediaPlayer.stop();
                }

                m_MediaPlayer.reset();
                m_MediaPlayer.release();
            } catch (IllegalStateException ex) {
                UDebug.printExceptionStackTrace(ex);
                // ignore && continue
            }
    	}

    	if (m_PlayListener != null) {
            m_PlayListener.OnStopPlaying(this);
            m_PlayListener = null;
        }

        if(mCallback != null) {
            mCallback.onMediaPlayerPostDestroyed();
        }
    }

    private void stopPlayingFromResourceOrImport(){
        
    	onCompletion(m_MediaPlayer);
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // Releases the player and returns false, which tells MediaPlayer the error was not
        // handled, so the completion listener is called next.
        player.release();
        return false;
    }

    /**
     *
     * @return null or the instance of MediaPlayer
     */
    public MediaPlayer getMediaPlayer() {
        return m_MediaPlayer;
    }

}
