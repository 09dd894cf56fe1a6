package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

//the level: the walkable band and the level data, the waves, the actors, effects and pickups, the camera and the lives
public final class Level
{
	public static final long[] AUDIO_BANK = { 0L, 0L };	//the menu track's data id and type; the data is not part of this source
	public static Point gCollisionCorrection = new Point( 0, 0 );	//step back into the walkable band, set by checkForCollision

	public static final int BAND_TOP = 120;				//feet y of the walkable band, from
	public static final int BAND_BOTTOM = 180;			//to, not included
	private static final int _HEIGHT = 200;
	private static final int _WALL = 48;				//ground height behind the band and past the ends
	private static final int _DROP = -64;				//ground height in front of the band
	private static final int _EFFECT_TIME = 60;			//updates after which an effect ends, as some never end by themselves
	private static final int _EFFECT_DAMAGE = 8;

	//by level: length, trap door x, fire place x, then lock x, wave and colour of each waypoint
	private static final int[][] _LEVELS = {
		{ 640, 150, 420, 360, 0, 0x406020, 640, 1, 0x605030 },
		{ 720, 250, 120, 400, 2, 0x505058, 720, 3, 0x603028 }
	};
	//enemy types of each wave
	private static final byte[][] _WAVES = {
		{ GameObject.TYPE_IMP, GameObject.TYPE_HENINGER, GameObject.TYPE_LONGMOAN },
		{ GameObject.TYPE_AMAZON, GameObject.TYPE_HENINGER, GameObject.TYPE_KNIGHT, GameObject.TYPE_IMP },
		{ GameObject.TYPE_SKELETON, GameObject.TYPE_IMP, GameObject.TYPE_BAD_BROS, GameObject.TYPE_SKELETON },
		{ GameObject.TYPE_KNIGHT, GameObject.TYPE_ADDER, GameObject.TYPE_IMP }
	};

	public int mLevel;
	public Vector mActors;								//enemies and thieves
	public Vector mPickups;
	public Effect[] mEffects;
	public TrapDoor mTrapDoor;
	public Waypoint[] mWaypoints;
	private int[] _mEffectTime;
	private int _mWaypoint;								//the next waypoint whose wave is not beaten
	private boolean _mWaveIn;							//its wave came
	private int _mLength;

	public final void start( int aLevel )
	{
		int[] data = _LEVELS[ mLevel = aLevel ];
		_mLength = data[ 0 ];
		mWaypoints = new Waypoint[ ( data.length - 3 ) / 3 ];
		for ( int i = 0; i < mWaypoints.length; ++i )
		{
			mWaypoints[ i ] = new Waypoint( data[ 5 + i * 3 ], ( byte ) data[ 4 + i * 3 ], data[ 3 + i * 3 ] );
		}
		_mWaypoint = 0;
		_mWaveIn = false;
		// The pots carry over to the next level; a new game starts at level 0 with none.
		int magic = ( aLevel > 0 ) ? Game.gPlayer.mCharacter.mMagic : 0;
		Game.gPlayer.mCharacter = new PlayerCharacter( Game.gPlayer.mHero, new Point( 40, BAND_TOP + 10 ) );
		Game.gPlayer.mCharacter.mMagic = magic;
		mActors = new Vector();
		mPickups = new Vector();
		mPickups.addElement( new Pickup( Pickup.TYPE_FIRE_PLACE, new Point( data[ 2 ], BAND_TOP + 4 ), GameObject.MOVE_NONE ) );
		mEffects = new Effect[ Effect.MBOOSTER_MAX_INSTANCES ];
		_mEffectTime = new int[ mEffects.length ];
		for ( int i = 0; i < mEffects.length; ++i )
		{
			mEffects[ i ] = new Effect();
		}
		mTrapDoor = new TrapDoor( new Point( data[ 1 ], BAND_BOTTOM - 8 ) );
		mTrapDoor.initState();
	}

	public final int nextLevel()
	{
		return( ( mLevel + 1 < _LEVELS.length ) ? mLevel + 1 : -1 );
	}

	public final int getHeight()
	{
		return( _HEIGHT );
	}

