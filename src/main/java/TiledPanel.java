/*
 * Paints a background image repeated across the whole panel. The image is loaded once in the
 * constructor from data/images using the platform path separator.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;

import javax.swing.JPanel;

public class TiledPanel extends JPanel {
	Image im;
	/**
	 * Static, so switching tiling off affects every TiledPanel at once.
	 */
	public static boolean isFilled = true;
	
	public TiledPanel( String fileName ) {
		String separator = File.separator;
		im = Images.getImage( "data"+separator+"images"+separator+fileName, this );
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent( g );
		if (!isFilled) return;
		if (im==null) return;
		int w = im.getWidth( null );
		int h = im.getHeight( null );
		// Tiles are drawn row by row from the top-left corner in steps of the image size, and the
		// last row and column are clipped at the panel edge.
		for (int i=0; i<getHeight(); i+=h) {
			for (int j=0; j<getWidth(); j+=w) {
				g.drawImage( im, j, i, null );
			}
		}
	}
	
	public void update( Graphics g ) {
		paint( g );
	}
}
