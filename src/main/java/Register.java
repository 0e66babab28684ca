/*
 * Opens vendor web pages in the system browser and opens the registration window. A browser
 * failure is ignored for the home page, while the purchase page shows an error with a fallback
 * address.
 */
import java.io.IOException;

public class Register {
	IndexFinger application;
	
	public Register( IndexFinger app ) {
		application = app;
	}
	
	public void enterCode() {
		// The window builds and shows itself in its own constructor, so no reference to it needs
		// to be kept.
		new RegisterPanel( application );
	}
	
	public static void homePage() {
		try {
			BrowserLauncher.openURL( "http://www.sitecraft.example" );
		}
		catch ( IOException ioe ) {}
	}
	
	public void purchasePage() {
		try {
			BrowserLauncher.openURL( "http://www.sitecraft.example/imeminer/index.html" );
		}
		catch ( IOException ioe ) {
			application.showError( "<b>Could not lauch browser.</b><p>&nbsp;<p>Please visit <font color=0000FF>www.sitecraft.example/imeminer</font> to purchase." );
		}
	}
}
