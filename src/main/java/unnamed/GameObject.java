package unnamed;

import javax.microedition.lcdui.Graphics;

//base class of all renderable and moving game objects; provides moving, falling, world collision and painting
public abstract class GameObject
{
	public static final int		MBOOSTER_MAX_INSTANCES =	0;
	public static final byte 	TYPE_HERO_AX = 			0;
	public static final byte 	TYPE_HERO_TYRIS = 		1;
	public static final byte 	TYPE_HERO_GILLIUS = 	2;
	public static final byte 	TYPE_HENINGER =			3;
	public static final byte 	TYPE_LONGMOAN =			4;
	public static final byte 	TYPE_AMAZON =			5;
	public static final byte 	TYPE_IMP =				6;
	public static final byte 	TYPE_BAD_BROS = 		7;	
	public static final byte 	TYPE_KNIGHT = 			8;				
	public static final byte 	TYPE_ADDER = 			9;							
	public static final byte 	TYPE_SKELETON = 		10;						
	public static final byte 	TYPE_CHICKEN_LEG = 		11;						
	public static final byte 	TYPE_DRAGON = 			12;						
	public static final byte 	TYPE_GFX =				13;
	public static final byte	TYPES = 				14;
	/**
	 * Shares index 12 with TYPE_DRAGON, so both use the same RESOURCES row.
	 */
	public static final byte	TYPE_TRAP_DOOR =		TYPE_DRAGON;
	public static final int 	MAX_COLORS =		6;
	public static final int	RESOURCES_PER_TYPE =		4;
	public static final int	RESOURCE_IMP  =				0;
	public static final int	RESOURCE_PNG  =				1;
	public static final int	RESOURCE_SPRITE =			2;
	public static final int	RESOURCE_PALETTE =		3;
	/**
	 * Holds RESOURCES_PER_TYPE entries per type, read at type * RESOURCES_PER_TYPE + RESOURCE_*;
	 * 14 types give 56 entries.
	 */
	public static final long[] RESOURCES = { 	

	//type index 0		
		400160932171055L, 402731179841146L, 494109325068580L, 0L,
		495822910768228L, 498601261113284L, 579554945648447L, 0L,
		581370123543955L, 584043693700032L, 676897717171495L, 0L,
		678655156877484L, 679474553658396L, 727982559132136L, 729113117951496L,
		731651510611733L, 732469428774253L, 781731936714043L, 782858057329677L,
		785397192592953L, 786269207207575L, 832493350545293L, 833647942710558L,
		835455559764279L, 835710331854786L, 840747170970901L, 841256892555247L,
		842129151014990L, 842639280888121L, 899079084822090L, 899899035365078L,
		966788004501703L, 967192838759667L, 1004015349436550L, 1004695575456628L,
		1005827747791085L, 1006338306458686L, 1066687391575521L, 1067542548742954L,
		901190268964107L, 902166313164482L, 965494517170707L, 0L,
		0L, 0L, 0L, 0L,
		0L, 0L, 0L, 0L,
		1068672473757285L, 1069596554876406L, 1091741636572883L, 0L
		
	};

	public static final byte MOVE_NONE = -1;
	public static final byte MOVE_NORTH = 1;
	public static final byte MOVE_NORTHEAST = 2;
	public static final byte MOVE_EAST = 3;
	public static final byte MOVE_SOUTHEAST = 4;
	public static final byte MOVE_SOUTH = 5;
	public static final byte MOVE_SOUTHWEST = 6;
	public static final byte MOVE_WEST = 7;
	public static final byte MOVE_NORTHWEST = 8;
	
	public Sprite mSprite;			//sprite that handles rendering and keeps track of key coordinates

	//movement parameters
	public FpVector mPositionFP;												
	public static int[] gMovementSpeedFP;							//movement speed of each movement class

	public static final byte[] SPEED_TIERS = {5, 8, 8, 10, 13};
																	
