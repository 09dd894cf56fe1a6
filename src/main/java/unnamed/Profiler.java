/*
 * Keeps a profiling interface in which every method body is empty, so calls such as start, stop
 * and report change nothing and draw nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Profiler
{
	private static final int MAX_PROFILES = 16;

	/**
	 * These index constants name profile slots for the run loop, the canvas update and painting,
	 * to be passed to start, pause and stop.
	 */
	public static final int gProfileRun = 0;
	public static final int gProfileCnvsUpdate = 1;
	public static final int gProfilePaint = 2;

	public static void open()
	{
	}

	public static void setName(String aName, int aIndex)
	{
	}

	public static void close()
	{
	}

	public static void start(int aIndex)
	{
	}

	public static void pause(int aIndex)
	{
	}

	public static void stop(int aIndex)
	{
	}

	public static void setColour(int aColour)
	{
	}

	public static void setColourError(int aColour)
	{
	}

	public static void setXpos(int aX)
	{
	}

	public static void setYpos(int aY)
	{
	}

	public static void setStart(int aTimeBottom)
	{
	}

	public static void setEnd(int aTimeTop)
	{
	}

	public static void enable()
	{
	}

	public static void disable()
	{
	}

	public static void enableBackground()
	{
	}

	public static void disableBackground()
	{
	}

	public static void reset()
	{
	}

	public static void add(String aResourceID)
	{
	}

	public static void value(int aResourceIndex, long aValue)
	{
	}

	public static void report(Graphics g)
	{
	}
}
