/*
 * Holds the credits text as one constant, with funding lines and contributor lines joined by the
 * platform line separator and a blank line between the two groups.
 */
package credits;

public final class AboutText {
	
	/**
	 * Static fields initialize top to bottom, and CREDITS_TEXT reads this one, so it must stay
	 * declared above that constant.
	 */
	private static String lineSeparator = System.lineSeparator();
	
	public static final String CREDITS_TEXT =
		"Current Supporting funders: AEI and Government of Aragon" + lineSeparator +
		"* Project PID2020-113037RB-I00 / AEI / 10.13039/501100011033" + lineSeparator +
		"Next-generation data Management to foster suitable Behaviors and the resilience of citizens against modern" + lineSeparator +
		"Challenges (NEAT-AMBIENCE)" + lineSeparator + lineSeparator + 
		"-Programming, prototyping and testing: Pablo Serrano (final CS engineering project, directed by Marta Ruiz)." + lineSeparator +
		"-Methodology, design, supervision and research: Marta Ruiz and Elena Campos." + lineSeparator +
		"-Code updates/improvements and extensions: Marta Ruiz." + lineSeparator;
}
