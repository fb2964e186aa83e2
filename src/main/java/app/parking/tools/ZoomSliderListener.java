package app.parking.tools;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Escucha el slider del zoom. 
 * Ante un cambio de valor en el ZoomSlider cuya cota variaba de 10 a 400 puntos,
 * calcula el nuevo zoom y lo aplica al tablero.
 *
 * @see javax.swing.event.ChangeListener
 */
final class ZoomSliderListener implements ChangeListener {
	private ZoomPanel zoomPanel;

	ZoomSliderListener(ZoomPanel zoomPanel) {
		this.zoomPanel = zoomPanel;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		// The slider change is passed as a fraction of 200, so moving from 200 to 300 passes 0.5.
		// The stored value is updated afterwards, so the next change starts from here.
		zoomPanel.parking.zoomBy((zoomPanel.zoomSlider.getValue() - zoomPanel.zoom) / 200d);
		zoomPanel.zoom = zoomPanel.zoomSlider.getValue();
	}
}
