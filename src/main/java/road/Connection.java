/*
 * Models one edge between two parking items, either one-way or two-way. It holds a drawable line
 * segment and a cost. Both constructors build the segment between the two item centres and, when
 * one end is a sidewalk, move that end onto the sidewalk's border. They then compute the cost as
 * the straight-line distance between each item's reference point. register() adds the edge to its
 * endpoints' incoming and outgoing lists, and it reads the two-way flag, so setTwoWay must come
 * first. compareTo orders edges by cost, then by the identity of their endpoints, so unequal edges
 * of equal cost still sort apart.
 */
package road;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;

import landeMex.ItemType;
import landeMex.ParkingItem;
import landeMex.ParkingSpace;
import landeMex.SidewalkItem;

public class Connection implements Serializable, Comparable
{
    public ParkingItem from;
    /**
     * May be null, which makes the connection open-ended; in that case no segment is built and the
     * cost stays 0.
     */
    public ParkingItem to;
    /**
     * Starts centre to centre and is replaced by snapToSidewalk when an end is a sidewalk.
     */
    private LineSegment segment;
    
    private double cost;
    private boolean flagged = false;
    private boolean twoWay = false;
    
    public Connection(ParkingItem from, ParkingItem to) 
        { 
            // Dereferences from, so from must not be null; the equality check only runs with
            // assertions enabled.
            assert(!from.equals(to));
            
            this.from = from;
            this.to = to;
            this.cost = 0;
            
            // Create line segment for -this- connection
            Dimension begin = from.getCenter();

            // With no destination the segment stays null, so getLine() returns null and
            // isOpenEnded() is true.
            if (to != null)
            {
                Dimension end = to.getCenter();
                this.segment = new LineSegment(new Point(begin.width, begin.height), new Point(end.width, end.height));
                // Snapping reads the segment through getLine(), so the segment must be assigned
                // first.
                this.snapToSidewalk();
                this.computeCost();  
            }
        }
    
