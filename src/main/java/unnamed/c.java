package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

//audio manager over MMAPI, and the vibration; a track whose data is missing (id 0L in s.AUDIO_BANK) has no
//player, so it stays silent
public final class c
{
	public static final int[] VOLUME_LEVEL = { 0, 33, 66, 100 };

	public int _mVibrationUnit;				//milliseconds per vibration unit
	public boolean forceStop;				//no track starts while set

	private Display _mDisplay;
	private Player[] _mPlayers;
	private boolean[] _mStarted;
	private int _mPaused = -1;				//track to resume, -1 for none

	public final void open( ResourceManager aResources, int aTracks, Display aDisplay )
	{
		_mDisplay = aDisplay;
		_mPlayers = new Player[ aTracks ];
		_mStarted = new boolean[ aTracks ];
	}

	public final void playAudio( int aTrack, int aVolume, int aLoops )
	{
		stopAllAudio();
		if ( forceStop )
		{
			return;
		}
		_mStarted[ aTrack ] = true;
		try
		{
			if ( _mPlayers[ aTrack ] != null )
			{
				_mPlayers[ aTrack ].realize();
				( ( VolumeControl ) _mPlayers[ aTrack ].getControl( "VolumeControl" ) ).setLevel( aVolume );
				_mPlayers[ aTrack ].setLoopCount( aLoops == 255 ? -1 : aLoops );
				_mPlayers[ aTrack ].start();
			}
		}
		catch ( Exception e )
		{
			_mStarted[ aTrack ] = false;
		}
	}

	public final boolean isStarted( int aTrack )
	{
		return( _mStarted[ aTrack ] );
	}

	public final void stopAudio( int aTrack )
	{
		_mStarted[ aTrack ] = false;
		try
		{
			if ( _mPlayers[ aTrack ] != null )
			{
				_mPlayers[ aTrack ].stop();
			}
		}
		catch ( Exception e )
		{
		}
	}

	public final void stopAllAudio()
	{
		for ( int i = 0; i < _mPlayers.length; ++i )
		{
			stopAudio( i );
		}
	}

	public final void killAllAudio()
	{
		stopAllAudio();
		_mPaused = -1;
		for ( int i = 0; i < _mPlayers.length; ++i )
		{
			if ( _mPlayers[ i ] != null )
			{
				_mPlayers[ i ].deallocate();
			}
		}
	}

	public final void pauseAudio()
	{
		for ( int i = 0; i < _mPlayers.length; ++i )
		{
			if ( _mStarted[ i ] )
			{
				stopAudio( i );
				_mPaused = i;
			}
		}
	}

	public final void resumeAudio()
	{
		if ( _mPaused != -1 && q.gSettings[ 1 ] != 0 )
		{
			playAudio( _mPaused, VOLUME_LEVEL[ q.gSettings[ 1 ] ], 255 );
		}
		_mPaused = -1;
	}

	//a track that played all its loops counts as stopped
	public final void update()
	{
		for ( int i = 0; i < _mPlayers.length; ++i )
		{
			if ( _mStarted[ i ] && _mPlayers[ i ] != null && _mPlayers[ i ].getState() != Player.STARTED )
			{
				_mStarted[ i ] = false;
			}
		}
	}

	public final void close()
	{
		killAllAudio();
		for ( int i = 0; i < _mPlayers.length; ++i )
		{
			if ( _mPlayers[ i ] != null )
			{
				_mPlayers[ i ].close();
			}
		}
	}

	public final boolean isVibrationSupported()
	{
		return( _mDisplay.vibrate( 0 ) );
	}

	public final void vibrate( int aUnits )
	{
		if ( q.gSettings[ 2 ] != 0 )
		{
			_mDisplay.vibrate( aUnits * _mVibrationUnit );
		}
	}
}
