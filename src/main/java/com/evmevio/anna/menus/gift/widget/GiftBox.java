/*
 * Wraps an inflated layout holding a LuckySpinView, a pointer view and a coin-count label, and
 * sizes and places that layout to fill the box. Construction loads eight prize bitmaps into the
 * spin view and queues a pulsing scale animation on the pointer, which re-queues itself 3 s after
 * each pulse but only plays while the spin view is idle. Touching the pointer shrinks it on press;
 * release starts a spin of about 4 s toward a random target from 1 to 8. When the spin ends, the
 * pointer is restored, the outer listener receives the result and the pulsing resumes. remainCount
 * is only stored and returned here.
 */
package com.evmevio.anna.menus.gift.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevio.anna.R;

import java.util.Random;

public class GiftBox extends ViewGroup implements View.OnTouchListener {
    private Context context;
    public void setCoinsCount(int num) {
        textCoinsCount.setText(String.valueOf(num));
    }

    public ILuckySpinListener getLuckySpinListener() {
        return iLuckySpinListener;
    }

    public void setLuckySpinListener(ILuckySpinListener iLuckySpinListener) {
        this.iLuckySpinListener = iLuckySpinListener;
    }

    public interface ILuckySpinListener{
        void onSpinStart();
        void onSpinEnd(int result);
    }
    /**
     * Created by pointerAnimator on its first run and reused afterwards; stopPointerAnimation
     * cancels it only once it exists.
     */
    private ScaleAnimation scaleAnimation;

    private View lotteryPointer;
    private LuckySpinView luckySpinView;
    private TextView textCoinsCount;
    private View root;

    private ILuckySpinListener iLuckySpinListener;
    /**
     * Target spin length in milliseconds, set to 4000 in init.
     */
    private long spinInterval;
    /**
     * Set by setCount and read by getRestCount; nothing else in this class uses it.
     */
    private int remainCount;

