package unnamed;

//global game state shared by all parts of the game
public final class Game
{
	public static GameCanvas gCanvas;
	public static Level gLevel;
	public static UI gUI;
	public static Player gPlayer;
	public static AudioManager gAudioManager;
	public static Point gCamera;

	public static byte[] gSettings;			//sound on/off, music level 0-3, vibration on/off
	public static byte[] gName;				//last name typed for a highscore, 0 terminated
	public static byte[] gDuelUnlocked;
	public static byte[] gSavedGameData;
	public static int gSavedGameScore;
	public static boolean gKeyConfigLeftHanded;	//swaps the two soft keys

	public static int gFrameCounter;
	public static int gWidth;
	public static int gHeight;
	public static int gWidthCent;
	public static int gHeightCent;

	//sets every persisted value to its default; the arrays must exist, as they give the sizes
	public static final void resetGameData()
	{
		gSettings[ 0 ] = 1;
		gSettings[ 1 ] = 3;
		gSettings[ 2 ] = 1;
		gKeyConfigLeftHanded = false;
		for ( int i = 0; i < HighScore.HIGHSCORES; ++i )
		{
			// Empty names with falling scores.
			HighScore.gStoryHighscores[ i ] = new HighScore( new ByteString( gName, 0, 0 ), ( HighScore.HIGHSCORES - i ) * 1000, ( byte ) 0, ( byte ) 0 );
			HighScore.gDuelHighscores[ i ] = new HighScore( new ByteString( gName, 0, 0 ), ( HighScore.HIGHSCORES - i ) * 10, ( byte ) 0, ( byte ) 0 );
		}
		gName = new byte[ gName.length ];
		gDuelUnlocked = new byte[ gDuelUnlocked.length ];
		gSavedGameData = new byte[ gSavedGameData.length ];
		gSavedGameScore = 0;
	}
}
