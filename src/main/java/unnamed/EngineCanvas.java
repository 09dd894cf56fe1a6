package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

//engine canvas: runs the game loop, turns the keys into mPad bits and fades the screen
public abstract class EngineCanvas extends Canvas implements Runnable
{
	public static ResourceManager gResourceManager;
	public static Random gRandom = new Random();

	public int mGameState;
	public int mPad;						//keys of this frame, see the KEY_* bits
	public int mPadDB;						//keys of the previous frame, for edge detection
	public int mPausedState;				//0 running, 1 pause asked, 2 paused, 3 resuming
	public boolean _mTriggerPaintUI;
	public int mFramePeriod;							//frame period in milliseconds
	public int mScreenWidth;							//screen width
	public int mScreenHeight;							//screen height

	public static final int KEY_UP = 0x001;
	public static final int KEY_DOWN = 0x002;
	public static final int KEY_LEFT = 0x004;
	public static final int KEY_RIGHT = 0x008;
	public static final int KEY_FIRE = 0x010;
	public static final int KEY_JUMP = 0x020;
	public static final int KEY_MAGIC = 0x040;
	public static final int KEY_SOFT_LEFT = 0x100;
	public static final int KEY_SOFT_RIGHT = 0x200;

	private boolean _mRunning;
	private int _mKeysHeld;
	private int _mKeysPressed;				//presses since the last frame, so a short tap is not lost
	private int[] _mSoftBits = new int[ 2 ];	//the bit each soft key's press set (-6, -7), which its release clears
	private int _mFadeSpeed;
	private int _mFadeAlpha = -1;			//-1 when no fade is shown
	private int[] _mFadeLine;

	public abstract void render( Graphics g );
	public abstract void cnvsUpdate();
	public abstract void pause();

	public final void open( MIDlet aMIDlet )
	{
		setFullScreenMode( true );
		mScreenWidth = getWidth();
		mScreenHeight = getHeight();
		mGameState = 0;
		gResourceManager = new ResourceManager();
	}

	public final void startThread()
	{
		_mRunning = true;
		new Thread( this ).start();
	}

	public final void run()
	{
		long start;
		while ( _mRunning )
		{
			start = System.currentTimeMillis();
			mPad = _mKeysHeld | _mKeysPressed;
			_mKeysPressed = 0;
			cnvsUpdate();
			repaint();
			serviceRepaints();
			mPadDB = mPad;
			start = mFramePeriod - ( System.currentTimeMillis() - start );
			try
			{
				Thread.sleep( start > 1 ? start : 1 );
			}
			catch ( InterruptedException e )
			{
			}
		}
	}

	public void close()
	{
		_mRunning = false;
	}

	public final void paint( Graphics g )
	{
		render( g );
		if ( _mFadeAlpha >= 0 )
		{
			int i;
			for ( i = 0; i < _mFadeLine.length; ++i )
			{
				_mFadeLine[ i ] = ( _mFadeLine[ i ] & 0xFFFFFF ) | ( _mFadeAlpha << 24 );
			}
			for ( i = 0; i < mScreenHeight; ++i )
			{
				g.drawRGB( _mFadeLine, 0, mScreenWidth, 0, i, mScreenWidth, 1, true );
			}
			_mFadeAlpha = Math.min( 255, _mFadeAlpha + _mFadeSpeed );
		}
	}

	//covers the screen step by step with aColour until it is solid; cancelFade takes the cover away
	public final void startFadeOut( int aSpeed, int aColour )
	{
		_mFadeLine = new int[ mScreenWidth ];
		for ( int i = 0; i < mScreenWidth; ++i )
		{
			_mFadeLine[ i ] = aColour;
		}
		_mFadeSpeed = aSpeed;
		_mFadeAlpha = 0;
	}

	public final boolean isFading()
	{
		return( _mFadeAlpha >= 0 && _mFadeAlpha < 255 );
	}

	public final void cancelFade()
	{
		_mFadeAlpha = -1;
	}

	protected final void hideNotify()
	{
		pause();
	}

	protected final void keyPressed( int aKeyCode )
	{
		int bit = toPadBit( aKeyCode );
		if ( aKeyCode == -6 || aKeyCode == -7 )
			_mSoftBits[ -6 - aKeyCode ] = bit;
		_mKeysHeld |= bit;
		_mKeysPressed |= bit;
	}

	protected final void keyReleased( int aKeyCode )
	{
		_mKeysHeld &= ~( ( aKeyCode == -6 || aKeyCode == -7 ) ? _mSoftBits[ -6 - aKeyCode ] : toPadBit( aKeyCode ) );
	}

	private final int toPadBit( int aKeyCode )
	{
		switch ( aKeyCode )
		{
			case KEY_NUM1:
				return( KEY_JUMP );
			case KEY_NUM3:
				return( KEY_MAGIC );
			case -6:
				return( Game.gKeyConfigLeftHanded ? KEY_SOFT_RIGHT : KEY_SOFT_LEFT );
			case -7:
				return( Game.gKeyConfigLeftHanded ? KEY_SOFT_LEFT : KEY_SOFT_RIGHT );
		}
		try
		{
			switch ( getGameAction( aKeyCode ) )
			{
				case UP:
					return( KEY_UP );
				case DOWN:
					return( KEY_DOWN );
				case LEFT:
					return( KEY_LEFT );
				case RIGHT:
					return( KEY_RIGHT );
				case FIRE:
					return( KEY_FIRE );
			}
		}
		catch ( IllegalArgumentException e )
		{
		}
		return( 0 );
	}
}
