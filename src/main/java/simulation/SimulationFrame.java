/*
 * Hosts a window with a log panel and three buttons and builds and drives a parking simulation
 * from it. Both start paths rebuild the parking's markings, clear its shapes, and recreate the
 * placement algorithms. They then create one vehicle generator thread per configured entrance and
 * one occupier thread per configured exit, registering the generators with a fresh scheduler. The
 * total vehicle count across entrances sizes the vehicle scheduler and the space manager, and exit
 * threads start before generators. Pause, play and skip write the shared static state and then
 * wake the scheduler, sequencer, space manager and exit threads.
 */
package simulation;

import algorithm.AbstractAlgorithm;
import algorithm.CentroidAlgorithm;
import algorithm.ClosestAlgorithm;
import algorithm.ClosestToExitAlgorithm;
import algorithm.ParkingAlgorithm;
import algorithm.RandomAlgorithm2;
import algorithm.RandomAlgorithm3;
import algorithm.SecurityDistanceAlgorithm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import gui.Messages;
import app.core.StatisticsWriter;
import app.dialogs.ParkingPanel;
import landeMex.ParkingAccess;
import landeMex.ParkingPathItem;
import type.Parking;

public final class SimulationFrame extends JFrame
{
  /**
   * Package-private so the button listener can compare event sources against these exact
   * instances.
   */
  JButton simulateButton, cancelButton, clearButton;
  ControlPanel log; // Zaznamove okno

  /**
   * Read directly by the button listener, which uses parking for the level relayout and app for
   * the observer-mode flag.
   */
  Parking parking;
  Messages app;

  /** Simulation variables **/
  private JPanel mainPanel = new JPanel();
  /**
   * Raw list that only ever receives VehicleGenerator objects; the casts in the start, wake and
   * halt loops rely on that.
   */
  public ArrayList carThreads = new ArrayList(); // Vector vlaken reprezentujici jizdu aut
  /**
   * Holds only SpaceOccupier objects, one per exit with a second config, cast back in every loop
   * over it.
   */
  public ArrayList exitThreads = new ArrayList(); // Vector vlaken reprezentujici odjezd aut
  /**
   * Entrances that already got a generator in the observer run, so a resume adds generators only
   * for entrances configured since; cleared on halt.
   */
  private ArrayList enteredAccesses = new ArrayList();

  /**
   * Created in the constructor, so it is non-null before any run; pause, play and skip also
   * require sequencer, which only a run with entrances and free spaces creates, so they do nothing
   * before that.
   */
  public SimulationScheduler connectionManager;
  public VehicleScheduler sequencer;
  public SpaceManager exitManager;
  public boolean paused = false;
  /**
   * Together with paused this picks the toggle branch; only toggleSimulation sets it to false,
   * after the marking checks pass, and nothing here sets it back.
   */
  public boolean notStarted = true;

  private ClosestAlgorithm closestAlgorithm;
  private CentroidAlgorithm centroidAlgorithm;
  private SecurityDistanceAlgorithm securityDistanceAlgorithm;
  private RandomAlgorithm2 randomAlgorithm2;
  private ClosestToExitAlgorithm closestToExitAlgorithm;
  private RandomAlgorithm3 randomAlgorithm3;
  /**
   * Holds whatever AbstractAlgorithm.loadAlgorithms returns; stays the emptied list when that load
   * throws.
   */
  private ArrayList results = new ArrayList();

  /**
   * Static and volatile so simulation threads read the latest mode without locking; it starts as
   * PAUSE, so a pause request does nothing until play or skip changes it.
   */
  public static volatile SimulationState state = SimulationState.PAUSE; // Stav simulace


