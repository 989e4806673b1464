// Stand-in for Leonids' ParticleSystem (a renderer, not served by any registry here): oneShot shows
// the given drawable over the emitter view, spread at random within the speed range, for the time
// to live, then removes it.
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles, drawableResId;
    private final long timeToLive;
    private float minSpeed, maxSpeed;
    private final Random random = new Random();

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setSpeedRange(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
        final FrameLayout parent = activity.findViewById(android.R.id.content);
        int[] from = new int[2], origin = new int[2];
        emitter.getLocationInWindow(from);
        parent.getLocationInWindow(origin);
        float centreX = from[0] - origin[0] + emitter.getWidth() / 2f;
        float centreY = from[1] - origin[1] + emitter.getHeight() / 2f;
        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            final ImageView particle = new ImageView(activity);
            particle.setImageResource(drawableResId);
            parent.addView(particle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // the distance a particle travels in its time to live, at a speed in pixels per millisecond
            double angle = random.nextDouble() * 2 * Math.PI;
            float distance = (minSpeed + random.nextFloat() * (maxSpeed - minSpeed)) * timeToLive;
            // Each particle is placed at once where its travel would end and stays still until
            // removed, while Leonids moves particles along that path over their time to live.
            particle.setX(centreX + (float) (Math.cos(angle) * distance));
            particle.setY(centreY + (float) (Math.sin(angle) * distance));
            parent.postDelayed(() -> parent.removeView(particle), timeToLive);
        }
    }
}
