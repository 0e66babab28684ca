import java.io.File;

/**
 * Payload for one tree node. Size and number are running totals that callers adjust with the add
 * and subtract methods.
 */
public class FileItem{
	File theFile;
	String theName;
	long fileSize;
	long fileNumber	= 0;
	boolean isDirectory;
	String title = "(No Title)";
	String description = "";
	
	/**
	 * The name and directory flag are captured once here. setFile does not refresh them, so
	 * getName and toString keep the first file's name.
	 */
	public FileItem(File f){
	    theFile = f;
		theName = f.getName();
		isDirectory = f.isDirectory();
	
		} //end constructor
	public boolean isDirectory(){
		return isDirectory;
		}//end isDirectory method
	public void setSize(long s){
		fileSize = s;
		}//end setSize method
	public void subtractSize(long s){
		fileSize -= s;
		}//end subtractSize method
	public void addSize(long s){
		fileSize += s;
		}//end addSize method
	public long getSize(){
		return fileSize;
		} //end getSize method
	public void setNumber(long s){
		fileNumber = s;
		}//end setNumber method
	public void subtractNumber(long s){
		fileNumber -= s;
		}//end subtractNumber method
	public void addNumber(long s){
		fileNumber += s;
		}//end addNumber method
	public long getNumber(){
		return fileNumber;
		} //end getNumber method
	public String getName(){
		return theName;
		} //end getName method
	
	public File getFile(){
		return theFile;
		} //end getFile method
	public void setFile(File f){
		theFile = f;
		} //end setFile method
	public String toString(){
		return theName;
		} //end toString method
	public String getTitle(){
		return title;
		} //end getTitle method
	public void setTitle(String t){
		title = t;
		} //end setTitle method
	public String getDescription(){
		return description;
		} //end getDescription method		
	public void setDescription(String d){
		description = d;
		} //end setDescription method	
	/**
	 * True for any non-empty description. A null description set through setDescription would
	 * throw here.
	 */
	public boolean hasDescription(){
		return !description.equals("");
		} //end hasDescription	
}
// End of FileItem.java
