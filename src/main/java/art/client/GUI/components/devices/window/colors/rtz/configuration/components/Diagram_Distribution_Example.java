/*
 * Builds a one-program RTZ32 configuration and a matching distribution in code, then paints them
 * with Diagram_Distribution_Bars_Content_Groups without ever showing the panel. The configuration
 * and the distribution must list their groups in the same order, and the bar count from
 * getNumberBars sets both the panel height and the row arithmetic of every later hit test.
 * Painting goes into an offscreen image that is shifted down by a margin and written as a PNG. The
 * same panel then answers the point queries whose results are printed.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program_Trolley_Retractable;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Trolley;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Trolley_Pedestrian;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Hidden;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Paints a small RTZ32 distribution into a PNG, with no display needed, and prints what lies under
 * a few points. Program 1 has a 90 s cycle, with an invisible retractable over seconds 30-40 that a
 * hidden mark at 34 stands for; group 1 is a plain group (one bar) and group 2 a type-20 group
 * (four bars). Usage: Diagram_Distribution_Example [png path, default target/diagram.png]
 */
public class Diagram_Distribution_Example {

	public static void main(String[] args) throws Exception {
		// A relative path is resolved against the working directory.
		File file = new File(args.length > 0 ? args[0] : "target/diagram.png");

		RTZ32_Configuration configuration = new RTZ32_Configuration();
		RTZ32_Configuration_Program program = new RTZ32_Configuration_Program();
		// Number 1 must match the program number passed to the panel constructor below.
		program.number = 1;
		program.cycle = 90;
		RTZ32_Configuration_Program_Trolley_Retractable retractable = new RTZ32_Configuration_Program_Trolley_Retractable();
		retractable.visible = false;
		retractable.startTime = 30;
		retractable.endTime = 40;
		program.trolley.retractables = new RTZ32_Configuration_Program_Trolley_Retractable[] { retractable };
		configuration.programs = new RTZ32_Configuration_Program[] { program };
		RTZ32_Configuration_Trolley trolley = new RTZ32_Configuration_Trolley();
		trolley.pedestrians = new RTZ32_Configuration_Trolley_Pedestrian[] { new RTZ32_Configuration_Trolley_Pedestrian() };
		// The panel compares greens against this minimum, and after painting it reports a shorter
		// green in notValidMinimumGreenTime.
		trolley.pedestrians[0].minimumGreenTime = 5;
		configuration.trolleys.trolleys = new RTZ32_Configuration_Trolley[] { trolley };
		// If both groups count as valid, getNumberBars gives 1 + 4 = 5 bars, so the panel is 5 ×
		// 36 = 180 px high.
		configuration.groups = new RTZ32_Configuration_Group[] { group(1, 1), group(2, 20) };

		// Colours: 1 green, 2 yellow, 3 red; for the type-20 bars 63 dark red, 20 dark green,
		// 31 dark yellow dashed, 47 dark yellow, 79 dark grey, 21 dark green dashed, 0 grey.
		RTZ32_Distribution_Group plain = new RTZ32_Distribution_Group();
		plain.number = 1;
		// Read as triples: red 0-30, green 30-60, yellow 60-63, red 63-90, which covers the 90 s
		// cycle with no gap.
		plain.segments = segments(0, 30, 3, 30, 60, 1, 60, 63, 2, 63, 90, 3);
		// Second 34 lies inside the invisible retractable's 30-40 span.
		plain.hiddens.add(hidden(34, "V"));
		plain.hiddens.add(hidden(70, "R"));
		RTZ32_Distribution_Group tram = new RTZ32_Distribution_Group();
		tram.number = 2;
		// Bars are added in top-to-bottom order, and each covers the whole 0-90 cycle.
		tram.listBars.add(segments(0, 20, 63, 20, 35, 20, 35, 38, 31, 38, 90, 63));
		tram.listBars.add(segments(0, 50, 79, 50, 55, 47, 55, 90, 79));
		tram.listBars.add(segments(0, 45, 63, 45, 60, 21, 60, 90, 63));
		tram.listBars.add(segments(0, 90, 0));
		Diagram_Distribution diagram = new Diagram_Distribution();
		// Groups are added in the order of configuration.groups, so distribution group k lines up
		// with configuration group k.
		diagram.distribution = new RTZ32_Distribution();
		diagram.distribution.groups.add(plain);
		diagram.distribution.groups.add(tram);

		// 8 px a second, 36 px a bar; the focus label sits above the panel, hence the top margin.
		int numberBars = Diagram_Distribution.getNumberBars(configuration);
		Diagram_Distribution_Bars_Content_Groups panel = new Diagram_Distribution_Bars_Content_Groups(configuration, 1, diagram);
		// The panel is never shown, so this size is the only width and height its painters and hit
		// tests work from: 720 / 90 = 8 px a second.
		panel.setSize(720, 36 * numberBars);
		int top = 24;
		// The image is the panel plus the top margin plus 4 px below, so whatever is drawn above
		// or at the bottom edge of the bars still fits.
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight() + top + 4, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		g2.setColor(Color.white);
		g2.fillRect(0, 0, image.getWidth(), image.getHeight());
		// After the translate the painters draw the first bar at y = 0, and anything they draw
		// above it lands in the margin.
		g2.translate(0, top);
		// Each later call paints over the earlier ones, so hidden marks and the focus are drawn on
		// top of the bars.
		panel.paintBars(g2, numberBars, null);
		panel.paintHidden(g2, numberBars, null);
		panel.paintFocus(g2, numberBars, 50);
		g2.dispose();
		// getAbsoluteFile gives a bare file name a parent directory, and mkdirs creates a missing
		// directory such as target before the write.
		if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
		System.out.println("Painted " + numberBars + " bars of program 1 (cycle " + program.cycle + " s, real cycle "
				+ program.getRealCycle() + " s) into " + file + "; a green shorter than the minimum: " + panel.notValidMinimumGreenTime);

		// Each x is a second times 8 px, and each y is a bar index times 36 plus 18, the middle of
		// that bar. For example, {36 * 8, 54} asks about second 36 in the second bar, the first of
		// the type-20 group.
		int[][] points = { { 32 * 8, 18 }, { 40 * 8, 18 }, { 558, 3 }, { 36 * 8, 36 + 18 }, { 52 * 8, 2 * 36 + 18 } };
		for (int[] point : points) {
			int x = point[0], y = point[1];
			// All three lookups take the same numberBars as the painting, so they divide the
			// height into the same rows.
			RTZ32_Configuration_Group group = panel.getCurrentGroup(x, y, numberBars);
			RTZ32_Distribution_Group_Hidden hidden = panel.getCurrentHidden(x, y, numberBars);
			RTZ32_Distribution_Group_Segment segment = panel.getCurrentSegment(x, y, numberBars);
			System.out.println("(" + x + ", " + y + "): second " + panel.getCurrentTime(x) + ", bar " + panel.getCurrentBar(y, numberBars)
					+ ", group " + (group == null ? "none" : group.number + " (type " + group.type + ")")
					+ ", hidden " + (hidden == null ? "none" : "'" + hidden.colorOrder + "' at " + hidden.time)
					+ ", segment " + (segment == null ? "none" : segment.startTime + "-" + segment.endTime + " colour " + segment.color));
		}
	}

	private static RTZ32_Configuration_Group group(int number, int type) {
		RTZ32_Configuration_Group group = new RTZ32_Configuration_Group();
		group.number = number;
		group.type = type;
		return group;
	}

	/** Segments from start, end, colour triples. */
	private static ArrayList<RTZ32_Distribution_Group_Segment> segments(int... triples) {
		ArrayList<RTZ32_Distribution_Group_Segment> segments = new ArrayList<>();
		for (int k = 0; k < triples.length; k += 3) {
			RTZ32_Distribution_Group_Segment segment = new RTZ32_Distribution_Group_Segment();
			segment.startTime = triples[k];
			segment.endTime = triples[k + 1];
			segment.color = triples[k + 2];
			segments.add(segment);
		}
		return segments;
	}

	private static RTZ32_Distribution_Group_Hidden hidden(int time, String colorOrder) {
		RTZ32_Distribution_Group_Hidden hidden = new RTZ32_Distribution_Group_Hidden();
		hidden.time = time;
		hidden.colorOrder = colorOrder;
		return hidden;
	}
}
