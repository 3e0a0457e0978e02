/*
 * Presents frames from a fixed-size off-screen bitmap on a SurfaceView: getBitmap exposes the
 * bitmap to be filled elsewhere, and drawRegion copies it to the screen. The surface callbacks
 * toggle surfaceReady, so drawing before surfaceCreated or after surfaceDestroyed returns false
 * and draws nothing.
 */
package com.google.cloud.org;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	private Bitmap bitmap;
	private int pixelFormat;
	private int width;
	private int height;
	private SurfaceHolder holder;
	private boolean surfaceReady = false;

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int newWidth, int newHeight) {		
		// Redraws the whole bitmap area at its construction size; the new format and size passed
		// in are not used.
		drawRegion(0, 0, width, height);
		Log.d("GameView", "Update: width:" + width + " height:" + height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		surfaceReady = false;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public GameView(Context context, int width, int height,
			Bitmap.Config config) {
		super(context);
		this.width = width;
		this.height = height;
		// The surface format is always RGB_565, matching the bitmap config GameActivity passes.
		pixelFormat = PixelFormat.RGB_565;
		holder = getHolder();
		holder.addCallback(this);
		bitmap = Bitmap.createBitmap(width, height, config);
	}	

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		surfaceHolder.setFormat(pixelFormat);
		surfaceReady = true;
		Log.d("GameView", "surfaceCreated: width:" + width + " height:" + height);
	}

    public final boolean drawRegion(int startX, int startY, int endX, int endY)
    {
        if (surfaceReady)
        {
        	Rect dirty = new Rect(startX, startY, endX, endY);
            // The dirty rect limits the area updated, while the whole bitmap is drawn at 0,0 so
            // each pixel lands at its own position. A null canvas makes this return false.
            Canvas canvas = holder.lockCanvas(dirty);
            if (canvas != null)
            {
                canvas.drawBitmap(bitmap, 0, 0, null);
                holder.unlockCanvasAndPost(canvas);
                return true;
            }
        }
        return false;
    }
}
