/*
 * Routes numbered playback events to the observers registered for each number, keeping one
 * observer list per id in a SparseArray. postNotificationName either delivers on the spot or hands
 * delivery to the main looper, and deliver walks a snapshot of the list for that id. An observer
 * is added once per id and removed per id.
 */
package torsavan.Manager;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Playback notifications from MediaController to its observers. Observers are called on the main
 * thread: at once when the notification is posted there, else through a main-thread handler.
 * newaudioloaded goes to newSongLoaded, every other id to didReceivedNotification.
 */
public class NotificationManager {

    public static final int audioProgressDidChanged = 1;
    public static final int audioDidReset = 2;
    public static final int audioPlayStateChanged = 3;
    public static final int audioDidStarted = 4;
    public static final int newaudioloaded = 5;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NotificationManager Instance = null;

    private final SparseArray<ArrayList<NotificationCenterDelegate>> observers = new SparseArray<>();

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);

        /**
         * Unlike didReceivedNotification, this gets no id; only newaudioloaded reaches it.
         */
        void newSongLoaded(Object... args);
    }

    public static NotificationManager getInstance() {
        NotificationManager localInstance = Instance;
        if (localInstance == null) {
            synchronized (NotificationManager.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new NotificationManager();
                }
            }
        }
        return localInstance;
    }

    public void postNotificationName(final int id, final Object... args) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread, every observer has run by the time this returns; from any other
            // thread they run later, and args is the same array they receive.
            deliver(id, args);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(id, args);
                }
            });
        }
    }

    private void deliver(int id, Object... args) {
        ArrayList<NotificationCenterDelegate> objects = observers.get(id);
        // A notification with no observers for its id is dropped, not held for observers added
        // later.
        if (objects == null || objects.isEmpty()) {
            return;
        }
        // A copy, so an observer may add or remove observers while it is being called.
        ArrayList<NotificationCenterDelegate> copy = new ArrayList<>(objects);
        for (NotificationCenterDelegate delegate : copy) {
            if (id == newaudioloaded) {
                delegate.newSongLoaded(args);
            } else {
                delegate.didReceivedNotification(id, args);
            }
        }
    }

    public void addObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> objects = observers.get(id);
        if (objects == null) {
            objects = new ArrayList<>();
            // The list made on the first add stays in the map even after every observer is
            // removed.
            observers.put(id, objects);
        }
        // contains uses equals, so a delegate added twice for one id is still called once per
        // notification.
        if (objects.contains(observer)) {
            return;
        }
        objects.add(observer);
    }

    public void removeObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> objects = observers.get(id);
        if (objects != null) {
            objects.remove(observer);
        }
    }
}
