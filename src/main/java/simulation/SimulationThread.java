/*
 * Animates vehicles on a parking. A background loop adds the current step to the speed of every
 * registered Driver, asks the parking to update and then waits according to the SimulationState.
 * The vehicle list is synchronized and locked by add, remove, draw and the loop, so each of them
 * sees a consistent list. setState wakes every driver and then the loop through lock. The static
 * stopped flag ends the loop of every instance, and clearStop must run before a new thread can
 * loop.
 */
package simulation;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import type.Parking;

public final class SimulationThread extends Thread {

	private List vehicles = Collections.synchronizedList(new ArrayList());
	private long delay = 100;
	private Parking parking;
	private SimulationState state = SimulationState.PAUSE;
	/**
	 * Static, so one stop call ends every instance; clearStop readies it for a new one.
	 */
	private static volatile boolean stopped = false;
	private Object lock = new Object();

	/**
	 * Loaded in field initialisers: a missing resource throws IllegalArgumentException out of the
	 * constructor.
	 */
	private Image carIcon = loadImage("img/misc/car-icon.png"),
			carSideIcon = loadImage("img/misc/car-side.png");

	public SimulationThread(Parking parking) {
		this.parking = parking;
	}

	public final void removeVehicle(final Driver vehicle) {
		synchronized (vehicles) {
			vehicles.remove(vehicle);
		}
	}

    /**
     * indexOf relies on equals, so an equal driver already in the list is replaced in place and
     * keeps its draw order; otherwise the driver is appended.
     */
    public final void addVehicle(final Driver vehicle) {
    	synchronized (vehicles) {
		    int id = vehicles.indexOf(vehicle);
		    if (id < 0) {
		    	vehicles.add(vehicle);
		    } else {
			    vehicles.set(id, vehicle);
		    }
	    }
    }

    public final void clearVehicles() {
    	if (vehicles.size() > 0) {
		    vehicles.clear();
		    parking.update();
	    }
    }

	public final void drawVehicles(Graphics g) {
		final Graphics2D g2d = (Graphics2D) g;

		synchronized (vehicles) {
			for (Iterator it = vehicles.iterator(); it.hasNext(); ) {
				Driver driver = (Driver) it.next();

				//Draw vehicle
				Point pos = driver.computePosition();
				Image image;
				int offset = 0, width = carIcon.getWidth(null);

				switch (driver.getDirection()) {
					case IZQUIERDA:
						image = carSideIcon;
						break;
					case DERECHA:
						// Mirrored side image
						image = carSideIcon;
						// A negative width mirrors the image, and offset 50 moves its start back.
						// With a 50-pixel icon, both directions cover pos.x-25 to pos.x+25.
						width = -image.getWidth(null);
						offset = 50;
						break;
					default:
						image = carIcon;
						break;
				}

				g2d.drawImage(image, pos.x - 25 + offset, pos.y - 25, width, image.getHeight(null), null);
			}
		}
	}

	@Override
	public final void run() {
		while (!stopped) {
			parking.getGraphics();

			// The step is taken from delay once per loop, so an interrupted wait shortens the next
			// speed increment.
			final long step = delay;
			synchronized (vehicles) {
				for (Iterator it = vehicles.iterator(); it.hasNext(); ) {
					Driver driver = (Driver) it.next();
					driver.setSpeed(driver.getSpeed() + step);
				}
			}
			parking.update();

			try {
				switch (state) {
					case PAUSE:
						synchronized (lock) {
							// State is checked again inside the lock, so a setState that already
							// ran is not missed by waiting.
							if (state == SimulationState.PAUSE)
								lock.wait();
						}
						break;

					case PLAY:
						final long time = System.currentTimeMillis();
						synchronized (lock) {
							lock.wait(delay);
						}
						final long result = System.currentTimeMillis() - time;

						// Interrupted by a state change: shorten the next step
						if (state != SimulationState.PLAY) {
							if (result < delay) {
								delay -= result;
							}
						} else {
							delay = 100;
						}
						break;

					case SKIP:
						synchronized (lock) {
							if (state == SimulationState.SKIP)
								lock.wait();
						}
						break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public final void setState(final SimulationState state) {
		if (this.state != state) {
			synchronized (vehicles) {
				for (Iterator it = vehicles.iterator(); it.hasNext(); ) {
					Driver driver = (Driver) it.next();
					synchronized (driver) {
						driver.notifyAll();
					}
				}
			}

			synchronized (lock) {
				this.state = state;
				lock.notify();
			}
		}
	}

	public static void stop(boolean flag) {
		stopped = true;
	}

	/**
	 * Clears the stop flag, so a new animation thread can run.
	 */
	public static void clearStop() {
		stopped = false;
	}

	private Image loadImage(String path) {
		BufferedImage image = null;
		try {
			InputStream is = getClass().getClassLoader().getResourceAsStream(path);
			if (is == null) {
				throw new IllegalArgumentException("file not found! " + path);
			} else {
				image = ImageIO.read(is);
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return image;
	}
}
