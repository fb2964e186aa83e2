/*
 * Runs batch parking simulations from command-line options that args4j parses into the static
 * fields below. main parses the arguments and fills results with six empty lists. When mode is 1
 * it calls runSingleScenario, which compares the Centroid and Security distance algorithms for one
 * vehicle in each repetition; otherwise it checks the strategy percentages and calls
 * runRepetitions, which runs whole simulations through runScenario. Both runners first call
 * applyConfiguration, which copies option values into static fields of the algorithm and path
 * classes, so parsing must happen before either runner. Each repetition counts free items,
 * redistributes people and writes escenario_<i>.parking, and the collected values are printed as
 * an AllData table at the end.
 */
package simulation;

import algorithm.CentroidAlgorithm;
import algorithm.ClosestAlgorithm2;
import algorithm.ClosestToExitOfPersonsAlgorithm;
import algorithm.FirstFloorAlgorithm;
import algorithm.RandomAlgorithm;
import algorithm.SecurityDistanceAlgorithm;
import algorithm.SelectionAlgorithm;

import app.core.ConfigLoader;
import app.core.StatisticsWriter;
import app.dialogs.ParkingFileLoader;
import app.dialogs.ParkingSaver;

import gui.Messages;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.ResourceBundle;

import javax.swing.JFrame;

import org.kohsuke.args4j.CmdLineParser;
import org.kohsuke.args4j.Option;

import landeMex.ParkingAccess;
import landeMex.ParkingPathItem;
import landeMex.ParkingSpace;

import type.Parking;

/**
 * Every field and method is static, so one JVM holds one batch; the instance passed to
 * CmdLineParser is only the target the annotated static fields are bound through.
 */
public class RepetirSimulacion {
	public static int[] freeSpaceCounts = new int[6] ;
	
	// Index 0 holds the free space count of each repetition
	public static ArrayList results = new ArrayList(6);
	/**
	 * Set to true in main just before either runner starts.
	 */
	public static boolean simulationStarted = false;
	/**
	 * Becomes true once the six results lists exist, in both run and main.
	 */
	public static boolean initialized = false;
	/**
	 * Chosen by applyConfiguration from tieBreakMode. It stays null when the mode is outside 1 to
	 * 4, and runSingleScenario then builds the algorithms without a tie breaker.
	 */
	private static SelectionAlgorithm tieBreaker = null;
	
	@Option(name = "-peopleCount", usage = "number of people placed on the parking")
	private static int peopleCount=-1;
	
	/**
	 * The default of -1 means unset. applyConfiguration uses it only within 0 to 100, while both
	 * runners use it only when it is above 0, so an explicit 0 falls back to peopleCount there.
	 */
	@Option(name = "-occupancyPercent", usage = "percentage of the parking area filled with people (0 to 100); wins over -peopleCount")
	private static double occupancyPercent=-1;

	/**
	 * At -1 applyConfiguration skips setCheckPercent and countItems, but both runners still pass
	 * the value to setCheckPercent unchanged.
	 */
	@Option(name = "-numClusters", usage = "percentage of parking spaces occupied before each repetition")
	private static int numClusters=-1;

	@Option(name = "-verbose", usage = "print more about each run")
	private static boolean verbose=false;
	
	/**
	 * Because it is required, a missing -inputFile makes parseArgument throw, and the message is
	 * printed by the catch block.
	 */
	@Option(name = "-inputFile", usage = "the .parking file to simulate", required = true)
	private static File inputFile=null;
	
	@Option(name = "-walkingSpeedKmh", usage = "walking speed of people, in km/h")
	private static double walkingSpeedKmh=20;
	
	@Option(name = "-defaultSeparation", usage = "safety distance between people")
	private static double defaultSeparation = SecurityDistanceAlgorithm.safetyDistance;

	@Option(name = "-tieBreakMode", usage = "tie break: 1 first floor, 2 closest to exit of persons, 3 closest to vehicle, 4 random")
	private static int tieBreakMode=4;
	
	@Option(name = "-densityThreshold", usage = "density above which a group of people counts as crowded")
	private static double densityThreshold=1;
	
