package unnamed;

//a fighting character: the player, an enemy or the thief
public abstract class Actor extends GameObject
{
	public byte mRequestedState;
	public byte _mNextHitState = 4;
	public byte mAnimation;
	public byte mAnimationNext;

	public Actor( byte aType, Point aPosition, byte aDirection, boolean aAtRandomPosition )
	{
		super( aType, aPosition, ( byte ) 0, false );
	}

	public boolean canRun() { return( false ); }
	public boolean throwable() { return( true ); }
	public boolean canRide() { return( false ); }
	public byte getDamage() { return( 8 ); }
	public void processRequest() {}
	public final boolean isOnGround() { return( true ); }
	public final boolean inRange( Actor aOther, int aExtra ) { return( false ); }
	public byte getMovementClass() { return( 1 ); }
	public boolean update() { return( false ); }
	public boolean resolveWorldCollision() { return( false ); }
}
