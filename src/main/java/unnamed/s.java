package unnamed;

import javax.microedition.lcdui.Graphics;

//the level: its ground, waves, actors, effects and pickups
public final class s
{
	public static final long[] AUDIO_BANK = { 0L, 0L };	//track data id and type; the data is not part of this source
	public static Point gCollisionCorrection = new Point( 0, 0 );

	public final void start( int aLevel ) {}
	public final void paint( Graphics g ) {}
	public final boolean update() { return( false ); }
	public final int nextLevel() { return( -1 ); }
	public final boolean isPauseable() { return( true ); }
	public final void cameraUpdated() {}
	public final int getHeight() { return( 200 ); }
	public final boolean checkForCollision( Point aFeet, int aHeight ) { return( getTileHeight( aFeet ) > aHeight ); }
	public final int getTileHeight( Point aPoint ) { return( 0 ); }
}
