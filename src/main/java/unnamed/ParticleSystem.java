/*
 * Runs a fixed pool of particles that share one position and direction: it revives dead particles
 * over time and updates and draws the pool. The constructor only allocates slots, so
 * setParticleBehaviour must run before update, emitAll, setAllAlive or paint, since those
 * dereference every slot. Each update first revives dead particles once the frame counter passes
 * the emit delay, then updates the live ones. emitting(false) stops revival, but particles that
 * are already live keep running.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

//////////////////////////////////////////////////////////////////////////////////////////
//ParticleSystem
//////////////////////////////////////////////////////////////////////////////////////////
public final class ParticleSystem {

	/////////////////////////////
        public static final int MBOOSTER_MAX_INSTANCES = 5 ; 

	/////////////////////////////
	public final static byte TYPE_LAVA_ROCK = 0;															   
	public final static byte TYPE_FIRE_TAIL = 1;
    public final static byte TYPE_FIRE_IMPACT_HORIZONTAL = 2;		   
    public final static byte TYPE_FIRE_IMPACT_VERTICAL = 3;		   

	private final static int[] FIRE_COLORS =
		{0x680000, 0xB00000, 0xF80000, 0xF86C00};

	public final static byte TYPE_LIGHTNING_TRAIL = 4;	
	
	private final static int[] LIGHTNING_COLORS =
		{0xD8F7, 0xF8FCF8, 0x48FCF8, 0x02B3F8};
	/////////////////////////////////////////////////////////////////////////////////////
	public Particle[] particles;
	public int particleCount, emitDelayOffset, emitDelayRange;
    
	/////////////////////////////
	private int _mEmitDelay;
	public Point _mPosition;
	public byte _mDirection;
	public boolean _mEmittingParticles;
	
	/////////////////////////////
	public ParticleSystem(int numParticles, 
						  Point position, 
						  int emitDelayOffset, 
						  int emitDelayVariance,
						  byte direction)
	{
		this.emitDelayOffset = emitDelayOffset;
		// A zero variance becomes 1 because the range is a divisor in emitParticle, which would
		// otherwise throw ArithmeticException.
		this.emitDelayRange = emitDelayVariance == 0 ? 1 : emitDelayVariance; 
		this.particleCount = numParticles; 
		// Slots stay null until setParticleBehaviour fills them, and a behaviour value other than
		// the type constants leaves them null.
		this.particles = new Particle[particleCount];
		_mPosition = position; 
		_mDirection = direction;
		_mEmittingParticles = true;
	}

	/////////////////////////////
	public final Point getPosition() { return _mPosition; }

	public final Particle getParticle(int index) { return particles[index]; }

	public final void setParticleBehaviour( byte behaviour )
	{
		for ( int i = 0; i < particleCount; i++ )
            if(behaviour == TYPE_LAVA_ROCK)
			{
				particles[i] = new SimpleParticle();
				particles[i].initParticle(this, i);
			}
			else if(behaviour == TYPE_FIRE_TAIL)
			{
				ColorParticle particle = new ColorParticle();
				// Passes 0 when the system faces west and 1 otherwise, with -1 as the next value;
				// lightning below passes 0 there instead.
				particle.initParticle(this,
									  i,
									  _mDirection == GameObject.MOVE_WEST ? (byte)0 : (byte)1,
									  (byte)-1,
									  FIRE_COLORS[Math.abs(GameCanvas.gRandom.nextInt())%FIRE_COLORS.length]);
				particles[i] = particle;
			}
			else if(behaviour == TYPE_LIGHTNING_TRAIL)
			{
				ColorParticle particle = new ColorParticle();
				particle.initParticle(this,
									  i,
									  _mDirection == GameObject.MOVE_WEST ? (byte)0 : (byte)1,
									  (byte)0,
									  LIGHTNING_COLORS[Math.abs(GameCanvas.gRandom.nextInt())%LIGHTNING_COLORS.length]);
				particles[i] = particle;
			}
            else if(behaviour == TYPE_FIRE_IMPACT_HORIZONTAL || behaviour == TYPE_FIRE_IMPACT_VERTICAL)
			{
				ColorParticle particle = new ColorParticle();
				// Impact particles pass -1 for direction, then -1 for a vertical impact or 0 for a
				// horizontal one.
				particle.initParticle(this,
									  i,
									  (byte)-1,
									  (byte)(behaviour == TYPE_FIRE_IMPACT_VERTICAL ? -1 : 0),
									  FIRE_COLORS[Math.abs(GameCanvas.gRandom.nextInt())%FIRE_COLORS.length]);
				particles[i] = particle;
			}
	}


	public final void setDirection(byte direction) {
		_mDirection = direction; 
	}

	public final int getNumParticles() {
		return particleCount;
	}

	public final void setAllAlive(boolean alive) {
		for(int i = 0; i < particleCount;i++)
			particles[i].setAlive(alive);		
	}


	public final void setPosition(Point newPos) {
		// Keeps the Point the constructor got from its caller, so the caller and this system share
		// one position object.
		_mPosition.setPosition(newPos);
	}


	/**
	 * Emission runs before updating, so a particle revived this frame also updates in it.
	 */
	public final void update() { updateSystem(); updateParticles(); }

	public final void emitting(boolean emit) { _mEmittingParticles = emit; }

	/**
	 * Revives every dead slot at once and ignores the delay, though each revival still resets it.
	 */
	public final void emitAll() {
		//New Particles to be set alive
		for(int i = 0; i < particleCount;i++)
			if(!particles[i].isAlive())
				emitParticle(i);						
	}


	private final void emitParticle(int index)
	{
		if(_mEmittingParticles)
		{
			particles[index].setAlive(true);					
			// nextInt() % range lies in -(range-1)..range-1, so with frame 100, offset 5 and range
			// 3 the next emission waits until the counter exceeds a value from 103 to 107.
			_mEmitDelay = Game.gFrameCounter + (GameCanvas.gRandom.nextInt() % emitDelayRange) + emitDelayOffset;				
		}
	}


	public final void killParticle(int index) {		
	}

	private void updateSystem() {
		//New Particles to be set alive
		for(int i = 0; i < particleCount && Game.gFrameCounter > _mEmitDelay;i++)						
			if(!particles[i].isAlive())
				emitParticle(i);						
	}

	private void updateParticles() {
		for(int i = 0; i < particleCount;i++)
			if(particles[i].isAlive())
				particles[i].update();										
	}

	public final void paint(Graphics g) {			
		for(int i = 0; i < particleCount;i++)
			particles[i].paint(g);
	}

}
//////////////////////////////////////////////////////////////////////////////////////////
