/*
 * Models a ramp between parking levels as a 40-pixel square item: it draws a rotated arrow, an
 * orange triangle and the target name, sets up the context menu, and decides which way a new
 * Connection runs. Its angle, together with the inbound and outbound flags, selects arrow
 * placement, connection direction and the wording of menu and info text. A ramp may be linked to a
 * partner through pair; setPair and copy keep that link mutual, and getIncoming and getOutgoing
 * merge the partner's road lists with this ramp's own. distanceTo records the nearest candidate
 * seen so far on each side in inherited fields.
 */
package landeMex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JMenuItem;

import gui.MenuItemId;
import gui.Messages;
import road.Connection;

public final class RampItem extends ParkingItem {
	
	/**
	 * Shared by every ramp; getLength returns it unchanged.
	 */
	public static int defaultLimit = 5000;
	private boolean flipped;
	private double angle;;
	private String roadName;
	private String streetCode;
	private int order = 0;
	/**
	 * Label position for roadName, derived from the position and the inbound/outbound flags and
	 * shifted along with the ramp by setPosX and setPosY.
	 */
	private int textX;
	private int textY;
	private boolean outbound = false; //Propiedades de rampa
	private boolean inbound = false;
	private RampItem pair = null;
	private Image arrowImage = loadImage("img/misc/arrow.png");
	
	public RampItem(int x, int y, boolean flipped, double angle, String roadName, String streetCode) {
		posX = x;
		posY = y;
		this.flipped = false;
		this.angle = 45;
		this.roadName = roadName;
		this.streetCode = streetCode;
		textX = posX + 40;
		textY = posY + 40;
	}
	
	public RampItem(int x, int y, boolean flipped, double angle, String roadName, String streetCode, boolean outbound, boolean inbound) {
		posX = x;
		posY = y;
		this.flipped = flipped;
		// Java's remainder keeps the sign, so 405 becomes 45 but -45 stays -45, which matches none
		// of the four angles that draw and createRoadTo handle.
		this.angle = (angle % 360);
		this.roadName = roadName;
		this.streetCode = streetCode;		
		this.outbound = outbound;
		this.inbound = inbound;
		
		// Inbound puts the label 25 pixels left of the ramp, otherwise 40 to its right; outbound
		// puts it level with the top edge, otherwise 40 below. A ramp at (100, 100) that is
		// inbound and not outbound gets its label at (75, 140).
		if(inbound) {
			textX = posX - 25;
		}else{
			textX = posX + 40;
		}
		
		if(outbound) {
			textY = posY;
		} 
		else{
			textY = posY + 40;
		}
	}

	@Override
	public final void draw(Graphics2D g2d) {
		Image buttonImage = arrowImage;		
		
		// Rotates about the ramp's corner so the arrow turns with the angle; each of the four
		// angles gets its own image offset, and any other angle draws no arrow.
		g2d.rotate(Math.toRadians(angle), posX, posY);
		
		if(angle == 45) {
			g2d.drawImage(buttonImage, posX, posY - 40, null);
		}else if(angle == 135) {
			g2d.drawImage(buttonImage, posX - 40, posY - 40, null);
		}else if(angle == 225) {
			g2d.drawImage(buttonImage, posX - 40, posY, null);
		}else if(angle == 315) {
			g2d.drawImage(buttonImage, posX, posY, null);
		}
		
		// Undoing the rotation before drawing the triangle and label keeps them upright.
		g2d.rotate(-Math.toRadians(angle), posX, posY);

		Font font = Messages.font.deriveFont(Font.BOLD, 15f);
		g2d.setFont(font);
		
		g2d.setColor(Color.ORANGE);
		// Flipped puts the triangle's right angle at the bottom-right corner, otherwise at the
		// bottom-left.
		if (flipped) {
			g2d.fillPolygon(new int[] {posX, posX + 40, posX + 40}, new int[] {posY + 40, posY, posY + 40}, 3);
		} else {
			g2d.fillPolygon(new int[] {posX, posX, posX + 40}, new int[] {posY + 40, posY, posY + 40}, 3);
		}
		
		g2d.setColor(Color.BLACK);
		g2d.drawString(roadName, textX, textY);
		
		if (isSelected()) {
			drawHandles(g2d);
			
			// A selected ramp also marks its partner's four corners in green so the pairing is
			// visible.
			if (pair != null) {
				Graphics2D g2 = g2d;
				RampItem ramp = pair;
				//Esquinas de la rampa par
				Shape shapeUpperLeft = new Ellipse2D.Double(ramp.posX - 5, ramp.posY - 5, 10, 10);
				Shape shapeUpperRight = new Ellipse2D.Double(ramp.posX - 5 + 40, ramp.posY - 5, 10, 10);
				Shape shapeLowerLeft = new Ellipse2D.Double(ramp.posX - 5, ramp.posY - 5 + 40, 10, 10);
				Shape shapeLowerRight = new Ellipse2D.Double(ramp.posX - 5 + 40, ramp.posY - 5 + 40, 10, 10);
				
				ParkingPanel.fillOutlined(shapeUpperLeft, g2, Color.BLACK, Color.GREEN);
				ParkingPanel.fillOutlined(shapeUpperRight, g2, Color.BLACK, Color.GREEN);
				ParkingPanel.fillOutlined(shapeLowerLeft, g2, Color.BLACK, Color.GREEN);
				ParkingPanel.fillOutlined(shapeLowerRight, g2, Color.BLACK, Color.GREEN);
				g2.setColor(Color.BLACK);
			}
		}
	}

