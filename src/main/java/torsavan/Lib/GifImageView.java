package torsavan.Lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that plays a GIF given as bytes: setBytes loads it, startAnimation plays it in a
 * loop and stopAnimation holds the current frame.
 */
public class GifImageView extends ImageView {

    private static final int FRAME_DELAY = 40;

    private Movie movie;
    private boolean animating;
    private long start;
    private int time;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (animating && movie != null) {
                int duration = movie.duration() > 0 ? movie.duration() : 1000;
                time = (int) ((SystemClock.uptimeMillis() - start) % duration);
                invalidate();
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        movie = bytes.length == 0 ? null : Movie.decodeByteArray(bytes, 0, bytes.length);
        time = 0;
        invalidate();
    }

    public void startAnimation() {
        if (!animating) {
            animating = true;
            start = SystemClock.uptimeMillis() - time;
            post(nextFrame);
        }
    }

    public void stopAnimation() {
        animating = false;
        removeCallbacks(nextFrame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            super.onDraw(canvas);
            return;
        }
        movie.setTime(time);
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
    }
}
