// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.gui.flat;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/** A date and time field: a spinner showing "yyyy-MM-dd HH:mm:ss". */
public class FlatDatePicker extends JPanel {

	/** Told of the picker's time; timeChanged gets each change made by the user. */
	public abstract class DatePickerListener {
		public abstract void time(long timestamp);

		public abstract void search(long timestamp);

		public abstract void timeChanged(long timestamp);
	}

	private final JSpinner spinner = new JSpinner(new SpinnerDateModel());
	private final List<DatePickerListener> listeners = new ArrayList<>();
	private boolean showing;

	/** The arguments tune the maker's picker; this stand-in does not use them. */
	public FlatDatePicker(byte type, int mode, boolean option1, boolean option2) {
		super(new BorderLayout());
		spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy-MM-dd HH:mm:ss"));
		spinner.addChangeListener(e -> {
			if (!showing) {
				final long timestamp = ((Date) spinner.getValue()).getTime();
				new ArrayList<>(listeners).forEach(l -> l.timeChanged(timestamp));
			}
		});
		add(spinner, BorderLayout.CENTER);
	}

	/** Shows timestamp (epoch milliseconds) without telling the listeners. */
	public void setTimestamp(long timestamp) {
		showing = true;
		try {
			spinner.setValue(new Date(timestamp));
		} finally {
			showing = false;
		}
	}

	/** The time (epoch milliseconds) that the picker shows. */
	public long getTimestamp() {
		return ((Date) spinner.getValue()).getTime();
	}

	public void addListener(DatePickerListener listener) {
		listeners.add(listener);
	}
}
