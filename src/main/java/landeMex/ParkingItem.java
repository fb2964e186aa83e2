package landeMex;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;

import gui.MenuItemId;

import road.Connection;

/**
 * ParkingItem de la simulacion. Clase base para todos los items del simulador.
 */
public abstract class ParkingItem {

	protected boolean selected = false;

	/**
	 * Pos X del ParkingItem
	 */
	protected int posX;
	
	/**
	 * Pos Y del ParkingItem
	 */
	protected int posY;
	
	/**
	 * Distancia minima a direccion down 
	 */
	protected double minDistDown  = 100000;
	
	/**
	 * Distancia minima a direccion up
	 */
	protected double minDistUp = 100000;
	
	/**
	 * Distancia minima a direccion right
	 */
	protected double minDistRight= 100000;
	
	/**
	 * Distancia minima a direccion left
	 */
	protected double minDistLeft= 100000;
	
	/**
	 * Punto de conexion down
	 */
	protected Point downPoint= null;
	
	/**
	 * Punto de conexion up
	 */
	protected Point upPoint= null;
	
	/**
	 * Punto de conexion right
	 */
	protected Point rightPoint = null;
	
	/**
	 * Punto de conexion left
	 */
	protected Point leftPoint = null;
	
	/**
	* Conexiones de entrada
	 */
	protected LinkedList incomingRoads;
	
	/**
	 * Conexiones de salida
	 */

	protected LinkedList outgoingRoads;
	
	/**
	 * Never reset, so itemIds keep growing for the life of the program and copies still use up
	 * ids.
	 */
	private static int instanceCount = 0;
	
	/** 
	 * An unique id for each item created
	 */
	public int itemId = 0;
	
	/**
	 * Crea un ParkingItem por default
	 */
	public ParkingItem(){
		incomingRoads = new LinkedList();
		outgoingRoads =  new LinkedList();
		// Every constructor call, copies included, takes the next id.
		itemId = instanceCount;
		instanceCount++;
	}
	
	/**
	 * Dibuja el ParkingItem
	 * @param g Graphics2D
	 */
	public void draw(Graphics2D	 g){}
	
	/**
	 * Arma el menu con las acciones correspondientes al objeto.
	 * @param itemActions Mapa id->JMenuItem
	 */
	public void configureMenu(Map<MenuItemId, JMenuItem> itemActions){}

	/**
	 * Dibuja las handles del ParkingItem
	 * @param g Graphics2D
	 */
	protected void drawHandles(Graphics2D g) {}

	/**
	 * Una copia a partir de este parking item con un pequeño offset
	 * @return una copia de este parking item
	 */
	public abstract ParkingItem copyOffset();

	/**
	 * Una copia a partir de este parking item
	 * @return una copia de este parking item
	 */
	public abstract ParkingItem copy();

	public abstract ItemType getType();

	/**
	 * Distancia al otro parking item
	 * @param other otro item
	 * @return Distancia al otro item
	 */
	public abstract double distanceTo(ParkingItem other);
	
	/**
	 * Crea una conexion entre este item y otro
	 * @param other otro item
	 * @return Una conexion entre los dos
	 */
	public abstract Connection createRoadTo(ParkingItem other);

	/**
	 * Agrega a la lista de conexiones salientes una nueva conexion.
	 * Si la lista no esta vacia, solo se agrega cuando alguna conexion existente
	 * no es igual en costo a la nueva.
	 * @param newRoad nueva conexion
	 */
	public final void addIncoming(Connection newRoad) {
		// With a non-empty list the new road is added as soon as any existing one differs in cost,
		// so it is left out only when every stored road has the same cost.
		if(outgoingRoads.size()>0){
			for(Iterator iter = outgoingRoads.iterator();iter.hasNext();){
				Connection iterRoad = (Connection) iter.next();
				if (iterRoad.compareCost(newRoad)!=0){
					// Returning right away avoids changing the list while it is still being
					// iterated.
					outgoingRoads.add(newRoad);
					return;
				}
			}
		}else outgoingRoads.add(newRoad);
	}

	/**
	 * Elimina de la lista de conexiones salientes la conexion dada.
	 * @param newRoad conexion a eliminar
	 */
	public final void removeIncoming(Connection newRoad) {
		outgoingRoads.remove(newRoad);
	}

	/**
	 * Agrega a la lista de conexiones entrantes una nueva conexion.
	 * Si la lista no esta vacia, solo se agrega cuando alguna conexion existente
	 * no es igual en costo a la nueva.
	 * @param newRoad nueva conexion
	 */
	public final void addOutgoing(Connection newRoad) {
		// Same rule as for outgoing roads: left out only when all stored incoming roads have the
		// same cost.
		if(incomingRoads.size()>0){
			for(Iterator iter = incomingRoads.iterator();iter.hasNext();){
				Connection iterRoad = (Connection) iter.next();
				if (iterRoad.compareCost(newRoad)!=0){
					incomingRoads.add(newRoad);
					return;
				}
			}
		}else incomingRoads.add(newRoad);
	}

