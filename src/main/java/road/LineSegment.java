package road;

import java.awt.Point;

public final class LineSegment 
{
    // Properties of line segment
    public Point start;
    public Point end;
    public float slope;
    public float intercept;
    private boolean vertical;
    
    /**
     * A vertical segment has no slope, so its x coordinate is kept in intercept instead, and slope
     * stays 0.
     */
    public LineSegment(Point start, Point end)
    {
        this.vertical = false;
        this.start = start; 
        this.end = end;
        
        if (end.x == start.x)
        {
            this.vertical = true;
            this.intercept = start.x;
        }
        else
        {
            // Uses float division after the cast, so (0,0) to (3,1) gives slope 0.333 and not 0.
            this.slope = (float) (end.y - start.y)/(end.x - start.x);
            this.intercept = (float)start.y - this.slope * (float)start.x;
        }
    }
    
    /**
     * Find the interesection between two line segmens
     * 
     * @param segment who to calculate intersection with
     * @return Point with coordinates if exists, null otherwise
     */
    public final Point intersection (LineSegment segment)
    {
        // Starts at -1 so that when no intersection is computed, the x >= 0 check below rejects
        // it.
        float intersectX = -1;
        float intersectY = 0;
        Point intersect = null;
        
        // one of the segments is vertical
        if (this.vertical && !segment.vertical)
        {
            intersectX = this.intercept;
            intersectY = segment.slope * intersectX + segment.intercept;
        }
        else if (segment.vertical && !this.vertical)
        {
            intersectX = segment.intercept;
            intersectY = this.slope * intersectX + this.intercept;
        }
        else
        {
            // Two segments are not parallel
            if (this.slope != segment.slope)
            {
                intersectX = ( segment.intercept - this.intercept ) / (this.slope - segment.slope);
                intersectY = this.slope * intersectX + this.intercept;
            }
        }
        
        // Check that the intersection point lies on both segments
        if (intersectX >= 0 && this.containsX(intersectX) &&
            segment.containsX(intersectX) &&
            this.containsY(intersectY) &&
            segment.containsY(intersectY))
        {
            // Rounds to whole pixels. A crossing at this segment's own start or end is discarded
            // after the rounding.
            intersect = new Point(Math.round(intersectX), Math.round(intersectY));
            
            // if intersect is start or end point, we can ignore
            if (intersect.equals(start) || intersect.equals(end))
                intersect = null;
        }
        
        return intersect;
    }
    
    /**
     * Check if x coordinate is within limits
     * 
     * @param x param to check bounds
     * @return boolean true within bounds
     */
    public final boolean containsX(float x)
    {
        boolean result;
        
        // Accepts the range whichever end is larger. Both ends are included.
        if (this.start.x > this.end.x)
            result = (x <= this.start.x && x >= this.end.x);
        else
            result = (x >= this.start.x && x <= this.end.x);
        
        return result;
    }
    
    /**
     * Check if y coordinate is within limits
     * 
     * @param y param to check bounds
     * @return boolean true within bounds
     */
    public final boolean containsY(float y)
    {
        boolean result;
        
        if (this.start.y > this.end.y)
            result = (y <= this.start.y && y >= this.end.y);
        else
            result = (y >= this.start.y && y <= this.end.y);
        
        return result;
    }
}
