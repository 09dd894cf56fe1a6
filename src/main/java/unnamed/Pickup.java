/*
 * Models an item on or thrown onto the floor, with its kind, such as magic, health, used magic or
 * an animated fire place, kept as its state. A thrown item follows the jump table arc through
 * applyFall until snapToFloor lands it, and it can be collected once it is falling or has landed.
 * Each update tests the actor set by requestPickUpCheck first and then the living player. It
 * returns true when the item should be removed, either because it was collected or because it left
 * the screen.
 */
package unnamed;

import javax.microedition.media.Manager;

public final class Pickup extends GameObject {
    public static final int MBOOSTER_MAX_INSTANCES = 15;

    public static final byte TYPE_MAGIC = 4;
    public static final byte TYPE_HEALTH = 5;
    public static final byte TYPE_MAGIC_USED = 6;
    public static final byte TYPE_FIRE_PLACE = 9;

    private boolean _mAirborn;
    private int _mFrameCounter;
    private byte _mDirection;
    public Actor _mRequestee; // null if no request open

    public Pickup(byte type, GameObject drop, byte direction) {
        super(TYPE_GFX, drop.getPosition(), (byte) 0, false);
        // Puts the sprite so its baseline sits at the dropper's feet: with feet Y 100 and a
        // baseline 30 below the sprite position, position Y becomes 70; the fixed point position
        // is then resynced.
        mSprite.mPosition.mY = drop.getFeetPosition().mY-(mSprite.getBaseLine().mY-mSprite.mPosition.mY);
        mPositionFP.toFPCoords(mSprite.mPosition);
        mHeightFP = drop.mHeightFP;
        // MOVE_NONE as the direction means the pickup is placed, not thrown, so it follows no arc.
        _mAirborn = (direction != MOVE_NONE);
        _mDirection = direction;
        // Starts at -4 and rises by one per airborne update; the falling and landing checks wait
        // until it reaches mJumpTable[2].
        _mFrameCounter = -4;
        setState(type);
    }

    public Pickup(byte type, Point position, byte direction) {
        super(TYPE_GFX, position, (byte) 0, false);
        mHeightFP = 0;
        _mAirborn = (direction != MOVE_NONE);
        _mDirection = direction;
        _mFrameCounter = -4;
        setState(type);
    }

    public final byte getType() {
        return getState();
    }

    /**
     * Checks the floor repeatedly, stepping the move back and syncing the sprite after each hit, until
     * nothing collides. Returns true if any collision happened.
     */
    public final boolean resolveWorldCollision() {
        boolean landed = false;
        boolean collided = true;

        sSavedMoveY = 0;
        while(collided) {
            collided = hasFloorBelow();
            if(collided) {
                landed = true;
                resolveBlockedMove();
                mSprite.mPosition.toWorldCoords(mPositionFP);
            }
        }
        return landed;
    }

    public final boolean update() {
        boolean kill = false;
        // dir steps by 2048 from north (0) to south (8192); any direction not tested below keeps
        // 4096.
        int dir = 4096;
        byte type = getType();

        switch(type) {
            // The fire place only animates and this case never sets kill, so update never removes
            // it.
            case TYPE_FIRE_PLACE: {
                mSprite.nextFrame();
                break;
            }

            default: {
                // Update delta coordinates
                mPrevHeightFP = mHeightFP;

                // Update position
                if(_mAirborn) {
                    // Arc angle depending on the throw direction
                    if(_mDirection == MOVE_NORTH) {
                        dir = 0;
                    }
                    else if(_mDirection == MOVE_NORTHWEST || _mDirection == MOVE_NORTHEAST) {
                        dir = 2048;
                    }
                    else if(_mDirection == MOVE_SOUTHWEST || _mDirection == MOVE_SOUTHEAST) {
                        dir = 6144;
                    }
                    else if(_mDirection == MOVE_SOUTH) {
                        dir = 8192;
                    }
                    applyFall(mJumpTable, _mFrameCounter, _mDirection, dir);
                    // From this frame on, snapToFloor is tried on every update until it reports a
                    // landing, which ends the arc.
                    if(_mFrameCounter >= mJumpTable[2]) {
                        if(snapToFloor()) {
                            _mAirborn = false;
                        }
                    }
                    _mFrameCounter++;
               }

                if(type == TYPE_MAGIC_USED ||
                   (_mAirborn && !isFalling())) {
                    // Item cannot be picked up while used or rising
                }
                else {
                    PlayerCharacter player = Game.gPlayer.mCharacter;
                    // If a requestee is set but not touching, the else branch still lets the
                    // player pick the item up in the same update.
                    if(_mRequestee != null &&
                       checkForPickUp(_mRequestee)) {
                        // Only a TYPE_IMP actor is cast to Crate.
                        if(_mRequestee.getType() == TYPE_IMP) {
                            ((Crate)_mRequestee).addStash();
                        }
                        kill = true;
                    }
                    else if(player.getState() != Actor.STATE_DEAD) {
                        if(checkForPickUp(player)) {
                            // Player can pick it up.
                            if (type == TYPE_MAGIC) {
                                // Any type other than TYPE_MAGIC that reaches here, including
                                // TYPE_HEALTH, gives health.
                                player.addMagic();
                            } else {
                                player.addHealth();
                            }

                            // A tone failure is swallowed, so the item is still collected; a
                            // gSettings[0] of zero skips the tone.
                            try {
                                if (Game.gSettings[0] != 0) {
                                    Manager.playTone(95, 100, 100);
                                }
                            } catch (Exception e) {
                            }
                            kill = true;
                        }
                    }
                    // A request lasts for one pickable update; another needs a new
                    // requestPickUpCheck call.
                    _mRequestee = null;
                }
                // The item is removed only when it is off screen and also left of the player or at
                // negative height; items off screen to the right stay.
                if(!isOnScreen(true)) {
                    // Could be off screen if dropped to the left or if too high up
                    if(getPosition().mX < Game.gPlayer.mCharacter.getPosition().mX ||
                            mHeightFP < 0) {
                        kill = true;
                    }
                }
            }
        }
        return kill;
    }

    public final byte getMovementClass() {
        return 2;
    }

    public final boolean isFalling() {
        // True only for an airborne item whose counter has reached mJumpTable[2]; before that it
        // is still rising.
        if(_mAirborn &&
            _mFrameCounter >= mJumpTable[2]) {
            return true;
        }
        return false;
    }

    public final void requestPickUpCheck(Actor requestee) {
        _mRequestee = requestee;
    }

    private final boolean checkForPickUp(Actor requestee) {
        boolean canPickUp = false;
        // A cheap test runs first: the feet must be closer in X than the requestee's width and
        // closer in Y than twice getRange().mY.
        if(Math.abs(requestee.getFeetPosition().mX-getFeetPosition().mX) < requestee.getWidth() &&
           Math.abs(requestee.getFeetPosition().mY-getFeetPosition().mY) < getRange().mY*2) {
            // Adjust altitude
            int ownAltAdjust = LibMath.toInt(mHeightFP);
            // Both positions are shifted by their integer heights so the sprite test compares
            // where the objects appear in the air, then restored in reverse order so no shift
            // remains.
            getPosition().mY -= ownAltAdjust;
            int altAdjust = LibMath.toInt(requestee.mHeightFP);
            requestee.getPosition().mY -= altAdjust;
            // Test if they collide
            canPickUp = requestee.mSprite.checkForCollisionWith(mSprite);
            // Reset altitude
            requestee.getPosition().mY += altAdjust;
            getPosition().mY += ownAltAdjust;
        }
        return canPickUp;
    }
}
