/*
 * Wraps Swing's JPanel in a border layout: static and instance helpers place components by region,
 * the with* calls give the panel a one-pixel light grey edge and return it for chaining, and
 * getPanelWithTitle nests the panel under a bold label. Its five life-cycle hooks do nothing until
 * a subclass overrides them.
 */
package art.client.GUI.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A panel of the client's windows, in a border layout. Subclasses override the life cycle that
 * their window passes on: timer, reload, selection, deselection and edit.
 */
public class ArticFlatPanel extends JPanel {

	public ArticFlatPanel() {
		super(new BorderLayout());
	}

	/**
	 * Used by getPanelWithTitle to frame the title label, so the label can take its own bottom
	 * edge.
	 */
	public static ArticFlatPanel getPanelWith(final Component component) {
		final ArticFlatPanel panel = new ArticFlatPanel();
		panel.setCenterComponent(component);
		return panel;
	}

	/**
	 * With a BorderLayout, a second add to the same region leaves the earlier component in the
	 * panel, but only the newer one is laid out there.
	 */
	public void setCenterComponent(final Component component) {
		add(component, BorderLayout.CENTER);
	}

	public void setNorthComponent(final Component component) {
		add(component, BorderLayout.NORTH);
	}

	public void setSouthComponent(final Component component) {
		add(component, BorderLayout.SOUTH);
	}

	public void setEastComponent(final Component component) {
		add(component, BorderLayout.EAST);
	}

	public void setWestComponent(final Component component) {
		add(component, BorderLayout.WEST);
	}

	/**
	 * Every with* call sets the panel's single border, so a later call replaces an earlier edge
	 * instead of adding to it.
	 */
	public ArticFlatPanel withTopBorder() {
		return withBorder(1, 0, 0, 0);
	}

	public ArticFlatPanel withBottomBorder() {
		return withBorder(0, 0, 1, 0);
	}

	public ArticFlatPanel withLeftBorder() {
		return withBorder(0, 1, 0, 0);
	}

	public ArticFlatPanel withRightBorder() {
		return withBorder(0, 0, 0, 1);
	}

	public ArticFlatPanel withTopAndBottomBorders() {
		return withBorder(1, 0, 1, 0);
	}

	/**
	 * The widths are pixels in top, left, bottom, right order. For example, withLeftBorder passes
	 * (0, 1, 0, 0) and gets one grey pixel on the left edge only.
	 */
	private ArticFlatPanel withBorder(final int top, final int left, final int bottom, final int right) {
		setBorder(BorderFactory.createMatteBorder(top, left, bottom, right, Color.lightGray));
		return this;
	}

	/** A new panel that shows this one under the title. */
	public ArticFlatPanel getPanelWithTitle(final String title) {
		final JLabel label = new JLabel(title);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		label.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		final ArticFlatPanel panel = new ArticFlatPanel();
		panel.setNorthComponent(ArticFlatPanel.getPanelWith(label).withBottomBorder());
		// A Swing component has one parent, so this panel leaves any container it was in before.
		panel.setCenterComponent(this);
		return panel;
	}

	public Optional<Window> getParentWindow() {
		// The ancestor is null until the panel is inside a window, so the Optional is empty then.
		return Optional.ofNullable(SwingUtilities.getWindowAncestor(this));
	}

	public void timer() {
	}

	public void reload() {
	}

	public void selection() {
	}

	public void deselection() {
	}

	public void edit(final boolean value) {
	}

}
