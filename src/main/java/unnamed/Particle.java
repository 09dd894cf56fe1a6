/*
 * Base for one particle owned by a ParticleSystem. initParticle binds the particle to its system
 * and slot index, update applies gravity and velocity each frame, and setAlive either revives it
 * with reset hooks or kills it. Killing reports the index through killParticle, so initParticle
 * must come first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Particle
{
	public static final int MBOOSTER_MAX_INSTANCES = 100;
	public static final int GRAVITY = LibMath.div( 24576, 122880 );
	public boolean mAlive;
	private int _mPSIndex = -1;
	public int mAge;
	public ParticleSystem mSystem;
	public FpVector mPosition, mVelocity;
	public Particle()
	{
		mPosition = new FpVector( 0, 0 );
		mVelocity = new FpVector( 0, 0 );
	}

	public void initParticle( ParticleSystem p, int index )
	{ 
		// A second call throws, so a particle stays bound to one system and one slot.
		if ( mSystem != null || _mPSIndex != -1 ) 
			throw new RuntimeException( "initParticle called more than once!" );
		else
		{
			_mPSIndex = index;
			mSystem = p;
			onInit();
		}
	}

	public abstract void onInit();
	public abstract void onReset();
	public abstract int lifetime();		//in frames
	public void setPosition( FpVector initialPos )
	{
		mPosition.setPosition( initialPos );
	}
	public void addPosition( FpVector vel )
	{
		mPosition = FpVector.add( mPosition, vel );
	}
	public FpVector getPosition() { return( mPosition ); }	
	/**
	 * Reviving calls both hooks and zeroes the age; killing notifies the system first and then
	 * calls onInit.
	 */
	public final void setAlive( boolean t )
	{
		mAlive = t;
		if ( mAlive )
		{
			onInit();
			onReset();
			mAge = 0;
		}
		else
		{
			//notify the parent system that this particle is dead
			mSystem.killParticle( _mPSIndex );
			onInit();
		}
	}
	public boolean isAlive() { return( mAlive ); }
	public void update()
	{
		// The particle dies once it is older than lifetime() or more than gHeight below the camera
		// top.
		mAge++;
		mVelocity.mY -= GRAVITY;
		mPosition.mX += mVelocity.mX;
		mPosition.mY += mVelocity.mY;
		//dies when too old or below the screen
		if ( mAge > lifetime() || LibMath.toInt( mPosition.mY ) - Game.gCamera.mY > Game.gHeight )
			setAlive( false );
	}	
	public abstract void paint( Graphics g );
}
