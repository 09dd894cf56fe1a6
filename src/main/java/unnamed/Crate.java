package unnamed;

//the thief (TYPE_IMP): walks across with magic pots or health, throws one out when hit and takes lying ones back
public final class Crate extends Actor
{
	private int _mStash;
	private byte _mKind;					//Pickup.TYPE_MAGIC or TYPE_HEALTH, what it carries and takes
	private byte _mDirection;				//MOVE_EAST or MOVE_WEST, the way across

	public Crate( Point aFeet, byte aDirection, byte aKind, int aStash )
	{
		super( TYPE_IMP, aFeet, aDirection, true );
		_mDirection = aDirection;
		_mKind = aKind;
		_mStash = aStash;
	}

	public final byte getMovementClass() { return( 2 ); }
	public final boolean throwable() { return( false ); }

	public final void addStash()
	{
		++_mStash;
	}

	//never dies: a hit knocks it down and throws one out of its stash
	public final void hurt( int aDamage )
	{
		setState( STATE_KNOCKED_DOWN );
		mAnimation = 12;
		if ( _mStash > 0 )
		{
			--_mStash;
			Game.gLevel.mPickups.addElement( new Pickup( _mKind, this, ( byte ) ( 1 + Math.abs( GameCanvas.gRandom.nextInt() ) % 8 ) ) );
		}
	}

	//true once it walked into the end of the way across, or fell and is gone
	public final boolean update()
	{
		if ( updateState() )
			return( isGone() );
		Pickup pot = null;
		for ( int i = 0; i < Game.gLevel.mPickups.size(); ++i )
		{
			if ( ( ( Pickup ) Game.gLevel.mPickups.elementAt( i ) ).getType() == _mKind )
				pot = ( Pickup ) Game.gLevel.mPickups.elementAt( i );
		}
		if ( pot == null )
			return( walk( _mDirection, false ) );
		walk( getDirectionTo( pot.getFeetPosition() ), false );
		if ( Math.abs( pot.getFeetPosition().mX - getFeetPosition().mX ) < getWidth() )
			pot.requestPickUpCheck( this );
		return( false );
	}
}
