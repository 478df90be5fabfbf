package com.oz.wallpaper;

import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

// The app's live wallpaper: a plain colour.
public class wpservice extends WallpaperService {
    public static boolean enabled = false;

    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (!visible) {
                    return;
                }
                SurfaceHolder holder = getSurfaceHolder();
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(0xFFFF8A00);
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        };
    }
}
