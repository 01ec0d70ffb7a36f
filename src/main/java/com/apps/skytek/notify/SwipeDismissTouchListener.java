/*
 * Tracks one pointer's horizontal travel from its down position and moves the view along with it
 * once that travel passes the touch slop. On release, the view is either animated off-screen, with
 * the callback run after the animation time, or animated back home. The only gesture state is
 * downX and swiping, which ACTION_DOWN resets, so each gesture must begin with a down event.
 */
package com.apps.skytek.notify;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that lets a horizontal swipe dismiss a view. A swipe past a third of the view's
 * width slides it out and then reports it through the callback; a tap or a shorter move slides it
 * back and leaves the click to the view.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    /**
     * Receives the view and token given to the constructor, once per dismissal, after the
     * slide-out has had its time.
     */
    public interface OnDismissCallback {
        void onDismiss(View view, Object token);
    }

    private static final int ANIMATION_DURATION = 200;

    private final View view;
    private final Object token;
    private final OnDismissCallback callback;
    /**
     * Distance in pixels a finger may drift before a move counts as a swipe; below it a touch
     * stays a tap.
     */
    private final int slop;

    private float downX;
    private boolean swiping;

    public SwipeDismissTouchListener(View view, Object token, OnDismissCallback callback) {
        this.view = view;
        this.token = token;
        this.callback = callback;
        slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used so that the view's own translation doesn't change the
        // measured distance.
        float deltaX = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                swiping = false;
                // Returning false on down leaves the view's click handling in place; the listener
                // takes events only once a swipe starts.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, swiping stays true for the rest of the gesture, even if the
                // finger comes back.
                if (Math.abs(deltaX) > slop) {
                    swiping = true;
                }
                if (swiping) {
                    view.setTranslationX(deltaX);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
                // Example: a 900-pixel-wide view needs more than 300 pixels of travel, so a drag
                // from 100 to 450 dismisses and one from 100 to 350 does not.
                if (swiping && Math.abs(deltaX) > view.getWidth() / 3f) {
                    // signum sends the view a full width out on the side the finger moved.
                    view.animate().translationX(Math.signum(deltaX) * view.getWidth()).setDuration(ANIMATION_DURATION);
                    // Delaying the callback by the animation duration lets the view leave the
                    // screen first.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDismiss(view, token);
                        }
                    }, ANIMATION_DURATION);
                    return true;
                }
                view.animate().translationX(0).setDuration(ANIMATION_DURATION);
                return swiping;
            case MotionEvent.ACTION_CANCEL:
                view.animate().translationX(0).setDuration(ANIMATION_DURATION);
                swiping = false;
                return false;
            default:
                return false;
        }
    }
}
