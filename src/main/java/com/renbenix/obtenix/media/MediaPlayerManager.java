/*
 * Singleton that plays a voice clip from a URL through one shared PlayUtil, stopping any current
 * playback first.
 */
package com.renbenix.obtenix.media;

public class MediaPlayerManager {
    private static final MediaPlayerManager ourInstance = new MediaPlayerManager();
    PlayUtil playUtil = new PlayUtil();
    private MediaPlayerManager() {
    }

    public void playHistoryVoice(String url){
        // Locking on playUtil keeps each stop-then-play pair from interleaving with another
        // thread's.
        synchronized (playUtil){
            playUtil.stop();
            playUtil.playUrl(url);
        }
    }

    public static MediaPlayerManager getInstance() {
        return ourInstance;
    }
}
