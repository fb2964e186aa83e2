/*
 * Builds the Swing form where the user weights parking algorithms as percentages. The constructor
 * loads the algorithms for the given parking and creates one spinner and one AlgorithmSpinnerEntry
 * per algorithm. It wires every spinner to a shared AlgorithmChangeListener, then styles them and
 * lays them out below six fixed spinners. As the user edits, the listener keeps the int fields and
 * the percentages list current. Setters push values into the spinners, and getters read the cached
 * ints, the percentages list or, by name, a spinner itself. Spinners hold fractions from 0.0 to
 * 1.0, and every int here is that fraction times 100.
 */
package landeMex;

import algorithm.AbstractAlgorithm;
import algorithm.ParkingAlgorithm;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import gui.Messages;
import type.Parking;

/**
 * Panel used to set the algorithm configuration.
 */
public final class AlgorithmPanel extends JPanel {
    
	private JLabel percentageTipLabel = new JLabel(Messages.bundle.getString("percentageTip"));
    /**
     * Loaded ParkingAlgorithm objects; position i matches position i of spinners, percentages and
     * entries.
     */
    private ArrayList algorithms = null;
    ArrayList spinners = null;
    /**
     * Whole percentages from 0 to 100, one Integer per algorithm spinner, zero-filled by the
     * listener and replaced on each edit.
     */
    ArrayList percentages = new ArrayList();
        
    private JPanel gridPanel = new JPanel(new GridBagLayout());
    
    private JLabel randomLabel = new JLabel(Messages.bundle.getString("algorithmRandom"));
    private JLabel closestLabel = new JLabel(Messages.bundle.getString("algorithmClosest"));
    private JLabel securityDistanceLabel = new JLabel(Messages.bundle.getString("algorithmSecurityDistance"));
    private JLabel chaosLabel = new JLabel(Messages.bundle.getString("algorithmChaos"));
    private JLabel centroidLabel = new JLabel(Messages.bundle.getString("algorithmCentroid"));
    private JLabel closestToExitLabel = new JLabel(Messages.bundle.getString("algorithmClosestToExitOfPersons"));
    
