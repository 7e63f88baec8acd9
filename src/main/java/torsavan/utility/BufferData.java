/*
 * Holds one shared progress dialog, seek bar and media player so that separate screens can pass
 * these objects to each other through a single lazily created instance. Each setter replaces the
 * stored reference, and each getter returns null until its setter has run.
 */
package torsavan.utility;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

public class BufferData
{

    private static BufferData ourInstance;
    private ProgressDialog universalProgressLoader;
    private SeekBar        sb_progress;
    private MediaPlayer    audioplayer;

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static BufferData getInstance()
    {
        if (ourInstance == null) {
            ourInstance = new BufferData();
        }
        return ourInstance;
    }


    public ProgressDialog getUniversalProgressLoader() {
        return universalProgressLoader;
    }

    public void setUniversalProgressLoader(ProgressDialog universalProgressLoader) {
        this.universalProgressLoader = universalProgressLoader;
    }

    public SeekBar getSb_progress() {
        return sb_progress;
    }

    public void setSb_progress(SeekBar sb_progress) {
        this.sb_progress = sb_progress;
    }

    public void setAudioplayer(MediaPlayer audioplayer) {
        this.audioplayer = audioplayer;
    }

    public MediaPlayer getAudioplayer() {
        return audioplayer;
    }
}
