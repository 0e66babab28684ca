/*
 * Stand-in for the outside BrowserLauncher library, which is not served in the form this program
 * calls. openURL opens the URL in the system browser, through java.awt.Desktop where it can browse,
 * else by starting xdg-open. Any failure reaches the caller as an IOException.
 */
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class BrowserLauncher {
	public static void openURL( String url ) throws IOException {
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported( Desktop.Action.BROWSE )) {
			try {
				Desktop.getDesktop().browse( new URI( url ) );
			}
			catch (URISyntaxException use) {
				throw new IOException( use );
			}
		}
		else {
			new ProcessBuilder( "xdg-open", url ).start();
		}
	}
}
