package com.pelvavik.xiaoyu.titanic;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Fills a TitanicTextView with a moving wave whose level rises from the bottom to the top, until
 * cancelled.
 */
public class Titanic {

    private ValueAnimator animator;
    private TitanicTextView textView;

    public void start(final TitanicTextView textView) {
        this.textView = textView;
        textView.setSinking(true);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(6000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                textView.setWave(fraction * textView.getWidth() * 6, textView.getHeight() * (1 - fraction));
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            textView.setSinking(false);
        }
    }
}
