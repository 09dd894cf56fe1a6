/*
 * Drives the game frame by frame through Emu and checks spells cast with pots, boss fireballs and
 * sparks, the trap door and fire place, particle trails, booster frames and pot pickups. All tests
 * share the static Game.gLevel and Game.gPlayer. enemy() clears the level's actors and places one
 * foe relative to the player's feet. active() counts live effects of a type in the level's effect
 * pool. field() reads a private field by reflection so a test can inspect an effect's particle
 * system.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MagicTest
{
	//an enemy of aType at the offset from the player's feet, alone in the level
	private static Actor enemy( byte aType, int aX, int aY )
	{
		Point feet = Game.gPlayer.mCharacter.getFeetPosition();
		// TYPE_IMP builds a Crate carrying one Pickup.TYPE_MAGIC instead of an Enemy; the thief
		// test relies on that pot.
		Actor enemy = ( aType == GameObject.TYPE_IMP ) ? new Crate( new Point( feet.mX + aX, feet.mY + aY ), GameObject.MOVE_WEST, Pickup.TYPE_MAGIC, 1 )
			: new Enemy( aType, new Point( feet.mX + aX, feet.mY + aY ), GameObject.MOVE_WEST, false );
		// Height, fixed-point position and sprite Y are all set, so the foe stands on the ground
		// at the offset before the first step.
		enemy.mHeightFP = 0;
		enemy.mPositionFP.toFPCoords( new Point( feet.mX + aX, feet.mY + aY ) );
		enemy.mSprite.mPosition.mY = feet.mY + aY;
		// Emptying the actor list first leaves this foe as the only thing that can be hit or act.
		Game.gLevel.mActors.removeAllElements();
		Game.gLevel.mActors.addElement( enemy );
		return( enemy );
	}

	private static int active( byte aType )
	{
		int count = 0;
		// Walks the whole pool, counting only active slots of the type; two live lightning walkers
		// give 2.
		for ( int i = 0; i < Game.gLevel.mEffects.length; ++i )
			count += ( Game.gLevel.mEffects[ i ].isActive() && Game.gLevel.mEffects[ i ].getType() == aType ) ? 1 : 0;
		return( count );
	}

	private static Object field( Object aObject, String aName ) throws Exception
	{
		// getDeclaredField sees only fields declared on the object's own runtime class, not
		// inherited ones.
		java.lang.reflect.Field field = aObject.getClass().getDeclaredField( aName );
		field.setAccessible( true );
		return( field.get( aObject ) );
	}

	@Test
	public void eachHeroCastsItsSpellByPotsAndItHurts()
	{
		// hero, pots, spell, count of effects, enemy offset x and y
		int[][] casts = {
			{ 0, 2, Effect.GFX_LIGHTNING_WALKERS, 2, 40, 0 }, { 0, 3, Effect.GFX_LIGHTNING_SHOWER, 2, 60, 10 },
			{ 1, 2, Effect.GFX_FIRE_WALKERS, 2, -30, -10 }, { 1, 4, Effect.GFX_FIRE_FOUNTAINS, 2, 60, 10 },
			{ 1, 5, Effect.GFX_DRAGON_BREATH, 2, 60, 10 }, { 2, 2, Effect.GFX_LAVA_BURST, 2, 60, 10 },
			{ 2, 9, Effect.GFX_METEOR_SHOWER, 2, 60, 10 }
		};
		// For row {1, 5, GFX_DRAGON_BREATH, 2, 60, 10}, hero 1 with 5 pots faces an Amazon 60
		// right and 10 down. One magic press must spawn 2 dragon-breath effects and spend every
		// pot. After 70 idle frames the Amazon's health must be under 16 and no such effect may
		// remain active.
		for ( int i = 0; i < casts.length; ++i )
		{
			int[] cast = casts[ i ];
			PlayerCharacter player = Emu.toLevel( cast[ 0 ], 0 );
			Actor enemy = enemy( GameObject.TYPE_AMAZON, cast[ 4 ], cast[ 5 ] );
			player.mMagic = cast[ 1 ];
			Emu.step( EngineCanvas.KEY_MAGIC );
			assertEquals( "cast " + i, cast[ 3 ], active( ( byte ) cast[ 2 ] ) );
			assertEquals( 0, player.mMagic );
			for ( int k = 0; k < 70; ++k )
				Emu.step( 0 );
			assertTrue( "cast " + i, enemy.mHealth < 16 );
			assertEquals( "cast " + i, 0, active( ( byte ) cast[ 2 ] ) );
		}
	}

	@Test
	public void theBossShootsAndItsShotsHurtThePlayer() throws Exception
	{
		// A fixed seed makes the boss fire within the 200-frame wait on every run.
		GameCanvas.gRandom.setSeed( 1 );
		PlayerCharacter player = Emu.toLevel( 0, 0 );
		Actor boss = enemy( GameObject.TYPE_ADDER, 120, 0 );
		for ( int i = 0; i < 200 && active( Effect.GFX_FIREBALL ) == 0; ++i )
			Emu.step( 0 );
		Effect fireball = null;
		// Keeps the last active fireball found in the pool.
		for ( int i = 0; i < Game.gLevel.mEffects.length; ++i )
			fireball = ( Game.gLevel.mEffects[ i ].isActive() && Game.gLevel.mEffects[ i ].getType() == Effect.GFX_FIREBALL ) ? Game.gLevel.mEffects[ i ] : fireball;
		// Removing the boss leaves only the fireball acting on the player.
		Game.gLevel.mActors.removeElement( boss );
		// The fireball flies until it hits, then ends once its particles' lifetime is over.
		int frames = 0;
		while ( !fireball.mHidden )
			Emu.step( 0 );
		assertEquals( 32, player.mHealth );
		// The 20-frame cap makes a fireball that never ends fail the assertion instead of looping
		// forever; 11 frames is the expected particle tail.
		while ( fireball.isActive() && frames < 20 )
		{
			Emu.step( 0 );
			++frames;
		}
		assertEquals( 11, frames );

		// A spark in front of the player homes in on it, one behind flies straight on.
		for ( int i = 0; i < Game.gLevel.mEffects.length; ++i )
			Game.gLevel.mEffects[ i ].deactivate();
		Game.gLevel.spawnEffect( Effect.GFX_SPARK, new Point( player.getFeetPosition().mX + 40, Level.BAND_TOP + 40 ), 0, true );
		Game.gLevel.spawnEffect( Effect.GFX_SPARK, new Point( player.getFeetPosition().mX - 20, Level.BAND_TOP + 40 ), 0, true );
		// After the pool was cleared, the test takes slots 0 and 1 as the two sparks in spawn
		// order.
		Effect ahead = Game.gLevel.mEffects[ 0 ], behind = Game.gLevel.mEffects[ 1 ];
		Emu.step( 0 );
		// After one frame the spark ahead has risen towards the player, while the one behind keeps
		// its height.
		assertTrue( ahead.getFeetPosition().mY < Level.BAND_TOP + 40 );
		assertEquals( Level.BAND_TOP + 40, behind.getFeetPosition().mY );
		// Waits at most 30 frames for the spark's hit, which takes 32 down to 24.
		for ( int i = 0; i < 30 && player.mHealth == 32; ++i )
			Emu.step( 0 );
		assertEquals( 24, player.mHealth );

		// Waiting until the spark is gone and the player is no longer immune keeps immunity from
		// blocking the fire-breath damage checked next.
		for ( int i = 0; i < 80 && ( ahead.isActive() || player.isImmune() ); ++i )
			Emu.step( 0 );
		int health = player.mHealth;
		// Fire breath at the feet costs 8 health in a single frame.
		Game.gLevel.spawnEffect( Effect.GFX_FIRE_BREATH, player.getFeetPosition(), 0, true );
		Emu.step( 0 );
		assertEquals( health - 8, player.mHealth );
	}

	@Test
	public void theTrapDoorKillsWhatStepsOnItAndTheFirePlaceBurns()
	{
		PlayerCharacter player = Emu.toLevel( 0, 0 );
		Point door = Game.gLevel.mTrapDoor.getPosition();
		Point feet = player.getFeetPosition();
		// The offset is taken from the player's feet to 4 pixels above the door, so the foe lands
		// on it.
		Actor enemy = enemy( GameObject.TYPE_HENINGER, door.mX - feet.mX, door.mY - 4 - feet.mY );
		Pickup fire = ( Pickup ) Game.gLevel.mPickups.elementAt( 0 );
		assertEquals( Pickup.TYPE_FIRE_PLACE, fire.getType() );
		// One frame must advance the fire place's animation frame.
		int frame = fire.mSprite._mAnimationFrameIndex;
		Emu.step( 0 );
		assertNotEquals( frame, fire.mSprite._mAnimationFrameIndex );
		assertEquals( Actor.STATE_DEAD, enemy.getState() );
		// Thirty frames let the dead foe leave the actor list.
		for ( int i = 0; i < 30; ++i )
			Emu.step( 0 );
		assertTrue( Game.gLevel.mActors.isEmpty() );

		// Both the sprite position and the fixed-point position are moved, so the player stands on
		// the door on the next frame.
		player.mSprite.mPosition.setPosition( new Point( door.mX, door.mY - 4 ) );
		player.mPositionFP.toFPCoords( player.mSprite.mPosition );
		Emu.step( 0 );
		assertEquals( Actor.STATE_DEAD, player.getState() );
		for ( int i = 0; i < 30; ++i )
			Emu.step( 0 );
		assertEquals( 4, Player.gLives );
	}

	@Test
	public void spellsAndShotsTrailTheirParticles() throws Exception
	{
		PlayerCharacter player = Emu.toLevel( 0, 0 );
		byte[] types = { Effect.GFX_LAVA_BURST, Effect.GFX_FIREBALL, Effect.GFX_LIGHTNING_WALKERS };
		for ( int i = 0; i < types.length; ++i )
			Game.gLevel.spawnEffect( types[ i ], new Point( 100, Level.BAND_TOP + 20 * i ), 20 << 12, false );
		for ( int i = 0; i < 4; ++i )
			Emu.step( 0 );
		for ( int i = 0; i < types.length; ++i )
		{
			// Assumes the three effects sit in pool slots 0 to 2 in spawn order.
			ParticleSystem system = ( ParticleSystem ) field( Game.gLevel.mEffects[ i ], "_mParticleSystem" );
			// Lava burst trails SimpleParticles; the fireball and lightning trail ColorParticles.
			assertEquals( ( i == 0 ) ? SimpleParticle.class : ColorParticle.class, system.getParticle( 0 ).getClass() );
			int alive = 0, moved = 0;
			for ( int k = 0; k < system.getNumParticles(); ++k )
			{
				Particle particle = system.getParticle( k );
				alive += particle.isAlive() ? 1 : 0;
				// Positions are compared through their strings; a particle counts as moved when it
				// is alive and away from the emitter.
				moved += ( particle.isAlive() && !particle.getPosition().toWorldCoords().toString().equals( system.getPosition().toString() ) ) ? 1 : 0;
			}
			assertTrue( types[ i ] + " alive", alive > 0 );
			assertTrue( types[ i ] + " moved", moved > 0 );
		}
	}

	@Test
	public void aFireImpactSpraysSidewaysOrUp()
	{
		Emu.start();
		Game.gCamera = new Point( 0, 0 );
		byte[] types = { ParticleSystem.TYPE_FIRE_IMPACT_HORIZONTAL, ParticleSystem.TYPE_FIRE_IMPACT_VERTICAL };
		for ( int i = 0; i < types.length; ++i )
		{
			ParticleSystem system = new ParticleSystem( 6, new Point( 50, 50 ), 0, 1, ( byte ) 3 );
			system.setParticleBehaviour( types[ i ] );
			system.emitAll();
			system.update();
			system.paint( Image.createImage( 100, 100 ).getGraphics() );
			for ( int k = 0; k < system.getNumParticles(); ++k )
				assertEquals( "type " + types[ i ], i == 1, system.getParticle( k ).getPosition().mY > ( -50 << 12 ) );
		}
	}

	@Test
	public void aBoosterParticleShowsTheFrameOfItsAge()
	{
		Emu.start();
		Game.gCamera = new Point( 0, 0 );
		// A 6×2 strip of three 2×2 frames: red, green and blue.
		Image strip = Image.createImage( 6, 2 );
		int[] colours = { 0xFF0000, 0x00FF00, 0x0000FF };
		javax.microedition.lcdui.Graphics g = strip.getGraphics();
		for ( int i = 0; i < colours.length; ++i )
		{
			g.setColor( colours[ i ] );
			g.fillRect( i * 2, 0, 2, 2 );
		}
		BoosterParticle.open( new ImageStrip( strip, 3 ) );
		ParticleSystem system = new ParticleSystem( 1, new Point( 10, 10 ), 0, 1, ( byte ) 3 );
		// Slot 0 is swapped for a BoosterParticle and initialised against the system before it is
		// marked alive.
		system.particles[ 0 ] = new BoosterParticle();
		system.particles[ 0 ].initParticle( system, 0 );
		system.setAllAlive( true );
		Particle particle = system.getParticle( 0 );
		// Ages pair up per frame: 0 and 11 show red, 12 and 23 green, 24 and 35 blue, so each
		// frame lasts 12 ages and i / 2 picks the colour.
		int[] ages = { 0, 11, 12, 23, 24, 35 };
		int[] pixel = new int[ 1 ];
		Image screen = Image.createImage( 20, 20 );
		for ( int i = 0; i < ages.length; ++i )
		{
			particle.mAge = ages[ i ];
			particle.setPosition( new Point( 10, 10 ).toFPCoords() );
			// A fresh Graphics paints black, which wipes the last frame so the pixel read shows
			// only this paint.
			screen.getGraphics().fillRect( 0, 0, 20, 20 );
			particle.paint( screen.getGraphics() );
			screen.getRGB( pixel, 0, 1, 10, 10, 1, 1 );
			// The mask drops alpha before comparing.
			assertEquals( "age " + ages[ i ], colours[ i / 2 ], pixel[ 0 ] & 0xFFFFFF );
		}
	}

	@Test
	public void potsAreTakenOnlyOnceFallingAndTheThiefWinsThem()
	{
		PlayerCharacter player = Emu.toLevel( 0, 0 );
		// The pot is made from the player, unlike the later ones placed at the feet, and is
		// expected to fall before it can be taken.
		Pickup pot = new Pickup( Pickup.TYPE_MAGIC, player, ( byte ) 1 );
		Pickup used = new Pickup( Pickup.TYPE_MAGIC_USED, player.getFeetPosition(), ( byte ) -1 );
		Game.gLevel.mPickups.addElement( pot );
		Game.gLevel.mPickups.addElement( used );
		Game.gLevel.mPickups.addElement( new Pickup( Pickup.TYPE_HEALTH, player, ( byte ) 1 ) );
		player.mHealth = 8;
		int frames = 0;
		// The pot is collected on frame 6; the health pickup raises 8 to 24 and the used pot
		// stays.
		for ( ; player.mMagic == 0 && frames < 20; ++frames )
			Emu.step( 0 );
		assertEquals( 6, frames );
		assertEquals( 24, player.mHealth );
		assertFalse( Game.gLevel.mPickups.contains( pot ) );
		assertTrue( Game.gLevel.mPickups.contains( used ) );

		Actor thief = enemy( GameObject.TYPE_IMP, 0, 0 );
		Pickup lying = new Pickup( Pickup.TYPE_MAGIC, player.getFeetPosition(), ( byte ) -1 );
		Game.gLevel.mPickups.addElement( lying );
		Emu.step( 0 );
		// The lying pot vanishes, yet the player keeps 1 pot, so the thief took it and now holds
		// two with its own.
		assertFalse( Game.gLevel.mPickups.contains( lying ) );
		assertEquals( 1, player.mMagic );

		// Hit, it throws a pot of the stash of two that arcs up and lands; a third hit throws none.
		Game.gLevel.mPickups.removeAllElements();
		// Three hits: the first two each throw a pot and the third throws none.
		thief.hurt( 8 );
		thief.hurt( 8 );
		thief.hurt( 8 );
		assertEquals( 2, Game.gLevel.mPickups.size() );
		pot = ( Pickup ) Game.gLevel.mPickups.elementAt( 0 );
		// With no actors left, nothing can collect the pot while it is updated by hand.
		Game.gLevel.mActors.removeAllElements();
		int highest = 0;
		for ( frames = 0; frames < 20; ++frames )
		{
			pot.update();
			// Records the peak height over 20 updates: it must rise above 16 and end at 0, no
			// longer falling.
			highest = Math.max( highest, pot.mHeightFP );
		}
		assertTrue( highest > 16 << 12 );
		assertEquals( 0, pot.mHeightFP );
		assertFalse( pot.isFalling() );
	}
}
