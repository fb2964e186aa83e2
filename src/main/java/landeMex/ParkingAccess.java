package landeMex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.util.Map;

import javax.swing.JMenuItem;

import gui.MenuItemId;
import gui.Messages;
import road.Connection;
import type.Parking;

/**
 * Un acceso de la simulacion. Puede ser entrada (circulo rojo) o de salida (circulo azul).
 */
public class ParkingAccess extends ParkingItem {


	/**
	 * Tamaño del acceso. Solo puede ser 50.
	 */
	private static final int entranceSize = 50;

	/**
	 * Shared across all accesses; each constructor call takes the next value as its index, so the
	 * first access after resetCounter() gets 0.
	 */
	private static int counter = 0;

	/**
	 * Si es entrada o salida
	 */
	private boolean entrance;
	
	/**
	 * Si hay 1er Config
	 */
	private boolean firstConfigVisible = false;

	/**
	 * Si hay 2ndo config
	 */

	private boolean secondConfigVisible = false;

	private Font font =  new Font("Arial",Font.BOLD,15);

	private int index;


	private EntryConfigFrame firstConfig =null;	
	private ExitConfigFrame secondConfig=null;	

	public static void resetCounter(){
		counter = 0;
	}

	
	/**
	 * Crea un nuevo ParkingAccess
	 * @param entered si es entrada o salida
	 * @param x Posicion x
	 * @param y Posicion y
	 */
	public ParkingAccess(boolean entered,int x,int y){
		entrance=entered;
		posX = x;
		posY = y;
		// Post-increment: this access keeps the old value and the counter moves on, so indices are
		// unique only until resetCounter() is called.
		index = counter++;
	}


	/**
	 * Dibuja el ParkingItem y, si esta seleccionado, sus handles.
	 * @param g Graphics2D
	 */
	@Override
	public final void draw(Graphics2D g) {

		// The circle is inscribed in the 50x50 box whose top-left corner is (posX, posY).
		Shape a = new Ellipse2D.Double(posX,posY,entranceSize,entranceSize);

		if(entrance) ParkingPanel.fillOutlined(a,g,Color.BLACK,Color.RED);
		else ParkingPanel.fillOutlined(a,g,Color.BLACK,Color.BLUE);
		g.setPaint(Color.black);
		g.setFont(font);
		if(entrance){
			// Text offsets are fractions of the size: with size 50, "IN" starts 20 px right and
			// its baseline sits 30 px down; "OUT" is longer, so it starts at 10 px.
			g.drawString("IN",(int)(posX+entranceSize*0.4),(int)(posY+entranceSize*0.6));
		}else g.drawString("OUT",(int)(posX+entranceSize*0.2),(int)(posY+entranceSize*0.6));

		if(isSelected()){
			drawHandles(g);
		}
		
		// Only one marker is drawn even if both flags are set; the label is the index, so a copy
		// made with copy() shows the same name as its source.
		if(firstConfigVisible){
			// A 10x10 dot placed 10 px below the circle, with the label 12 px to its right on the
			// dot's lower edge.
			Shape shapita = new Ellipse2D.Double(posX,posY+entranceSize+10,10,10);
			g.drawString("Config"+index, posX+12, (posY+entranceSize+10+10));
			ParkingPanel.fillOutlined(shapita,g,Color.BLACK,Color.BLACK);
		}
		else if (secondConfigVisible)
		{
			Shape shapita = new Ellipse2D.Double(posX,posY+entranceSize+10,10,10);
			g.drawString("Config"+index, posX+12, (posY+entranceSize+10+10));
			ParkingPanel.fillOutlined(shapita,g,Color.BLACK,Color.BLACK);
		}
	
	}




