/*
 * Places a vehicle on one road connection and reports its pixel position and heading.
 * computePosition turns the current speed into a pixel offset and picks which end of the road the
 * vehicle starts from. It then steps from that end's center along the first axis the road's line
 * contains, and records the resulting direction. moveToRoad hands the vehicle to the next
 * connection and keeps the old road and direction, which computePosition uses to orient two-way
 * roads and to detect a turn back onto the same road. setParkingItem gives the starting end while
 * there is no previous road.
 */
package simulation;

import java.awt.Point;

import landeMex.ParkingItem;
import landeMex.ParkingPathItem;
import road.Connection;
import road.LineSegment;

/**
 * Has an object of type Connection.
 * Also has a speed value related to the speed at which the Vehicle runs
 * on the Connection.
 * The position is computed as a Point expressed in pixels.
 * Holds the current direction.
 */
public final class Driver {
    
    /**
     * Road being travelled; the centers of its two endpoints are the start and end of every
     * computed position.
     */
    private Connection road;
    /**
     * Null until the first moveToRoad; while null, two-way roads are oriented from parkingItem
     * instead.
     */
    private Connection previousRoad;
    /**
     * Reset to 0 on each road change, so the offset always counts from the start end of the
     * current road.
     */
    private double speed;
    //Initial direction
    private Direction direction = Direction.ARRIBA;
    /**
     * Direction held at the last moveToRoad; set together with previousRoad, so it is non-null
     * whenever the reversal switch reads it.
     */
    private Direction previousDirection;
    private ParkingItem parkingItem;
    
    public Driver(Connection c) {
        road = c;
        speed = 0;
    }
    
    public final void setSpeed(double v){
        this.speed = v;
    }
    
    public final double getSpeed(){
        return this.speed;
    }
    
    /**
     * Determines the pixel position of the Vehicle
     */
    public final Point computePosition() {
        Point position = null;

        double distance, metersTravelled;
        // Example: if walkSpeed / 1000 times speed is 2.7, distance is 43.2 and the cast truncates
        // movement to 43; a zero speed gives 0.
        metersTravelled = ((ParkingPathItem.walkSpeed / 1000.0) * speed);
        distance = 16 * metersTravelled;
        int movement = (int)distance;
        final LineSegment line = road.getLine();
    
        ParkingItem start;
        ParkingItem end;
        
        start = road.from;
        end = road.to;
        boolean reverse = false;
        
        // A two-way road may be entered from either end. The ends are swapped if the road's to end
        // touches the previous road, or, with no previous road, if it is the starting parking
        // item.
        if (road.isTwoWay()) {
            if (previousRoad != null) {
                if (road.to == previousRoad.from || road.to == previousRoad.to) {
                    start = road.to;
                    end = road.from;
                }
            } else {
                if (parkingItem == road.to) {
                    start = road.to;
                    end = road.from;
                }
            }
        }
        
        // Entering the same two-way road again means turning back. The start becomes the end the
        // vehicle was heading to in its last direction, judged from the centers. For example,
        // after moving ABAJO on a road whose from center has the smaller height, start is to.
        if (previousRoad != null && previousRoad.isTwoWay() && road.equals(previousRoad)) {
            reverse = true;
            if (previousDirection == Direction.ABAJO) {
                if (road.from.getCenter().height < road.to.getCenter().height) {
                    start = road.to;
                    end = road.from;
                }
            } else if (previousDirection == Direction.ARRIBA) {
                if (road.from.getCenter().height > road.to.getCenter().height) {
                    start = road.to;
                    end = road.from;
                }
            } else if (previousDirection == Direction.IZQUIERDA) {
                if (road.from.getCenter().width > road.to.getCenter().width) {
                    start = road.to;
                    end = road.from;
                }
            } else if (previousDirection == Direction.DERECHA) {
                if (road.from.getCenter().width < road.to.getCenter().width) {
                    start = road.to;
                    end = road.from;
                }
            }
        }
        
        // Once movement reaches the road cost, the vehicle is drawn at the end center; cost 100
        // with movement 100 takes the else branch.
        if (road.getCost() > movement) {
            if (! reverse) {
                // The four axis tests run in this order, and the first point found on the line
                // wins and sets direction. If none fits, the vehicle is drawn at the end and
                // direction keeps its old value.
                if (line.containsX(start.getCenter().width + movement)) {
                    position =  new Point(start.getCenter().width + movement, start.getCenter().height);
                    direction = Direction.DERECHA;
                } else if(line.containsX(start.getCenter().width - movement)) {
                    position =  new Point(start.getCenter().width - movement, start.getCenter().height);
                    direction = Direction.IZQUIERDA;
                } else if(line.containsY(start.getCenter().height + movement)) {
                    position =  new Point(start.getCenter().width, start.getCenter().height + movement);
                    direction = Direction.ABAJO;
                } else if (line.containsY(start.getCenter().height - movement)) {
                    position =  new Point(start.getCenter().width, start.getCenter().height - movement);
                    direction = Direction.ARRIBA;
                } else {
                    position =  new Point(end.getCenter().width, end.getCenter().height);
                }          
            } else {
                // Reversal moves opposite to previousDirection; with no match the direction stays
                // and the vehicle is placed at the far end, as above.
                switch (previousDirection) {
                    case DERECHA:
                        if (line.containsX(start.getCenter().width - movement)) {
                            position =  new Point(start.getCenter().width - movement, start.getCenter().height);
                            direction = Direction.IZQUIERDA;
                        }
                        break;
                    case IZQUIERDA:
                        if (line.containsX(start.getCenter().width + movement)) {
                            position =  new Point(start.getCenter().width + movement, start.getCenter().height);
                            direction = Direction.DERECHA;
                        }
                        break;
                    case ARRIBA:
                        if(line.containsY(start.getCenter().height + movement)) {
                            position =  new Point(start.getCenter().width, start.getCenter().height + movement);
                            direction = Direction.ABAJO;
                        }
                        break;
                    case ABAJO:
                        if (line.containsY(start.getCenter().height - movement)) {
                            position =  new Point(start.getCenter().width, start.getCenter().height - movement);
                            direction = Direction.ARRIBA;
                        }
                        break;
                }     
                if (position == null) {
                    position =  new Point(end.getCenter().width, end.getCenter().height);
                }
            }
        } else {
            position =  new Point(end.getCenter().width, end.getCenter().height);
        } 
                
        return position;
    }
    
    /**
     * The old road and direction are saved before being replaced. Speed goes back to 0, so the
     * next computePosition starts at the new road's start end.
     */
    public final void moveToRoad(Connection c) {
        this.previousDirection = direction;
        this.previousRoad = road;
        this.road = c;
        this.speed = 0;
    }
    
    public final void setParkingItem(ParkingItem s) {
        this.parkingItem = s;
    } 
    
    public final Direction getDirection() {
       return this.direction;
    }
    
}
