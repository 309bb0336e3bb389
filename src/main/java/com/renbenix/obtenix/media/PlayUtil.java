/*
 * Plays one audio source at a time through one shared MediaPlayer on the music stream. playUrl
 * resets the player, sets a URL or content Uri and starts asynchronous preparation, and onPrepared
 * then starts playback, so nothing plays until that callback fires. stop releases the player and
 * clears the field, and playUrl builds a new one when the field is null. closePlay matches a URL
 * against the last String source to decide whether to stop. getDuration probes a file with its own
 * short-lived player.
 */
package com.renbenix.obtenix.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;

import java.io.IOException;

public class PlayUtil implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	public MediaPlayer mediaPlayer; // 媒体播放器
    /**
     * Last source passed to the String overload of playUrl; play replays it and closePlay compares
     * against it.
     */
    private String url;
    public PlayUtil() {
        //下面开始实例化MediaPlayer对象
        try {
            this.mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("ex:" + e.getMessage());
        }
    }


    public void play() {
        playUrl(url);
    }

    public void playUrl(String url) {
        try {
            Logger.info("playUrl:" + url);
            this.url = url;
            // The field is null after stop or a failed constructor, so a fresh player with the
            // same stream and listeners is built here.
            if (mediaPlayer == null) {
                //下面开始实例化MediaPlayer对象
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnPreparedListener(this);
            }
            // reset returns the player to its idle state so setDataSource is legal even if it was
            // playing or prepared.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();// 进行缓冲
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            Logger.error("ex:" + e.getMessage());
        }
    }

    /**
     * Resolves the Uri with the application context and leaves url unchanged, so play and
     * closePlay still refer to the last String source.
     */
    public void playUrl(Uri url) {
        try {
            Logger.info("playUrl:" + url);
            if (mediaPlayer == null) {
                //下面开始实例化MediaPlayer对象
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnPreparedListener(this);
            }
            Context context = ApplicationContext.getContext();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, url);
            mediaPlayer.prepareAsync();// 进行缓冲
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            Logger.error("ex:" + e.getMessage());
        }
    }

    public void closePlay(String url) {
        try {
            // A null or empty URL stops unconditionally and also releases the player; a non-empty
            // one stops only a playing player and keeps it for reuse.
            if (TextUtils.isEmpty(url)) {
                stop();
            } else {
                Logger.info("playUrl:" + url + "," + this.url);
                String[] array = url.split("/");
                if (this.url != null && this.url.contains(array[array.length - 1])) {
                    stopPlay();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("ex:" + e.getMessage());
        }
    }

    public void stopPlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }


	public int getDuration(String url) {
        // A separate player is prepared synchronously, so this blocks the caller until the source
        // is read; the result is in milliseconds, 0 on failure, and the finally block releases the
        // probe player.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);  // 选择要播放的音频
            player.prepare();
            return player.getDuration();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            Logger.error("ex:" + e.getMessage());
            return 0;
        } finally {
            player.release();
        }
	}
	
	/**
	 * 媒体player暂停播放
	 */
	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}
	
	/**
	 * 媒体player停止播放并释放
	 */
	public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
	}
	

	
	@Override
	public void onCompletion(MediaPlayer arg0) {
		
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Reached once prepareAsync finishes; starting here is what begins playback for both
		// playUrl overloads.
		mp.start();
	}
}