    public GiftBox(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public GiftBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Queues pointerAnimator on this view's message queue; init passes 0, and both the pulse end
     * and the spin end pass 3000.
     */
    private void postPointerAnimator(long delayMillis){
        postDelayed(pointerAnimator, delayMillis);

    }

    private void init() {
        // Inflated without a parent and attached by addView below. onMeasure passes the measure
        // specs on to this root and takes its size, and onLayout gives it the box's own bounds.
        root = LayoutInflater.from(getContext()).inflate(R.layout.lottery_gift_box, null);
        luckySpinView = root.findViewById(R.id.lucky_spin);
        lotteryPointer = root.findViewById(R.id.lottery_pointer);
        textCoinsCount = root.findViewById(R.id.item_coins_count);
        spinInterval = 1000*4;
        // Must run after luckySpinView has been looked up, because it hands the bitmaps straight
        // to it.
        initPrizesBitmaps();
        // The first pulse is queued rather than run directly, and it plays only if the spin view
        // is idle when it runs.
        postPointerAnimator(0);
        lotteryPointer.setOnTouchListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        addView(root);
    }

    /**
     * Drops queued pulses and cancels the running one, then clears any animation left on the
     * pointer, so it stops pulsing before a spin or a press.
     */
    private void stopPointerAnimation() {
        if (scaleAnimation != null) {
            removeCallbacks(pointerAnimator);
            scaleAnimation.cancel();
        }
        if (lotteryPointer != null) {
            lotteryPointer.clearAnimation();
        }
    }

    /**
     * Eight bitmaps go to luckySpinView in this order: four distinct images at the even indexes
     * and one repeated image at every odd index.
     */
    private void initPrizesBitmaps() {
        final Bitmap[] bitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.lottery_gift_box1),
                BitmapFactory.decodeResource(getResources(), R.drawable.lottery_gift_box6),
                BitmapFactory.decodeResource(getResources(), R.drawable.lottery_gift_box2),
                BitmapFactory.decodeResource(getResources(), R.drawable.lottery_gift_box6),
                BitmapFactory.decodeResource(getResources(), R.drawable.lottery_gift_box3),
                BitmapFactory.decodeResource(getResources(), R.drawable.lottery_gift_box6),
                BitmapFactory.decodeResource(getResources(), R.drawable.lottery_gift_box4),
                BitmapFactory.decodeResource(getResources(), R.drawable.lottery_gift_box6)
        };
        luckySpinView.setupPrizes(bitmaps);
    }

    /**
     * Builds the pulse once: a scale to 90% around the centre, three cycles over 1200 ms, not kept
     * after it ends. Each end queues the next run 3 s later, so the pulse repeats for as long as
     * runs keep being posted.
     */
    private final Runnable pointerAnimator = new Runnable() {
        @Override
        public void run() {
            if (scaleAnimation == null) {
                scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setInterpolator(new CycleInterpolator(3));
                scaleAnimation.setDuration(1200);
                scaleAnimation.setFillAfter(false);
                scaleAnimation.setFillBefore(true);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        postPointerAnimator(3000);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
            // A run during a spin starts nothing and so posts no follow-up; the spin-end callback
            // in spin restarts the cycle.
            if (luckySpinView.isIdle()) {
                lotteryPointer.startAnimation(scaleAnimation);
            }
        }
    };

    /**
     * true restores full size and false presses the pointer down to 85%; any pulse is stopped
     * first.
     */
    private void setPointBtnState(boolean state) {
        stopPointerAnimation();
        lotteryPointer.setScaleX(state ? 1.0f : 0.85f);
        lotteryPointer.setScaleY(state ? 1.0f : 0.85f);
    }

    public void spin() {
        stopPointerAnimation();
        // Replaces the spin view's listener on every call and forwards start and end to
        // iLuckySpinListener only when one is set.
        luckySpinView.setSpinListener(new ILuckySpinListener() {
            @Override
            public void onSpinStart() {
                if (iLuckySpinListener!=null){
                    iLuckySpinListener.onSpinStart();
                }
            }

            @Override
            public void onSpinEnd(int result) {
                // The pointer returns to full size before the outer listener gets the result, and
                // pulsing resumes 3 s later.
                setPointBtnState(true);
                if (iLuckySpinListener != null) {
                    iLuckySpinListener.onSpinEnd(result);
                }
                postPointerAnimator(3000);
            }
        });
        long start = SystemClock.uptimeMillis();

        // the spin lasts the rest of spinInterval, but at least one second
        long elapsed = SystemClock.uptimeMillis() - start;
        // start is read just before, so elapsed is close to 0 and a spin lasts about 4000 ms. If
        // 3500 ms had passed, 500 would be raised to 1000.
        long duration = spinInterval - elapsed;
        if (duration < 1000) {
            duration = 1000;
        }
        // A random target from 1 to 8 inclusive, passed as both of the last two arguments of
        // startSpin.
        int r = new Random().nextInt(8) + 1;
        luckySpinView.startSpin(duration, r, r);
    }

    public int getRestCount() {
        return remainCount;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child coordinates are relative to this view, so root gets the box's own size; for
        // example, l=10 and r=310 give a width of 300.
        root.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        root.measure(widthMeasureSpec, heightMeasureSpec);
        // The box's final size is whatever root measured under the same specs, replacing the size
        // set by super.onMeasure.
        setMeasuredDimension(root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the pointer registers this listener; any other id returns false and leaves the
        // event unconsumed.
        int id = v.getId();
        boolean eventFlag = false;
        switch (id) {
            case R.id.lottery_pointer:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Release starts a spin, and the pointer is restored to full size only if
                        // the spin view still reports idle right afterwards.
                        spin();
                        if (luckySpinView != null) {
                            if (luckySpinView.isIdle()) {
                                setPointBtnState(true);
                            }
                        }
                        eventFlag = true;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // A press shrinks the pointer only while the spin view is idle, so
                        // touching mid-spin leaves its size unchanged.
                        if (luckySpinView != null && luckySpinView.isIdle()) {
                            setPointBtnState(false);
                        }
                        eventFlag = true;
                        break;
                    // A cancelled gesture restores the pointer in the same way a release does,
                    // when the spin view is idle.
                    case MotionEvent.ACTION_CANCEL:
                        if (luckySpinView != null) {
                            if (luckySpinView.isIdle()) {
                                setPointBtnState(true);
                            }
                        }
                        eventFlag = true;
                        break;
                    // Moves and other actions are consumed too, and because the press returned
                    // true, the rest of the gesture keeps reaching this listener.
                    default:
                        eventFlag = true;
                        break;
                }
                break;
        }
        return eventFlag;
    }

    public void setCount(int count) {
        remainCount = count;
    }
}
