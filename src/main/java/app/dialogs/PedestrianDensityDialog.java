/*
 * Builds a small window where the user picks a pedestrian density from 0 to 1 and confirms or
 * cancels it. The spinner, the confirm button and the parking are package-visible so that
 * PedestrianDensityListener, registered on both buttons, can read the value, tell the buttons
 * apart and apply the result. Closing the window hides it, while the listener disposes it on
 * either button.
 */
package app.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import gui.Messages;
import type.Parking;

/**
 * PedestrianDensityDialog is used to determine the density of pedestrians, persons
 *
 */
@SuppressWarnings("serial")
public final class PedestrianDensityDialog extends JFrame
{
	JSpinner densitySpinner;
	private JLabel densityLabel;
	private JPanel submenuPanel;
	JButton confirmButton;
	private JButton cancelButton;
	/**
	 * Parking that receives the density on confirm.
	 */
	Parking parking;
	
	public PedestrianDensityDialog(Parking parking)
	{
		// Value 0, range 0 to 1, step 0.01, all doubles, so the spinner yields a Double that the
		// listener casts.
		densitySpinner = new JSpinner(new SpinnerNumberModel(0d, 0d, 1d, 0.01d));
		densityLabel = new JLabel(Messages.bundle.getString("densityOfPedestrians"));
		this.parking = parking;
		
		// create frame
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = screenSize.width;
		int screenHeight = screenSize.height;
		// Size stays as set, since this window is never packed; 1920x1080 gives origin (192,108)
		// and size 480x216.
		setBounds(screenWidth / 10, screenHeight / 10, screenWidth / 4, screenHeight / 5);
		setTitle("SimulParking");
		setLayout(new BorderLayout());

		cancelButton = new JButton(Messages.bundle.getString("cancel"));
		confirmButton = new JButton(Messages.bundle.getString("confirm"));
		cancelButton.setFont(Messages.font);
		confirmButton.setFont(Messages.font);
		// One listener serves both buttons and tells them apart by event source.
		PedestrianDensityListener listener = new PedestrianDensityListener(this);
		cancelButton.addActionListener(listener);
		confirmButton.addActionListener(listener);
		
		// init button
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(cancelButton);
		buttonPanel.add(confirmButton);
		
		// init submenu
		submenuPanel = new JPanel();
		submenuPanel.setLayout(new GridBagLayout());
		
		// The percent pattern multiplies by 100 for display, so 0.25 shows as 25% and each step is
		// 1%.
		JSpinner.NumberEditor densityEditor = new JSpinner.NumberEditor(densitySpinner, "0%");
		densitySpinner.setEditor(densityEditor);
		
		densitySpinner.setFont(Messages.font.deriveFont(14f));
		densityLabel.setFont(Messages.font.deriveFont(14f));
		
		GridBagConstraints gd = new GridBagConstraints();
		gd.fill = GridBagConstraints.NONE;
		gd.gridx = 3;
		gd.gridy = 1;
		// A blank label in column 3, row 1 leaves space above and to the right of the label and
		// spinner row.
		submenuPanel.add(new JLabel(" "), gd);
		gd.gridx = 1;
		gd.gridy = 2;
		// Label left-aligned in column 1, spinner right-aligned in column 2 of the same row.
		gd.anchor = GridBagConstraints.LINE_START;
		submenuPanel.add(densityLabel, gd);
		
		gd.gridx = 2;
		gd.gridy = 2;
		gd.anchor = GridBagConstraints.LINE_END;
		submenuPanel.add(densitySpinner, gd);
		
		TitledBorder border = BorderFactory.createTitledBorder(Messages.bundle.getString("submenuDensityOfPersons"));
		// The title uses a fixed font rather than the shared Messages font.
		border.setTitleFont(new Font("Arial", Font.BOLD, 18));
		submenuPanel.setBorder(border);
		
		
		// add all panels to frame
		JPanel mainPanel = new JPanel(new BorderLayout());
		JPanel subMainPanel = new JPanel();
		subMainPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		subMainPanel.add(submenuPanel);
		mainPanel.add(subMainPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		this.add(mainPanel);
		
		setResizable(false);
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		// loadImage throws if the icon resource is missing, so the constructor fails.
		this.setIconImage(loadImage("img/misc/SimulParking.png"));
	}
	
	/**
	 * loads an image
	 * @param file	path including file name to image
	 * @return		loaded image
	 */
	private Image loadImage(String file) 
	{
		BufferedImage image = null;
		try 
		{
		    // A missing resource is thrown as IllegalArgumentException, not caught below; a read
		    // failure returns null.
		    InputStream stream = this.getClass().getClassLoader().getResourceAsStream(file);
		    if(stream == null)
		    {
		        throw new IllegalArgumentException("file not found! " + file);
		    }
		    else
		    {
		        image = ImageIO.read(stream);
		    }
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return image;
	}
}
