/*
 * Collects the settings chosen in the new-parking dialog and, when the confirm button fires,
 * builds the matching layout into the dialog's existing Parking object. The panel listeners push
 * each spinner, checkbox and combobox change through the setters, so the fields hold the latest
 * input when confirm is pressed. setMode also switches which inputs DistancePanel shows. Confirm
 * and cancel both reach actionPerformed, which rebuilds only for confirm; either way it then
 * resets menu labels and marking state and closes the dialog.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import gui.Messages;
import gui.StatusBar;
import landeMex.ParkingAccess;
import landeMex.ParkingSpace;
import type.Parking;
import type.ParkingLayout;
import type.ParkingLotLayout;

public final class ConfigController implements ActionListener
{
	/**
	 * Selected template: 1 builds a street layout, 2 a lot layout, and any other value a plain
	 * Parking. It starts at 0, so no distance inputs are shown until the combobox changes.
	 */
	private int mode;
	private int spacesPerColumn;
	private int rowStreetCount;
	private int columnStreetCount;
	private int lotColumnCount;
	private int rowCount;
	private int columnCount;
	private int floorCount;
	private int spaceLength;
	private int spaceWidth;
	private boolean twoWay;
	private double roadDistance;
	private double rowDistance;
	private double columnDistance;
	private NewParkingDialog frame;

	public ConfigController(NewParkingDialog frame)
	{
		this.frame = frame;
		// These starting values equal the initial values of the matching spinners, so a field the
		// user never touches still agrees with what the dialog shows. For example, rowCount 5
		// matches the row-street count spinner and roadDistance 5.0 matches the column distance
		// spinner.
		mode = 0;
		spacesPerColumn = 1;
		rowStreetCount = 1;
		columnStreetCount = 1;
		lotColumnCount = 1;
		rowCount = 5;
		columnCount = 5;
		floorCount = 1;
		// Space size starts from the current static ParkingSpace values, not from the size
		// spinners, and changes only when a size spinner fires.
		spaceLength = ParkingSpace.longSide;
		spaceWidth = ParkingSpace.shortSide;
		roadDistance = 5.0;
		rowDistance = 15.0;
		columnDistance = 15.0;
	}

	/** Take actions depending on which component is affected
	 */
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == frame.confirmButton)
		{
			// The static space size and both counters are reset before the new layout is
			// constructed below.
			frame.parking.reset();
			ParkingSpace.longSide = spaceLength;
			ParkingSpace.shortSide = spaceWidth;
			ParkingSpace.resetCounter();
			ParkingAccess.resetCounter();
			Parking parking = null;

			// Mode 1 passes the street counts and the row and column distances; mode 2 passes the
			// lot counts and the road distance. itemsChanged is true for either template and false
			// for the plain default.
			if (mode == 1)
			{
				parking = new ParkingLayout(columnCount, rowCount, columnStreetCount, rowStreetCount, twoWay, rowDistance, columnDistance, frame.context);
				frame.parking.itemsChanged = true;
			} else if (mode == 2)
			{
				parking = new ParkingLotLayout(lotColumnCount, spacesPerColumn, floorCount, twoWay, roadDistance, frame.context);
				frame.parking.itemsChanged = true;
			} else
			{
				parking = new Parking(frame.context);
				frame.parking.itemsChanged = false;
			}

			// The dialog's Parking object is kept and filled from the newly built one rather than
			// replaced.
			frame.parking.copyFrom(parking);
			StatusBar.clearStatus();
		}
		// Reached for cancel as well, so cancelling also resets both menu labels, turns off the
		// algorithm flag and markings, redraws the parking and closes the dialog.
		ParkingPanel.clustersItem.setText(Messages.bundle.getString("submenuClusters"));
		ParkingPanel.connectionsItem.setText(Messages.bundle.getString("submenuConnections"));
		frame.parking.algorithmActive = false;
		Parking.showMarkings = false;
		frame.parking.update();
		frame.dispose();
	}

	public final void setLotColumnCount(int lotColumnCount)
	{
		this.lotColumnCount = lotColumnCount;
	}

	public final void setSpaceLength(int spaceLength)
	{
		this.spaceLength = spaceLength;
	}

	public final void setColumnCount(int columnCount)
	{
		this.columnCount = columnCount;
	}

	public final void setRowCount(int rowCount)
	{
		this.rowCount = rowCount;
	}

	public final void setColumnStreetCount(int columnStreetCount)
	{
		this.columnStreetCount = columnStreetCount;
	}

	public final void setRowStreetCount(int rowStreetCount)
	{
		this.rowStreetCount = rowStreetCount;
	}

	public final void setSpacesPerColumn(int spacesPerColumn)
	{
		this.spacesPerColumn = spacesPerColumn;
	}

	public final void setFloorCount(int floorCount)
	{
		this.floorCount = floorCount;
	}

	/** Set the parking type: streets (1), parking (2) or default (0), and show the matching distance inputs
	 * @param mode the parking mode
	 */
	public final void setMode(int mode)
	{
		// Choosing the mode already in effect changes nothing and causes no repaint.
		if (mode != this.mode)
		{
			this.mode = mode;
			switch (this.mode)
			{
				case 1:
					frame.distancePanel.showHorizontalAndVerticalInputs();
					break;
				case 2:
					frame.distancePanel.showColumnDistanceInputs();
					break;
				default:
					frame.distancePanel.hideAll();
			}
			frame.repaint();
		}
	}

	public final void setTwoWay(boolean twoWay)
	{
		this.twoWay = twoWay;
	}

	public final void setRoadDistance(double roadDistance)
	{
		this.roadDistance = roadDistance;
	}

	public final void setRowDistance(double rowDistance)
	{
		this.rowDistance = rowDistance;
	}

	public final void setColumnDistance(double columnDistance)
	{
		this.columnDistance = columnDistance;
	}

	public final void setSpaceWidth(int spaceWidth)
	{
		this.spaceWidth = spaceWidth;
	}

}
