/* Stand-in for the Jieli media codec library: only the members this app calls. */
package com.jieli.media.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.jieli.media.codec.bean.MediaMeta;

import java.io.ByteArrayOutputStream;

/**
 * Converts a frame to JPEG with android.graphics: NV21 frames (width * height * 3 / 2 bytes) through
 * YuvImage, other data through BitmapFactory. Encoded video (H.264) cannot be decoded here and is
 * reported through onError.
 */
public class FrameCodec {
    private OnFrameCodecListener listener;

    public interface OnFrameCodecListener {
        void onCompleted(byte[] jpeg, MediaMeta meta);

        void onError(String message);
    }

    public void setOnFrameCodecListener(OnFrameCodecListener listener) {
        this.listener = listener;
    }

    /** @return false when there is nothing to convert; the result goes to the listener */
    public boolean convertToJPG(byte[] data, int width, int height, String path) {
        OnFrameCodecListener l = listener;
        if (data == null || width <= 0 || height <= 0) {
            return false;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean ok;
        if (data.length == width * height * 3 / 2) {
            ok = new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, out);
        } else {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            ok = bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (l != null) {
            if (ok) {
                l.onCompleted(out.toByteArray(), new MediaMeta(path, width, height));
            } else {
                l.onError("Cannot decode frame of " + path);
            }
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
