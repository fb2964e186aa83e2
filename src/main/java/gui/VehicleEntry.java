/*
 * Empty type that serves only as the element of Messages.itemsByAccess lists.
 */
package gui;

public final class VehicleEntry {
}
