/*
 * Clips the image's drawing to a rounded rectangle the size of the view, rebuilding the clip path
 * on every draw. setCornerRadius stores the radius and invalidates, so the next onDraw applies it.
 */
package com.obberel.view.rounder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a rounded rectangle; a radius of at least half the side gives a circle
 * (avatars use 100).
 */
public class RoundedImageView extends ImageView {

    private float cornerRadius;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        // The radius is capped at half the shorter side: for a 200x100 view with radius 100, r is
        // 50, so both short ends become full semicircles.
        float r = Math.min(cornerRadius, Math.min(getWidth(), getHeight()) / 2f);
        clip.reset();
        clip.addRoundRect(bounds, r, r, Path.Direction.CW);
        // The save count is restored so the clip does not reach anything the canvas draws after
        // this view.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
