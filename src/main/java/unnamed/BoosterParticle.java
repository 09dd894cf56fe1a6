/*
 * Drifting booster particles: each one starts near its system's position with random jitter, moves
 * at a random velocity, lives 36 ages and changes image frame as it ages. open must run before any
 * particle starts, since all instances share its image strip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BoosterParticle extends Particle
{
	public static final int MBOOSTER_MAX_INSTANCES = 60;

	private static final int _AGE_COOL = 12;
	private static final int _AGE_COLD = 24;

	private static ImageStrip _gParticleImage;

	public static final void open(ImageStrip aParticleImage)
	{
		_gParticleImage = aParticleImage;
	}

	public final void onInit()
	{
		mPosition.toFPCoords(mSystem._mPosition);
		// The signed remainder keeps the jitter within half the frame width on either side; for
		// example, width 10 gives -4 to 4 pixels.
		mPosition.mX += (GameCanvas.gRandom.nextInt() % (_gParticleImage.getWidth(0) / 2)) << 12;
		mPosition.mY += (GameCanvas.gRandom.nextInt() % (_gParticleImage.getHeight(0) / 2)) << 12;
	}

	public final void onReset()
	{
		mVelocity.mX = LibMath.div(((GameCanvas.gRandom.nextInt() % 11) << 12), 40960);
		mVelocity.mY = LibMath.div((Math.abs(GameCanvas.gRandom.nextInt()) % 6 + 5) << 12, 40960);

		mVelocity.mX = LibMath.mul(mVelocity.mX, 12288);
		mVelocity.mY = LibMath.mul(mVelocity.mY, 24576);
	}

	public final int lifetime()
	{
		return 36;
	}

	public final void paint(Graphics g)
	{
		// frame depends on the particle's age
		int anim;
		// Ages 0 to 11 use frame 0, ages 12 to 23 use frame 1, and age 24 on uses frame 2.
		if (mAge < _AGE_COOL)
		{
			anim = 0;
		}
		else
		{
			if (mAge < _AGE_COLD)
			{
				anim = 1;
			}
			else
			{
				anim = 2;
			}
		}

		if (mAlive)
		{
			Point point;
			int x = (point = mPosition.toWorldCoords()).mX - Game.gCamera.mX;
			int y = point.mY - Game.gCamera.mY;
			// odd ages are drawn with a transform to flicker
			_gParticleImage.draw(g, x, y, anim, (mAge % 2) == 0 ? 0 : 2);
		}
	}
}
