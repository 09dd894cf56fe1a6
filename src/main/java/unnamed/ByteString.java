package unnamed;

//a copied byte string that always ends with a 0 byte
public final class ByteString
{
	public byte[] _mString;

	public ByteString( byte[] aData, int aOffset, int aLength )
	{
		_mString = new byte[ aLength + 1 ];
		System.arraycopy( aData, aOffset, _mString, 0, aLength );
	}

	//counts the closing 0
	public final int length()
	{
		return( _mString.length );
	}
}
