package unnamed;

//the thief: carries a stash of magic pots and drops one when hit
public final class Crate extends Actor
{
	public Crate( Point aPosition, byte aDirection )
	{
		super( TYPE_IMP, aPosition, aDirection, true );
	}

	public final void addStash() {}
}
