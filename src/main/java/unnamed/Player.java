package unnamed;

//the player: the hero in play, the lives left and the score
public final class Player
{
	public static int gLives;

	public PlayerCharacter mCharacter;
	public int mScore;
	public byte mHero;						//TYPE_HERO_* chosen in the menu
	public byte mDifficulty;				//difficulty chosen in the menu
}
