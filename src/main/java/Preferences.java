import java.io.File;
import java.io.Serializable;

/**
 * Class that holds the user's settings and registration data.
 */
public class Preferences implements Serializable{
	/**
	 * A fixed UID keeps saved preferences readable across compatible changes. Changing it makes
	 * loadPrefs fail on old files and exit.
	 */
	static final long serialVersionUID = 2987963093086842668L;
	private String firstName 				= "";
	private String lastName 				= "";
    private String code						= "";
    public  File   rootFolder				= new File("demo");	 
	public  String  indexTitle				= "Website Index by Examplesoft";
	public  String  SiteIndexFileName		= "site_index.html"; 
	public  String  indexFileName			= "index.html";
	public  boolean isNumbered				= true;
	public  boolean showFileName			= false;
	public  boolean insertPromo				= true;
	public  boolean showDescription			= true;
	public  boolean descriptionIsItalic		= true;
	public  boolean showFolder				= true;
	public  boolean showEmptyFolder			= false;
	public  boolean showIndex				= true;
	public  boolean folderIsIndex			= true;
	public  boolean folderIsBold			= true;
	public  boolean folderIsItalic			= false;
 

	

public void setFirst(String s){
	firstName = s;
	} //end setFirst method
public void setLast(String s){
	lastName = s;
	} //end setLast method
public void setCode(String s){
	code = s;
	} //end setCode method	
public String getFirst(){
	return firstName;
	} //end getFirst method
public String getLast(){
	return lastName;
	} //end getLast method
/**
 * This method performs a simple test to determine whether a user is a registered user of this software.   
 */
public boolean isRegistered(){
	// Registered only when first name, last name and code are all non-empty and the code matches a
	// value derived from the names. The last name is padded to five characters, its first four are
	// kept, and the first initial is put in front.
	boolean out = false;
	if ((firstName.length() != 0) && (lastName.length() !=	0) && (code.length() != 0)){ 
	String ev = lastName;
	while (ev.length() < 5) ev += "q"; 
	ev = ev.substring(0,4);
	ev = firstName.charAt(0) + ev;
	long leftHand = toBaseTen(code, 17);
	long rightHand = (toBaseTen(ev, 36)) * 3950876;
	out = leftHand == rightHand;
	return out; 
	} //end if statement
	return out;
	} //end isRegistered method
private String baseConverter(String in, int ob, int nb){
	String list = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	int amount;
	long dec = toBaseTen(in, ob);
	String out = "";
	for (int i = (int) Math.floor(Math.log((double) dec) / Math.log((double) nb)); i >= 0; i--){
		amount = (int) Math.floor((double) dec / (double) Math.pow((double) nb, (double) i));
		out +=  list.charAt(amount);
		dec = (long) (dec - amount * Math.pow((double) nb, (double) i));
		} //end for loop
	return out;
	} //end baseConverter method
/**
 * This method converts any <code>String</code> back to a <i>base</i> 10
 * <code>long</code> number. 
 * <p>The String is assumed to be in a number-alpha base up to base-36.
 * @param code	The String to be converted.
 * @param ob	The base that the String is written in.
 */
private long toBaseTen(String code, int ob){
	code = code.toUpperCase();
	String list = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	long dec = 0;
		for (int i = 0; i < code.length(); i++) {
			dec += (long) (list.indexOf(code.charAt(i)) * Math.pow((double) ob, (double)code.length() - i - 1));
			} //end for loop
return dec;
	} //end toBaseTen method	
} //end Preferences class
// End of Preferences.java
