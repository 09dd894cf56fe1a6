package unnamed;

//fixed-point vector with 12 fraction bits; Y grows upward, unlike world coordinates
public final class FpVector
{
	public int mX;
	public int mY;

	public FpVector( int aX, int aY )
	{
		mX = aX;
		mY = aY;
	}

	//aPixels converts whole pixels to fixed point
	public FpVector( int aX, int aY, boolean aPixels )
	{
		this( aPixels ? aX << 12 : aX, aPixels ? aY << 12 : aY );
	}

	public static final FpVector add( FpVector aFirst, FpVector aSecond )
	{
		return( new FpVector( aFirst.mX + aSecond.mX, aFirst.mY + aSecond.mY ) );
	}

	//takes the world point, Y negated, like Point.toFPCoords
	public final void toFPCoords( Point aPoint )
	{
		mX = aPoint.mX << 12;
		mY = -aPoint.mY << 12;
	}

	public final Point toWorldCoords()
	{
		Point point = new Point( 0, 0 );
		point.toWorldCoords( this );
		return( point );
	}

	public final void setPosition( FpVector aOther )
	{
		mX = aOther.mX;
		mY = aOther.mY;
	}
}
