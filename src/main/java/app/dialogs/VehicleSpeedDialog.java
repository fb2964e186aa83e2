/*
 * Builds a small window where the user picks a whole speed from 1 to 50 km/h, starting at 20, and
 * confirms or cancels it. The spinner and confirm button are package-visible so that
 * VehicleSpeedListener, registered on both buttons, can read the value and tell the buttons apart.
 * The layout matches the pedestrian density window, and closing hides rather than disposes it.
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

/**
 * VehicleSpeedDialog is used to set the vehicle speed in km/h
 *
 */
@SuppressWarnings("serial")
public final class VehicleSpeedDialog extends JFrame
{
	JSpinner speedSpinner;
	private JLabel speedLabel;
	private JPanel submenuPanel;
	JButton confirmButton;
	private JButton cancelButton;
	
	public VehicleSpeedDialog()
	{
		// Value 20, range 1 to 50, step 1, all ints, so the spinner yields an Integer that the
		// listener casts.
		speedSpinner = new JSpinner(new SpinnerNumberModel(20, 1, 50, 1));
		speedLabel = new JLabel(Messages.bundle.getString("vehicleSpeed"));
		
		// create frame
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = screenSize.width;
		int screenHeight = screenSize.height;
		// Never packed, so this size stays; 1920x1080 gives origin (192,108) and size 480x216.
		setBounds(screenWidth / 10, screenHeight / 10, screenWidth / 4, screenHeight / 5);
		setTitle("SimulParking");
		setLayout(new BorderLayout());

		cancelButton = new JButton(Messages.bundle.getString("cancel"));
		confirmButton = new JButton(Messages.bundle.getString("confirm"));
		cancelButton.setFont(Messages.font);
		confirmButton.setFont(Messages.font);
		// One listener for both buttons, chosen by event source.
		VehicleSpeedListener listener = new VehicleSpeedListener(this);
		cancelButton.addActionListener(listener);
		confirmButton.addActionListener(listener);
		
		// init button
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(cancelButton);
		buttonPanel.add(confirmButton);
		
		// init submenu
		submenuPanel = new JPanel();
		submenuPanel.setLayout(new GridBagLayout());
		
		speedSpinner.setFont(Messages.font.deriveFont(14f));
		speedLabel.setFont(Messages.font.deriveFont(14f));
		
		GridBagConstraints gd = new GridBagConstraints();
		gd.fill = GridBagConstraints.NONE;
		gd.gridx = 3;
		gd.gridy = 1;
		// A blank label in column 3, row 1 pads above and right of the label and spinner row.
		submenuPanel.add(new JLabel(" "), gd);
		gd.gridx = 1;
		gd.gridy = 2;
		// Label left-aligned in column 1, spinner right-aligned in column 2.
		gd.anchor = GridBagConstraints.LINE_START;
		submenuPanel.add(speedLabel, gd);
		
		gd.gridx = 2;
		gd.gridy = 2;
		gd.anchor = GridBagConstraints.LINE_END;
		submenuPanel.add(speedSpinner, gd);
		
		TitledBorder border = BorderFactory.createTitledBorder(Messages.bundle.getString("submenuVehicleSpeed"));
		// A fixed title font rather than the shared Messages font.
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
		// Throws if the icon resource is missing.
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
		    // A missing resource is thrown as IllegalArgumentException, uncaught here; a read
		    // failure prints the trace and returns null.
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