	public static final int FALL_SPEED_FP = LibMath.mul( 2048, 65536 );	//height change per frame of falling objects
	/**
	 * 2896 / 4096 is about 0.707, so a diagonal step has the same length as a straight step of
	 * 4096.
	 */
	private static final int _DIAGONAL_FIXED = 2896;
	/**
	 * Index 0 is a zero vector that no MOVE_* constant uses; MOVE_NONE (-1) must never be used as
	 * an index here.
	 */
	public static final FpVector[] DIRECTIONS = {							//maps MOVE_* to actual directions
		new FpVector(0, 0),
		new FpVector(0, 4096), new FpVector(_DIAGONAL_FIXED, _DIAGONAL_FIXED),
		new FpVector(4096, 0), new FpVector(_DIAGONAL_FIXED, -_DIAGONAL_FIXED),
		new FpVector(0, -4096), new FpVector(-_DIAGONAL_FIXED, -_DIAGONAL_FIXED),
		new FpVector(-4096, 0), new FpVector(-_DIAGONAL_FIXED, _DIAGONAL_FIXED)
	};
	public static FpVector sVelocity;
	public static int sDefaultHeightFP;
	public int mHeightFP;
	public int mPrevHeightFP;										//height before the last update
	public byte[] mJumpTable = { -2, 0, 2, 4, 6 };					//applyFall thresholds of a jump or throw
																	//that counts its frames from -4
	/**
	 * Shared by all objects, like sVelocity, so it only means something right after the last
	 * moveAndCollide.
	 */
	public static int sSavedMoveY;									//vertical part of the last rejected move
	
	//other attributes
	public boolean mHidden;										//whether this object is hidden, i.e. not rendered

	/**
	 * Must run before the first move or applyFall, which index gMovementSpeedFP and write
	 * sVelocity.
	 */
	public static final void open()				
	{
		//all movement speeds are derived from the base speed
		gMovementSpeedFP = new int[6];
		gMovementSpeedFP[0] = LibMath.mul( 360, 65536 );
		gMovementSpeedFP[1] = LibMath.mul( gMovementSpeedFP[0], 4710 );
		gMovementSpeedFP[2] = LibMath.mul( gMovementSpeedFP[0], 5632 );
		gMovementSpeedFP[3] = LibMath.mul( gMovementSpeedFP[0], 7680 );
		gMovementSpeedFP[4] = LibMath.mul( gMovementSpeedFP[0], 9216 );
		gMovementSpeedFP[5] = LibMath.mul( gMovementSpeedFP[0], 12800 );
		sVelocity = new FpVector( 0, 0 );
	}

	public GameObject( byte type, Point position, byte stance, boolean hidden )
	{
		mSprite = new Sprite( type, position, stance );
		mPositionFP = position.toFPCoords();
		mHeightFP = 131072;
		mHidden = hidden;
	}
	
	public final int getWidth() { return( mSprite.getWidth() ); }
	public final int getHeight() { return( mSprite.getHeight() ); }

	//the following methods return references to inner data
	public Point getPosition() { return( mSprite.mPosition ); }
	public byte getType() { return( mSprite._mType ); }
	public abstract byte getMovementClass();	//index into gMovementSpeedFP
	public byte getState() { return( mSprite._mState ); }
	public void setState( byte state ) { mSprite.setState( state ); }
	public Point getFeetPosition() { return( mSprite.getBaseLine() ); }
	public Point getRange() { return( new Point( mSprite.getRangeX(), 3 ) ); }
	public final boolean isMirrored() { return( mSprite.mMirrored ); }
	public final void setMirrored( boolean t ) { mSprite.mMirrored = t; }

	public void hide() { mHidden = true; }
	
	public boolean isOffensive() { return( mSprite.isOffensive() ); }
	
	public boolean isJumping()
	{
		byte state;
		// States 15, 17 and 18 count as jumping.
		return( ( ( state = getState() ) == 15 || state == 17 || state == 18 ) );
	}
	
	public boolean isImmune() { return( mSprite.isImmune() ); }
	public final boolean advanceFrame() { return( mSprite.nextFrame() ); }	//cycle animation

	//updates position and state of the object; must be implemented by all derived classes
	public abstract boolean update(); 

	public final boolean move( byte direction, int intensity ) 
	{
		return( move( direction, intensity, true ) );
	}
	
