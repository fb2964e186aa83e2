/*
 * Window that gathers the settings for a new parking. It builds one ConfigController and hands it
 * to the template, space-size and distance panels and to both buttons, then stacks the panels
 * above the cancel and confirm buttons. The Parking and Messages passed in are kept in package
 * fields that the controller reads when confirm builds the new layout.
 */
package app.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import gui.Messages;
import type.Parking;

public final class NewParkingDialog extends JFrame
{
	private JButton cancelButton;
	/**
	 * Package-visible so ConfigController can tell confirm from cancel by event source.
	 */
	JButton confirmButton;
	Parking parking;
	Messages context;
	/**
	 * Read by ConfigController.setMode to switch which distance inputs are visible, so it is
	 * assigned here before any user action can change the mode.
	 */
	DistancePanel distancePanel;

	public NewParkingDialog(Parking Parking, Messages context)
	{
		this.parking = Parking;
		this.context = context;
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		int screenHeight = screenSize.height;
		int screenWidth = screenSize.width;
		// Places the window a tenth of the screen in from the top-left corner, a quarter of the
		// screen wide and two thirds high. On a 1920 by 1080 screen that gives x 192, y 108, 480
		// wide and 720 high.
		this.setBounds(screenWidth / 10, screenHeight / 10, screenWidth / 4, (screenHeight << 1) / 3);
		this.setResizable(false);
		this.setTitle("SimulParking");
		this.setLayout(new GridLayout(0, 1));

		cancelButton = new JButton(Messages.bundle.getString("cancel"));
		confirmButton = new JButton(Messages.bundle.getString("confirm"));

		cancelButton.setFont(Messages.font);
		confirmButton.setFont(Messages.font);

		ConfigController cfgController = new ConfigController(this);

		// Both buttons share the same controller: only the confirm source rebuilds the parking,
		// while either button closes the dialog.
		cancelButton.addActionListener(cfgController);
		confirmButton.addActionListener(cfgController);

		JPanel controls = new JPanel();
		controls.add(cancelButton);
		controls.add(confirmButton);

		NewParkingPanel parkingTemplatePanel = new NewParkingPanel(cfgController);
		LotSizePanel lotSizePanel = new LotSizePanel(cfgController);
		distancePanel = new DistancePanel(cfgController);
		
		JPanel rightPane = new JPanel(new BorderLayout());
		JPanel leftPane = new JPanel();
		leftPane.setBorder(BorderFactory.createLineBorder(Color.black));
		
		leftPane.add(parkingTemplatePanel);
		leftPane.add(lotSizePanel);
		leftPane.add(distancePanel);

		rightPane.add(leftPane, BorderLayout.CENTER);
		rightPane.add(controls, BorderLayout.SOUTH);

		this.add(rightPane);
		// Closing with the window's close button only hides the frame and does not run the
		// controller.
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.setIconImage(this.loadImage("img/misc/SimulParking.png"));
	}
	
	/** Load the image with the given path coordinates
	 * @param pathCoordinates path coordinates to the referencing image
	 * @return the loaded image
	 */
	private Image loadImage(String pathCoordinates)
	{
		BufferedImage bufferedImage = null;
		try
		{
			ClassLoader classLoader = this.getClass().getClassLoader();
			InputStream res = classLoader.getResourceAsStream(pathCoordinates);
			// A missing resource throws IllegalArgumentException, which the catch below does not
			// handle because it only takes IOException.
			if (res == null)
				throw new IllegalArgumentException("file not found! " + pathCoordinates);
			bufferedImage = ImageIO.read(res);
		} catch (IOException ex)
		{
			// On a read failure the stack trace is printed and null is returned as the icon.
			ex.printStackTrace();
		}
		return bufferedImage;
	}
}
