/*
 * Routes clicks from the simulation window's three buttons, matched by reference against the
 * owner's fields: simulate re-lays out the parking levels and then takes the observer toggle or a
 * direct run, cancel disposes the window, and clear empties the log.
 */
package simulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ButtonActionListener implements ActionListener
{
  private SimulationFrame owner;

  public ButtonActionListener(SimulationFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    if(e.getSource() == owner.simulateButton)
    {
      // Recalculate levels
      owner.parking.relayoutLevels();
      
      if (owner.app.observerMode) // Pokud chceme prohlížet parkoviště pomocí pozorovatele
        owner.toggleSimulation();
      else // Jinak spusti simulaci bez pozorovatele
        owner.runSimulation();
    }
    else if(e.getSource() == owner.cancelButton)
    {
      owner.dispose(); // Zavrit okno simulace
    }
    else if(e.getSource() == owner.clearButton)
    {
      owner.log.clearLog();
    }
  }
}