	//moves the object in the given MOVE_* direction by intensity * the speed of its movement class and
	//returns the result of the world collision check
	public final boolean move( byte direction, int intensity, boolean animate )		
	{
		//obey scale factor and movement class
		intensity = LibMath.mul( intensity, gMovementSpeedFP[ getMovementClass() ] );
		sVelocity.mX = LibMath.mul( DIRECTIONS[ direction ].mX, intensity );
		sVelocity.mY = LibMath.mul( DIRECTIONS[ direction ].mY, intensity );		

		//do basic move and obey block
		boolean ret;
		ret = moveAndCollide();
		
		// Only sideways moves change facing: SOUTHWEST, WEST and NORTHWEST (values above
		// MOVE_SOUTH) mirror the sprite, the others unmirror it.
		if ( animate && direction != MOVE_SOUTH && direction != MOVE_NORTH )
		{
			setMirrored( direction >= MOVE_SOUTH );
		}
		
		// In state 15 the animation and the floor height stay untouched.
		if ( getState() == 15 ) 
		{
			return( ret );
		}
		
		if ( !animate || getState() == 3 )
		{
			//do nothing in this case
		}
		else if ( getState() == 2 && ( direction < MOVE_EAST || direction > MOVE_SOUTHWEST ) )
		{
			mSprite.changeAnimation( ( byte ) 1 );
		}
		else if ( getState() == 1 && direction > MOVE_NORTHEAST && direction < MOVE_WEST )
		{
			mSprite.changeAnimation( ( byte ) 2 );
		}

		mSprite.nextFrame();
		updateHeight();
		
		return( ret );
	}
	
	//fallSpeedValuesFP holds the thresholds of jumpHeightFP that separate the rising and falling phases
	public final boolean applyFall( byte[] fallSpeedValuesFP, int jumpHeightFP, int moveDirection, int moveIntensity )
	{
		boolean ret = false;
		
		if ( jumpHeightFP < fallSpeedValuesFP[ 0 ] )
		{
			mHeightFP += FALL_SPEED_FP;
		}
		else if ( jumpHeightFP < fallSpeedValuesFP[ 1 ] )
		{
			mHeightFP += LibMath.div( FALL_SPEED_FP, 8192 );
		}
		else if ( jumpHeightFP < fallSpeedValuesFP[ 2 ] )
		{
			mHeightFP += LibMath.div( FALL_SPEED_FP, 16384 );
		}
	
		//if directional control supported, move in air
		if ( moveDirection != MOVE_NONE )
		{
			//flip?
			if ( moveDirection < MOVE_SOUTH )
			{
				//move east
				moveDirection = MOVE_EAST;
				setMirrored( false );
			}
			else
			{
				moveDirection = MOVE_WEST;
				setMirrored( true );
			}
			//obey scale factor and movement class
			moveIntensity = LibMath.mul( moveIntensity, gMovementSpeedFP[ getMovementClass() ] );
			sVelocity.mX = LibMath.mul( DIRECTIONS[ moveDirection ].mX, moveIntensity );
			sVelocity.mY = LibMath.mul( DIRECTIONS[ moveDirection ].mY, moveIntensity );

			//do move and abort on collision
			ret = moveAndCollide();
		}

		if ( jumpHeightFP >= fallSpeedValuesFP[ 2 ] )
		{	
			if ( jumpHeightFP < fallSpeedValuesFP[ 3 ] )
			{
				mHeightFP -= LibMath.div( FALL_SPEED_FP, 16384 );
			}
			else if ( jumpHeightFP < fallSpeedValuesFP[ 4 ] )
			{
				mHeightFP -= LibMath.div( FALL_SPEED_FP, 8192 );
			}
			else
			{
				mHeightFP -= FALL_SPEED_FP;
			}
		}
	
		return( ret );
	}

	
	/**
	 * The fixed-point position is updated first and the sprite position is taken from it.
	 */
	public boolean moveAndCollide()	//moves the sprite by sVelocity and resolves collisions with the world;
									//derived classes are free to collide with other game objects.
	{	
		mPositionFP = FpVector.add( mPositionFP, sVelocity );
		mSprite.mPosition.toWorldCoords( mPositionFP );
		return( resolveWorldCollision() );
	}
	
	public abstract boolean resolveWorldCollision();
	
	public final boolean hasFloorBelow()
	{
		boolean ret = false;
		if ( Game.gLevel.checkForCollision( getFeetPosition(), LibMath.toInt( mHeightFP ) ) )
			ret = true;
		return( ret );
	}
	
	
	//takes back the last move step by step after a collision with the world; each call undoes one more part
	public final void resolveBlockedMove()
	{
		if ( sVelocity.mY != 0 )
		{	
			mPositionFP.mY -= sVelocity.mY;
			sSavedMoveY = sVelocity.mY;
			sVelocity.mY = 0;
		}
		else if ( sVelocity.mX != 0 )
		{
			mPositionFP.mX -= sVelocity.mX;
			sVelocity.mX = 0;
			mPositionFP.mY += sSavedMoveY;
		}
		else if ( sSavedMoveY != 0 )
		{
			mPositionFP.mY -= sSavedMoveY;
			sSavedMoveY = 0;
		}
		else if ( sDefaultHeightFP != mHeightFP )
		{
			mHeightFP = sDefaultHeightFP;
		}
		else
		{
			mSprite.mPosition.add( Level.gCollisionCorrection );
			mPositionFP.toFPCoords( mSprite.mPosition );
		}
	}

