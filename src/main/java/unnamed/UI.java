package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//the UI: start screens, menus, highscores, name entry, pause and level results, all text from the string table
public final class UI
{
	public static int gLocale;

	//string table entries
	private static final int _STR_SOUND = 0;
	private static final int _STR_YES = 1;
	private static final int _STR_NO = 2;
	private static final int[] _MAIN = { 3, 4, 5, 6 };				//start, options, highscores, exit
	private static final int[] _HEROES = { 7, 8, 9 };
	private static final int[] _DIFFICULTIES = { 10, 11, 12 };
	private static final int[] _OPTIONS = { 13, 14, 15, 16 };		//sound, music, vibration, left-handed
	private static final int _STR_ON = 17;
	private static final int _STR_OFF = 18;
	private static final int _STR_HIGHSCORES = 19;
	private static final int[] _PAUSE = { 20, 21 };					//continue, quit
	private static final int _STR_LEVEL_CLEAR = 22;
	private static final int _STR_GAME_OVER = 23;
	private static final int _STR_ENTER_NAME = 24;
	private static final int _STR_LOADING = 25;

	private static final byte[] _LIVES = { 5, 3, 1 };				//starting lives by difficulty

	private static final int _SCREEN_MAIN = 0;
	private static final int _SCREEN_HERO = 1;
	private static final int _SCREEN_DIFFICULTY = 2;
	private static final int _SCREEN_OPTIONS = 3;
	private static final int _SCREEN_HIGHSCORES = 4;
	private static final int _SCREEN_NAME = 5;
	private static final int _SCREEN_PAUSE = 6;
	private static final int _SCREEN_RESULT = 7;
	private static final int _SCREEN_LOADING = 8;

	private static final int _CONFIRM = EngineCanvas.KEY_FIRE | EngineCanvas.KEY_SOFT_LEFT;
	private static final int _RESULT_FRAMES = 60;

	private static int _gSplashFrame;

	private int _mScreen;
	private int _mSelection;
	private int _mLevel;					//level to start next, -1 once the game ended (game over or the last level cleared)
	private int _mTimer;
	private int _mMarkedRow = -1;			//highscore row to mark
	private int _mCursor;					//name entry position
	private int _mPausedState;				//canvas state and screen to return to from the pause
	private int _mPausedScreen;

	public final void open()
	{
	}

	public final void close()
	{
	}

	//keys that went down this frame
	private static final int pressed( int aPad )
	{
		return( aPad & ~Game.gCanvas.mPadDB );
	}

	public static final void clearScreen( Graphics g )
	{
		g.setColor( 0 );
		g.fillRect( 0, 0, Game.gWidth, Game.gHeight );
	}

	private static final void drawString( Graphics g, int aString, int x, int y, int aAnchor )
	{
		g.drawString( EngineCanvas.gResourceManager.getString( aString ), x, y, aAnchor );
	}

	//1 for a confirm key, 0 for the right soft key, -1 while neither went down
	private static final int answer( int aPad )
	{
		if ( ( pressed( aPad ) & _CONFIRM ) != 0 )
			return( 1 );
		if ( ( pressed( aPad ) & EngineCanvas.KEY_SOFT_RIGHT ) != 0 )
			return( 0 );
		return( -1 );
	}

	//-1 until answered, then 1 for sound on or 0 for off
	public static final int stdAudioEnable( Graphics g, int aPad )
	{
		clearScreen( g );
		g.setColor( 0xFFFFFF );
		drawString( g, _STR_SOUND, Game.gWidthCent, Game.gHeightCent, Graphics.BASELINE | Graphics.HCENTER );
		// Left-handed, the left key answers no.
		drawString( g, Game.gKeyConfigLeftHanded ? _STR_NO : _STR_YES, 2, Game.gHeight - 2, Graphics.BOTTOM | Graphics.LEFT );
		drawString( g, Game.gKeyConfigLeftHanded ? _STR_YES : _STR_NO, Game.gWidth - 2, Game.gHeight - 2, Graphics.BOTTOM | Graphics.RIGHT );
		return( answer( aPad ) );
	}

	//-1 until answered, then 1 for the language shown or 0 when declined
	public static final int stdLanguage( Graphics g, int aLanguages, int aPad )
	{
		clearScreen( g );
		return( answer( aPad ) );
	}

