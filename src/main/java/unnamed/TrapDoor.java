/*
 * Describes a trap door drawn from a GFX sprite. The constructor creates the sprite; initState
 * then sets state 3, aligns the sprite and stores the tile height at its base line as _mZ. hit
 * tests points against the sprite rectangle while the door is open.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TrapDoor
{
	public static final int MBOOSTER_MAX_INSTANCES = 1;
	
	public boolean mOpen;
	public int _mZ;

	/**
	 * Static, so each new TrapDoor replaces the sprite used by every instance.
	 */
	private static Sprite _gTrapDoorImg;


	public TrapDoor( Point pos )
	{
		_gTrapDoorImg = new Sprite( GameObject.TYPE_GFX, pos, ( byte ) 0 );
		
		mOpen = true;
	}
	
	public final void initState()
	{
		_gTrapDoorImg.setState( ( byte ) 3 );
		// Moves the sprite up by half its height offset and right by its left offset before the
		// tile height is read.
		_gTrapDoorImg.mPosition.mY -= ( _gTrapDoorImg.getHeightOffset() / 2 );
		_gTrapDoorImg.mPosition.mX += ( _gTrapDoorImg.getLeftOffset() );
		_mZ = Game.gLevel.getTileHeight( _gTrapDoorImg.getBaseLine() ) ;
	}
	public final int getZOffset() { return( _mZ ); }
	public final Point getPosition() { return( _gTrapDoorImg.getBaseLine() ); }
	public final int getWidth() { return( _gTrapDoorImg.getWidth() ); }

	public final void paint( Graphics g, int screenX )
	{
		_gTrapDoorImg.paint( g, new Point( screenX, _mZ ) );
	}


	//whether the given point lies within the open trap door
	public final boolean hit( Point p )
	{
		// Top-left corner of the sprite box; the bounds are strict, so points exactly on an edge
		// miss.
		Point pos = new Point( _gTrapDoorImg.mPosition.mX - _gTrapDoorImg.getLeftOffset(),
							_gTrapDoorImg.mPosition.mY + _gTrapDoorImg.getHeightOffset() - _gTrapDoorImg.getHeight() );
		if ( ( mOpen ) && p.mX > pos.mX && p.mX < pos.mX + _gTrapDoorImg.getWidth() && p.mY > pos.mY && p.mY < pos.mY + _gTrapDoorImg.getHeight() )
			return( true );
		return( false );
	}
}
