package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

//the MIDlet started in the emulator as a phone starts it, with its own game thread
public class StartTest
{
	private static void waitFor( String aWhat, java.util.concurrent.Callable<Boolean> aCondition ) throws Exception
	{
		for ( int i = 0; !aCondition.call(); ++i )
		{
			assertTrue( "waiting for " + aWhat, i < 300 );
			Thread.sleep( 50 );
		}
	}

	private static void tap( DisplayAccess aDisplay, int... aKeyCodes ) throws Exception
	{
		for ( int i = 0; i < aKeyCodes.length; ++i )
		{
			aDisplay.keyPressed( aKeyCodes[ i ] );
			Thread.sleep( 150 );
			aDisplay.keyReleased( aKeyCodes[ i ] );
			Thread.sleep( 150 );
		}
	}

	@Test
	public void soundPromptSplashesAndIntroLeadToTheMainMenuWhichExits() throws Exception
	{
		Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system", "GoldenAxe.GoldenAxe_2" } );
		waitFor( "the sound prompt", () -> Game.gCanvas != null && Game.gCanvas.mGameState == 3 );
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		tap( display, -6 );
		waitFor( "the splash screens", () -> Game.gCanvas.mGameState == 6 );
		assertEquals( 1, Game.gSettings[ 0 ] );
		waitFor( "the intro", () -> Game.gCanvas.mGameState == 15 );
		waitFor( "the main menu", () -> Game.gCanvas.mGameState == 8 );
		// Left-handed, toggled in the options with the left soft key, swaps the soft keys: the right one answers next.
		tap( display, -2, -5, -2, -2, -2, -6 );
		assertTrue( Game.gKeyConfigLeftHanded );
		tap( display, -7 );
		assertFalse( Game.gKeyConfigLeftHanded );
		// Back, then the fourth item quits the MIDlet, which closes the canvas.
		tap( display, -7, -2, -2, -2, -5 );
		waitFor( "the exit", () -> Game.gSettings == null );
	}
}
