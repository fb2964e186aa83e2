/*
 * Builds the roadway-width box, which holds three distance spinners with labels that are all
 * hidden at first. It offers three methods that ConfigController.setMode calls to show the inputs
 * that fit the chosen template. Every spinner reports to one shared DistanceListener, which passes
 * values on to the controller. The panel itself starts invisible and becomes visible only through
 * the two show methods.
 */
package app.dialogs;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import gui.Messages;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public final class DistancePanel extends JPanel
{
	/**
	 * Bordered inner box that holds every label and spinner; the outer panel only wraps it.
	 */
	private JPanel innerDialog;
	private JLabel columnDistanceLabel = new JLabel(Messages.bundle.getString("newDistanceColumn"));
	private JLabel horizontalDistanceLabel = new JLabel(Messages.bundle.getString("newDistanceH"));
	private JLabel verticalDistanceLabel = new JLabel(Messages.bundle.getString("newDistanceV"));
	JSpinner columnDistanceSpinner;
	JSpinner horizontalDistanceSpinner;
	JSpinner verticalDistanceSpinner;
	private TitledBorder titledBorder;

	public DistancePanel(ConfigController controller)
	{
		this.setLayout(new GridBagLayout());
		innerDialog = new JPanel(new GridBagLayout());
		DistanceListener distanceListener = new DistanceListener(this, controller);

		this.columnDistanceLabel.setVisible(false);
		horizontalDistanceLabel.setVisible(false);
		verticalDistanceLabel.setVisible(false);
		
		Font smallFont = Messages.font.deriveFont(9f);
		
		columnDistanceLabel.setFont(smallFont);
		horizontalDistanceLabel.setFont(smallFont);
		verticalDistanceLabel.setFont(smallFont);
		
		// Each spinner runs from 2.5 to 20.0 in steps of 0.1. The starting values 5.0, 15.0 and
		// 15.0 equal the controller's initial roadDistance, rowDistance and columnDistance.
		columnDistanceSpinner = new JSpinner(new SpinnerNumberModel(5.0, 2.5, 20.0, 0.1));
		horizontalDistanceSpinner = new JSpinner(new SpinnerNumberModel(15.0, 2.5, 20.0, 0.1));
		verticalDistanceSpinner = new JSpinner(new SpinnerNumberModel(15.0, 2.5, 20.0, 0.1));
		
		columnDistanceSpinner.setVisible(false);
		horizontalDistanceSpinner.setVisible(false);
		verticalDistanceSpinner.setVisible(false);
		
		Font spinnerFont = Messages.font.deriveFont(10f);
		
		columnDistanceSpinner.setFont(spinnerFont);
		horizontalDistanceSpinner.setFont(spinnerFont);
		verticalDistanceSpinner.setFont(spinnerFont);
		
		// One listener serves all three spinners and tells them apart by event source.
		columnDistanceSpinner.addChangeListener(distanceListener);
		horizontalDistanceSpinner.addChangeListener(distanceListener);
		verticalDistanceSpinner.addChangeListener(distanceListener);

		JPanel separationBar = this.innerDialog;
		GridBagConstraints gridBagConstraints;
		
		// One constraints object is reused for every add. This works because GridBagLayout keeps
		// its own copy on each add, so each add uses whatever fields were set just before it.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(0, 0, 0, 300);
		
		// The blank label at row 3 spans two columns with a 300-pixel right inset. It reserves
		// width in the box whichever inputs are currently visible.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		JLabel separator = new JLabel(" ");
		separationBar.add(separator, gridBagConstraints);
		
		// Each following row puts a label left-aligned in column 1 and its spinner right-aligned
		// in column 2: row 5 holds the column distance, row 6 the horizontal distance and row 7
		// the vertical distance.
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		separationBar.add(columnDistanceLabel, gridBagConstraints);
		
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		separationBar.add(columnDistanceSpinner, gridBagConstraints);
		
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		separationBar.add(horizontalDistanceLabel, gridBagConstraints);
		
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 6;
		separationBar.add(horizontalDistanceSpinner, gridBagConstraints);
		
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		separationBar.add(verticalDistanceLabel, gridBagConstraints);
		
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 7;
		separationBar.add(verticalDistanceSpinner, gridBagConstraints);

		// The title font is a fixed Arial bold 18 rather than one derived from Messages.font.
		titledBorder = BorderFactory.createTitledBorder(Messages.bundle.getString("newWidthRoadway"));
		titledBorder.setTitleFont(new Font("Arial", Font.BOLD, 18));
		
		innerDialog.setBorder(titledBorder);
		this.add(innerDialog);
		this.setVisible(false);
	}
	
	/**
	 * Called for the default template. It hides the whole panel and every input, so a later show
	 * method starts from a fully hidden state.
	 */
	public final void hideAll()
	{
		this.setVisible(false);
		this.columnDistanceLabel.setVisible(false);
		this.columnDistanceSpinner.setVisible(false);
		this.horizontalDistanceLabel.setVisible(false);
		this.verticalDistanceLabel.setVisible(false);
		this.horizontalDistanceSpinner.setVisible(false);
		this.verticalDistanceSpinner.setVisible(false);
	}
	
	/**
	 * Called for the lot template: shows the panel with only the row-5 column distance input,
	 * which feeds the road distance.
	 */
	public final void showColumnDistanceInputs()
	{
		this.setVisible(true);
		this.horizontalDistanceLabel.setVisible(false);
		this.verticalDistanceLabel.setVisible(false);
		this.horizontalDistanceSpinner.setVisible(false);
		this.verticalDistanceSpinner.setVisible(false);
		this.columnDistanceLabel.setVisible(true);
		this.columnDistanceSpinner.setVisible(true);
	}
	
	/**
	 * Called for the street template: shows the horizontal and vertical inputs in rows 6 and 7 and
	 * hides the row-5 input.
	 */
	public final void showHorizontalAndVerticalInputs()
	{
		this.setVisible(true);
		this.columnDistanceLabel.setVisible(false);
		this.columnDistanceSpinner.setVisible(false);
		this.horizontalDistanceLabel.setVisible(true);
		this.verticalDistanceLabel.setVisible(true);
		this.horizontalDistanceSpinner.setVisible(true);
		this.verticalDistanceSpinner.setVisible(true);
	}
	
}
