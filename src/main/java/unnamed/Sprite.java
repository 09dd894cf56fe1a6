package unnamed;

import javax.microedition.lcdui.Graphics;

//sprite: position, state and frame of a game object, with placeholder frame boxes drawn as outlines (no sprite data here)
public final class Sprite
{
	//frame box width and height by type; TYPE_GFX rows follow by state (effect, pickup or trap door)
	private static final byte[] _BOX = {
		20, 40,   20, 40,   20, 40,   20, 40,   22, 42,   18, 40,   12, 22,
		24, 44,   22, 44,   26, 46,   18, 40,   32, 32,   32, 32,
		12, 8,    24, 12,   8, 8,     32, 8,    8, 10,    8, 10,    8, 10,
		12, 32,   12, 16,   16, 12,   12, 24,   32, 24,   12, 12,   8, 32,   24, 12
	};
	//weapon reach by type: attack frames reach this far to the facing side
	private static final byte[] _RANGE = { 16, 16, 18, 14, 16, 18, 6, 14, 18, 20, 16, 16, 16, 0 };
	//frames by actor state, 0 to 22
	private static final byte[] _ACTOR_FRAMES = { 1, 4, 4, 4, 3, 3, 3, 1, 1, 1, 1, 1, 3, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1 };
	//frames by TYPE_GFX state, 0 to 14
	private static final byte[] _GFX_FRAMES = { 2, 3, 2, 1, 1, 1, 1, 3, 3, 2, 3, 3, 3, 3, 2 };
	//outline colour by type
	private static final int[] _COLOURS = {
		0x40A0FF, 0xFF60C0, 0xFFD040, 0xC08040, 0x808080, 0xE0A080, 0x40FF40,
		0xA040A0, 0xC0C0C0, 0x20A060, 0xF0F0E0, 0x000000, 0x000000
	};

	public Point mPosition;					//the feet: bottom centre of the frame box
	public byte _mType;
	public byte _mState;
	public int _mAnimationFrameIndex;
	public boolean mMirrored;				//facing west

	public Sprite( byte aType, Point aPosition, byte aState )
	{
		_mType = aType;
		mPosition = new Point( aPosition );
		setState( aState );
	}

	private final int box()
	{
		return( ( _mType == GameObject.TYPE_GFX ) ? ( _mType + _mState ) << 1 : _mType << 1 );
	}

	private final int frames()
	{
		return( ( _mType == GameObject.TYPE_GFX ) ? _GFX_FRAMES[ _mState ] : _ACTOR_FRAMES[ _mState ] );
	}

	private final boolean isAttack()
	{
		return( _mType != GameObject.TYPE_GFX && ( ( _mState >= 4 && _mState <= 6 ) || _mState == 12 ) );
	}

	//the reach an attack adds to the facing side of the box
	private final int reach()
	{
		return( isAttack() ? getRangeX() : 0 );
	}

	public final void setState( byte aState )
	{
		_mState = aState;
		_mAnimationFrameIndex = 0;
	}

	//changes the animation but keeps the frame, so a walk goes on in step
	public final void changeAnimation( byte aState )
	{
		_mState = aState;
		_mAnimationFrameIndex %= frames();
	}

	//true when the animation wraps to its first frame
	public final boolean nextFrame()
	{
		if ( ++_mAnimationFrameIndex >= frames() )
		{
			_mAnimationFrameIndex = 0;
			return( true );
		}
		return( false );
	}

	public final void previousFrame()
	{
		if ( --_mAnimationFrameIndex < 0 )
			_mAnimationFrameIndex = frames() - 1;
	}

	public final void setLastFrame() { _mAnimationFrameIndex = frames() - 1; }
	public final boolean isLastFrame() { return( _mAnimationFrameIndex == frames() - 1 ); }

	public final int getWidth() { return( _BOX[ box() ] + reach() ); }
	public final int getHeight() { return( _BOX[ box() + 1 ] ); }
	public final int getLeftOffset() { return( ( _BOX[ box() ] >> 1 ) + ( mMirrored ? reach() : 0 ) ); }
	public final int getRightOffset() { return( getWidth() - getLeftOffset() ); }
	//from the position down to the feet, which the position is
	public final int getHeightOffset() { return( 0 ); }
	public final int getRangeX() { return( _RANGE[ _mType ] ); }
	public final Point getPosition() { return( mPosition ); }

	public final Point getBaseLine()
	{
		return( new Point( mPosition ) );
	}

	//attack states after their first frame
	public final boolean isOffensive()
	{
		return( isAttack() && _mAnimationFrameIndex > 0 );
	}

	//knocked down, thrown or dead
	public final boolean isImmune()
	{
		return( _mState >= 20 );
	}

	//whether the frame boxes overlap
	public final boolean checkForCollisionWith( Sprite aOther )
	{
		int left = mPosition.mX - getLeftOffset();
		int top = mPosition.mY - getHeight();
		int otherLeft = aOther.mPosition.mX - aOther.getLeftOffset();
		int otherTop = aOther.mPosition.mY - aOther.getHeight();
		return( left < otherLeft + aOther.getWidth() && otherLeft < left + getWidth()
			&& top < otherTop + aOther.getHeight() && otherTop < top + getHeight() );
	}

	public final void paint( Graphics g, Point aCamera )
	{
		int x = mPosition.mX - getLeftOffset() - aCamera.mX;
		int y = mPosition.mY - getHeight() - aCamera.mY;
		g.setColor( ( _mType == GameObject.TYPE_GFX ) ? 0xFF8000 - ( _mState << 12 ) : _COLOURS[ _mType ] );
		g.drawRect( x, y, getWidth() - 1, getHeight() - 1 );
		//a mark on the facing side, one pixel lower each frame
		g.drawLine( mMirrored ? x : x + getWidth() - 1, y + 2 + _mAnimationFrameIndex, mMirrored ? x + 3 : x + getWidth() - 4, y + 2 + _mAnimationFrameIndex );
	}
}
