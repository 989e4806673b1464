// Stand-in for the Appodeal ad SDK (an ad service, not served by any registry here): an empty banner.
package com.appodeal.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }
}
