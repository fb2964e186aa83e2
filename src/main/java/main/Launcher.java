package main;

import gui.Messages;

import java.awt.Font;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLabel;

import simulation.RepetirSimulacion;

public class Launcher {
	private static Messages frame = null;
	public static final Font defaultFont = (new JLabel()).getFont();

	public static void main(String[] args) {
		// "-batch" as the first argument runs the simulation with the arguments that follow and
		// never shows the window.
		if (args.length > 0 && args[0].equals("-batch")) {
			RepetirSimulacion.main(Arrays.copyOfRange(args, 1, args.length));
			return;
		}
		frame = new Messages();
		// The close button neither hides the window nor exits.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}

	public static void setFrame(Messages frame) {
		Launcher.frame = frame;
	}

	public final static JFrame getFrame() {
		return frame;
	}
}
