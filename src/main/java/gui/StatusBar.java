package gui;

import app.parking.tools.ZoomPanel;

import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import type.Parking;

/**
 * Bottom bar with a status label on the left and zoom controls pushed to the right.
 */
public final class StatusBar extends JPanel {
    
    private Parking parking;

    /**
     * The label is static, so showMessage writes to the most recently built bar. Calling it before
     * any StatusBar exists throws NullPointerException.
     */
    private static JLabel label;

    public StatusBar(Parking parking) {
        this.parking = parking;

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        ZoomPanel panel = new ZoomPanel(this.parking);

        label = new JLabel("");
        label.setFont(Messages.font.deriveFont(Font.BOLD, 15.0F)); // Get the default font from our helper class and derive a new font from it.
        add(label);

        // Align zoom controls on the right.
        add(Box.createHorizontalGlue());
        add(panel);
    }

    public static void showMessage(String text) {
        label.setText(text);
    }

    public static void clearStatus() {
        label.setText("");
    }
}
