/*
 * Paints Diagram_Distribution_Bars_Content_Groups into an offscreen image and checks both pixel
 * colours and the hit tests against the segments that were painted. The group helper keeps
 * configuration.groups and distribution.groups in step, numbering them 1, 2, 3 in order. paint
 * rebuilds the panel on each call, so it reads the model as it stands at that moment. The at and
 * segmentAt helpers turn a second and a row into the middle pixel of that row at 2 px a second and
 * 40 px a row.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Program 1, cycle 100 s, painted 200 px wide (2 px a second) with 40 px rows; minimum green 10 s. */
class Diagram_Distribution_Bars_Content_GroupsTest {

	/**
	 * JUnit creates a new instance for each test, so these objects start fresh every time.
	 */
	private final RTZ32_Configuration configuration = new RTZ32_Configuration();
	private final RTZ32_Configuration_Program program = new RTZ32_Configuration_Program();
	private final Diagram_Distribution diagram = new Diagram_Distribution();
	private Diagram_Distribution_Bars_Content_Groups panel;
	private BufferedImage image;
	/**
	 * Recomputed by every paint, and the hit-test helpers rely on it.
	 */
	private int bars;

	@BeforeEach
	void setUp() {
		program.number = 1;
		program.cycle = 100;
		configuration.programs = new RTZ32_Configuration_Program[] { program };
		RTZ32_Configuration_Trolley trolley = new RTZ32_Configuration_Trolley();
		trolley.pedestrians = new RTZ32_Configuration_Trolley_Pedestrian[] { new RTZ32_Configuration_Trolley_Pedestrian() };
		trolley.pedestrians[0].minimumGreenTime = 10;
		configuration.trolleys.trolleys = new RTZ32_Configuration_Trolley[] { trolley };
		diagram.distribution = new RTZ32_Distribution();
	}

	@Test
	void paintsEachSegmentAtItsPlaceAndHitTestsNameWhatLiesThere() {
		// Green 0-40, yellow 40-43 and red 43-100 fill row 0.
		group(1, new int[] { 0, 40, 1, 40, 43, 2, 43, 100, 3 });
		int[] red = { 0, 100, 63 };
		// The type-20 group fills rows 1 to 4, so there are 5 bars. Rows 2 and 3 share one array,
		// but each call to row builds its own list.
		group(20, new int[] { 0, 60, 63, 60, 100, 20 }, red, red, new int[] { 0, 100, 79 });
		paint();

		assertEquals(Color.green, at(20, 0));
		assertEquals(Color.yellow, at(41, 0));
		assertEquals(Color.red, at(70, 0));
		// The dark colours are painted as Color.red.darker(), Color.green.darker() and
		// Color.darkGray.
		assertEquals(Color.red.darker(), at(30, 1));
		assertEquals(Color.green.darker(), at(80, 1));
		assertEquals(Color.red.darker(), at(50, 3));
		assertEquals(Color.darkGray, at(50, 4));

		// x = 80 at 2 px a second gives second 40.
		assertEquals(40, panel.getCurrentTime(80));
		// y = 140 lies in the fourth 40 px row, so bar numbers start at 1.
		assertEquals(4, panel.getCurrentBar(3 * 40 + 20, bars));
		assertEquals(1, panel.getCurrentGroup(80, 20, bars).number);
		assertEquals(2, panel.getCurrentGroup(80, 3 * 40 + 20, bars).number);
		assertSegment(40, 43, 2, segmentAt(41, 0));
		assertSegment(60, 100, 20, segmentAt(80, 1));
		assertSegment(0, 100, 79, segmentAt(50, 4));

		// A row after a type-20 group whose bar holds two segments belongs to the next group.
		group(1, red);
		paint();
		assertEquals(3, panel.getCurrentGroup(80, 5 * 40 + 20, bars).number);

		// A hidden mark of a group after a type-20 group lies on that group's own bar (the fifth), at its arrow's tip, a quarter row down.
		configuration.groups = new RTZ32_Configuration_Group[0];
		diagram.distribution = new RTZ32_Distribution();
		group(20, red, red, red, red);
		RTZ32_Distribution_Group_Hidden mark = hidden(50);
		group(1, red).hiddens.add(mark);
		paint();
		// x = 99 is half a second before the mark's second 50, and the hit test still finds it. y
		// = 40 is the top of the type-20 group's first bar, where there is no mark.
		assertSame(mark, panel.getCurrentHidden(99, 4 * 40 + 9, bars));
		assertEquals(null, panel.getCurrentHidden(99, 40, bars));
	}

