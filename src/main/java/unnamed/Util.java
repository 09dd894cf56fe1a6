package unnamed;

//system helpers: memory and byte order
public final class Util
{
	public static final void garbageWait()
	{
		System.gc();
		try
		{
			Thread.sleep( 20 );
		}
		catch ( InterruptedException e )
		{
		}
	}

	//reads four bytes, high byte first
	public static final int toInt( byte[] aData, int aOffset )
	{
		return( ( aData[ aOffset ] << 24 ) | ( ( aData[ aOffset + 1 ] & 0xFF ) << 16 )
			| ( ( aData[ aOffset + 2 ] & 0xFF ) << 8 ) | ( aData[ aOffset + 3 ] & 0xFF ) );
	}
}