	public boolean updateHeight()					//lets the object fall down to the tile height below it
	{	
		int i;
		// Tile heights shifted by 12 are in the same scale as mHeightFP, like the * 4096 in
		// snapToFloor.
		if ( mHeightFP > ( i = ( Game.gLevel.getTileHeight( getFeetPosition() ) << 12 ) ) )
		{
			mHeightFP -= FALL_SPEED_FP;
			i = ( Game.gLevel.getTileHeight( getFeetPosition() ) << 12 );
			// Clamps the fall so the object never ends below the tile.
			if ( mHeightFP < i )	
				mHeightFP = i;
			return( true );
		}
		return( false );
	}

	public final boolean snapToFloor()				//lifts the object onto the tile below if it is beneath it
	{
		int i;
		if ( ( i = Game.gLevel.getTileHeight( getFeetPosition() ) ) > LibMath.toInt( mHeightFP ) )
		{	
			mHeightFP = ( i * 4096 );
			return( true );
		}
		return( false );
	}
	
	//checks whether the object is within the viewport; the check of the upper bound is skipped if requested
	public final boolean isOnScreen( boolean skipTopCheck )
	{
		int rightOfs, leftOfs, spawnLeeway;
		rightOfs = mSprite.getRightOffset();
		leftOfs = mSprite.getWidth() - rightOfs;
		if ( ( spawnLeeway = ( mSprite.mPosition.mX - Game.gCamera.mX ) ) > -rightOfs
			&& spawnLeeway - leftOfs < Game.gWidth )
		{
			int height = 0;
			if ( mHeightFP != 0 ) height = LibMath.toInt( mHeightFP );
			int heightOfs = mSprite.getHeightOffset();
			leftOfs = mSprite.getHeight() - heightOfs;
			if ( ( spawnLeeway = ( mSprite.mPosition.mY - Game.gCamera.mY ) ) - height - leftOfs < Game.gHeight
				&& ( skipTopCheck || spawnLeeway - height + heightOfs > 0 ) )
			{
				return( true );
			}
		}
		return( false );
	}
	
	//draw the object to the screen, temporarily lifted by its height
	public void paint( Graphics g )
	{
		if ( !mHidden )
		{
			int height = 0;
			if ( mHeightFP != 0 ) 
				height = LibMath.toInt( mHeightFP );
			// The lift is undone after painting, so mPosition keeps the ground position.
			mSprite.mPosition.mY -= height;
			mSprite.paint( g, Game.gCamera );
			mSprite.mPosition.mY += height;
		}
	}
	/**
	 * Finds the distance from the feet position to the given target point in pixels.
	 * 
	 * @param target Point to measure the distance to.
	 * 
	 * @return Distance to the target point in pixels.
	 */
	public final int getDistanceTo( Point target )
	{	
		Point position = getFeetPosition();
		return( Point.getLength( position.mX - target.mX, position.mY - target.mY ) );
	}


	/** 
	 * Finds the direction from the feet position towards the given target point.
	 *          
	 * @param target Point to move to.
	 * 
	 * @return MOVE_* direction pointing towards the target.
	 */	
	public final byte getDirectionTo( Point target )
	{
		Point position = getFeetPosition();
		int distanceX = target.mX - position.mX;
		int distanceY = target.mY - position.mY;
		int result;
		// 0 means mostly vertical, 2 mostly horizontal, 1 diagonal.
		if ( Math.abs( distanceY ) >> 1 > Math.abs( distanceX ) )
			result = 0;
		else if ( Math.abs( distanceX ) >> 1 > Math.abs( distanceY ) )
			result = 2;
		else result = 1;
		if ( distanceY > 0 )
			result = 4 - result;
		if ( distanceX < 0 )
			result = 8 - result;
		// Masking turns 8 (straight up with dx < 0) back into 0, so the result is MOVE_NORTH.
		result &= 7; result++;
		return( ( byte ) result ); 
	}
}
