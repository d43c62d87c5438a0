package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * An RTZ32 program's distribution diagram: the distribution it shows, its row count and the text
 * helpers its painters use.
 */
public class Diagram_Distribution {

	/** The distribution shown: one group per valid configuration group, in the same order. */
	public RTZ32_Distribution distribution;

	/** One row per valid group, four for a type-20 group. */
	public static int getNumberBars(RTZ32_Configuration configuration) {
		int result = 0;
		for (int i = 0; i < configuration.getNumberValidGroups(); i++) {
			result += (configuration.groups[i].type == 20) ? 4 : 1;
		}
		return result;
	}

	/** Draws the text centred on x, with y the top of its box. */
	public static void drawCenteredString(Graphics2D g2, String text, double x, double y) {
		FontMetrics metrics = g2.getFontMetrics();
		g2.drawString(text, (float) (x - metrics.stringWidth(text) / 2.0), (float) (y + metrics.getAscent()));
	}

	/** Draws the text in that font at the rectangle's left, centred on its height. */
	public static void drawLeftString(Graphics2D g2, String text, Rectangle2D rectangle, Font font) {
		g2.setFont(font);
		FontMetrics metrics = g2.getFontMetrics(font);
		double y = rectangle.getY() + (rectangle.getHeight() - metrics.getHeight()) / 2.0 + metrics.getAscent();
		g2.drawString(text, (float) rectangle.getX(), (float) y);
	}
}