	@Test
	void invisibleRetractableMovesCoveredStartToHiddenMarkOrDropsTheSegment() {
		// From here on, seconds 40 to 50 of program 1 are covered by an invisible retractable.
		hide(40, 50);
		RTZ32_Distribution_Group marked = group(1, new int[] { 0, 40, 3, 40, 80, 1, 80, 100, 3 });
		// The mark at 45 lies inside the covered 40-50 span.
		marked.hiddens.add(hidden(45));
		group(1, new int[] { 0, 40, 3, 40, 50, 1, 50, 100, 3 });
		paint();

		// Row 0: the green starts at the hidden mark and the red before it runs up to it.
		assertSegment(0, 45, 3, segmentAt(42, 0));
		assertSegment(45, 80, 1, segmentAt(46, 0));
		assertEquals(Color.red, at(42, 0));
		assertEquals(Color.green, at(46, 0));
		assertEquals(40, marked.segments.get(1).startTime, "the model keeps its own times");
		// Row 1 has no hidden mark: the covered green goes, and the reds either side of it merge.
		assertSegment(0, 100, 3, segmentAt(45, 1));
		assertEquals(Color.red, at(45, 1));
	}

	@Test
	void touchingSegmentsOfOneColourMerge() {
		group(1, new int[] { 0, 30, 1, 30, 60, 1, 60, 100, 3 });
		paint();

		// Both probes return the very same object, so the two greens became one segment and not
		// two equal ones.
		assertSame(segmentAt(10, 0), segmentAt(50, 0));
		assertSegment(0, 60, 1, segmentAt(50, 0));
	}

	@Test
	void notValidMinimumGreenTimeFlagsAGreenShorterThanTheMinimum() {
		int[] red = { 0, 100, 3 };
		// The green runs 0-3, 3 s against the 10 s minimum set in setUp.
		int[] shortGreen = { 0, 3, 1, 3, 5, 2, 5, 100, 3 };
		group(20, shortGreen, red, red, red);
		assertTrue(paint().notValidMinimumGreenTime);

		// Replacing the first bar with a 20 s green, above the 10 s minimum, clears the flag.
		diagram.distribution.groups.get(0).listBars.set(0, row(new int[] { 0, 20, 1, 20, 23, 2, 23, 100, 3 }));
		assertFalse(paint().notValidMinimumGreenTime);

		// A plain group after a type-20 group is read as itself, so its short green is not checked.
		diagram.distribution.groups.get(0).listBars.set(0, row(red));
		group(1, shortGreen);
		assertFalse(paint().notValidMinimumGreenTime);
	}

	@Test
	void group31And41ChecksMoveOutOfCycleTimeToTheStart() {
		// The retractable is set before the panel is built, so the checks below see a real cycle
		// of 90.
		hide(90, 100); // real cycle 90
		panel = new Diagram_Distribution_Bars_Content_Groups(configuration, 1, diagram);

		// The green at 92-96 lies past second 90, outside the real cycle.
		List<List<RTZ32_Distribution_Group_Segment>> rows = List.of(row(new int[] { 0, 50, 3, 50, 85, 1, 85, 90, 2, 92, 96, 1 }));
		panel.group31Check(configurationGroup(31), rows, 0, program);
		// The 4 s green moves to 0-4, the red is pushed to 4-54, and the following green is cut to
		// start at 54 while keeping its end at 85.
		assertSegment(0, 4, 1, rows.get(0).get(0));
		assertSegment(4, 54, 3, rows.get(0).get(1));
		assertSegment(54, 85, 1, rows.get(0).get(2));

		rows = List.of(row(new int[] { 0, 40, 1, 40, 43, 2, 43, 90, 3, 92, 98, 3 }));
		// The same happens to a red: 92-98 becomes 0-6, and the green after it now starts at 6.
		panel.group41Check(configurationGroup(41), rows, 0, program);
		assertSegment(0, 6, 3, rows.get(0).get(0));
		assertSegment(6, 40, 1, rows.get(0).get(1));
	}

