/*
 * Holds one high-score entry (name, score, avatar, difficulty) and two static tables of entries,
 * and turns a table into one byte string for display. generateOutputTable builds that string into
 * a shared cache that getOutputTable returns. clearCache and every constructor call set the cache
 * back to null, so callers must rebuild it after creating entries. Scores are drawn as six
 * zero-padded digits.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

///////////////////////////////////////////////////////////////////////////////////////
//HighScore Class
///////////////////////////////////////////////////////////////////////////////////////
public final class HighScore
{
	public static final int MBOOSTER_MAX_INSTANCES = 11;
	public static final int HIGHSCORES = 5;
	public static final int MAX_ENTRY_CHARS = 8;
	public static final int MAX_SCORE_CHARS = 6;
	
	/////////////////////////////
	public static HighScore[] gStoryHighscores;
	public static HighScore[] gDuelHighscores;

	////////////////////////////
	public ByteString mName;
	
	public int mScore;
	
	public byte mAvatar;
	
	public byte mDifficulty;

	////////////////////////////
	public static byte[] getOutputTable() { return _gWrappableText; }
	
	/**
	 * Builds one byte string from the first HIGHSCORES rows, each as "1. NAME|000123||". The row
	 * selectedRow gets "> " before it and " <" after the name. A row index outside
	 * 0..HIGHSCORES-1 marks no row. highScores must hold at least HIGHSCORES entries.
	 */
	public static void generateOutputTable(HighScore[] highScores,
										   int selectedRow) 
	{
		ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
		
		for(int i = 0; i < HighScore.HIGHSCORES;i++)
		{
			if(i == selectedRow)
			{
				byteArray.write((byte)'>');
				byteArray.write((byte)' ');
			}
			
			// Row number as a single ASCII digit, '1' for i=0 up to '5', which holds only while
			// HIGHSCORES stays below 10.
			byteArray.write((byte)(i+1+'0'));
			byteArray.write((byte)'.');
			byteArray.write((byte)' ');
			
			byteArray.write(highScores[i].mName._mString,
							0,
							highScores[i].mName.length()-1);
			
			if(i == selectedRow)
			{
				byteArray.write((byte)' ');
				byteArray.write((byte)'<');
			}
			
			byteArray.write((byte)'|');
			
			byte[] score = HighScore.scoreToBytes(highScores[i].mScore);
									
			// Writes the six digits but not the zero byte at index 6; 123 gives 000123.
			byteArray.write(score, 0, score.length-1);
			
			byteArray.write((byte)'|');
			byteArray.write((byte)'|');
		}
		
		HighScore._gWrappableText = byteArray.toByteArray();
		// the trailing separator becomes the terminator
		HighScore._gWrappableText[HighScore._gWrappableText.length-1] = 0;
		
		try { byteArray.close(); } catch(Exception e) {}
	}
	
	public static final void clearCache() { HighScore._gWrappableText = null; }
	
	/**
	 * Last built table, null until generateOutputTable runs and again after clearCache or any
	 * constructor call.
	 */
	private static byte[] _gWrappableText;
	
	////////////////////////////
	public HighScore(ByteString name, 
					 int score, 
					 byte avatar, 
					 byte difficulty)
	{
        this.mName = name;
		this.mScore = score;
		this.mAvatar = avatar;
		this.mDifficulty = difficulty;
		HighScore._gWrappableText = null;
	}
	
	public static final byte[] scoreToBytes(int score)
	{
		byte[] theScore = new byte[7];
		byte[] scoreStr = String.valueOf(score).getBytes();
        // Pads on the left: for 123 the string has three bytes, so indices 0..2 get '0' and 3..5
        // get '1','2','3'. The decimal form must fit in six characters.
        for(int i = 0; i < HighScore.MAX_SCORE_CHARS - scoreStr.length;i++)
			theScore[i] = (byte)'0';
		
		for(int i = HighScore.MAX_SCORE_CHARS-scoreStr.length;i<HighScore.MAX_SCORE_CHARS;i++)
			theScore[i] = scoreStr[i-(HighScore.MAX_SCORE_CHARS-scoreStr.length)];
					
		theScore[theScore.length-1] = 0;
		return theScore;
	}	
	
	/**
	 * Writes the low buffer.length-1 digits right to left with a zero byte last and drops higher
	 * digits; a 7-byte buffer with 123 becomes 000123 and a zero.
	 */
	public static final void scoreToBytes(byte[] buffer, int score)
	{		
		buffer[buffer.length-1] = 0;
		
        for(int i = buffer.length-2; i >= 0;i--,score /= 10)
			buffer[i] = (byte)((score%10) + '0');
	}
}