	//shows the image centred on aColour; true once aFrames frames have passed, or on a key when aSkippable
	public static final boolean stdSplash( Graphics g, Image aImage, int aColour, int aFrames, int aPad, boolean aSkippable )
	{
		g.setColor( aColour );
		g.fillRect( 0, 0, Game.gWidth, Game.gHeight );
		g.drawImage( aImage, Game.gWidthCent, Game.gHeightCent, Graphics.HCENTER | Graphics.VCENTER );
		if ( ++_gSplashFrame >= aFrames || ( aSkippable && ( pressed( aPad ) & _CONFIRM ) != 0 ) )
		{
			_gSplashFrame = 0;
			return( true );
		}
		return( false );
	}

	public final void postLoadSetup()
	{
		show( _SCREEN_MAIN );
	}

	private final void show( int aScreen )
	{
		_mScreen = aScreen;
		_mSelection = 0;
		_mTimer = 0;
	}

	//the menu track on the menu screens, else -1
	public final int getMusic()
	{
		return( ( _mScreen <= _SCREEN_NAME ) ? 0 : -1 );
	}

	public final void render( Graphics g )
	{
		int i;
		clearScreen( g );
		switch ( _mScreen )
		{
			case _SCREEN_MAIN:
				drawMenu( g, _MAIN );
				break;
			case _SCREEN_HERO:
				drawMenu( g, _HEROES );
				break;
			case _SCREEN_DIFFICULTY:
				drawMenu( g, _DIFFICULTIES );
				break;
			case _SCREEN_PAUSE:
				drawMenu( g, _PAUSE );
				break;
			case _SCREEN_OPTIONS:
				drawMenu( g, _OPTIONS );
				for ( i = 0; i < _OPTIONS.length; ++i )
				{
					g.setColor( i == _mSelection ? 0xFFFF00 : 0xFFFFFF );
					if ( i == 1 )
						g.drawString( String.valueOf( Game.gSettings[ 1 ] ), Game.gWidth - 8, 40 + i * 20, Graphics.TOP | Graphics.RIGHT );
					else
						drawString( g, isOn( i ) ? _STR_ON : _STR_OFF, Game.gWidth - 8, 40 + i * 20, Graphics.TOP | Graphics.RIGHT );
				}
				break;
			case _SCREEN_HIGHSCORES:
				g.setColor( 0xFFFFFF );
				drawString( g, _STR_HIGHSCORES, Game.gWidthCent, 8, Graphics.TOP | Graphics.HCENTER );
				HighScore.generateOutputTable( HighScore.gStoryHighscores, _mMarkedRow );
				byte[] table = HighScore.getOutputTable();
				int start = 0, y = 28;
				boolean right = false;
				// Rows are name|score| and an empty field (||, or the closing 0) ends the line.
				for ( i = 0; i < table.length; ++i )
				{
					if ( table[ i ] == '|' || table[ i ] == 0 )
					{
						if ( i == start )
						{
							y += Font.getDefaultFont().getHeight();
							right = false;
						}
						else
						{
							g.drawString( new String( table, start, i - start ), right ? Game.gWidth - 8 : 8, y, Graphics.TOP | ( right ? Graphics.RIGHT : Graphics.LEFT ) );
							right = true;
						}
						start = i + 1;
					}
				}
				break;
			case _SCREEN_NAME:
				g.setColor( 0xFFFFFF );
				drawString( g, _STR_ENTER_NAME, Game.gWidthCent, 40, Graphics.TOP | Graphics.HCENTER );
				for ( i = 0; i < HighScore.MAX_ENTRY_CHARS; ++i )
				{
					g.setColor( i == _mCursor ? 0xFFFF00 : 0xFFFFFF );
					if ( Game.gName[ i ] != 0 )
						g.drawChar( ( char ) Game.gName[ i ], 24 + i * 16, 80, Graphics.TOP | Graphics.LEFT );
					g.drawLine( 24 + i * 16, 98, 34 + i * 16, 98 );
					if ( Game.gName[ i ] == 0 )
						break;
				}
				break;
			case _SCREEN_RESULT:
				g.setColor( 0xFFFFFF );
				drawString( g, ( Player.gLives <= 0 ) ? _STR_GAME_OVER : _STR_LEVEL_CLEAR, Game.gWidthCent, Game.gHeightCent - 20, Graphics.TOP | Graphics.HCENTER );
				g.drawString( String.valueOf( Game.gPlayer.mScore ), Game.gWidthCent, Game.gHeightCent + 4, Graphics.TOP | Graphics.HCENTER );
				break;
			case _SCREEN_LOADING:
				g.setColor( 0xFFFFFF );
				drawString( g, _STR_LOADING, Game.gWidthCent, Game.gHeightCent, Graphics.BASELINE | Graphics.HCENTER );
				break;
		}
	}

