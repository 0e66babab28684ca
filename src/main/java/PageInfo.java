/**
 * Title and meta description read from one page. The title stays null when the page has none.
 */
public class PageInfo{
	String title;
	/**
	 * Starts empty rather than null, so a page read without any meta tag reports no description.
	 */
	String description = "";
	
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
	 * True only for a non-empty description; a meta tag without content sets null.
	 */
	public boolean hasDescription(){
		return description != null && !description.equals("");
		} //end hasDescription	
}
// End of PageInfo.java
