package com.zendevo.cloudipc.module.live;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Surface views whose holders hand out a surface, as a window gives one; Robolectric's own holder
 * has none, and the NVR and base-station video views wait on theirs before decoding. A plain view's
 * surface also follows the view's size and keeps what was drawn on it.
 */
public final class WindowSurfaces {
    private WindowSurfaces() {
    }

    static final class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
        private final Surface surface = ImageReader.newInstance(1, 1, PixelFormat.RGBA_8888, 1).getSurface(); // valid in both graphics modes

        private int width, height;
        private Bitmap locked;
        /** The picture last posted on the surface, at the surface's size. */
        volatile Bitmap posted;

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public synchronized Canvas lockCanvas() {
            locked = width > 0 && height > 0 ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : null;
            return locked == null ? null : new Canvas(locked);
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            posted = locked;
        }

        /** As a window does: the surface takes the view's new size and the callbacks hear of it. */
        void resize(int w, int h) {
            synchronized (this) {
                if (w == width && h == height) {
                    return;
                }
                width = w;
                height = h;
            }
            for (SurfaceHolder.Callback callback : getCallbacks()) {
                callback.surfaceChanged(this, PixelFormat.RGBA_8888, w, h);
            }
        }
    }

    @Implements(SurfaceView.class)
    public static class Plain extends ShadowSurfaceView {
        private final Holder holder = new Holder();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Implementation
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            realView.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> holder.resize(r - l, b - t));
        }

        /** What the view last drew on its surface; null before it drew. */
        public static Bitmap posted(SurfaceView view) {
            return ((Plain) org.robolectric.shadow.api.Shadow.extract(view)).holder.posted;
        }
    }

    @Implements(GLSurfaceView.class)
    public static class Gl extends ShadowGLSurfaceView {
        private final Holder holder = new Holder();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }
}
