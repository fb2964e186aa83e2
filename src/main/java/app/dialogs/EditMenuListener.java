package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JMenuItem;

import app.parking.tools.ItemSelection;
import gui.Messages;
import gui.StatusBar;
import landeMex.ParkingItem;
import type.Parking;

/**
 * EditMenuListener listens to the behavior in an EditMenu
 *
 */
public final class EditMenuListener implements ActionListener
{
	private JMenuItem copyItem;
	private JMenuItem cutItem;
	private JMenuItem pasteItem;
	private ItemSelection itemSelection;
	private Parking parking;
	/**
	 * True while the clipboard still holds the objects made at copy or cut time; after the first
	 * paste those objects are in the parking, so a later paste must copy them again. Static, as
	 * the clipboard it tells of.
	 */
	private static boolean clipboardFresh = true;
	
	/**
	 * Static, so all instances of this listener share one clipboard.
	 */
	private static LinkedList clipboard = new LinkedList();
	private static LinkedList selectedItems = new LinkedList();
	
	public EditMenuListener(JMenuItem copyItem, JMenuItem cutItem, JMenuItem pasteItem, ItemSelection itemSelection)
	{
		this.copyItem = copyItem;
		this.cutItem = cutItem;
		this.pasteItem = pasteItem;
		this.itemSelection = itemSelection;
		parking = itemSelection.getParking();
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		selectedItems = ItemSelection.getSelectedItems();
		
		if(event.getSource() == copyItem)
		{
			clipboardFresh = true;
			StatusBar.showMessage(Messages.bundle.getString("itemsCopied"));
			
			clipboard.clear();
			// Copy stores offset copies, so a paste does not land on the originals, which stay in
			// place.
			for(ParkingItem p: ((LinkedList<ParkingItem>) selectedItems))
			{
				ParkingItem copy = p.copyOffset();
				clipboard.add(copy);
			}
		}
		else if(event.getSource() == cutItem)
		{
			clipboardFresh = true;
			StatusBar.showMessage(Messages.bundle.getString("itemsCut"));
			
			clipboard.clear();
			for(ParkingItem p: ((LinkedList<ParkingItem>) selectedItems))
			{
				// Cut stores plain copies and removes the originals, so the paste lands where they
				// were.
				ParkingItem copy = p.copy();
				clipboard.add(copy);
				parking.removeItem(p);
			}
		}
		else if(event.getSource() == pasteItem)
		{
			StatusBar.showMessage(Messages.bundle.getString("itemsPasted"));
			
			// pasting a second time needs fresh copies
			if(clipboardFresh == false)
			{
				// Each further paste copies the previous paste's items with an offset, so repeated
				// pastes do not stack on top of each other.
				for(int i = 0; i < clipboard.size(); i++)
					clipboard.set(i, ((ParkingItem) clipboard.get(i)).copyOffset());
			}
			
			clipboardFresh = false;
			
			// unselect old items
			for(ParkingItem p: ((LinkedList<ParkingItem>) selectedItems))
			{
				p.setSelected(false);
			}
			
			// add new items
			for(ParkingItem p: ((LinkedList<ParkingItem>) clipboard))
			{
				parking.addItem(p);
			}
			
			// make new items selected
			ItemSelection.setSelectedItems(clipboard);
		}
	}
}
