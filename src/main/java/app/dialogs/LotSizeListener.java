/*
 * Converts the decimal values of the two space-size spinners into integers for the controller,
 * multiplying by 16 and truncating.
 */
package app.dialogs;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class LotSizeListener implements ChangeListener
{
	private ConfigController controller;
	private LotSizePanel lotSizePanel;

	public LotSizeListener(LotSizePanel lotSizePanel, ConfigController controller)
	{
		this.lotSizePanel = lotSizePanel;
		this.controller = controller;
	}
	
	/** Take an action for the corresponding modified spinner
	 */
	@Override
	public final void stateChanged(ChangeEvent e)
	{
		int newValue;
		// Any source other than the height spinner is taken as the width spinner. For example, 5.0
		// gives 80, and 2.57 gives 41.12, which truncates to 41.
		if (e.getSource() == lotSizePanel.heightSpinner)
		{
			newValue = (int)((double) ((JSpinner) e.getSource()).getValue() * 16);
			controller.setSpaceLength(newValue);
		}
		else
		{
			newValue = (int)((double) ((JSpinner) e.getSource()).getValue() * 16);
			controller.setSpaceWidth(newValue);
		}
	}

}
