/*
 * Switches the interface language from the Spanish and English items: when the chosen locale
 * differs from the current one and the user confirms the restart prompt, a new Messages window is
 * built in that locale and replaces the launcher's current frame, which is disposed.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.WindowConstants;

import gui.Messages;
import gui.RestartPrompt;
import main.Launcher;

final class LanguageListener implements ActionListener {
    private ParkingPanel panel;
    private RestartPrompt restartPrompt;


    LanguageListener(ParkingPanel panel){
        this.panel = panel;

        // One prompt is built per listener and reused for every click, so its confirmed state
        // carries between clicks until cleared.
        restartPrompt = new RestartPrompt(panel.parking);
    }

    @Override
    public final void actionPerformed(final ActionEvent arg) {
        // Choosing the language already in use does nothing.
        if (arg.getSource() == panel.spanishItem && !Messages.locale.equals(Messages.SPANISH_LOCALE)) {
            restartPrompt.setMessage(Messages.bundle.getString("dialogPromptRestart"));
            restartPrompt.show();

            if (restartPrompt.isConfirmed()) {
                switchLanguage(Messages.SPANISH_LOCALE);
            }

        } else if (arg.getSource() == panel.englishItem && !Messages.locale.equals(Messages.ENGLISH_LOCALE)) {

            restartPrompt.setMessage(Messages.bundle.getString("dialogPromptRestart"));
            restartPrompt.show();

            if (restartPrompt.isConfirmed()) {
                switchLanguage(Messages.ENGLISH_LOCALE);
            }
        }
    }


    private void switchLanguage(final Locale language) {
        Messages newFrame = new Messages(language);
        // As main.Launcher gives the first window: its close handler decides each close.
        newFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        Launcher.getFrame().dispose();
        Launcher.setFrame(newFrame);
        restartPrompt.clearConfirmed(false);
    }
}