	/**
	 * Elimina de la lista de conexiones entrantes la conexion dada.
	 * @param newRoad conexion a eliminar
	 */
	public final void removeOutgoing(Connection newRoad) {
		incomingRoads.remove(newRoad);
	}

	/**
	 * Elimina todos las conexiones con otros items.
	 */
	public final void removeAllRoads() {

		for(Iterator iOutFrom = outgoingRoads.iterator();iOutFrom.hasNext();){
			Connection iterRoad = (Connection) iOutFrom.next();
			// Each outgoing road is removed from the incoming list of its from end.
			iterRoad.from.incomingRoads.remove(iterRoad);
		}
		for(Iterator iIncTo = incomingRoads.iterator();iIncTo.hasNext();){
			Connection iterRoad = (Connection) iIncTo.next();
			// A road whose to end is null is skipped here and only dropped by clear() below.
			if(iterRoad.to!=null) {
				iterRoad.to.outgoingRoads.remove(iterRoad);
			}
		}
		// The lists are cleared only after both loops, since clearing earlier would end the
		// iteration.
		outgoingRoads.clear();
		incomingRoads.clear();
	}

	/**
	 * Retorna si alguna conexion del item termina en el marcador dado
	 * @param marker el marcador buscado
	 * @return True si alguna conexion lo une con el marcador
	 */
	public final boolean hasMarker(Marker marker) {
		LinkedList roads = new LinkedList(incomingRoads);
		roads.addAll(outgoingRoads);
		for (Object o : roads) {
			Connection road = (Connection) o;
			// The far end of an open-ended road is null and never equals the marker.
			if ((road.from == this ? road.to : road.from) == marker) {
				return true;
			}
		}
		return false;
	}

	public final void reset(){
		// 100000 serves as "no candidate yet" for each side, so any real distance below it becomes
		// the first minimum.
		minDistDown  = 100000;
		minDistUp = 100000;
		minDistRight= 100000;
		minDistLeft= 100000;
		downPoint= null;
		upPoint= null;
		rightPoint = null;
		leftPoint = null;
	}

	/**
	 * Retorna si no hay conexiones entrantes
	 * @return True si no hay, false de lo contrario
	 */
	public final boolean hasNoIncomingRoads() {
		return (incomingRoads.isEmpty());
	}

	public final boolean hasNoOutgoingRoads() {
		return (outgoingRoads.isEmpty());
	}

	/**
	 * Retorna si alguna conexion entrante tiene a other como destino
	 * @param other otro item
	 * @return True si existe, false de lo contrario
	 */
	public final boolean isLinkedFrom(ParkingItem other) {
		boolean isLinkFound= false;
		for(Iterator iInc = incomingRoads.iterator();iInc.hasNext();){
			Connection iterRoad = (Connection) iInc.next();
			// Compares the to end of incoming roads; this throws if a stored road has a null to
			// end.
			if(iterRoad.to.equals(other)){
				isLinkFound= true;
			}
		}
		return isLinkFound;
	}

	public boolean isEquivalent(ParkingItem cParkingItem) {
		return false;
	}

	public final Image loadImage(String filename){

		BufferedImage img = null;

		try{

			String fichero = filename;
			ClassLoader cl = this.getClass().getClassLoader();
			InputStream fich = cl.getResourceAsStream(fichero);

			if (fich != null) {
				// A missing resource throws IllegalArgumentException, while a read error is only
				// printed and null is returned.
				img = ImageIO.read(fich);
			}
			else
				throw new IllegalArgumentException("file not found! " + fichero);

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return img;
	}

	public void setOccupied(boolean isOcuppied) {}

	public void setPosY(int y) {
		posY=y;
	}

	public void setPosX(int x) {
		posX=x;
	}

	public final void setSelected(boolean select) {
		selected = select;
	}

	public int getItemId() {
		return itemId;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	public int getSize() {
		return 0;
	}

	public static int getDefaultSize() {
		return 0;
	}

	public final boolean isSelected(){
		return selected;
	}

	public String getInfoText() {
		return null;
	}

	public LinkedList getIncoming() {
		return outgoingRoads;
	}

	public LinkedList getOutgoing() {
		return incomingRoads;
	}

	public Dimension getCenter(){
		// Dimension is used as a point: width holds x and height holds y. With the default size 0
		// this is the top-left corner.
		return new Dimension(posX+getSize()/2,posY+getSize()/2);
	}

	public Dimension getBottomRight(){
		return new Dimension(posX+getSize(),posY+getSize());
	}
}