	/**
	 * Copied to SecurityDistanceAlgorithm.riskFactor and CentroidAlgorithm.crowdScale.
	 */
	@Option(name = "-timeFactor", usage = "factor that widens the safety distance around crowded groups")
	private static double timeFactor=1.5;
	
	@Option(name = "-logPath", usage = "path of the log")
	private static String logPath=null;
	
	/**
	 * Scenario files are written as outputDir followed by "/escenario_<i>.parking".
	 */
	@Option(name = "-outputDir", usage = "folder the escenario_<i>.parking files are written to")
	private static String outputDir="";
	
	@Option(name = "-repetitions", usage = "number of repetitions")
	private static int repetitions=1;
	
	/**
	 * Also passed to setSumValue on each entrance configuration in runScenario.
	 */
	@Option(name = "-mode", usage = "1 compares Centroid and Security distance for one vehicle; any other value runs full simulations")
	private static int mode=1;

	/**
	 * Only a value above 0 makes runScenario configure an exit and restore the space occupancy
	 * after the run.
	 */
	@Option(name = "-exitWaitTime", usage = "vacate time of the exit, in seconds (0: no exit configuration)")
	private static int exitWaitTime=5;
	
	@Option(name = "-lastStep", usage = "last step")
	private static int lastStep=0;
	
	@Option(name = "-debug", usage = "print debugging output")
	private static boolean debug=false;
	
	/**
	 * The five percentages steer runRepetitions. If they are all zero, three strategies run in
	 * every repetition; otherwise main tops the total up to 100 through randomPercent.
	 */
	@Option(name = "-randomPercent", usage = "percentage of vehicles that use Random")
	private static int randomPercent = 0;
	
	@Option(name = "-closestToVehiclePercent", usage = "percentage of vehicles that use Closest")
	private static int closestToVehiclePercent = 0;

	@Option(name = "-closestToExitPercent", usage = "percentage of vehicles that use Closest to exit")
	private static int closestToExitPercent = 0;
	
	@Option(name = "-fillFirstFloorPercent", usage = "percentage of vehicles that use Centroid (first floor)")
	private static int fillFirstFloorPercent = 0;

	@Option(name = "-closestToExitOfPersonsPercent", usage = "percentage of vehicles that use Security distance (closest to exit of persons)")
	private static int closestToExitOfPersonsPercent = 0;
	
	/**
	 * Writes the options into static fields that every algorithm instance and ParkingPathItem
	 * share, so the values hold for all later runs in this JVM. The tie breaker is built first and
	 * needs the parking only for mode 2; the distance parameters come next, and people are placed
	 * on the parking last. Always returns true.
	 */
	private static boolean applyConfiguration(Parking parking){
		switch(tieBreakMode){
			case 1: 
				tieBreaker = new FirstFloorAlgorithm();
				break;
			case 2:
				tieBreaker = new ClosestToExitOfPersonsAlgorithm(parking);
				break;
			case 3: 
				tieBreaker = new ClosestAlgorithm2();
				break;
			case 4: 
				tieBreaker = new RandomAlgorithm();
				break;
			default:
				// The tie breaker keeps its previous value, which is null on the first call.
				System.err.println("Wrong number "+tieBreakMode+" Tie breaking decision: 1->FillFirstFloor, 2->ClosestToExitOfPersons, 3->ClosestToVehicle, 4->Random");
		}
		
		if(outputDir != ""){
			new File(outputDir).mkdirs();
		}
		
		// Separation, threshold and factor are each written to both algorithm classes, so either
		// algorithm runs with the same parameters.
		SecurityDistanceAlgorithm.safetyDistance = defaultSeparation;
		CentroidAlgorithm.radiusScale = defaultSeparation;
		SecurityDistanceAlgorithm.densityThreshold = densityThreshold;
		CentroidAlgorithm.crowdThreshold = densityThreshold;
		
		SecurityDistanceAlgorithm.riskFactor = timeFactor;
		CentroidAlgorithm.crowdScale = timeFactor;		
		
		// Km/h to m/s
		ParkingPathItem.walkSpeed = walkingSpeedKmh*1000/3600;

		// Applied only when set: the check percent is stored, then countItems recounts using it.
		if(numClusters>=0){
			parking.setCheckPercent(numClusters);
			parking.countItems();
		}
		
		// A percentage within 0 to 100 wins over a people count: 40 becomes setOffset(0.4) before
		// people are distributed. If both are unset, no people are placed here.
		if(occupancyPercent>=0 && occupancyPercent<=100){
			parking.setOffset(occupancyPercent/100);
			parking.distributePeople();
		}
		else if(peopleCount>=0){
			parking.setPeopleCount(peopleCount);
			parking.distributePeople();
		}
		
		return true;
		
	}

