/*
 * Shows a modal dialog listing the serial ports that RXTX reports, and records which one the user
 * confirms. The constructor walks CommPortIdentifier.getPortIdentifiers and keeps only PORT_SERIAL
 * entries, filling two lists in step, so list row i always matches portIdentifiers entry i. The OK
 * listener turns the selected row back into its identifier and hides the dialog, which lets a
 * blocked setVisible(true) return. Callers then read getSelectedName or getSelectedIdentifier.
 */
package ELSAZO;

import gnu.io.CommPortIdentifier;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** Modal dialog that lists the serial ports by name; OK takes the selected one.
 * setVisible(true) returns when OK is pressed or the dialog is closed.
 */
public class PortChooser extends JDialog {

    /**
     * Kept in the same order as the names handed to portList, so a row index is also an index
     * here.
     */
    private final List<CommPortIdentifier> portIdentifiers = new ArrayList<CommPortIdentifier>();
    private final JList<String> portList;
    /**
     * Stays null until OK is pressed with a row selected; closing the window never sets it.
     */
    private CommPortIdentifier selectedIdentifier;

    public PortChooser(JFrame parent) {
        super(parent, "Choose a serial port", true);
        List<String> names = new ArrayList<String>();
        Enumeration<?> ports = CommPortIdentifier.getPortIdentifiers();
        while (ports.hasMoreElements()) {
            CommPortIdentifier id = (CommPortIdentifier) ports.nextElement();
            if (id.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                portIdentifiers.add(id);
                names.add(id.getName());
            }
        }
        portList = new JList<String>(names.toArray(new String[0]));
        // Preselects the first port so a plain OK picks it; an empty list leaves nothing selected.
        portList.setSelectedIndex(0);

        JButton okBUTTON = new JButton("OK");
        okBUTTON.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int index = portList.getSelectedIndex();
                // With no row selected the index is -1, so the choice becomes null instead of
                // throwing.
                selectedIdentifier = index < 0 ? null : portIdentifiers.get(index);
                setVisible(false);
            }
        });

        getContentPane().add(new JScrollPane(portList), BorderLayout.CENTER);
        getContentPane().add(okBUTTON, BorderLayout.SOUTH);
        setSize(300, 200);
        setLocationRelativeTo(parent);
    }

    /** The name chosen with OK, or null when the dialog was closed without a choice. */
    public String getSelectedName() {
        return selectedIdentifier == null ? null : selectedIdentifier.getName();
    }

    public CommPortIdentifier getSelectedIdentifier() {
        return selectedIdentifier;
    }
}
