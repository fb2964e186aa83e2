package gui;

/**
 * The entries of the right-click menu of an item.
 */
public enum MenuItemId {
    /**
     * Barrier tells the entries apart by their menu items, not by these constants.
     */
    BORRAR, MARCAR, DESMARCAR, GIRAR, TWOWAY, ONEWAY, VOLTEAR, TUNEL, TEXTO, EDIT, DIR, ENT, SAL, CONFIG, CONFIGEXIT
}
