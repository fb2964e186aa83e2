/*
 * Builds a window for editing the exit settings of one or more parking accesses, which here is a
 * single vacate time held by an ExitConfigPanel. Each constructor lays out the same delete, cancel
 * and confirm buttons and registers an ExitConfigListener with this frame as both its target and
 * its parent. What differs is the target: one access, a list of selected items, none, or a copy of
 * another frame's settings. The listener reads the package-private buttons, access, items and
 * parking fields directly, and reads the rate back through getRate.
 */
package landeMex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import gui.Messages;
import type.Parking;

public final class ExitConfigFrame extends JFrame {
        
        /**
         * Confirm and delete are package-private because ExitConfigListener compares the event
         * source against them. Cancel can stay private because the listener treats any other
         * source as cancel.
         */
        JButton confirmButton = new JButton(Messages.bundle.getString("confirm"));        
        private JButton cancelButton = new JButton(Messages.bundle.getString("cancel"));
        JButton deleteButton = new JButton(Messages.bundle.getString("delete"));
        
        private ExitConfigPanel ratePanel;
        /**
         * Set only by the single-access constructor and by copySettings, otherwise null. On delete
         * the listener clears this access's second config when it is non-null.
         */
        ParkingAccess access;
        /**
         * Non-null only through the list constructor. The listener casts every element to
         * ParkingAccess, so the list must hold only accesses.
         */
        LinkedList items = null;
        /**
         * The listener calls update on this parking after every button press, so it must be set
         * before the frame is shown.
         */
        Parking parking;

        /*
         * Create a new Parameter Configuration frame with the selected access as
         * a parameter,in order to be used as a pointer for the changes to be done
         */
        public ExitConfigFrame(Parking parking, ParkingAccess access) {
        	// the parking for which this configuration is made
        	this.parking = parking;
        	// Items stays null here, so confirm and delete act only through this access.
        	this.access = access;
        	
            ratePanel = new ExitConfigPanel();
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension scrnsize = toolkit.getScreenSize();
            int width = scrnsize.width;
            int height = scrnsize.height;

            // On a 1920x1080 screen this places the frame at (192,108) with size 480x720. The
            // later pack() resizes it to the preferred size, so mostly the location remains.
            setBounds(width / 10, height / 10, width / 4, 2 * height / 3);
            setResizable(false);
            setTitle(Messages.bundle.getString("exitConfiguration"));
            setLayout(new GridLayout(0, 1));
            // A missing resource makes loadImage throw IllegalArgumentException, which escapes the
            // constructor. A failed read only leaves the icon null.
            setIconImage(loadImage("img/misc/SimulParking.png"));

            // Passing this frame as the parent means confirm stores this very frame as each
            // selected access's second config.
            ExitConfigListener listener = new ExitConfigListener(this, this);
            cancelButton.setFont(Messages.font);
            confirmButton.setFont(Messages.font);
            deleteButton.setFont(Messages.font);
            cancelButton.addActionListener(listener);
            confirmButton.addActionListener(listener);
            deleteButton.addActionListener(listener);

            JPanel buttonPanel = new JPanel();
            buttonPanel.add(deleteButton);
            buttonPanel.add(cancelButton);
            buttonPanel.add(confirmButton);
            
            JPanel global = new JPanel(new BorderLayout());
            JPanel basePanel = new JPanel();
            basePanel.setBorder(BorderFactory.createLineBorder(Color.black));
            basePanel.setLayout(new BoxLayout(basePanel,BoxLayout.Y_AXIS));
            basePanel.add(ratePanel);
            
            global.add(basePanel, BorderLayout.CENTER);
            global.add(buttonPanel, BorderLayout.SOUTH);

            add(global);
            // pack() runs only after every component is added, so the preferred size covers the
            // whole layout.
            pack();

            // Closing from the title bar only hides the frame. It skips the listener, so no
            // dispose and no parking update happen.
            setDefaultCloseOperation(HIDE_ON_CLOSE);
        }
        