	public final boolean isPauseable()
	{
		return( Game.gPlayer.mCharacter.getState() != Actor.STATE_DEAD );
	}

	//the right end: the lock of the next waypoint until its wave is beaten, then the level's length
	private final int endX()
	{
		return( ( _mWaypoint < mWaypoints.length ) ? mWaypoints[ _mWaypoint ].getLockX() + Game.gWidth : _mLength );
	}

	//0 on the walkable band, a wall behind it and past the ends, a drop in front of it
	public final int getTileHeight( Point aPoint )
	{
		if ( aPoint.mY < BAND_TOP || aPoint.mX < 0 || aPoint.mX >= endX() )
			return( _WALL );
		return( ( aPoint.mY >= BAND_BOTTOM ) ? _DROP : 0 );
	}

	//whether the ground at the feet is above aHeight
	public final boolean checkForCollision( Point aFeet, int aHeight )
	{
		gCollisionCorrection.mX = ( aFeet.mX < 0 ) ? 1 : ( aFeet.mX >= endX() ) ? -1 : 0;
		gCollisionCorrection.mY = ( aFeet.mY < BAND_TOP ) ? 1 : ( aFeet.mY >= BAND_BOTTOM ) ? -1 : 0;
		return( getTileHeight( aFeet ) > aHeight );
	}

	//the camera follows the player but stops at the right end; before the first level there is no player
	public final void cameraUpdated()
	{
		if ( Game.gPlayer.mCharacter != null )
			Game.gCamera.mX = Math.max( 0, Math.min( Game.gPlayer.mCharacter.getFeetPosition().mX - Game.gWidthCent, endX() - Game.gWidth ) );
	}

	public final void spawnEffect( byte aType, Point aFeet, int aHeightFP, boolean aMirrored )
	{
		for ( int i = 0; i < mEffects.length; ++i )
		{
			if ( !mEffects[ i ].isActive() )
			{
				mEffects[ i ].spawn( aType, aFeet, aHeightFP, aMirrored, 8, 0, 3 );
				_mEffectTime[ i ] = 0;
				return;
			}
		}
	}

	//a spell strikes in front of the player and at each actor in view; the dragon comes in from the right
	public final void strike( byte aSpell )
	{
		PlayerCharacter player = Game.gPlayer.mCharacter;
		Point feet = player.getFeetPosition();
		feet.mX += player.isMirrored() ? -40 : 40;
		for ( int i = -1; i < mActors.size(); ++i )
		{
			if ( i >= 0 )
			{
				if ( !( ( Actor ) mActors.elementAt( i ) ).isOnScreen( false ) )
					continue;
				feet = ( ( Actor ) mActors.elementAt( i ) ).getFeetPosition();
			}
			if ( aSpell == Effect.GFX_DRAGON_BREATH )
				feet.mX = Game.gCamera.mX + Game.gWidth + 16;
			spawnEffect( aSpell, feet, 0, false );
		}
	}

	//the boss shoots fireballs from afar, sparks now and then, and breathes fire up close
	public final void bossAttack( Actor aBoss, int aDistanceX )
	{
		int random = Math.abs( GameCanvas.gRandom.nextInt() );
		Point front = aBoss.getFeetPosition();
		front.mX += aBoss.isMirrored() ? -16 : 16;
		if ( aDistanceX > 64 && random % 24 == 0 )
			spawnEffect( Effect.GFX_FIREBALL, front, 20 << 12, aBoss.isMirrored() );
		else if ( random % 64 == 1 )
			spawnEffect( Effect.GFX_SPARK, front, 20 << 12, aBoss.isMirrored() );
		else if ( aDistanceX <= 48 && random % 16 == 2 )
			spawnEffect( Effect.GFX_FIRE_BREATH, front, 8 << 12, aBoss.isMirrored() );
	}

	//the player's hits and spells hurt the others and score, theirs hurt the player
	private final void hurts( Actor aVictim, int aDamage )
	{
		aVictim.hurt( aDamage );
		if ( aVictim == Game.gPlayer.mCharacter )
			Game.gAudioManager.vibrate( 200 );
		else
			Game.gPlayer.mScore += ( aVictim.getState() == Actor.STATE_DEAD ) ? 100 : 10;
	}

