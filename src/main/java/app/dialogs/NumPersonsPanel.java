package app.dialogs;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import gui.Messages;
import type.Parking;

/**
 * Spinner of the number of persons: each change is sent to the parking as its people count.
 */
public final class NumPersonsPanel implements ChangeListener {

	private Parking parking;

	private JSpinner spinner;

	/**
	 * @param parking the parking whose people count the spinner shows and sets
	 */
	public NumPersonsPanel(Parking parking) {
		this.parking = parking;
		// Starts at the parking's current count and is limited to 0 to 10000 in steps of 1. A
		// starting count outside that range makes the model constructor throw.
		spinner = new JSpinner(new SpinnerNumberModel(parking.getPeopleCount(), 0, 10000, 1));
		spinner.setFont(Messages.font);
		spinner.addChangeListener(this);
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		// The model was built from ints, so its values are Integers.
		parking.setPeopleCount(((Integer) spinner.getValue()).intValue());
	}

	public final JSpinner getSpinner() {
		return spinner;
	}
}