	/**
	 * Parses the arguments and loads the configuration, but starts no simulation; it returns after
	 * printing the file name and "End". Like main, it appends six lists to results on every call.
	 */
	public static void run(String[] args){
		CmdLineParser parser = new CmdLineParser(new RepetirSimulacion());
		
		try{
			parser.parseArgument(args);
			// The null check comes before exists() is called.
			if(inputFile == null || !inputFile.exists()){
				System.err.println(inputFile.getName()+" doesn't exist");
				return;
			}
			
		}catch(Exception e){
			System.err.println(e.getMessage());
			return;
		}	
		// Only this entry point loads the ConfigLoader configuration; main does not.
		new ConfigLoader().loadConfiguration();
		
		// Index 0 receives the free count of each repetition. runSingleScenario prints indices 1
		// to 5 under the numClusters, Risk-freeA, Risk-freeB, Min-riskA and Min-riskB columns.
		for(int i = 0 ; i<6;i++)  results.add(new ArrayList());
		
		initialized = true;
		System.out.println("Filename: "+inputFile.getName());
		
		
		System.out.println("End");
	}
	
	public static void main(String args[]){
		
		CmdLineParser parser = new CmdLineParser(new RepetirSimulacion());
		
		try{
			parser.parseArgument(args);
			// inputFile cannot be null here, because a missing required option has already thrown
			// inside parseArgument.
			if(!inputFile.exists()){
				System.err.println(inputFile.getName()+" doesn't exists");
				return;
			}
		}catch(Exception e){
			System.err.println(e.getMessage());
			return;
		}		
		
		for(int i = 0 ; i<6;i++)  results.add(new ArrayList());
		
		initialized = true;
		
		System.out.println("Filename: "+inputFile.getName());
		
		
		if(outputDir !=null){
			simulationStarted = true;
			// Mode 1 skips the percentage checks entirely.
			if(mode==1) runSingleScenario();
			else{
				// A total above 100 aborts the run before anything is simulated.
				if(randomPercent+closestToVehiclePercent+closestToExitPercent+fillFirstFloorPercent+closestToExitOfPersonsPercent>100){
					System.err.println("Sum of percentages must be 100%!");
					return;
				}
				else if(randomPercent+closestToVehiclePercent+closestToExitPercent+fillFirstFloorPercent+closestToExitOfPersonsPercent<100 && randomPercent+closestToVehiclePercent+closestToExitPercent+fillFirstFloorPercent+closestToExitOfPersonsPercent>0){
					System.err.println("Sum of percentages less than 100%, rest will be added to Random");
					randomPercent = 100 - (closestToVehiclePercent+closestToExitPercent+fillFirstFloorPercent+closestToExitOfPersonsPercent) ;
				}
				runRepetitions();
			}
		}
	}

