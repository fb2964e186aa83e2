package landeMex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import gui.Messages;
import gui.StatusBar;

/*
 * This class is used to implement the action listens for the main functionality
 * buttons of the entrance configure dialog
 */
public final class EntryConfigListener implements ActionListener {

	/**
	 * The frame whose buttons fire the events and which is disposed after any button.
	 */
	private EntryConfigFrame targetFrame;
	/**
	 * The frame stored on each access when confirming; both constructors pass the same frame for
	 * both roles.
	 */
	private EntryConfigFrame parentFrame;

	/**
	 * @param frame
	 * @param parentFrame
	 */
	public EntryConfigListener(EntryConfigFrame frame, EntryConfigFrame parentFrame) {
		targetFrame = frame;
		this.parentFrame = parentFrame;
	}

	/**
	 * handle all actions performed by this frame's buttons
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		int total;
		// if confirmation is performed, change values
		if (event.getSource() == targetFrame.confirmButton) {
			// Shown before the check on the total, unless a total over 100 rejects the change.
			if (targetFrame.getTotalPercentage() <= 100)
				StatusBar.showMessage(Messages.bundle.getString("changesSaved"));
			int current = targetFrame.getRandomPercentage();
			// if the total of all the percentages is less than 100
			if ((total = targetFrame.getTotalPercentage()) < 100) {
				// make a window to inform the user about this
				JOptionPane
						.showMessageDialog(
								null,
								""
										+ Messages.bundle
												.getString("informationSumPercentage")
										+ " \"" + Messages.bundle.getString("algorithmRandom") + "\"",
								Messages.bundle.getString("warningTitleAddFloor"),
								JOptionPane.WARNING_MESSAGE);
				// add the missing part to the random algorithm's value in order
				// to make all the percentages add up to 100
				targetFrame.statsPanel.setRandom(current + (100 - total));
				
				// if the parameter configuration is called for multiple queus, go on
				if(targetFrame.items != null)
				{
					for (ParkingItem item : (LinkedList<ParkingItem>) targetFrame.items){
						ParkingAccess access = (ParkingAccess) item;
						// each of the selected access has got its first configuration set
						// previous to this activity, so if it hasn't for some reason, create one
						if (access.getFirstConfig() == null)
							access.createFirstConfig(targetFrame.parking); 
						access.setFirstConfig(parentFrame);
					}
				}
				
				// go on
				targetFrame.dispose();

			}
			// if the total of all the percentages is greater than 100
			else if (total > 100) {
				// make a window to inform the user about this
				JOptionPane.showMessageDialog(null, "" + Messages.bundle.getString("percentageTip")
						+ "", Messages.bundle.getString("warningTitleRemoveFloor"),
						JOptionPane.ERROR_MESSAGE);
			}
			// else..
			else {
				// if the parameter configuration is called for multiple queus, go on
				if(targetFrame.items != null)
				{
					for (ParkingItem item : (LinkedList<ParkingItem>) targetFrame.items){
						ParkingAccess access = (ParkingAccess) item;
						// each of the selected access has got its first configuration set
						// previous to this activity, so if it hasn't for some reason, create one
						if (access.getFirstConfig() == null)
							access.createFirstConfig(targetFrame.parking); 
						access.setFirstConfig(parentFrame);
					}
				}
				// go on
				targetFrame.dispose();
			}
		}
		// else, if the delete button is pressed, delete the configurations
		else if (event.getSource() == targetFrame.deleteButton) {
			if (targetFrame.access != null)
				targetFrame.access.setFirstConfig(null);
			
			// if the parameter configuration is called for multiple queus, go on
			if(targetFrame.items != null)
			{
				for (ParkingItem item : (LinkedList<ParkingItem>) targetFrame.items){
					ParkingAccess access = (ParkingAccess) item;
					access.setFirstConfig(null);
				}
			}
			
			targetFrame.resetPercentages();
			
			targetFrame.dispose();
		}
		// else, cancel but..
		else {
			// reset everything if the percentages don't add up to 100
			if ((total = targetFrame.getTotalPercentage()) != 100) {
				if (targetFrame.access != null)
					targetFrame.access.setFirstConfig(null);
				targetFrame.resetPercentages();
			}
			targetFrame.dispose();
		}
		// call for the graph update
		targetFrame.parking.update();
	}
}
