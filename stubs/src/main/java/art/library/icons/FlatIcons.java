// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.icons;

import art.library.utils.resources.Resources;

import java.net.URL;

/** The library's bundled icons. */
public final class FlatIcons {

	private FlatIcons() {
	}

	/** 24x24 icons. */
	public enum x24 {
		EXIT("exit.png"), RELOAD("reload.png"), EDIT("edit.png");

		private final String file;

		x24(String file) {
			this.file = file;
		}

		public URL getURL() {
			return Resources.getResourceURL("art/library/icons/24x24/" + file);
		}
	}
}
