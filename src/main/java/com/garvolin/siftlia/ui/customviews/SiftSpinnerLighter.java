/*
 * A spinner of an inner image and a rotating outer ring, using the same two drawables as
 * SiftSpinner. Construction adds the images and prepares a 700 ms endless linear rotation about
 * the ring's centre. The rotation starts immediately when the view is visible. Later setVisibility
 * calls start it for VISIBLE and stop it for INVISIBLE or GONE. isAnimationRunning reports only
 * the flag set by the last start or stop call.
 */
package com.garvolin.siftlia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvolin.siftlia.R;

public class SiftSpinnerLighter extends RelativeLayout{

    /**
     * At 700 ms per 360 degrees the ring turns roughly 1.4 times per second.
     */
    final public int ANIMATION_DURATION = 700;
    final public int FROM_ANGLE = 0;
    final public int TO_ANGLE = 360;
    final public float PIVOT_X_Y = 0.5f;

    private ImageView mLoaderCircle;

    private RotateAnimation mRotateAnimation;

    private boolean animationRunning;

    public SiftSpinnerLighter(Context context) {
        super(context);
        addImages();
    }

    public SiftSpinnerLighter(Context context, AttributeSet attrs) {
        super(context, attrs);
        addImages();
    }

    public SiftSpinnerLighter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addImages();
    }

    private void addImages() {


        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.loader_inside_lighter);
        // Neither image has layout rules, so both sit at the top-left. Adding the ring last puts
        // it on top.
        addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mLoaderCircle = new ImageView(getContext());
        mLoaderCircle.setImageResource(R.drawable.loader_outside_lighter);
        addView(mLoaderCircle, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        initAnimation();
    }

    private void initAnimation() {
        // Angles and pivots are passed straight through; pivot 0.5 of the ring's own size is its
        // centre.
        mRotateAnimation = new RotateAnimation(FROM_ANGLE, TO_ANGLE, RotateAnimation.RELATIVE_TO_SELF, PIVOT_X_Y, RotateAnimation.RELATIVE_TO_SELF, PIVOT_X_Y);
        mRotateAnimation.setDuration(ANIMATION_DURATION);
        // With an infinite repeat count the rotation only ends through stopAnimation or clearing
        // it from the ring.
        mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        mRotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        mRotateAnimation.setInterpolator(new LinearInterpolator());

        // The visibility read here already reflects XML attributes applied by the super
        // constructor.
        if(getVisibility() == View.VISIBLE)
            startAnimation();
    }

    public void startAnimation() {
        // Removing any current animation first means a second start call restarts from angle 0.
        mLoaderCircle.clearAnimation();
        mLoaderCircle.startAnimation(mRotateAnimation);
        animationRunning = true;
    }

    public void stopAnimation() {
        // cancel halts the rotation and reset returns it to its initial state for the next start.
        mRotateAnimation.cancel();
        mRotateAnimation.reset();
        animationRunning = false;
    }

    public boolean isAnimationRunning() {
        return animationRunning;
    }

    @Override
    public void setVisibility(int visibility) {
        // Calling super first keeps the view's visibility correct even when no animation change
        // follows.
        super.setVisibility(visibility);
        if(visibility == View.VISIBLE)
            startAnimation();
        else if(visibility == View.GONE || visibility == View.INVISIBLE) {
            stopAnimation();
        }
    }
}
