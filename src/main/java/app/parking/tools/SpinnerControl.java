package app.parking.tools;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import type.Parking;

import gui.Messages;

/**
 * Control de spinner
 */
public final class SpinnerControl {

	Parking parking;
	/**
	 * This value seeds the model at field initialisation; the constructor then sets the
	 * parking's percentage on the spinner.
	 */
	private int value = 50;
	/**
	 * The range is 0 to 100 in steps of 1, starting at 50.
	 */
	JSpinner spinner = new JSpinner(new SpinnerNumberModel(value, 0, 100, 1));


    /**
	 * Constructor de la clase SpinnerControl
	 * @param _parking : panel dibujable
	 */
	public SpinnerControl(Parking _parking) {
		this.parking = _parking;
		// The model is already built, so the parking's percentage is set on the spinner too.
		this.value = parking.getCheckPercent();
		spinner.setValue(this.value);
		SpinnerListener spinnerListener = new SpinnerListener(this);
		spinner.setFont(Messages.font);
		spinner.addChangeListener(spinnerListener);
	}

	/** Retornar el spinner
	 * @return spinner
	 */
	public final JSpinner getSpinner() {
		return this.spinner;
	}
}
