package simulation;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import gui.Messages;

/** 
 * Class for the control panel of the application. It includes the play, pause and skip buttons and a log area.
 */

public final class ControlPanel extends JPanel
{
	/**
	 * Panel for the control buttons.
	 */
	private JPanel buttonPanel = new JPanel();

	/**
	 * Panel for the log text area.
	 */
	private JScrollPane logScroll;

	/**
	 * Text area for the parking events logger.
	 */
	public JTextArea logArea = new JTextArea(20, 40);

	JButton pauseButton = new JButton();
	JButton playButton = new JButton();
	JButton skipButton = new JButton();

	/**
	 * The static formatter is shared; appendLog is synchronized, so each panel formats one message
	 * at a time.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	SimulationFrame controller;

	/**
	 * Class' constructor that initializes the text of each of the panel's buttons and adds a border.
	 */
	public ControlPanel(SimulationFrame controller)
	{
		this.controller = controller;

		// Each new button replaces the one made by the field initializer.
		this.pauseButton = new JButton(loadIcon("img/misc/pause.png"));
		this.playButton = new JButton(loadIcon("img/misc/play.png"));
		this.skipButton = new JButton(loadIcon("img/misc/skip.png"));

		this.setLayout( new BorderLayout() );
		Font f = Messages.font.deriveFont( 9f );
		pauseButton.setFont( f );
		playButton.setFont( f );
		skipButton.setFont( f );

		// Buttons action listener
		ControlPanelListener controlPanelListener = new ControlPanelListener(this);
		pauseButton.addActionListener(controlPanelListener);
		playButton.addActionListener(controlPanelListener);
		skipButton.addActionListener(controlPanelListener);

		// Buttons tooltips
		pauseButton.setToolTipText(Messages.bundle.getString("alarmsPause"));
		playButton.setToolTipText(Messages.bundle.getString("alarmsPlay"));
		skipButton.setToolTipText(Messages.bundle.getString("alarmsSkip"));

		buttonPanel.add(pauseButton);
		buttonPanel.add(playButton);
		buttonPanel.add(skipButton);

		// Control panel border
		TitledBorder am = BorderFactory.createTitledBorder(Messages.bundle.getString("alarmsTitle"));
		am.setTitleFont(new Font("Arial", Font.BOLD, 18));
		this.setBorder(am);

		logArea.setEditable( false );
		logArea.setText("");
		logArea.setFont(logArea.getFont().deriveFont(15f));
		logArea.append(Messages.bundle.getString("alarmsEventsTip") + "\n");

		logScroll = new JScrollPane(logArea);		

		this.add( logScroll, BorderLayout.CENTER );
		this.add( buttonPanel, BorderLayout.SOUTH );

		this.setVisible( true );
	}

	/**
	 * Method that appends one line of text to the text area with the current date.
	 * @param message String with text to be added to the text area.
	 */
	public final synchronized void appendLog(String message)
	{
		Date d = new Date(); 
		String dateString = timeFormat.format(d);
		logArea.append(dateString + " " + message + "\n");
		// The area is repainted at once when it has graphics, so entries appear while other
		// threads keep running.
		if(logArea.getGraphics() != null){
			logArea.update(this.logArea.getGraphics());
		}
		// The caret is moved to the end so the view follows the newest entry.
		logArea.setCaretPosition(logArea.getText().length());
	}

	/*	Clears the log.
	*/
	public final void clearLog()
	{
		logArea.setText("");
		logArea.append(Messages.bundle.getString("alarmsEventsTip") + "\n");
	}

	/*	Enables the control buttons.
	 */
	public final void enableButtons()
	{
		pauseButton.setEnabled(true);
		playButton.setEnabled(true);
		skipButton.setEnabled(true);
	}

	private ImageIcon loadIcon( String s )
	{
		BufferedImage image = null;
		try
		{
			// A missing resource throws IllegalArgumentException. An IOException is only printed,
			// which leaves the image null.
			InputStream is = getClass().getClassLoader().getResourceAsStream( s );
			if ( is == null )
				throw new IllegalArgumentException( "file not found! " + s );

			image = ImageIO.read( is );
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		return new ImageIcon( image );
	}
}
