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
		else if ( panel.controller.skipSimulation() )
		{
			panel.pauseButton.setEnabled(false);
			panel.playButton.setEnabled(false);
			panel.skipButton.setEnabled(false);
		}
	}
}