	private final void drawMenu( Graphics g, int[] aItems )
	{
		for ( int i = 0; i < aItems.length; ++i )
		{
			g.setColor( i == _mSelection ? 0xFFFF00 : 0xFFFFFF );
			drawString( g, aItems[ i ], 8, 40 + i * 20, Graphics.TOP | Graphics.LEFT );
		}
	}

	//sound, vibration and left-handed keys are on/off options; the music level counts as on above 0
	private final boolean isOn( int aOption )
	{
		return( ( aOption == 3 ) ? Game.gKeyConfigLeftHanded : Game.gSettings[ aOption ] != 0 );
	}

	//moves the selection with up and down; true when it is confirmed
	private final boolean select( int aPad, int aItems )
	{
		if ( ( pressed( aPad ) & EngineCanvas.KEY_UP ) != 0 )
			_mSelection = ( _mSelection + aItems - 1 ) % aItems;
		if ( ( pressed( aPad ) & EngineCanvas.KEY_DOWN ) != 0 )
			_mSelection = ( _mSelection + 1 ) % aItems;
		return( ( pressed( aPad ) & _CONFIRM ) != 0 );
	}

	public final void update( int aPad )
	{
		boolean back = ( pressed( aPad ) & EngineCanvas.KEY_SOFT_RIGHT ) != 0;
		switch ( _mScreen )
		{
			case _SCREEN_MAIN:
				if ( select( aPad, _MAIN.length ) )
				{
					switch ( _mSelection )
					{
						case 0:
							show( _SCREEN_HERO );
							break;
						case 1:
							show( _SCREEN_OPTIONS );
							break;
						case 2:
							_mMarkedRow = -1;
							show( _SCREEN_HIGHSCORES );
							break;
						case 3:
							Game.gCanvas.mGameState = 1;
							break;
					}
				}
				break;
			case _SCREEN_HERO:
				if ( select( aPad, _HEROES.length ) )
				{
					Game.gPlayer.mHero = ( byte ) _mSelection;
					show( _SCREEN_DIFFICULTY );
				}
				else if ( back )
					show( _SCREEN_MAIN );
				break;
			case _SCREEN_DIFFICULTY:
				if ( select( aPad, _DIFFICULTIES.length ) )
				{
					Game.gPlayer.mDifficulty = ( byte ) _mSelection;
					Game.gPlayer.mScore = 0;
					Player.gLives = _LIVES[ _mSelection ];
					loadLevel( 0 );
				}
				else if ( back )
					show( _SCREEN_HERO );
				break;
			case _SCREEN_OPTIONS:
				if ( select( aPad, _OPTIONS.length ) || ( pressed( aPad ) & ( EngineCanvas.KEY_LEFT | EngineCanvas.KEY_RIGHT ) ) != 0 )
					changeOption();
				else if ( back )
				{
					Game.gCanvas.saveToRecordstore();
					show( _SCREEN_MAIN );
				}
				break;
			case _SCREEN_HIGHSCORES:
				if ( back || ( pressed( aPad ) & _CONFIRM ) != 0 )
					show( _SCREEN_MAIN );
				break;
			case _SCREEN_NAME:
				enterName( aPad );
				break;
			case _SCREEN_PAUSE:
				if ( select( aPad, _PAUSE.length ) || back )
				{
					Game.gCanvas.mPausedState = 3;
					if ( _mSelection == 0 || back )
					{
						Game.gCanvas.mGameState = _mPausedState;
						_mScreen = _mPausedScreen;
					}
					else
					{
						Game.gCanvas.mGameState = 8;
						show( _SCREEN_MAIN );
					}
				}
				break;
			case _SCREEN_RESULT:
				if ( ++_mTimer >= _RESULT_FRAMES || ( pressed( aPad ) & _CONFIRM ) != 0 )
				{
					if ( _mLevel != -1 )
						loadLevel( _mLevel );
					else if ( ( _mMarkedRow = place( Game.gPlayer.mScore ) ) != -1 )
					{
						// The cursor starts behind the last name typed.
						for ( _mCursor = 0; _mCursor < HighScore.MAX_ENTRY_CHARS - 1 && Game.gName[ _mCursor ] != 0; ++_mCursor );
						show( _SCREEN_NAME );
					}
					else
						show( _SCREEN_HIGHSCORES );
				}
				break;
		}
	}

