package unnamed;

import javax.microedition.lcdui.Graphics;

//a lava rock: thrown up from the position of its system, then falls
public final class SimpleParticle extends Particle
{
	public final void onInit()
	{
		mPosition.toFPCoords( mSystem._mPosition );
	}

	public final void onReset()
	{
		// -2..2 pixels sideways and 3..5 pixels up.
		mVelocity.mX = ( GameCanvas.gRandom.nextInt() % 3 ) << 12;
		mVelocity.mY = ( Math.abs( GameCanvas.gRandom.nextInt() ) % 3 + 3 ) << 12;
	}

	public final int lifetime()
	{
		return( 24 );
	}

	public final void paint( Graphics g )
	{
		if ( mAlive )
		{
			Point position = mPosition.toWorldCoords();
			g.setColor( 0xB02000 );
			g.fillRect( position.mX - Game.gCamera.mX - 1, position.mY - Game.gCamera.mY - 1, 3, 3 );
		}
	}
}
