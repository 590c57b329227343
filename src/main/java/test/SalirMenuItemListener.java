/*
 * Adapts an ActionListener callback to the frame's exit menu handler, holding the frame given at
 * construction.
 */
package test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the frame.
 */
class SalirMenuItemListener implements ActionListener {
	final MainFrame frame;

	SalirMenuItemListener(MainFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.salir_menuitem_actionPerformed(e);
	}
}
