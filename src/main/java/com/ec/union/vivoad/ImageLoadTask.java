/*
 * Fetches an image from a URL on a new background thread, decodes it into a Drawable and hands it
 * to the listener on the main thread through a Handler bound to the main looper. The constructor
 * only stores the context, URL and listener. Each execute call starts a fresh thread and a fresh
 * download, so calling it twice fetches twice. Any exception, and any stream that does not decode,
 * is logged through Ut.logI, and the listener is then not called.
 */
package com.ec.union.vivoad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.ec.union.ad.sdk.Ut;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image off the main thread and hands the Drawable to the listener on the main thread.
 * A failed load is logged and hands nothing.
 */
public class ImageLoadTask {

    public interface IImageLoadRecivedListener {
        void onRecived(Drawable drawable);
    }

    private final Context                   mContext;
    private final String                    mUrl;
    private final IImageLoadRecivedListener mListener;

    public ImageLoadTask(Context context, String url, IImageLoadRecivedListener listener) {
        mContext = context;
        mUrl = url;
        mListener = listener;
    }

    public void execute() {
        // The Handler is created on the calling thread but bound to the main looper, so the post
        // below always runs the callback on the main thread, whichever thread calls execute.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(mUrl).openStream();
                    final Drawable drawable;
                    try {
                        drawable = Drawable.createFromResourceStream(mContext.getResources(), null, in, mUrl);
                    } finally {
                        // Closing in finally releases the stream even when decoding throws. The
                        // exception then still reaches the outer catch and is logged.
                        in.close();
                    }
                    // createFromResourceStream returns null for bytes it cannot decode as an
                    // image; that case ends here with a log line and no callback.
                    if (drawable == null) {
                        Ut.logI("image decode failed: " + mUrl);
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // With a null listener the image is still downloaded and decoded, and
                            // then dropped.
                            if (mListener != null) {
                                mListener.onRecived(drawable);
                            }
                        }
                    });
                } catch (Exception e) {
                    Ut.logI("image load failed: " + mUrl + " " + e);
                }
            }
        }).start();
    }
}
