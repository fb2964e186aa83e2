/*
 * Builds the bordered form for incoming vehicles, with a count spinner and a queue-time spinner in
 * a two-column grid. A VehicleChangeListener mirrors every spinner edit into the package-visible
 * int fields, which the getters return. setVehicleCount writes the field and the spinner together.
 */
package landeMex;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import gui.Messages;

/**
 * Panel used to set the incoming vehicle parameters.
 */
public final class VehiclePanel extends JPanel {
	
	private JPanel gridPanel = new JPanel(new GridBagLayout());
    private JLabel vehicleLabel = new JLabel(Messages.bundle.getString("numVehicle"));
    
    /**
     * Count from 0 to 1000 in steps of 1, starting at 0.
     */
    JSpinner vehicleSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 1000, 1));
    
    private JLabel queueLabel = new JLabel(Messages.bundle.getString("queueTime"));

    /**
     * Queue time from 1 to 3600 in steps of 1, starting at 5.
     */
    JSpinner queueSpinner = new JSpinner(new SpinnerNumberModel(5, 1, 3600, 1));
    
    /**
     * Initial values equal the spinners' starting values, because the listener only writes these
     * fields after a change.
     */
    int vehicleCount = 0;
    int queueTime = 5;
	
    /**
     * Creates a new VehiclePanel.
     */
	public VehiclePanel() {
		JPanel innerPanel = new JPanel();
		
		Font font = Messages.font.deriveFont(12.0f);		
		vehicleLabel.setFont(font);
		queueLabel.setFont(font);
		
		vehicleSpinner.setFont(font);
		queueSpinner.setFont(font);
		
		VehicleChangeListener listener = new VehicleChangeListener(this);
		
		vehicleSpinner.addChangeListener(listener);
		queueSpinner.addChangeListener(listener);	
		
		// One constraints object is reused; insets go back to zero before the second label so that
		// it lines up with the first.
		GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.NONE;
        
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 1;
        constraints.gridy = 1;
        gridPanel.add(vehicleLabel, constraints);
        
        constraints.gridwidth = 1;
        constraints.insets = new Insets(0, 30, 0, 0);
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.gridx = 2;
        constraints.gridy = 1;
        gridPanel.add(vehicleSpinner, constraints);
        
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 1;
        constraints.gridy = 2;
        gridPanel.add(queueLabel, constraints);  
        
        constraints.gridwidth = 1;
        constraints.insets = new Insets(0, 30, 0, 0);
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.gridx = 2;
        constraints.gridy = 2;
        gridPanel.add(queueSpinner, constraints);
        
        TitledBorder border = BorderFactory.createTitledBorder(Messages.bundle.getString("vehicleTitle"));
        Font borderFont = new Font("Arial", Font.BOLD, 18);
        border.setTitleFont(borderFont);
        
        innerPanel.setBorder(border);
        innerPanel.add(gridPanel);
        
        this.add(innerPanel);
	}

	/**
	 * Gets the vehicle count specified by the user.
	 * @return vehicle count
	 */
    public final int getVehicleCount() {
	    return vehicleCount;
	}
	
    /**
     * Sets the vehicle count.
     * @param vehicleCount vehicle count
     */
	public final void setVehicleCount(int vehicleCount) {
	    this.vehicleCount = vehicleCount;
	    // The int is boxed as an Integer, which the listener's cast expects; the listener then
	    // writes the same value to the field again.
	    vehicleSpinner.setValue(vehicleCount);
	}
	
	/**
	 * Gets the queue time specified by the user.
	 * @return queue time for incoming vehicles
	 */
    public final int getQueueTime() {
	    return queueTime;
	}
}
