package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

import GoldenAxe.GoldenAxe_2;

//test helper: the emulator's device, set up once a JVM, and the game canvas stepped one frame at a time
final class Emu
{
	static GameCanvas gCanvas;
	static Image gScreen;

	static
	{
		EmulatorContext context = new EmulatorContext()
		{
			private final NoUiDisplayComponent _mComponent = new NoUiDisplayComponent();
			private final InputMethod _mInput = new J2SEInputMethod();
			private final DeviceDisplay _mDisplay = new J2SEDeviceDisplay( this );
			private final FontManager _mFonts = new J2SEFontManager();
			public org.microemu.DisplayComponent getDisplayComponent() { return _mComponent; }
			public InputMethod getDeviceInputMethod() { return _mInput; }
			public DeviceDisplay getDeviceDisplay() { return _mDisplay; }
			public FontManager getDeviceFontManager() { return _mFonts; }
			public InputStream getResourceAsStream( String aName ) { return getClass().getResourceAsStream( aName ); }
			public boolean platformRequest( String aURL ) { return false; }
		};
		Common common = new Common( context );
		try
		{
			common.setDevice( DeviceImpl.create( context, Emu.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class ) );
		}
		catch ( java.io.IOException e )
		{
			throw new RuntimeException( e );
		}
		common.setRecordStoreManager( new MemoryRecordStoreManager() );
	}

	//the canvas as GoldenAxe_2.startApp makes it, without its thread
	static GameCanvas start()
	{
		gCanvas = new GameCanvas( new GoldenAxe_2() );
		gScreen = Image.createImage( gCanvas.mScreenWidth, gCanvas.mScreenHeight );
		return( gCanvas );
	}

	//one frame of the game loop with the keys held
	static void step( int aPad )
	{
		gCanvas.mPad = aPad;
		gCanvas.cnvsUpdate();
		gCanvas.paint( gScreen.getGraphics() );
		gCanvas.mPadDB = gCanvas.mPad;
	}

	static void press( int aPad )
	{
		step( aPad );
		step( 0 );
	}

	//steps until the canvas is in aState; fails after aFrames frames
	static void stepTo( int aState, int aFrames )
	{
		for ( int i = 0; gCanvas.mGameState != aState; ++i )
		{
			if ( i == aFrames )
				throw new AssertionError( "state " + gCanvas.mGameState + " after " + aFrames + " frames, not " + aState );
			step( 0 );
		}
	}

	//a new canvas through the sound prompt, answered with aKey, to the main menu
	static GameCanvas toMenu( int aKey )
	{
		start();
		stepTo( 3, 5 );
		press( aKey );
		stepTo( 8, 400 );
		return( gCanvas );
	}

	//through the menu into level 0 with the hero and difficulty at those places of their menus
	static PlayerCharacter toLevel( int aHero, int aDifficulty )
	{
		toMenu( EngineCanvas.KEY_SOFT_LEFT );
		Game.gSettings[ 0 ] = 0;
		press( EngineCanvas.KEY_FIRE );
		choose( aHero );
		choose( aDifficulty );
		stepTo( 9, 5 );
		// The player drops in.
		for ( int i = 0; i < 5; ++i )
			step( 0 );
		return( Game.gPlayer.mCharacter );
	}

	//goes down aItem places and confirms
	static void choose( int aItem )
	{
		for ( int i = 0; i < aItem; ++i )
			press( EngineCanvas.KEY_DOWN );
		press( EngineCanvas.KEY_FIRE );
	}
}
