package app.parking.tools;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import gui.Messages;
import main.Launcher;

import type.Parking;

/**
 * Aplica zoom.
 * Clase para implementar un panel de zoom
 *
 * @see java.awt.FlowLayout
 */
public final class ZoomPanel extends JPanel {
	/**
	 * This must match the slider's initial value of 200, because the listener computes each change
	 * from it.
	 */
	int zoom = 200;
	JSlider zoomSlider = new JSlider(10, 400, 200);
	Parking parking;

	/**
	 * Crea un panel con las lupas y un slider
	 * para achicar el tablero
	 * 
	 * @param parking de tipo Parking donde están los items a procesar
	 */
	public ZoomPanel(Parking parking) {
		this.parking = parking;
		setLayout(new FlowLayout(FlowLayout.RIGHT));
		ImageIcon fill = loadIcon("img/MenuHerramientas/lupa.png");
		JLabel fillLabel = new JLabel(fill);

		JLabel one = new JLabel("10"), two = new JLabel("50"), three = new JLabel("100"), four = new JLabel("150"),
				five = new JLabel("200"), six = new JLabel("250"), seven = new JLabel("300"), eight = new JLabel("350"),
				nine = new JLabel("400");

		Font slidersFont = Launcher.defaultFont.deriveFont(10f);
		one.setFont(slidersFont);
		two.setFont(slidersFont);
		three.setFont(slidersFont);
		four.setFont(slidersFont);
		five.setFont(slidersFont);
		six.setFont(slidersFont);
		seven.setFont(slidersFont);
		eight.setFont(slidersFont);
		nine.setFont(slidersFont);

		// Labels appear only for the keys placed here, every 100 from 10 to 400. Keys must be
		// slider values inside 10..400.
		Hashtable labels = new Hashtable();
		labels.put(10, one);
		labels.put(100, three);
		labels.put(200, five);
		labels.put(300, seven);
		labels.put(400, nine);

		ZoomSliderListener sliderListener = new ZoomSliderListener(this);
		zoomSlider.setLabelTable(labels);
		zoomSlider.setFont(Messages.font.deriveFont(8f));
		zoomSlider.setPaintLabels(true);
		zoomSlider.setSnapToTicks(false);
		zoomSlider.addChangeListener(sliderListener);
		add(fillLabel);
		add(zoomSlider);
	}

	/**
	 * Carga desde el jar un icono de dibujo
	 * para ser utilizado en la aplicación
	 * 
	 * @param path del icono
	 * @return icono solicitado
	 */
	private ImageIcon loadIcon(String path) {
		// The path is resolved by the class loader from the classpath root, without a leading
		// slash. A missing resource throws IllegalArgumentException, which the IOException handler
		// does not catch.
		BufferedImage finalIcon = null;
		try {
			ClassLoader classLoader = getClass().getClassLoader();
			InputStream resourceAsStream = classLoader.getResourceAsStream(path);
			if (resourceAsStream == null) {
				throw new IllegalArgumentException("file not found! " + path);
			} else {
				finalIcon = ImageIO.read(resourceAsStream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ImageIcon(finalIcon);
	}
}