	/**
	 * Loads the file into a new Parking bound to the window, then runs repetitions. Each one picks
	 * a random entrance, recounts free items, redistributes people and lets Centroid and then
	 * Security distance each assign a space to the same vehicle. The two path distances go into
	 * distances[i], and the scenario is saved. The vehicle and the algorithm are reset between the
	 * two assignments, so both choose from the same parking state.
	 */
	private static void runSingleScenario() {
		Messages window = new Messages(inputFile.getAbsolutePath(),false,false,0,Messages.tickRate);
		
		// Loaded after the window, which falls back to English for an unsupported locale.
		Messages.bundle = ResourceBundle.getBundle("MessagesBundle",Messages.locale);
		
	  	Parking parking = new Parking(window);
	  	
	  	ParkingFileLoader parkingLoader = new ParkingFileLoader(parking);
		
	  	parkingLoader.loadFile(inputFile);
		
	  	// Configuration is applied to the parking the file is loaded into, the one simulated.
	  	applyConfiguration(parking);
		
		// Stored again after applyConfiguration; here an occupancy of 0 or less falls back to
		// peopleCount.
		parking.setCheckPercent(numClusters);
		// The density is a fraction, as in applyConfiguration: 40 becomes 0.4.
		if(occupancyPercent>0) parking.setOffset(occupancyPercent/100);
		else parking.setPeopleCount(peopleCount);
		
		// Counted once, so every printed row shows the same total.
		int spaces = parking.countSpaces();

		new File(outputDir).mkdirs();
		
		int average = 0;
		
		// random.nextInt(entrances) needs at least one entrance, or it throws
		// IllegalArgumentException.
		int entrances = parking.getEntrances().size();
		
		// The Random is unseeded, so each batch picks different entrances.
		Random random = new Random();
		
		// Column 0 holds the Centroid path distance and column 1 the Security distance path
		// distance, per repetition.
		double[][] distances = new double[repetitions][2];
		
		
		int[] peoples = new int[repetitions];
		
		long start = System.currentTimeMillis();
		
		for(int i=0;i < repetitions; i++)  {
			// A new vehicle starts at a randomly chosen entrance in every repetition.
			ParkingPathItem circuito = new ParkingPathItem((ParkingAccess)parking.getEntrances().get(random.nextInt(entrances)));

			System.out.println(i);
			
			// The returned count is both stored in results index 0 and summed into average.
			int free = parking.countItems();
			
			((ArrayList)results.get(0)).add(free);

			average+=free;
			parking.updateLevels();
			parking.distributePeople();
			peoples[i] = parking.getPeopleCount();
			
			// Cleared first, then collected again from the parking as it is after this
			// repetition's redistribution.
			parking.clearMarkings();
			parking.collectMarkings();
			
			CentroidAlgorithm centroid;
			SecurityDistanceAlgorithm securityDistance;
			
			// tieBreaker is null only when tieBreakMode was outside 1 to 4.
			if(tieBreaker != null){
				centroid = new CentroidAlgorithm(parking,tieBreaker);
				securityDistance =  new SecurityDistanceAlgorithm(parking,tieBreaker);
			}else{
				centroid = new CentroidAlgorithm(parking);
				securityDistance =  new SecurityDistanceAlgorithm(parking);
			}
			
			
			
			// The order matters: update stats, assign, read the distance, then reset. resetVehicle
			// unreserves the chosen space, so Security distance can pick it too.
			centroid.updateSimulationStats();
			centroid.assignPath(circuito);
			distances[i][0]=circuito.getDistance();
			centroid.reset();
			resetVehicle(circuito);
			
			
			
			securityDistance.updateSimulationStats();
			securityDistance.assignPath(circuito);
			distances[i][1]=circuito.getDistance();
			securityDistance.reset();
			resetVehicle(circuito);
			

			ParkingSaver pSaver = new ParkingSaver(parking);
			String vfn = outputDir+"/escenario_"+i+".parking";
			
			pSaver.writeParking(new File(vfn));
		}
		// Overwritten with the people count of the last repetition only.
		peopleCount=parking.getPeople().size();
		// Mean free count as a float: free counts of 10, 12 and 14 over 3 repetitions print 12.0.
		System.out.println("Num Aparcamientos Libres"+" "+((float)average/repetitions));
		System.out.println("Num Personas "+peopleCount);
		System.out.println("Time "+((System.currentTimeMillis()-start)/(1000.0))+" s");
		System.out.println("Separation Distance "+CentroidAlgorithm.getRadiusScale());
		System.out.println("Density Threshold "+CentroidAlgorithm.getCrowdThreshold());
		
		System.out.println("AllData");
		System.out.println("totalSpaces totalFreeSpaces density numClusters  Risk-freeA  Risk-freeB  Min-riskA  Min-riskB timeParkA timeParkB");
		// Each row reads spaces, free count, occupancy, results 1 to 5, then the two path
		// distances.
		for(int i=0;i < repetitions; i++){
			System.out.println(""+spaces+
					" "+((ArrayList)results.get(0)).get(i)+
					" "+occupancyPercent+
					" "+((ArrayList)results.get(1)).get(i)+
					" "+((ArrayList)results.get(2)).get(i)+
					" "+((ArrayList)results.get(3)).get(i)+
					" "+((ArrayList)results.get(4)).get(i)+
					" "+((ArrayList)results.get(5)).get(i)+
					" "+distances[i][0] +" "+ distances[i][1]
					);
		}
		
		// Every open frame is disposed once the table is printed.
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		for(Frame f : Messages.getFrames()){
			f.dispose();
		}
		
		
	}

