/*
 * Paints, for one program of an RTZ32_Configuration, a row of coloured time bars per group across
 * the program cycle, with arrow markers for the distribution's hidden entries and a cursor for the
 * current second, and maps mouse coordinates back to time, row, group, hidden entry and segment.
 * paintBars builds working lists of each row's segments, reshapes them around trolley retractables
 * that are not visible, merges touching same-coloured segments, caches the rows in lSegmentGroup
 * and then draws them. getCurrentSegment reads that cache and paintHidden skips the entries
 * paintBars recorded in lExcludedHidden, so both depend on paintBars having run first. A type-20
 * group spans several rows (four in the cached layout and in the marker spacing), while any other
 * group takes one. Column width is panel width divided by program.cycle, and row height is panel
 * height divided by the bar count, truncated to an integer.
 */
package art.client.GUI.components.devices.window.colors.rtz.configuration.components;

import art.library.gui.FlatGUI;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Group;
import art.library.model.devices.colors.controller.RTZ32.configuration.RTZ32_Configuration_Program;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Hidden;
import art.library.model.devices.colors.controller.RTZ32.types.RTZ32_Distribution_Group_Segment;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JPanel;

public class Diagram_Distribution_Bars_Content_Groups extends JPanel {
	private RTZ32_Configuration configuration = null;
	private int programNumber = 0;
	private Diagram_Distribution diagram_Distribution = null;
	/**
	 * Set to true by paintBars once any type-20 row fails validateMinimumGreenTime, and reset to
	 * false at the start of each paintBars call.
	 */
	public boolean notValidMinimumGreenTime = false;
	/**
	 * Hidden entries whose times paintBars used as new segment starts, so paintHidden leaves them
	 * out; cleared and refilled on every paintBars call.
	 */
	private List<RTZ32_Distribution_Group_Hidden> lExcludedHidden = new ArrayList<RTZ32_Distribution_Group_Hidden>();
	
	/**
	 * Rows of the last paintBars call, one SegmentGroup per valid group, read by
	 * getCurrentSegment; empty until paintBars has run.
	 */
	private List<SegmentGroup> lSegmentGroup = new ArrayList<SegmentGroup>();
	
	/**
	 * The program is looked up again by programNumber on each paint or hit test, so later changes
	 * to the configuration show up on the next call.
	 */
	public Diagram_Distribution_Bars_Content_Groups(RTZ32_Configuration configuration, int programNumber,  Diagram_Distribution diagram_Distribution) {
		this.configuration = configuration;
		this.programNumber = programNumber;
		this.diagram_Distribution = diagram_Distribution;
	}
	
	/**
	 * Maps a pixel column to a cycle unit by dividing by the column width and rounding; with width
	 * 600 and cycle 120, dx is 5 and x = 37 gives 7.
	 */
	public int getCurrentTime(int x) {
		RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
		double dx = (double) getWidth() / program.cycle;	
		return (int) Math.round(x / dx);
	}
	
	/**
	 * Rows are counted from 1, and the row height is truncated to an integer as in painting; with
	 * height 300 and 7 bars dy is 42, so y = 100 gives row 3.
	 */
	public int getCurrentBar(int y, int numberBars) {
		double dy = (int) ((double) getHeight() / numberBars);
		return 1 + (int) (y / dy);
	}
	
	/**
	 * Walks the rows top to bottom with the painters' truncated row height: an ordinary group owns
	 * one row and a type-20 group one row per entry in its distribution listBars. Returns null
	 * below the last row.
	 */
	public RTZ32_Configuration_Group getCurrentGroup(int x, int y, int numberBars) {

		double dy = (int) ((double) getHeight() / numberBars);
		double currenty = 0;
		int numberValidsGroups = configuration.getNumberValidGroups();
		for (int i = 0; i < numberValidsGroups; i++) {
			RTZ32_Configuration_Group group = configuration.groups[i];

			if (group.type != 20) {
				double y1 = currenty;
				double y2 = currenty+dy;

				if (y >= y1 && y < y2) {
					return group;
				}
				currenty += dy;
				
			} else {
		
				// A type-20 row matches only if its list holds at least one segment, because the
				// test sits inside the segment loop; currenty advances one row either way.
				for (ArrayList<RTZ32_Distribution_Group_Segment> listSegments: diagram_Distribution.distribution.groups.get(i).listBars) {
					for (RTZ32_Distribution_Group_Segment segment: listSegments) {
						double y1 = currenty;
						double y2 = currenty+dy;

						if (y >= y1 && y < y2) {
							return group;
						}
					}
					currenty += dy;
				}
			}
		}
				
		return null;
	}
	
	/**
	 * A type-20 group advances four rows here, any other group one, as in paintHidden. The hit box
	 * is a square of half-side `width` around the arrow tip.
	 */
	public RTZ32_Distribution_Group_Hidden getCurrentHidden(int x, int y, int numberBars) {
		RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
		double dy = (int) ((double) getHeight() / numberBars);
		double dx = (double) getWidth() / program.cycle;
		// This half-side equals the arrow size d of an unselected marker in paintHidden, and the
		// box centre repeats that method's translate point (time*dx - 1, currenty + dy/4 - 1).
		double width = Math.min(dx/1.25, dy/1.25);
		double currenty = 0;
		int numberValidsGroups = configuration.getNumberValidGroups();
		for (int i = 0; i < numberValidsGroups; i++) {
			for (RTZ32_Distribution_Group_Hidden hidden: diagram_Distribution.distribution.groups.get(i).hiddens) {
				double x1 = ((hidden.time)*dx) - 1 - width;
				double y1 = currenty + dy/4 - 1 - width;
				double x2 = ((hidden.time)*dx) - 1 + width;
				double y2 = currenty + dy/4 - 1 + width;
				
				if (x >= x1 && x < x2 && y >= y1 && y < y2) {
					return hidden;
				}
			}
			currenty += (configuration.groups[i].type == 20) ? 4*dy : dy;
		}
		return null;
	}
	