    /**
     * Moves the sidewalk end of the segment to where the centre-to-centre line crosses the
     * sidewalk's bounds. It tries the top edge, then the bottom, left and right edges, and the
     * first crossing inside that edge's span wins. With no crossing, the segment is left as it
     * was. When both ends are sidewalks, only the from end is handled.
     */
    private void snapToSidewalk()
    {
        LineSegment base = null;
        SidewalkItem side = null;
        
        if (this.from.getType() == ItemType.Sidewalk)
        {
            side = (SidewalkItem)this.from;        
            Dimension end = this.to.getCenter();
            base = new LineSegment(this.getLine().start, new Point(end.width, end.height));
            boolean snapped = false;
            double edgeOverSlope, interceptOverSlope;
            double pointY, pointX;
            Point result;
     
            // A zero slope would be divided by below, and a line of zero slope is parallel to the
            // top and bottom edges, so those edges are skipped.
            if (base.slope != 0)
            {
                if (base.containsY((float)side.getBounds().y))
                {          
                    // Solves y = slope*x + intercept for x at the edge's y. Example: a line from
                    // (0,0) to (10,20) has slope 2 and intercept 0; a top edge at y=8 gives x =
                    // 8/2 - 0 = 4.
                    edgeOverSlope = side.getBounds().y/base.slope;
                    interceptOverSlope = base.intercept/base.slope;
                    pointX = (float)edgeOverSlope - (float)interceptOverSlope;
                    
                    // The crossing counts only if it lies within the sidewalk's horizontal extent,
                    // borders included.
                    if (pointX >= side.getBounds().x && pointX <= side.getBounds().getMaxX())
                    {
                        // Coordinates are truncated to int, so the snapped point can sit up to one
                        // unit short of the exact crossing.
                        result = new Point((int)pointX, (int)side.getBounds().y);
                        this.segment = new LineSegment(result, new Point(end.width, end.height));
                        snapped = true;
                    }
                }
                if (!snapped && base.containsY((float)side.getBounds().getMaxY()))
                {
                    edgeOverSlope = side.getBounds().getMaxY()/base.slope;
                    interceptOverSlope = base.intercept/base.slope;
                    pointX = edgeOverSlope - interceptOverSlope;
                    
                    if (pointX >= side.getBounds().x && pointX <= side.getBounds().getMaxX())
                    {
                        result = new Point((int)pointX, (int)side.getBounds().getMaxY());
                        this.segment = new LineSegment(result, new Point(end.width, end.height));
                        snapped = true;
                    }
                }
            }
            // For a vertical edge, y is read straight off the line equation. Example: slope 2 and
            // intercept 0 at edge x=3 give y=6, which is kept only if it falls between the
            // sidewalk's top and bottom.
            if (!snapped && base.containsX((float)side.getBounds().x))
            {
                pointY = side.getBounds().x * base.slope + base.intercept;
                
                if (pointY >= side.getBounds().y && pointY <= side.getBounds().getMaxY())
                {
                    result = new Point((int)side.getBounds().x, (int)pointY);
                    this.segment = new LineSegment(result, new Point(end.width, end.height));
                    snapped = true;
                }
            }
            
            if (!snapped && base.containsX((float)side.getBounds().getMaxX()))
            {
                pointY = side.getBounds().getMaxX() * base.slope + base.intercept;
                if (pointY >= side.getBounds().y && pointY <= side.getBounds().getMaxY())
                {
                    result = new Point((int)side.getBounds().getMaxX(), (int)pointY);
                    this.segment = new LineSegment(result, new Point(end.width, end.height));
                    snapped = true;
                }
            }
        }
        else if (this.to.getType() == ItemType.Sidewalk)
        {
            side = (SidewalkItem)this.to;       
            Dimension start = from.getCenter();
            // Reuses the current end point, which at this stage is still the destination's centre.
            base = new LineSegment(new Point(start.width, start.height), this.getLine().end);
            boolean snapped = false;
            double edgeOverSlope, interceptOverSlope;
            double pointY, pointX;
            Point result;
     
            if (base.slope != 0)
            {
                if (base.containsY((float)side.getBounds().y))
                {
                    edgeOverSlope = side.getBounds().y/base.slope;
                    interceptOverSlope = base.intercept/base.slope;
                    pointX = (float)edgeOverSlope - (float)interceptOverSlope;
                    
                    if (pointX >= side.getBounds().x && pointX <= side.getBounds().getMaxX())
                    {
                        result = new Point((int)pointX, (int)side.getBounds().y);
                        this.segment = new LineSegment(new Point(start.width, start.height), result);
                        snapped = true;
                    }
                }
                if (!snapped && base.containsY((float)side.getBounds().getMaxY()))
                {     
                    edgeOverSlope = side.getBounds().getMaxY()/base.slope;
                    interceptOverSlope = base.intercept/base.slope;
                    pointX = edgeOverSlope - interceptOverSlope;
                    
                    if (pointX >= side.getBounds().x && pointX <= side.getBounds().getMaxX())
                    {
                        result = new Point((int)pointX, (int)side.getBounds().getMaxY());
                        this.segment = new LineSegment(new Point(start.width, start.height), result);
                        snapped = true;
                    }
                }
            }
            if (!snapped && base.containsX((float)side.getBounds().x))
            {
                pointY = side.getBounds().x * base.slope + base.intercept;
                if (pointY >= side.getBounds().y && pointY <= side.getBounds().getMaxY())
                {
                    result = new Point((int)side.getBounds().x, (int)pointY);
                    this.segment = new LineSegment(new Point(start.width, start.height), result);
                    snapped = true;
                }
            }
            
            if (!snapped && base.containsX((float)side.getBounds().getMaxX()))
            {
                pointY = side.getBounds().getMaxX() * base.slope + base.intercept;
                
                if (pointY >= side.getBounds().y && pointY <= side.getBounds().getMaxY())
                {
                    result = new Point((int)side.getBounds().getMaxX(), (int)pointY);
                    this.segment = new LineSegment(new Point(start.width, start.height), result);
                    snapped = true;
                }
            }
        }
        
    }
    /**
     * Used by clone. The given cost is overwritten by computeCost whenever to is non-null, so it
     * survives only for an open-ended copy.
     */
    private Connection(ParkingItem from, ParkingItem to, double cost) 
        {         
            assert(!from.equals(to));
            this.from = from;
            this.to = to;
            this.cost = cost;
            
            Dimension begin = from.getCenter();

            if (to != null)
            {
                Dimension end = to.getCenter();
                this.segment = new LineSegment(new Point(begin.width, begin.height), new Point(end.width, end.height));
                this.snapToSidewalk();
                this.computeCost();  
            }
        }   
    
    /**
     * Check if the connection starts at the given item
     * 
     * @param other ParkingItem that needs to be checked
     * @return boolean true if the connection starts at the item
     */
    public final boolean startsAt (ParkingItem other)
    {
        // Compares only the from end, so a two-way connection reached from its to end does not
        // count as starting there.
        return (this.from.equals(other));
    }
    
    /**
     * Check if the connectino is a dead end
     * 
     * @return boolean true if true end
     */
    public final boolean isOpenEnded()
    {
        if (this.to == null)
            return true;
        
        return false;
    }
    
