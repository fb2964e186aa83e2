package landeMex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import gui.Messages;
import gui.StatusBar;

public final class ExitConfigListener implements ActionListener {

	/**
	 * The frame whose buttons fire the events and which is disposed after any button.
	 */
	private ExitConfigFrame targetFrame;
	/**
	 * The frame stored as the exit configuration on each access when confirming.
	 */
	private ExitConfigFrame parentFrame;

	/**
	 *
	 * @param frame
	 * @param parentFrame
	 */
	public ExitConfigListener(ExitConfigFrame frame,
			ExitConfigFrame parentFrame) {
		// the configuration changed
		this.targetFrame = frame;
		// the configuration applied to the accesses
		this.parentFrame = parentFrame;
	}

	/**
	 * handle all actions performed by this frame's buttons
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		// if confirm button pressed, make changes
		if (event.getSource() == targetFrame.confirmButton) {
			// Confirming performs no range check on the rate.
			StatusBar.showMessage(Messages.bundle.getString("changesSaved"));
			
			// if the parameter configuration is called for multiple queus, go on
			if(targetFrame.items != null)
			{
				for (ParkingItem item : (LinkedList<ParkingItem>) targetFrame.items){
					ParkingAccess access = (ParkingAccess) item;
					// each of the selected access has got its second configuration set
					// previous to this activity, so if it hasn't for some reason, create one
					if (access.getSecondConfig() == null)
						access.createSecondConfig(targetFrame.parking);
					access.setSecondConfig(parentFrame);
				}
			}
			
			targetFrame.dispose();
		}
		// else, if the delete button is pressed
		else if (event.getSource() == targetFrame.deleteButton) {
			// remove all configurations
			if (targetFrame.access != null)
				targetFrame.access.setSecondConfig(null);
			
			// if the parameter configuration is called for multiple queus, go on
			if(targetFrame.items != null)
			{
				for (ParkingItem item : (LinkedList<ParkingItem>) targetFrame.items){
					ParkingAccess access = (ParkingAccess) item;
					access.setSecondConfig(null);
				}
			}
			
			// The default rate is restored so the deleted frame no longer holds the old value.
			targetFrame.applyDefaultRate();
			
			targetFrame.dispose();
		}
		// else, free this frame
		else {
			// Cancel changes no access and keeps the edited rate in the frame.
			targetFrame.dispose();
		}
		// call parking position graphic update
		targetFrame.parking.update();
	}
}
