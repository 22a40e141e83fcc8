/*
 * Animates a TextView counting from one number to another over two seconds, showing comma-grouped
 * values on every frame. Each view keeps its current animator in a view tag, so a new request on
 * that view cancels the old one. A shared list tracks the started animators so that cancelAll can
 * stop them together.
 */
package com.evmevio.anna.menus.gift;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.evmevio.anna.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TextAnimationUtils {
    /**
     * Copy-on-write lets cancelAll keep iterating while a cancelled animator's end listener
     * removes that animator from the list.
     */
    private static final List<Animator> runningAnimators = new CopyOnWriteArrayList<>();

    public static final void cancelAll() {
        for (Animator animator : runningAnimators) {
            animator.cancel();
        }
        runningAnimators.clear();
    }

    public static final void animateNumberText(final TextView textView, CharSequence fromText, CharSequence toText) {
        // Empty start text counts as 0, and commas are stripped, so "1,500" becomes "1500". Any
        // other non-digit, such as a dot, makes parseInt throw.
        String from = (TextUtils.isEmpty(fromText) ? "0" : fromText + ""), to = toText + "";
        if (!TextUtils.isDigitsOnly(from))
            from = from.replaceAll(",", "");
        if (!TextUtils.isDigitsOnly(to))
            to = to.replaceAll(",", "");

        // When both values are equal, the method returns without starting an animation, and the
        // text is left as it is.
        if (Integer.parseInt(from) == Integer.parseInt(to))
            return;

        // The old animator must be cancelled before the new tag is stored. Its end listener clears
        // the tag, which would otherwise wipe out the new one.
        Animator old = (Animator) textView.getTag(R.id.text_animator_tag);
        if (old != null) {
            old.cancel();
            runningAnimators.remove(old);
        }

        final ValueAnimator animator = ValueAnimator.ofInt(Integer.parseInt(from), Integer.parseInt(to));
        textView.setTag(R.id.text_animator_tag, animator);
        animator.setEvaluator(new IntEvaluator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Every frame uses the same comma grouping as the last one, e.g. "1,500,000".
                textView.setText(Utils.addThousandsSeparators((int) valueAnimator.getAnimatedValue()));
            }
        });
        final String finalTo = to;
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // This also runs when the animator is cancelled, so a cancelled count jumps
                // straight to its target value.
                textView.setText(Utils.addThousandsSeparators(Integer.parseInt(finalTo)));
                textView.setTag(R.id.text_animator_tag, null);
                runningAnimators.remove(animator);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(2000);

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        runningAnimators.add(animator);
    }
}
