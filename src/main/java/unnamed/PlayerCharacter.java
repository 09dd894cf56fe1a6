package unnamed;

//the hero chosen in the menu, moved by the keys
public final class PlayerCharacter extends Actor
{
	public PlayerCharacter( byte aType, Point aPosition )
	{
		super( aType, aPosition, MOVE_EAST, false );
	}

	public final void addMagic() {}
	public final void addHealth() {}
}
