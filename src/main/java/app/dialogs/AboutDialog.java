/*
 * Builds an about window that stacks a scaled program logo, a read-only credits text and a block
 * of partner and funder logos in one BorderLayout panel, all on a shared light cyan background.
 * Each picture comes from the classpath through loadImage, which the constructor calls once per
 * logo and once more for the window icon. Closing the window only hides it, so the same instance
 * can be shown again.
 */
package app.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import credits.AboutText;
import gui.Messages;

/**
 * AboutDialog shows the program logo, an about text and the partner logos
 * 
 */
@SuppressWarnings("serial")
public final class AboutDialog extends JDialog
{
	public AboutDialog()
	{
		// create frame
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = screenSize.width;
		int screenHeight = screenSize.height;
		// Places the window at a tenth of the screen; for example, 1920x1080 gives origin
		// (192,108) and size 960x720. pack() below later replaces the size with the preferred
		// size, so only the location lasts.
		setBounds(screenWidth / 10, screenHeight / 10, screenWidth / 2, (2 * screenHeight ) / 3);
		setTitle(Messages.bundle.getString("menuAbout"));
		// Zero rows means one column with as many rows as needed; only aboutPanel is added, so it
		// fills the dialog.
		setLayout(new GridLayout(0, 1));
		
		JPanel aboutPanel = new JPanel(new BorderLayout());

		// SimulParking Logo
		Image img = loadImage("img/misc/SimulParking.png");
		// Scales to exactly 150x150 whatever the source aspect ratio.
		Image newImg = img.getScaledInstance(150,  150, Image.SCALE_DEFAULT);
		JLabel simulParkingLabel = new JLabel(new ImageIcon(newImg));
		
		// Text
		Color backColor = new Color(178, 255, 255);
		JTextArea textArea = new JTextArea(AboutText.CREDITS_TEXT);
		textArea.setRows(6);
		textArea.setEditable(false);
		textArea.setBackground(backColor);
		// Not opaque, so the area paints no background of its own and the panel colour shows
		// through.
		textArea.setOpaque(false);
		textArea.setFont(Messages.font.deriveFont(16f).deriveFont(Font.BOLD));

		// COS2MOS Logo
		img = loadImage("img/misc/COS2MOS-LOGO.png");
		newImg = img.getScaledInstance(400,  132, Image.SCALE_DEFAULT);
		JLabel cos2mosLabel = new JLabel(new ImageIcon(newImg));

		// NEAT Logo
		img = loadImage("img/misc/NEAT-AMBIENCE.png");
		newImg = img.getScaledInstance(300,  300, Image.SCALE_DEFAULT);
		JLabel neatLabel = new JLabel(new ImageIcon(newImg));

		// funder, shown unscaled
		img = loadImage("img/misc/NEAT-AMBIENCE-funder.png");
		newImg = img;
		JLabel funderLabel = new JLabel(new ImageIcon(newImg));

		JPanel iconPanel = new JPanel(new FlowLayout());
		iconPanel.add(simulParkingLabel);
		iconPanel.setBackground(backColor);
		
		JPanel textPanel = new JPanel(new FlowLayout());
		textPanel.add(textArea);
		textPanel.setBackground(backColor);

		JPanel neatPanel = new JPanel(new FlowLayout());
		neatPanel.add(neatLabel);
		JPanel neatSubPanel = new JPanel(new BorderLayout());
		neatSubPanel.setBackground(backColor);

		JPanel cos2mosPanel = new JPanel();
		cos2mosPanel.setBackground(backColor);
		JPanel funderPanel = new JPanel(new BorderLayout());
		funderPanel.setBackground(backColor);
		cos2mosPanel.add(cos2mosLabel);
		JPanel emptyPanel = new JPanel();
		// Zero width and 50 pixels height make a spacer that pushes the funder logo below the
		// partner logo.
		emptyPanel.setPreferredSize(new Dimension(0,50));
		emptyPanel.setBackground(backColor);
		funderPanel.add(emptyPanel, BorderLayout.NORTH);
		funderPanel.add(funderLabel, BorderLayout.SOUTH);

		// neatSubPanel stacks the partner logo over the funder block; neatPanel then lays it
		// beside the large logo in a row.
		neatSubPanel.add(cos2mosPanel, BorderLayout.NORTH);
		neatSubPanel.add(funderPanel, BorderLayout.SOUTH);

		neatPanel.add(neatSubPanel);
		neatPanel.setBackground(backColor);
		
		// add all subpanels
		aboutPanel.add(iconPanel, BorderLayout.NORTH);
		aboutPanel.add(textPanel, BorderLayout.CENTER);
		aboutPanel.add(neatPanel, BorderLayout.SOUTH);
		this.add(aboutPanel);

		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setResizable(false);
		// Sizes the window to the preferred sizes of the logos and text, overriding the bounds set
		// earlier.
		this.pack();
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
		    // The class loader resolves the path from the classpath root, so it has no leading
		    // slash.
		    InputStream stream = this.getClass().getClassLoader().getResourceAsStream(file);
		    if(stream == null)
		    {
		        // Only IOException is caught below, so this exception reaches the constructor and
		        // no window is built.
		        throw new IllegalArgumentException("file not found! " + file);
		    }
		    else
		    {
		        // ImageIO.read returns null when no installed reader can decode the stream.
		        image = ImageIO.read(stream);
		    }
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		// Null after a read failure, which is only printed.
		return image;
	}
}