	/**
	 * Unlike runSingleScenario, uses the parking owned by the window. Each repetition
	 * redistributes people and calls runScenario once per strategy pass, with
	 * StatisticsWriter.currentSet naming the set the results go into. The printed columns label
	 * set 0 as A (first floor), set 1 as B (closest to exit of persons), set 2 as Closest, set 3
	 * as Random and set 4 as closest to exit.
	 */
	private static void runRepetitions() {
		Messages window = new Messages(inputFile.getAbsolutePath(),false,false,0,Messages.tickRate);
		
		Messages.bundle = ResourceBundle.getBundle("MessagesBundle",Messages.locale);
		
		applyConfiguration(window.getParking());

		// Set after applyConfiguration so it receives the tie breaker chosen from tieBreakMode.
		SecurityDistanceAlgorithm.defaultAlgorithm = tieBreaker;
		
		Parking parking = window.getParking();
		
		parking.setCheckPercent(numClusters);
		if(occupancyPercent>0) parking.setOffset(occupancyPercent/100);
		else parking.setPeopleCount(peopleCount);
		
		int spaces = parking.countSpaces();
		
		// Created regardless of outputDir.
		new File("repeticiones").mkdirs();
		
		int average = 0;
		
		int entrances = parking.getEntrances().size();
		int exits = parking.getExits().size();
		
		int[] peoples = new int[repetitions];
		
		long start = System.currentTimeMillis();
		// Set before the loop, so every run in the batch is recorded.
		StatisticsWriter.collecting = true;
		window.getSimulation();
		
		// Once any repetition takes the percentage path, the final printout uses the per-strategy
		// tables.
		boolean mixed = false;
		
		for(int i=0;i < repetitions; i++)  {

			System.out.println(i);
			
			int free = parking.countItems();
			
			((ArrayList)results.get(0)).add(free);

			average+=free;
			parking.updateLevels();
			parking.distributePeople();
			peoples[i] = parking.getPeopleCount();
			
			//if percentages not specified, execute three of the algorithms in one repetition
			if(randomPercent+closestToVehiclePercent+closestToExitPercent+fillFirstFloorPercent+closestToExitOfPersonsPercent == 0){
				StatisticsWriter.currentSet = 0;
				fillFirstFloorPercent = 100;
				
				runScenario(parking, window, i, entrances, exits);
				
				fillFirstFloorPercent = 0;
				closestToExitOfPersonsPercent = 100;
				StatisticsWriter.currentSet = 1;
				
				runScenario(parking, window, i, entrances, exits);
				
				closestToExitOfPersonsPercent = 0;
				closestToVehiclePercent = 100;
				StatisticsWriter.currentSet = 2;
				runScenario(parking, window, i, entrances, exits);
				
				closestToVehiclePercent = 0;
			}
			else{
			
				mixed = true;
				
				// Which percentage to restore once the closest-to-vehicle run is done
				int previous = -1;
				
				// A strategy at exactly 100 runs first under its own set. A split such as 50/50
				// skips this step and gets only the closest pass.
				if(fillFirstFloorPercent==100){
					previous = 0;
					StatisticsWriter.currentSet = 0;
					
					runScenario(parking, window, i, entrances, exits);
					
					fillFirstFloorPercent = 0;

				}
				else if(closestToExitOfPersonsPercent==100){
					previous = 1;
					StatisticsWriter.currentSet = 1;
					runScenario(parking, window, i, entrances, exits);
					
					closestToExitOfPersonsPercent = 0;
				}
				
				else if(randomPercent==100){
					previous = 2;
					StatisticsWriter.currentSet = 3;
					runScenario(parking, window, i, entrances, exits);
					
					// Each branch zeroes its 100 before the shares below are saved, so shares
					// holds 0 for it and the switch puts the 100 back.
					randomPercent = 0;
				}
				else if(closestToExitPercent==100){
					previous = 3;
					StatisticsWriter.currentSet = 4;
					runScenario(parking, window, i, entrances, exits);
					
					closestToExitPercent = 0;
				}
				
				// Always runs as set 2, so every mixed printout has an AverageTimeClosest column.
				// Closest runs alone at 100: the other shares are set aside for this pass.
				int[] shares = {randomPercent, closestToExitPercent, fillFirstFloorPercent, closestToExitOfPersonsPercent};
				randomPercent = closestToExitPercent = fillFirstFloorPercent = closestToExitOfPersonsPercent = 0;
				closestToVehiclePercent = 100;
				StatisticsWriter.currentSet = 2;
				runScenario(parking, window, i, entrances, exits);
				
				
				closestToVehiclePercent = 0;
				// Restores the saved shares; the switch then restores whichever value was 100.
				randomPercent = shares[0];
				closestToExitPercent = shares[1];
				fillFirstFloorPercent = shares[2];
				closestToExitOfPersonsPercent = shares[3];
				
				switch (previous){
					case 0:
						fillFirstFloorPercent = 100;
						break;
					case 1:
						closestToExitOfPersonsPercent = 100;
						break;
					case 2:
						randomPercent = 100;
						break;
					case 3:
						closestToExitPercent = 100;
						break;
					default:
						// With previous -1 closestToVehiclePercent is set to 100, which reproduces
						// an input where it alone was 100.
						closestToVehiclePercent = 100;
						break;
				}
			}
		}
		// Only the people count of the last repetition is printed.
		peopleCount=parking.getPeople().size();
		System.out.println("Num Aparcamientos Libres"+" "+((float)average/repetitions));
		System.out.println("Num Personas "+peopleCount);
		System.out.println("Time "+((System.currentTimeMillis()-start)/(1000.0))+" s");
		System.out.println("Separation Distance "+SecurityDistanceAlgorithm.safetyDistance);
		System.out.println("Density Threshold "+SecurityDistanceAlgorithm.densityThreshold);
		
		// statisticsLog entry i follows the density, then come the average and best times of sets
		// 0, 1 and 2.
		if(!mixed){
			System.out.println("AllData");
			System.out.println("totalSpaces totalFreeSpaces density numClusters  Risk-freeA  Risk-freeB  Min-riskA  Min-riskB  AverageTimeA  AverageTimeB  AverageTimeClosest  BestTimeA  BestTimeB  BestTimeClosest");
			for(int i=0;i < repetitions; i++){
				System.out.println(""+spaces+
						" "+((ArrayList)results.get(0)).get(i)+
						" "+occupancyPercent+
						" "+StatisticsWriter.statisticsLog.get(i)+
						" "+StatisticsWriter.averageSecondsSet0.get(i)+
						" "+StatisticsWriter.averageSecondsSet1.get(i)+
						" "+StatisticsWriter.averageSecondsSet2.get(i)+
						" "+StatisticsWriter.minSecondsSet0.get(i)+
						" "+StatisticsWriter.minSecondsSet1.get(i)+
						" "+StatisticsWriter.minSecondsSet2.get(i)
						);
			}
		}
		else{
		
			// The table is chosen by which percentage is 100 after the last restoration, which is
			// the strategy that ran first in each repetition.
			if(fillFirstFloorPercent==100){
				System.out.println("AllData");
				System.out.println("totalSpaces totalFreeSpaces density numClusters  Risk-freeA  Min-riskA AverageTimeA  AverageTimeClosest  BestTimeA  BestTimeClosest");
				for(int i=0;i < repetitions; i++){
					System.out.println(""+spaces+
							" "+((ArrayList)results.get(0)).get(i)+
							" "+occupancyPercent+
							" "+StatisticsWriter.statisticsLog.get(i)+
							" "+StatisticsWriter.averageSecondsSet0.get(i)+
							" "+StatisticsWriter.averageSecondsSet2.get(i)+
							" "+StatisticsWriter.minSecondsSet0.get(i)+
							" "+StatisticsWriter.minSecondsSet2.get(i)
							);
				}
			}
			else if(closestToExitOfPersonsPercent==100){
				System.out.println("AllData");
				System.out.println("totalSpaces totalFreeSpaces density numClusters  Risk-freeB  Min-riskB AverageTimeB  AverageTimeClosest  BestTimeB  BestTimeClosest");
				for(int i=0;i < repetitions; i++){
					System.out.println(""+spaces+
							" "+((ArrayList)results.get(0)).get(i)+
							" "+occupancyPercent+
							" "+StatisticsWriter.statisticsLog.get(i)+
							" "+StatisticsWriter.averageSecondsSet1.get(i)+
							" "+StatisticsWriter.averageSecondsSet2.get(i)+
							" "+StatisticsWriter.minSecondsSet1.get(i)+
							" "+StatisticsWriter.minSecondsSet2.get(i)
							);
				}
			}
			else if(randomPercent==100){
				System.out.println("AllData");
				System.out.println("totalSpaces totalFreeSpaces density numClusters  AverageTimeRandom  AverageTimeClosest  BestTimeRandom  BestTimeClosest");
				for(int i=0;i < repetitions; i++){
					System.out.println(""+spaces+
							" "+((ArrayList)results.get(0)).get(i)+
							" "+occupancyPercent+
							" "+StatisticsWriter.statisticsLog.get(i)+
							" "+StatisticsWriter.averageSecondsSet3.get(i)+
							" "+StatisticsWriter.averageSecondsSet2.get(i)+
							" "+StatisticsWriter.minSecondsSet3.get(i)+
							" "+StatisticsWriter.minSecondsSet2.get(i)
							);
				}
			}
			else if(closestToExitPercent==100){
				System.out.println("AllData");
				System.out.println("totalSpaces totalFreeSpaces density numClusters  AverageTimeClosestToExit  AverageTimeClosest  BestTimeClosestToExit  BestTimeClosest");
				for(int i=0;i < repetitions; i++){
					System.out.println(""+spaces+
							" "+((ArrayList)results.get(0)).get(i)+
							" "+occupancyPercent+
							" "+StatisticsWriter.statisticsLog.get(i)+
							" "+StatisticsWriter.averageSecondsSet4.get(i)+
							" "+StatisticsWriter.averageSecondsSet2.get(i)+
							" "+StatisticsWriter.minSecondsSet4.get(i)+
							" "+StatisticsWriter.minSecondsSet2.get(i)
							);
				}
			}
			else{
				System.out.println("AllData");
				System.out.println("totalSpaces totalFreeSpaces density numClusters   AverageTimeClosest  BestTimeClosest");
				for(int i=0;i < repetitions; i++){
					System.out.println(""+spaces+
							" "+((ArrayList)results.get(0)).get(i)+
							" "+occupancyPercent+
							" "+StatisticsWriter.statisticsLog.get(i)
							+" "+StatisticsWriter.averageSecondsSet2.get(i)
							+" "+StatisticsWriter.minSecondsSet2.get(i)
							);
				}
			}
		}
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The window is cleared before all frames are disposed.
		window.clearAll();
		for(Frame f : Messages.getFrames()){
			f.dispose();
		}
		
	}

