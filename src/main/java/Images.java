import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

public class Images{

	/**
	 * Blocks until MediaTracker has loaded the image, so callers can read its real width and
	 * height. Returns null if the wait is interrupted.
	 */
	public static Image getImage(String s, Component c){
		Image im = Toolkit.getDefaultToolkit().getImage(s);
		if (im == null) return null;		
		MediaTracker mt = new MediaTracker(c);
		mt.addImage(im,0);
		try
			{
			mt.waitForID(0);
			} catch (InterruptedException e)
				{
				im = null;
				} //end catch block
		return im;
		}//end getImage method
		
	/**
	 * Scales the image so its longer side equals size and keeps the aspect ratio. A 200x100 image
	 * with size 50 becomes 50x25. Square images take the else branch.
	 */
	public static Image reduceImage(Image im, int size){
		int w = im.getWidth(null);
		int h = im.getHeight(null);
		int bigSide = Math.max(w,h);
		//size is the side of the square the image is scaled to fit in.
		double scaleFactor = (double) size / bigSide;
		int nw = 0;
		int nh = 0;
		if (w > h){
			nw = size;
			nh = (int) (h * scaleFactor);
			} //end if statement
		else{
			nh = size;
			nw = (int) (w * scaleFactor);
			} //end else statement
		return im.getScaledInstance(nw,nh,Image.SCALE_DEFAULT);
		} //end reduceImage method
	} //end Images class
// End of Images.java