	/**
	 * Tests the cached rows in lSegmentGroup, so it sees the reshaped and merged segments of the
	 * last paintBars call, not the raw distribution. Each box is half-open, [startTime*dx,
	 * endTime*dx) by [currenty, currenty+dy), so a pixel on a boundary belongs to the later
	 * segment.
	 */
	public RTZ32_Distribution_Group_Segment getCurrentSegment(int x, int y, int numberBars) {

		RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
		double dx = (double) getWidth() / program.cycle;	
		double dy = (int) ((double) getHeight() / numberBars);
		double currenty = 0;
		int numberValidsGroups = configuration.getNumberValidGroups();
		for (int i = 0; i < numberValidsGroups; i++) {
			RTZ32_Configuration_Group group = configuration.groups[i];

			if (group.type != 20) {
				for (RTZ32_Distribution_Group_Segment segment: lSegmentGroup.get(i).lSegments) {
					double x1 = segment.startTime*dx;
					double y1 = currenty;
					double x2 = segment.endTime*dx;
					double y2 = currenty+dy;

					if (x >= x1 && x < x2 && y >= y1 && y < y2) {
						return segment;
					}					
				}
				currenty += dy;
				
			} else {
		
				// Steps through the four cached rows of a type-20 group, one dy each.
				for (List<RTZ32_Distribution_Group_Segment> listSegments: lSegmentGroup.get(i).listBars) {
					for (RTZ32_Distribution_Group_Segment segment: listSegments) {
						double x1 = segment.startTime*dx;
						double y1 = currenty;
						double x2 = segment.endTime*dx;
						double y2 = currenty+dy;

						if (x >= x1 && x < x2 && y >= y1 && y < y2) {
							return segment;
						}					
					}
					currenty += dy;
				}
			}
		}
				
		return null;
		
	}
	
	
	/**
	 * Rebuilds and draws every row; the numberBars argument is replaced by
	 * Diagram_Distribution.getNumberBars(configuration). Any exception is printed and ends the
	 * paint at that point.
	 */
	public void paintBars(Graphics2D g2, int numberBars, RTZ32_Distribution_Group_Segment currentSegment) {
		try {
			notValidMinimumGreenTime = false;
			int w = getWidth();
			int h = getHeight();
			RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
			numberBars = Diagram_Distribution.getNumberBars(configuration);
			
			g2.setColor(FlatGUI.lookDesign.getColor("button.color.foreground"));

			double dy = (int) ((double) h / numberBars);
			double dx = (double) w / program.cycle;			
			double currenty = 0;
			int numberValidsGroups = configuration.getNumberValidGroups();
			int numTotal = 0;
			int numOcultas = 0;
			// One working list per drawn row, in row order: a single list for an ordinary group
			// and one per listBars entry for a type-20 group. The later steps edit these
			// Serialization.clone results in place.
			List<List<RTZ32_Distribution_Group_Segment>> lsegments = new ArrayList<List<RTZ32_Distribution_Group_Segment>>();
			
			for (int i = 0; i < numberValidsGroups; i++) {
				
				RTZ32_Configuration_Group group = configuration.groups[i];
				if (group.type != 20) {
					List<RTZ32_Distribution_Group_Segment> l = new ArrayList<RTZ32_Distribution_Group_Segment>();
					for (RTZ32_Distribution_Group_Segment segment: diagram_Distribution.distribution.groups.get(i).segments) {			
						l.add(Serialization.clone(segment));								
					}
					lsegments.add(l);
				} else {
					numOcultas = 0;
					numTotal = 0;
					for (int j = 0; j < program.trolley.retractables.length; j++) {
						if (!program.trolley.retractables[j].visible && !program.trolley.retractables[j].isEmpty()) numOcultas++;
					    if (!program.trolley.retractables[j].isEmpty()) numTotal++; 
					}
					
					for (ArrayList<RTZ32_Distribution_Group_Segment> listSegments: diagram_Distribution.distribution.groups.get(i).listBars) {
						
						List<RTZ32_Distribution_Group_Segment> l = new ArrayList<RTZ32_Distribution_Group_Segment>();
						for (RTZ32_Distribution_Group_Segment segment: listSegments) {
							l.add(Serialization.clone(segment));								
						}
						lsegments.add(l);
					}										
				}
			}	

			 // Reshapes rows for each retractable that is not visible. Its window runs from
			 // startTime to endTime, while hidden entries are taken from startTime up to, not
			 // including, the next retractable's start or the cycle end.
			 lExcludedHidden.clear();
			 for (int j = 0; j < program.trolley.retractables.length; j++) {
				if (!program.trolley.retractables[j].visible){ //Si el carro está oculto
						// offset turns a group index into a row index; it grows by three after
						// each type-20 group because such a group fills four rows, and it restarts
						// at zero for each retractable.
						int offset = 0;
					    int startTime = program.trolley.retractables[j].startTime;
					    int endTime = program.trolley.retractables[j].endTime;
					    int nextRetractableTime = getNextRetractableTime(j, program);
					    
					    for (int i = 0; i < numberValidsGroups; i++) {
					    	RTZ32_Configuration_Group group = configuration.groups[i];
					    	List<RTZ32_Distribution_Group_Hidden> lHidden = this.diagram_Distribution.distribution.getGroup(group.number).hiddens.stream().
					    			filter(hidden -> (hidden.time >= startTime && hidden.time < nextRetractableTime)).
					    			collect(Collectors.toList());
					    	
					        if (group.type != 20) {//No es grupo H
					        	if (lHidden.size() > 0) {//Si Hay ocultas en ese rango
					        		
					        		// Each segment starting inside the window takes the time of
					        		// the next unused hidden entry as its new start, and that
					        		// entry goes into lExcludedHidden. Example: a window of 40 to
					        		// 60 with entries at 45 and 52 moves segments starting at 40
					        		// and 50 to 45 and 52.
					        		for (RTZ32_Distribution_Group_Segment s : lsegments.get(i+offset)) {
					        			//Mover start de las ocultas
					        			if (s.startTime >= startTime && s.startTime <= endTime) {
					        				s.startTime = lHidden.get(0).time;
					        				lExcludedHidden.add(lHidden.get(0));	        			
					        				lHidden.remove(0);	 
					        			}
					        		}
					        		
					        		// Re-chains the row so each segment ends where the next one
					        		// begins; the last segment keeps its own end.
					        		for (int k = 0; k < lsegments.get(i+offset).size(); k++) {
					        			if (k < lsegments.get(i+offset).size() - 1)
					        				lsegments.get(i+offset).get(k).endTime = lsegments.get(i+offset).get(k+1).startTime;
					        		}
					        		
					        		
					        	}else {
					        		
					        		// With no hidden entry in the window, segments starting inside
					        		// it are dropped and removeSegment lets a neighbour cover
					        		// their time. Matches are collected first because
					        		// removeSegment edits the list being scanned.
					        		List<RTZ32_Distribution_Group_Segment> lSegmentsToRemove = new ArrayList<RTZ32_Distribution_Group_Segment>();
					        		
					        		List<RTZ32_Distribution_Group_Segment> removeSegments = lsegments.get(i+offset);
					        		for (RTZ32_Distribution_Group_Segment segment : removeSegments) {
					        			if (segment.startTime >= startTime && segment.startTime <= endTime) {
					        				lSegmentsToRemove.add(segment);	        			
					        			}
					        		}
					        		
					        		for (RTZ32_Distribution_Group_Segment segment : lSegmentsToRemove) {
					        			removeSegment(segment, removeSegments);
					        		}
					        	}

					         }else {//Si es grupo H
					        	 
					        	// Only the first three of the type-20 group's four rows are
					        	// reshaped; the fourth stays as built.
					        	for (int e = 0; e < 3; e++) {
					        		
					        		List<RTZ32_Distribution_Group_Segment> lSegmentsToRemove = new ArrayList<RTZ32_Distribution_Group_Segment>();
					        		
					        		List<RTZ32_Distribution_Group_Segment> removeSegments = lsegments.get(i+offset+e);
					        		for (RTZ32_Distribution_Group_Segment segment : removeSegments) {
					        			if (segment.startTime >= startTime && segment.startTime <= endTime) {
					        				lSegmentsToRemove.add(segment);	        			
					        			}
					        		}					        		
					        		
					        		for (RTZ32_Distribution_Group_Segment segment : lSegmentsToRemove) {
					        			removeSegment(segment, removeSegments);
					        		}
					        	}
					        	
					        	offset += 3;
					        	
					        }
					    }
				 }
			}			 
			
			// mergeSameSegments only extends segments and reports the ones it absorbed; they are
			// removed here, and the pass repeats until it absorbs nothing.
			for (List<RTZ32_Distribution_Group_Segment> segment : lsegments) { //Fusionar segmentos iguales
				List<RTZ32_Distribution_Group_Segment> lRemove = mergeSameSegments(segment);
				while (lRemove.size() > 0) {
					segment.removeIf(lRemove::contains);
					lRemove = mergeSameSegments(segment);
				}
			}
			
			// Caches the finished rows for getCurrentSegment before drawing.
			replaceInformationSegments(lsegments);
			
			// Maps each row back to its group. For the four rows of a type-20 group, the first
			// three raise type20Offset and the fourth does not, so the row after them reaches the
			// next group. Example: a type-20 group at index 2 fills rows 2 to 5 with offsets 1, 2,
			// 3, 3, and row 6 reads groups[3].
			int type20Offset = 0;
			int type20Rows = 0;
			for (int i = 0; i < lsegments.size(); i++) {
				List<RTZ32_Distribution_Group_Segment> lsegment = lsegments.get(i);
				RTZ32_Configuration_Group group = configuration.groups[i-type20Offset];
				
				if (group.type == 20) {
					if (++type20Rows % 4 != 0) type20Offset++;
					// Once one type-20 row fails the minimum green check, later rows are not
					// checked.
					if (!notValidMinimumGreenTime)
						notValidMinimumGreenTime = validateMinimumGreenTime(group, lsegment);
				}
				
				
			    for (RTZ32_Distribution_Group_Segment segment: lsegment){				    	
			    	// The outline is highlighted only for the very object passed as
			    	// currentSegment.
			    	drawBar(segment.startTime * dx, currenty, segment.endTime * dx, currenty+dy, segment.color, g2, segment == currentSegment);
			    }
			    
				g2.setFont(FlatGUI.lookDesign.getFont("label.font").deriveFont(Font.BOLD | Font.ITALIC).deriveFont(12f));
				currenty += dy;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}			

	}
	
	
	/**
	 * For a type-31 group, moves time lying past program.getRealCycle() to the front of row i by
	 * inserting segments at index 0 and shifting the following ones. The row must hold a color-2
	 * segment, since Optional.get throws NoSuchElementException otherwise.
	 */
	public void group31Check(RTZ32_Configuration_Group group, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int i, RTZ32_Configuration_Program program) {
		if (group.type == 31) {
			
			List<RTZ32_Distribution_Group_Segment> ls = lsegments.get(i);
			RTZ32_Distribution_Group_Segment yellowSegment = ls.stream().filter(val ->  val.color == 2).findAny().get();
			int greenOutOfRange = ls.stream().filter(val ->  val.color == 1).filter(val ->  val.startTime >= program.getRealCycle()).mapToInt(val ->  val.getDuration()).sum();
			int yellowOutOfRange = Math.abs(program.getRealCycle() - yellowSegment.endTime);
			// When the yellow segment's end differs from the real cycle, a three-unit yellow is
			// put first; otherwise a yellow shorter than three is topped up to three at the front.
			// The old first segment then starts that much later.
			if (yellowOutOfRange > 0) {
				
				RTZ32_Distribution_Group_Segment s = new RTZ32_Distribution_Group_Segment();
				s.startTime = 0;
				s.endTime = s.startTime+3;
				s.color = 2;
				lsegments.get(i).add(0, s);
				lsegments.get(i).get(1).startTime += s.getDuration();
				
			} else if (yellowSegment.getDuration() < 3) {

				RTZ32_Distribution_Group_Segment s = new RTZ32_Distribution_Group_Segment();
				s.startTime = 0;
				s.endTime = s.startTime+(3-yellowSegment.getDuration());
				s.color = 2;
				lsegments.get(i).add(0, s);
				lsegments.get(i).get(1).startTime += s.getDuration();
			}
			
			// Green moved to the front also shifts the next segment's start and end and the
			// following segment's start by the same amount, so a yellow inserted just before ends
			// up behind the green.
			if (greenOutOfRange > 0) {
				RTZ32_Distribution_Group_Segment s = new RTZ32_Distribution_Group_Segment();
				s.startTime = 0; 
				s.endTime = s.startTime + greenOutOfRange;
				s.color = 1;
				lsegments.get(i).add(0, s);				
				lsegments.get(i).get(1).startTime += s.getDuration();
				lsegments.get(i).get(1).endTime += s.getDuration();
				lsegments.get(i).get(2).startTime += s.getDuration();
			}
		}
	}
	
	/**
	 * For a type-41 group, the total getDuration of color-3 segments starting at or after
	 * program.getRealCycle() is prepended as a color-3 segment from 0, and the old first segment
	 * starts that much later.
	 */
	public void group41Check(RTZ32_Configuration_Group group, List<List<RTZ32_Distribution_Group_Segment>> lsegments, int i, RTZ32_Configuration_Program program) {
		if (group.type == 41) {			
			List<RTZ32_Distribution_Group_Segment> ls = lsegments.get(i);
			int redOutOfRange = ls.stream().filter(val ->  val.color == 3).filter(val ->  val.startTime >= program.getRealCycle()).mapToInt(val ->  val.getDuration()).sum();
			if (redOutOfRange > 0) {
				RTZ32_Distribution_Group_Segment s = new RTZ32_Distribution_Group_Segment();
				s.startTime = 0;
				s.endTime = s.startTime + redOutOfRange;
				s.color = 3;
				lsegments.get(i).add(0, s);
				lsegments.get(i).get(1).startTime += s.getDuration();
			}
			
		}
	}

	/**
	 * For a type-32 group, the part of a color-3 segment reaching past the real cycle is repeated
	 * at the front, capped by that segment's duration. Example: a real cycle of 90 and red from 80
	 * to 95 give an excess of 5 and a new red from 0 to 5.
	 */
	private void group32Check(RTZ32_Configuration_Group group, List<List<RTZ32_Distribution_Group_Segment>> lsegments,int i, RTZ32_Configuration_Program program) {
		if (group.type == 32) {
			int cycleDuration = program.getRealCycle();
			RTZ32_Distribution_Group_Segment redSegment = lsegments.get(i).stream().filter(val ->  val.color == 3).findAny().get();
			if (redSegment.endTime > cycleDuration) {
				int excessTime = redSegment.endTime - cycleDuration;
				RTZ32_Distribution_Group_Segment s = new RTZ32_Distribution_Group_Segment();
				s.color = 3;
				s.startTime = 0;
				s.endTime = Math.min(excessTime, redSegment.getDuration());
				lsegments.get(i).add(0, s);
				lsegments.get(i).get(1).startTime += s.getDuration();
			}
		}
	}
	
	/**
	 * Groups rows into one SegmentGroup per valid group: four consecutive rows for a type-20 group
	 * and one for any other. The lists are stored by reference, so they are the same objects
	 * paintBars draws.
	 */
	public void replaceInformationSegments(List<List<RTZ32_Distribution_Group_Segment>> lsegments) {
		lSegmentGroup.clear();
		int offset = 0;
		for (int i = 0; i < configuration.getNumberValidGroups(); i++) {
			RTZ32_Configuration_Group group = configuration.getGroup(i+1);
			SegmentGroup sgroup = new SegmentGroup();
			// offset grows by three per type-20 group, so i+offset stays on each group's first
			// row.
			if (group.type == 20) {
				for (int j = 0; j < 4; j++) {
					sgroup.listBars.add(lsegments.get(i+offset+j));
				}
				offset+=3;
			} else {
				sgroup.lSegments = lsegments.get(i+offset);
			}
			lSegmentGroup.add(sgroup);
		}
	}
	
	/**
	 * Returns a new two-level list of the same shape whose entries are Serialization.clone
	 * results; the given lists are not modified.
	 */
	public List<List<RTZ32_Distribution_Group_Segment>> getSegments(List<List<RTZ32_Distribution_Group_Segment>> lsegments) {
        List<List<RTZ32_Distribution_Group_Segment>> lsegmentsAux = new ArrayList<List<RTZ32_Distribution_Group_Segment>>();
		for (int i = 0; i < lsegments.size(); i++) {
			List<RTZ32_Distribution_Group_Segment> l = new ArrayList<RTZ32_Distribution_Group_Segment>();
			for (RTZ32_Distribution_Group_Segment segment: lsegments.get(i)) {
				l.add(Serialization.clone(segment));
				
			}
			lsegmentsAux.add(l);
		}
		
		return lsegmentsAux;
	}

	/**
	 * Draws a blue arrow and the colorOrder text for each hidden entry of each group, stepping
	 * four rows for a type-20 group and one otherwise. Entries in lExcludedHidden are skipped, so
	 * this call should follow paintBars. Exceptions are dropped silently.
	 */
	public void paintHidden(Graphics2D g2, int numberBars, RTZ32_Distribution_Group_Hidden currentHidden) {
		try {
			int w = getWidth();
			int h = getHeight();			
			g2.setColor(FlatGUI.lookDesign.getColor("button.color.foreground"));		

			RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
			double dy = (int) ((double) h / numberBars);
			double dx = (double) w / program.cycle;
			// Arrow size; with dx 5 and dy 30, d is min(4, 24) = 4.
			double d = Math.min(dx/1.25, dy/1.25);
			// Right triangle with its tip at the origin and legs running up and left. Together
			// with the diagonal line drawn from the upper left, it points down-right at the
			// entry's time.
			double[] xPoints = { 0, 0, -d, 0 };
			double[] yPoints = { 0, -d, 0, 0 };		
			GeneralPath arrow1 = new GeneralPath(GeneralPath.WIND_EVEN_ODD, xPoints.length);
			arrow1.moveTo(xPoints[0], yPoints[0]);		
			for (int i = 1; i < xPoints.length; i++) {
				arrow1.lineTo(xPoints[i], yPoints[i]);
			}
			arrow1.closePath();
			
			// The same arrow at 1.5 times the size, used for the entry passed as currentHidden.
			double[] xPoints1 = { 0,   0, -d*1.5,  0 };
			double[] yPoints1 = { 0, -d*1.5, 0, 0 };		
			GeneralPath arrow2 = new GeneralPath(GeneralPath.WIND_EVEN_ODD, xPoints1.length);
			arrow2.moveTo(xPoints1[0], yPoints1[0]);		
			for (int i = 1; i < xPoints1.length; i++) {
				arrow2.lineTo(xPoints1[i], yPoints1[i]);
			}
			arrow2.closePath();
			
			g2.setFont(FlatGUI.lookDesign.getFont("label.font").deriveFont(Font.BOLD).deriveFont(12.5f));
			g2.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
			
			double currenty = 0;
			int numberValidsGroups = configuration.getNumberValidGroups();
			for (int i = 0; i < numberValidsGroups; i++) {
				for (RTZ32_Distribution_Group_Hidden hidden: diagram_Distribution.distribution.groups.get(i).hiddens) {
					if (lExcludedHidden.contains(hidden)) continue;
					
					boolean pintar = true;
					// An entry whose time lies inside the window of a retractable that is not
					// visible, both ends included, is not drawn.
					for (int j = 0; j < program.trolley.retractables.length; j++) {
						if(    
								program.trolley.retractables[j].startTime <= hidden.time 
							&&  hidden.time <= program.trolley.retractables[j].endTime
							&& !program.trolley.retractables[j].visible) 
							pintar = false;		
					}

					if (pintar) {
						// The tip sits one pixel left of the entry's time column and a quarter row
						// down. The translate is undone right after, so later drawing keeps the
						// original origin.
						double tx = ((hidden.time)*dx) - 1;
						double ty = currenty + dy/4 - 1;					
						g2.setColor(Color.blue);
						g2.translate(tx, ty);
						if (hidden != currentHidden) {
							g2.fill(arrow1);
							g2.draw(new Line2D.Double(-1, -1, -d, -d));
						} else {
							g2.fill(arrow2);
							g2.draw(new Line2D.Double(-1, -1, -d*1.5, -d*1.5));
						}
						g2.translate(-tx, -ty);					
						// The label goes in a one-unit-wide cell starting at the entry's time,
						// spanning the group's first row.
						drawHidden((hidden.time)*dx, currenty, ((hidden.time + 1)*dx), currenty+dy, hidden.colorOrder, g2);
					}
					
				}
				currenty += (configuration.groups[i].type == 20) ? 4*dy : dy;
			}
		} catch (Exception ex) {
		}			
	}	
	
	/**
	 * Draws only when currentSecond is above zero: a blue vertical line twice the panel height and
	 * a 20 by 17 label box centred on it from y -20 to -3, above the first row.
	 */
	public void paintFocus(Graphics2D g2, int numberBars, int currentSecond) {
		try {
			int w = getWidth(); 
			int h = getHeight();	
			RTZ32_Configuration_Program program = configuration.getProgram(programNumber);
			double dy = (int) ((double) h / numberBars);
			double dx = (double) w / program.cycle;		
				
			if (currentSecond > 0) {
				Font font = FlatGUI.lookDesign.getFont("label.font").deriveFont(FlatGUI.lookDesign.getFont("label.font").getSize() - 2f);
				g2.setFont(font);		
				g2.setStroke(new BasicStroke(1));		
				g2.setColor(Color.blue);
				g2.draw(new Line2D.Double(currentSecond * dx, 0, currentSecond * dx, getHeight()*2));
				Rectangle2D rectangle2D = new Rectangle2D.Double(currentSecond*dx-10, -20, 20, 17);
				g2.setColor(Color.white);
				g2.fill(rectangle2D);
				g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
				g2.draw(rectangle2D);					
				g2.setColor(Color.blue);			
				Diagram_Distribution.drawCenteredString(g2, ""+(currentSecond), currentSecond*dx, -20);					
			}
		} catch (Exception ex) {
			
		}			
	}	
	
	/**
	 * On/off dash lengths in user units for the flashing styles; the slow pattern has longer
	 * dashes.
	 */
	private static final float dashFast[] = { 1.5f, 1.5f };
	private static final float dashSlow[] = { 2.25f, 2.25f };
	private static final float dashDouble[] = { 4f, 2f, 8f, 2f };
		
	/**
	 * Draws one segment from x1 to x2 in the row from y1 to y2, choosing colour and stroke from
	 * the colour code. Single-colour codes draw one bar of height1 on the centre line; two-colour
	 * codes draw two bars of height2, above and below the centre, which together fill the same
	 * band. Example: a 30-pixel row gives height1 15 and height2 7.5.
	 */
	private  void drawBar(double x1, double y1, double x2, double y2, int color, Graphics2D g2, boolean current) {
		try {		
			double centery = y1 + (y2-y1)/2;
			// height1 always equals 2*height2, since both come to min(18, rowHeight/2), so the
			// outline drawn at the end wraps the bar band exactly.
			float height1 = (float)Math.min(18, (y2-y1)/2);
			float height2 = (float)Math.min(9, (y2-y1)/4);
						
			Color colorA = null;
			Color colorB = null;
			Stroke strokeA = null;
			Stroke strokeB = null;
		
			// The strokes are created anew on each call, so the identity tests against them below
			// match only this call's choices.
			Stroke strokeNone1 = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
            Stroke strokeFast1 = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashFast, 0);
            Stroke strokeSlow1 = new BasicStroke(height1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashSlow, 0);

            Stroke strokeNone2 = new BasicStroke(height2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
            Stroke strokeFast2 = new BasicStroke(height2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,  0, dashFast, 0);
            Stroke strokeSlow2 = new BasicStroke(height2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dashSlow, 0);
		
			
			switch (color) {
            	case 0: 
					colorA = Color.lightGray;
					strokeA = strokeNone1; 
					break;
				case 1: 
					colorA = Color.green; 
					strokeA = strokeNone1; 
					break;
				case 2: 
					colorA = Color.yellow; 
					strokeA = strokeNone1; 
					break;
				case 3: 
					colorA = Color.red; 
					strokeA = strokeNone1; 
					break;
				case 4: 
					colorA = Color.green; 
					strokeA = strokeFast1; 
					break;
				case 5: 
					colorA = Color.yellow; 
					strokeA = strokeNone2; 
					colorB = Color.white; 
					strokeB = strokeNone2; 
					break;
				case 6: 
					colorA = Color.red; 
					strokeA = strokeSlow1; 
					break;
				case 7: 
					colorA = Color.green; 
					strokeA = strokeFast2; 
					colorB = Color.yellow; 
					strokeB = strokeSlow2; 
					break;
				case 8: 
					colorA = Color.red; 
					strokeA = strokeFast2; 
					colorB = Color.yellow; 
					strokeB = strokeSlow2; 
					break;
				case 9: 
					colorA = Color.green; 
					strokeA = strokeNone2; 
					colorB = Color.yellow; 
					strokeB = strokeSlow2; 
					break;				
				case 10: 
					colorA = Color.red; 
					strokeA = strokeNone2; 
					colorB = Color.blue; 
					strokeB = strokeSlow2; 
					break;
				case 11: 
					colorA = Color.yellow; 
					strokeA = strokeSlow2; 
					colorB = Color.green; 
					strokeB = strokeSlow2; 
					break;
				case 12: 
					colorA = Color.yellow; 
					strokeA = strokeSlow2; 
					colorB = Color.red; 
					strokeB = strokeSlow2; 
					break;
				case 13: 
					colorA = Color.red; 
					strokeA = strokeFast2; 
					colorB = Color.green; 
					strokeB = strokeFast2; 
					break;
				case 14: 
					colorA = Color.red; 
					strokeA = strokeNone2; 
					colorB = Color.blue; 
					strokeB = strokeNone2; 
					break;				
				case 15: 
					colorA = Color.green; 
					strokeA = strokeFast1; 
					break;
				case 16: 
					colorA = Color.green; 
					strokeA = strokeNone2; 
					colorB = Color.yellow; 
					strokeB = strokeNone2; 
					break;
				case 17: 
					colorA = Color.green; 
					strokeA = strokeNone2; 
					colorB = Color.red; 
					strokeB = strokeNone2; 
					break;

				// Codes 18 and 23 leave both colours null, so only the outline is drawn.
				case 18: 
				case 23: 
					break;				
				case 20: 
					colorA = Color.green.darker(); 
					strokeA = strokeNone1; 
					break;
				case 21: 
					colorA = Color.green.darker(); 
					strokeA = strokeSlow1; 
					break;
				case 22: 
					colorA = Color.green.darker(); 
					strokeA = strokeFast1; 
					break;
				case 31: 
					colorA = Color.yellow.darker(); 
					strokeA = strokeSlow1; 
					break;
				case 47: 
					colorA = Color.yellow.darker(); 
					strokeA = strokeNone1; 
					break;
				case 63: 
					colorA = Color.red.darker(); 
					strokeA = strokeNone1; 
					break;					
				case 79: 
					colorA = Color.darkGray; 
					strokeA = strokeNone1; 
					break;
				// Any other code is drawn in magenta.
				default: 
					colorA = Color.magenta; 
					strokeA = strokeNone1; 
					break;
			}	

			// Dashed styles first get a white band of height1 underneath, so their gaps show white
			// instead of whatever was painted before.
			if (strokeA == strokeSlow1 
					|| strokeA == strokeFast1 || strokeB == strokeSlow1 || strokeB == strokeFast1
					|| strokeA == strokeSlow2 
					|| strokeA == strokeFast2 || strokeB == strokeSlow2 || strokeB == strokeFast2) {
				g2.setStroke(strokeNone1);
				g2.setColor(Color.white);		
				g2.fill(new Rectangle2D.Double(x1, centery-height1/2, x2 - x1, height1));
			}

			if (colorA != null && colorB == null) {
				g2.setColor(colorA);		
				g2.setStroke(strokeA);
				g2.draw(new Line2D.Double(x1, centery, x2, centery));

			} else if (colorA != null && colorB != null) {
				g2.setColor(colorA);		
				g2.setStroke(strokeA);
				g2.draw(new Line2D.Double(x1, centery-height2/2, x2, centery-height2/2));
				g2.setColor(colorB);		
				g2.setStroke(strokeB);
				g2.draw(new Line2D.Double(x1, centery+height2/2, x2, centery+height2/2));
			}

			// The segment under the mouse gets a thicker blue outline.
			if (current) {
				g2.setStroke(new BasicStroke(1.25f));
				g2.setColor(Color.blue);		
			} else {
				g2.setStroke(new BasicStroke(1f));
				g2.setColor(FlatGUI.lookDesign.getColor("label.color.background").darker());
			}
			g2.draw(new Rectangle2D.Double(x1, centery - height2, x2 - x1, height2*2)); 
			
		} catch (Exception ex) {
		}			
	    // The stroke is reset to width 1 even when drawing failed.
	    g2.setStroke(new BasicStroke(1f));
	}
	
	
	
	/**
	 * Writes the text left-aligned in the given box through Diagram_Distribution.drawLeftString,
	 * in blue and in the current font.
	 */
	private  void drawHidden(double x1, double y1, double x2, double y2, String text, Graphics2D g2) {
		try {		
			g2.setColor(Color.blue);	
			Diagram_Distribution.drawLeftString(g2, text+"", new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1), g2.getFont());
			
		} catch (Exception ex) {
		}			
	    g2.setStroke(new BasicStroke(1f));
	}
	
	
	//Validar tiempo verde mínimo
	private boolean validateMinimumGreenTime(RTZ32_Configuration_Group group, List<RTZ32_Distribution_Group_Segment> lsegment) {
		// Returns true when a segment of the checked colour, other than the last one, lasts less
		// than the minimum read from the first pedestrian of the first trolley. A stored value
		// above 128 is reduced by 128 and switches the check from colour 1 to colour 11; for
		// example, 135 becomes 7 for colour 11.
		int minimumGreenTime = this.configuration.trolleys.trolleys[0].pedestrians[0].minimumGreenTime;
		int color = 1;
		if (minimumGreenTime > 128) {
			minimumGreenTime = minimumGreenTime - 128;
			color = 11;
		}
		
		for (int i = 0; i < lsegment.size(); i++) {
			RTZ32_Distribution_Group_Segment currentSegment = lsegment.get(i);
			RTZ32_Distribution_Group_Segment lastSegment = lsegment.get(lsegment.size()-1);
			
			// The last segment counts only as the wrap-around part of a matching segment that
			// starts at 0.
			if (currentSegment == lastSegment) continue;
			
			if (currentSegment.color == color) { //Si es verde
				int startGreenTime = currentSegment.startTime;
				int endGreenTime = currentSegment.endTime;
				int endOfCycleGreenTime = 0; //Tiempo verde desde el último segmento hasta PRO
				// The length of the following segment is added to the green.
				int transitionTime = i != lsegment.size() - 1 ? lsegment.get(i+1).endTime - lsegment.get(i+1).startTime : 0;
				if (startGreenTime == 0 && lastSegment.color == color)
					endOfCycleGreenTime += lastSegment.endTime - lastSegment.startTime;
				
				// Example: with a minimum of 10 and green 0 to 5, yellow 5 to 8, red 8 to 95 and
				// green 95 to 100, the first green totals 5 + 3 + 5 = 13 and passes.
				int totalGreenTime = (endGreenTime - startGreenTime) + endOfCycleGreenTime+ transitionTime;
				// If the matching segment starts at 0 and the last segment, of another colour,
				// also starts at 0, that segment's end is taken off the total.
				if (startGreenTime == 0 && lastSegment.color != color && lastSegment.startTime == 0) {
					totalGreenTime = totalGreenTime - lastSegment.endTime;
				}
					
				if (totalGreenTime < minimumGreenTime) return true;
			}
		}
		
		return false;		
	  }
	