  /** Konstruktor **/
  public SimulationFrame(Parking parking, Messages app)
  {
    this.parking = parking;
    this.app = app;
    connectionManager = new SimulationScheduler(this.parking, this.app); // Manazer propojeni

    // Vlastnosti okna
    Toolkit kit = Toolkit.getDefaultToolkit();
    Dimension screenSize = kit.getScreenSize();
    int screenHeight = screenSize.height; // Nalezne velikost obrazovky uzivatele
    int screenWidth = screenSize.width;
    // The window sits a tenth of the screen in from the top-left and is half as wide and two
    // thirds as tall; on a 1920x1080 screen that gives x 192, y 108 and a 960 by 720 size.
    setBounds(screenWidth / 10, screenHeight / 10,
        screenWidth / 2, screenHeight * 2 / 3);
    setTitle("SimulParking");
    setLayout(new GridLayout(0, 1));

    // Komponenty
    cancelButton = new JButton(Messages.bundle.getString("cancel"));
    simulateButton = new JButton(Messages.bundle.getString("simulate"));
    clearButton = new JButton(Messages.bundle.getString("clear"));

    cancelButton.setFont(Messages.font);
    simulateButton.setFont(Messages.font);
    clearButton.setFont(Messages.font);

    // Pridava posluchace udalosti (klik)
    ButtonActionListener buttonActionListener = new ButtonActionListener(this);
    cancelButton.addActionListener(buttonActionListener);
    simulateButton.addActionListener(buttonActionListener);
    clearButton.addActionListener(buttonActionListener);

    JPanel buttonWrapper = new JPanel();
    buttonWrapper.add(cancelButton);
    buttonWrapper.add(simulateButton);
    buttonWrapper.add(clearButton);

    log = new ControlPanel(this);

    JPanel wrapperPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createLineBorder(Color.black));
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
    mainPanel.add(log);

    wrapperPanel.add(mainPanel, BorderLayout.CENTER);
    wrapperPanel.add(buttonWrapper, BorderLayout.SOUTH);

    add(wrapperPanel);

    // Closing only hides the frame, so threads and simulation state stay in place; the cancel
    // button disposes it instead.
    setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

