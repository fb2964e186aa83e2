package app.parking.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import gui.Messages;

/**
 * Selector de herramienta
 */
final class ToolSelector implements ActionListener {

	/**
	 * One flag per tool index 0 to 10; the index is fixed by each branch in actionPerformed.
	 */
	private boolean[] selected;                                	//!< Estado de selección de cada herramienta

	// ---------------- Herramientas utilizadas ------------------------------------------
	private HorizontalSpaceTool horizontalSpaceTool;           		//!< Herramienta de espacios horizontales
	private VerticalSpaceTool   verticalSpaceTool;             		//!< Herramienta de espacios verticales
	private EntranceTool          entranceTool;                     //!< Herramienta para accesos
	private DirectionTool         directionTool;                     
	private SidewalkTool          sidewalkTool;  
	private RampTool         	  rampTool;  
	private ItemSelection            selectTool;               	//!< Herramienta de selección de items
	private ExitOfPersonsTool         exitTool;           
	private WallTool         		wallTool;
	//------------------------------------------------------------------------------------
	private Toolbar toolbar;                                   	//!< Barra de herramientas

	/**
	 * Constructor con parámetros de la clase ToolSelector
	 * @param _toolbar            : barra de herramientas
	 * @param horizontalSpaceTool : herramienta de espacios horizontales
	 * @param verticalSpaceTool   : herramienta de espacios verticales
	 * @param entranceTool 
	 * @param directionTool
	 * @param sidewalkTool
	 * @param rampTool
	 * @param selectTool
	 * @param exitTool
	 * @param wallTool
	 */
    public ToolSelector(Toolbar _toolbar,
    		HorizontalSpaceTool horizontalSpaceTool, VerticalSpaceTool verticalSpaceTool,
    		EntranceTool entranceTool, DirectionTool directionTool, SidewalkTool sidewalkTool, RampTool rampTool,
    		ItemSelection selectTool, ExitOfPersonsTool exitTool, WallTool wallTool) {
		this.toolbar = _toolbar;
		// The size 11 must match the number of buttons and the loop bounds below and in
		// deselectOthers.
		this.selected = new boolean[11];
		this.horizontalSpaceTool = horizontalSpaceTool;
		this.verticalSpaceTool = verticalSpaceTool;
		this.entranceTool = entranceTool;
		this.directionTool = directionTool;
		this.sidewalkTool = sidewalkTool;
		this.rampTool = rampTool;
		this.selectTool = selectTool;
		this.exitTool = exitTool;
		this.wallTool = wallTool;

		for (int i = 0; i < 11; ++i) {
			this.selected[i] = false;
		}
	}