    /**
     * Compute the cost of a connection
     */
    private void computeCost ()
    {        
        // Default start point
        int startX = from.getPosX() + from.getSize()/2;
        // The default reference point is the item's position plus half its size on both axes.
        int startY = from.getPosY() + from.getSize()/2;
        
        // starting point is SIDEWALK
        if (from.getType() == ItemType.Sidewalk)
        {
            // The centre of the sidewalk, as for a sidewalk destination below.
            startX = from.getPosX() + ((SidewalkItem)from).getWidth() / 2;
            // Sidewalks are not square, so their centre comes from their own width and height.
            startY = from.getPosY() + ((SidewalkItem)from).getHeight() / 2;
        }
        
        // Ending point
        int toX = to.getPosX() + to.getSize()/2;
        int toY = to.getPosY() + to.getSize()/2;
        
        // Destination is a LOT
        if (to.getType() == ItemType.Lot)
        {
            // Lot is vertically positioned
            if (((ParkingSpace)to).isVertical())
            {
                // A lot's footprint depends on its orientation: a vertical lot uses half the short
                // side for x and half the long side for y, and a horizontal lot swaps them.
                toX = to.getPosX() + ParkingSpace.shortSide/2;
                toY = to.getPosY() + ParkingSpace.longSide/2;
            }
            else // Lot is horizontally positioned
            {
                toX = to.getPosX() + ParkingSpace.longSide/2;
                toY = to.getPosY() + ParkingSpace.shortSide/2;
            }
            
        }
        else if (to.getType() == ItemType.Sidewalk) // Destination is a SIDEWALK
        {
            SidewalkItem side = (SidewalkItem)to;
            toX = to.getPosX() + side.getWidth()/2;
            // The cost is the Euclidean distance between the two reference points; for example,
            // (0,0) to (3,4) gives 5. It is taken from the items' positions and never from the
            // snapped segment.
            toY = to.getPosY() + side.getHeight()/2;
        }
        
        // Distance between points in this connection
        this.cost = Math.sqrt ( Math.pow(Math.abs(startX - toX),2) + Math.pow(Math.abs(startY - toY),2) );
    }
    
    /**
     * Must be called after setTwoWay for the reverse registration to take place.
     */
    public final void register()
    {
        // register this connection with both end items, in reverse too for two-way connections
        from.addOutgoing(this);
        // Dereferences to, so an open-ended connection must not be registered.
        to.addIncoming(this);
        
        // A two-way connection is added to both lists of both items, so a search that walks
        // getOutgoing() finds it from either end.
        if (this.twoWay)
        {
            from.addIncoming(this);
            to.addOutgoing(this);
        }
    }
    
    /**
     * Compare two connections by cost
     * Connections are equal if they have the same cost and same from/to
     * 
     * @param other Connection to be compared
     * @return int result 1 if this connection costs more, 0 if equal, -1 otherwise
     */
    public final int compareCost(Connection other)
    {
        // Equal costs between different endpoints are ordered by the endpoints, so the order
        // reads the same both ways.
        int result = -1;
        
        // Example: costs 5 and 7 give -1. At equal cost, different from items are ordered by their
        // identity hashes, and if the from items are equal the to items decide, so
        // a.compareCost(b) and b.compareCost(a) have opposite signs.
        if (this.cost > other.cost)
            result = 1;
        else if (cost == other.cost)
            if (this.from.equals(other.from) && this.to.equals(other.to))
                result = 0;
            else if (!this.from.equals(other.from))
                result = Integer.compare(System.identityHashCode(from), System.identityHashCode(other.from));
            else
                result = Integer.compare(System.identityHashCode(to), System.identityHashCode(other.to));
        
        // Returns 0 only when the cost, from and to all match.
        return result;
    }
    
    
    // Setters 
    public final void setCost(double cost) { this.cost = cost; }
    /**
     * Replaces the drawn line without recomputing the cost.
     */
    public final void setSegment(LineSegment segment) { this.segment = segment; }
    public final void markFlagged(boolean flag) { this.flagged = true; }
    public final void setTwoWay(boolean two) { this.twoWay = true; }
    
    
    // Getters
    public final LineSegment getLine() { return this.segment; }
    public final double getCost() { return this.cost; }
    public final boolean isFlagged() { return this.flagged; }
    public final boolean isTwoWay() { return this.twoWay; }
    
    
    // Compare Connection objects
    @Override
    public int compareTo(Object second) { return compareCost((Connection)second); }
    
    /**
     * Builds the copy through the private constructor, so its segment and cost are recomputed from
     * the shared from and to items. The copy starts with flagged and twoWay false and is not
     * registered with either item.
     */
    @Override
    public Object clone()
    {
        Connection copy = new Connection(this.from, this.to, this.cost);
        
        return copy;
    }
}
