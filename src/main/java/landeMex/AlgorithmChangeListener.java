/*
 * Turns spinner edits on the algorithm panel into whole percentages stored back on that panel.
 * Each change event's source is matched by identity against the six fixed spinners, then against
 * the panel's list of per-algorithm spinners. The spinner's fraction, from 0.0 to 1.0, is rounded
 * to an int from 0 to 100. initPercentages must run once, after the panel has filled its spinner
 * list and before any edit, so that the percentages list has a slot at every spinner index for set
 * to replace.
 */
package landeMex;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class AlgorithmChangeListener implements ChangeListener {
    /**
     * Panel whose package-visible spinners are read and whose value fields and percentages list
     * are written; set once in the constructor.
     */
    private AlgorithmPanel panel;
    
    /**
     * Creates a new AlgorithmChangeListener for listening for user input at the panel
     * @param panel Algorithm panel
     */
    AlgorithmChangeListener(AlgorithmPanel panel) {
        this.panel = panel;
    }
    
    @Override
	public final void stateChanged(ChangeEvent event) {
        if (event.getSource() == panel.randomSpinner) {
            // Rounding is needed because the fraction is not exact in binary: 0.29 * 100 gives
            // 28.999999999999996, which a plain cast would cut to 28, while Math.round gives 29.
            // The cast to Double holds because every spinner here uses a double-valued
            // SpinnerNumberModel.
            panel.randomValue = (int)(Math.round(((Double)((JSpinner)event.getSource()).getValue()).doubleValue() * 100));
            
            return;
        }
        
        if (event.getSource() == panel.closestSpinner) {
            panel.closestValue = (int)(Math.round(((Double)((JSpinner)event.getSource()).getValue()).doubleValue() * 100));
            return;
        }  
        if (event.getSource() == panel.securityDistanceSpinner) {
            panel.securityDistanceValue = (int)(Math.round(((Double)((JSpinner)event.getSource()).getValue()).doubleValue() * 100));
            return;
        }  
        if (event.getSource() == panel.chaosSpinner) {
            panel.chaosValue = (int)(Math.round(((Double)((JSpinner)event.getSource()).getValue()).doubleValue() * 100));
            return;
        }  
        if (event.getSource() == panel.centroidSpinner) {
            panel.centroidValue = (int)(Math.round(((Double)((JSpinner)event.getSource()).getValue()).doubleValue() * 100));
            return;
        }  
        if (event.getSource() == panel.closestToExitSpinner) {
            panel.closestToExitValue = (int)(Math.round(((Double)((JSpinner)event.getSource()).getValue()).doubleValue() * 100));
            return;
        }        
        
        // Reached only when the source is none of the six fixed spinners; index i of spinners and
        // of percentages refers to the same algorithm.
        for (int i = 0; i < panel.spinners.size(); i++) {
            JSpinner spinner = (JSpinner)panel.spinners.get(i);
            if (event.getSource() == spinner) {
                panel.percentages.set(i, (int)(Math.round(((Double)((JSpinner)event.getSource()).getValue()).doubleValue() * 100)));
            }
        }          
    }
    
    /**
     * Fills the percentage list with a zero for each spinner.
     */
    public final void initPercentages() {
        // Appends rather than sets, so it relies on percentages starting empty; each call adds
        // another zero per spinner.
        for (int i = 0; i < panel.spinners.size(); i++) {
            panel.percentages.add(0);
        }
    }
}
