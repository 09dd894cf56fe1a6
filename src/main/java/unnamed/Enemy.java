/*
 * Defines an enemy actor that can never ride and whose damage depends on its current state. A
 * requested state is applied only from states 0 to 3, where a hit request becomes one of two
 * attack states, chosen by ground contact and distance to the player.
 */
package unnamed;

public class Enemy extends Actor {
    public static final int MBOOSTER_MAX_INSTANCES = 5;

    private static final byte _SHORT_RANGE_ATTACK = 5;

    public Enemy(byte type, Point position, byte direction, boolean atRandomPosition) {
        super(type, position, direction, atRandomPosition);
    }

    /**
     * Knights can neither run nor be thrown.
     */
    public final boolean canRun() {
        if(getType() != TYPE_KNIGHT) {
            return true;
        }
        return false;
    }

    public final boolean throwable() {
        if(getType() != TYPE_KNIGHT) {
            return true;
        }
        return false;
    }

    public final boolean canRide() {
        return false;
    }

    public byte getDamage() {
        int damage = 0;
        // States 4 to 6 deal 8, state 12 deals 4, and every other state deals 0.
        switch(getState()) {
            case 12: {
                damage = 4;
                break;
            }
            case 4:
            case 5:
            case 6: {
                damage = 8;
                break;
            }

        }
        return (byte)damage;
    }

    public final void processRequest() {
        if(getState() != mRequestedState) {
            switch(getState()) {
                case 0:
                case 1:
                case 2:
                case 3: {
                    // A hit request ends as state 0 in the air, as state 5 within
                    // _SHORT_RANGE_ATTACK of the player, and as state 4 otherwise.
                    if(mRequestedState == _mNextHitState) {
                        if(!isOnGround()) {
                            // Cannot attack in air
                            mRequestedState = 0;
                        }
                        else if(inRange(Game.gPlayer.mCharacter, _SHORT_RANGE_ATTACK)) {
                            mRequestedState = 5;
                        }
                        else {
                            mRequestedState = 4;
                        }
                    }
                    setState(mRequestedState);
                    mAnimation = mAnimationNext;
                    break;
                }

                // From any other state the request stays in mRequestedState and is not applied.
                default: {}
            }
        }
    }
}
