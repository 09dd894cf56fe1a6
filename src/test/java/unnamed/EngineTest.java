/*
 * Unit tests of the standalone helpers, run without the emulator: fixed-point arithmetic, pixel
 * and fixed-point conversion, byte strings and slices, the highscore text table and big-endian
 * reads, each checked against worked values.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class EngineTest
{
	@Test
	public void fixedPointKeepsTwelveFractionBits()
	{
		assertEquals( 6144, LibMath.mul( 4096 + 2048, 4096 ) );
		assertEquals( -2048, LibMath.mul( -4096, 2048 ) );
		// 4096 << 12 divided by 8192 gives 2048, so 1.0 / 2.0 is 0.5.
		assertEquals( 2048, LibMath.div( 4096, 8192 ) );
		assertEquals( 3, LibMath.toInt( 3 * 4096 + 4095 ) );
		// The arithmetic shift floors, so -1, just below zero, lands on pixel -1 rather than 0.
		assertEquals( -1, LibMath.toInt( -1 ) );
		// No overflow for products beyond 32 bits before the shift.
		assertEquals( 32768, LibMath.mul( 2048, 65536 ) );
	}

	@Test
	public void pointAndVectorConvertWithYNegated()
	{
		Point point = new Point( 13, 40 );
		FpVector vector = point.toFPCoords();
		assertEquals( 13 << 12, vector.mX );
		// Y flips sign on the way to fixed point, so 40 becomes -40 << 12.
		assertEquals( -40 << 12, vector.mY );
		FpVector other = new FpVector( 0, 0 );
		other.toFPCoords( point );
		assertEquals( vector.mY, other.mY );
		Point back = FpVector.add( vector, new FpVector( -20, 3, true ) ).toWorldCoords();
		// The expected -7 and 37 are 13 - 20 and 40 - 3.
		assertEquals( -7, back.mX );
		assertEquals( 37, back.mY );
		// Fractions go toward zero on both sides.
		back.toWorldCoords( new FpVector( -6000, 6000 ) );
		assertEquals( -1, back.mX );
		assertEquals( -1, back.mY );
	}

	@Test
	public void byteStringCountsItsClosingZero()
	{
		byte[] data = { 'X', 'A', 'X', 'E', 0 };
		ByteString name = new ByteString( data, 1, 3 );
		data[ 1 ] = 'Z';
		// Changing data[1] after construction still leaves AXE, and the length counts the closing
		// zero: 3 + 1 = 4.
		assertEquals( 4, name.length() );
		assertEquals( "AXE", new String( name._mString, 0, 3 ) );
		assertEquals( 0, name._mString[ 3 ] );
		assertEquals( 1, new ByteString( data, 0, 0 ).length() );
	}

	@Test
	public void highscoreTableLeavesOutTheZero()
	{
		HighScore[] table = new HighScore[ HighScore.HIGHSCORES ];
		for ( int i = 0; i < table.length; ++i )
			table[ i ] = new HighScore( new ByteString( "AB".getBytes(), 0, i == 1 ? 0 : 2 ), 42, ( byte ) 0, ( byte ) 0 );
		HighScore.generateOutputTable( table, 1 );
		String text = new String( HighScore.getOutputTable() );
		// Row 1 has an empty name and is the marked row, shown as "> 2.  <"; fields end with '|'
		// and an empty field closes each row.
		assertTrue( text, text.startsWith( "1. AB|000042||> 2.  <|000042||3. AB|" ) );
		// The table ends in a zero byte, which UI.render also treats as a field end.
		assertTrue( text.endsWith( "5. AB|000042|\0" ) );
	}

	@Test
	public void byteSliceCopiesItsPart()
	{
		ByteSlice slice = new ByteSlice();
		byte[] data = { 1, 2, 3, 4 };
		slice.set( data, 1, 2 );
		byte[] copy = slice.getCopyOfArray();
		data[ 1 ] = 9;
		assertArrayEquals( new byte[] { 2, 3 }, copy );
		slice.set( data, 1, 0 );
		// A zero-length slice copies to null, not an empty array.
		assertNull( slice.getCopyOfArray() );
	}

	@Test
	public void bigEndianIntegers()
	{
		assertEquals( 0x01020304, Util.toInt( new byte[] { 9, 1, 2, 3, 4 }, 1 ) );
		// The first byte keeps its sign, so FF FF FF FE reads as -2.
		assertEquals( -2, Util.toInt( new byte[] { -1, -1, -1, -2 }, 0 ) );
	}
}