	@Override
	public final void configureMenu(Map menuItems) {
		// Angles above 135, combined with the outbound flag, choose which message keys label the
		// direction and text entries. Every MenuItemId looked up in this method must be present in
		// the map.
		if (angle > 135) {
			if (outbound) {
				((JMenuItem) menuItems.get(MenuItemId.DIR)).setText(Messages.bundle.getString("dirRampPopBFrom") + " " + roadName);
				((JMenuItem) menuItems.get(MenuItemId.TEXTO)).setText(Messages.bundle.getString("dirRampPopSFrom") + " " + roadName);
			} else {
				((JMenuItem) menuItems.get(MenuItemId.DIR)).setText(Messages.bundle.getString("dirRampPopBTo") + " " + roadName);
				((JMenuItem) menuItems.get(MenuItemId.TEXTO)).setText(Messages.bundle.getString("dirRampPopSTo") + " " + roadName);
			}
		} else {
			if (outbound) {
				((JMenuItem) menuItems.get(MenuItemId.DIR)).setText(Messages.bundle.getString("dirRampPopSTo") + " " + roadName);
				((JMenuItem) menuItems.get(MenuItemId.TEXTO)).setText(Messages.bundle.getString("dirRampPopBTo")  + " " + roadName);
			} else {
				((JMenuItem) menuItems.get(MenuItemId.DIR)).setText(Messages.bundle.getString("dirRampPopSFrom") + " " + roadName);
				((JMenuItem) menuItems.get(MenuItemId.TEXTO)).setText(Messages.bundle.getString("dirRampPopBFrom")  + " " + roadName);
			}
		}
		
		((JMenuItem) menuItems.get(MenuItemId.VOLTEAR)).setVisible(true);
		((JMenuItem) menuItems.get(MenuItemId.TUNEL)).setVisible(true);
		((JMenuItem) menuItems.get(MenuItemId.DIR)).setVisible(true);
		((JMenuItem) menuItems.get(MenuItemId.EDIT)).setVisible(true);
		((JMenuItem) menuItems.get(MenuItemId.TEXTO)).setVisible(true);
		((JMenuItem) menuItems.get(MenuItemId.GIRAR)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.ENT)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.DESMARCAR)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.MARCAR)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.SAL)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.CONFIG)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.ONEWAY)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.TWOWAY)).setVisible(false);
		((JMenuItem) menuItems.get(MenuItemId.CONFIGEXIT)).setVisible(false);
	}

	//Las rampas siempre tienen handles blancos
	@Override
    public final void drawHandles(Graphics2D g2D) {
		//Esquinas de la rampa
    	Shape shapeUpperLeft = new Ellipse2D.Double(posX - 5, posY - 5, 10, 10);
    	Shape shapeUpperRight = new Ellipse2D.Double(posX - 5 + 40, posY - 5, 10, 10);
    	Shape shapeLowerLeft = new Ellipse2D.Double(posX - 5, posY - 5 + 40, 10, 10);
    	Shape shapeLowerRight = new Ellipse2D.Double(posX - 5 + 40, posY - 5 + 40, 10, 10);

    	Color outline = Color.BLACK;
		Color fill = Color.WHITE;
		
		ParkingPanel.fillOutlined(shapeUpperLeft, g2D, outline, fill);
		ParkingPanel.fillOutlined(shapeUpperRight, g2D, outline, fill);
		ParkingPanel.fillOutlined(shapeLowerLeft, g2D, outline, fill);
		ParkingPanel.fillOutlined(shapeLowerRight, g2D, outline, fill);
		g2D.setColor(Color.BLACK);
    }

    /*Cuando se crea un camino desde/hacia una rampa, puede ser una salida o entrada de la rampa
     * dependiendo del ángulo de la misma	*/
	@Override
	public final Connection createRoadTo(ParkingItem item) {
		// For each angle, one inbound/outbound combination picks one order and every other
		// combination the reverse. At 45 and 225 the deciding case is both flags set, putting the
		// ramp first at 45 and the other item first at 225. At 135 it is outbound only and at 315
		// inbound only, both putting the ramp first. Any other angle leaves the result null.
		Connection road = null;
	
		if (angle == 45) {
			if (outbound && inbound) {
				road = new Connection(this, item);
			} else {
				road = new Connection(item, this);
			}
		} else if (angle == 135) {
			if (outbound && !inbound) {
				road = new Connection(this, item);
			} else {
				road = new Connection(item, this);
			}
		} else if (angle == 225) {
			if (outbound && inbound) {
				road = new Connection(item, this);
			} else {
				road = new Connection(this, item);
			}
		} else if (angle == 315) {
			if (!outbound && inbound) {
				road = new Connection(this, item);
			} else {
				road = new Connection(item, this);
			}
		}
		return road;
	}

	@Override
	public final double distanceTo(ParkingItem item) {
		double distance = -1;
		
		// Lots, sidewalks and walls are rejected before any delegation, which keeps
		// SidewalkItem.distanceTo, itself calling back into the ramp, from looping.
		if (item.getType() == ItemType.Lot || item.getType() == ItemType.Sidewalk || item.getType() == ItemType.Wall) {
			return -1;
		}
		
		//Centros del ítem y de la rampa
		int itemPosX = item.getPosX() + item.getSize() / 2;
		int itemPosY = item.getPosY() + item.getSize() / 2;
		int rampX = posX + 20;
		int rampY = posY + 20;

		//Desde la rampa hasta el ítem
		if (item.getType() == ItemType.Ramp) {
			// Two ramps get a straight-line distance only when their centres are within 40 pixels
			// on either axis; otherwise distance stays -1. Centres (120, 120) and (120, 200) give
			// sqrt(0 + 80²) = 80.
			if (Math.abs(rampY - itemPosY) < 40 || Math.abs(rampX - itemPosX) < 40) {
					distance = Math.sqrt(Math.pow(Math.abs(rampX - itemPosX), 2) + Math.pow(Math.abs(rampY - itemPosY), 2));
			} 
		//Desde el ítem hasta la rampa
		} else {
			// Any other item type measures the distance itself.
			distance = item.distanceTo(this);
		}
		
		/*Verificando si se puede crear una conexión aceptable
		 * (Punta a punta más cercano según la distancia vertical y horizontal)*/
		
		if (distance >= 0) {		
			boolean acceptable = true;
				
			// An item within 20 pixels horizontally is compared against the best distance kept for
			// its vertical side, and one within 20 pixels vertically against its horizontal side.
			// The stored minimum persists across calls, so a candidate no closer than an earlier
			// one on that side is turned into -1. Items outside both bands, or sharing the centre
			// coordinate, pass through unrecorded. In the example above rampY < itemPosY, so 80 is
			// kept only if it is below minDistUp.
			if (Math.abs(rampX - itemPosX) < 20) {
				if (rampY > itemPosY) {
					if (distance < minDistDown) {
						minDistDown = distance;
						downPoint = new Point(itemPosX, itemPosY);
					} else {
						acceptable = false;
					}
				} else if (rampY < itemPosY) {
					if (distance < minDistUp) {
						minDistUp = distance;
						upPoint = new Point(itemPosX, itemPosY);
					} else {
						acceptable = false;
					}
				}
			} else if (Math.abs(rampY - itemPosY) < 20) {
				if (rampX > itemPosX) {
					if (distance < minDistRight) {
						minDistRight = distance;
						rightPoint = new Point(itemPosX, itemPosY);
					} else {
						acceptable = false;
					}
				} else if (rampX < itemPosX) {
					if (distance < minDistLeft) {
						minDistLeft = distance;
						leftPoint = new Point(itemPosX, itemPosY);
					} else {
						acceptable = false;
					}
				}
			}
		
			if (!acceptable) {
				distance = -1;
			} 
		}
		return distance;
	}

	@Override
	public final ParkingItem copyOffset() {
		// The offset copy lands 10 pixels down and right and carries neither pair nor itemId.
		RampItem other = new RampItem(posX + 10, posY + 10, flipped, angle, roadName, streetCode, outbound, inbound);
		other.selected = selected;
		return other;
	}
	
	@Override
	public final ParkingItem copy() {
		RampItem other = new RampItem(posX, posY, flipped, angle, roadName, streetCode, outbound, inbound);
		other.selected = selected;
		// The copy takes over the pairing: the partner now points back to the copy, while this
		// ramp still points to the partner.
		other.pair = pair;
		if (pair != null) {
			pair.pair = other;
		}
		other.itemId = itemId;
		return other;
	}
	
	public final boolean isEntering() {
		return inbound;
	}
	
	public final boolean isAscending() {
		return outbound;
	}
	
	@Override
	public final boolean isEquivalent(ParkingItem other) {
		boolean equal = false;
		if (other.getType() == ItemType.Ramp) {
			RampItem otherRamp = (RampItem)other;
			// Partners are compared by itemId only, which avoids recursing into the partner, whose
			// pair points back here.
			if (itemId == other.itemId && posX == otherRamp.posX && posY == otherRamp.posY) {
				if (inbound == otherRamp.inbound && outbound == otherRamp.outbound && flipped == otherRamp.flipped) {
					if (angle == otherRamp.angle && roadName.equals(otherRamp.roadName) && streetCode.equals(otherRamp.streetCode)) {
						if (pair != null && otherRamp.pair != null) {
							if (pair.itemId == otherRamp.pair.itemId) {
								equal = true;
							}
						} else if (pair == null && otherRamp.pair == null) {
							equal = true;
						}
					}
				} 
			}
		}
		return equal;
	}
	
	@Override
	public final void setPosY(int y) {
		// Moves the label by the same amount so it keeps its place relative to the ramp: moving
		// from y 100 to 130 gives an offset of -30, so textY grows by 30.
		int offset = posY - y;
		textY -= offset;
		posY = y;
	}
	
	@Override
	public final void setPosX(int x) {
		int offset = posX - x;
		textX -= offset;
		posX = x;
	}
	
	public final void setFlipped(boolean flipped) {
		this.flipped = flipped;
	}
	
	public final void setRoadName(String roadName) {
		this.roadName = roadName;
	}
	
	public final void setAngle(double angle) {
		this.angle = (angle % 360);
	}
	
	/**
	 * Recomputes from the current position with the constructor's rule, using the argument rather
	 * than the inbound field.
	 */
	public final void setTextX(boolean inbound) {
		textX = inbound ? posX - 25 : posX + 40;
	}
	
	public final void setTextY(boolean outbound) {
		textY = outbound ? posY : posY + 40;
	}
	
	public final void setInbound(boolean inbound) {
		this.inbound = inbound;
	}
	
	public final void setOutbound(boolean outbound) {
		this.outbound = outbound;
	}
	
	/**
	 * Links both sides; passing null clears only this side and leaves the former partner pointing
	 * here.
	 */
	public final void setPair(RampItem other) {
		pair = other;
		if (other != null) {
			other.pair = this;
		}
	}
	
	public final void setOrder(int order) {
		this.order = order;
	}
	
	@Override
	public final int getSize() {
		return 40;
	}
	
	@Override
	public final ItemType getType() {
		return ItemType.Ramp;
	}

	@Override
	public final String getInfoText() {
		if (angle > 135) {
			if (outbound) {
				return Messages.bundle.getString("infoRampSTo") + " " + roadName;
			} else {
				return Messages.bundle.getString("infoRampSFrom") + " " + roadName;
			}
		} else {
			if (outbound) {
				return Messages.bundle.getString("infoRampBFrom") + " " + roadName;
			} else {
				return Messages.bundle.getString("infoRampBTo") + " " + roadName;
			}
		}
	}
	
	public static int getSpacing() {
		return 40;
	}
	
	public final double getAngle() {
		return angle;
	}
	
	public final boolean isAlternative() {
		return flipped;
	}

	public final String getTargetLevel() {
		return roadName;
	}

	/**
	 * @return the level the ramp stands on
	 */
	public final String getLevel() {
		return streetCode;
	}

	/**
	 * @return the ramp's length, as the milliseconds a vehicle takes along it
	 */
	public final int getLength() {
		return defaultLimit;
	}

	public final RampItem getPair() {
		return pair;
	}
	
	public final int getOrder() {
		return order;
	}
	
	/* Incluye también las vías salientes del par, que quedan marcadas */
	@Override
	public final LinkedList getIncoming() {
		// Returns this ramp's outgoingRoads followed by the partner's, and on every call marks
		// each of the partner's outgoing roads as flagged.
		LinkedList roads = new LinkedList<ParkingItem>();
		roads.addAll(outgoingRoads);

		if (pair != null) {
			Iterator<Connection> i = pair.outgoingRoads.iterator();
			while (i.hasNext()) {
				i.next().markFlagged(true);
			}

			roads.addAll(pair.outgoingRoads);
			return roads;
		}
		return roads;
	}
	
	@Override
	public final LinkedList getOutgoing() {
		// Mirrors getIncoming with incomingRoads, without flagging anything.
		LinkedList roads = new LinkedList();
		roads.addAll(incomingRoads);

		if (pair != null) {
			roads.addAll(pair.incomingRoads);
		}

		return roads;
	}

}
