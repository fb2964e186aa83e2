/*
 * Builds the template box: a combobox that chooses the default, street or lot template, plus
 * spinners and a two-way checkbox for the template's parameters. One ParkingTypeListener handles
 * the combobox, every spinner and the checkbox. It enables the inputs that belong to the selected
 * template and passes each value to ConfigController. All inputs start disabled, matching the
 * default template that the combobox shows first.
 */
package app.dialogs;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import gui.Messages;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public final class NewParkingPanel extends JPanel
{

	private JLabel typeLabel = new JLabel(Messages.bundle.getString("newType"));
	private JLabel rowStreetLabel = new JLabel(Messages.bundle.getString("newRowStreet"));
	private JLabel columnStreetLabel = new JLabel(Messages.bundle.getString("newColumnStreet"));
	private JLabel numRowStreetLabel = new JLabel(Messages.bundle.getString("newNumRowStreet"));
	private JLabel numColumnStreetLabel = new JLabel(Messages.bundle.getString("newNumColumnStreet"));
	private JLabel columnLabel = new JLabel(Messages.bundle.getString("newColumn"));
	private JLabel numColumnLabel = new JLabel(Messages.bundle.getString("newNumColumn"));
	private JLabel numFloorsLabel = new JLabel(Messages.bundle.getString("newNumFloors"));
	private JLabel twoWayLabel = new JLabel(Messages.bundle.getString("newTwoWay"));
	/**
	 * Package-visible so ParkingTypeListener can enable or disable them and identify the event
	 * source.
	 */
	JSpinner rowStreetSpinner;
	JSpinner columnStreetSpinner;
	JSpinner numRowStreetsSpinner;
	JSpinner numColumnStreetsSpinner;
	JSpinner columnsSpinner;
	JSpinner numColumnsSpinner;
	JSpinner floorsSpinner;
	JCheckBox twoWayCheckBox;
	/**
	 * Holds localized strings; the listener picks the template by comparing the selected text with
	 * the same bundle keys.
	 */
	private JComboBox typeComboBox;

	public NewParkingPanel(ConfigController cfgController)
	{
		this.setLayout(new GridBagLayout());
		typeComboBox = new JComboBox();

		JPanel innerDialog = new JPanel(new GridBagLayout());
		ParkingTypeListener typeListener = new ParkingTypeListener(this, cfgController);
		Font smallFont = Messages.font.deriveFont(9f);

		typeLabel.setFont(smallFont);
		rowStreetLabel.setFont(smallFont);
		columnStreetLabel.setFont(smallFont);
		numRowStreetLabel.setFont(smallFont);
		numColumnStreetLabel.setFont(smallFont);
		columnLabel.setFont(smallFont);
		numColumnLabel.setFont(smallFont);
		numFloorsLabel.setFont(smallFont);
		twoWayLabel.setFont(smallFont);

		// The two street-count spinners run 0 to 10 from 1, the two row and column count spinners
		// 5 to 100 from 5, and the three lot spinners 1 to 100 from 1. Each start value equals the
		// controller field it feeds; for example, numRowStreetsSpinner starts at 5 and rowCount at
		// 5.
		rowStreetSpinner = new JSpinner(new SpinnerNumberModel(1, 0, 10, 1));
		columnStreetSpinner = new JSpinner(new SpinnerNumberModel(1, 0, 10, 1));
		numRowStreetsSpinner = new JSpinner(new SpinnerNumberModel(5, 5, 100, 1));
		numColumnStreetsSpinner = new JSpinner(new SpinnerNumberModel(5, 5, 100, 1));
		columnsSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
		numColumnsSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
		floorsSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
		twoWayCheckBox = new JCheckBox();

		// Everything starts disabled because the combobox shows the default template first, and
		// that template uses none of these inputs.
		rowStreetSpinner.setEnabled(false);
		columnStreetSpinner.setEnabled(false);
		numRowStreetsSpinner.setEnabled(false);
		numColumnStreetsSpinner.setEnabled(false);
		columnsSpinner.setEnabled(false);
		numColumnsSpinner.setEnabled(false);
		floorsSpinner.setEnabled(false);
		twoWayCheckBox.setEnabled(false);

		Font spinnerFont = Messages.font.deriveFont(10f);
		rowStreetSpinner.setFont(spinnerFont);
		columnStreetSpinner.setFont(spinnerFont);
		numRowStreetsSpinner.setFont(spinnerFont);
		numColumnStreetsSpinner.setFont(spinnerFont);
		columnsSpinner.setFont(spinnerFont);
		numColumnsSpinner.setFont(spinnerFont);
		floorsSpinner.setFont(spinnerFont);
		typeComboBox.setFont(Messages.font);

		// Items are added in the order default, street, parking. The listener matches by text
		// rather than index, so this order only affects what is displayed.
		typeComboBox.addItem(Messages.bundle.getString("newTypeDefault"));
		typeComboBox.addItem(Messages.bundle.getString("newTypeStreet"));
		typeComboBox.addItem(Messages.bundle.getString("newTypeParking"));
		// The listener is attached after the items are added, so filling the box does not call it
		// and the controller mode stays 0.
		typeComboBox.addActionListener(typeListener);

		// Spinners report through ChangeListener and the checkbox through ItemListener; the shared
		// listener routes each event by its source.
		rowStreetSpinner.addChangeListener(typeListener);
		columnStreetSpinner.addChangeListener(typeListener);
		columnsSpinner.addChangeListener(typeListener);
		numRowStreetsSpinner.addChangeListener(typeListener);
		numColumnStreetsSpinner.addChangeListener(typeListener);
		numColumnsSpinner.addChangeListener(typeListener);
		floorsSpinner.addChangeListener(typeListener);
		twoWayCheckBox.addItemListener(typeListener);

		// The grid has two columns, with labels anchored left in column 1 and inputs anchored
		// right in column 2. Row 1 holds the type chooser, and blank rows 2 and 7 separate the
		// street inputs in rows 3 to 6 from the lot inputs in rows 8 to 10.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.gridx = 1;
		gbc.gridy = 1;
		innerDialog.add(typeLabel, gbc);
		gbc.anchor = GridBagConstraints.LINE_END;
		gbc.gridx = 2;
		gbc.gridy = 1;
		innerDialog.add(typeComboBox, gbc);

		gbc.gridx = 1;
		gbc.gridy = 2;
		JLabel separator0 = new JLabel(" ");
		innerDialog.add(separator0, gbc);

		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.LINE_START;
		innerDialog.add(rowStreetLabel, gbc);
		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.LINE_END;
		innerDialog.add(rowStreetSpinner, gbc);

		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.LINE_START;
		innerDialog.add(columnStreetLabel, gbc);
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.LINE_END;
		innerDialog.add(columnStreetSpinner, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.LINE_START;
		innerDialog.add(numRowStreetLabel, gbc);
		gbc.gridx = 2;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.LINE_END;
		innerDialog.add(numRowStreetsSpinner, gbc);

		gbc.gridx = 1;
		gbc.gridy = 6;
		gbc.anchor = GridBagConstraints.LINE_START;
		innerDialog.add(numColumnStreetLabel, gbc);
		gbc.gridx = 2;
		gbc.gridy = 6;
		gbc.anchor = GridBagConstraints.LINE_END;
		innerDialog.add(numColumnStreetsSpinner, gbc);

		gbc.gridx = 1;
		gbc.gridy = 7;
		JLabel separator1 = new JLabel(" ");
		innerDialog.add(separator1, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 8;
		gbc.anchor = GridBagConstraints.LINE_START;
		innerDialog.add(columnLabel, gbc);
		gbc.ipady = 0;
		gbc.gridx = 2;
		gbc.gridy = 8;
		gbc.anchor = GridBagConstraints.LINE_END;
		innerDialog.add(columnsSpinner, gbc);

		gbc.gridx = 1;
		gbc.gridy = 9;
		gbc.anchor = GridBagConstraints.LINE_START;
		innerDialog.add(numColumnLabel, gbc);
		gbc.gridx = 2;
		gbc.gridy = 9;
		gbc.anchor = GridBagConstraints.LINE_END;
		innerDialog.add(numColumnsSpinner, gbc);

		gbc.gridx = 1;
		gbc.gridy = 10;
		gbc.anchor = GridBagConstraints.LINE_START;
		innerDialog.add(numFloorsLabel, gbc);
		gbc.gridx = 2;
		gbc.gridy = 10;
		gbc.anchor = GridBagConstraints.LINE_END;
		innerDialog.add(floorsSpinner, gbc);

		// The two-way checkbox sits in the last row, row 11, because both the street and lot
		// templates enable it.
		gbc.gridx = 1;
		gbc.gridy = 11;
		gbc.anchor = GridBagConstraints.LINE_START;
		innerDialog.add(twoWayLabel, gbc);
		gbc.gridx = 2;
		gbc.gridy = 11;
		gbc.anchor = GridBagConstraints.LINE_END;
		innerDialog.add(twoWayCheckBox, gbc);

		// The border title font is a fixed Arial bold 18, as in the other two panels.
		TitledBorder border = BorderFactory.createTitledBorder(Messages.bundle.getString("newTemplate"));
		border.setTitleFont(new Font("Arial", Font.BOLD, 18));
		innerDialog.setBorder(border);

		this.add(innerDialog);
	}
}