    // A missing icon resource throws IllegalArgumentException out of the constructor, while an
    // unreadable one only leaves the icon null.
    setIconImage(loadImage("img/misc/SimulParking.png"));
  }

  /**
   * Spousti simulaci
   */
  public final void runSimulation()
  {
    // Markings are rebuilt before anything else is reset, so an error returns early with the
    // previous run's threads, log and algorithms left untouched.
    this.parking.clearMarkings();
    this.parking.collectMarkings();
    if(this.parking.getMarkings().hasError) {
      return;
    }
    // Vynuluje tvary
    this.parking.clearShapes();

    // Vynuluje algoritmy
    clearAlgorithms();
    // Vytvori algoritmy
    createAlgorithms();

    // The menu label follows the current show-markings setting, whereas the observer start always
    // shows the hide label.
    if (Parking.getShowMarkings())
    {
      ParkingPanel.connectionsItem.setText(Messages.bundle.getString("submenuHideConnections"));
    }
    else
    {
      ParkingPanel.connectionsItem.setText(Messages.bundle.getString("submenuConnections"));
    }

    // Vymaže seznamů procesů
    carThreads.clear();
    exitThreads.clear();

    // Reset ID vozidel
    ParkingPathItem.resetCounter();

    if (this.app.simulationEngine != null) this.app.simulationEngine.clearVehicles();

    // Vycisti log simulace
    log.clearLog();

    // Each run gets a new scheduler, so generators from an earlier run are no longer registered
    // with the current one.
    connectionManager = new SimulationScheduler(this.parking, this.app); // Nastavi nove propojeni pro pozorovatele

    // With no entrances the method ends silently, without a dialog.
    if (this.parking.getMarkings().getEntrances() != null) //Pokud existuji vstupy
    {
      if (this.parking.getFreeParkingSpaces().size() > 0) //Existuje alespon jedno misto k parkovani
      {
        // Sums the vehicle counts of every entrance that has a first config; entrances set to 5
        // and 3 give 8, which sizes both the sequencer and the space manager.
        int parkingCount = 0;
        for (Iterator i = this.parking.getMarkings().getEntrances().keySet().iterator(); i.hasNext();)
        {
          ParkingAccess entry = (ParkingAccess) i.next();
          if (entry.getFirstConfig() != null)
          {
            // Secte pocet generovanych vozidel
            parkingCount += entry.getFirstConfig().getVehicleCount();

            VehicleGenerator entranceThread = new VehicleGenerator(this.parking, entry, this.app, this.app.observerMode);

            // In this direct path every generator is halted before it is registered and started,
            // unlike the observer path.
            entranceThread.halt();

            carThreads.add(entranceThread);

            // Pridava proces do manazeru propojeni
            connectionManager.addGenerator(entranceThread);
          }
        }

        sequencer = new VehicleScheduler(parkingCount, this.app);
        exitManager = new SpaceManager(parkingCount, this.parking, this.app);

        // Pro kazdy vystup
        for (Iterator i = this.parking.getExits().iterator(); i.hasNext();)
        {
          ParkingAccess doorTag = (ParkingAccess) i.next();

          // Each exit with a second config adds that config's interval to the space manager and
          // gets its own occupier thread.
          if (doorTag.getSecondConfig() != null)
          {
            exitManager.addInterval(doorTag.getSecondConfig());

            SpaceOccupier listedProcessThread = new SpaceOccupier(doorTag.getSecondConfig(), this.parking,
                this.app);

            exitThreads.add(listedProcessThread);
          }
        }

        // Exit threads are started before any generator, so occupiers already exist when the first
        // vehicles arrive.
        for (Iterator i = exitThreads.iterator(); i.hasNext();)
        {
          ((SpaceOccupier) i.next()).start();
        }

        // Spusti vsechny vstupni generatory vozidel
        for (Iterator i = carThreads.iterator(); i.hasNext();)
        {
          ((VehicleGenerator) i.next()).start();
        }

        // Error when no entrance has vehicles configured
        if (parkingCount == 0)
        {
          // This dialog appears only after all threads have been started, so it reports the empty
          // configuration without stopping them.
          JOptionPane.showMessageDialog(null, Messages.bundle.getString("configsWithoutLots"),
              Messages.bundle.getString("error"), JOptionPane.ERROR_MESSAGE);
        }
      }
      else
      {
        // Chybová hláška, kdyz uzivatel generuje parkovaci pozice, ale vsechny jsou plne
        // obsazeny
        JOptionPane.showMessageDialog(null, Messages.bundle.getString("configsLotsOccupied"), Messages.bundle.getString("error"),
            JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Zastavi a znovu spusti simulaci
   */
  public final synchronized void toggleSimulation()
  {
    // Pokud je simulace zastavena a nikdy nebyla spustena
    if (notStarted && !paused)
    {
      this.parking.clearMarkings();
      this.parking.collectMarkings();
      // With a failed collection, or no entrances as in runSimulation, nothing starts and the
      // next click is a fresh start again.
      if(this.parking.getMarkings().hasError || this.parking.getMarkings().getEntrances() == null) {
        return;
      }
      // From here on every later call takes the resume-or-halt branch below.
      notStarted = false;

      // Vynuluje tvary
      this.parking.clearShapes();

      // Vynuluje algoritmy
      clearAlgorithms();
      // Vytvori algoritmy
      createAlgorithms();

      // The connection labels switch to the hide text regardless of the current show-markings
      // setting.
      ParkingPanel.connectionsItem.setText(Messages.bundle.getString("submenuHideConnections"));

      // Vyprazdni vektory vozidel (procesu)
      carThreads.clear();
      exitThreads.clear();

      // Reset ID vozidel
      ParkingPathItem.resetCounter();

      // Vycisti log
      log.clearLog();

      // Inicializuje propojovaci manazer
      int parkingCount = 0;
      connectionManager = new SimulationScheduler(this.parking, this.app);

      // When no space is free, only the error below runs, and sequencer and exitManager keep their
      // previous values.
      if (this.parking.getFreeParkingSpaces().size() > 0)
      {
        for (Iterator i = this.parking.getMarkings().getEntrances().keySet().iterator(); i.hasNext();)
        {
          ParkingAccess entry = (ParkingAccess) i.next();
          // Here only entrances with a positive vehicle count get a generator, and each one is
          // recorded so a resume will not add it again.
          if (entry.getFirstConfig() != null && entry.getFirstConfig().getVehicleCount() > 0) //Je zadano kolik aut vygenerovat
          {
            enteredAccesses.add(entry);
            parkingCount += entry.getFirstConfig().getVehicleCount();

            VehicleGenerator entranceThread = new VehicleGenerator(this.parking, entry, this.app, this.app.observerMode);
            carThreads.add(entranceThread);

            // Pridava proces do manazeru propojeni
            connectionManager.addGenerator(entranceThread);
          }
        }

        // No zero-total dialog exists on this path, so entrances that all have count zero leave
        // both managers sized to zero with no generators.
        sequencer = new VehicleScheduler(parkingCount, this.app);
        exitManager = new SpaceManager(parkingCount, this.parking, this.app);

        // Pro kazdy vystup
        for (Iterator i = this.parking.getExits().iterator(); i.hasNext();)
        {
          ParkingAccess doorTag = (ParkingAccess) i.next();

          if (doorTag.getSecondConfig() != null)
          {
            exitManager.addInterval(doorTag.getSecondConfig());

            SpaceOccupier listedProcessThread = new SpaceOccupier(doorTag.getSecondConfig(), this.parking, this.app);
            exitThreads.add(listedProcessThread);
          }
        }

        for (Iterator i = exitThreads.iterator(); i.hasNext();)
        {
          ((SpaceOccupier) i.next()).start();
        }

        // Spusti vsechny vstupni generatory vozidel
        for (Iterator i = carThreads.iterator(); i.hasNext();)
        {
          ((VehicleGenerator) i.next()).start();
        }
      }//Konec kontroly mist k parkovani
      else
      {
        // Chybova hlaska, kdyz uzivatel generuje parkovaci pozice, ale vsechny jsou plne obsazeny
        JOptionPane.showMessageDialog(null, Messages.bundle.getString("configsLotsOccupied"), Messages.bundle.getString("error"),
            JOptionPane.ERROR_MESSAGE);
      }
    }
    // Pokud byla simulace uz jednou spustena a byla pouze zastavena
    else
    {
      // Pokud neni stisknuto tlacitko "Pause"
      if (!paused)
      {
        //wake all vygenerators

        for (Iterator i = carThreads.iterator(); i.hasNext();)
        {
          ((VehicleGenerator) i.next()).wakeUp();
        }

        // Pro kazdy vstup (nikoliv vystup) do parkoviste
        for (Iterator i = this.parking.getMarkings().getEntrances().keySet().iterator(); i.hasNext();)
        {
          ParkingAccess entry = (ParkingAccess) i.next();
          // On resume any entrance with a first config that has not been entered yet gets a new
          // generator, even with a zero count, and it starts right away because the rest are
          // already awake.
          if (entry.getFirstConfig() != null && !enteredAccesses.contains(entry))
          {
            enteredAccesses.add(entry);

            VehicleGenerator entranceThread = new VehicleGenerator(this.parking, entry, this.app, this.app.observerMode);
            carThreads.add(entranceThread);

            connectionManager.addGenerator(entranceThread);

            entranceThread.start();
          }
        }
      }
      else
      {
        // Stop all vygenerators
        for (Iterator i = carThreads.iterator(); i.hasNext();)
        {
          ((VehicleGenerator) i.next()).halt();
        }

        // Vymaze vstupni brany
        enteredAccesses.clear();

        // Zastaví simulaci
        SimulationThread.stop(true);
      }
    }
  }

  /**
   * Rutina pro stisknuti tlacitka Pause
   */
  public final void pauseSimulation()
  {
    // The log line is written even when the guard below ignores the request.
    log.appendLog("Pause---------------");

    if (connectionManager != null && sequencer != null && state != SimulationState.PAUSE)
    {
      // The state changes before the wake calls, so every woken thread sees PAUSE when it checks
      // the mode again.
      state = SimulationState.PAUSE;

      connectionManager.wakeTimedWaiting();
      sequencer.wakeWaiting();
      exitManager.wakeWaiting();

      if (this.app.simulationEngine != null) this.app.simulationEngine.setState(SimulationState.PAUSE);

      for (Iterator i = exitThreads.iterator(); i.hasNext();)
      {
        ((SpaceOccupier) i.next()).wakeOne();
      }
    }
  }

  /**
   * Rutina pro stisknuti tlacitka Play
   */
  public final void playSimulation()
  {
    log.appendLog("Play---------------");

    // Unlike pause there is no state guard, so repeated play requests wake everything again.
    if (connectionManager != null && sequencer != null)
    {
      state = SimulationState.PLAY;

      connectionManager.wakeAll();
      sequencer.notifyAllVehicles();
      exitManager.notifyAllWaiting();

      if (this.app.simulationEngine != null) this.app.simulationEngine.setState(SimulationState.PLAY);

      for (Iterator i = exitThreads.iterator(); i.hasNext(); )
      {
        ((SpaceOccupier)i.next()).wakeAll();
      }
    }
  }

  /**
   * Rutina pro stisknuti tlacitka Skip
   */
  public final boolean skipSimulation()
  {
    log.appendLog("Skip---------------");

    if (connectionManager != null && sequencer != null)
    {
      // The SKIP state is set before the resume calls, so released threads observe it immediately.
      state = SimulationState.SKIP;

      connectionManager.resume();
      sequencer.resumeAllVehicles();
      exitManager.notifyAllTasks();

      // Flags the statistics writer that simulated time has been altered by skipping.
      StatisticsWriter.timeAdjusted = true;
      if (this.app.simulationEngine != null) this.app.simulationEngine.setState(SimulationState.SKIP);

      for (Iterator i = exitThreads.iterator(); i.hasNext();)
      {
        ((SpaceOccupier) i.next()).stopAndWake();
      }

      // True means skip was applied; false means no run has built the sequencer yet.
      return true;
    }
    return false;
  }

  private Image loadImage(String name)
  {
    BufferedImage img = null;

    InputStream in;
    try
    {
      in = this.getClass().getClassLoader().getResourceAsStream(name);
      if (in == null)
      {
        // Thrown outside the IOException handler, so a missing resource ends the caller rather
        // than returning null.
        throw new IllegalArgumentException("file not found! " + name);
      }
      else
      {
        img = ImageIO.read(in);
      }
    }
    catch (IOException e)
    {
      // A read failure is only printed, and the method returns null.
      e.printStackTrace();
    }

    return img;
  }

  /**
   * Nulls every algorithm and empties results, so a failed load in createAlgorithms leaves an
   * empty result list instead of the previous run's entries.
   */
  private void clearAlgorithms() {
    closestAlgorithm = null;
    centroidAlgorithm = null;
    securityDistanceAlgorithm = null;
    closestToExitAlgorithm = null;
    randomAlgorithm2 = null;
    randomAlgorithm3 = null;

    results.clear();
  }

  private void createAlgorithms() {
    closestAlgorithm = new ClosestAlgorithm(this.parking);
    centroidAlgorithm = new CentroidAlgorithm(this.parking);
    securityDistanceAlgorithm = new SecurityDistanceAlgorithm(this.parking);
    closestToExitAlgorithm = new ClosestToExitAlgorithm(this.parking);
    randomAlgorithm2 = new RandomAlgorithm2(this.parking);
    randomAlgorithm3 = new RandomAlgorithm3(this.parking);

    // Only these two algorithms are reset after construction; the other four are used as freshly
    // constructed.
    centroidAlgorithm.reset();
    securityDistanceAlgorithm.reset();

    try {
      // Any exception from loading is printed and swallowed, so the run continues without loaded
      // results.
      results = AbstractAlgorithm.loadAlgorithms(parking);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * These getters return null until the first run has created the algorithms.
   */
  public final ParkingAlgorithm getClosestAlgorithm() {
    return closestAlgorithm;
  }

  public final ParkingAlgorithm getCentroidAlgorithm() {
    return centroidAlgorithm;
  }

  public final ParkingAlgorithm getSecurityDistanceAlgorithm() {
    return securityDistanceAlgorithm;
  }

  public final ParkingAlgorithm getClosestToExitAlgorithm() {
    return closestToExitAlgorithm;
  }

  public final ParkingAlgorithm getRandomAlgorithm2() {
    return randomAlgorithm2;
  }

  public final ParkingAlgorithm getRandomAlgorithm3() {
    return randomAlgorithm3;
  }

  /**
   * Returns the live list, so callers see it replaced or cleared by the next run.
   */
  public final ArrayList getResults() {
    return results;
  }

  public final ControlPanel getLog() {
    return log;
  }
}
