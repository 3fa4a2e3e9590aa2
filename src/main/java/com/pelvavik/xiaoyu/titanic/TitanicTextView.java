package com.pelvavik.xiaoyu.titanic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text can be drawn filled by a wave, as if water rose in it. Titanic moves the
 * wave.
 */
public class TitanicTextView extends TextView {

    private BitmapShader waveShader;
    private final Matrix shaderMatrix = new Matrix();
    private boolean sinking;
    private float waveX;
    private float waveY;

    public TitanicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setSinking(boolean sinking) {
        this.sinking = sinking;
        invalidate();
    }

    /**
     * Moves the wave: x along the text, y the water level from the top of the view.
     */
    void setWave(float x, float y) {
        waveX = x;
        waveY = y;
        invalidate();
    }

    /**
     * A tile twice the view's height: faint text colour above a sine wave, full colour below it.
     */
    private BitmapShader createWaveShader() {
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        int color = getCurrentTextColor();
        Bitmap wave = Bitmap.createBitmap(width, height * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wave);
        canvas.drawColor((color & 0x00FFFFFF) | 0x44000000);
        Path path = new Path();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            path.lineTo(x, height + (float) (height / 12f * Math.sin(2 * Math.PI * x / width)));
        }
        path.lineTo(width, height * 2);
        path.lineTo(0, height * 2);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        return new BitmapShader(wave, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        waveShader = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sinking) {
            if (waveShader == null) {
                waveShader = createWaveShader();
            }
            shaderMatrix.setTranslate(waveX, waveY - getHeight());
            waveShader.setLocalMatrix(shaderMatrix);
            getPaint().setShader(waveShader);
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
