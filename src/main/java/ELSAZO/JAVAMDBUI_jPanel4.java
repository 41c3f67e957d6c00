package ELSAZO;

import javax.swing.JPanel;

/** The panel that Beans.instantiate builds for jPanel4 in JAVAMDBUI.initComponents. */
public class JAVAMDBUI_jPanel4 extends JPanel {
}
