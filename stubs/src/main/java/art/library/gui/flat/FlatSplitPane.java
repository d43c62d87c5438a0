// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.gui.flat;

import java.awt.Component;

import javax.swing.JSplitPane;

/** A split pane whose proportional divider location also holds before the pane has a size. */
public class FlatSplitPane extends JSplitPane {

	private double pending = -1;

	public FlatSplitPane(int orientation, Component left, Component right) {
		super(orientation, left, right);
	}

	/** Puts the divider at proportion (0 to 1) of the pane, now or once the pane has a size. */
	@Override
	public void setDividerLocation(double proportion) {
		setResizeWeight(proportion);
		if (extent() > 0) {
			pending = -1;
			super.setDividerLocation(proportion);
		} else {
			pending = proportion;
		}
	}

	@Override
	public void doLayout() {
		if (pending >= 0 && extent() > 0) {
			final double proportion = pending;
			pending = -1;
			super.setDividerLocation(proportion);
		}
		super.doLayout();
	}

	private int extent() {
		return getOrientation() == HORIZONTAL_SPLIT ? getWidth() : getHeight();
	}
}
