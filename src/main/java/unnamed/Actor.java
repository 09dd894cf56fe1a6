package unnamed;

//a fighting character, the base of the player, the enemies and the thief; holds the fight logic they share
public abstract class Actor extends GameObject
{
	public static final byte STATE_KNOCKED_DOWN = 20;
	public static final byte STATE_THROWN = 21;
	public static final byte STATE_DEAD = 22;

	public static final int SHORT_RANGE = 5;		//pixels beyond the reach that count as close
	private static final byte[] _HEALTH = { 40, 40, 40, 16, 24, 16, 8, 24, 40, 64, 16 };
	private static final byte _KNOCK_DOWN_TIME = 20;
	private static final byte _DEAD_TIME = 24;
	private static final int _RUN_DISTANCE = 80;

	public byte mRequestedState;
	public byte _mNextHitState = 4;				//the request that means attack
	public byte mAnimation;						//updates left in a timed state: knocked down or dead
	public byte mAnimationNext;					//mAnimation of the requested state
	public int mHealth;
	public int _mJumpFrame;						//applyFall frame of a jump or throw, counted from -4
	public byte _mJumpDirection;				//MOVE_* of a jump or throw, MOVE_NONE straight up
	public boolean _mFalling;					//dead and falling through the floor

	public Actor( byte aType, Point aFeet, byte aDirection, boolean aAtRandomPosition )
	{
		super( aType, aFeet, ( byte ) 0, false );
		// A random position is anywhere across the walkable band.
		if ( aAtRandomPosition )
		{
			mSprite.mPosition.mY = Level.BAND_TOP + Math.abs( GameCanvas.gRandom.nextInt() ) % ( Level.BAND_BOTTOM - Level.BAND_TOP );
			mPositionFP.toFPCoords( mSprite.mPosition );
		}
		setMirrored( aDirection >= MOVE_SOUTH );
		mHealth = _HEALTH[ aType ];
	}

	public boolean canRun() { return( false ); }
	public boolean throwable() { return( true ); }
	public byte getDamage() { return( ( byte ) ( isOffensive() ? 8 : 0 ) ); }
	public byte getMovementClass() { return( 0 ); }

	//applies the requested state from the free states 0 to 3
	public void processRequest()
	{
		if ( getState() != mRequestedState && getState() <= 3 )
		{
			setState( mRequestedState );
			mAnimation = mAnimationNext;
		}
	}

	public final boolean isOnGround()
	{
		return( mHeightFP <= Game.gLevel.getTileHeight( getFeetPosition() ) << 12 );
	}

	//whether aOther stands on this actor's line within its weapon's reach and aExtra pixels more
	public final boolean inRange( Actor aOther, int aExtra )
	{
		Point feet = getFeetPosition();
		Point other = aOther.getFeetPosition();
		return( Math.abs( other.mY - feet.mY ) <= getRange().mY && Math.abs( other.mX - feet.mX ) <= getRange().mX + aExtra );
	}

	//walks, keeping the walk animation that move chose, or runs
	public final boolean walk( byte aDirection, boolean aRun )
	{
		byte state = getState();
		mRequestedState = aRun ? 3 : ( state == 1 || state == 2 ) ? state : 2;
		processRequest();
		return( move( aDirection, aRun ? 8192 : 4096 ) );
	}

	public final void request( byte aState )
	{
		mRequestedState = aState;
		processRequest();
	}

	//takes a hit: knocked down, or dead at zero health
	public void hurt( int aDamage )
	{
		if ( ( mHealth -= aDamage ) <= 0 )
			die();
		else
		{
			setState( STATE_KNOCKED_DOWN );
			mAnimation = _KNOCK_DOWN_TIME;
		}
	}

	private final void die()
	{
		mHealth = 0;
		setState( STATE_DEAD );
		mAnimation = _DEAD_TIME;
	}

	//dead and lain long enough to be taken away
	public final boolean isGone()
	{
		return( getState() == STATE_DEAD && mAnimation == 0 );
	}

	//thrown away in aDirection; the landing hurts
	public final void throwTo( byte aDirection )
	{
		setState( STATE_THROWN );
		_mJumpFrame = -4;
		_mJumpDirection = aDirection;
	}

	//falls through the open trap door and dies
	public final void fall()
	{
		die();
		_mFalling = true;
	}

	//the states that run by themselves: death, knock-downs, jumps, throws and attacks; false when the actor can act
	public final boolean updateState()
	{
		byte state = getState();
		mPrevHeightFP = mHeightFP;
		if ( state == STATE_DEAD )
		{
			if ( mAnimation > 0 )
				--mAnimation;
			if ( _mFalling && ( mHeightFP -= FALL_SPEED_FP ) < -( getHeight() << 12 ) )
				hide();
		}
		else if ( state == STATE_KNOCKED_DOWN )
		{
			if ( --mAnimation <= 0 )
				setState( ( byte ) 0 );
		}
		else if ( isJumping() || state == STATE_THROWN )
		{
			applyFall( mJumpTable, _mJumpFrame, _mJumpDirection, ( state == STATE_THROWN ) ? 8192 : 4096 );
			if ( ++_mJumpFrame > mJumpTable[ 2 ] && snapToFloor() )
			{
				if ( state == STATE_THROWN )
					hurt( 8 );
				else
					setState( ( byte ) 0 );
			}
			else if ( state == 15 && _mJumpFrame == mJumpTable[ 2 ] )
				mSprite.changeAnimation( ( byte ) 17 );
		}
		else if ( ( state >= 4 && state <= 6 ) || state == 12 )
		{
			if ( advanceFrame() )
				setState( ( byte ) 0 );
		}
		else
		{
			updateHeight();
			return( false );
		}
		return( true );
	}

	//an enemy walks up to the player, runs from afar when it can, and attacks in range; true once it is gone
	public boolean update()
	{
		if ( !updateState() )
		{
			Actor player = Game.gPlayer.mCharacter;
			Point target = player.getFeetPosition();
			int distanceX = target.mX - getFeetPosition().mX;
			if ( getType() == TYPE_ADDER )
				Game.gLevel.bossAttack( this, Math.abs( distanceX ) );
			if ( player.getState() == STATE_DEAD || player.isImmune() )
				request( ( byte ) 0 );
			else if ( inRange( player, getRange().mX ) )
			{
				setMirrored( distanceX < 0 );
				// Attacks now and then, a running attack straight from a run.
				if ( getState() == 3 )
					request( ( byte ) 12 );
				else
					request( ( ( GameCanvas.gRandom.nextInt() & 15 ) == 0 ) ? _mNextHitState : 0 );
			}
			else
			{
				// Goes beside the player, on its line, as far as the attack request reaches.
				target.mX -= ( distanceX > 0 ) ? 2 * getRange().mX - 2 : 2 - 2 * getRange().mX;
				if ( getDistanceTo( target ) <= 2 )
					request( ( byte ) 0 );
				else
					walk( getDirectionTo( target ), canRun() && Math.abs( distanceX ) > _RUN_DISTANCE );
				setMirrored( distanceX < 0 );
			}
		}
		return( isGone() );
	}

	//stays inside the walkable band: blocked moves are taken back step by step
	public boolean resolveWorldCollision()
	{
		boolean blocked = false;
		sSavedMoveY = 0;
		while ( hasFloorBelow() || Game.gLevel.getTileHeight( getFeetPosition() ) < 0 )
		{
			blocked = true;
			resolveBlockedMove();
			mSprite.mPosition.toWorldCoords( mPositionFP );
		}
		return( blocked );
	}
}
