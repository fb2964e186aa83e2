/*
 * Decides what closing the main window does: with forceExit it closes the log and disposes at
 * once; otherwise it asks about unsaved changes and disposes unless the answer is cancel.
 */
package gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

@SuppressWarnings("synthetic-access")
final class WindowCloseHandler extends WindowAdapter {
	
	private Messages mainWindow;
	
	WindowCloseHandler(Messages window) {
		this.mainWindow = window;
	}
	
	@Override
	public final void windowClosing(WindowEvent e) {
		mainWindow.saveDialog.setMessage(Messages.bundle.getString("dialogPromptSave"));
		
		if (mainWindow.forceExit) {
			// JFrame applies its default close operation after notifying listeners, so the value
			// set here takes effect for this same close.
			mainWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			mainWindow.fileManager.close();
			mainWindow.dispose();
		} else {
			// Must run before itemsChanged is read, so the flag reflects the current items.
			mainWindow.parking.compareItems();
			if (mainWindow.parking.itemsChanged) {
				mainWindow.saveDialog.show();
				
				// Cancel leaves confirmed false, so none of the closing steps below run.
				if (mainWindow.saveDialog.isConfirmed()) {
					if (!mainWindow.disposeOnClose) {
						mainWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					} else {
						mainWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
					}
					mainWindow.fileManager.close();
					mainWindow.dispose();
				}
			} else {
				if (!mainWindow.disposeOnClose) {
					mainWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				} else {
					mainWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				}
				mainWindow.fileManager.close();
				mainWindow.dispose();
			}
		}
	}
}
