/*
 * Single listener for the template panel. Combobox selections enable the inputs for the chosen
 * template and set the controller mode, spinner changes go to the matching controller setter, and
 * checkbox toggles set the two-way flag. Panel components are compared by identity with the event
 * source.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import gui.Messages;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ParkingTypeListener implements ActionListener, ItemListener, ChangeListener
{
	private ConfigController controller;
	private NewParkingPanel panel;
	/**
	 * Local copy of the two-way state, flipped on each item event; it starts false, like the
	 * unchecked box.
	 */
	private boolean twoWayChecked;

	public ParkingTypeListener(NewParkingPanel panel, ConfigController controller)
	{
		this.panel = panel;
		this.twoWayChecked = false;
		this.controller = controller;
	}

	/** Apply the selected action for the possible options in the combobox: street or parking
	 */
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// The mode comes from comparing the selected text with localized strings, so the bundle
		// must give distinct text for the three template keys.
		JComboBox selector = (JComboBox) e.getSource();
		String selectedOption = (String) selector.getSelectedItem();
		// Street template, mode 1: the four street spinners and the checkbox are enabled and the
		// lot spinners disabled.
		if (selectedOption.equals(Messages.bundle.getString("newTypeStreet")))
		{
			panel.rowStreetSpinner.setEnabled(true);
			panel.columnStreetSpinner.setEnabled(true);
			panel.numRowStreetsSpinner.setEnabled(true);
			panel.numColumnStreetsSpinner.setEnabled(true);
			panel.columnsSpinner.setEnabled(false);
			panel.numColumnsSpinner.setEnabled(false);
			panel.floorsSpinner.setEnabled(false);
			panel.twoWayCheckBox.setEnabled(true);
			this.controller.setMode(1);
		} else if (selectedOption.equals(Messages.bundle.getString("newTypeParking")))
		{
			panel.rowStreetSpinner.setEnabled(false);
			panel.columnStreetSpinner.setEnabled(false);
			panel.numRowStreetsSpinner.setEnabled(false);
			panel.numColumnStreetsSpinner.setEnabled(false);
			panel.columnsSpinner.setEnabled(true);
			panel.numColumnsSpinner.setEnabled(true);
			panel.floorsSpinner.setEnabled(true);
			panel.twoWayCheckBox.setEnabled(true);
			this.controller.setMode(2);
		} else
		{
			panel.rowStreetSpinner.setEnabled(false);
			panel.columnStreetSpinner.setEnabled(false);
			panel.numRowStreetsSpinner.setEnabled(false);
			panel.numColumnStreetsSpinner.setEnabled(false);
			panel.columnsSpinner.setEnabled(false);
			panel.numColumnsSpinner.setEnabled(false);
			panel.floorsSpinner.setEnabled(false);
			panel.twoWayCheckBox.setEnabled(false);
			this.controller.setMode(0);
		}
	}

	/** Take an action for the corresponding modified spinner
	 */
	@Override
	public final void stateChanged(ChangeEvent e)
	{
		// numRowStreetsSpinner feeds rowCount, numColumnStreetsSpinner columnCount, columnsSpinner
		// spacesPerColumn and numColumnsSpinner lotColumnCount. Any unmatched source is taken as
		// the floors spinner. The int cast works because every model here was built from int
		// values.
		if (e.getSource() == panel.rowStreetSpinner)
			controller.setRowStreetCount((int) ((JSpinner) e.getSource()).getValue());
		else if (e.getSource() == panel.columnStreetSpinner)
			controller.setColumnStreetCount((int) ((JSpinner) e.getSource()).getValue());
		else if (e.getSource() == panel.columnsSpinner)
			controller.setSpacesPerColumn((int) ((JSpinner) e.getSource()).getValue());
		else if (e.getSource() == panel.numRowStreetsSpinner)
			controller.setRowCount((int) ((JSpinner) e.getSource()).getValue());
		else if (e.getSource() == panel.numColumnStreetsSpinner)
			controller.setColumnCount((int) ((JSpinner) e.getSource()).getValue());
		else if (e.getSource() == panel.numColumnsSpinner)
			controller.setLotColumnCount((int) ((JSpinner) e.getSource()).getValue());
		else
			controller.setFloorCount((int) ((JSpinner) e.getSource()).getValue());
	}

	/** Set if the parking will be two sides or not
	 */
	@Override
	public final void itemStateChanged(ItemEvent e)
	{
		// The flag is flipped rather than read from the checkbox. A checkbox fires one item event
		// per selection change, so the flag follows the box starting from unchecked.
		twoWayChecked = !twoWayChecked;
		controller.setTwoWay(twoWayChecked);
	}
}
