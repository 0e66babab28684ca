/*
 * Scans a folder on disk into a Swing tree of FileItem nodes and writes that tree out as a nested
 * HTML list of links. The constructor runs recursiveExtract, which reads the title and meta
 * description of each page through extractPageInfo. It lets an index page lend those to its
 * folder. export then opens the output file and walks the tree with recursiveExport and
 * writeFileItem, which apply the display preferences and the link limit. listType and linkCount
 * are shared state that export resets before each run.
 */
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class WebSite {
	public FileItem rootFile;
	public DefaultMutableTreeNode root;
	public DefaultTreeModel treeModel;
	Preferences prefs;
	IndexFinger application;
	
	/**
	 * Holds only the tag name and closing bracket, so callers add "<" or "</" to make opening and
	 * closing list tags.
	 */
	String listType = "ul>";
	/**
	 * Counts entries written in the current export, which writeFileItem checks against the
	 * unregistered link limit.
	 */
	int linkCount = 0;
	
	public WebSite( Preferences p, IndexFinger app ) {
		prefs = p;
		application = app;
		
		root = new DefaultMutableTreeNode();
		treeModel = new DefaultTreeModel( root );
		
		try {
			// The scanned folder is built as the single child of an empty tree root.
			treeModel.insertNodeInto( recursiveExtract(prefs.rootFolder, new CustomFileFilter(), root), root, root.getChildCount() );
			// The scanned folder's node becomes root, so the export starts from that node (level
			// 1) and never writes the empty node above it.
			root = (DefaultMutableTreeNode) root.getChildAt( 0 );
			rootFile = (FileItem) root.getUserObject();
		}
		catch ( FileNotFoundException fnfe ) {
			fnfe.printStackTrace();
		}
		catch ( IOException ioe ) {
			ioe.printStackTrace();
		}
	}
	
	public DefaultMutableTreeNode recursiveExtract( File f, CustomFileFilter cff, DefaultMutableTreeNode parent ) throws IOException, FileNotFoundException {
		FileItem ourFileItem = new FileItem( f );
		DefaultMutableTreeNode node = new DefaultMutableTreeNode( ourFileItem );
		long fileLength = f.length();
		
		if (f.isDirectory()) {
			File[] files = f.listFiles( cff );
			// A folder that cannot be listed is read as an empty one.
			if (files == null) files = new File[0];
			// The count comes from the filter's result, so a folder with only filtered-out files
			// counts as empty for the showEmptyFolder setting.
			ourFileItem.addNumber( files.length );
			ourFileItem.setTitle( f.getName() );
			for (int i=0; i<files.length; i++) {
				DefaultMutableTreeNode newNode = recursiveExtract( files[i], cff, node );
				treeModel.insertNodeInto( newNode, node, node.getChildCount() );
			}
		}
		else {
			PageInfo pi = extractPageInfo( f );
			
			if (pi.hasDescription()) {
				ourFileItem.setDescription( pi.getDescription() );
			}
			
			if (pi.getTitle()==null) {
				ourFileItem.setTitle( "(No Title)" );
			}
			else {
				ourFileItem.setTitle( pi.getTitle() );
				// Only a titled file whose name matches the index file name passes its title to
				// the folder, and only when folderIsIndex is set. Its description passes
				// regardless of that setting.
				if (ourFileItem.getName().equals( prefs.indexFileName ) && parent != null) {
					FileItem parentFileItem = (FileItem) parent.getUserObject();
					if (prefs.folderIsIndex)
						parentFileItem.setTitle( pi.getTitle() );
					if (pi.hasDescription())
						parentFileItem.setDescription( pi.getDescription() );
				}
			}
			
			ourFileItem.addSize( fileLength );
		}
		
		return node;
	}
	
	public PageInfo extractPageInfo( File f ) {
		final PageInfo pi = new PageInfo();
		// PDFs are not parsed. The file name serves as the title and no description is set.
		if (f.toString().toLowerCase().endsWith( ".pdf" )) {
			pi.setTitle( f.getName() );
		}
		else {
			HTMLEditorKit.ParserCallback pcb = new HTMLEditorKit.ParserCallback() {
				// Set on a TITLE start tag and cleared by the first text chunk or any end tag, so
				// only the first text inside the title is kept.
				boolean inTitle = false;
				
				public void handleStartTag( HTML.Tag t, MutableAttributeSet a, int pos ) {
					if (t == HTML.Tag.TITLE)
						inTitle = true;
				}
				
				public void handleSimpleTag( HTML.Tag t, MutableAttributeSet a, int pos) {
					// Meta names are compared case-insensitively, and only a name of "description"
					// supplies the content.
					if (t == HTML.Tag.META) {
						String type = (String) a.getAttribute( HTML.Attribute.NAME );
						if (type != null) {
							type = type.toLowerCase();
							if (type.equals( "description" )) {
								String desc = (String) a.getAttribute( HTML.Attribute.CONTENT );
								pi.setDescription( desc );
							}
						}
					}
				}
				
				public void handleText( char[] inText, int pos ) {
					if (inTitle) {
						pi.setTitle( new String( inText ) );
						inTitle = false;
					}
				}
				
				public void handleEndTag( HTML.Tag t, int pos ) {
					inTitle = false;
				}
			};
			// A file that cannot be opened or parsed gives a page without a title, and the scan goes on.
			try (FileReader fr = new FileReader( f )) {
				// The true argument tells the parser to ignore any charset declared in the page.
				new ParserDelegator().parse( fr, pcb, true );
			}
			catch (Exception e) {}
		}
		return pi;
	}
	
	public void export(File siteIndex) {
		// Resetting the count means every export starts with the full link allowance.
		linkCount = 0;
		if (prefs.isNumbered)
			listType = "ol>";
		else
			listType = "ul>";
		
		try {
			siteIndex.createNewFile();
			FileOutputStream fos = new FileOutputStream( siteIndex );
			BufferedOutputStream bos = new BufferedOutputStream( fos );
			OutputStreamWriter osw = new OutputStreamWriter( bos );
				
			osw.write( "<html><head><title>" + prefs.indexTitle + "</title></head><body>" );
			if (!application.registered)
				osw.write( "This is a demo version of IndexFinger.  Only 19 links (at most) will be generated for a site index.  IndexFinger may be purchased <a href=\"http://www.sitecraft.example/indexfinger\">here</a>.<hr>" );
			osw.write( "\r<center><h1>" + prefs.indexTitle + "</h1></center>\r" );
			// The top-level list wraps the whole tree, and recursiveExport adds a nested list for
			// each non-leaf node.
			osw.write( "<" + listType );
				recursiveExport( osw, root, "" );
			osw.write( "\r</" + listType );
			if (prefs.insertPromo)
				osw.write( "<hr><font size=-1>This page was generated using <a href=\"http://www.sitecraft.example/indexfinger\">IndexFinger</a> by <a href=\"http://www.sitecraft.example/\">Sitecraft</a>.</font>" );
			osw.write( "\r</body></html>" );
			
			// The writers are closed from outermost to innermost, so buffered text is flushed
			// before the file stream closes.
			osw.close();
			bos.close();
			fos.close();
			
			String openThis = "file://" + siteIndex.getAbsolutePath();
			openThis = replaceString( openThis, " ", "%20" );
			BrowserLauncher.openURL( openThis );
		}
		catch (FileNotFoundException fnfe) {
			application.showError("Unable to output file");
			fnfe.printStackTrace();
		}
		catch ( IOException ioe ) {
			application.showError("Unable to output or open file<p>IOException: " + ioe.getMessage());
			ioe.printStackTrace();
		}
	}
	
	/**
	 * Replaces each occurrence in turn, searching the already-changed string from its start on
	 * every pass. For example, ("a b c", " ", "%20") gives "a%20b%20c" after two passes.
	 */
	public static String replaceString( String text, String chunkOld, String chunkNew ) {
		String out = text;
		String oldOut = text;
		int badIndex = -1;
		while (true) {
			badIndex = out.indexOf( chunkOld );
			if (badIndex <= -1)
				return out;
			out = oldOut.substring( 0, badIndex );
			out += chunkNew;
			out += oldOut.substring( badIndex + chunkOld.length() );
			oldOut = out;
		}		
	}
	
	/**
	 * Each level of depth adds one tab, which only indents the HTML source.
	 */
	public void recursiveExport( OutputStreamWriter osw, DefaultMutableTreeNode node, String indent ) throws IOException {
		osw.write( "\r" + indent );
		writeFileItem( osw, node );
		// The nested list is written even when writeFileItem skipped this node's own entry, so the
		// children still appear.
		if (!node.isLeaf()) {
			osw.write( "\r" + indent + "<" + listType );
			Enumeration e = node.children();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) e.nextElement();
				recursiveExport( osw, childNode, indent+"\t" );
			}
			osw.write( "\r" + indent + "</" + listType );
		}
	}
	
	public void writeFileItem( OutputStreamWriter osw, DefaultMutableTreeNode node ) throws IOException {
		FileItem fi = (FileItem) node.getUserObject();
		// The three checks skip index pages, empty folders and folders, depending on settings. A
		// skipped entry writes nothing and does not add to linkCount.
		if ( (prefs.showIndex == false) && (fi.getName().equals(prefs.indexFileName)) ) {
			return;
		}
		if ( (prefs.showEmptyFolder == false) && (fi.getNumber() == 0) && (fi.isDirectory()) ) {
			return;
		}
		if ( (prefs.showFolder == false) && (fi.isDirectory()) ) {
			return;
		}
		String print = "";
		
		print += "<li>";
		if (fi.isDirectory()) {
			if (prefs.folderIsBold) print += "<b>";
			if (prefs.folderIsItalic) print += "<i>";
		}
		
		// unregistered copies only link the first 19 items, as the demo notice says
		if (application.registered || (linkCount<19)) {
			String longFileName = fi.getFile().toString();
			// Strips the root folder path and the separator after it to make a relative link. For
			// root "/site", "/site/docs/a.html" gives "docs/a.html", and the root folder itself
			// gives "".
			int sublength = rootFile.getFile().toString().length() + 1;
			String outName = "";
			if (sublength <= longFileName.length()) {
				outName = longFileName.substring( sublength );
			}

			print += "<a href=\"" + outName;
			if (fi.isDirectory()) {
				// Folder links point to their index file. The root folder (level 1) gets
				// "index.html", while "/site/docs" (level 2) gets "docs/index.html".
				if (node.getLevel() > 1)
					print += "/";
				print += prefs.indexFileName;
			}
			print += "\">";
		}
		print += fi.getTitle();
		if (application.registered || (linkCount<19))
			print += "</a>";
		
		if (fi.isDirectory()) {
			if (prefs.folderIsItalic) print += "</i>";
			if (prefs.folderIsBold) print += "</b>";
		}
		
		if (prefs.showFileName)
			print += " - " + fi.getName();
		if (prefs.showDescription && fi.hasDescription()) {
			print += "<br>";
			if (prefs.descriptionIsItalic) print += "<i>";
			print += fi.getDescription();
			if (prefs.descriptionIsItalic) print += "</i>";
		}
		print += "</li>";
		osw.write( print );
		// Counts every written entry, including those past the limit that are written without a
		// link.
		linkCount++;
	}
}