	private final void resolveHit( Effect aEffect, Actor aVictim )
	{
		if ( !aVictim.isImmune() && aEffect.checkForCollisionWith( aVictim ) )
			hurts( aVictim, _EFFECT_DAMAGE );
	}

	//an attack that reaches a victim on its line hurts it; a close hit of the player throws what can be thrown
	private final void resolveHit( Actor aAttacker, Actor aVictim )
	{
		if ( aAttacker.isOffensive() && !aVictim.isImmune()
			&& Math.abs( aAttacker.getFeetPosition().mY - aVictim.getFeetPosition().mY ) <= aAttacker.getRange().mY << 1
			&& aAttacker.mSprite.checkForCollisionWith( aVictim.mSprite ) )
		{
			if ( aAttacker == Game.gPlayer.mCharacter && aVictim.throwable() && aAttacker.inRange( aVictim, Actor.SHORT_RANGE ) )
			{
				aVictim.throwTo( aAttacker.isMirrored() ? GameObject.MOVE_WEST : GameObject.MOVE_EAST );
				Game.gPlayer.mScore += 10;
			}
			else
				hurts( aVictim, aAttacker.getDamage() );
		}
	}

	//one frame of play; true when the level ended, by walking on past the last wave or by losing the last life
	public final boolean update()
	{
		PlayerCharacter player = Game.gPlayer.mCharacter;
		Actor actor;
		Effect effect;
		int i, k;

		player.update();
		for ( i = mActors.size() - 1; i >= 0; --i )
		{
			if ( ( ( Actor ) mActors.elementAt( i ) ).update() )
				mActors.removeElementAt( i );
		}
		for ( i = 0; i < mEffects.length; ++i )
		{
			if ( mEffects[ i ].isActive() && ( mEffects[ i ].update() || ++_mEffectTime[ i ] > _EFFECT_TIME ) )
				mEffects[ i ].deactivate();
		}
		for ( i = mPickups.size() - 1; i >= 0; --i )
		{
			if ( ( ( Pickup ) mPickups.elementAt( i ) ).update() )
				mPickups.removeElementAt( i );
		}

		for ( i = 0; i < mActors.size(); ++i )
		{
			actor = ( Actor ) mActors.elementAt( i );
			resolveHit( player, actor );
			resolveHit( actor, player );
		}
		// The first effects (fireball, fire breath, spark) are the boss's; the go arrow hurts nobody.
		for ( i = 0; i < mEffects.length; ++i )
		{
			effect = mEffects[ i ];
			if ( !effect.isActive() || !effect.isOffensive() || effect.getType() == Effect.GFX_GO_ARROW )
				continue;
			if ( effect.getType() <= Effect.GFX_SPARK )
				resolveHit( effect, player );
			else
			{
				for ( k = 0; k < mActors.size(); ++k )
				{
					resolveHit( effect, ( Actor ) mActors.elementAt( k ) );
				}
			}
		}
		for ( i = -1; i < mActors.size(); ++i )
		{
			actor = ( i < 0 ) ? player : ( Actor ) mActors.elementAt( i );
			if ( !actor.isImmune() && !actor.isJumping() && actor.isOnGround() && mTrapDoor.hit( actor.getFeetPosition() ) )
				actor.fall();
		}

		if ( _mWaypoint < mWaypoints.length )
		{
			if ( !_mWaveIn && mWaypoints[ _mWaypoint ].checkWaypointVisited( player.getFeetPosition().mX ) )
			{
				spawnWave( mWaypoints[ _mWaypoint ] );
				_mWaveIn = true;
			}
			else if ( _mWaveIn && !hasEnemies() )
			{
				++_mWaypoint;
				_mWaveIn = false;
				spawnEffect( Effect.GFX_GO_ARROW, new Point( Game.gCamera.mX + Game.gWidth - 20, BAND_TOP - 24 ), 0, false );
			}
		}
		else if ( player.getFeetPosition().mX >= _mLength - 24 )
			return( true );
		cameraUpdated();

		if ( player.isGone() )
		{
			if ( --Player.gLives <= 0 )
				return( true );
			Game.gPlayer.mCharacter = new PlayerCharacter( Game.gPlayer.mHero, new Point( Game.gCamera.mX + 30, BAND_TOP + 10 ) );
			Game.gPlayer.mCharacter.mMagic = player.mMagic;
		}
		return( false );
	}

