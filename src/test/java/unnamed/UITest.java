/*
 * Steers the menus with Emu key presses and checks game states by number. It covers starting a
 * level, changing and saving options, the highscore screen, pause from the menu and from a level,
 * and highscore entry after a game over. The helper gameOver() ends a game with a given score and
 * types a name.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class UITest
{
	@Test
	public void startTakesHeroAndDifficultyIntoTheFirstLevel()
	{
		Emu.toMenu( EngineCanvas.KEY_SOFT_LEFT );
		Emu.press( EngineCanvas.KEY_FIRE );
		Emu.choose( 1 );
		Emu.press( EngineCanvas.KEY_DOWN );
		Emu.step( EngineCanvas.KEY_FIRE );
		// Confirming goes through states 13 and 16, one frame each, before the level runs in state
		// 9.
		assertEquals( 13, Emu.gCanvas.mGameState );
		Emu.step( 0 );
		assertEquals( 16, Emu.gCanvas.mGameState );
		Emu.step( 0 );
		assertEquals( 9, Emu.gCanvas.mGameState );
		assertEquals( 0, Game.gLevel.mLevel );
		assertEquals( GameObject.TYPE_HERO_TYRIS, Game.gPlayer.mCharacter.getType() );
		assertEquals( 3, Player.gLives );
		assertEquals( 1, Game.gPlayer.mDifficulty );
	}

	@Test
	public void optionsChangeTheSettingsAndLeavingSavesThem() throws Exception
	{
		Emu.toMenu( EngineCanvas.KEY_SOFT_LEFT );
		byte[] before = ( byte[] ) Game.gSettings.clone();
		Emu.choose( 1 );
		Emu.press( EngineCanvas.KEY_FIRE );			// sound toggles
		Emu.press( EngineCanvas.KEY_DOWN );
		Emu.press( EngineCanvas.KEY_RIGHT );			// music goes two levels up, wrapping after 3
		Emu.press( EngineCanvas.KEY_RIGHT );
		Emu.choose( 1 );					// vibration off, where there is one
		Emu.choose( 1 );					// left-handed soft keys
		Emu.press( EngineCanvas.KEY_SOFT_RIGHT );
		// Reads record 1 of store "J" directly: byte 0 is sound, 1 music, 2 vibration, 3
		// left-handed.
		RecordStore store = RecordStore.openRecordStore( "J", false );
		byte[] record = store.getRecord( 1 );
		store.closeRecordStore();
		// With sound 1 and music 3 before, the record should read {0, (3 + 2) % 4 = 1, 0, 1}.
		assertArrayEquals( new byte[] { ( byte ) ( 1 - before[ 0 ] ), ( byte ) ( ( before[ 1 ] + 2 ) % 4 ), 0, 1 }, new byte[] { record[ 0 ], record[ 1 ], record[ 2 ], record[ 3 ] } );
		assertEquals( 8, Emu.gCanvas.mGameState );
	}

	@Test
	public void highscoresShowTheStoryTableUnmarked()
	{
		Emu.toMenu( EngineCanvas.KEY_SOFT_LEFT );
		Emu.choose( 2 );
		String table = new String( HighScore.getOutputTable() );
		// Rows are rank then a six-digit score; with no '>' no row is marked.
		assertTrue( table, table.startsWith( "1. |005000||2. |004000||" ) );
		assertEquals( -1, table.indexOf( '>' ) );
		assertEquals( 0, Game.gUI.getMusic() );
	}

	@Test
	public void pauseReturnsOrQuitsToTheMenu()
	{
		// From the menu before any level, as when the phone hides the MIDlet, then on into a level.
		Emu.toMenu( EngineCanvas.KEY_SOFT_LEFT );
		Emu.gCanvas.pause();
		Emu.press( 0 );
		Emu.press( EngineCanvas.KEY_FIRE );
		Emu.press( EngineCanvas.KEY_FIRE );
		Emu.choose( 0 );
		Emu.choose( 0 );
		Emu.stepTo( 9, 5 );
		Emu.press( EngineCanvas.KEY_SOFT_RIGHT );
		// State 10 is the pause; a right press must not move the hero until fire resumes the
		// level.
		assertEquals( 10, Emu.gCanvas.mGameState );
		int x = Game.gPlayer.mCharacter.getFeetPosition().mX;
		Emu.step( EngineCanvas.KEY_RIGHT );
		assertEquals( x, Game.gPlayer.mCharacter.getFeetPosition().mX );
		Emu.press( EngineCanvas.KEY_FIRE );
		Emu.step( EngineCanvas.KEY_RIGHT );
		assertEquals( 9, Emu.gCanvas.mGameState );
		assertTrue( Game.gPlayer.mCharacter.getFeetPosition().mX > x );

		Emu.gCanvas.pause();
		Emu.press( 0 );
		Emu.choose( 1 );
		// Choosing item 1 from the pause quits to the menu, state 8.
		assertEquals( 8, Emu.gCanvas.mGameState );
		Emu.gCanvas.pause();
		Emu.step( 0 );
		// Pausing at the menu gives state 11; fire returns to 8 with mPausedState cleared.
		assertEquals( 11, Emu.gCanvas.mGameState );
		Emu.press( EngineCanvas.KEY_FIRE );
		assertEquals( 8, Emu.gCanvas.mGameState );
		assertEquals( 0, Emu.gCanvas.mPausedState );
	}

	//the score of the game that ended, then the name typed: A, B
	private static void gameOver( int aScore )
	{
		Game.gPlayer.mScore = aScore;
		// postLevelSetup(-1, false) ends the game, leading to name entry.
		Game.gUI.postLevelSetup( -1, false );
		Emu.press( EngineCanvas.KEY_FIRE );
		// Clearing the first character makes the key presses spell the name from scratch.
		Game.gName[ 0 ] = 0;
		Emu.press( EngineCanvas.KEY_UP );
		Emu.press( EngineCanvas.KEY_RIGHT );
		Emu.press( EngineCanvas.KEY_UP );
		Emu.press( EngineCanvas.KEY_UP );
		Emu.press( EngineCanvas.KEY_FIRE );
	}

	@Test
	public void aScoreThatBeatsARowTakesItsPlace()
	{
		Emu.toLevel( 2, 2 );
		gameOver( 3500 );
		// 3500 goes between 4000 and 3000, pushing the lower rows down so 2000 becomes last.
		assertEquals( 4000, HighScore.gStoryHighscores[ 1 ].mScore );
		assertEquals( 3500, HighScore.gStoryHighscores[ 2 ].mScore );
		assertEquals( 3000, HighScore.gStoryHighscores[ 3 ].mScore );
		assertEquals( 2000, HighScore.gStoryHighscores[ 4 ].mScore );
		assertEquals( "AB", new String( HighScore.gStoryHighscores[ 2 ].mName._mString, 0, 2 ) );
		assertEquals( GameObject.TYPE_HERO_GILLIUS, HighScore.gStoryHighscores[ 2 ].mAvatar );
		assertEquals( 2, HighScore.gStoryHighscores[ 2 ].mDifficulty );
		assertTrue( new String( HighScore.getOutputTable() ).contains( "> 3. AB <|003500" ) );

		gameOver( 9000 );
		assertEquals( 9000, HighScore.gStoryHighscores[ 0 ].mScore );
		// 9000 tops the table and 2000 drops off, leaving 3000 last.
		assertEquals( 3000, HighScore.gStoryHighscores[ 4 ].mScore );

		Emu.press( EngineCanvas.KEY_FIRE );
		Game.gPlayer.mScore = 3000;
		Game.gUI.postLevelSetup( -1, false );
		Emu.press( EngineCanvas.KEY_FIRE );
		// A score equal to the last row does not enter, so no row is marked.
		assertEquals( 3000, HighScore.gStoryHighscores[ 4 ].mScore );
		assertEquals( -1, new String( HighScore.getOutputTable() ).indexOf( '>' ) );

		// The table was saved with the new rows.
		Emu.toMenu( EngineCanvas.KEY_SOFT_LEFT );
		assertEquals( 9000, HighScore.gStoryHighscores[ 0 ].mScore );
	}
}