    /**
     * Each fixed spinner steps in hundredths from 0.0 to 1.0, so one step is one percent once
     * scaled by 100.
     */
    JSpinner randomSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 1.0, 0.01));
    JSpinner closestSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 1.0, 0.01));
    JSpinner securityDistanceSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 1.0, 0.01));
    JSpinner chaosSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 1.0, 0.01));
    JSpinner centroidSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 1.0, 0.01));
    JSpinner closestToExitSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 1.0, 0.01));
    
    /**
     * Cached percentages of the six fixed spinners, written by the listener and the setters; they
     * start at 0 to match each spinner's initial 0.0.
     */
    int randomValue;
    int closestValue;
    int securityDistanceValue;
    int chaosValue;
    int centroidValue;
    int closestToExitValue;
    
    private AlgorithmChangeListener listener;
    /**
     * Pairs of spinner and algorithm, searched by algorithm name in the by-name get and set
     * methods.
     */
    private ArrayList entries = new ArrayList();
		
    /**
     * Creates a new Algorithm Panel
     * @param parking Parking to load the algorithms for
     */
	public AlgorithmPanel(Parking parking) {
        Font font;
        
        JPanel innerPanel = new JPanel();
        
        // Pre-assigned so that if loading throws, the panel is still built from an empty list and
        // shows only the fixed rows.
        algorithms = new ArrayList();
        try {
            algorithms = AbstractAlgorithm.loadAlgorithms(parking);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        spinners = new ArrayList();
        // One listener is shared by all the fixed and per-algorithm spinners and tells them apart
        // by event source.
        listener = new AlgorithmChangeListener(this);
        randomSpinner.addChangeListener(listener);
        closestSpinner.addChangeListener(listener);
        securityDistanceSpinner.addChangeListener(listener);
        chaosSpinner.addChangeListener(listener);
        centroidSpinner.addChangeListener(listener);
        closestToExitSpinner.addChangeListener(listener);
        
        for (int index = 0; index < algorithms.size(); index++) {
            JSpinner spinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 1.0, 0.01));
            spinner.addChangeListener(listener);
                    
            spinners.add(spinner);
            
            AlgorithmSpinnerEntry item = new AlgorithmSpinnerEntry(this, spinner, (ParkingAlgorithm)algorithms.get(index));
            entries.add(item);
        }
        
        // Runs after the loop so the zero list gets exactly one slot for each spinner just
        // created.
        listener.initPercentages();
        
        //one label per loaded algorithm, shown next to its spinner
        ArrayList labels = buildAlgorithmLabels();
        
        // Adds everything to gridPanel, which is then wrapped in the bordered inner panel.
        layoutComponents(gridPanel, labels);
        
        TitledBorder border = BorderFactory.createTitledBorder(Messages.bundle.getString("algorithmTemplate"));
        font = new Font("Arial", Font.BOLD, 18);
        border.setTitleFont(font);
        
        innerPanel.setBorder(border);
        innerPanel.add(gridPanel);
        
        this.add(innerPanel);
        this.setVisible(true);
	}
	
	/**
	 * Creates one label per algorithm in list order, so label i sits next to spinner i in the
	 * layout, and styles every spinner. Each spinner gets a NumberEditor with the pattern 0%;
	 * DecimalFormat multiplies by 100 for a percent pattern, so a stored 0.35 displays as 35%.
	 */
	private ArrayList buildAlgorithmLabels() {
        Font font = Messages.font.deriveFont(14.0f);
        
        ArrayList labels = new ArrayList();
        
        for (Iterator iterator = algorithms.iterator(); iterator.hasNext();) {
        	ParkingAlgorithm algorithm = (ParkingAlgorithm)iterator.next();
            JLabel label = new JLabel(algorithm.getName());
            label.setFont(font);
            labels.add(label);
        }
        
        percentageTipLabel.setFont(font.deriveFont(Font.BOLD));
        
        for (Iterator iterator = spinners.iterator(); iterator.hasNext();) {
            JSpinner spinner = (JSpinner)iterator.next();
            spinner.setFont(font);
            JSpinner.NumberEditor editor = new JSpinner.NumberEditor(spinner, "0%");
            spinner.setEditor(editor);
        }
        
        randomLabel.setFont(font);
        securityDistanceLabel.setFont(font);
        chaosLabel.setFont(font);
        closestLabel.setFont(font);
        centroidLabel.setFont(font);
        closestToExitLabel.setFont(font);
        percentageTipLabel.setFont(font.deriveFont(Font.BOLD));
        randomSpinner.setFont(font);
        closestSpinner.setFont(font);
        securityDistanceSpinner.setFont(font);
        chaosSpinner.setFont(font);
        centroidSpinner.setFont(font);
        closestToExitSpinner.setFont(font);
        
        JSpinner.NumberEditor editor = new JSpinner.NumberEditor(randomSpinner, "0%");
        randomSpinner.setEditor(editor);
        editor = new JSpinner.NumberEditor(closestSpinner, "0%");
        closestSpinner.setEditor(editor);
        editor = new JSpinner.NumberEditor(securityDistanceSpinner, "0%");
        securityDistanceSpinner.setEditor(editor);
        editor = new JSpinner.NumberEditor(chaosSpinner, "0%");
        chaosSpinner.setEditor(editor);
        editor = new JSpinner.NumberEditor(centroidSpinner, "0%");
        centroidSpinner.setEditor(editor);
        editor = new JSpinner.NumberEditor(closestToExitSpinner, "0%");
        closestToExitSpinner.setEditor(editor);
        
        return labels;
	}
	 
	/**
	 * Places the tip in row 1, the six fixed label and spinner pairs in rows 2 to 7, and the
	 * algorithm pairs from row 8 on, with labels in column 1 and spinners in column 2. One
	 * GridBagConstraints is reused, since GridBagLayout copies it on add, so each field stays set
	 * until reassigned; that is why insets go back to zero before each label that follows a
	 * spinner's 30-pixel left gap.
	 */
	private void layoutComponents(JPanel panel, ArrayList labels) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.NONE;
        
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 1;
        constraints.gridy = 1;
        panel.add(percentageTipLabel, constraints);
        
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 1;
        constraints.gridy = 2;
        panel.add(randomLabel, constraints);
                
        constraints.insets = new Insets(0, 30, 0, 0);
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.gridx = 2;
        constraints.gridy = 2;
        panel.add(randomSpinner, constraints);
        
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 1;
        constraints.gridy = 3;
        panel.add(closestLabel, constraints);
                
        constraints.insets = new Insets(0, 30, 0, 0);
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.gridx = 2;
        constraints.gridy = 3;
        panel.add(closestSpinner, constraints);
        
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 1;
        constraints.gridy = 4;
        panel.add(securityDistanceLabel, constraints);
        
        constraints.insets = new Insets(0, 30, 0, 0);
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.gridx = 2;
        constraints.gridy = 4;
        panel.add(securityDistanceSpinner, constraints);
        
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 1;
        constraints.gridy = 5;
        panel.add(chaosLabel, constraints);
        
        constraints.insets = new Insets(0, 30, 0, 0);
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.gridx = 2;
        constraints.gridy = 5;
        panel.add(chaosSpinner, constraints);
        
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 1;
        constraints.gridy = 6;
        panel.add(centroidLabel, constraints);
        
        constraints.insets = new Insets(0, 30, 0, 0);
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.gridx = 2;
        constraints.gridy = 6;
        panel.add(centroidSpinner, constraints);
        
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 1;
        constraints.gridy = 7;
        panel.add(closestToExitLabel, constraints);
        
        constraints.insets = new Insets(0, 30, 0, 0);
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.gridx = 2;
        constraints.gridy = 7;
        panel.add(closestToExitSpinner, constraints);
        
        // Rows start at index + 8, so three algorithms fill rows 8, 9 and 10; labels and spinners
        // have the same size because both were built from algorithms.
        for (int index = 0; index < labels.size(); index++) {
            constraints.insets = new Insets(0, 0, 0, 0);
            constraints.anchor = GridBagConstraints.LINE_START;
            constraints.gridx = 1;
            constraints.gridy = index + 8;
            panel.add((Component)labels.get(index), constraints);
                
            constraints.insets = new Insets(0, 30, 0, 0);
            constraints.anchor = GridBagConstraints.LINE_END;
            constraints.gridx = 2;
            constraints.gridy = index + 8;
            panel.add((Component)spinners.get(index), constraints);
        }
	}
	
	/**
	 * Sets the cached int and the spinner together; value / 100.0 is a Double, which the
	 * listener's cast requires. For example, 40 becomes 0.4, and the listener rounds it back to
	 * 40.
	 */
	public final void setRandom(int value) {
	    randomValue = value;
	    randomSpinner.setValue(value / 100.0);
	}
	
	public final void setClosest(int value) {
	    closestValue = value;
	    closestSpinner.setValue(value / 100.0);
	}
	
	public final void setSecurityDistance(int value) {
	    securityDistanceValue = value;
	    securityDistanceSpinner.setValue(value / 100.0);
	}
	
	public final void setChaos(int value) {
	    chaosValue = value;
	    chaosSpinner.setValue(value / 100.0);
	}
	
	public final void setCentroid(int value) {
	    centroidValue = value;
	    centroidSpinner.setValue(value / 100.0);
	}
	
	public final void setClosestToExit(int value) {
	    closestToExitValue = value;
	    closestToExitSpinner.setValue(value / 100.0);
	}
	
	/**
	 * Matches entries by exact name and sets every match; an unknown name changes nothing. Any
	 * resulting change reaches percentages through the listener, not directly.
	 */
	public final void setAlgorithmPercentage(String algorithm, int value) {
	    for (Iterator i = entries.iterator(); i.hasNext();) {
            AlgorithmSpinnerEntry e = (AlgorithmSpinnerEntry)i.next();
            if (e.algorithm.getName().equals(algorithm)) {
                e.spinner.setValue(value / 100.0);
            }
        }
	}
	
	/**
	 * Returns the cached value, not a fresh read of the spinner.
	 */
	public final int getRandom() {
	    return randomValue;
	}
	
	public final int getClosest() {
	    return closestValue;
	}
	
	public final int getSecurityDistance() {
	    return securityDistanceValue;
	}
	
	public final int getChaos() {
	    return chaosValue;
	}
	
	public final int getCentroid() {
	    return centroidValue;
	}
	
	public final int getClosestToExit() {
	    return closestToExitValue;
	}
	
	/**
	 * Sums only the per-algorithm percentages; the six fixed values are not included. With 30, 50
	 * and 20 it returns 100; with no algorithms it returns 0.
	 */
	public final int getTotal() {
	    int result = 0;
	    for (Iterator iterator = percentages.iterator(); iterator.hasNext();) {
            result += ((Integer)iterator.next()).intValue();
        }
	    return result;
	}
	
	/**
	 * Converts each stored percentage back to a fraction in list order, so 35 becomes 0.35.
	 */
	public final ArrayList getPercentageValues() {
	    ArrayList result = new ArrayList();	    
	    for (Iterator iterator = percentages.iterator(); iterator.hasNext();) {
            int value = (Integer)iterator.next();
            result.add(value / 100.0);
        }
	    
	    return result;
	}
	
	/**
	 * Returns the panel's own list rather than a copy.
	 */
	public final ArrayList getAlgorithms() {
	    return algorithms;
	}
	
	/**
	 * Reads the spinner directly and rounds as the listener does. It returns -1 when no algorithm
	 * has that name, a value no spinner in the 0 to 100 range can produce.
	 */
	public final int getAlgorithmPercentage(String algorithm) {
	    for (Iterator i = entries.iterator(); i.hasNext();) {
            AlgorithmSpinnerEntry e = (AlgorithmSpinnerEntry)i.next();
            if (e.algorithm.getName().equals(algorithm)) {
                return (int)Math.round(((Double)e.spinner.getValue()).doubleValue() * 100);
            }
        }
	    return -1;
	}
}
