/*
 * Builds and shows a small centered window with a logo over a tiled background, followed by a
 * column of centered text labels. The labels give the application's name and version, its
 * registration status and credits. The name, version and registration details are read from the
 * IndexFinger instance passed in. The frame makes itself visible at the end of construction.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutBox extends JFrame
{
	public AboutBox(IndexFinger application)
	{
		// The anonymous subclass overrides getInsets so the BoxLayout keeps a 10-pixel margin on
		// every side between the background's edge and its children.
		TiledPanel out = new TiledPanel("bkgnd1.jpg"){
			Insets insets = new Insets(10,10,10,10);
			public Insets getInsets()
 			{
			return  insets;
			}
		};
		// The logo is looked up on the system class path, not as a file path.
		URL imageURL = ClassLoader.getSystemResource("logo_black.png");
		Image im = Toolkit.getDefaultToolkit().getImage(imageURL);
		JLabel smallLogo = new JLabel(new ImageIcon(im));
		smallLogo.setAlignmentX(Component.CENTER_ALIGNMENT);
		JPanel center = new JPanel();
		center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
		// A background colour with alpha 0 paints nothing, so the tiled image beneath the text
		// stays visible.
		center.setBackground(new Color(0,0,0,0));
		center.add(gl(application.appName + " version " + application.versionNumber));
		center.add(gl(application.appName + " is Copyright 2003 by Examplesoft."));
		// Registration is recomputed by prefs.isRegistered from the stored name and code; the
		// application's cached registered flag is not consulted.
		if (application.prefs.isRegistered()){
			center.add(gl("This copy of " + application.appName + " is registered to:"));
			center.add(gl(application.prefs.getFirst() + " " + application.prefs.getLast()));
			} //end if statement
		else
			{
			center.add(gl("This copy of " + application.appName + " is UNREGISTERED"));
			} //end else statement
		center.add(gl("- - -- ---"));
		center.add(gl("Thanks to: Jane Doe, John Roe"));
		center.add(gl("Sam Poe, Max Moe"));
		Container cp = getContentPane();
		out.setLayout(new BoxLayout(out,BoxLayout.Y_AXIS));
		out.add(smallLogo);
		out.add(center);
		cp.add(out);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Each side is capped at the screen size, then centered; on a 1024x768 screen the frame is
		// 320x280 at (352, 244).
		int frameWidth = Math.min(320, d.width);
		int frameHeight =Math.min(280, d.height);	
		setSize(frameWidth, frameHeight);
		setLocation((d.width / 2) - (frameWidth / 2), (d.height / 2) - (frameHeight / 2));
		setResizable(true);
		setVisible(true);
	} //end AboutBox constructor	
	/**
	 * Every text line goes through gl so it is centered on the X axis, which the vertical
	 * BoxLayout needs to line the labels up.
	 */
	private JLabel gl(String s)
		{
		JLabel l = new JLabel(s);
		l.setAlignmentX(Component.CENTER_ALIGNMENT);
		return l;
		}
} //end of AboutBox
// End of AboutBox.java
