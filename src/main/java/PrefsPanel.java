/*
 * Builds the preferences screen and keeps its widgets in step with the shared Preferences object
 * held by the application. The constructor copies stored values into the widgets before it lays
 * them out. Each Build click copies them back before index generation starts. The Select Folder
 * button has the application pick a new folder and then refreshes the tree view in MainUI. The
 * fields are public so other classes can reach the widgets directly.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class PrefsPanel extends JPanel implements ActionListener {
	IndexFinger application;
	MainUI ui;
	/**
	 * The same Preferences instance the application holds, so writes made in setPrefs are seen by
	 * the index builder without any further copying.
	 */
	Preferences prefs;
	
	/**
	 * Widget fields are built when the object is constructed, before the constructor body runs, so
	 * setUIData can fill them before any layout exists.
	 */
	public JButton selectFolder = new JButton( "Select Folder" );
	public JButton buildIndex = new JButton( "Build" );
	public JTextField indexTitle = new JTextField( "Website Index by Sitecraft", 30 );
	public JTextField SiteIndexFileName = new JTextField( "site_index.html", 20 );
	public JTextField indexFileName = new JTextField( "index.html", 20 );
	
	/**
	 * The third argument is the initial selection, but setUIData overwrites it from the stored
	 * preferences at construction.
	 */
	public JCheckBox isNumbered = new JCheckBox( "Items are numbered", null, true );
	public JCheckBox showFileName = new JCheckBox( "Show File Name", null, false );
	public JCheckBox insertPromo = new JCheckBox( "Sitecraft courtesy link", null, true );
	public JCheckBox showDescription = new JCheckBox( "Show description", null, true );
	public JCheckBox descriptionIsItalic = new JCheckBox( "Descripton is italic", null, true );
	public JCheckBox showFolder = new JCheckBox( "Show folder", null, true );
	public JCheckBox showEmptyFolder = new JCheckBox( "Show empty folders", null, false );
	public JCheckBox showIndex = new JCheckBox( "Show index files", null, true );
	public JCheckBox folderIsIndex = new JCheckBox( "Folder has index properties", null, true );
	public JCheckBox folderIsBold = new JCheckBox( "Folder is bold", null, true );
	public JCheckBox folderIsItalic = new JCheckBox( "Folder is Italic", null, false );
	
	public PrefsPanel( IndexFinger app, MainUI mui ) {
		application = app;
		ui = mui;
		prefs = application.prefs;
		
		// Loading values before building the panels means the widgets already show stored settings
		// when first displayed.
		setUIData();
		setLayout( new BoxLayout(this, BoxLayout.Y_AXIS) );
		add( prefsPanel() );
	}
	
	
	
	/**
	 * Stacks the folder button, the three titled groups and the Build button vertically over a
	 * tiled background.
	 */
	public JComponent prefsPanel() {
		TiledPanel out = new TiledPanel( "bkgnd1.jpg" );
		out.setLayout( new BoxLayout(out, BoxLayout.Y_AXIS) );
		
		// Listeners are added each time this method runs, so calling it a second time would make
		// each click run its action twice.
		selectFolder.addActionListener( this );
		buildIndex.addActionListener( this );
		selectFolder.setAlignmentX( JComponent.CENTER_ALIGNMENT );
		buildIndex.setAlignmentX( JComponent.CENTER_ALIGNMENT );
		// Transparent checkboxes let the tiled background image show through behind them.
		isNumbered.setOpaque( false );
		showFileName.setOpaque( false );
		insertPromo.setOpaque( false );
		showDescription.setOpaque( false );
		descriptionIsItalic.setOpaque( false );
		showFolder.setOpaque( false );
		showEmptyFolder.setOpaque( false );
		showIndex.setOpaque( false );
		folderIsIndex.setOpaque( false );
		folderIsBold.setOpaque( false );
		folderIsItalic.setOpaque( false );
		
		out.add( selectFolder );
		out.add( generalPrefs() );
		out.add( descriptionPrefs() );
		out.add( folderPrefs() );
		out.add( buildIndex );
		
		return out;
	}
	
	/**
	 * The two checks are independent and each compares the event source with one button, so a
	 * click from any other source does nothing.
	 */
	public void actionPerformed( ActionEvent ex ) {
		if (ex.getSource().equals( selectFolder )) {
			doSelectFile();
		}
		if (ex.getSource().equals( buildIndex )) {
			doBuildIndex();
		}
	}
	
	public void doSelectFile() {
		application.setFile();
		ui.updateTreeDisplay();
	}
	
	/**
	 * Widget values are copied into the preferences first, because the build reads its settings
	 * only from the Preferences object.
	 */
	public void doBuildIndex() {
		setPrefs();
		application.buildIndex();
	}
	
	private JComponent generalPrefs() {
		TiledPanel out = new TiledPanel( "bkgnd1.jpg" );
		out.setLayout( new BoxLayout(out, BoxLayout.Y_AXIS) );
		
		TitledBorder tempoBorder = new TitledBorder( "General Preferences" );
		
		// BoxLayout stretches children up to their maximum size, so these caps stop the text
		// fields from growing to the full panel width and height.
		indexTitle.setMaximumSize( new Dimension(400,20) );
		SiteIndexFileName.setMaximumSize( new Dimension(300,20) );
		indexFileName.setMaximumSize( new Dimension(300,20) );
				
		out.add( getTextField( indexTitle, "Site Index Title:" ) );
		out.add( getTextField( SiteIndexFileName, "Site Index File Name:" ) );
		out.add( getTextField( indexFileName, "Index File Name:" ) );
		out.add( isNumbered );
		out.add( showFileName );
		// A transparent empty panel at the end of the group takes up leftover vertical space so
		// the controls above it keep their natural height.
		JPanel xp = new JPanel(); xp.setOpaque( false ); out.add( xp );

		out.setBorder( tempoBorder );
		out.setAlignmentX( JComponent.CENTER_ALIGNMENT );
		return out;
	}
	
	private JComponent descriptionPrefs() {
		JPanel out = new JPanel();
		out.setOpaque( false );
		out.setLayout( new BoxLayout(out, BoxLayout.Y_AXIS) );
		
		TitledBorder tempoBorder = new TitledBorder( "Description Preferences" );
		
		out.add( showDescription );
		out.add( descriptionIsItalic );
		JPanel xp = new JPanel(); xp.setOpaque( false ); out.add( xp );

		out.setBorder( tempoBorder );
		out.setAlignmentX( JComponent.CENTER_ALIGNMENT );
		return out;
	}
	
	private JComponent folderPrefs() {
		JPanel out = new JPanel();
		out.setOpaque( false );
		out.setLayout( new BoxLayout(out, BoxLayout.Y_AXIS) );
		
		TitledBorder tempoBorder = new TitledBorder( "Folder Preferences" );
		
		out.add( showFolder );
		out.add( showEmptyFolder );
		out.add( showIndex );
		out.add( folderIsIndex );
		out.add( folderIsBold );
		out.add( folderIsItalic );
		JPanel xp = new JPanel(); xp.setOpaque( false ); out.add( xp );
		
		out.setBorder( tempoBorder );
		out.setAlignmentX( JComponent.CENTER_ALIGNMENT );
		return out;
	}
		
	/**
	 * Wraps a text field with its label above it, adds a 10-pixel gap below, and aligns the pair
	 * to the left of the group.
	 */
	private JComponent getTextField( JTextField jtf, String s ) {
		JPanel out = new JPanel();
		out.setOpaque( false );
		out.setLayout( new BoxLayout( out, BoxLayout.Y_AXIS ) );
		out.add( new JLabel( s ) );
		out.add( jtf );
		EmptyBorder eb = new EmptyBorder( 0, 0, 10, 0 );
		out.setBorder( eb );
		out.setAlignmentX( JComponent.LEFT_ALIGNMENT );
		return out;
	}
	
	/**
	 * Reverses setUIData field for field, so a setting added to one of the two methods must be
	 * added to the other or it will not round-trip.
	 */
	public void setPrefs() {
		prefs.indexTitle = indexTitle.getText();
		prefs.SiteIndexFileName = SiteIndexFileName.getText();
		prefs.indexFileName = indexFileName.getText();
		prefs.isNumbered = isNumbered.isSelected();
		prefs.showFileName = showFileName.isSelected();
		prefs.insertPromo = insertPromo.isSelected();
		prefs.showDescription = showDescription.isSelected();
		prefs.descriptionIsItalic = descriptionIsItalic.isSelected();
		prefs.showFolder = showFolder.isSelected();
		prefs.showEmptyFolder = showEmptyFolder.isSelected();
		prefs.showIndex = showIndex.isSelected();
		prefs.folderIsIndex = folderIsIndex.isSelected();
		prefs.folderIsBold = folderIsBold.isSelected();
		prefs.folderIsItalic = folderIsItalic.isSelected();
	}
	
	private void setUIData() {
		indexTitle.setText( prefs.indexTitle );
		SiteIndexFileName.setText( prefs.SiteIndexFileName );
		indexFileName.setText( prefs.indexFileName );
		isNumbered.setSelected( prefs.isNumbered );
		showFileName.setSelected( prefs.showFileName );
		insertPromo.setSelected( prefs.insertPromo );
		showDescription.setSelected( prefs.showDescription );
		descriptionIsItalic.setSelected( prefs.descriptionIsItalic );
		showFolder.setSelected( prefs.showFolder );
		showEmptyFolder.setSelected( prefs.showEmptyFolder );
		showIndex.setSelected( prefs.showIndex );
		folderIsIndex.setSelected( prefs.folderIsIndex );
		folderIsBold.setSelected( prefs.folderIsBold );
		folderIsItalic.setSelected( prefs.folderIsItalic );
	}
}
