/*
 * Drives one shared IndexFinger through its real Swing interface and checks what it builds from
 * small sites written into a temporary folder. A permissive security manager turns each
 * System.exit into an ExitCalled exception, so quitting and start-up failures become assertions
 * instead of ending the JVM. Helpers either post a click with invokeLater and then answer the
 * modal dialog it opens, or run work with invokeAndWait and flush the event queue afterwards. The
 * GUI tests and the WebSite rule tests all share the static app and its prefs, so tests that
 * change settings set them back.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One IndexFinger is started as main starts it, under a display, and driven through its own
 * buttons, menus and dialogs. System.exit is caught, and data/Prefs is put back at the end.
 */
public class IndexFingerTest {
	static IndexFinger app;
	static byte[] savedPrefs;
	/**
	 * Relative path, so the tests must run with the working directory that holds the data folder.
	 */
	static File prefsFile = new File( "data", "Prefs" );
	/**
	 * JUnit creates a new test instance for each test, so each test gets a fresh folder and never
	 * meets site_index.html left behind by another test.
	 */
	@TempDir
	Path temp;
	
	/**
	 * Extends SecurityException so checkExit can throw it unchecked, and tests can tell an exit
	 * apart from any other failure.
	 */
	static class ExitCalled extends SecurityException {}
	
	@BeforeAll
	static void start() throws Exception {
		savedPrefs = Files.readAllBytes( prefsFile.toPath() );
		// Both checkPermission overloads allow everything, so exit is the only action this manager
		// blocks.
		System.setSecurityManager( new SecurityManager() {
			public void checkPermission( Permission p ) {}
			public void checkPermission( Permission p, Object context ) {}
			public void checkExit( int status ) { throw new ExitCalled(); }
		} );
		app = new IndexFinger();
	}
	
	@AfterAll
	static void stop() throws Exception {
		// Writes back the bytes read at start, undoing the prefs that the quit test saves on exit.
		Files.write( prefsFile.toPath(), savedPrefs );
		System.setSecurityManager( null );
	}
	
	// ---- helpers ----
	
	static void onEdt( Runnable r ) throws Exception {
		SwingUtilities.invokeAndWait( r );
	}
	
	/**
	 * Searches depth first and returns the first match. A null text matches any component of the
	 * type.
	 */
	static <T extends Component> T find( Container c, Class<T> type, String text ) {
		for (Component child : c.getComponents()) {
			if (type.isInstance( child ) && (text == null || text.equals( textOf( child ) )))
				return type.cast( child );
			if (child instanceof Container) {
				T found = find( (Container) child, type, text );
				if (found != null) return found;
			}
		}
		// A JMenu keeps its items in its popup menu, not among its children, so the popup is
		// searched separately to reach menu items.
		if (c instanceof javax.swing.JMenu)
			return find( ((javax.swing.JMenu) c).getPopupMenu(), type, text );
		return null;
	}
	
	static String textOf( Component c ) {
		if (c instanceof AbstractButton) return ((AbstractButton) c).getText();
		if (c instanceof JLabel) return ((JLabel) c).getText();
		return null;
	}
	
