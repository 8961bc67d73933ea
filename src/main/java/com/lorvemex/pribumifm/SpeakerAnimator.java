/*
 * Runs a looping slide animation on the loading image and reports, through one shared static
 * animation, whether it has ended.
 */
package com.lorvemex.pribumifm;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class SpeakerAnimator {
    private ImageView speakerImage;
    /**
     * Static, so isAnimationEnded reflects the most recent startAnimation call on any instance.
     */
    private static TranslateAnimation animation;
    public SpeakerAnimator(ImageView speakerImage)
    {
        this.speakerImage = speakerImage;
    }

    public static boolean isAnimationEnded()
    {
        boolean returnVal = true;
        try
        {
            // Before any start, animation is null; the exception is caught and the default true
            // stands.
            returnVal = animation.hasEnded();
        }
        catch(Exception e)
        {
            e.getMessage();
        }
        if(returnVal)
            return true;
        return false;
    }

    /*
     * Stops the loading animation
     */
    public void stopAnimation()
    {
        speakerImage.clearAnimation();
    }

    /*
     * Loading animation moves the image back and forth until it is stopped
     */
    public void startAnimation()
    {

        // Slides the image from 50 px left to 50 px right of its place at 800 ms per pass;
        // INFINITE repeats with REVERSE mean it never ends on its own.
        animation = new TranslateAnimation(-50, 50, 0, 0);
        animation.setDuration(800);
        animation.setFillAfter(true);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        speakerImage.startAnimation(animation);
    }
}
