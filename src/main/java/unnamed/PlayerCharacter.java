package unnamed;

//the hero chosen in the menu (TYPE_HERO_AX, TYPE_HERO_TYRIS or TYPE_HERO_GILLIUS), moved by the keys
public final class PlayerCharacter extends Actor
{
	public static final int MAX_MAGIC = 9;

	//MOVE_* by the arrow bits of mPad: up 1, down 2, left 4, right 8
	private static final byte[] _PAD_DIRECTIONS = {
		MOVE_NONE, MOVE_NORTH, MOVE_SOUTH, MOVE_NONE, MOVE_WEST, MOVE_NORTHWEST, MOVE_SOUTHWEST, MOVE_WEST,
		MOVE_EAST, MOVE_NORTHEAST, MOVE_SOUTHEAST, MOVE_EAST, MOVE_NONE, MOVE_NORTH, MOVE_SOUTH, MOVE_NONE
	};

	public int mMagic;						//magic pots held

	public PlayerCharacter( byte aHero, Point aFeet )
	{
		super( aHero, aFeet, MOVE_EAST, false );
	}

	public final byte getMovementClass() { return( 3 ); }

	public final void addMagic()
	{
		if ( mMagic < MAX_MAGIC )
			++mMagic;
	}

	public final void addHealth()
	{
		mHealth = Math.min( 40, mHealth + 16 );
	}

	//jump, magic and attack go by new presses, walking by the keys held
	public final boolean update()
	{
		int pad = Game.gCanvas.mPad;
		int pressed = pad & ~Game.gCanvas.mPadDB;
		byte direction = _PAD_DIRECTIONS[ pad & 0xF ];
		if ( !updateState() )
		{
			if ( ( pressed & EngineCanvas.KEY_JUMP ) != 0 )
			{
				setState( ( byte ) 15 );
				_mJumpFrame = -4;
				_mJumpDirection = ( ( pad & EngineCanvas.KEY_LEFT ) != 0 ) ? MOVE_WEST : ( ( pad & EngineCanvas.KEY_RIGHT ) != 0 ) ? MOVE_EAST : MOVE_NONE;
			}
			else if ( ( pressed & EngineCanvas.KEY_MAGIC ) != 0 && mMagic > 0 )
				castMagic();
			else if ( ( pressed & EngineCanvas.KEY_FIRE ) != 0 )
				request( _mNextHitState );
			else if ( direction != MOVE_NONE )
				walk( direction, false );
			else
				request( ( byte ) 0 );
		}
		return( false );
	}

	//uses all pots for the hero's spell, one walker a pot: lightning leaves the feet, fire comes in at the left edge of
	//the view spread down the band; the other spells strike each enemy in view
	private final void castMagic()
	{
		byte spell;
		switch ( getType() )
		{
			case TYPE_HERO_AX:
				spell = ( mMagic <= 2 ) ? Effect.GFX_LIGHTNING_WALKERS : Effect.GFX_LIGHTNING_SHOWER;
				break;
			case TYPE_HERO_TYRIS:
				spell = ( mMagic <= 2 ) ? Effect.GFX_FIRE_WALKERS : ( mMagic <= 4 ) ? Effect.GFX_FIRE_FOUNTAINS : Effect.GFX_DRAGON_BREATH;
				break;
			default:
				spell = ( mMagic <= 2 ) ? Effect.GFX_LAVA_BURST : Effect.GFX_METEOR_SHOWER;
		}
		if ( spell == Effect.GFX_LIGHTNING_WALKERS || spell == Effect.GFX_FIRE_WALKERS )
		{
			for ( int i = 0; i < mMagic; ++i )
			{
				Point feet = getFeetPosition();
				feet.mX += isMirrored() ? i * 24 : -i * 24;
				if ( spell == Effect.GFX_FIRE_WALKERS )
					feet = new Point( Game.gCamera.mX, Level.BAND_TOP + i * ( Level.BAND_BOTTOM - Level.BAND_TOP ) / mMagic );
				Game.gLevel.spawnEffect( spell, feet, 0, isMirrored() && spell == Effect.GFX_LIGHTNING_WALKERS );
			}
		}
		else
			Game.gLevel.strike( spell );
		mMagic = 0;
	}
}