	/**
	 * Arma el menu con las acciones correspondientes al objeto.
	 * @param itemActions Mapa id->JMenuItem
	 */
	@Override
	public final void configureMenu(Map itemActions) {

		((JMenuItem) itemActions.get(MenuItemId.DESMARCAR)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.MARCAR)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.GIRAR)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.ONEWAY)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.TWOWAY)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.VOLTEAR)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.DIR)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.EDIT)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.TEXTO)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.TUNEL)).setVisible(false);
		((JMenuItem) itemActions.get(MenuItemId.SAL)).setVisible(entrance);  
		((JMenuItem) itemActions.get(MenuItemId.ENT)).setVisible(!entrance);
		((JMenuItem) itemActions.get(MenuItemId.CONFIG)).setVisible(entrance);
		((JMenuItem) itemActions.get(MenuItemId.CONFIGEXIT)).setVisible(!entrance);	
	}

	/**
	 * Dibuja las handles del ParkingItem
	 * @param g Graphics2D
	 */
	@Override
	public final void drawHandles(Graphics2D g) {
		// Handles are 10x10 circles centred on the left, top, right and bottom midpoints of the
		// 50x50 box, hence the -5 on each coordinate.
		Shape left = new Ellipse2D.Double(posX-5,posY-5+entranceSize/2,10,10);
		Shape top = new Ellipse2D.Double(posX-5+entranceSize/2,posY-5,10,10);
		Shape right =  new Ellipse2D.Double(posX-5+entranceSize,posY-5+entranceSize/2,10,10);
		Shape bottomLeft =  new Ellipse2D.Double(posX-5+entranceSize/2,posY-5+entranceSize,10,10);

		ParkingPanel.fillOutlined(left, g, Color.BLACK, Color.WHITE);
		ParkingPanel.fillOutlined(top, g, Color.BLACK, Color.WHITE);
		ParkingPanel.fillOutlined(right, g, Color.BLACK, Color.WHITE);
		ParkingPanel.fillOutlined(bottomLeft, g, Color.BLACK, Color.WHITE);

		g.setColor(Color.BLACK);
	}

	/**
	 * Crea una configuracion de entrada para este acceso.
	 * @param parking Parking actual
	 */
	public final void createFirstConfig(Parking parking) {
		firstConfig= new EntryConfigFrame(parking,this);
		firstConfigVisible=true;
	}
	
	/**
	 * Una copia a partir de este parking item con un pequeño offset
	 * @return una copia de este parking item
	 */
	@Override
	public final ParkingItem copyOffset() {
		ParkingAccess clone = new ParkingAccess(entrance,posX+10,posY+10);
		clone.selected = selected;
		// The clone gets its own config frames tied to itself, then the set calls copy the source
		// settings into them; the set calls come after this because they write into the clone's
		// existing frame.
		if(firstConfig !=null) clone.firstConfig = new EntryConfigFrame(firstConfig,clone);
		if(secondConfig !=null) clone.secondConfig = new ExitConfigFrame(secondConfig,clone);
		// With a null source config these calls clear the clone's config and its visible flag,
		// which the next two lines then overwrite with the source's flags.
		clone.setFirstConfig(firstConfig);
		clone.setSecondConfig(secondConfig);

		clone.firstConfigVisible = firstConfigVisible;
		clone.secondConfigVisible = secondConfigVisible;
		return clone;
	}
	
	/**
	 * Una copia a partir de este parking item
	 * @return una copia de este parking item
	 */
	@Override
	public final ParkingItem copy(){
		ParkingAccess clone = new ParkingAccess(entrance,posX,posY);
		clone.selected = selected;
		if(firstConfig !=null) clone.firstConfig = new EntryConfigFrame(firstConfig,clone);
		if(secondConfig !=null) clone.secondConfig = new ExitConfigFrame(secondConfig,clone);
		clone.setFirstConfig(firstConfig);
		clone.setSecondConfig(secondConfig);

		// Unlike copyOffset(), the clone keeps the source index and itemId, so isEquivalent() can
		// match it against the source.
		clone.index= index;
		
		clone.firstConfigVisible = firstConfigVisible;
		clone.secondConfigVisible = secondConfigVisible;
		
		clone.itemId = itemId;
		return clone;
	}

	/**
	 * Crea una configuracion de salida para este acceso.
	 * @param parking Parking actual
	 */
	public final void createSecondConfig(Parking parking) {
		secondConfig = new ExitConfigFrame(parking,this);
		secondConfigVisible=true;
	}

	/**
	 * Crea una conexion entre este item y otro.
	 * @param other otro item
	 * @return Una conexion entre los dos
	 */
	@Override
	public final Connection createRoadTo(ParkingItem other) {
		Connection cConnection;
		if(entrance){
			// Direction depends on the kind of access: an entrance is always the start of the
			// connection and an exit is always the end, whichever item the call starts from.
			cConnection = new Connection(this, other);
		}else{
			cConnection = new Connection(other,this);
		}
		return cConnection;
	}

	/**
	 * Distancia al otro parking item.
	 * @param other otro item
	 * @return Distancia al otro item. -1 si otro item es Lot, Sidewalk o si no hay distancia valida hacia otro item
	 */
	@Override
	public final double distanceTo(ParkingItem other) {
		double actualDist=-1;
		// Lot, Sidewalk and Wall items never connect to an access; -1 means no valid distance.
		if(other.getType()==ItemType.Lot || other.getType()==ItemType.Sidewalk || other.getType() == ItemType.Wall) return actualDist;

		int placeCenterX= other.getPosX()+other.getSize()/2;
		int placeCenterY= other.getPosY()+other.getSize()/2;

		int classCenterX= posX+entranceSize/2;
		int classCenterY= posY+entranceSize/2;

		if(other.getType()==ItemType.Direction){
			// Direction items compute the distance themselves, with this access as the other side.
			actualDist= other.distanceTo(this);

		}else if (Math.abs(classCenterY-placeCenterY) < 50 || Math.abs(classCenterX-placeCenterX)  < 50) {					
			actualDist=Math.sqrt(Math.pow(Math.abs(classCenterX-placeCenterX), 2)+ Math.pow(Math.abs(classCenterY-placeCenterY),2));
		}

		if( actualDist >= 0){
			boolean isNewMin = true;

			// The side is picked by a tighter band of 50-25 = 25 px. A candidate aligned within 50
			// but not 25 px on either axis keeps its distance and does not update any side
			// minimum.
			if(Math.abs(classCenterX-placeCenterX) < 50-entranceSize/2){
				if(classCenterY>placeCenterY){	
					if(actualDist<minDistUp){
						minDistUp=actualDist;
						upPoint= new Point(placeCenterX,placeCenterY);
					}else isNewMin=false;

				}else if(classCenterY < placeCenterY ){
					if(actualDist<minDistDown){
						minDistDown=actualDist;
						downPoint= new Point(placeCenterX,placeCenterY);
					}else isNewMin=false;
				}	
			}else if(Math.abs(classCenterY-placeCenterY)  < 50-entranceSize/2 ){
				if(classCenterX>placeCenterX){
					if(actualDist<minDistLeft){
						minDistLeft=actualDist;
						leftPoint= new Point(placeCenterX,placeCenterY);
					}else isNewMin=false;

				}else if(classCenterX < placeCenterX ){
					if(actualDist<minDistRight){
						minDistRight=actualDist;
						rightPoint= new Point(placeCenterX,placeCenterY);
					}else isNewMin=false;
				}	
			}
			// A candidate no closer than the best one already stored on its side is rejected with
			// -1; the minimums persist until reset() is called.
			if(!isNewMin){
				actualDist=-1;
			}
		}
		return actualDist;
	}
	
	/**
	 *
	 * @return a boolean to see if the parking access has a first configuration 
	 */
	public final boolean hasFirstConfig(){
		
		return firstConfigVisible;
	}
	/**
	 *
	 * @return a boolean to see if the parking access has a second configuration 
	 */
	public final boolean hasSecondConfig(){
		
		return secondConfigVisible;
	}

	/**
	 * Compara otro item con este. 
	 * @param other Otro item de estacionamiento
	 * @return True si son equivalentes
	 */
	@Override
	public final boolean isEquivalent(ParkingItem other){
		boolean retorno=false;
		if(other.getType()==ItemType.Entrance){
			ParkingAccess comp= (ParkingAccess) other;
			// Two accesses match only if itemId, kind, both config flags and position all agree;
			// config contents are not compared.
			if( itemId==other.itemId && entrance== comp.entrance && firstConfigVisible==comp.firstConfigVisible && secondConfigVisible==comp.secondConfigVisible && posX== comp.posX && posY == comp.posY){
				retorno=true;
			}
		}

		return retorno;
	}

	/**
	 * Seter de entrada
	 * @param entrance Si esto sera una entrada
	 */
	public final void setEntrance(boolean entrance) {
		this.entrance = entrance;
		
		// Switching kind hides the config of the other kind. The hidden config object is kept, so
		// switching back shows it again if it exists.
		if(this.entrance){
			secondConfigVisible=false;
			if(firstConfig!=null) firstConfigVisible = true;
			
		}else if(!this.entrance){
			firstConfigVisible=false;
			if(secondConfig!=null) secondConfigVisible = true;
		}
	}

	/**
	 * Muestra primera configuracion
	 */
	public final void showFirstConfig() {
		firstConfigVisible=true;
		secondConfigVisible = false;
		// Requires an entry config created earlier, because a null firstConfig throws here.
		firstConfig.setVisible(true);

	}

	/**
	 * Carga configuracion de entrada
	 * @param config Entry config a copiar; si es null se elimina la configuracion
	 */
	public final void setFirstConfig(EntryConfigFrame config) {
		if(config!=null){
			// Copies into the frame this access already holds; calling with a non-null config
			// before any entry config exists throws.
			firstConfig.copySettings(config,this);
			firstConfigVisible=true;
			secondConfigVisible= false;
		}else{
			firstConfig=null;
			firstConfigVisible = false;
		}
	}

	/**
	 * Muestra segunda configuracion
	 */
	public final void showSecondConfig() {
		secondConfigVisible=true;
		firstConfigVisible=false;
		// Requires an exit config created earlier, because a null secondConfig throws here.
		secondConfig.setVisible(true);
		
	}

	/**
	 * Carga configuracion de salida
	 * @param config Exit config a copiar; si es null se elimina la configuracion
	 */
	public final void setSecondConfig(ExitConfigFrame config) {
		if(config!=null){
			// Copies into the frame this access already holds, so an exit config must have been
			// created first.
			secondConfig.copySettings(config,this);
			firstConfigVisible=false;
			secondConfigVisible=true;
		}else{
			secondConfig=null;
			secondConfigVisible = false;
		}
	}

	/**
	 * Retorna el tamaño del item
	 * @return Tamaño del item
	 */
	@Override
	public final int getSize() {
		return entranceSize;
	}

	/**
	 * Retorna info del item para los tooltip
	 * @return Info del item
	 */
	@Override
	public final String getInfoText() {
		String info;
		if(entrance){
			info = Messages.bundle.getString("infoEntranceE");		
		}else{
			info= Messages.bundle.getString("infoEntranceX");		
		}
		return info;

	}

	@Override
	public final ItemType getType() {
		return ItemType.Entrance;
	}

	public static int getEntranceSize() {
		return entranceSize;
	}

	public  boolean isEntrance() {
		return entrance;
	}

	public final EntryConfigFrame getFirstConfig() {
		return firstConfig;
	}

	public final ExitConfigFrame getSecondConfig() {
		return secondConfig;
	}

	@Override
	public final int getItemId() {
		// Returns the per-access index instead of the inherited itemId, while isEquivalent()
		// compares the itemId field.
		return index;
	}
}
