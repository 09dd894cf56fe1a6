package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

//resource packs with blank placeholder images and index-only strings, as the resource file is not part of this source
public final class ResourceManager
{
	public static final int STATUS_LOADING = 1;
	public static final int STATUS_READY = 2;

	private static final int _PLACEHOLDER_SIZE = 48;

	public int locale;

	private Hashtable _mLoaded;
	private int _mStatus;
	private String[] _mStrings;

	public final void open( int aHeapSize, int aCacheSize, int aBufferSize )
	{
		_mLoaded = new Hashtable();
	}

	//the pack becomes the loaded set
	public final void loadPack( long[] aPack )
	{
		_mLoaded.clear();
		insertPack( aPack );
	}

	//0 marks missing data and loads nothing
	public final void insertPack( long[] aPack )
	{
		_mStatus = STATUS_LOADING;
		for ( int i = 0; i < aPack.length; ++i )
		{
			if ( aPack[ i ] != 0L && !_mLoaded.containsKey( new Long( aPack[ i ] ) ) )
			{
				_mLoaded.put( new Long( aPack[ i ] ), Image.createImage( _PLACEHOLDER_SIZE, _PLACEHOLDER_SIZE ) );
			}
		}
		_mStatus = STATUS_READY;
	}

	public final void destroyPack( long[] aPack )
	{
		for ( int i = 0; i < aPack.length; ++i )
		{
			_mLoaded.remove( new Long( aPack[ i ] ) );
		}
	}

	//null when the id is not loaded
	public final Image getImageByID( long aID )
	{
		return( ( Image ) _mLoaded.get( new Long( aID ) ) );
	}

	public final int getStatus()
	{
		return( _mStatus );
	}

	//builds the string table of the locale with aCount entries
	public final void initStrings( int aTable, int aCount, int aFirst, int aFlags )
	{
		_mStrings = new String[ aCount ];
		for ( int i = 0; i < aCount; ++i )
		{
			_mStrings[ i ] = "#" + i;
		}
	}

	public final String getString( int aIndex )
	{
		return( _mStrings[ aIndex ] );
	}
}
