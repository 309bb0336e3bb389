package com.renbenix.plugin.substitute.remotesetting;

import android.os.Handler;
import android.os.Looper;

import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.util.FilePathConverter;

import java.io.File;

/**
 * Fetches the voice file of a remote timer into the download cache, under the name that
 * FilePathConverter.getCacheFile gives its path. The handler given to downLoad gets 11011 when the
 * file is saved and 11012 when it fails; on success finishHandler also gets what 1 with the path
 * as obj and the type given here as arg1, so a queue of files (RemotesettingOpt) goes on.
 */
public class VoiceDownload {
    private final Handler finishHandler;
    private final int type;

    public VoiceDownload(Handler finishHandler, int type) {
        this.finishHandler = finishHandler;
        this.type = type;
    }

    public boolean isdownLoaded(String path) {
        return new File(FilePathConverter.getCacheFile(path)).exists();
    }

    public void downLoad(final String path, final Handler handler) {
        SdkInterfaceManager.getHostNetItf().downloadFile(path, FilePathConverter.getCacheFile(path),
                new Handler(Looper.getMainLooper(), msg -> {
                    handler.sendEmptyMessage(msg.what);
                    if (msg.what == 11011 && finishHandler != null) {
                        finishHandler.obtainMessage(1, type, 0, path).sendToTarget();
                    }
                    return true;
                }));
    }
}
