/*
 * Loads a URL into an ImageView through Glide, centre-cropped and with rounded corners. The short
 * overload uses a 4 dp radius, and the long one converts any dp radius to pixels for the current
 * screen before it builds the request.
 */
package com.landavio.app.basemodule.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载 (Glide)
 */
public class GlideUtils {

    private static final int DEFAULT_RADIUS_DP = 4;

    public static void loadRoundCircleImage(Context context, String url, ImageView imageView) {
        loadRoundCircleImage(context, url, imageView, DEFAULT_RADIUS_DP);
    }

    /**
     * Loads the image centre-cropped with rounded corners of radiusDp.
     */
    public static void loadRoundCircleImage(Context context, String url, ImageView imageView, int radiusDp) {
        // Rounds dp to the nearest pixel and keeps at least 1 px. For example, 3 dp at density 1.5
        // gives 4.5, plus 0.5 is 5.0, which casts to 5. A radius of 0 dp gives 0, which is raised
        // to 1.
        int radiusPx = Math.max(1, (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f));
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radiusPx)))
                .into(imageView);
    }
}
