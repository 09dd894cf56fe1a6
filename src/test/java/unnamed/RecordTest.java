/*
 * Checks the record store round trip. A first start gives default settings and highscores. The
 * test then edits settings, key layout, two highscore rows, the name and the saved game, and
 * saves. A restart that answers the sound prompt with no must read them all back.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class RecordTest
{
	@Test
	public void firstStartTakesDefaultsAndSecondReadsTheRecordBack()
	{
		Emu.toMenu( EngineCanvas.KEY_SOFT_LEFT );
		// Defaults are sound on, music 3 and vibration on only where supported.
		assertArrayEquals( new byte[] { 1, 3, ( byte ) ( Game.gAudioManager.isVibrationSupported() ? 1 : 0 ) }, Game.gSettings );
		assertEquals( 5000, HighScore.gStoryHighscores[ 0 ].mScore );
		assertEquals( 1, HighScore.gStoryHighscores[ 4 ].mName.length() );

		Game.gSettings[ 1 ] = 2;
		Game.gKeyConfigLeftHanded = true;
		HighScore.gStoryHighscores[ 2 ] = new HighScore( new ByteString( "ZED".getBytes(), 0, 3 ), -123456, ( byte ) 2, ( byte ) 1 );
		HighScore.gDuelHighscores[ 4 ] = new HighScore( new ByteString( "DUO".getBytes(), 0, 3 ), 77, ( byte ) 1, ( byte ) 0 );
		Game.gName[ 0 ] = 'Q';
		Game.gSavedGameData[ 5 ] = 6;
		Game.gSavedGameScore = 0x01020304;
		assertTrue( Emu.gCanvas.saveToRecordstore() );

		// Answering no leaves music off, whatever was saved.
		Emu.toMenu( EngineCanvas.KEY_SOFT_RIGHT );
		// Declining sound zeroes the first two settings, even though music 2 was saved.
		assertArrayEquals( new byte[] { 0, 0, Game.gSettings[ 2 ] }, Game.gSettings );
		assertTrue( Game.gKeyConfigLeftHanded );
		HighScore entry = HighScore.gStoryHighscores[ 2 ];
		// length() counts one more than the text, so the last character is left out.
		assertEquals( "ZED", new String( entry.mName._mString, 0, entry.mName.length() - 1 ) );
		assertEquals( -123456, entry.mScore );
		assertEquals( 2, entry.mAvatar );
		assertEquals( 1, entry.mDifficulty );
		// An untouched row keeps its default of 4000.
		assertEquals( 4000, HighScore.gStoryHighscores[ 1 ].mScore );
		assertEquals( 77, HighScore.gDuelHighscores[ 4 ].mScore );
		assertEquals( 1, HighScore.gDuelHighscores[ 4 ].mAvatar );
		assertEquals( 'Q', Game.gName[ 0 ] );
		assertEquals( 6, Game.gSavedGameData[ 5 ] );
		assertEquals( 0x01020304, Game.gSavedGameScore );
	}
}
