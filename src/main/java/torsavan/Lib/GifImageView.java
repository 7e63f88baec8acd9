/*
 * Decodes a GIF byte array with Glide's GifDecoder and changes frames by posting a
 * self-rescheduling Runnable on the view; the animating flag keeps at most one such chain running.
 */
package torsavan.Lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.gifdecoder.GifDecoder;

/**
 * An ImageView that plays a GIF given as bytes: setBytes shows its first frame, startAnimation
 * plays the frames in a loop and stopAnimation holds the current one.
 */
public class GifImageView extends ImageView {

    private GifDecoder decoder;
    private boolean animating;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            decoder.advance();
            setImageBitmap(decoder.getNextFrame());
            // Re-posting itself keeps the loop going until stopAnimation removes it; each wait is
            // the delay the decoder reports after advancing.
            postDelayed(this, decoder.getNextDelay());
        }
    };

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        // obtain allocates a new bitmap for each request and release does nothing, so frames are
        // left to the garbage collector.
        decoder = new GifDecoder(new GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
            }
        });
        // On a bad read or a GIF with no frames, decoder stays null, the previous image stays
        // shown and startAnimation does nothing.
        if (decoder.read(bytes) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            decoder = null;
            return;
        }
        setImageBitmap(decoder.getNextFrame());
    }

    public void startAnimation() {
        if (!animating && decoder != null) {
            animating = true;
            postDelayed(nextFrame, decoder.getNextDelay());
        }
    }

    public void stopAnimation() {
        animating = false;
        removeCallbacks(nextFrame);
    }
}
