/*
 * Kinds of layout element; the panel sorts, counts and hit-tests items by them.
 */
package landeMex;

public enum ItemType {
    Lot,
    Entrance,
    Direction,
    Sidewalk,
    Ramp,
    Person,
    ExitPersons,
    Wall
}
