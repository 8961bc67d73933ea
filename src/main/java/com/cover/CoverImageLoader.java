package com.cover;

import android.content.Context;
import android.widget.FrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the cover image view, the player page's frame and the context that MainActivity hands it.
 */
public class CoverImageLoader {
    private final CircleImageView coverImage;
    private final FrameLayout mainView;
    private final Context context;

    public CoverImageLoader(CircleImageView coverImage, FrameLayout mainView, Context context) {
        this.coverImage = coverImage;
        this.mainView = mainView;
        this.context = context;
    }
}
