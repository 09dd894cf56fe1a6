/*
 * Holds a wave number, a colour and a lock X; getLockX returns that X less Game.gWidth, and
 * checkWaypointVisited latches once x reaches the lock X less Game.gWidthCent.
 */
package unnamed;

public final class Waypoint {
    public static final int MBOOSTER_MAX_INSTANCES = 10;

    private int _mLockAtX;
    public byte mWave;
    public int mColor;
    public boolean mReached;

    public Waypoint(int color, byte wave, int x) {
        mWave = wave;
        _mLockAtX = x;
        mReached = false;
        mColor = color;
    }

    public final int getLockX() {
        return (_mLockAtX-Game.gWidth);
    }

    public final boolean checkWaypointVisited(int x) {
        if(_mLockAtX-Game.gWidthCent <= x) {
            // Nothing here clears the flag, so it stays true even if x later moves back.
            mReached = true;
        }

        return mReached;
    }
}
