package torsavan.Manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import torsavan.DJBambino;
import torsavan.Model.PojoCue;
import torsavan.Model.PojoSongForPlayer;
import torsavan.utility.Prefs;
import torsavan.utility.SingletonCueClass;
import torsavan.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The song player: one android.media.MediaPlayer for the current song
 * (MusicPreferance.playingPojoSongForPlayer) out of MusicPreferance.playlist. Call it on the main
 * thread. Observers hear of it through NotificationManager: audioDidStarted and newaudioloaded
 * when a song is started, audioPlayStateChanged on pause, resume and stop, audioProgressDidChanged
 * while it plays, audioDidReset from cleanupPlayer.
 * Songs are told apart by URL: the lists hand in new objects for the same song.
 * While the queue (SingletonCueClass) holds songs, the next song, at a song's end and on NEXT, is
 * the queue's first, which leaves the queue as it starts; then the playlist goes on from where it was.
 */
public class MediaController {

    /**
     * How often the position is read while a song plays, in ms.
     */
    private static final long PROGRESS_INTERVAL = 200;

    private static volatile MediaController Instance = null;

    private MediaPlayer audioPlayer = null;
    /**
     * True until a song is started, and again once it is paused or stopped. A song that is still
     * preparing counts as playing.
     */
    private boolean isPaused = true;
    private boolean isPrepared = false;
    /**
     * A seek asked for while the song was preparing, as a fraction; -1 for none.
     */
    private float pendingSeekProgress = -1;
    private int lastTag = 0;
    /**
     * The song started from the queue, and the playlist's song that was current when the queue
     * took over.
     */
    private PojoSongForPlayer queuedSong = null;
    private PojoSongForPlayer listSong = null;
    private Handler progressHandler = null;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (progressHandler != null) {
                progressHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public static MediaController getInstance() {
        MediaController localInstance = Instance;
        if (localInstance == null) {
            synchronized (MediaController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new MediaController();
                }
            }
        }
        return localInstance;
    }

    public int generateObserverTag() {
        return lastTag++;
    }

    /**
     * null before any song.
     */
    public PojoSongForPlayer getPlayingPojoSongForPlayer() {
        return MusicPreferance.playingPojoSongForPlayer;
    }

    /**
     * True when paused, stopped, or when there is no song.
     */
    public boolean isAudioPaused() {
        return isPaused || getPlayingPojoSongForPlayer() == null;
    }

    /**
     * Whether this song is the one loaded in the player (playing or paused).
     */
    public boolean isPlayingAudio(PojoSongForPlayer pojoSongForPlayer) {
        return audioPlayer != null && isSameSong(getPlayingPojoSongForPlayer(), pojoSongForPlayer);
    }

    /**
     * The list becomes the playlist (and, shuffled with this song first, the shuffled playlist),
     * and this song is current at once and plays. If it is the song already loaded, it carries on
     * from where it is (resuming if paused).
     */
    public boolean setPlaylist(ArrayList<PojoSongForPlayer> allSongsList, PojoSongForPlayer current, int type, int id) {
        PojoSongForPlayer playing = getPlayingPojoSongForPlayer();

        MusicPreferance.playlist = new ArrayList<>(allSongsList);
        ArrayList<PojoSongForPlayer> shuffled = new ArrayList<>(allSongsList);
        Collections.shuffle(shuffled);
        if (shuffled.remove(current)) {
            shuffled.add(0, current);
        }
        MusicPreferance.shuffledPlaylist = shuffled;

        if (audioPlayer != null && isSameSong(playing, current)) {
            current.audioProgress = playing.audioProgress;
            current.audioProgressSec = playing.audioProgressSec;
            MusicPreferance.playingPojoSongForPlayer = current;
            saveLastSong(current);
            return playAudio(current);
        }
        return startSong(current);
    }

    /**
     * Resumes the current song if it is this one and is paused; otherwise plays this song from
     * its start.
     */
    public boolean playAudio(PojoSongForPlayer pojoSongForPlayer) {
        if (pojoSongForPlayer == null) {
            return false;
        }
        if (audioPlayer != null && isSameSong(getPlayingPojoSongForPlayer(), pojoSongForPlayer)) {
            if (isPaused) {
                isPaused = false;
                if (isPrepared) {
                    try {
                        audioPlayer.start();
                    } catch (Exception e) {
                        Utils.getInstance().d("MediaController resume: " + e);
                    }
                    startProgressTimer();
                }
                NotificationManager.getInstance().postNotificationName(NotificationManager.audioPlayStateChanged, getPlayingPojoSongForPlayer());
            }
            return true;
        }
        return startSong(pojoSongForPlayer);
    }