	/** 
	 * Selección de la herramienta a aplicar
	 * @param e : evento del botón en el respectivo action listener
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Most tools only toggle outside multi-level view; otherwise an error dialog is shown and
		// the state is left unchanged.
		if (e.getSource() == this.toolbar.verticalButton) {
		    // Espacios verticales
			if (!toolbar.parking.isMultiLevel()) {
				toggle(0, this.toolbar.verticalButton);
	    		verticalSpaceTool.setActive(selected[0]);
			} else {
				JOptionPane.showMessageDialog(null,Messages.bundle.getString("infoVariousViews"),Messages.bundle.getString("error"),JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		else if (e.getSource() == this.toolbar.horizontalButton) {
		    // Espacios horizontales
			if (!toolbar.parking.isMultiLevel()) {
				toggle(1, this.toolbar.horizontalButton);
	    		horizontalSpaceTool.setActive(selected[1]);
			} else {
				JOptionPane.showMessageDialog(null,Messages.bundle.getString("infoVariousViews"),Messages.bundle.getString("error"),JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		else if (e.getSource() == this.toolbar.randomButton) {
		    // Generar elementos aleatorios
			toolbar.parking.checkAllItems();
			// Index 2 has no tool object, so only the button look and flag change.
			toggle(2, this.toolbar.randomButton);
	    }
		else if (e.getSource() == this.toolbar.selectButton) {
		    // Seleccionar items
			if (!toolbar.parking.isMultiLevel()) {
				toggle(3, this.toolbar.selectButton);
				selectTool.setActive(selected[3]);
			} else {
				JOptionPane.showMessageDialog(null,Messages.bundle.getString("infoVariousViews"),Messages.bundle.getString("error"),JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} 
		else if (e.getSource() == this.toolbar.entranceButton) {
		    // Entrance select
			if (!toolbar.parking.isMultiLevel()) {
				toggle(4, this.toolbar.entranceButton);
				entranceTool.setActive(selected[4]);
			} else {
				JOptionPane.showMessageDialog(null,Messages.bundle.getString("infoVariousViews"),Messages.bundle.getString("error"),JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} 
		else if (e.getSource() == this.toolbar.directionButton) {
		    // Direction select
			if (!toolbar.parking.isMultiLevel()) {
				toggle(5, this.toolbar.directionButton);
				directionTool.setActive(selected[5]);
			} else {
				JOptionPane.showMessageDialog(null,Messages.bundle.getString("infoVariousViews"),Messages.bundle.getString("error"),JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} 
		else if (e.getSource() == this.toolbar.sidewalkButton) {
		    // Sidewalk select
			if (!toolbar.parking.isMultiLevel()) {
				toggle(6, this.toolbar.sidewalkButton);
				sidewalkTool.setActive(selected[6]);
			} else {
				JOptionPane.showMessageDialog(null,Messages.bundle.getString("infoVariousViews"),Messages.bundle.getString("error"),JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} 
		else if (e.getSource() == this.toolbar.rampButton) {
		    // Ramp select
			if (!toolbar.parking.isMultiLevel()) {
				toggle(7, this.toolbar.rampButton);
				rampTool.setActive(selected[7]);
			} else {
				JOptionPane.showMessageDialog(null,Messages.bundle.getString("infoVariousViews"),Messages.bundle.getString("error"),JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} 
		else if (e.getSource() == this.toolbar.pedestrianButton) {
		    // Añadir peatones
			toolbar.parking.addPeople();
			toggle(8, this.toolbar.pedestrianButton);
		} 
		else if (e.getSource() == this.toolbar.exitButton) {
		    // Salida de personas
			if (!toolbar.parking.isMultiLevel()) {
				toggle(9, this.toolbar.exitButton);
				exitTool.setActive(selected[9]);
			} else {
				JOptionPane.showMessageDialog(null,Messages.bundle.getString("infoVariousViews"),Messages.bundle.getString("error"),JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} 
		else if (e.getSource() == this.toolbar.wallButton) {
		    // Insertar muro
			if (!toolbar.parking.isMultiLevel()) {
				toggle(10, this.toolbar.wallButton);
				wallTool.setActive(selected[10]);
			} else {
				JOptionPane.showMessageDialog(null,Messages.bundle.getString("infoVariousViews"),Messages.bundle.getString("error"),JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	
	/**
	 * Alternar el estado de una herramienta
	 * @param i : índice de la herramienta
	 * @param b : botón de la herramienta
	 */
	private void toggle(int i, JButton b) {
		 // The button fill and focus paint mirror the selection flag, so a filled button means the
		 // tool is active.
		 this.selected[i] = !this.selected[i];
		 b.setContentAreaFilled(this.selected[i]);
		 b.setFocusPainted(this.selected[i]);
		 // Desactivar todas las demás herramientas
		 if (this.selected[i]) {
			 // Only switching a tool on clears the others; switching one off leaves the rest as
			 // they are.
			 deselectOthers(i);
		 }
	}
	
	/**
	 * The index passed in is kept. Indexes 2 and 8 only have their flag cleared, because they have
	 * no tool to deactivate.
	 */
	private void deselectOthers(int keptIndex){
		for (int i=0; i<11;++i){
			if (this.selected[i] && i!=keptIndex){
				this.selected[i] = false;
				if (i==0) this.verticalSpaceTool.setActive(false);
				else if (i==1) this.horizontalSpaceTool.setActive(false);
				else if (i==3) this.selectTool.setActive(false);
				else if (i==4) this.entranceTool.setActive(false);	
				else if (i==5) this.directionTool.setActive(false);	
				else if (i==6) this.sidewalkTool.setActive(false);	
				else if (i==7) this.rampTool.setActive(false);
				else if (i==9) this.exitTool.setActive(false);
				else if (i==10) this.wallTool.setActive(false);
			}				
		}
	}

}