	/** Waits for a showing window that holds a component of the given type. */
	static <T extends Component> T waitFor( Class<T> type ) throws InterruptedException {
		// Polls 200 times at 50 ms, so it waits about ten seconds for a dialog before failing.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				T found = w.isShowing() ? find( w, type, null ) : null;
				if (found != null) return found;
			}
			Thread.sleep( 50 );
		}
		fail( "no window with a " + type.getSimpleName() );
		return null;
	}
	
	static <T extends Window> T showing( Class<T> type ) {
		for (Window w : Window.getWindows())
			if (type.isInstance( w ) && w.isShowing()) return type.cast( w );
		// fail is generic in its return type, so it can stand as the return value even though it
		// always throws.
		return fail( "no " + type.getSimpleName() + " showing" );
	}
	
	/** Answers the option pane that is showing and gives back its message. */
	static String answer( int option ) throws Exception {
		JOptionPane pane = waitFor( JOptionPane.class );
		// Setting the value closes the dialog that JOptionPane built around this pane, and the
		// call that showed it returns this option.
		onEdt( () -> pane.setValue( option ) );
		return pane.getMessage().toString();
	}
	
	/**
	 * The click is posted rather than run with invokeAndWait, because a modal dialog opened by the
	 * click would block this thread until it was answered.
	 */
	static void clickLater( AbstractButton b ) {
		SwingUtilities.invokeLater( b::doClick );
	}
	
	static JMenuItem menuItem( String label ) {
		return find( app.ui.getJMenuBar(), JMenuItem.class, label );
	}
	
	static File page( File dir, String name, String title, String description ) throws Exception {
		dir.mkdirs();
		File f = new File( dir, name );
		String head = (title == null ? "" : "<title>" + title + "</title>")
			+ (description == null ? "" : "<meta name=\"description\" content=\"" + description + "\">");
		Files.writeString( f.toPath(), "<html><head>" + head + "</head><body>text</body></html>" );
		return f;
	}
	
	/** A small site: a home page, one other page and a sub-folder with its own index page. */
	File site() throws Exception {
		File root = temp.resolve( "site" ).toFile();
		page( root, "index.html", "Home", "The home page" );
		page( root, "about.html", "About", "Who we are" );
		page( new File( root, "sub" ), "index.html", "Products", "What we sell" );
		return root;
	}
	
	/** Chooses the folder with the Select Folder button, as a user would. */
	static void choose( File folder ) throws Exception {
		// The chooser is modal, so the click is posted and this thread waits for the chooser to
		// appear.
		clickLater( app.ui.pp.selectFolder );
		JFileChooser chooser = waitFor( JFileChooser.class );
		onEdt( () -> {
			chooser.setSelectedFile( folder );
			chooser.approveSelection();
		} );
		// An empty invokeAndWait returns only after the events already queued have run, so the
		// folder has been read before the caller checks it.
		onEdt( () -> {} );
	}
	
	static DefaultMutableTreeNode node( String name ) {
		// Searches the whole tree of app.ws, so tests that build their own WebSite must assign it
		// to app.ws before calling this.
		Enumeration<?> e = ((DefaultMutableTreeNode) app.ws.treeModel.getRoot()).depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.getUserObject() instanceof FileItem && ((FileItem) n.getUserObject()).getName().equals( name ))
				return n;
		}
		return null;
	}
	
	/**
	 * Writes the index into the given folder under a fixed name and returns its HTML, without
	 * going through the Build button or the overwrite question.
	 */
	static String build( WebSite ws, File folder ) throws Exception {
		File out = new File( folder, "site_index.html" );
		ws.export( out );
		return Files.readString( out.toPath() );
	}
	
	// ---- the jobs ----
	
	@Test
	void startShowsMainWindowWithMenusAndPrefs() {
		assertTrue( app.ui.isShowing() );
		assertNotNull( app.prefs );
		assertFalse( app.isRegistered() );
		assertEquals( app.prefs.indexTitle, app.ui.pp.indexTitle.getText() );
		assertEquals( "File", app.ui.getJMenuBar().getMenu( 0 ).getText() );
		assertEquals( "Index", app.ui.getJMenuBar().getMenu( 1 ).getText() );
		assertEquals( "Register", app.ui.getJMenuBar().getMenu( 2 ).getText() );
	}
	
	@Test
	void startWithoutPrefsShowsErrorAndExits() throws Exception {
		File away = new File( "data", "Prefs.away" );
		assertTrue( prefsFile.renameTo( away ) );
		AtomicReference<Throwable> thrown = new AtomicReference<>();
		// The constructor runs on its own thread because it waits on the modal error dialog, which
		// this thread then answers.
		Thread t = new Thread( () -> {
			try { new IndexFinger(); } catch (Throwable e) { thrown.set( e ); }
		} );
		try {
			t.start();
			assertTrue( answer( JOptionPane.OK_OPTION ).contains( "Error loading file: Prefs" ) );
			t.join( 10000 );
		}
		finally {
			// Runs in finally so Prefs is renamed back even when an assertion fails, since later
			// tests need it.
			assertTrue( away.renameTo( prefsFile ) );
		}
		assertTrue( thrown.get() instanceof ExitCalled );
	}
	
	@Test
	void selectFolderReadsSiteAndCancelKeepsIt() throws Exception {
		// Canonical form is used because File.equals compares path strings, and the folder in
		// prefs is checked against it.
		File root = site().getCanonicalFile();
		choose( root );
		assertEquals( root, app.prefs.rootFolder );
		JTree tree = find( app.ui, JTree.class, null );
		assertSame( app.ws.treeModel, tree.getModel() );
		assertEquals( "Home", app.ws.rootFile.getTitle() );
		assertEquals( "Products", ((FileItem) node( "sub" ).getUserObject()).getTitle() );
		
		WebSite before = app.ws;
		SwingUtilities.invokeLater( () -> menuItem( "Select folder to index..." ).doClick() );
		JFileChooser chooser = waitFor( JFileChooser.class );
		// Cancelling still replaces the WebSite with a new one read from the same root, as the
		// assertions below check.
		onEdt( chooser::cancelSelection );
		onEdt( () -> {} );
		assertNotSame( before, app.ws );
		assertEquals( root, app.ws.rootFile.getFile() );
	}
	
	@Test
	void deleteAndBackspaceOnTreeTakeFilesOffList() throws Exception {
		File root = site();
		choose( root );
		JTree tree = find( app.ui, JTree.class, null );
		int[] keys = { KeyEvent.VK_DELETE, KeyEvent.VK_BACK_SPACE };
		String[] names = { "about.html", "sub" };
		// Pairs each key with a node: Delete removes the page about.html, and Backspace removes
		// the folder sub with its index page.
		for (int i = 0; i < keys.length; i++) {
			TreePath path = new TreePath( node( names[i] ).getPath() );
			int key = keys[i];
			onEdt( () -> {
				tree.setSelectionPath( path );
				tree.dispatchEvent( new KeyEvent( tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED ) );
			} );
			assertNull( node( names[i] ), names[i] );
		}
		// Removing an item only takes it off the list; the file stays on disk.
		assertTrue( new File( root, "about.html" ).exists() );
		String html = build( app.ws, root );
		assertFalse( html.contains( "About" ) );
		assertFalse( html.contains( "Products" ) );
		assertTrue( html.contains( "Home" ) );
	}
	
	@Test
	void editedPreferencesGoIntoTheBuild() throws Exception {
		File root = site();
		choose( root );
		PrefsPanel pp = app.ui.pp;
		onEdt( () -> {
			pp.indexTitle.setText( "Our Pages" );
			pp.isNumbered.setSelected( false );
			pp.showFileName.setSelected( true );
			pp.showDescription.setSelected( false );
			// The click runs in the same EDT task, which is safe here because no site_index.html
			// exists yet, so no overwrite dialog opens.
			pp.buildIndex.doClick();
		} );
		assertEquals( "Our Pages", app.prefs.indexTitle );
		assertFalse( app.prefs.isNumbered );
		String html = Files.readString( new File( root, "site_index.html" ).toPath() );
		assertTrue( html.contains( "<title>Our Pages</title>" ) );
		assertTrue( html.contains( "<ul>" ) && !html.contains( "<ol>" ) );
		assertTrue( html.contains( "About</a> - about.html" ) );
		assertFalse( html.contains( "Who we are" ) );
		// The app is shared, so the checkboxes are set back and pushed into prefs for the tests
		// that follow.
		onEdt( () -> {
			pp.isNumbered.setSelected( true );
			pp.showFileName.setSelected( false );
			pp.showDescription.setSelected( true );
			pp.setPrefs();
		} );
	}
	
	@Test
	void buildWritesIndexAndAsksBeforeOverWriting() throws Exception {
		File root = site();
		choose( root );
		File out = new File( root, app.prefs.SiteIndexFileName );
		// No index file exists yet, so the build runs without a dialog and can be clicked directly
		// on the EDT.
		onEdt( () -> menuItem( "Build index" ).doClick() );
		String html = Files.readString( out.toPath() );
		assertTrue( html.contains( "This is a demo version of IndexFinger" ) );
		assertTrue( html.contains( "<a href=\"about.html\">About</a><br><i>Who we are</i>" ) );
		assertTrue( html.contains( "<a href=\"sub/index.html\">Products</a>" ) );
		
		// With a file already there, the build asks first, so the clicks below are posted and
		// answered. OK_OPTION has the same value 0 as YES_OPTION.
		Files.writeString( out.toPath(), "old" );
		clickLater( app.ui.pp.buildIndex );
		assertTrue( answer( JOptionPane.NO_OPTION ).contains( "Do you wish to over-write it?" ) );
		onEdt( () -> {} );
		assertEquals( "old", Files.readString( out.toPath() ) );
		clickLater( app.ui.pp.buildIndex );
		answer( JOptionPane.OK_OPTION );
		onEdt( () -> {} );
		assertTrue( Files.readString( out.toPath() ).contains( "About" ) );
	}
	
	@Test
	void aboutShowsVersionAndRegistrationState() throws Exception {
		onEdt( () -> menuItem( "About IndexFinger..." ).doClick() );
		AboutBox box = showing( AboutBox.class );
		assertNotNull( find( box, JLabel.class, "IndexFinger version 1.1.5" ) );
		assertNotNull( find( box, JLabel.class, "This copy of IndexFinger is UNREGISTERED" ) );
		onEdt( box::dispose );
	}
	
	@Test
	void registerRejectsEmptyFieldsAndWrongCode() throws Exception {
		onEdt( () -> menuItem( "Enter license code" ).doClick() );
		RegisterPanel f = showing( RegisterPanel.class );
		clickLater( f.enter );
		assertTrue( answer( JOptionPane.OK_OPTION ).contains( "Please fill in all fields." ) );
		onEdt( () -> {
			f.first.setText( "Ann" );
			f.last.setText( "Lee" );
			f.code.setText( "12345" );
		} );
		clickLater( f.enter );
		assertTrue( answer( JOptionPane.OK_OPTION ).contains( "Incorrect code" ) );
		// Flushes the queue so the code check has finished before the registration state is read.
		onEdt( () -> {} );
		assertFalse( app.isRegistered() );
		assertNotNull( menuItem( "Enter license code" ) );
		onEdt( f.cancel::doClick );
		assertFalse( f.isShowing() );
	}
	
	@Test
	void quitSavesPrefsThatTheNextStartReads() throws Exception {
		Preferences running = app.prefs;
		app.prefs.indexTitle = "Kept Title";
		// ExitCalled is thrown inside the EDT task, and invokeAndWait passes it back wrapped in
		// InvocationTargetException.
		InvocationTargetException quit = assertThrows( InvocationTargetException.class,
			() -> onEdt( () -> menuItem( "Quit IndexFinger" ).doClick() ) );
		assertTrue( quit.getCause() instanceof ExitCalled );
		// The value is changed in memory so that loadPrefs can only give back Kept Title by
		// reading what quit saved.
		app.prefs.indexTitle = "changed";
		app.loadPrefs();
		assertEquals( "Kept Title", app.prefs.indexTitle );
		
		app.prefs.indexTitle = "Closed Title";
		quit = assertThrows( InvocationTargetException.class,
			() -> onEdt( () -> app.ui.dispatchEvent( new WindowEvent( app.ui, WindowEvent.WINDOW_CLOSING ) ) ) );
		assertTrue( quit.getCause() instanceof ExitCalled );
		app.loadPrefs();
		assertEquals( "Closed Title", app.prefs.indexTitle );
		// loadPrefs replaced app.prefs, so the original object is put back for the other tests.
		app.prefs = running;
	}
	
	// ---- the rules the build rests on ----
	
	@Test
	void pagesGiveTitlesDescriptionsAndFolderTitles() throws Exception {
		File root = temp.resolve( "rules" ).toFile();
		page( root, "index.html", "Start", "Where it begins" );
		page( root, "untitled.htm", null, null );
		Files.writeString( new File( root, "empty-meta.html" ).toPath(), "<html><head><title>Empty Meta</title><meta name=\"description\"></head></html>" );
		Files.writeString( new File( root, "Guide.PDF" ).toPath(), "%PDF-1.4" );
		page( new File( root, "docs" ), "index.html", "Documents", "All the documents" );
		Files.writeString( new File( root, "notes.txt" ).toPath(), "not a page" );
		// A link to a file that does not exist is still listed, with the placeholder title, as
		// checked below.
		Files.createSymbolicLink( new File( root, "broken.html" ).toPath(), new File( root, "gone.html" ).toPath() );
		
		Preferences p = new Preferences();
		p.rootFolder = root;
		WebSite ws = new WebSite( p, app );
		app.ws = ws;
		assertEquals( "Start", ws.rootFile.getTitle() );
		assertEquals( "Where it begins", ws.rootFile.getDescription() );
		assertEquals( "(No Title)", ((FileItem) node( "untitled.htm" ).getUserObject()).getTitle() );
		assertFalse( ((FileItem) node( "empty-meta.html" ).getUserObject()).hasDescription() );
		assertEquals( "Guide.PDF", ((FileItem) node( "Guide.PDF" ).getUserObject()).getTitle() );
		FileItem docs = (FileItem) node( "docs" ).getUserObject();
		assertEquals( "Documents", docs.getTitle() );
		assertEquals( "All the documents", docs.getDescription() );
		assertNull( node( "notes.txt" ) );
		assertEquals( "(No Title)", ((FileItem) node( "broken.html" ).getUserObject()).getTitle() );
		
		// With folderIsIndex off, the folder's title falls back to its name, but its description
		// still comes from its index page.
		p.folderIsIndex = false;
		app.ws = new WebSite( p, app );
		docs = (FileItem) node( "docs" ).getUserObject();
		assertEquals( "docs", docs.getTitle() );
		assertEquals( "All the documents", docs.getDescription() );
	}
	
	@Test
	void emptyFoldersAndIndexFilesFollowThePrefs() throws Exception {
		File root = temp.resolve( "folders" ).toFile();
		page( root, "index.html", "Start", null );
		page( new File( root, "full" ), "page.html", "Full Page", null );
		new File( root, "empty" ).mkdirs();
		
		Preferences p = new Preferences();
		p.rootFolder = root;
		String html = build( new WebSite( p, app ), root );
		// By default a folder without its own index page still links to folder/index.html,
		// labelled with the folder name. A folder with no files is left out.
		assertTrue( html.contains( "<a href=\"full/index.html\">full</a>" ) );
		assertFalse( html.contains( ">empty<" ) );
		assertTrue( html.contains( "<a href=\"index.html\">Start</a></li>" ) );
		assertTrue( html.contains( "<ol>" ) );
		
		p.showEmptyFolder = true;
		p.showIndex = false;
		p.showFolder = true;
		html = build( new WebSite( p, app ), root );
		assertTrue( html.contains( ">empty</a>" ) );
		assertFalse( html.contains( "<a href=\"index.html\">Start</a></li>" ) );
		
		// With folders hidden, a folder's pages are still listed even though the folder has no
		// link.
		p.showFolder = false;
		html = build( new WebSite( p, app ), root );
		assertFalse( html.contains( ">full</a>" ) );
		assertTrue( html.contains( "Full Page" ) );
	}
	
	@Test
	void unregisteredBuildLinksAtMostNineteenItems() throws Exception {
		File root = temp.resolve( "big" ).toFile();
		for (int i = 0; i < 25; i++)
			page( root, "page" + i + ".html", "Page " + i, null );
		Preferences p = new Preferences();
		p.rootFolder = root;
		p.insertPromo = false;
		// The list is cut from the first hr tag to leave out links in the header. Splitting on the
		// link prefix gives one more piece than there are links, so 20 pieces means 19 links, and
		// all 25 titles still appear.
		String html = build( new WebSite( p, app ), root );
		String list = html.substring( html.indexOf( "<hr>" ) );
		assertEquals( 19, list.split( "<a href=" ).length - 1 );
		for (int i = 0; i < 25; i++)
			assertTrue( list.contains( "Page " + i + "<" ) );
	}
}
