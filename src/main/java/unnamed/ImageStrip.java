package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//image strip: frames of equal width side by side in one image
public final class ImageStrip
{
	private Image _mImage;
	private int _mFrames;

	public ImageStrip( Image aImage, int aFrames )
	{
		_mImage = aImage;
		_mFrames = aFrames;
	}

	public final int getWidth( int aFrame )
	{
		return( _mImage.getWidth() / _mFrames );
	}

	public final int getHeight( int aFrame )
	{
		return( _mImage.getHeight() );
	}

	//draws the frame centred on x, y; aTransform as javax.microedition.lcdui.game.Sprite (0 none, 2 mirror)
	public final void draw( Graphics g, int x, int y, int aFrame, int aTransform )
	{
		int width = getWidth( aFrame );
		g.drawRegion( _mImage, aFrame * width, 0, width, _mImage.getHeight(), aTransform, x, y, Graphics.HCENTER | Graphics.VCENTER );
	}
}
