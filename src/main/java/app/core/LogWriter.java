package app.core;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the simulation log to a file, one run after another; the dataset number, if any, goes in
 * the file name.
 */
public final class LogWriter {

	private String fileName;

	private FileWriter writer = null;

	public LogWriter() {
		fileName = "simulation.log";
	}

	/**
	 * @param dataset the number of the dataset whose runs are logged
	 */
	public LogWriter(int dataset) {
		fileName = "simulation_" + dataset + ".log";
	}

	/**
	 * Appends the log text of a run; the file is opened on the first call.
	 */
	public final synchronized void appendLog(String text) {
		try {
			if (writer == null) {
				// Opened in append mode, so each run adds to what earlier runs wrote instead of
				// replacing it.
				writer = new FileWriter(fileName, true);
			}
			writer.write(text);
			// Flushed after every write, so the text is on disk even if close is never called.
			writer.flush();
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}
	}

	public final synchronized void close() {
		try {
			if (writer != null) {
				writer.close();
				// Cleared so a later appendLog reopens the file instead of writing to a closed
				// writer.
				writer = null;
			}
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}
	}
}
