package unnamed;

import javax.microedition.lcdui.Display;

//audio manager and vibration; silent, as the music data of Level.AUDIO_BANK is not part of this source
public final class AudioManager
{
	public static final int[] VOLUME_LEVEL = { 0, 33, 66, 100 };

	public int _mVibrationUnit;				//milliseconds per vibration unit
	public boolean forceStop;				//no track starts while set

	private Display _mDisplay;
	private int _mTrack = -1;				//the track playing, -1 for none
	private int _mPaused = -1;				//the track to resume, -1 for none

	public final void open( ResourceManager aResources, int aTracks, Display aDisplay )
	{
		_mDisplay = aDisplay;
	}

	public final void playAudio( int aTrack, int aVolume, int aLoops )
	{
		_mTrack = forceStop ? -1 : aTrack;
	}

	public final boolean isStarted( int aTrack )
	{
		return( _mTrack == aTrack );
	}

	public final void stopAudio( int aTrack )
	{
		if ( _mTrack == aTrack )
			_mTrack = -1;
	}

	public final void stopAllAudio()
	{
		_mTrack = -1;
	}

	public final void killAllAudio()
	{
		_mTrack = -1;
		_mPaused = -1;
	}

	public final void pauseAudio()
	{
		_mPaused = _mTrack;
		_mTrack = -1;
	}

	public final void resumeAudio()
	{
		if ( _mPaused != -1 && Game.gSettings[ 1 ] != 0 )
			playAudio( _mPaused, VOLUME_LEVEL[ Game.gSettings[ 1 ] ], 255 );
		_mPaused = -1;
	}

	//nothing plays, so nothing ends
	public final void update()
	{
	}

	public final void close()
	{
		killAllAudio();
	}

	public final boolean isVibrationSupported()
	{
		return( _mDisplay.vibrate( 0 ) );
	}

	public final void vibrate( int aUnits )
	{
		if ( Game.gSettings[ 2 ] != 0 )
			_mDisplay.vibrate( aUnits * _mVibrationUnit );
	}
}
