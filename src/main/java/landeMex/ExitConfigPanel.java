/*
 * Builds the bordered exit-configuration form with a single spinner for the vacate time, and keeps
 * that time in a public field. The spinner's ExitConfigChangeListener copies each user edit into
 * vacateTime. setVacateTime writes both the field and the spinner for values that come from
 * elsewhere.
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
 * Exit configuration panel.
 */
public final class ExitConfigPanel extends JPanel {

	private JLabel vacateLabel = new JLabel(Messages.bundle.getString("vacateTime"));
	private JLabel tipLabel = new JLabel(Messages.bundle.getString("exitConfigurationTip"));
	
	/**
	 * Steps of 0.5 between 1.0 and 120.0, starting at 5.0; vacateTime must start at the same value
	 * because the listener only updates it after a change.
	 */
	JSpinner vacateSpinner = new JSpinner(new SpinnerNumberModel(5.0, 1.0, 120.0, 0.5));
	public double vacateTime = 5.0;
	
	/**
	 * Creates a new exit configuration panel.
	 */
	public ExitConfigPanel() {
	    JPanel exitPanel = new JPanel(new GridBagLayout());
	    
	    TitledBorder exitBorder = BorderFactory.createTitledBorder(Messages.bundle.getString("exitConfiguration"));
		Font font = new Font("Arial", Font.BOLD, 18);
		exitBorder.setTitleFont(font);		
		exitPanel.setBorder(exitBorder);
		
		// The 14-point font is for the label and the spinner; a bold 12-point variant is for the
		// tip.
		font = Messages.font.deriveFont(14.0f);
		Font labelFont = font.deriveFont(12.0f);
		Font tipFont = labelFont.deriveFont(Font.BOLD);
		
		vacateLabel.setFont(font);
		tipLabel.setFont(tipFont);
		vacateSpinner.setFont(font);
		
		ExitConfigChangeListener listener = new ExitConfigChangeListener(this);
		vacateSpinner.addChangeListener(listener);		
				
		GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.NONE;
        
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 1;
        constraints.gridy = 1;
        exitPanel.add(tipLabel, constraints);
        
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 1;
        constraints.gridy = 2;
        exitPanel.add(vacateLabel, constraints);  
        
        constraints.insets = new Insets(0, 30, 0, 0);        
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.gridx = 2;
        constraints.gridy = 2;        
        exitPanel.add(vacateSpinner, constraints);      

		this.add(exitPanel);
		this.setVisible(true);			
	}
	
	/**
	 * Sets the vacate time. Values outside 1.0 to 120.0 are ignored.
	 * @param value Vacate time
	 */
	public final void setVacateTime(double value) {
	    // Keeps stored times within the spinner's own bounds: for 0.5 or 200.0, both the field and
	    // the spinner stay as they are.
	    if (value >= 1.0 && value <= 120.0) {
            vacateTime = value;
            
            // The double is boxed as a Double, which matches the listener's Double cast.
            vacateSpinner.setValue(vacateTime);
        }
	}
}
