package simulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the ControlPanel.
 * @see ControlPanel
 */
final class ControlPanelListener implements ActionListener
{
	private ControlPanel panel;
	ControlPanelListener(ControlPanel cp)
	{
		panel = cp;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{   
		if (e.getSource() == panel.pauseButton)
		{
			panel.controller.pauseSimulation();
		}   
		else if (e.getSource() == panel.playButton)
		{
			panel.controller.playSimulation();
		}
		else
		{
			// Disabled before the skip: the skipped run may end, and enable them again, before
			// skipSimulation returns. A run that is already over leaves them enabled.
			panel.pauseButton.setEnabled(false);
			panel.playButton.setEnabled(false);
			panel.skipButton.setEnabled(false);
			if ( !panel.controller.skipSimulation() || panel.controller.connectionManager.finished )
				panel.enableButtons();
		}
	}
}
