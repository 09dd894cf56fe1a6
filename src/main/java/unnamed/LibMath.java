package unnamed;

//fixed-point math with 12 fraction bits, so 4096 stands for 1.0
public final class LibMath
{
	public static final int mul( int aX, int aY )
	{
		return( ( int ) ( ( ( long ) aX * aY ) >> 12 ) );
	}

	public static final int div( int aX, int aY )
	{
		return( ( int ) ( ( ( long ) aX << 12 ) / aY ) );
	}

	//rounds down, so negative values go to the next lower pixel
	public static final int toInt( int aX )
	{
		return( aX >> 12 );
	}
}
