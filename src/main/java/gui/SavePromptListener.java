/*
 * Handles all three prompt buttons by event source: save writes the parking with ParkingSaver and
 * confirms, don't-save confirms, cancel leaves confirmed false, and each closes the dialog so the
 * modal show returns.
 */
package gui;

import app.dialogs.ParkingSaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("synthetic-access")
final class SavePromptListener implements ActionListener {
	
	private RestartPrompt dialog;
	
	SavePromptListener(RestartPrompt dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		if (event.getSource() == dialog.saveButton) {
			ParkingSaver saver = new ParkingSaver(dialog.parking);
			saver.save();
			dialog.confirmed = true;
			dialog.close();
		} else if (event.getSource() == dialog.negateButton) {
			dialog.confirmed = true;
			dialog.close();
		} else if (event.getSource() == dialog.cancelButton) {
			dialog.confirmed = false;
			dialog.close();
		}
	}
}
