/*
 * Stand-in for Bloom (me.samlss.bloom.effector.BloomEffector): how long the burst lasts and the
 * point inside the view (in its own pixels; default its centre) the particles fly away from.
 */
package me.samlss.bloom.effector;

public class BloomEffector {

    private final long mDuration;
    private final int mAnchorX, mAnchorY;

    private BloomEffector(Builder builder) {
        mDuration = builder.mDuration;
        mAnchorX = builder.mAnchorX;
        mAnchorY = builder.mAnchorY;
    }

    public long getDuration() {
        return mDuration;
    }

    /** -1 when not set. */
    public int getAnchorX() {
        return mAnchorX;
    }

    public int getAnchorY() {
        return mAnchorY;
    }

    public static class Builder {
        private long mDuration = 800;
        private int mAnchorX = -1, mAnchorY = -1;

        public Builder setDuration(long duration) {
            mDuration = duration;
            return this;
        }

        public Builder setAnchor(int x, int y) {
            mAnchorX = x;
            mAnchorY = y;
            return this;
        }

        public BloomEffector build() {
            return new BloomEffector(this);
        }
    }
}
