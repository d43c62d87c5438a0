// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.utils.resources;

import java.net.URL;

public class Resources {

	/** The URL of a file bundled on the class path, e.g. "data/art.client/icons/24x24/add_route.png"; null if none. */
	public static URL getResourceURL(String path) {
		return Resources.class.getClassLoader().getResource(path);
	}
}