	//sound and vibration on/off, music level 0-3, left-handed soft keys; vibration only where supported
	private final void changeOption()
	{
		switch ( _mSelection )
		{
			case 0:
				Game.gSettings[ 0 ] = ( byte ) ( 1 - Game.gSettings[ 0 ] );
				break;
			case 1:
				Game.gSettings[ 1 ] = ( byte ) ( ( Game.gSettings[ 1 ] + 1 ) % AudioManager.VOLUME_LEVEL.length );
				if ( Game.gSettings[ 1 ] == 0 )
					Game.gAudioManager.stopAllAudio();
				break;
			case 2:
				if ( Game.gAudioManager.isVibrationSupported() )
					Game.gSettings[ 2 ] = ( byte ) ( 1 - Game.gSettings[ 2 ] );
				break;
			case 3:
				Game.gKeyConfigLeftHanded = !Game.gKeyConfigLeftHanded;
				break;
		}
	}

	//up and down change the letter at the cursor, 0 ending the name; left and right move the cursor
	private final void enterName( int aPad )
	{
		int keys = pressed( aPad );
		byte letter = Game.gName[ _mCursor ];
		if ( ( keys & EngineCanvas.KEY_UP ) != 0 )
			letter = ( byte ) ( ( letter == 0 ) ? 'A' : ( letter == 'Z' ) ? 0 : letter + 1 );
		if ( ( keys & EngineCanvas.KEY_DOWN ) != 0 )
			letter = ( byte ) ( ( letter == 0 ) ? 'Z' : ( letter == 'A' ) ? 0 : letter - 1 );
		Game.gName[ _mCursor ] = letter;
		if ( letter == 0 )
		{
			for ( int i = _mCursor; i < Game.gName.length; ++i )
				Game.gName[ i ] = 0;
		}
		if ( ( keys & EngineCanvas.KEY_RIGHT ) != 0 && letter != 0 && _mCursor < HighScore.MAX_ENTRY_CHARS - 1 )
			++_mCursor;
		if ( ( keys & EngineCanvas.KEY_LEFT ) != 0 && _mCursor > 0 )
			--_mCursor;
		if ( ( keys & _CONFIRM ) != 0 )
		{
			int length = 0;
			while ( Game.gName[ length ] != 0 )
				++length;
			insert( _mMarkedRow, new HighScore( new ByteString( Game.gName, 0, length ), Game.gPlayer.mScore, Game.gPlayer.mHero, Game.gPlayer.mDifficulty ) );
			Game.gCanvas.saveToRecordstore();
			show( _SCREEN_HIGHSCORES );
		}
	}

	//the row a score beats in the story table, -1 when it beats none
	private static final int place( int aScore )
	{
		for ( int i = 0; i < HighScore.HIGHSCORES; ++i )
		{
			if ( aScore > HighScore.gStoryHighscores[ i ].mScore )
				return( i );
		}
		return( -1 );
	}

	//the rows below move down and the last drops
	private static final void insert( int aRow, HighScore aEntry )
	{
		System.arraycopy( HighScore.gStoryHighscores, aRow, HighScore.gStoryHighscores, aRow + 1, HighScore.HIGHSCORES - 1 - aRow );
		HighScore.gStoryHighscores[ aRow ] = aEntry;
	}

	private final void loadLevel( int aLevel )
	{
		_mLevel = aLevel;
		EngineCanvas.gResourceManager.loadPack( GameObject.RESOURCES );
		show( _SCREEN_LOADING );
		Game.gCanvas.mGameState = 13;
	}

	//starts the level once its pack is loaded
	public final void preLevelSetup()
	{
		Game.gLevel.start( _mLevel );
		Game.gCanvas.mGameState = 16;
	}

	//shows the result, then starts level aNext or, at -1, takes the score into the highscores
	public final void postLevelSetup( int aNext, boolean aDuel )
	{
		_mLevel = aNext;
		show( _SCREEN_RESULT );
		Game.gCanvas.mGameState = 8;
	}

	public final void pauseLevel()
	{
		pauseFrom( 9 );
	}

	public final void pauseMenu()
	{
		pauseFrom( Game.gCanvas.mGameState );
	}

	private final void pauseFrom( int aGameState )
	{
		_mPausedState = aGameState;
		_mPausedScreen = _mScreen;
		show( _SCREEN_PAUSE );
	}
}