	/** Adds a group of that type, numbered in turn, with one row of segments (four for type 20). */
	private RTZ32_Distribution_Group group(int type, int[]... rows) {
		RTZ32_Configuration_Group group = configurationGroup(type);
		group.number = configuration.groups.length + 1;
		// copyOf grows the array by one and leaves a null at the end, which the next line fills.
		configuration.groups = Arrays.copyOf(configuration.groups, group.number);
		configuration.groups[group.number - 1] = group;
		RTZ32_Distribution_Group distributionGroup = new RTZ32_Distribution_Group();
		distributionGroup.number = group.number;
		for (int[] r : rows) {
			// A type-20 group adds each row as a bar; any other type keeps only its last row as
			// its segments.
			if (type == 20) distributionGroup.listBars.add(row(r)); else distributionGroup.segments = row(r);
		}
		diagram.distribution.groups.add(distributionGroup);
		return distributionGroup;
	}

	private static RTZ32_Configuration_Group configurationGroup(int type) {
		RTZ32_Configuration_Group group = new RTZ32_Configuration_Group();
		group.type = type;
		return group;
	}

	/** Segments from start, end, colour triples. */
	private static ArrayList<RTZ32_Distribution_Group_Segment> row(int[] triples) {
		ArrayList<RTZ32_Distribution_Group_Segment> row = new ArrayList<>();
		for (int k = 0; k < triples.length; k += 3) {
			RTZ32_Distribution_Group_Segment segment = new RTZ32_Distribution_Group_Segment();
			segment.startTime = triples[k];
			segment.endTime = triples[k + 1];
			segment.color = triples[k + 2];
			row.add(segment);
		}
		return row;
	}

	private static RTZ32_Distribution_Group_Hidden hidden(int time) {
		RTZ32_Distribution_Group_Hidden hidden = new RTZ32_Distribution_Group_Hidden();
		hidden.time = time;
		hidden.colorOrder = "R";
		return hidden;
	}

	/** Adds an invisible retractable over that time. */
	private void hide(int startTime, int endTime) {
		RTZ32_Configuration_Program_Trolley_Retractable retractable = new RTZ32_Configuration_Program_Trolley_Retractable();
		retractable.visible = false;
		retractable.startTime = startTime;
		retractable.endTime = endTime;
		program.trolley.retractables = new RTZ32_Configuration_Program_Trolley_Retractable[] { retractable };
	}

	private Diagram_Distribution_Bars_Content_Groups paint() {
		bars = Diagram_Distribution.getNumberBars(configuration);
		panel = new Diagram_Distribution_Bars_Content_Groups(configuration, 1, diagram);
		// The panel is never shown, so this size sets the scale: 200 px over the 100 s cycle is 2
		// px a second.
		panel.setSize(200, 40 * bars);
		image = new BufferedImage(200, 40 * bars, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		panel.paintBars(g2, bars, null);
		g2.dispose();
		return panel;
	}

	/** The colour painted at that second, in the middle of that row (rows from 0). */
	private Color at(int time, int row) {
		return new Color(image.getRGB(time * 2, row * 40 + 20));
	}

	private RTZ32_Distribution_Group_Segment segmentAt(int time, int row) {
		return panel.getCurrentSegment(time * 2, row * 40 + 20, bars);
	}

	private static void assertSegment(int startTime, int endTime, int color, RTZ32_Distribution_Group_Segment segment) {
		// Comparing lists reports all three fields in one failure message.
		assertEquals(List.of(startTime, endTime, color), List.of(segment.startTime, segment.endTime, segment.color));
	}
}
