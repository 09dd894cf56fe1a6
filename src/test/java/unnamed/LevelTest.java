/*
 * Integration tests that play the game through Emu: each starts a new canvas, goes through the
 * menus into level 0, then steps frames with chosen keys while reading and setting the static
 * state of Game, Player and the level between frames. The canvas stays in state 9 while a level is
 * played. With the index-only string table, drawn() sees each UI text as '#' and its entry number.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class LevelTest
{
	//keys that fight the first enemy in view, else walk on
	private static int fight( int aFrame )
	{
		Actor target = null;
		// Counting down, the last match kept has the lowest index, so the first enemy in vector
		// order wins.
		for ( int i = Game.gLevel.mActors.size() - 1; i >= 0; --i )
		{
			Actor actor = ( Actor ) Game.gLevel.mActors.elementAt( i );
			if ( actor instanceof Enemy && actor.getState() != Actor.STATE_DEAD && actor.isOnScreen( false ) )
				target = actor;
		}
		if ( target == null )
			return( EngineCanvas.KEY_RIGHT );
		Point feet = Game.gPlayer.mCharacter.getFeetPosition();
		int dx = target.getFeetPosition().mX - feet.mX, dy = target.getFeetPosition().mY - feet.mY;
		// Up or down until the feet are within a pixel on Y.
		int pad = ( dy < -1 ) ? EngineCanvas.KEY_UP : ( dy > 1 ) ? EngineCanvas.KEY_DOWN : 0;
		// Walk toward it when farther than 30 pixels or when facing away, mirrored meaning facing
		// west.
		if ( Math.abs( dx ) > 30 || ( dx < 0 ) != Game.gPlayer.mCharacter.isMirrored() )
			pad |= ( dx > 0 ) ? EngineCanvas.KEY_RIGHT : EngineCanvas.KEY_LEFT;
		// Fire only on every third frame once lined up; attacks go by new presses, and the
		// key-free frames between let each FIRE count as one.
		return( ( pad == 0 && aFrame % 3 == 0 ) ? EngineCanvas.KEY_FIRE : pad );
	}

	//hurts each actor that can be hurt, then takes aFrames frames with aPad held
	private static void killWave( int aPad, int aFrames )
	{
		for ( int i = 0; i < Game.gLevel.mActors.size(); ++i )
		{
			if ( !( ( Actor ) Game.gLevel.mActors.elementAt( i ) ).isImmune() )
				( ( Actor ) Game.gLevel.mActors.elementAt( i ) ).hurt( 1000 );
		}
		for ( int i = 0; i < aFrames; ++i )
			Emu.step( aPad );
	}

	//the texts the UI draws now
	private static String drawn()
	{
		final StringBuffer drawn = new StringBuffer();
		// drawString is overridden to record each text, so render's calls are captured in order,
		// each followed by '|'.
		Game.gUI.render( new org.microemu.device.j2se.J2SEDisplayGraphics( new java.awt.image.BufferedImage( 1, 1, 1 ).createGraphics(), null )
		{
			public void drawString( String aText, int x, int y, int aAnchor ) { drawn.append( aText + "|" ); }
		} );
		return( drawn.toString() );
	}

	@Test
	public void levelIsPlayedThroughIntoTheNext()
	{
		// A fixed seed makes each run play the same.
		GameCanvas.gRandom.setSeed( 3 );
		Emu.toLevel( 0, 0 );
		int waves = 0;
		for ( int frame = 0; Emu.gCanvas.mGameState == 9; ++frame )
		{
			assertTrue( frame < 3000 );
			boolean calm = Game.gLevel.mActors.isEmpty();
			Emu.step( fight( frame ) );
			// A wave counts on the frame actors appear after a frame with none.
			waves += ( calm && !Game.gLevel.mActors.isEmpty() ) ? 1 : 0;
		}
		assertEquals( 2, waves );
		assertTrue( Player.gLives > 0 );
		assertTrue( Game.gPlayer.mScore > 0 );
		// Set before the next level starts, to check that the pots carry into level 1.
		Game.gPlayer.mCharacter.mMagic = 3;
		// Through the 60-frame result screen and the loading back into play.
		Emu.stepTo( 9, 100 );
		assertEquals( 1, Game.gLevel.mLevel );
		assertEquals( 3, Game.gPlayer.mCharacter.mMagic );

		// The last level cleared shows the level-clear text, not game over, then the name entry.
		for ( int i = 0; Emu.gCanvas.mGameState == 9; ++i )
		{
			assertTrue( i < 100 );
			killWave( EngineCanvas.KEY_RIGHT, 30 );
		}
		// Entry 22 is the level-clear text; 23 would be game over.
		assertTrue( drawn(), drawn().startsWith( "#22|" ) );
		// A score high enough that place finds a row, so confirming leads to name entry (entry 24)
		// rather than the highscores.
		Game.gPlayer.mScore = 9000;
		Emu.press( EngineCanvas.KEY_FIRE );
		assertTrue( drawn(), drawn().startsWith( "#24|" ) );
	}

	@Test
	public void thePlayerStaysInsideTheWalkableBand()
	{
		Emu.toLevel( 0, 0 );
		for ( int i = 0; i < 40; ++i )
			Emu.step( EngineCanvas.KEY_UP | EngineCanvas.KEY_LEFT );
		// Forty frames up and left pin the feet within 3 pixels of the band's top and at the
		// level's left edge, x 0 to 3.
		assertTrue( Game.gPlayer.mCharacter.getFeetPosition().mY - Level.BAND_TOP < 3 );
		assertTrue( Game.gPlayer.mCharacter.getFeetPosition().mX >= 0 );
		assertTrue( Game.gPlayer.mCharacter.getFeetPosition().mX < 4 );
		for ( int i = 0; i < 40; ++i )
			Emu.step( EngineCanvas.KEY_DOWN );
		assertTrue( Level.BAND_BOTTOM - Game.gPlayer.mCharacter.getFeetPosition().mY <= 3 );
		assertTrue( Game.gPlayer.mCharacter.getFeetPosition().mY < Level.BAND_BOTTOM );
	}

	@Test
	public void theCameraLocksAtAWaypointUntilItsWaveIsBeaten()
	{
		Emu.toLevel( 0, 0 );
		Waypoint waypoint = Game.gLevel.mWaypoints[ 0 ];
		while ( Game.gLevel.mActors.isEmpty() )
			Emu.step( EngineCanvas.KEY_RIGHT );
		for ( int i = 0; i < 60; ++i )
			Emu.step( EngineCanvas.KEY_RIGHT );
		// After 60 more frames to the right, the camera is held at the waypoint's lock and the
		// player stays short of the view's right edge.
		assertEquals( waypoint.getLockX(), Game.gCamera.mX );
		assertTrue( Game.gPlayer.mCharacter.getFeetPosition().mX < waypoint.getLockX() + Game.gWidth );
		// The first wave's thief throws a pot when hit.
		killWave( 0, 1 );
		assertEquals( Pickup.TYPE_MAGIC, ( ( Pickup ) Game.gLevel.mPickups.lastElement() ).getType() );
		killWave( 0, 30 );
		boolean arrow = false;
		for ( int i = 0; i < Game.gLevel.mEffects.length; ++i )
			arrow |= Game.gLevel.mEffects[ i ].isActive() && Game.gLevel.mEffects[ i ].getType() == Effect.GFX_GO_ARROW;
		// Once the wave is dead, a go-arrow effect is active.
		assertTrue( arrow );
		for ( int i = 0; i < 40; ++i )
			Emu.step( EngineCanvas.KEY_RIGHT );
		assertTrue( Game.gCamera.mX > waypoint.getLockX() );

		// The second wave's thief throws health.
		while ( !Game.gLevel.mWaypoints[ 1 ].mReached )
			Emu.step( EngineCanvas.KEY_RIGHT );
		killWave( 0, 1 );
		assertEquals( Pickup.TYPE_HEALTH, ( ( Pickup ) Game.gLevel.mPickups.lastElement() ).getType() );
	}

	@Test
	public void anEnemyAttacksOnlyOnTheGroundAndClosesInForTheShortAttack()
	{
		PlayerCharacter player = Emu.toLevel( 0, 0 );
		Point feet = player.getFeetPosition();
		Enemy enemy = new Enemy( GameObject.TYPE_HENINGER, new Point( feet.mX + 30, feet.mY ), GameObject.MOVE_WEST, false );
		enemy.mHeightFP = 0;
		enemy.mRequestedState = enemy._mNextHitState;
		enemy.processRequest();
		// On the player's line at 30 pixels and on the ground, the requested hit becomes state 4.
		assertEquals( 4, enemy.getState() );

		enemy = new Enemy( GameObject.TYPE_HENINGER, new Point( feet.mX + 18, feet.mY ), GameObject.MOVE_WEST, false );
		enemy.mHeightFP = 0;
		enemy.mRequestedState = enemy._mNextHitState;
		enemy.processRequest();
		assertEquals( 5, enemy.getState() );
		// At 18 pixels it becomes state 5, which deals 8.
		assertEquals( 8, enemy.getDamage() );

		enemy = new Enemy( GameObject.TYPE_HENINGER, new Point( feet.mX + 18, feet.mY ), GameObject.MOVE_WEST, false );
		enemy.mRequestedState = enemy._mNextHitState;
		enemy.processRequest();
		// Here mHeightFP is left as the constructor sets it, and the same request ends in state 0.
		assertEquals( 0, enemy.getState() );
	}

	//an enemy with aHealth on the player's line at aDistance pixels, and the player attacking it
	private static Actor attacked( byte aType, int aDistance, int aHealth )
	{
		PlayerCharacter player = Game.gPlayer.mCharacter;
		Point feet = player.getFeetPosition();
		Actor enemy = new Enemy( aType, new Point( feet.mX + aDistance, feet.mY ), GameObject.MOVE_WEST, false );
		enemy.mHeightFP = 0;
		enemy.mHealth = aHealth;
		// The enemy is made the only actor, so nothing else takes the hit.
		Game.gLevel.mActors.removeAllElements();
		Game.gLevel.mActors.addElement( enemy );
		Emu.step( EngineCanvas.KEY_FIRE );
		// Releasing lets the next call's FIRE count as a new press.
		Emu.step( 0 );
		return( enemy );
	}

	@Test
	public void hitsCostHealthKnockDownKillOrThrow()
	{
		Emu.toLevel( 0, 0 );
		Emu.step( EngineCanvas.KEY_RIGHT );
		Actor enemy = attacked( GameObject.TYPE_KNIGHT, 30, 40 );
		assertEquals( 40 - 8, enemy.mHealth );
		// A hit at 30 pixels costs 8 health and scores 10.
		assertEquals( Actor.STATE_KNOCKED_DOWN, enemy.getState() );
		assertTrue( enemy.isImmune() );
		assertEquals( 10, Game.gPlayer.mScore );

		enemy = attacked( GameObject.TYPE_KNIGHT, 12, 40 );
		assertEquals( Actor.STATE_KNOCKED_DOWN, enemy.getState() );
		enemy = attacked( GameObject.TYPE_HENINGER, 12, 16 );
		// With 16 health at 12 pixels the heninger is thrown; its 8 damage lands during the throw,
		// within 20 frames.
		assertEquals( Actor.STATE_THROWN, enemy.getState() );
		for ( int i = 0; i < 20; ++i )
			Emu.step( 0 );
		assertEquals( 16 - 8, enemy.mHealth );

		enemy = attacked( GameObject.TYPE_BAD_BROS, 30, 8 );
		assertEquals( Actor.STATE_DEAD, enemy.getState() );
		assertEquals( 130, Game.gPlayer.mScore );
		for ( int i = 0; i < 30; ++i )
			Emu.step( 0 );
		assertTrue( Game.gLevel.mActors.isEmpty() );
	}

	@Test
	public void aLostLifeRespawnsUntilTheLastEndsTheGame()
	{
		Emu.toLevel( 0, 1 );
		Game.gPlayer.mCharacter.mMagic = 2;
		// 40 is full health, the cap that addHealth keeps.
		Game.gPlayer.mCharacter.hurt( 40 );
		assertFalse( Game.gLevel.isPauseable() );
		for ( int i = 0; i < 30; ++i )
			Emu.step( 0 );
		// One life gone, 3 - 1 = 2, and the respawn restores health but keeps the pots.
		assertEquals( 2, Player.gLives );
		assertEquals( 40, Game.gPlayer.mCharacter.mHealth );
		assertEquals( 2, Game.gPlayer.mCharacter.mMagic );
		Player.gLives = 1;
		Game.gPlayer.mCharacter.hurt( 40 );
		for ( int i = 0; i < 30 && Emu.gCanvas.mGameState == 9; ++i )
			Emu.step( 0 );
		// The last life lost ends in state 8 on the game-over result, a screen past the menus, so
		// it plays no music.
		assertEquals( 8, Emu.gCanvas.mGameState );
		assertEquals( 0, Player.gLives );
		assertEquals( -1, Game.gUI.getMusic() );
	}
}
