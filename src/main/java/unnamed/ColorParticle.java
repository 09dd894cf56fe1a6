package unnamed;

import javax.microedition.lcdui.Graphics;

//a pixel of its colour that trails from the position of its system
public final class ColorParticle extends Particle
{
	private byte _mHorizontal;				//1 east, 0 west, -1 either way
	private byte _mVertical;				//-1 rising, 0 only falling
	private int _mColour;

	public final void initParticle( ParticleSystem aSystem, int aIndex, byte aHorizontal, byte aVertical, int aColour )
	{
		_mHorizontal = aHorizontal;
		_mVertical = aVertical;
		_mColour = aColour;
		initParticle( aSystem, aIndex );
	}

	public final void onInit()
	{
		mPosition.toFPCoords( mSystem._mPosition );
	}

	public final void onReset()
	{
		// Half a pixel to two pixels a frame.
		int speed = ( Math.abs( GameCanvas.gRandom.nextInt() ) % 4 + 1 ) << 11;
		mVelocity.mX = ( _mHorizontal == 1 || ( _mHorizontal == -1 && GameCanvas.gRandom.nextInt() > 0 ) ) ? speed : -speed;
		mVelocity.mY = ( _mVertical == -1 ) ? speed : 0;
	}

	public final int lifetime()
	{
		return( 10 );
	}

	public final void paint( Graphics g )
	{
		if ( mAlive )
		{
			Point position = mPosition.toWorldCoords();
			g.setColor( _mColour );
			g.fillRect( position.mX - Game.gCamera.mX, position.mY - Game.gCamera.mY, 1, 1 );
		}
	}
}