	/**
	 * Each segment absorbs the run of following segments of the same colour that start no later
	 * than its end, taking the larger end. Absorbed segments stay in the list and are returned for
	 * the caller to remove. Example: green 0 to 10 then green 10 to 20 leaves green 0 to 20 and
	 * returns the second.
	 */
	private List<RTZ32_Distribution_Group_Segment> mergeSameSegments(List<RTZ32_Distribution_Group_Segment> lSegment){
		List<RTZ32_Distribution_Group_Segment> elementsToRemove = new ArrayList<>();
		for (RTZ32_Distribution_Group_Segment segment : lSegment) {
			// Neighbours are found with indexOf, which matches by equals, plus one.
			RTZ32_Distribution_Group_Segment nextSegment = lSegment.indexOf(segment) < lSegment.size()-1 ? lSegment.get(lSegment.indexOf(segment)+1) : null;
			while (nextSegment != null && nextSegment.color == segment.color && nextSegment.startTime <= segment.endTime){
				segment.endTime = Math.max(segment.endTime, nextSegment.endTime);
				elementsToRemove.add(nextSegment);
				nextSegment = lSegment.indexOf(nextSegment) < lSegment.size()-1 ? lSegment.get(lSegment.indexOf(nextSegment)+1) : null;
			}
		}

		return elementsToRemove;
	}
	
	
	/**
	 * Removes the segment and gives its time to a neighbour. A first segment is replaced in place
	 * by a Serialization.clone of the last one carrying its times, so the first slot takes the
	 * last segment's colour. A last segment gets a clone of the first appended with its times, and
	 * a middle one hands its start to the next. Example: removing green 20 to 30 between red 10 to
	 * 20 and yellow 30 to 33 leaves yellow 20 to 33.
	 */
	private void removeSegment(RTZ32_Distribution_Group_Segment segment, List<RTZ32_Distribution_Group_Segment> removeSegments) {
		if (removeSegments.indexOf(segment) == 0) { 
			RTZ32_Distribution_Group_Segment lastSegment = removeSegments.get(removeSegments.size()-1);
			RTZ32_Distribution_Group_Segment firstSegment = Serialization.clone(lastSegment);
			firstSegment.startTime = segment.startTime;
        	firstSegment.endTime = segment.endTime;
        	removeSegments.set(0, firstSegment);
        	
        } else if (removeSegments.indexOf(segment) == removeSegments.size()-1) {
        	RTZ32_Distribution_Group_Segment firstSegment = removeSegments.get(0);
        	RTZ32_Distribution_Group_Segment lastSegment = Serialization.clone(firstSegment);
        	lastSegment.startTime = segment.startTime;
        	lastSegment.endTime = segment.endTime;
        	removeSegments.add(lastSegment);
        	
        } else {
        	RTZ32_Distribution_Group_Segment nextSegment = removeSegments.get(removeSegments.indexOf(segment)+1);
        	nextSegment.startTime = segment.startTime;
        }
		
		if (segment.color == 14) {//Si es azul alterno hay que poner la fase anterior como fase final
			// The segment before it is removed too, and the one before that is stretched to its
			// end; if a neighbour is missing, the index lookup throws and the exception is
			// ignored.
			try {
				RTZ32_Distribution_Group_Segment s = removeSegments.get(removeSegments.indexOf(segment) - 1);
				removeSegments.get(removeSegments.indexOf(s) - 1).endTime = s.endTime;
				removeSegments.remove(s);
			}catch (Exception e) {}
		}
   	
		removeSegments.remove(segment);
	}
	

	/**
	 * Treats the non-empty retractables as the leading entries of the array. If one follows
	 * currentRetractable among them, its startTime is returned, otherwise program.cycle. Example:
	 * with three non-empty entries, index 1 gives entry 2's start and index 2 gives the cycle.
	 */
	private int getNextRetractableTime(int currentRetractable, RTZ32_Configuration_Program program) {		
		int retractablesLength = Stream.of(program.trolley.retractables).filter(r -> !r.isEmpty()).toArray().length;
		if (retractablesLength > currentRetractable + 1) 
			return program.trolley.retractables[currentRetractable + 1].startTime;
		else
			return program.cycle;
	}
	
	private int getColor(RTZ32_Distribution_Group_Hidden hidden) {
		return 2;
	}
	
	/**
	 * Cached layout of one group: lSegments for an ordinary group, or listBars holding four row
	 * lists for a type-20 group, with the other field left unset or empty.
	 */
	private class SegmentGroup {
		public List<RTZ32_Distribution_Group_Segment> lSegments;
		public List<List<RTZ32_Distribution_Group_Segment>> listBars = new ArrayList<List<RTZ32_Distribution_Group_Segment>>() ;
	}
}