	/**
	 * Requires that assignPath gave the vehicle a lot path: the reserved space is released, the
	 * path is dropped and the distance is invalidated with -1.
	 */
	private static void resetVehicle(ParkingPathItem circuito) {
		circuito.getLotPath().getParkingSpace().setReserved(false);
		circuito.setLotPath(null);
		circuito.invalidateDistance(-1);
	}

	/**
	 * Runs one complete simulation with the current percentages. It picks a random entrance and
	 * exit, configures them, snapshots the space occupancy and saves the scenario file. It then
	 * points StatisticsWriter at per-repetition file names, restarts the window's simulation,
	 * polls until it finishes and finally undoes the configuration. Every pass of a repetition
	 * writes to the same file names.
	 */
	private static void runScenario(final Parking parking,
			Messages window, final int repetition, int entrances, int exits) {
		Random random = new Random();

		ParkingAccess entrance = (ParkingAccess) parking.getEntrances().get(
				random.nextInt(entrances));
		ParkingAccess exit = (ParkingAccess) parking.getExits().get(
				random.nextInt(exits));
		
		
		entrance.createFirstConfig(parking);
		// In this path mode is never 1, since main calls runRepetitions only for other modes.
		entrance.getFirstConfig().setSumValue(mode);
		// The percentages are set only when they add up to between 1 and 100.
		if(closestToExitOfPersonsPercent+closestToVehiclePercent+fillFirstFloorPercent+closestToExitPercent+randomPercent>0 && closestToExitOfPersonsPercent+closestToVehiclePercent+fillFirstFloorPercent+closestToExitPercent+randomPercent<=100){
			entrance.getFirstConfig().setSecurityDistancePercentage(closestToExitOfPersonsPercent);
			entrance.getFirstConfig().setClosestPercentage(closestToVehiclePercent);
			entrance.getFirstConfig().setCentroidPercentage(fillFirstFloorPercent);
			entrance.getFirstConfig().setClosestToExitPercentage(closestToExitPercent);
			entrance.getFirstConfig().setRandomPercentage(randomPercent);
		}
		
		// Stays empty when exitWaitTime is 0 or less, and then nothing is restored.
		ArrayList<ParkingSpace> spaces = new ArrayList<ParkingSpace>();
		
		// If Simulator has an exit configuration specified
		if (exitWaitTime > 0) {
			exit.createSecondConfig(parking);
			// Set waiting time to wait on exits
			exit.getSecondConfig().setRate(exitWaitTime);
			
			
			// Keep copies to restore the occupancy after the run
			for (ParkingSpace space : (ArrayList<ParkingSpace>) parking.getParkingSpaces()) {
				// Copies are matched back to spaces by item id after the run.
				spaces.add((ParkingSpace) space.copy());
			}
			
		}
		
		window.getSimulation().connectionManager.worker.reset();
		
		ParkingSaver pSaver = new ParkingSaver(parking);
		String vfn = outputDir+"/escenario_"+repetition+".parking";
		
		File parkingFile = new File(vfn);
		
		// For repetition 2 these become statisticsDir followed by "_vehicles_2.csv" and
		// "_parking_2.csv".
		StatisticsWriter.vehiclesFileName = StatisticsWriter.statisticsDir+"_vehicles_"+(repetition)+".csv";
		StatisticsWriter.parkingFileName =  StatisticsWriter.statisticsDir+"_parking_"+(repetition)+".csv";
		
		// The scenario file is written before the restart.
		pSaver.writeParking(parkingFile);
		
		window.restart(true,false,true);
		// Wait until the simulation run has finished
		while(!window.getSimulation().connectionManager.finished)
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		// Cleared so the next runScenario waits for its own run.
		window.getSimulation().connectionManager.finished = false;
		window.getSimulation().connectionManager.worker.stop();
		window.getSimulation().connectionManager.worker.reset();
		
		// Removed so the next call starts from a fresh createFirstConfig.
		entrance.setFirstConfig(null);
		
		if (exitWaitTime > 0) {
			exit.setSecondConfig(null);
			// Stop and delete existing threads
			window.getSimulation().exitManager.stopThreads();
			
			// Restore the occupancy of each space from its copy
			for (ParkingSpace space : (ArrayList<ParkingSpace>) parking.getParkingSpaces()) {
				for (ParkingSpace copy : spaces) {
					if (space.getItemId() == copy.getItemId()) {
						space.setOccupied(copy.isOccupied());
						break;
					}
				}
			}
		}	
		
	}

}
