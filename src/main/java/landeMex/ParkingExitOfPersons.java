package landeMex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.util.Map;

import javax.swing.JMenuItem;

import gui.MenuItemId;
import gui.Messages;
import road.Connection;

/**
 * Define un ParkingExitOfPersons de la simulacion.
 * Este es un item con dimensiones fijas (50x50). Este item no lleva conexiones ni configuraciones.
 *
 */
public class ParkingExitOfPersons extends ParkingItem {
	
	/**
	 * Loaded once per instance, so every copy reads the resource again.
	 */
	private Image image;

	/**
	 * Crea un nuevo item de salida de personas.
	 * @param x Posicion x
	 * @param y Posicion y
	 */
	public ParkingExitOfPersons(int x,int y){
		// Loaded as a class-path resource; if it is absent, loadImage throws
		// IllegalArgumentException and the item is not built.
		image = loadImage("img/misc/exitOfPersons.png");
		posX=x;
		posY=y;
	}

	/**
	 * Dibuja el ParkingItem y, si esta seleccionado, sus handles.
	 * @param g Graphics2D
	 */
	@Override
	public final void draw(Graphics2D g) {
		// Drawn at its natural size with no scaling, so the handles and getSize() assume a 50x50
		// image.
		g.drawImage(image, posX, posY, null);
		if(isSelected()){
			drawHandles(g);
		}
		
	}

	/**
	 * Arma el menu con las acciones correspondientes al objeto.
	 * @param itemActions Mapa id->JMenuItem
	 */
	@Override
	public final void configureMenu(Map itemActions) {
		((JMenuItem) itemActions.get(MenuItemId.GIRAR)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.ONEWAY)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.TWOWAY)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.VOLTEAR)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.DIR)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.ENT)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.DESMARCAR)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.MARCAR)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.SAL)).setVisible(false);  
		((JMenuItem) itemActions.get(MenuItemId.EDIT)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.TEXTO)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.TUNEL)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.CONFIG)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.CONFIGEXIT)).setVisible(false);	
	}

	/**
	 * Dibuja las handles del ParkingItem
	 * @param g Graphics2D
	 */
	@Override
	public final void drawHandles(Graphics2D g) {
		// Handles are 10x10 circles centred on the four corners of the 50x50 box, hence -5 and
		// +50.
		Shape topLeft= new Ellipse2D.Double(posX-5,posY-5,10,10);
		Shape topRight= new Ellipse2D.Double(posX-5+50,posY-5,10,10);
		Shape bottomLeft= new Ellipse2D.Double(posX-5,posY-5+50,10,10);
		Shape bottomRight= new Ellipse2D.Double(posX-5+50,posY-5+50,10,10);
		

		ParkingPanel.fillOutlined(topLeft, g, Color.BLACK, Color.WHITE);
		ParkingPanel.fillOutlined(topRight, g, Color.BLACK, Color.WHITE);
		ParkingPanel.fillOutlined(bottomLeft, g, Color.BLACK, Color.WHITE);
		ParkingPanel.fillOutlined(bottomRight, g, Color.BLACK, Color.WHITE);
		
		g.setColor(Color.BLACK);
	}

	/**
	 * Una copia a partir de este parking item con un pequeño offset
	 * @return una copia de este parking item
	 */
	@Override
	public final ParkingItem copyOffset() {
			// Each copy gets a fresh itemId from the base constructor, so it will not be
			// equivalent to its source.
			ParkingExitOfPersons clone=new ParkingExitOfPersons(posX +10,posY +10);
			clone.selected = selected;
			return clone;
	}
	 
	/**
	 * Una copia a partir de este parking item
	 * @return una copia de este parking item
	 */
	@Override
	public final ParkingItem copy(){
		ParkingExitOfPersons clone=new ParkingExitOfPersons(posX,posY);
		clone.selected = selected;
		// Overwrites the new id so the copy counts as equivalent to the source; the instance
		// counter has still moved forward.
		clone.itemId = itemId;
		return clone;
	}

	/**
	 * Distancia al otro parking item. Siempre retorna 0 debido a que este item no lleva conexiones.
	 * @param cParkingItem otro item
	 * @return 0
	 */
	@Override
	public final double distanceTo(ParkingItem cParkingItem) {
		// Returns 0 rather than the -1 that means no valid distance, so callers that treat
		// non-negative values as reachable will accept this item.
		return 0;
	}
	
	/**
	 * Este item no lleva conexiones.
	 * @param other otro item
	 * @return null
	 */
	@Override
	public final Connection createRoadTo(ParkingItem other) {
		return null;
	}
	
	/**
	 * Compara otro item con este. 
	 * @param cParkingItem Otro item de estacionamiento
	 * @return True si son equivalentes
	 */
	@Override
	public final boolean isEquivalent(ParkingItem cParkingItem){
		boolean retorno=false;
		if(cParkingItem.getType() == ItemType.ExitPersons){
			ParkingExitOfPersons comp= (ParkingExitOfPersons) cParkingItem;
			// Matched by itemId and position only; the image is not compared.
			if(itemId == cParkingItem.itemId  && this.posX == comp.posX && this.posY == comp.posY ){
				retorno=true;
			}
		}
		
		return retorno;
	}
	
	/**
	 * Retorna el tamaño del item
	 * @return Tamaño del item
	 */
	@Override
	public final int getSize() {
		return 50;
	}
	
	/**
	 * Retorna info del item para los tooltip
	 * @return Info del item
	 */
	@Override
	public final String getInfoText() {
		return Messages.bundle.getString("infoExitOfPersons");
	}
	
	@Override
	public final ItemType getType() {
		return ItemType.ExitPersons;
	}
}