    public boolean pauseAudio(PojoSongForPlayer pojoSongForPlayer) {
        if (audioPlayer == null || !isSameSong(getPlayingPojoSongForPlayer(), pojoSongForPlayer)) {
            return false;
        }
        stopProgressTimer();
        if (isPrepared) {
            try {
                audioPlayer.pause();
            } catch (Exception e) {
                Utils.getInstance().d("MediaController pause: " + e);
            }
        }
        isPaused = true;
        NotificationManager.getInstance().postNotificationName(NotificationManager.audioPlayStateChanged, getPlayingPojoSongForPlayer());
        return true;
    }

    /**
     * Seeks to this fraction (0..1) of the song.
     */
    public boolean seekToProgress(PojoSongForPlayer pojoSongForPlayer, float progress) {
        if (audioPlayer == null || !isSameSong(getPlayingPojoSongForPlayer(), pojoSongForPlayer)) {
            return false;
        }
        if (!isPrepared) {
            pendingSeekProgress = progress;
            return true;
        }
        PojoSongForPlayer current = getPlayingPojoSongForPlayer();
        try {
            int position = (int) (getDuration(current) * progress);
            audioPlayer.seekTo(position);
            current.audioProgress = progress;
            current.audioProgressSec = position / 1000;
        } catch (Exception e) {
            Utils.getInstance().d("MediaController seek: " + e);
            return false;
        }
        NotificationManager.getInstance().postNotificationName(NotificationManager.audioProgressDidChanged, current, current.audioProgress);
        return true;
    }

    /**
     * The queue's first song if any, else the next song (in shuffled order while shuffle is on);
     * after the last comes the first.
     */
    public void playNextSong() {
        if (!playQueued()) {
            playSongAt(1);
        }
    }

    /**
     * The previous song (in shuffled order while shuffle is on); before the first comes the last.
     */
    public void playPreviousSong() {
        playSongAt(-1);
    }

    /**
     * Stops and releases the player. The current song stays in
     * MusicPreferance.playingPojoSongForPlayer, paused, so playAudio can start it again; a caller
     * that is done with it clears that field itself. With notify, posts audioDidReset with the song
     * and stopService.
     */
    public void cleanupPlayer(Context context, boolean notify, boolean stopService) {
        PojoSongForPlayer song = getPlayingPojoSongForPlayer();
        releasePlayer();
        isPaused = true;
        if (notify) {
            NotificationManager.getInstance().postNotificationName(NotificationManager.audioDidReset, song, stopService);
        }
    }

    private void playSongAt(int step) {
        PojoSongForPlayer song = getPlayingPojoSongForPlayer();
        if (song == null) {
            return;
        }
        ArrayList<PojoSongForPlayer> list = isOn("isdhuffel") ? MusicPreferance.shuffledPlaylist : MusicPreferance.playlist;
        if (list.isEmpty()) {
            startSong(song);
            return;
        }
        int index = indexOf(list, step > 0 ? listPosition(song) : song);
        int next = index < 0 ? 0 : (index + step + list.size()) % list.size();
        startSong(list.get(next));
    }

    /**
     * A song has played to its end: with repeat on it plays again, else the queue's first, else the
     * next one in the (shuffled, with shuffle on) playlist plays; after the last one the player stops.
     */
    private void onSongEnded() {
        PojoSongForPlayer song = getPlayingPojoSongForPlayer();
        if (song == null) {
            return;
        }
        if (isOn("isRepear")) {
            startSong(song);
            return;
        }
        if (playQueued()) {
            return;
        }
        ArrayList<PojoSongForPlayer> list = isOn("isdhuffel") ? MusicPreferance.shuffledPlaylist : MusicPreferance.playlist;
        int index = indexOf(list, listPosition(song));
        if (index >= 0 && index + 1 < list.size()) {
            startSong(list.get(index + 1));
        } else {
            stopSong(song);
        }
    }

    /**
     * Takes the queue's first song and starts it; false when the queue is empty.
     */
    private boolean playQueued() {
        ArrayList<PojoCue> queue = SingletonCueClass.getInstance().getPojoCueArrayList();
        if (queue == null || queue.isEmpty()) {
            return false;
        }
        PojoSongForPlayer song = getPlayingPojoSongForPlayer();
        if (song != queuedSong) {
            listSong = song;
        }
        PojoCue cue = queue.remove(0);
        queuedSong = new PojoSongForPlayer(cue.getSong_name(), String.valueOf(Utils.getInstance().strToMilli(cue.getDuration())),
                cue.getSong_url(), cue.getImage(), cue.getArtists_name());
        startSong(queuedSong);
        return true;
    }

