/*
 * Shows a fixed-size window, centred on screen, that asks for a first name, last name and license
 * code. Enter rejects any empty field. Otherwise it stores all three values in the preferences and
 * asks them whether the code is valid. On success it closes the window, marks the application as
 * registered, saves state, refreshes the menus and thanks the user. Cancel just closes the window.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class RegisterPanel extends JFrame implements ActionListener {
	IndexFinger application;
	JButton enter = new JButton( "Enter" );
	JButton cancel = new JButton( "Cancel" );
	JTextField first = new JTextField( 16 );
	JTextField last = new JTextField( 16 );
	JTextField code = new JTextField( 16 );
	
	public RegisterPanel( IndexFinger app ) {
		application = app;
		
		// Overriding getInsets gives the tiled content a 10-pixel margin on every side.
		TiledPanel out = new TiledPanel( "bkgnd1.jpg" ) {
			Insets insets = new Insets( 10,10,10,10 );
			public Insets getInsets() {
				return insets;
			}
		};

		URL imageURL = ClassLoader.getSystemResource( "logo_black.png" );
		Image im = Toolkit.getDefaultToolkit().getImage( imageURL );
		JLabel smallLogo = new JLabel( new ImageIcon(im) );
		smallLogo.setAlignmentX( JComponent.CENTER_ALIGNMENT );
		
		JPanel center = new JPanel();
		center.setLayout( new GridLayout( 3, 2, 10, 12 ) );
		// A fully transparent colour lets the tiled background show behind the form grid.
		center.setBackground( new Color(0, 0, 0, 0) );
		JLabel firstLabel = new JLabel( "First name: ", JLabel.RIGHT );
		JLabel lastLabel = new JLabel( "Last name: ", JLabel.RIGHT );
		JLabel codeLabel = new JLabel( "License code: ", JLabel.RIGHT );
		center.add( firstLabel );
		center.add( first );
		center.add( lastLabel );
		center.add( last );
		center.add( codeLabel );
		center.add( code );
		
		JPanel south = new JPanel();
		south.setBackground( new Color( 0, 0, 0, 0 ) );
		south.add( enter );
		south.add( cancel );
		enter.addActionListener( this );
		cancel.addActionListener( this );
		
		Container cp = getContentPane();
		out.setLayout( new BoxLayout( out, BoxLayout.Y_AXIS ) );
		out.add( smallLogo );
		out.add( center );
		out.add( south );
		cp.add( out );
		
		// Each dimension is capped by the screen size and the frame is centred. For example, on a
		// 1024x768 screen a 350x275 frame is placed at (337, 247).
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int frameWidth = Math.min(350,d.width);
		int frameHeight = Math.min(275,d.height);
		setSize( frameWidth, frameHeight );
		setLocation( d.width/2 - frameWidth/2, d.height/2 - frameHeight/2 );
		first.requestFocus();
		setResizable( false );
		setVisible( true );
	}
	
	public void actionPerformed( ActionEvent e ) {
		if (e.getSource().equals( enter )) {
			String f = first.getText();
			String l = last.getText();
			String c = code.getText();
			// Empty fields are refused before anything is written to the preferences.
			if (f.length()==0 || l.length()==0 || c.length()==0) {
				application.showAlert( "Please fill in all fields." );
				return;
			}
			
			// The values are written even when the code later proves wrong, so the preferences
			// keep the last attempt either way.
			application.prefs.setFirst( f );
			application.prefs.setLast( l );
			application.prefs.setCode( c );
			if (application.prefs.isRegistered()) {
				dispose();
				application.registered = true;
				application.saveState();
				application.updateMenus();
				application.showAlert( "Thank you for registering!" );
			}
			else {
				application.showAlert( "Incorrect code. Please try again.<br>Also check to make sure your name is spelled correctly." );
			}
		}
		if (e.getSource().equals( cancel )) {
			dispose();
		}
	}
}
