/*
 * Main application object. main constructs it, which shows a splash window for a fixed time,
 * records the OS name, loads serialized Preferences from data/Prefs and then builds the MainUI
 * window. Menu and window actions call back into it. Quitting writes the Preferences object back
 * to the same file and exits. Choosing a folder stores it in prefs.rootFolder and builds a new
 * WebSite. Building the index writes the WebSite's export beside the chosen root, asking first
 * before replacing an existing file. The public fields ws, prefs, ui and osName are shared state
 * that other classes read directly.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class IndexFinger extends JFrame 
{
public WebSite ws;
public Preferences prefs;
public String appName = "IndexFinger";
public String versionNumber	= "1.1.5";
public boolean registered	= false;
public String stateName = "Prefs";
public String osName;
public MainUI ui;

	public static void main(String[] args){
		new IndexFinger();
		} //end main method

	public IndexFinger(){ 
		// The splash sleeps on the calling thread, so nothing below runs until the 5000 ms have
		// passed.
		showSplash(5000);
		osName = System.getProperty("os.name");
		// This must run before MainUI is built, because MainUI's menu bar calls prefs.isRegistered
		// and reads osName.
		loadPrefs();
		ui = new MainUI(this);
		ui.updateMenus();
		} //end constructor
	public void updateMenus(){
		ui.updateMenus();
		} // end updateMenus method
	public void buildIndex(){
		export();
		}//end buildIndex	
	private void export()
		{
		// If the root is a plain file its folder is used, so the index file is placed in a
		// directory.
		File parentFolder = ws.rootFile.getFile();
		if (parentFolder.isFile()) parentFolder = parentFolder.getParentFile();
		File siteIndex = new File(parentFolder, prefs.SiteIndexFileName);
		// An existing index is replaced only on the dialog's Yes answer, whose value equals
		// OK_OPTION; No or Cancel leaves the file untouched.
		if(siteIndex.exists())
			{
			int result = JOptionPane.showConfirmDialog(this, "<html>There is already a file by the name: <br><i> " 
                + prefs.SiteIndexFileName + "</i><br>" + "Do you wish to over-write it?</html?");
			if (result == JOptionPane.OK_OPTION) 
				{
				if (ws != null) ws.export(siteIndex);
				}//end if ok
			} //end if statement			
		else
			{
			if (ws != null) ws.export(siteIndex);
			} //end else statement
		} //end export method	
	public void handleQuit(){
		saveState();
		System.exit(0);
		} //end handleQuit method
	public void saveState(){
	String s = File.separator;
	// The path is relative to the working directory and is the same one that loadPrefs reads.
	File outFile = new File("data" + s + stateName);
	// The file is closed on failure too.
	try(FileOutputStream outFOS = new FileOutputStream(outFile)){
		BufferedOutputStream outBOS = new BufferedOutputStream(outFOS);
		ObjectOutputStream outOOS = new ObjectOutputStream(outBOS);
		// The whole Preferences object is written, including the private name and registration
		// code fields, which are not transient.
		outOOS.writeObject(prefs);
		outOOS.close();
		outBOS.close();
		outFOS.close(); 
		} catch(FileNotFoundException e){
			showError("Cannot save preferences.<p>FileNotFoundException");
			} catch(IOException e){
				showError("Cannot save preferences.<p>IOException");	
				e.printStackTrace();
				} //end catch block
		} //end saveState method
	public boolean loadPrefs(){
	boolean out = false;
	String s = File.separator;
	// Any failure opening, reading or deserializing the file shows an error and exits, so this
	// method returns only after a successful read, and then it returns true.
	File inFile = new File("data" + s + stateName);
	try{
		FileInputStream inFIS = new FileInputStream(inFile);
		BufferedInputStream inBIS = new BufferedInputStream(inFIS);
		ObjectInputStream inOIS = new ObjectInputStream(inBIS);
		prefs = (Preferences)inOIS.readObject();
		inOIS.close();
		inBIS.close();
		inFIS.close();
		out = true; 
		} catch(FileNotFoundException e){
					 showError("Error loading file: " + stateName + "<p>FileNotFoundException: " + e.getMessage());
					 System.exit(0);
			  } catch(IOException e){
				 		 showError("Error loading file: " + stateName + "<p>IOException: " + e.getMessage());
					 	 System.exit(0);
			  } catch (ClassNotFoundException e){
				 		 showError("Error loading file: " + stateName + "<p>ClassNotFoundException: " + e.getMessage());
						 System.exit(0);
				} //end catch block
		// The registration result is cached here; register and isRegistered consult this copy
		// rather than prefs.
		registered = prefs.isRegistered(); 
		return out;
		} //end loadPrefs method
	public void handleAbout(){
		new AboutBox(this).setVisible(true);
		} //end handleAbout method		
	public void showError(String s){
	  JOptionPane.showMessageDialog(this, "<html><body>" + s + "</body></html>",
	   "Error", JOptionPane.ERROR_MESSAGE);
		 } //end showError method
	public void showAlert(String s){
	  JOptionPane.showMessageDialog(this, "<html><body>" + s + "</body></html>",
	   "Alert", JOptionPane.INFORMATION_MESSAGE);
		 } //end showAlert
	public void register(){
		if(!registered){
			new Register(this).enterCode();
			} //end if statement
		else{
			showAlert("You have already registered this product!");
			} //end else statement				
		} //end register method		
	public boolean isRegistered(){
		return registered;
		}	//end isRegistered method	
	public void purchase(){ 
		new Register(this).purchasePage();
		} // end purchase method	
	public void setFile(){
		// The chooser opens in the current prefs.rootFolder and allows only a single directory to
		// be picked.
		JFileChooser chooser = new JFileChooser(prefs.rootFolder);
		chooser.setDialogTitle("Choose folder to index:");
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int option = chooser.showOpenDialog(this);
		if (option == JFileChooser.APPROVE_OPTION){
			File f = chooser.getSelectedFile();
			try{
				// The canonical form resolves relative paths and "." or ".." segments; on an
				// IOException the path as chosen is kept.
				f = f.getCanonicalFile();
				} catch (IOException ioe){
					ioe.printStackTrace();
					} //end catch block
				if (f == null) return;
				prefs.rootFolder = f;
			} //end if statement	
		// A fresh WebSite is built from prefs on every call, replacing the previous ws.
		ws = new WebSite(prefs, this);
		} //end setFile method				
	private void showSplash(int time)
		{
		final JWindow splash = new JWindow();
		JPanel content = (JPanel) splash.getContentPane();
		int width = 400;
		int height = 360;
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// The window is centered; on a 1280x800 screen the 400x360 splash sits at (440, 220).
		int x = (screen.width-width)/2;
		int y = (screen.height-height)/2;
		splash.setBounds(x,y,width,height);
		// Build the splash screen
		URL imageURL = ClassLoader.getSystemResource("about.jpg");	
		Image splashImage = Toolkit.getDefaultToolkit().getImage(imageURL);
		JLabel label = new JLabel(new ImageIcon(splashImage));
		String versionString = appName + " " + versionNumber; 
		JLabel title = new JLabel(versionString,JLabel.CENTER);
		JLabel gnfx = new JLabel("Copyright 2003, Alex Example",JLabel.CENTER);
		JLabel thanx = new JLabel("Thanks to: Jane, John, Sam & Max.",JLabel.CENTER);
		JPanel bottomPart = new JPanel();
		bottomPart.setAlignmentX(JComponent.CENTER_ALIGNMENT);
	    bottomPart.setLayout(new BoxLayout(bottomPart,BoxLayout.Y_AXIS));
	    bottomPart.add(title);
		bottomPart.add(gnfx);
		bottomPart.add(thanx);
		content.add(label, BorderLayout.NORTH);
		content.add(bottomPart, BorderLayout.CENTER);
		//Show the splash screen
		splash.setVisible(true);
		try { Thread.sleep(time); } catch(Exception e) {}
		splash.setVisible(false);	
		splash.dispose();
	} //end showSplash method	
} //end of IndexFinger
// End of IndexFinger.java
