/*
 * Runs short-lived game effects such as fireballs, sparks, breaths, walkers and showers, storing
 * the effect type as the sprite state. spawn places the object, and for lava bursts, fireballs and
 * lightning walkers it also creates a particle system. update then drives the current type once
 * per frame and returns true when the effect is finished. The byte _mStateData counts frames and
 * goes negative while a fireball vanishes; both resolveWorldCollision and checkForCollisionWith
 * can switch a fireball into that phase.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Effect extends GameObject {
	public static final int MBOOSTER_MAX_INSTANCES = 8;
	
	//effect types
	public static final byte GFX_FIREBALL = 				0;
	public static final byte GFX_FIRE_BREATH = 			1;
		private static final byte _FIRE_BREATH_DURATION = 14;
	public static final byte GFX_SPARK =					2;
	public static final byte GFX_LAVA_BURST =				3;
	public static final byte GFX_METEOR_SHOWER =			12;
	public static final byte GFX_FIRE_FOUNTAINS =		7;
	public static final byte GFX_FIRE_WALKERS =			8;
	public static final byte GFX_DRAGON_BREATH =			11;
	public static final byte GFX_LIGHTNING_WALKERS =	10;
	public static final byte GFX_LIGHTNING_SHOWER =		13;
	public static final byte GFX_GO_ARROW =				14;	
	private byte _mStateData;		//frame counter of the effect; negative once the effect is vanishing
	
	/**
	 * Set by spawn and cleared by deactivate; update does nothing while it is false.
	 */
	public boolean _mSpawned = false;
	private ParticleSystem _mParticleSystem;
	
	public Effect()
	{
		// Starts hidden with state 0; spawn sets the real type as the state.
		super( GameObject.TYPE_GFX, new Point( 0, 0 ), ( byte ) 0, true );
	}

	public final byte getType() { return( getState() ); }

	public final boolean isOffensive() { return( !mHidden ); }
	
	public final void spawn( byte type, Point position, int height, boolean direction, int powerDef, int particleSize, int interval )
	{
		// Example: if the feet are 20 px below the sprite position and the target y is 100, the
		// sprite y becomes 80, so the feet land on 100.
		int feetOffset = getFeetPosition().mY - mSprite.mPosition.mY;	//keep the feet on the given position
		mSprite.mPosition.mY = position.mY - feetOffset;
		mSprite.mPosition.mX = position.mX;
		// moveAndCollide integrates mPositionFP and rewrites the pixel position from it, so the
		// two must agree before the first move.
		mPositionFP.toFPCoords( mSprite.mPosition );
		mHeightFP = height;
		setMirrored( direction );
		mHidden = false;
		_mStateData = 0;
		setState( type );
		if ( type == GFX_LAVA_BURST )
		{
			// This shifts the caller's own Point up by half the sprite height, so the lava
			// particles start at mid-height.
			position.mY -= mSprite.getHeight() / 2;
			_mParticleSystem = new ParticleSystem( powerDef, position, particleSize, interval, MOVE_NONE );
			_mParticleSystem.setParticleBehaviour( ParticleSystem.TYPE_LAVA_ROCK );
		}
		else if ( type == GFX_FIREBALL )
		{
			// Particles start at the front edge of the sprite, at half its height.
			_mParticleSystem = new ParticleSystem( powerDef, new Point(
					mSprite.getPosition().mX + ( ( isMirrored() ) ? mSprite.getRightOffset() : -mSprite.getLeftOffset() ),
					getPosition().mY + mSprite.getHeightOffset() - mSprite.getHeight() / 2 ), particleSize, interval, ( direction ) ? MOVE_EAST : MOVE_WEST );
			_mParticleSystem.setParticleBehaviour( ParticleSystem.TYPE_FIRE_TAIL );
		}
		else if ( type == GFX_LIGHTNING_WALKERS )
		{
			_mParticleSystem = new ParticleSystem( powerDef, getFeetPosition(), particleSize, interval, ( direction ) ? MOVE_EAST : MOVE_WEST );
			_mParticleSystem.setParticleBehaviour( ParticleSystem.TYPE_LIGHTNING_TRAIL );
		}
		else _mParticleSystem = null;
		
		_mSpawned = true;
	}
	
	public final boolean isActive(){ return( _mSpawned ); }
	public final void deactivate()
	{
		_mParticleSystem = null;
		_mSpawned = false;
	}
	
	//effects keep their height
	public final boolean updateHeight(){ return( false ); }

	/**
	 * Returns false in every case, so an effect's move is never reported as blocked; it only
	 * reacts to touching the floor at its current height.
	 */
	public final boolean resolveWorldCollision()
	{
		byte type;
		//on impact with the world
		if ( ( ( type = getType() ) == Effect.GFX_SPARK || type == Effect.GFX_FIREBALL
			|| type == Effect.GFX_FIRE_WALKERS ) && hasFloorBelow() )
		{
			if ( type == Effect.GFX_FIREBALL )
			{
				// Starts the vanishing phase: hiding also makes isOffensive false, and the
				// remaining particles burst out at once with no new ones emitted.
				_mStateData = -1;
				hide();
				_mParticleSystem.emitAll();
				_mParticleSystem._mEmittingParticles = false;
			}
			else if ( type == Effect.GFX_SPARK )
			{
				// A spark marked -1 is reported finished by the next update.
				_mStateData = -1;
			}
			else if ( type == Effect.GFX_FIRE_WALKERS )
			{
				// The tile height is shifted into the 12-bit fixed-point height; a negative tile
				// height falls back to the default height.
				mHeightFP = ( Game.gLevel.getTileHeight( getFeetPosition() ) << 12 );
				if ( mHeightFP < 0 )
					mHeightFP = sDefaultHeightFP;
			}

		}
		return( false );
	}
	
	/**
	 * Index into gMovementSpeedFP, so every move of an effect is scaled by speed class 3.
	 */
	public final byte getMovementClass() { return( 3 ); }
	
	public final boolean moveAndCollide()
	{
		if ( getType() == GFX_FIRE_WALKERS )
		{
			// With 4096 as one, as the << 12 heights imply, 8192 is 2 and 5120 is 1.25: x speed
			// grows by half and y speed keeps a fifth, so (800, 800) becomes (1200, 160).
			sVelocity.mX += LibMath.div( sVelocity.mX, 8192 );
			sVelocity.mY -= LibMath.div( sVelocity.mY, 5120 );
		}
		
		return( super.moveAndCollide() );
	}

	//returns true once the effect is finished
	public final boolean update( )
	{
		boolean ret = false;
		if ( _mSpawned )
		{	
			switch( getType() )
			{
				case ( GFX_FIREBALL ):
				{
					// The countdown starts at -1, so with a particle lifetime of 10 the fireball
					// ends at -11, ten frames after impact; it also ends once it leaves the screen
					// sideways or below.
					if ( _mStateData == -_mParticleSystem.getParticle( 0 ).lifetime() - 1 || !( isOnScreen( true ) ) )
					{
						ret = true;
					}
					else
					{
						if ( _mStateData < 0 )
						{
							//vanishing: only the particles are updated
							_mStateData--;
							_mParticleSystem.update();
						}
						else 
						{
							//flight phase
							_mStateData++;
							// move still advances the sprite frame even with animate false.
							move( ( !( isMirrored() ) ) ? MOVE_EAST : MOVE_WEST, 8192, false );
							// The emitter follows the front edge of the sprite at half its height,
							// as set in spawn.
							_mParticleSystem.setPosition( new Point(
									mSprite.getPosition().mX + ( ( isMirrored() ) ? mSprite.getRightOffset() : -mSprite.getLeftOffset() ),
									getPosition().mY + mSprite.getHeightOffset() - mSprite.getHeight() / 2 ) );
							_mParticleSystem.update();
						}
					}
					break;
				}
				case ( GFX_FIRE_BREATH ):
				{
					_mStateData++;
					// Lasts 14 updates: at 12 the sprite jumps to its last frame and advances
					// twice, at 13 it steps back one frame, and at 14 the effect ends.
					if ( _mStateData == _FIRE_BREATH_DURATION )
					ret = true;
					else
					{
						if ( _mStateData == _FIRE_BREATH_DURATION - 2 )
						{
							mSprite.setLastFrame();
							advanceFrame();
							advanceFrame();
						}
						else if ( _mStateData == _FIRE_BREATH_DURATION - 1 )
						{
							mSprite.previousFrame();
						}
						else
						{
							// Before that, the frame changes on even game frames only and steps
							// back when it is on the last frame.
							if ( ( Game.gFrameCounter & 1 ) == 0 )	//slower
							{
								if ( mSprite.isLastFrame() )
									mSprite.previousFrame();
								else
									mSprite.nextFrame();
							}
						}
					}
					break;
				}
				case ( GFX_SPARK ):
				{
					if ( _mStateData != -1 && isOnScreen( true ) )
					{	
						byte direction;
						// The spark homes on the player's feet only when the direction is straight
						// up or down, or lies on the side it faces; otherwise it keeps flying
						// straight. It ends once marked -1 or once it is off screen.
						if ( ( direction = getDirectionTo( Game.gPlayer.mCharacter.getFeetPosition() ) ) == MOVE_NORTH
							|| direction == MOVE_SOUTH || ( !( isMirrored() ) && ( direction >= MOVE_NORTHEAST && direction <= MOVE_SOUTHEAST ) )
							|| ( isMirrored() && ( direction >= MOVE_SOUTHWEST && direction <= MOVE_NORTHWEST ) ) )
							move( direction, 4096, false );
						else
							move( ( !( isMirrored() ) ) ? MOVE_EAST : MOVE_WEST, 4096, false );
					}
					else ret = true;
					break;
				}
				case ( GFX_FIRE_FOUNTAINS ):
				case ( GFX_GO_ARROW ):
					// These types only animate; update never reports them finished.
					mSprite.nextFrame();
					break;
				
				case ( GFX_FIRE_WALKERS ):
				{
					int random;
					// Random speed step: remainder 0 gives 6144, 1 gives 4096 and 2 gives 8192,
					// which moveAndCollide then reshapes.
					move( MOVE_SOUTHEAST, 8192 - ( ( ( random = Math.abs( GameCanvas.gRandom.nextInt() ) ) % 3 == 0 ) ? 2048 : (
						random % 3 == 1 ) ? 4096 : 0 ), false );
					advanceFrame();
					mHeightFP = ( Game.gLevel.getTileHeight( getFeetPosition() ) << 12 );
					// Here a negative tile height gives -65536 instead of the default height used
					// in resolveWorldCollision.
					if ( mHeightFP < 0 )
						mHeightFP = -65536;
					// Ends within 48 px of the right screen edge.
					if ( getPosition().mX + 48 > Game.gCamera.mX + Game.gWidth )
						ret = true;
					break;
				}

				case ( GFX_LIGHTNING_WALKERS ):
				{
					move( ( !( isMirrored() ) ) ? MOVE_EAST : MOVE_WEST, 8192, false );
					_mParticleSystem.setPosition( getFeetPosition() );
					_mParticleSystem.update();
					// move has already advanced a frame, so stepping back when the random
					// remainder is nonzero slows the animation.
					if ( GameCanvas.gRandom.nextInt() % 3 != 0 )
						mSprite.previousFrame();
					// At 32 px from the right edge the walker turns west and its trail is reset to
					// match; once heading west, it ends 32 px from the left edge.
					if ( getPosition().mX + 32 > Game.gCamera.mX + Game.gWidth )
					{
						//turn around at the right screen border
						setMirrored( true );
						_mParticleSystem._mDirection = MOVE_WEST;
						_mParticleSystem.setParticleBehaviour( ParticleSystem.TYPE_LIGHTNING_TRAIL );
					}
					else if ( isMirrored() && getPosition().mX - 32 < Game.gCamera.mX )
						ret = true;
					break;
				}
					
				case ( GFX_DRAGON_BREATH ):
				{
					// -1 marks the exit phase: the effect drifts 4 px left and 2 px up per update
					// until it is fully off screen, top included.
					if ( _mStateData == -1 )
					{
						mSprite.mPosition.mX -= 4;
						mSprite.mPosition.mY -= 2;
						if ( !( isOnScreen( false ) ) )
							ret = true;
					}
					else
					{
						// While its right edge is past the screen border, it slides in 5 px per
						// update and descends 8 px per update while in the top third of the
						// screen.
						if ( getPosition().mX + mSprite.getRightOffset() > Game.gCamera.mX + Game.gWidth )
						{
							mSprite.mPosition.mX -= 5;
							if ( mSprite.mPosition.mY - Game.gCamera.mY < Game.gHeight / 3 )
								mSprite.mPosition.mY += 8;
						}
						else
						{
							mSprite.mPosition.mX -= 4;
							mSprite.nextFrame();
							if ( mSprite._mAnimationFrameIndex == 0 )
								mSprite.nextFrame();
							// When the left edge passes the camera, the exit phase begins and the
							// sprite's current state is applied again.
							if ( getPosition().mX + mSprite.getLeftOffset() < Game.gCamera.mX )
							{
								_mStateData = -1;
								mSprite.setState( mSprite._mState );
							}
						}
					}
					break;
				}
				case ( GFX_METEOR_SHOWER ):
				case ( GFX_LIGHTNING_SHOWER ):
				{
					// On the last frame a 1 in 3 roll re-places the effect: x anywhere across the
					// screen, feet y in the top third plus gHeightCent below the camera top,
					// height 0. Otherwise it stays hidden and not offensive, and rolls again next
					// update.
					if ( mSprite.isLastFrame() )
					{
						int random;
						if ( ( random = Math.abs( GameCanvas.gRandom.nextInt() ) ) % 3 == 0 )
						{
							//respawn
							int comp;
							comp = getFeetPosition().mY - mSprite.mPosition.mY;
							mSprite.mPosition.mY = Game.gCamera.mY + random % ( Game.gHeight / 3 ) + Game.gHeightCent - comp;
							mSprite.mPosition.mX = Game.gCamera.mX + random % Game.gWidth;
							mPositionFP.toFPCoords( mSprite.mPosition );
							mHeightFP = 0;
							advanceFrame();
							mHidden = false;
						}
						else mHidden = true;
					}
					else advanceFrame();
					break;
				}
				// For the remaining types, such as lava bursts, only the particles are updated, if
				// a system exists.
				default:
				{
					//update particles
					if ( _mParticleSystem != null )
						_mParticleSystem.update();
				}
			}
		}
		
		return( ret );
	}


	//checks for a collision with the given object, obeying the heights of both
	public final boolean checkForCollisionWith( Actor other ) {
		boolean ret = false;
		
		int distX = other.getFeetPosition().mX - getFeetPosition().mX;
		int distY = other.getFeetPosition().mY - getFeetPosition().mY;
		// Pre-check on feet positions: the horizontal gap must be under the sprite width and the
		// vertical gap within getRange().mY, which is 3 px unless overridden.
		if ( Math.abs( distX ) < getWidth() && Math.abs( distY ) <= getRange().mY )
		{
			// Both sprites are lifted by their heights for the sprite test and restored in reverse
			// order, so their positions are unchanged on return.
			mSprite.mPosition.mY -= LibMath.toInt( mHeightFP );
			other.mSprite.mPosition.mY -= LibMath.toInt( other.mHeightFP ); 
			ret = mSprite.checkForCollisionWith( other.mSprite );
			other.mSprite.mPosition.mY += LibMath.toInt( other.mHeightFP );
			mSprite.mPosition.mY += LibMath.toInt( mHeightFP );
		}
		if ( ret && getType() == GFX_FIREBALL )
		{
			// A fireball that hits enters the same vanishing phase as on floor impact.
			_mStateData = -1;
			hide();
			_mParticleSystem.emitAll();
			_mParticleSystem._mEmittingParticles = false;
		}
		
		return( ret );
	}
	
	public final void paint( Graphics g )
	{
		// Particles are painted even while the effect is hidden, so a vanished fireball's burst
		// stays visible.
		super.paint( g );
		
		//paint all particles
		if ( _mParticleSystem != null )
			_mParticleSystem.paint( g );
	}	
}
