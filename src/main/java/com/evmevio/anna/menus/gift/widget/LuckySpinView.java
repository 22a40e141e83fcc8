package com.evmevio.anna.menus.gift.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The prize wheel GiftBox drives. The prizes sit in equal slots round the wheel, slot 1 starting
 * under the pointer at the top and the others following clockwise.
 */
public class LuckySpinView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private Bitmap[] prizes = new Bitmap[0];
    private GiftBox.ILuckySpinListener spinListener;
    private ValueAnimator animator;
    // Clockwise turn of the wheel in degrees.
    private float angle;

    public LuckySpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupPrizes(Bitmap[] prizes) {
        this.prizes = prizes;
        invalidate();
    }

    public void setSpinListener(GiftBox.ILuckySpinListener spinListener) {
        this.spinListener = spinListener;
    }

    public boolean isIdle() {
        return animator == null || !animator.isRunning();
    }

    /**
     * Turns the wheel for duration ms, five full turns and then on until slot target (1 to the
     * number of prizes) stops under the pointer, and reports result. A wheel already turning
     * ignores the call.
     */
    public void startSpin(long duration, int target, final int result) {
        if (!isIdle()) {
            return;
        }
        float sweep = 360f / prizes.length;
        float end = 360f * 5 + 360f - (target - 1) * sweep;
        animator = ValueAnimator.ofFloat(angle % 360, end);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                angle = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                spinListener.onSpinEnd(result);
            }
        });
        spinListener.onSpinStart();
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / Math.max(prizes.length, 1);
        for (int i = 0; i < prizes.length; i++) {
            // Slot i is centred i sweeps clockwise from the top, moved on by the wheel's turn.
            float centre = angle + i * sweep - 90;
            paint.setColor(i % 2 == 0 ? Color.rgb(255, 224, 130) : Color.rgb(255, 171, 64));
            canvas.drawArc(oval, centre - sweep / 2, sweep, true, paint);
            Bitmap prize = prizes[i];
            if (prize != null) {
                double rad = Math.toRadians(centre);
                float x = cx + (float) (radius * 0.65 * Math.cos(rad));
                float y = cy + (float) (radius * 0.65 * Math.sin(rad));
                canvas.drawBitmap(prize, x - prize.getWidth() / 2f, y - prize.getHeight() / 2f, null);
            }
        }
    }
}