	private final boolean hasEnemies()
	{
		for ( int i = 0; i < mActors.size(); ++i )
		{
			if ( mActors.elementAt( i ) instanceof Enemy )
				return( true );
		}
		return( false );
	}

	//enemies come in at the right edge of the view, thieves at the left: in a level's first wave with 3 pots,
	//in its second with 2 health
	private final void spawnWave( Waypoint aWaypoint )
	{
		byte[] types = _WAVES[ aWaypoint.mWave ];
		int left = aWaypoint.getLockX();
		boolean first = ( aWaypoint.mWave & 1 ) == 0;
		for ( int i = 0; i < types.length; ++i )
		{
			if ( types[ i ] == GameObject.TYPE_IMP )
				mActors.addElement( new Crate( new Point( left + 8, BAND_TOP ), GameObject.MOVE_EAST, first ? Pickup.TYPE_MAGIC : Pickup.TYPE_HEALTH, first ? 3 : 2 ) );
			else
				mActors.addElement( new Enemy( types[ i ], new Point( left + Game.gWidth - 12 - i * 10, BAND_TOP ), GameObject.MOVE_WEST, true ) );
		}
	}

	//the ground, the trap door, the objects in the order of their feet, the effects and a status line of lives,
	//health, pots and score
	public final void paint( Graphics g )
	{
		int i, k, from = 0, to;
		GameObject[] objects = new GameObject[ 1 + mActors.size() + mPickups.size() ];
		GameObject object;

		UI.clearScreen( g );
		g.setColor( 0x303048 );
		g.fillRect( 0, 0, Game.gWidth, BAND_TOP - Game.gCamera.mY );
		for ( i = 0; i < mWaypoints.length; ++i )
		{
			to = mWaypoints[ i ].getLockX() + Game.gWidth;
			g.setColor( mWaypoints[ i ].mColor );
			g.fillRect( from - Game.gCamera.mX, BAND_TOP - Game.gCamera.mY, to - from, BAND_BOTTOM - BAND_TOP );
			from = to;
		}
		// The trap door paints against its own height, so the view is moved down to the camera.
		g.translate( 0, mTrapDoor.getZOffset() - Game.gCamera.mY );
		mTrapDoor.paint( g, Game.gCamera.mX );
		g.translate( 0, Game.gCamera.mY - mTrapDoor.getZOffset() );

		objects[ 0 ] = Game.gPlayer.mCharacter;
		for ( i = 0; i < mActors.size(); ++i )
		{
			objects[ 1 + i ] = ( GameObject ) mActors.elementAt( i );
		}
		for ( i = 0; i < mPickups.size(); ++i )
		{
			objects[ 1 + mActors.size() + i ] = ( GameObject ) mPickups.elementAt( i );
		}
		for ( i = 1; i < objects.length; ++i )
		{
			object = objects[ i ];
			for ( k = i; k > 0 && objects[ k - 1 ].getFeetPosition().mY > object.getFeetPosition().mY; --k )
			{
				objects[ k ] = objects[ k - 1 ];
			}
			objects[ k ] = object;
		}
		for ( i = 0; i < objects.length; ++i )
		{
			objects[ i ].paint( g );
		}
		for ( i = 0; i < mEffects.length; ++i )
		{
			if ( mEffects[ i ].isActive() )
				mEffects[ i ].paint( g );
		}

		int[] status = { Player.gLives, Game.gPlayer.mCharacter.mHealth, Game.gPlayer.mCharacter.mMagic, Game.gPlayer.mScore };
		for ( i = 0; i < status.length; ++i )
		{
			g.setColor( 0xFFFFFF );
			g.drawString( String.valueOf( status[ i ] ), 4 + i * ( Game.gWidth >> 2 ), 2, Graphics.TOP | Graphics.LEFT );
		}
	}
}
