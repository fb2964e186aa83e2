package app.parking.tools;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sends spinner changes to the parking as the check percentage.
 */
final class SpinnerListener implements ChangeListener {

	private SpinnerControl owner;             //!< Administrador del cambio
	
	
	/** 
	 * Constructor con parámetros de la clase SpinnerListener
	 * @param _owner : Propietario del cambio, es un control de spinner
	 */
	SpinnerListener(SpinnerControl _owner) {
		this.owner = _owner;
	}
	
	
	/**
	 * Detectar cambios en el estado de un componente
	 */
	@Override
	public final void stateChanged(ChangeEvent e) {
		// Parking percentage helper
		if (e.getSource() == owner.spinner) {
			// SpinnerNumberModel was built with int arguments, so the value is an Integer and the
			// cast holds.
			owner.parking.setCheckPercent(((Integer)(((JSpinner)(e.getSource())).getValue())).intValue());
		}
	}
}
