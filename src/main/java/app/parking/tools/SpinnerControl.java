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
	 * This value only seeds the model at field initialisation; the later assignment in the
	 * constructor does not update the spinner.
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
		// Setting value here does not change the model already built, so the spinner still shows
		// 50.
		this.value = parking.getCheckPercent();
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