    /**
     * Where the playlist goes on from: the song that was current before the queue, while a queued
     * song plays; else this song.
     */
    private PojoSongForPlayer listPosition(PojoSongForPlayer song) {
        return song == queuedSong ? listSong : song;
    }

    private boolean startSong(final PojoSongForPlayer song) {
        releasePlayer();
        MusicPreferance.playingPojoSongForPlayer = song;
        song.audioProgress = 0;
        song.audioProgressSec = 0;
        isPaused = false;
        try {
            audioPlayer = new MediaPlayer();
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (mediaPlayer != audioPlayer) {
                        return;
                    }
                    isPrepared = true;
                    if (pendingSeekProgress >= 0) {
                        float progress = pendingSeekProgress;
                        pendingSeekProgress = -1;
                        seekToProgress(song, progress);
                    }
                    if (!isPaused) {
                        mediaPlayer.start();
                        startProgressTimer();
                    }
                }
            });
            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (mediaPlayer != audioPlayer) {
                        return;
                    }
                    stopProgressTimer();
                    onSongEnded();
                }
            });
            audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    Utils.getInstance().d("MediaController error " + what + " " + extra);
                    if (mediaPlayer == audioPlayer) {
                        stopSong(song);
                    }
                    return true;
                }
            });
            audioPlayer.setDataSource(song.getS_url());
            audioPlayer.prepareAsync();
        } catch (Exception e) {
            Utils.getInstance().d("MediaController start: " + e);
            stopSong(song);
            return false;
        }
        saveLastSong(song);
        NotificationManager.getInstance().postNotificationName(NotificationManager.audioDidStarted, song);
        NotificationManager.getInstance().postNotificationName(NotificationManager.newaudioloaded, song);
        return true;
    }

    /**
     * Releases the player and leaves the song current, paused at its start.
     */
    private void stopSong(PojoSongForPlayer song) {
        releasePlayer();
        isPaused = true;
        song.audioProgress = 0;
        song.audioProgressSec = 0;
        NotificationManager.getInstance().postNotificationName(NotificationManager.audioPlayStateChanged, song);
    }

    private void releasePlayer() {
        stopProgressTimer();
        if (audioPlayer != null) {
            MediaPlayer mediaPlayer = audioPlayer;
            audioPlayer = null;
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                Utils.getInstance().d("MediaController release: " + e);
            }
        }
        isPrepared = false;
        pendingSeekProgress = -1;
    }

    private void startProgressTimer() {
        stopProgressTimer();
        progressHandler = new Handler(Looper.getMainLooper());
        progressHandler.postDelayed(progressRunnable, PROGRESS_INTERVAL);
    }

    private void stopProgressTimer() {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler = null;
        }
    }

    private void updateProgress() {
        PojoSongForPlayer song = getPlayingPojoSongForPlayer();
        if (audioPlayer == null || !isPrepared || isPaused || song == null) {
            return;
        }
        try {
            int position = audioPlayer.getCurrentPosition();
            long duration = getDuration(song);
            song.audioProgress = duration > 0 ? Math.min(1f, position / (float) duration) : 0;
            song.audioProgressSec = position / 1000;
        } catch (Exception e) {
            Utils.getInstance().d("MediaController progress: " + e);
            return;
        }
        NotificationManager.getInstance().postNotificationName(NotificationManager.audioProgressDidChanged, song, song.audioProgress);
    }

    /**
     * The player's duration once prepared, else the song's own (ms as decimal text); 0 if neither
     * is known.
     */
    private long getDuration(PojoSongForPlayer song) {
        int duration = isPrepared ? audioPlayer.getDuration() : -1;
        if (duration > 0) {
            return duration;
        }
        try {
            return Long.valueOf(song.getS_duration());
        } catch (Exception e) {
            return 0;
        }
    }

    private void saveLastSong(PojoSongForPlayer song) {
        if (DJBambino.applicationContext != null) {
            MusicPreferance.saveLastSong(DJBambino.applicationContext, song);
        }
    }

    /**
     * Whether the toggle under this prefs key ("isRepear", "isdhuffel") is on ("1").
     */
    private boolean isOn(String key) {
        Context context = DJBambino.applicationContext;
        return context != null && "1".equals(Prefs.getPrefInstance().getValue(context, key, ""));
    }

    private static int indexOf(ArrayList<PojoSongForPlayer> list, PojoSongForPlayer song) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == song) {
                return i;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (isSameSong(list.get(i), song)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isSameSong(PojoSongForPlayer a, PojoSongForPlayer b) {
        if (a == null || b == null) {
            return false;
        }
        return a == b || (a.getS_url() != null && a.getS_url().equals(b.getS_url()));
    }
}