        /**
         * @param parking
         * @param items
         */
        public ExitConfigFrame(Parking parking, LinkedList items) {
        	// the parking for which this configuration is made
        	this.parking = parking;
        	// Access stays null here, so confirm and delete act only on the accesses in this list.
        	this.items = items;
        	
            ratePanel = new ExitConfigPanel();
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension scrnsize = toolkit.getScreenSize();
            int width = scrnsize.width;
            int height = scrnsize.height;

            setBounds(width / 10, height / 10, width / 4, 2 * height / 3);
            setResizable(false);
            setTitle(Messages.bundle.getString("exitConfiguration"));
            setLayout(new GridLayout(0, 1));
            setIconImage(loadImage("img/misc/SimulParking.png"));

            ExitConfigListener listener = new ExitConfigListener(this, this);
            cancelButton.setFont(Messages.font);
            confirmButton.setFont(Messages.font);
            deleteButton.setFont(Messages.font);
            cancelButton.addActionListener(listener);
            confirmButton.addActionListener(listener);
            deleteButton.addActionListener(listener);

            JPanel buttonPanel = new JPanel();
            buttonPanel.add(deleteButton);
            buttonPanel.add(cancelButton);
            buttonPanel.add(confirmButton);
            
            JPanel global = new JPanel(new BorderLayout());
            JPanel basePanel = new JPanel();
            basePanel.setBorder(BorderFactory.createLineBorder(Color.black));
            basePanel.setLayout(new BoxLayout(basePanel,BoxLayout.Y_AXIS));
            basePanel.add(ratePanel);
            
            global.add(basePanel, BorderLayout.CENTER);
            global.add(buttonPanel, BorderLayout.SOUTH);

            add(global);
            pack();

            setDefaultCloseOperation(HIDE_ON_CLOSE);
        }
        
                
        /*
         * Create a new Parameter Configuration frame for the given parking
         */
        public ExitConfigFrame(Parking parking) {
        	// the parking for which this configuration is made
        	this.parking = parking;
        	
            // With neither access nor items set, confirm and delete change no access. They only
            // dispose the frame and update the parking.
            ratePanel = new ExitConfigPanel();
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension scrnsize = toolkit.getScreenSize();
            int width = scrnsize.width;
            int height = scrnsize.height;

            setBounds(width / 10, height / 10, width / 4, 2 * height / 3);
            setResizable(false);
            setTitle(Messages.bundle.getString("exitConfiguration"));
            setLayout(new GridLayout(0, 1));
            setIconImage(loadImage("img/misc/SimulParking.png"));

            ExitConfigListener listener = new ExitConfigListener(this, this);
            cancelButton.setFont(Messages.font);
            confirmButton.setFont(Messages.font);
            deleteButton.setFont(Messages.font);
            cancelButton.addActionListener(listener);
            confirmButton.addActionListener(listener);
            deleteButton.addActionListener(listener);

            JPanel buttonPanel = new JPanel();
            buttonPanel.add(deleteButton);
            buttonPanel.add(cancelButton);
            buttonPanel.add(confirmButton);
            
            JPanel global = new JPanel(new BorderLayout());
            JPanel basePanel = new JPanel();
            basePanel.setBorder(BorderFactory.createLineBorder(Color.black));
            basePanel.setLayout(new BoxLayout(basePanel,BoxLayout.Y_AXIS));
            basePanel.add(ratePanel);
            
            global.add(basePanel, BorderLayout.CENTER);
            global.add(buttonPanel, BorderLayout.SOUTH);

            add(global);
            pack();

            setDefaultCloseOperation(HIDE_ON_CLOSE);
        }
        
                
        /*
         * Create a new Parameter Configuration frame which initializes with
         * the settings of a given configuration frame
         */
        public ExitConfigFrame(ExitConfigFrame frame, ParkingAccess source) {
        	// the parking for which this configuration is made
        	this.parking = frame.parking;
        	
            // The panel starts fresh; its value comes from the source frame through copySettings
            // at the end of the constructor.
            ratePanel = new ExitConfigPanel();
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension scrnsize = toolkit.getScreenSize();
            int width = scrnsize.width;
            int height = scrnsize.height;

            setBounds(width / 10, height / 10, width / 4, 2 * height / 3);
            setResizable(false);
            setTitle(Messages.bundle.getString("exitConfiguration"));
            setLayout(new GridLayout(0, 1));
            setIconImage(loadImage("img/misc/SimulParking.png"));

            ExitConfigListener listener = new ExitConfigListener(this, this);
            cancelButton.setFont(Messages.font);
            confirmButton.setFont(Messages.font);
            deleteButton.setFont(Messages.font);
            cancelButton.addActionListener(listener);
            confirmButton.addActionListener(listener);
            deleteButton.addActionListener(listener);

            JPanel buttonPanel = new JPanel();
            buttonPanel.add(deleteButton);
            buttonPanel.add(cancelButton);
            buttonPanel.add(confirmButton);
            
            JPanel global = new JPanel(new BorderLayout());
            JPanel basePanel = new JPanel();
            basePanel.setBorder(BorderFactory.createLineBorder(Color.black));
            basePanel.setLayout(new BoxLayout(basePanel,BoxLayout.Y_AXIS));
            basePanel.add(ratePanel);
            
            global.add(basePanel, BorderLayout.CENTER);
            global.add(buttonPanel, BorderLayout.SOUTH);

            add(global);
            pack();

            setDefaultCloseOperation(HIDE_ON_CLOSE);
            
            // This must come after ratePanel is created, because copySettings writes into it. It
            // also sets access to the given source.
            copySettings(frame, source);
        }

        /**
         * Applies the default exit rate to the rate panel
         */
        public final void applyDefaultRate() {
            // Delete restores this fixed value before disposing, so a later reuse of the frame
            // shows the default rate.
            ratePanel.setVacateTime(5.0);
        }

        /**
         * @param resource : image name
         * @return : loaded image
         */
        private Image loadImage(String resource) {
            // Stays null when ImageIO.read throws IOException, and then null is returned.
            BufferedImage img = null;
            try{
                ClassLoader classLoader = this.getClass().getClassLoader();
                InputStream inputStream = classLoader.getResourceAsStream(resource);
                // A missing resource is reported by throwing, not by returning null. The catch
                // below handles only IOException, so the exception reaches the caller.
                if ( inputStream == null )
                  throw new IllegalArgumentException("file not found! " + resource);
                else {
                  img = ImageIO.read(inputStream);
                  // Closed only after a successful read; when read throws, the stream is left
                  // open.
                  inputStream.close();
                }
              } catch (IOException e){
            	 e.printStackTrace();
              }
            return img;
        }

        /**
         * @param frame
         * @param source
         */
        public final void copySettings(ExitConfigFrame frame, ParkingAccess source) {
            // Replaces any access set by a constructor, so the frame now targets the source
            // access.
            this.access = source;

            // Reads the other frame's vacateTime field directly, so the source's panel value at
            // this moment is copied once. Later edits to either frame do not affect the other.
            this.ratePanel.setVacateTime(frame.ratePanel.vacateTime);
        }
        
        /**
         * @param parsedRate
         */
        public final void setRate(double parsedRate){
            // Used to load a stored rate into the panel, for example before the frame is shown.
            ratePanel.setVacateTime(parsedRate);
        }

        /**
         * @return
         */
        public final double getRate() {
            // Returns the field as last set through setVacateTime or by the panel itself, with no
            // check on its range.
            return ratePanel.vacateTime;
        }
    }
