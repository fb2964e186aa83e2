/*
 * Copies edits from the vehicle panel's two integer spinners into its vehicleCount and queueTime
 * fields, matching the event source against each spinner. The Integer casts hold because both
 * spinners use integer SpinnerNumberModels.
 */
package landeMex;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class VehicleChangeListener implements ChangeListener {
    private VehiclePanel panel;
    
    /**
     * Creates a new VehicleChangeListener to track user inputs in the panel.
     * @param panel Vehicle panel
     */
    VehicleChangeListener(VehiclePanel panel) {
        this.panel = panel;
    }
    
    @Override
	public final void stateChanged(ChangeEvent event) {
        if (event.getSource().equals(panel.vehicleSpinner)) {
            panel.vehicleCount = (Integer)((JSpinner)event.getSource()).getValue();
            return;
        }
        
        if (event.getSource().equals(panel.queueSpinner)) {
            panel.queueTime = (Integer)((JSpinner)event.getSource()).getValue();
            return;
        }
    }
}
