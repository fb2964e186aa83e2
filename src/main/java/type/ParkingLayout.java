package type;

import gui.Messages;
import landeMex.DirectionItem;
import landeMex.ParkingAccess;
import landeMex.ParkingItem;
import landeMex.ParkingSpace;
import landeMex.SidewalkItem;

public final class ParkingLayout extends Parking
{

	private int sideSpots = 25;
	private int rowSpots = 20;
	private int aisleCount = 2;
	private int bayCount = 1;
	private int originY = 100;
	private int cursorX = 100;
	private int blockWidth = 15 << 4;
	private int blockHeight = 15 << 4;
	private int verticalStep;
	private int verticalStepAlt;
	private int horizontalStep;
	private int horizontalStepAlt;

	public ParkingLayout( int longSpots,int latSpots,int rows,int cols,boolean centerTurns,double w,double h,Messages msg )
	{
		super(msg);
		
		//initialize the units
		sideSpots = longSpots;
		rowSpots = latSpots;
		aisleCount = cols;
		bayCount = rows;
		
		// Shifting left by 4 multiplies by 16, so w=15 gives 240.
		blockWidth = ((int)w)<<4;
		blockHeight = ((int)h)<<4;
		
		// Vertical gap between aisles: block height, 120, then one share of sideSpots in long
		// sides. With sideSpots=25 and aisleCount=3 the share is 25/2 = 12. A single aisle gets no
		// share, which also avoids dividing by zero.
		verticalStep = blockHeight+120+(aisleCount-1==0 ? 0:(sideSpots/(aisleCount-1))*ParkingSpace.longSide);
		// Same gap using the rounded-up share, 13 in the 25/2 example, for aisles that take the
		// larger split.
		verticalStepAlt = blockHeight+120+(aisleCount-1==0 ? 0:((int)Math.ceil((double)sideSpots/(aisleCount-1)))*ParkingSpace.longSide);
		// Horizontal gap between bays uses bayCount+1 as the divisor. With rowSpots=20 and
		// bayCount=1 the share is 10 long sides.
		horizontalStep = blockWidth+120+(rowSpots/(bayCount+1))*ParkingSpace.longSide;
		horizontalStepAlt = blockWidth+120+((int)Math.ceil((double)rowSpots/(bayCount+1)))*ParkingSpace.longSide;
		
		//create a dummy sidewalk item (it is never added)
		SidewalkItem dummy = new SidewalkItem(0,0);
		
		//add and entrance to the parking lot
		this.addItem( new ParkingAccess(true,50,originY+blockHeight/2) );
		
		//adding missing ones
		int spotsLeft = this.sideSpots;
		for( int col=0; col<this.aisleCount; col++ )
		{
			// Every aisle row starts again at x=100; only originY moves between aisles.
			this.cursorX=100;
			int extraSize = 0;
			int curSize = 0;
			
			for( int i=0; i<this.rowSpots; i++ )
			{
				//if i = 0, don't directions...
				if( i%2==0 && i!=0 )
				{
					if( centerTurns )
					{
						this.addItem( new DirectionItem( cursorX+ParkingSpace.longSide*i, originY+(2*blockHeight)/3 , (col%2==0?180:0)) );
						this.addItem( new DirectionItem( cursorX+ParkingSpace.longSide*i, originY+blockHeight/3 , (col%2==0?0:180)) );
					}
					else
						this.addItem( new DirectionItem( cursorX+ParkingSpace.longSide*i, originY+blockHeight/2 , (col%2==0?0:180)) );
				}
			
				//update the indicators
				if( i>0 )
					extraSize = this.rowOffset(extraSize,i-1);
				else
					extraSize = this.rowOffset(extraSize,i);
				
				//check to place horizontal sidewalk
				if( extraSize-curSize==0 )
				{
					//we need a spot for a sidewalk...
					this.addItem( new SidewalkItem( cursorX+ParkingSpace.longSide*i,originY-20 ));
					this.addItem( new SidewalkItem( cursorX+ParkingSpace.longSide*i,originY+blockHeight+ParkingSpace.shortSide ));
					
					// Jumps past the gap: block width, two short sides and two 20-wide sidewalk
					// tiles.
					cursorX = cursorX+(blockWidth+2*ParkingSpace.shortSide+2*20);
					extraSize = curSize = 0;
					
					//add the other one (reduce the index)
					this.addItem( new SidewalkItem( cursorX+ParkingSpace.longSide*i-20,originY-20 ));
					this.addItem( new SidewalkItem( cursorX+ParkingSpace.longSide*i-20,originY+blockHeight+ParkingSpace.shortSide ));
				}
				this.addItem( (ParkingItem) new ParkingSpace(cursorX+ParkingSpace.longSide*i,originY,false) );
				this.addItem( (ParkingItem) new ParkingSpace(cursorX+ParkingSpace.longSide*i,originY+blockHeight,false) );
				curSize ++;
				
				// Lays 20-wide sidewalk tiles along each space, above and below the row.
				// longSide/20 truncates, so any remainder is left uncovered.
				for( int t=0; t<ParkingSpace.longSide/20; t++ )
				{
					this.addItem( new SidewalkItem( cursorX+ParkingSpace.longSide*i+t*20,originY-20 ));
					this.addItem( new SidewalkItem( cursorX+ParkingSpace.longSide*i+t*20,originY+blockHeight+ParkingSpace.shortSide ));
				}	
			}
			
			// This moves originY down for the next aisle only while side spots remain to share
			// out.
			if( this.aisleCount>1 && spotsLeft>0 )
			{
				//cool thing... just add only for the ones that are bigger than previous, easy!
				int origin = (int)Math.ceil((double)sideSpots/(aisleCount-1));
				int ceiled = sideSpots/(aisleCount-1);
				
				// If the spots left don't divide evenly, the larger step is used and the
				// rounded-up share is consumed. For 25 spots over 2: 25%2=1, so 13 are taken; then
				// 12%2=0, so 12 are taken, leaving 0.
				// A share larger than the spots left moves only by the spots left, where the bays end.
				if( spotsLeft % (aisleCount-1)!=0 )
				{
					//should add this amount
					originY = originY + this.verticalStepAlt - Math.max(0, origin-spotsLeft)*ParkingSpace.longSide;
					spotsLeft-=origin;
				}
				else
				{	
					originY = originY + this.verticalStep - Math.max(0, ceiled-spotsLeft)*ParkingSpace.longSide;
					spotsLeft-=ceiled;
				}
			}
		}
		// Width covers the last cursorX plus the full row and one extra long side of margin.
		this.setWidth( this.cursorX+this.rowSpots*ParkingSpace.longSide+ParkingSpace.longSide );
		this.setHeight( this.originY +this.blockHeight+ParkingSpace.longSide );
		
		//add the facades for each component
		
		//calculate where to put the dummy itemsss... just need to adapt the index for going up,
		//just find the one that's for sure is the upper limit of each one...
		dummy = new SidewalkItem(0,0);
		
		//the lowest y reached by the first part, used as a lower bound for the final height
		int firstY = originY;
		
		//as it uses ceil, we must account for that... 
		int offset = (int)(Math.ceil((double)this.rowSpots/(this.bayCount+1)));
		// When rowSpots divides evenly, floor and ceil give the same value, so offset is
		// unchanged.
		if( this.rowSpots%(this.bayCount+1)==0 )
			offset = this.rowSpots/(this.bayCount+1);
		
		//now can add offsets and stuff...
		cursorX = 100 +ParkingSpace.longSide*offset+2*20;
		
		// The first bay's rounded-up share of row spots is already counted as placed.
		spotsLeft = this.rowSpots - (int)(Math.ceil((double)this.rowSpots/(this.bayCount+1)));
		
		//add for each bay, the center items and then for each column, the direction indicators...
		for( int sides=0; sides<this.bayCount; sides++ )
		{
			// Each bay starts at the same top, just below the first aisle row and its spaces.
			originY = 100+blockHeight+2*ParkingSpace.shortSide;

			int extraSize = 0;
			int curSize = 0;
			
			for( int i=0; i<this.sideSpots; i++ )
			{
				if( i>0 )
					extraSize = this.expandSize(extraSize,i-1);
				else
					extraSize = this.expandSize(extraSize,i);
				
				//check to place horizontal sidewalk
				if( extraSize-curSize==0 || i==0)
				{
					// At i==0 only the opening tiles are added; later hits close the segment and
					// move down a block.
					if( i!=0 )
					{
						for( int l=0; l<2; l++ )
						{
							this.addItem( new SidewalkItem( cursorX-20,originY+ParkingSpace.longSide*i+l*20) );
							this.addItem( new SidewalkItem( cursorX+blockWidth+ParkingSpace.shortSide,originY+ParkingSpace.longSide*i+l*20) );
						}
						
						//need to set for the next one
						originY = originY+(blockHeight+2*ParkingSpace.shortSide+2*20);
						extraSize = curSize = 0;
					}
					
					//the other offsets
					for( int l=1; l<=2; l++ )
					{
						this.addItem( new SidewalkItem( cursorX-20,originY+ParkingSpace.longSide*i-l*20) );
						this.addItem( new SidewalkItem( cursorX+blockWidth+ParkingSpace.shortSide,originY+ParkingSpace.longSide*i-l*20) );
					}
				}
				
				this.addItem( (ParkingItem) new ParkingSpace(cursorX,originY+ParkingSpace.longSide*i,true) );
				this.addItem( (ParkingItem) new ParkingSpace(cursorX+blockWidth,originY+ParkingSpace.longSide*i,true) );
				curSize ++;
				
				//if even, add a direction indicator
				if( i%2==0 && i!=0 )
				{
					if( centerTurns )
					{
						this.addItem( new DirectionItem( cursorX+(2*blockWidth)/3, originY+ParkingSpace.longSide*i, (sides%2==0?90:270)) );
						this.addItem( new DirectionItem( cursorX+blockWidth/3, originY+ParkingSpace.longSide*i, (sides%2==0?270:90)) );
					}
					else 
						this.addItem( new DirectionItem( cursorX+blockWidth/2, originY+ParkingSpace.longSide*i, (sides%2==0?90:270)) );
				}
				
	
				for( int k=0; k<ParkingSpace.longSide/20; k++ )
				{
					this.addItem( new SidewalkItem( cursorX-20,originY+ParkingSpace.longSide*i+k*20) );
					this.addItem( new SidewalkItem( cursorX+blockWidth+ParkingSpace.shortSide,originY+ParkingSpace.longSide*i+k*20) );
				}
				
				// After the last spot, two closing tiles are placed on each side.
				if( i==this.sideSpots-1 )
				{
					for( int l=0; l<2; l++ )
					{
						this.addItem( new SidewalkItem( cursorX-20,originY+ParkingSpace.longSide*this.sideSpots+l*20) );
						this.addItem( new SidewalkItem( cursorX+blockWidth+ParkingSpace.shortSide,originY+ParkingSpace.longSide*this.sideSpots+l*20) );
					}
				}
			}
			
			if( spotsLeft>0 )
			{
				int origin = (int)Math.ceil((double)this.rowSpots/(this.bayCount+1));
				int ceiled = (this.rowSpots)/(this.bayCount+1);
				
				// This mirrors the aisle logic: an uneven remainder takes the larger horizontal
				// step and the rounded-up share.
				if( spotsLeft%(this.bayCount+1)!=0 )
				{
					cursorX = cursorX + this.horizontalStepAlt;
					spotsLeft-=origin;
				}
				else
				{
					cursorX = cursorX + this.horizontalStep;
					spotsLeft-=ceiled;
				}
			}
		}
		
		this.originY = this.originY+this.sideSpots*ParkingSpace.longSide+ParkingSpace.longSide;
		// Keeps the larger of the bays' bottom and the aisles' bottom.
		this.originY = (this.originY>firstY?this.originY:firstY);
		
		if( this.getLayoutHeight()<this.originY )
			this.setHeight(this.originY);
	}
	
	//computes the expansions for the line side
	private int expandSize( int current,int space )
	{
		int added = current;
		
		// With one aisle there is no split, so current is returned unchanged.
		if( this.aisleCount-1==0 )
			return added;
		
		// A new segment size is chosen only once the previous one was reset to 0. It is rounded up
		// while the remaining spots don't divide evenly.
		if( current==0 )
		{
			//means we can delegate it ...
			if((this.sideSpots-space)%(this.aisleCount-1)!=0)
				added = (int)Math.ceil((double)this.sideSpots/(this.aisleCount-1));
			else
				added = this.sideSpots/(this.aisleCount-1);
		}
		
		return added;
	} 

	//computes the expansions for the row side
	private int rowOffset( int current,int s )
	{
		int valor = current;
	
		//means we can delegate it ...
		if( current==0 )
		{
			// Same rule along rows, with bayCount+1 segments.
			if( (this.rowSpots-s)%(this.bayCount+1)!=0 )	
				valor = (int)Math.ceil((double)this.rowSpots/(this.bayCount+1));
			else
				valor = this.rowSpots/(this.bayCount+1);
		}
		
		return valor;
	}
}
