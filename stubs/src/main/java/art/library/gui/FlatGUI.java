// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.gui;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/** The look of the Flat components: colours and fonts by name. */
public class FlatGUI {

	public static final LookDesign lookDesign = new LookDesign();

	public static class LookDesign {
		private final Map<String, Color> colors = new HashMap<>();
		private final Map<String, Font> fonts = new HashMap<>();

		public LookDesign() {
			colors.put("button.color.foreground", new Color(50, 50, 50));
			colors.put("label.color.background", new Color(238, 238, 238));
			fonts.put("label.font", new Font(Font.DIALOG, Font.PLAIN, 13));
		}

		/** The colour of that name, or null. */
		public Color getColor(String name) {
			return colors.get(name);
		}

		/** The font of that name, or null. */
		public Font getFont(String name) {
			return fonts.get(name);
		}
	}
}
