/*
 * Playback modes that the simulation window stores in one shared volatile field.
 */
package simulation;

public enum SimulationState
{
  PAUSE, PLAY, SKIP;
}
