/*
 * Plays one audio asset at a time through a single MediaPlayer that this object owns and serves as
 * every listener for. Callers call setDataSource, then prepare; when preparation finishes,
 * onPrepared notifies the PlaybackListener and starts playback. Completion, errors and stop all
 * release the player and set it to null, so a fresh setDataSource is needed before playing again.
 */
package org.ellalix.utils.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import org.ellalix.log.Logger;

public class MediaPlayerUtils implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    protected final String tag = "MediaPlayerUtils";

    private MediaPlayer player;


    /**
     * Set to true once onPrepared has started playback, and to false by stop.
     */
    private boolean prepared = false;

    public interface PlaybackListener{
        public void onReady(MediaPlayer mp);
        public void onCompleted();
        public void onFailed();
    }
    private PlaybackListener listener;
    /**
	 * 停止播放
	 */
	public void stop() {

        Logger.logVerbose(tag, "--stop--");
		if (this.player != null) {
            if(this.player.isPlaying()){
                this.player.stop();
            }

            this.player.release();
			this.player = null;
		}
        
        // Runs even without a player, so stop always clears the flag.
        this.prepared = false;
    }

	/**
	 * 异步准备,在setDataSource之后调用
	 */
	public void prepare() {
        // The player is null after a failed setDataSource or after stop, and then nothing is
        // prepared.
        if(this.player != null) {
            try {
                // Preparation finishes later in onPrepared; exceptions thrown here right away
                // release the player.
                this.player.prepareAsync();
            } catch (IllegalArgumentException e) {
                this.stop();
                e.printStackTrace();
                Logger.logVerbose(tag, "prepareAsync--异常" + e.getMessage());
            } catch (SecurityException e) {
                this.stop();
                e.printStackTrace();
                Logger.logVerbose(tag, "prepareAsync--异常" + e.getMessage());
            } catch (IllegalStateException e) {
                this.stop();
                e.printStackTrace();
                Logger.logVerbose(tag, "prepareAsync--异常" + e.getMessage());
            }
        }
	}


	/**
	 * 把音频文件装载到MediaPlayer
	 * 
	 * @param assetName
	 * @param context
	 */
	public MediaPlayerUtils setDataSource(String assetName, Context context) {

        Logger.logVerbose(tag, "setDataSource--assetName" + assetName);

        // A missing player is created and an idle one is reset; a playing one is stopped, released
        // and replaced, so a new source always interrupts current playback.
        if (player == null) {
			this.player = new MediaPlayer();
		} else if (!player.isPlaying()) {
			player.reset();
		}
		if (player.isPlaying()) {
			player.stop();
			player.release();
			player = null;
			player = new MediaPlayer();
		}
        // Listeners are set each time because a new player may have been created above.
        this.player.setOnCompletionListener(this);
        this.player.setOnErrorListener(this);
        this.player.setOnBufferingUpdateListener(this);
        this.player.setOnPreparedListener(this);
        this.player.setOnSeekCompleteListener(this);
        this.player.setOnVideoSizeChangedListener(this);
		AssetFileDescriptor fd = null;
		try {
			// openFd needs the asset stored uncompressed; otherwise the IOException below releases
			// the player, and the method still returns normally.
			fd = context.getAssets().openFd(assetName);
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),
					fd.getLength());
            Logger.logVerbose(tag, "setDataSource--fileLength:" + fd.getLength());
		} catch (IOException e) {
            this.stop();
            e.printStackTrace();
            Logger.logVerbose(tag, "setDataSource--异常" + e.toString());
		} finally {
			if (fd != null) {
				try {
					// MediaPlayer allows the descriptor to be closed as soon as setDataSource
					// returns.
					fd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
        return this;
	}


    /***********************************接口MediaPlayer实现***************************************/
    public void onCompletion(MediaPlayer mp) {
        Logger.logVerbose(tag, "onCompletion");
        if(this.listener != null){
            this.listener.onCompleted();
        }
        // The listener is told first, then the player is released.
        this.stop();
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.logVerbose(tag, "onError" + what + ",extra" + extra);
        if(this.listener != null){
            this.listener.onFailed();
        }
        this.stop();
        // Returning false tells MediaPlayer this method did not handle the error.
        return false;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.logVerbose(tag, "onBufferingUpdate" + percent);
    }

    public void onPrepared(MediaPlayer mp) {
        Logger.logVerbose(tag, "onPrepared" + mp.getDuration());
        if(this.listener != null){
            this.listener.onReady(mp);
        }
        // Playback starts automatically once the listener's onReady returns.
        mp.start();

        this.prepared = true;
    }

    public void onSeekComplete(MediaPlayer mp) {
        Logger.logVerbose(tag, "onSeekComplete--" + mp.getCurrentPosition());
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Logger.logVerbose(tag, "onVideoSizeChanged--");
    }


}
