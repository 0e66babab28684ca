/*
 * Accepts names ending in .html, .htm or .pdf in any letter case, plus any name that resolves to a
 * directory under dir; rejects everything else.
 */
import java.io.File;
import java.io.FilenameFilter;

public class CustomFileFilter implements FilenameFilter{


	public boolean accept(File dir, String name){
		boolean out = false;
	        if(name.toLowerCase().endsWith(".html")) out = true;
		if(name.toLowerCase().endsWith(".htm")) out = true;
		if(name.toLowerCase().endsWith(".pdf")) out = true;
		if((new File(dir, name).isDirectory())) out = true;
		return out;
		} //end accept method
} //end CustomFileFilter class
// End of CustomFileFilter.java
