package landeMex;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps ExitConfigPanel.vacateTime equal to the spinner's current value.
 */
final class ExitConfigChangeListener implements ChangeListener {
    private ExitConfigPanel panel;
    
    /**
     * Creates a new ExitConfigChangeListener to track the user input at the exit configuration panel
     * @param panel Panel to track inputs
     */
    ExitConfigChangeListener(ExitConfigPanel panel) {
        this.panel = panel;
    }
    
    @Override
	public final void stateChanged(ChangeEvent event) {
        if (event.getSource() == panel.vacateSpinner) {
            // The model was created with double arguments, so its value is a Double.
            panel.vacateTime = (Double)((JSpinner)event.getSource()).getValue();
        }
    }
}
