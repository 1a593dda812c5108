/*
 * A loading indicator made of two stacked images, where only the outer ring spins. The
 * constructors add both images and build an endless linear full turn around the ring's centre. The
 * spin starts at once when the view is visible. The setVisibility override ties the spin to
 * visibility: VISIBLE restarts it, while INVISIBLE or GONE cancels it. animationRunning records
 * the most recent start or stop, not the animation's real state.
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

public class SiftSpinner extends RelativeLayout{

    /**
     * One full turn takes 700 ms, about 514 degrees per second. These are per-instance finals, not
     * static constants.
     */
    final public int ANIMATION_DURATION = 700;
    final public int FROM_ANGLE = 0;
    final public int TO_ANGLE = 360;
    final public float PIVOT_X_Y = 0.5f;

    private ImageView mLoaderCircle;

    private RotateAnimation mRotateAnimation;

    private boolean animationRunning;

    public SiftSpinner(Context context) {
        super(context);
        addImages();
    }

    public SiftSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        addImages();
    }

    public SiftSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addImages();
    }

    private void addImages() {


        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.loader_inside_lighter);
        // Both images use wrap_content with no layout rules, so they share the top-left corner.
        // The ring is added second and therefore draws over the inner image.
        addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mLoaderCircle = new ImageView(getContext());
        mLoaderCircle.setImageResource(R.drawable.loader_outside_lighter);
        addView(mLoaderCircle, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        initAnimation();
    }

    private void initAnimation() {
        // Pivot 0.5 relative to self turns the ring about its own centre rather than the layout's
        // corner.
        mRotateAnimation = new RotateAnimation(FROM_ANGLE, TO_ANGLE, RotateAnimation.RELATIVE_TO_SELF, PIVOT_X_Y, RotateAnimation.RELATIVE_TO_SELF, PIVOT_X_Y);
        mRotateAnimation.setDuration(ANIMATION_DURATION);
        // INFINITE with RESTART jumps from 360 back to 0 each cycle, which looks seamless for a
        // full turn. The linear interpolator keeps the speed constant.
        mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        mRotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        mRotateAnimation.setInterpolator(new LinearInterpolator());

        // This runs inside the constructor, after super has applied any XML visibility, so a view
        // declared hidden does not start spinning.
        if(getVisibility() == View.VISIBLE)
            startAnimation();
    }

    public void startAnimation() {
        // Clearing first makes a repeated start restart the turn from 0 degrees instead of
        // stacking animations.
        mLoaderCircle.clearAnimation();
        mLoaderCircle.startAnimation(mRotateAnimation);
        animationRunning = true;
    }

    public void stopAnimation() {
        // Cancel stops the running turn and reset rewinds it, so the next startAnimation begins
        // cleanly.
        mRotateAnimation.cancel();
        mRotateAnimation.reset();
        animationRunning = false;
    }

    public boolean isAnimationRunning() {
        return animationRunning;
    }

    @Override
    public void setVisibility(int visibility) {
        // The base visibility is applied first, and then the spin follows it. Any other value
        // leaves the animation as it was.
        super.setVisibility(visibility);
        if(visibility == View.VISIBLE)
            startAnimation();
        else if(visibility == View.GONE || visibility == View.INVISIBLE) {
            stopAnimation();
        }
    }
}
