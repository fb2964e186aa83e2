package simulation;

/**
 * Cardinal Points, North, South, East and West
 * Direction of movement of the vehicle
 */
public enum Direction {
    
    //WEST
    IZQUIERDA,
    //EAST
    DERECHA,
    //NORTH
    ARRIBA,
    //SOUTH
    ABAJO
}
