/*
 * Builds the parking-space-size box with a height spinner and a width spinner, laid out in the
 * same label-and-spinner grid as DistancePanel. One LotSizeListener is attached to both spinners,
 * so changes reach the controller as scaled integers. The height spinner is package-visible
 * because the listener tells the two spinners apart by comparing against it.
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

public final class LotSizePanel extends JPanel
{
	/**
	 * Upper bounds for the spinners. They are declared before the spinners because field
	 * initializers run in order and the spinner models read these values.
	 */
	private int maxHeight = 10;
	private int maxWidth = 5;
	/**
	 * Height runs from 1.0 to 10.0 starting at 5.0, and width from 1.0 to 5.0 starting at 2.5,
	 * both in steps of 0.01.
	 */
	JSpinner heightSpinner = new JSpinner(new SpinnerNumberModel(5.0, 1.0, maxHeight, 0.01));
	private JSpinner widthSpinner = new JSpinner(new SpinnerNumberModel(2.5, 1.0, maxWidth, 0.01));
	private JLabel heightLabel = new JLabel(Messages.bundle.getString("newHeight"));
	private JLabel widthLabel = new JLabel(Messages.bundle.getString("newWidth"));

	public LotSizePanel(ConfigController controller)
	{
		this.setLayout(new GridBagLayout());
		JPanel lotSizeContent = new JPanel(new GridBagLayout());

		JLabel lotSizeLabel = new JLabel(Messages.bundle.getString("newLotSize"));
		lotSizeLabel.setFont(new Font("Arial", Font.BOLD, 18));

		Font smallFont = Messages.font.deriveFont(9f);
		heightLabel.setFont(smallFont);
		widthLabel.setFont(smallFont);

		Font spinnerFont = Messages.font.deriveFont(9f);
		// The ".00" editor pattern shows two decimals, matching the 0.01 step.
		widthSpinner.setEditor(new JSpinner.NumberEditor(widthSpinner, ".00"));
		heightSpinner.setEditor(new JSpinner.NumberEditor(heightSpinner, ".00"));
		widthSpinner.setFont(spinnerFont);
		heightSpinner.setFont(spinnerFont);

		JPanel separationBar = lotSizeContent;
		GridBagConstraints gridBagConstraints;
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(0, 0, 0, 300);
		
		// This is the same width-reserving blank label as in DistancePanel: row 3, spanning two
		// columns, with a 300-pixel right inset.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		JLabel separator = new JLabel(" ");
		separationBar.add(separator, gridBagConstraints);
		
		// Row 5 holds the height label and spinner and row 6 the width ones, with labels aligned
		// left and spinners aligned right.
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		separationBar.add(heightLabel, gridBagConstraints);
		
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		separationBar.add(heightSpinner, gridBagConstraints);
		
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		separationBar.add(widthLabel, gridBagConstraints);
		
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 6;
		separationBar.add(widthSpinner, gridBagConstraints);

		// A single listener serves both spinners and routes each event by its source.
		LotSizeListener lotSizeListener = new LotSizeListener(this, controller);
		heightSpinner.addChangeListener(lotSizeListener);
		widthSpinner.addChangeListener(lotSizeListener);

		TitledBorder border = BorderFactory.createTitledBorder(Messages.bundle.getString("newLotSize"));
		border.setTitleFont(new Font("Arial", Font.BOLD, 18));
		lotSizeContent.setBorder(border);
		this.add(lotSizeContent);
	}
	
}
