package com.zalrarex.pctheme.messengertheme.themeios12.view.handWriting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.zalrarex.pctheme.messengertheme.themeios12.App;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handwriting surface. The panel's canvas (the one given a StartTouch) records strokes as
 * PointPaints; the preview canvas only shows strokes handed to it and replays them with
 * paintImage. generateGIF turns strokes into an animated GIF for sending as MMS.
 */
public class MyHandWritingCanvas extends View {
    private static final int GIF_FRAMES = 20;
    private static final float GIF_MAX_SIZE = 400f;

    public ArrayList<PointPaint> arrPointPaint = new ArrayList<>();
    /**
     * Width the strokes were drawn at; the receiver passes it to paintImage to scale them.
     */
    public int drawnWidth;
    public StartTouch startTouch;

    private final Paint paint;
    private int color = Color.BLACK;
    private int drawCount = -1; // points shown while replaying, -1 shows all
    private int sourceWidth;
    private EndAnimationPaint endAnimationPaint;

    private final Runnable replay = new Runnable() {
        @Override
        public void run() {
            drawCount += arrPointPaint.size() / GIF_FRAMES + 1;
            if (drawCount >= arrPointPaint.size()) {
                drawCount = -1;
                endAnimationPaint.endPaint();
            } else {
                postDelayed(this, 30);
            }
            invalidate();
        }
    };

    public MyHandWritingCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = strokePaint(4 * getResources().getDisplayMetrics().density);
    }

    private static Paint strokePaint(float width) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeWidth(width);
        return p;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    public void clearPaint() {
        arrPointPaint.clear();
        invalidate();
    }

    /**
     * Starts a new list instead of clearing, so a list already handed to another canvas stays.
     */
    public void removeImage() {
        arrPointPaint = new ArrayList<>();
        invalidate();
    }

    public void setArrPointPaint(ArrayList<PointPaint> points) {
        arrPointPaint = points == null ? new ArrayList<PointPaint>() : points;
        invalidate();
    }

    /**
     * Redraws the strokes a few points at a time, scaled from the given drawing width to this
     * view's width, then calls back.
     */
    public void paintImage(int width, EndAnimationPaint cb) {
        sourceWidth = width;
        endAnimationPaint = cb;
        removeCallbacks(replay);
        drawCount = 0;
        post(replay);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawnWidth = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scale = sourceWidth > 0 && getWidth() > 0 ? getWidth() / (float) sourceWidth : 1f;
        canvas.save();
        canvas.scale(scale, scale);
        int size = arrPointPaint.size();
        drawPoints(canvas, arrPointPaint, drawCount < 0 ? size : Math.min(drawCount, size), paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the drawing panel's canvas has a StartTouch; the preview does not take strokes.
        if (startTouch == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the pager and sliding panel from taking over the stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                arrPointPaint.add(new PointPaint(event.getX(), event.getY(), color, true));
                startTouch.startTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                arrPointPaint.add(new PointPaint(event.getX(), event.getY(), color, false));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startTouch.stopTouch();
                break;
        }
        invalidate();
        return true;
    }

    private static void drawPoints(Canvas canvas, List<PointPaint> points, int count, Paint paint) {
        for (int i = 0; i < count; i++) {
            PointPaint p = points.get(i);
            paint.setColor(p.color);
            if (i == 0 || p.newLine) {
                canvas.drawPoint(p.x, p.y, paint);
            } else {
                PointPaint q = points.get(i - 1);
                canvas.drawLine(q.x, q.y, p.x, p.y, paint);
            }
        }
    }

    /**
     * Writes the strokes, drawn progressively, as a looping GIF in the cache dir on a background
     * thread. The callback runs on the main thread with the file's Uri, or null on failure.
     */
    public static void generateGIF(ArrayList<PointPaint> points, final OnGIFGenerateCallback cb) {
        final ArrayList<PointPaint> copy = new ArrayList<>(points);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = null;
                try {
                    uri = Uri.fromFile(writeGif(copy));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Uri result = uri;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onGIFGenerateComplete(result);
                    }
                });
            }
        }).start();
    }

    private static File writeGif(List<PointPaint> points) throws IOException {
        if (points.isEmpty()) throw new IOException("no strokes");
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (PointPaint p : points) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        float stroke = 8f, pad = 2 * stroke;
        float scale = Math.min(1f, GIF_MAX_SIZE / Math.max(1f, Math.max(maxX - minX, maxY - minY)));
        Bitmap bitmap = Bitmap.createBitmap((int) ((maxX - minX) * scale + 2 * pad),
                (int) ((maxY - minY) * scale + 2 * pad), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(pad - minX * scale, pad - minY * scale);
        canvas.scale(scale, scale);
        Paint paint = strokePaint(stroke / scale);

        File file = new File(App.self().getCacheDir(), "hand_" + System.currentTimeMillis() + ".gif");
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        if (!encoder.start(file.getPath())) throw new IOException("cannot write " + file);
        encoder.setRepeat(0);
        encoder.setDelay(50);
        for (int f = 1; f <= GIF_FRAMES; f++) {
            // The last frame holds the finished drawing for a moment before the loop restarts.
            if (f == GIF_FRAMES) encoder.setDelay(1500);
            canvas.drawColor(Color.BLACK);
            drawPoints(canvas, points, points.size() * f / GIF_FRAMES, paint);
            encoder.addFrame(bitmap);
        }
        if (!encoder.finish()) throw new IOException("cannot write " + file);
        bitmap.recycle();
        return file;
    }

    public interface StartTouch {
        void startTouch();

        void stopTouch();
    }

    public interface EndAnimationPaint {
        void endPaint();
    }

    public interface OnGIFGenerateCallback {
        void onGIFGenerateComplete(Uri dataUri);
    }
}
