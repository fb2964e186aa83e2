package app.dialogs;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import gui.Messages;
import type.Parking;

/**
 * File > Open: lets the user choose a .parking file and loads it into the parking.
 */
public final class OpenFileAction {

	private Parking parking;

	public OpenFileAction(Parking parking) {
		this.parking = parking;
	}

	public final void execute() {
		// The chooser opens in the working folder, the same folder the settings file is read from.
		JFileChooser chooser = new JFileChooser(new File(System.getProperty("user.dir")));
		chooser.setFileFilter(new FileNameExtensionFilter("parking", "parking"));
		chooser.setDialogTitle(Messages.bundle.getString("submenuOpen"));
		// Cancelling or closing the chooser leaves the parking untouched.
		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			new ParkingFileLoader(parking).loadFile(chooser.getSelectedFile());
		}
	}
}
