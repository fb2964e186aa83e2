/*
 * Shows a modal save, don't-save or cancel prompt for a parking. The buttons and message area are
 * built once, with one SavePromptListener that records the answer in confirmed and closes the
 * dialog. show builds a new dialog around them on each call and blocks until it closes, so callers
 * read isConfirmed after it returns.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import main.Launcher;

import type.Parking;

public final class RestartPrompt {
	
	private JTextArea messageArea;
	
	private JDialog dialog = null;

	JButton saveButton = new JButton(Messages.bundle.getString("dialogConfirm")),
			negateButton = new JButton(Messages.bundle.getString("dialogNegate")),
			cancelButton = new JButton(Messages.bundle.getString("dialogCancel"));
	
	Parking parking;
	
	/**
	 * Set by SavePromptListener: true after save or don't-save, false after cancel.
	 */
	boolean confirmed = false;
	
	public RestartPrompt(Parking parking) {
		// Get text from resource bundles for internationalization.
		messageArea = new JTextArea(Messages.bundle.getString("dialogPromptSave"));
		
		this.parking = parking;
		
		// The prompt is shown again and again, so its buttons get their listener once.
		SavePromptListener listener = new SavePromptListener(this);
		
		saveButton.addActionListener(listener);
		negateButton.addActionListener(listener);
		cancelButton.addActionListener(listener);
	}
	
	public final void show() {
		// A new owner frame and dialog are made on each call; the buttons move into the new panel,
		// since a Swing component has only one parent.
		JFrame frame = new JFrame();
		
		JPanel messagePanel = new JPanel(), buttonPanel = new JPanel();
		
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		saveButton.setFont(Messages.font);
		negateButton.setFont(Messages.font);
		cancelButton.setFont(Messages.font);
		
		buttonPanel.add(saveButton);
		buttonPanel.add(negateButton);
		buttonPanel.add(cancelButton);
		
		messageArea.setFont(new Font(Launcher.defaultFont.getName(), Font.PLAIN, 15));
		
		// Modal, so setVisible at the end blocks until a button closes the dialog.
		dialog = new JDialog(frame, "Parking Simulator", true);
		dialog.setLayout(new BorderLayout());
		
		if (messageArea != null) {
			messageArea.setEditable(false);
			messageArea.setCursor(null);
			messageArea.setOpaque(false);
			messageArea.setFocusable(false);
		}
		
		messagePanel.add(messageArea);
		
		messagePanel.setBackground(Color.WHITE);
		
		dialog.add(messagePanel, BorderLayout.NORTH);
		dialog.add(buttonPanel, BorderLayout.SOUTH);
		dialog.pack();
		
		// Passing null centers the dialog on the screen.
		dialog.setLocationRelativeTo(null);
		dialog.setResizable(false);
		dialog.setVisible(true);
	}
	
	public final void close() {
		// Needs a prior show, since dialog is null until then.
		dialog.dispose();
	}
	
	public final boolean isConfirmed() {
		return confirmed;
	}
	
	public final void setMessage(String text) {
		messageArea.setText(text);
	}
	
	public final void clearConfirmed(boolean confirmed) {
		// Resets the stored answer to false.
		this.confirmed = false;
	}
}
