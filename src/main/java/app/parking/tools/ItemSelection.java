package app.parking.tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;

import gui.Messages;
import gui.StatusBar;
import landeMex.ParkingItem;
import landeMex.ParkingSpace;

import type.Parking;

/**
 * Seleccion de items.
 * Maneja las selecciones de items en el gráfico.
 */
public final class ItemSelection extends MouseAdapter {
	private Parking parking;
	/**
	 * The list is static, so every instance and the static methods share it. Each new instance
	 * replaces it, and only the latest list is used.
	 */
	private static LinkedList selectedItems;
	private LinkedList draggedItems;
	private ParkingSpace selectionArea;
	private int dragOffsetY, dragOffsetX, startX, startY;
	private boolean itemPressed = false, wasDragged = false;

	/**
	 * Crea la herramienta de selección sobre el tablero indicado.
	 * 
	 * @param parking de tipo Parking donde están los items a procesar
	 */
	public ItemSelection(Parking parking) {
		this.parking = parking;
		// This replaces the shared selection, so items selected through an earlier instance drop
		// out of the list without being unmarked.
		selectedItems = new LinkedList();
		draggedItems = new LinkedList();
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			int x = e.getX(), y = e.getY();
			double zoom = parking.getZoom();

			if (zoom != 1) {
				// The factor reduces to 1/zoom and maps screen to board coordinates. For example,
				// zoom 2 and x 300 give 150. The compound assignment truncates the result to int.
				x *= (parking.getWidth() / (parking.getWidth() * zoom));
				y *= (parking.getHeight() / (parking.getHeight() * zoom));
			}
			// las posiciones iniciales para calcular a donde mover después
			startX = x;
			startY = y;

			// A hit item makes its own position the drag origin instead of the clicked point.
			ParkingItem item = parking.findItemAt(x, y);
			if (item != null) {
				// punto inicial en X e Y si clickeo sobre un item
				startX = item.getPosX();
				startY = item.getPosY();
			}

			// la regla es si clickeo sobre un item que no estaba seleccionado, se borra
			// todo lo seleccionado y queda solo seleccionado el item recien clickeado
			if (item != null && selectedItems.size() != 0) {
				// si lo cliqueado no estaba en selectedItems, se borra todo lo seleccionado
				// anterior, y lo que cliqueo se selecciona
				if (!selectedItems.contains(item)) {
					for (Iterator it = selectedItems.iterator(); it.hasNext();) {
						ParkingItem selectedItem = (ParkingItem) it.next();
						selectedItem.setSelected(false);
					}
					selectedItems.clear();
					selectedItems.add(item);
					// This is the click position inside the item. mouseDragged subtracts it from
					// each pointer position.
					dragOffsetY = y - item.getPosY();
					dragOffsetX = x - item.getPosX();
					itemPressed = true;
					item.setSelected(itemPressed);
					// si lo que cliqueo sobre un item, estaba en selectedItems, entonces se
					// mantiene la seleccion, y se deja todo juntito para moverlos
				} else {
					for (Iterator it = selectedItems.iterator(); it.hasNext();) {
						ParkingItem selectedItem = (ParkingItem) it.next();
						selectedItem.setSelected(true);
					}

					dragOffsetY = y - item.getPosY();
					dragOffsetX = x - item.getPosX();
					itemPressed = true;
					item.setSelected(itemPressed);
				}
			} else if (item != null) {
				// With an empty selection, the clicked item becomes the only selected item.
				selectedItems.add(item);
				dragOffsetY = y - item.getPosY();
				dragOffsetX = x - item.getPosX();
				itemPressed = true;
				item.setSelected(itemPressed);
			} else if (selectedItems.size() != 0) {
				itemPressed = false;
				for (Iterator it = selectedItems.iterator(); it.hasNext();) {
					ParkingItem selectedItem = (ParkingItem) it.next();
					selectedItem.setSelected(false);
				}
				// hubo un cambio
				selectedItems.clear();
				parking.resetChanged(false);
			} else {
				itemPressed = false;
			}
			parking.update();
		}
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			// A drag of items makes the copies left on the board the new selection. A drag on an
			// empty area selects what the rectangle collected.
			if (wasDragged) {
				if (selectionArea == null) {
					// mouseDragged already took the originals off the board, so the selection is
					// rebuilt from the copies.
					selectedItems.clear();
					for (Iterator it = draggedItems.iterator(); it.hasNext();) {
						ParkingItem item = (ParkingItem) it.next();
						item.setSelected(true);
						selectedItems.add(item);
					}
					draggedItems.clear();
					StatusBar.showMessage(Messages.bundle.getString("itemsMoved"));
				} else {
					selectedItems = parking.collectItems();
					parking.setSelectedSpace(null);
					selectionArea = null;
					StatusBar.showMessage(Messages.bundle.getString("itemsSelected"));
				}
			}
			wasDragged = false;
			parking.update();
		} else if (selectionArea != null) {
			selectedItems = parking.collectItems();
			parking.setSelectedSpace(null);
			selectionArea = null;
			StatusBar.showMessage(Messages.bundle.getString("itemsSelected"));
			wasDragged = false;
			parking.update();
		}
	}

	@Override
	public final void mouseDragged(MouseEvent e) {
		// drag mode para mover items seleccionados
		if (selectedItems.size() != 0 && itemPressed && !e.isPopupTrigger()) {
			StatusBar.showMessage(Messages.bundle.getString("movingItems"));
			wasDragged = true;
			int x = e.getX(), y = e.getY();
			double zoom = parking.getZoom();

			if (zoom != 1) {
				x *= (parking.getWidth() / (parking.getWidth() * zoom));
				y *= (parking.getHeight() / (parking.getHeight() * zoom));
			}
			// The offset was taken in model units, so it comes off after the scaling.
			x -= dragOffsetX;
			y -= dragOffsetY;

			// calculo a donde ubicar los nuevos
			int newX, newY;
			// The offset is measured from the fixed origin, not from the previous event. Moving
			// from origin 100 to pointer 130 places the copies at original plus 30.
			newX = x - startX;
			newY = y - startY;

			// borro draggeds
			for (Iterator it = draggedItems.iterator(); it.hasNext();) {
				ParkingItem item = (ParkingItem) it.next();
				parking.removeItem(item);
			}
			draggedItems.clear();

			// muevo los items seleccionados a donde quiero
			for (Iterator it = selectedItems.iterator(); it.hasNext();) {
				ParkingItem item = (ParkingItem) it.next();
				ParkingItem newItem = item.copy();
				// ubico el item con la diferencia de nueva en X e y
				newItem.setPosX(item.getPosX() + newX);
				newItem.setPosY(item.getPosY() + newY);
				draggedItems.add(newItem);
				parking.addItem(newItem);
			}

			// quito los originales del tablero
			for (Iterator it = selectedItems.iterator(); it.hasNext();) {
				ParkingItem item = (ParkingItem) it.next();
				parking.removeItem(item);
			}

			// select mode
		} else {
			wasDragged = true;
			StatusBar.showMessage(Messages.bundle.getString("selectingItems"));
			int x = e.getX(), y = e.getY();
			double zoom = parking.getZoom();

			if (zoom != 1) {
				x *= (parking.getWidth() / (parking.getWidth() * zoom));
				y *= (parking.getHeight() / (parking.getHeight() * zoom));
			}
			// crea una nueva seleccion
			int left = (startX > x) ? x : startX;
			int top = (startY > y) ? y : startY;
			selectionArea = new ParkingSpace(left, top, Math.abs(startX - x), Math.abs(startY - y));
			parking.setSelectedSpace(selectionArea);
			parking.update();
		}
	}

	/**
	 * Activa o desactiva la selección de items sobre el tablero.
	 * Al desactivarla se deseleccionan los items seleccionados.
	 * 
	 * @param value true para activar, false para desactivar
	 */
	public final void setActive(boolean value) {
		if (!value) {
			// Items are unmarked but stay in the list.
			for (Iterator it = selectedItems.iterator(); it.hasNext();) {
				ParkingItem item = (ParkingItem) it.next();
				item.setSelected(false);
			}
			parking.removeMouseListener(this);
			parking.removeMouseMotionListener(this);
		} else {
			parking.addMouseListener(this);
			parking.addMouseMotionListener(this);
		}
	}

	/*
	 * set siempre los items a seleccionar
	 */
	public static void setSelectedItems(LinkedList items) {
		// The previous list object is unmarked and emptied first, so anyone holding it from
		// getSelectedItems sees it empty. Later changes to the caller's list do not reach the
		// shallow clone.
		for (Iterator it = selectedItems.iterator(); it.hasNext();) {
			((ParkingItem) it.next()).setSelected(false);
		}
		selectedItems.clear();
		selectedItems = (LinkedList) items.clone();
		for (Iterator it = selectedItems.iterator(); it.hasNext();) {
			ParkingItem item = (ParkingItem) it.next();
			item.setSelected(true);
		}
	}

	/*
	 * trato de borrar de la lista seleccionable
	 */
	public static void deselect(LinkedList items) {
		selectedItems.removeAll(items);
	}

	/**
	 * This returns the live shared list, so changes made by the caller change the selection.
	 */
	public static LinkedList getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Recupera de la clase Parking
	 * donde están los items a procesar
	 * 
	 * @return 
	 * de tipo Parking donde están los items a procesar
	 */
	public final Parking getParking() {
		return parking;
	}
}
