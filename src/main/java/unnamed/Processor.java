package unnamed;

//processes the given data
public abstract class Processor {
	
	/**
	 * Implementations may throw any exception; callers must handle it.
	 */
	public abstract void process( long data ) throws Exception;
}
