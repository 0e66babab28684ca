import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * The <code>MinerMenu</code> class is the menu bar of the main window.
 *
 */
public class MinerMenu extends JMenuBar
							  implements ActionListener{
IndexFinger application;
Preferences prefs;
PrefsPanel pp;
private JMenu file = new JMenu("File");
private JMenu index = new JMenu("Index");
private JMenu register = new JMenu("Register");
/**
 * Menu shortcut modifier. The default is Event.CTRL_MASK, and on Mac it is replaced by META_MASK.
 */
private int command	= Event.CTRL_MASK;

	/**
	 * Builds the File, Index and (if unregistered) Register menus.
	 */
	public MinerMenu(Preferences p, IndexFinger app, PrefsPanel npp){
		prefs = p;
		application = app;
		pp = npp; 
		if(application.osName.startsWith("Mac")) command = Event.META_MASK;
		addMuMenuItem("About IndexFinger...",file);
		file.addSeparator();
		addMuMenuItem("Quit " + application.appName,'Q',file,command); 
		addMuMenuItem("Select folder to index...",'I',index,command);
		addMuMenuItem("Build index",'B',index,command);		
		addMuMenuItem("Purchse license...",register);	
		register.addSeparator();
		addMuMenuItem("Enter license code",register);
		add(file);
		add(index);
		if(!prefs.isRegistered())add(register);
	}//end MinerMenu constructor
	
/**
 * Items are dispatched by their label text. Each string here must match the label given in the
 * constructor exactly, spelling included, or the item does nothing.
 */
public void actionPerformed(ActionEvent ae){
 String selectedItem = ae.getActionCommand();
if (selectedItem.equals("About IndexFinger...")){
	application.handleAbout(); return;}
if (selectedItem.equals("Quit " + application.appName)){
	application.handleQuit(); return;}
if (selectedItem.equals("Select folder to index...")){
	pp.doSelectFile(); return;}
if (selectedItem.equals("Build index")){
	pp.doBuildIndex(); return;} 
if (selectedItem.equals("Purchse license...")){
	application.purchase(); return;} 	
if (selectedItem.equals("Enter license code")){
	application.register(); return;}	
if (selectedItem.equals("Initialize")){
	application.prefs = new Preferences(); return;}							
} //end actionPerformed method

/**
 * Builds an item with a keyboard accelerator of shortcut plus mask and adds it to the target menu.
 */
private JMenuItem addMuMenuItem(String name, char shortcut, JMenu target, int mask){
	JMenuItem item = new JMenuItem(name); 
	item.setAccelerator(KeyStroke.getKeyStroke(shortcut, mask));
	item.addActionListener(this);
	target.add(item);
	return item;
	}//end addMuMenuItem method	
	
private JMenuItem addMuMenuItem(String name, JMenu target){
	JMenuItem item = new JMenuItem(name); 
	item.addActionListener(this);
	target.add(item);
	return item;
	}//end addMuMenuItem method		
} //end MinerMenu
// End of MinerMenu.java
