/*
 * Main window: a horizontal row holding a PrefsPanel and a panel that paints a corner image. That
 * panel carries a clickable title image and a tree of files to index. The tree starts with an
 * empty placeholder model until updateTreeDisplay swaps in application.ws.treeModel. Removals
 * always act on that WebSite model, so ws must exist before items are removed. Items can be
 * removed with the button or with the Delete or Backspace keys, on either the frame or the tree.
 * Closing the window goes through application.handleQuit, and updateMenus rebuilds the whole menu
 * bar from the current prefs.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class MainUI extends JFrame implements ActionListener, KeyListener
{
IndexFinger application;
PrefsPanel pp;
Image im;
private JButton titleBar;
	
private JButton removeItems = new JButton("Take file(s) off list");
private JTree efTree;

public MainUI(IndexFinger app){ 
	super("IndexFinger");
	application = app; 
	String s = File.separator;
	// Images.getImage waits on a MediaTracker until loading ends, so the image's width and height
	// are known when IFPanel paints it.
	im = Images.getImage("data" + s + "images" + s + "if.png", this);
	setUpUI();
	} //end constructor
	
public void setUpUI(){
	// Closing the window saves preferences and exits the program instead of just hiding the frame.
	addWindowListener(new WindowAdapter() {public void windowClosing(WindowEvent e) {application.handleQuit();}});
	Container majorPane = getContentPane();
	majorPane.setLayout(new BoxLayout(majorPane, BoxLayout.X_AXIS));
	JPanel mainPain = new IFPanel(this);
	mainPain.setLayout(new BoxLayout(mainPain, BoxLayout.Y_AXIS));
	majorPane.add(mainPain);
	String s = File.separator;
	titleBar = new JButton(new ImageIcon(Images.getImage("data" + s + "images" + s + "if-title.png", this)));
	titleBar.setAlignmentX(Component.CENTER_ALIGNMENT);
	titleBar.setBackground(new Color(0,0,0,0));
	titleBar.setBorderPainted(false);
	titleBar.setContentAreaFilled(false);
	titleBar.setFocusPainted(false);
	mainPain.add(titleBar);
    mainPain.add(makeTreePanel());
	// pp must exist before updateMenus below, because the menu's folder and build items call into
	// pp.
	pp = new PrefsPanel(application, this);
	majorPane.add(pp);
	majorPane.add(mainPain);	
	setResizable(true);
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	int frameWidth = Math.min(675, d.width);
	int frameHeight = Math.min(530, d.height);	
	setSize(frameWidth, frameHeight);
	setLocation((d.width / 2) - (frameWidth / 2), (d.height / 2) - (frameHeight / 2));
	titleBar.addActionListener(this);
	removeItems.addActionListener(this);
	addKeyListener(this);
	// Once an item is clicked the tree holds the focus, so it gets the keys too.
	efTree.addKeyListener(this);
	// The menu bar is set before pack, so the packed size leaves room for it.
	updateMenus();
	// On non-Mac systems pack resizes the frame to its preferred size, overriding the setSize
	// above; on Mac the 675x530 size, capped to the screen, stays.
	if (!application.osName.startsWith("Mac")) pack();
	setVisible(true);
	} //end setUpUI method	
private JPanel makeTreePanel(){
JPanel p = new JPanel();
p.setAlignmentX(Component.CENTER_ALIGNMENT);
// The placeholder root wraps an empty File and is hidden, so the tree shows nothing until
// updateTreeDisplay installs the site's model.
FileItem rootFile = new FileItem(new File(""));
DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootFile);
DefaultTreeModel treeModel = new DefaultTreeModel(root);
efTree = new JTree(treeModel);
efTree.setRootVisible(false);
p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
JScrollPane jsp = new JScrollPane(efTree);
jsp.setBackground(new Color(0,0,0,0));
removeItems.setToolTipText("<html><body> Removes files and folders from<br> list to be indexed.<p><i>This button <b>does not</b> delete the <br>files from your computer.</i></body></html>");
p.add(jsp);	
JPanel buttonPanel = new JPanel(); 
buttonPanel.setBackground(new Color(0,0,0,0));
buttonPanel.add(removeItems);
p.add(buttonPanel);
p.setBorder(new TitledBorder("Edit Files to be indexed"));
p.setBackground(new Color(0,0,0,0));
return p;
} //end makeTreePanel method	
public void actionPerformed(ActionEvent ex){
// The title image acts as a link that opens the product page in a browser; an IOException from
// launching it is ignored.
if (ex.getSource().equals(titleBar)) {
 try{
	 BrowserLauncher.openURL("http://www.examplesoft.example/indexfinger/index.html");
	 } catch (IOException ioe) {
	 	
	} //end catch block 
 }
 if (ex.getSource().equals(removeItems)) removeSelectedItems();
} //end actionPerformed method
public void keyPressed(KeyEvent e){
	// Either key removes the current selection, the same as the button.
	if((e.getKeyCode() == KeyEvent.VK_DELETE) || (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)) removeSelectedItems();	
	} //end keyPressed method
public void keyTyped(KeyEvent e){
	} //end keyTyped method
public void keyReleased(KeyEvent e){
	} //end keyReleased method	
private void removeSelectedItems(){
// getSelectionPaths returns null when nothing is selected, hence the check before the loop.
TreePath[] selections = efTree.getSelectionPaths();
if (selections != null){ 
	for (int i = 0; i < selections.length; i++){
		TreePath currentSelection = selections[i];
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) currentSelection.getLastPathComponent();
		MutableTreeNode parent = (MutableTreeNode)(currentNode.getParent());
		// A node without a parent is the root and is skipped. Removal goes through the tree model
		// so the JTree is notified and redraws.
		if (parent != null){
        	application.ws.treeModel.removeNodeFromParent(currentNode);
		 	} //end if not root statement	
		} //end for loop
	  } //end if statement
} //end removeSelectedItems method	
public void updateTreeDisplay(){
	efTree.setModel(application.ws.treeModel);
	} //end updateTreeDisplay method
public void updateMenus(){
	// A new MinerMenu is built on each call, so the Register menu appears or disappears to match
	// the current registration; validate lays the frame out again for the new bar.
	setJMenuBar(new MinerMenu(application.prefs, application, pp)); 
	validate();
	} // end updateMenus method	
	
static class IFPanel extends JPanel
	{
	private final MainUI owner;
	
	IFPanel(MainUI owner)
		{
		this.owner = owner;
		} //end constructor	
	/**
	 * The image is drawn with its bottom-right corner at the panel's corner; a 200x150 image in a
	 * 600x400 panel is drawn at (400, 250).
	 */
	public void paintComponent(Graphics g)
		{
		super.paintComponent(g);
		if (owner.im == null) return;
		int w = owner.im.getWidth(null);
		int h = owner.im.getHeight(null);
		//paint the image in the bottom-right corner
		g.drawImage(owner.im, getWidth() - w, getHeight() - h, null);
		} //end paintComponent method
	/**
	 * update is overridden to call paint directly, skipping AWT's default clear before painting.
	 */
	public void update(Graphics g){ paint(g); }	
	} //end IFPanel class	
	
} //end of MainUI
// End of MainUI.java
