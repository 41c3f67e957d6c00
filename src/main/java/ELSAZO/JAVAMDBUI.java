/*
 * Opens a serial link to a PC2MDB device, sends fixed MDB reader commands at the press of a button
 * and shows the replies. The constructor builds the window and then clicks Connect. The Connect
 * handler repeats a PortChooser until a port is named, opens it at 9600 baud with 8 data bits, 1
 * stop bit and no parity, stores its streams in fields and starts a reader thread. Each command
 * button writes a fixed byte array to serialOutput and echoes it in hex. The reader thread gathers
 * text until an idle read and posts the growing reply to parseInput on the event thread, which
 * matches its first five characters and appends it to the log.
 */
package ELSAZO;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

/** Swing front end that sends PC2MDB commands over a serial port
 * and shows what comes back from the vending machine.
 */
public class JAVAMDBUI extends JFrame {

    /**
     * Same object as thePort, cast to SerialPort; set only by the Connect handler, which applies
     * the line settings through it.
     */
    public SerialPort myPort;

    /** Seconds to wait for the port to open */
    public static final int TIMEOUTSECONDS = 30;

         
 /**
  * Line speed given to setSerialPortParams together with 8 data bits, one stop bit and no parity.
  */
 public static final int BAUD = 9600;
	/**
	 * Static, so it is shared by every instance; the Connect handler sets it from the chooser and
	 * uses it once to open the port.
	 */
	static CommPortIdentifier thePortID;
	/**
	 * The opened port; its input and output streams are taken from it after the line settings are
	 * made.
	 */
	static CommPort thePort;
	/**
	 * Text decoded from the most recent read only; written by the reader thread.
	 */
	public String mdbInput;
	/**
	 * Text gathered from all reads since the last zero-length read, which clears it so the next
	 * reply starts empty.
	 */
	public String mdbInput1;
	/**
	 * Label that parseInput picks from the reply prefix, such as Ack or Vend Request; reset to a
	 * single space at each call.
	 */
	public String vmcCmd;
    /**
     * First five characters of the reply that parseInput compares; for example, "14 01 ..." gives
     * "14 01".
     */
    public String inputBuffer;
    public int inputlen;
	/**
	 * Null until Connect gets the port's output stream; every command handler checks it before
	 * writing.
	 */
	public OutputStream serialOutput;
    /**
     * Size of the reader thread's per-read buffer, so one read yields at most 1024 bytes.
     */
    protected static final int BUFSIZE = 1024;
	static byte[] buf = new byte[BUFSIZE];
    /** The name of the Serial Device selected for use. */
	protected String selectedPortName;

    /** The CommPortIdentifier for the Serial Device selected for use. */
    protected CommPortIdentifier selectedPortIdentifier;

    /** A Thread to read and display characters received from the *remote* end */
    protected Thread serialReadThread;

    /** Debugging */
    protected String response;
    protected boolean debug = true;
 /**
  * Stream the reader thread reads from; Connect sets it before the thread starts.
  */
 private InputStream serialInput;
            protected SerialPort ttya;
        protected final int PAD = 5;
  
    private JButton approveBUTTON;
    private JButton beginsessionBUTTON;
    private JButton denyBUTTON;
    private JButton endsessionBUTTON;
    private JButton exitBUTTON;
    private JButton connectBUTTON;
  
    private JButton clearBUTTON;
    private JButton jButton14;
   
    private JButton jButton16;

    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    /**
     * Main log in the Serial Communications panel: POS lines from the command handlers, raw text
     * from the reader thread and VMC lines from parseInput.
     */
    private JTextArea jTextArea1;
    /**
     * Receives Connect's messages, such as a missing port choice or a failure to get a stream.
     */
    private JTextArea jTextArea2;
    private JButton readerconfig2BUTTON;
    private JButton readerconfig1BUTTON;
    private JButton requestendsessionBUTTON;

    /**
     * Every component has to exist before the click, because the Connect handler writes to the
     * text areas; doClick runs that handler before the constructor returns, so before main calls
     * setVisible.
     */
    public JAVAMDBUI() {
   
  initComponents();
  
   connectBUTTON.doClick();


    }

    
    /**
     * Creates the widgets, wires each button to its handler and lays out four panels; setBounds at
     * the end fixes the frame at 609 by 398 pixels, placed at screen position 200, 50.
     */
    private void initComponents() {
        try {
            // Beans.instantiate first looks for a serialized ELSAZO/JAVAMDBUI_jPanel4.ser resource
            // and otherwise loads and constructs a class of that name; on either exception the
            // stack trace is printed and jPanel4 stays null.
            jPanel4 = (JPanel) Beans.instantiate(getClass().getClassLoader(), "ELSAZO.JAVAMDBUI_jPanel4");
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
		}
        jButton14 = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextArea2 = new javax.swing.JTextArea();
  
        jButton16 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        beginsessionBUTTON = new javax.swing.JButton();
        approveBUTTON = new javax.swing.JButton();
        denyBUTTON = new javax.swing.JButton();
        requestendsessionBUTTON = new javax.swing.JButton();
        endsessionBUTTON = new javax.swing.JButton();
        readerconfig1BUTTON = new javax.swing.JButton();
        readerconfig2BUTTON = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        clearBUTTON = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        exitBUTTON = new javax.swing.JButton();
        connectBUTTON = new javax.swing.JButton();

        jButton14.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton14ActionPerformed(evt);
            }
        });

        jTextArea2.setColumns(20);
        jTextArea2.setRows(5);
        jScrollPane2.setViewportView(jTextArea2);

        jButton16.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton16ActionPerformed(evt);
            }
        });

        // jPanel4 stacks jButton14, jButton16 and the jTextArea2 scroll pane vertically, below a
        // 29-pixel top gap.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jButton14, GroupLayout.Alignment.LEADING, 0, 0, Short.MAX_VALUE)
                            .addComponent(jButton16))
                        .addGap(266, 266, 266))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()))
                )
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(29, 29, 29)
                .addComponent(jButton14)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton16)
                .addGap(18, 18, 18)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Closing the window ends the whole JVM, as the Exit button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("JAVA PC2MDB\u2122");
        // The size is fixed, and the layouts below are sized to fit the bounds set at the end.
        setResizable(false);

        // Panel for the seven command buttons, titled in the middle of its border.
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "VMC Commands", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));

        beginsessionBUTTON.setText("Begin Session");
        beginsessionBUTTON.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                beginsessionBUTTONActionPerformed(evt);
            }
        });

        approveBUTTON.setText("Approve Vend");
        approveBUTTON.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                approveBUTTONActionPerformed(evt);
            }
        });

        denyBUTTON.setText("Deny Vend");
        denyBUTTON.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                denyBUTTONActionPerformed(evt);
            }
        });

        requestendsessionBUTTON.setText("Request Session End");
        requestendsessionBUTTON.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                requestendsessionBUTTONActionPerformed(evt);
            }
        });

        endsessionBUTTON.setText("End Session");
        endsessionBUTTON.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                endsessionBUTTONActionPerformed(evt);
            }
        });

        readerconfig1BUTTON.setText("Reader Config 1");
        readerconfig1BUTTON.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                readerconfig1BUTTONActionPerformed(evt);
            }
        });

        readerconfig2BUTTON.setText("Reader Config 2");
        readerconfig2BUTTON.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                readerconfig2BUTTONActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // All seven buttons share one column, with a preferred width of 178 pixels, and stretch to
        // the panel width.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(readerconfig1BUTTON, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
                    .addComponent(readerconfig2BUTTON, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
                    .addComponent(requestendsessionBUTTON, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
                    .addComponent(denyBUTTON, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
                    .addComponent(approveBUTTON, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
                    .addComponent(endsessionBUTTON, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
                    .addComponent(beginsessionBUTTON, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Reader Config 1 and 2 come first, then a 20-pixel gap that can stretch, then the session
        // buttons; Begin Session is pinned at 23 pixels tall.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(readerconfig1BUTTON)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(readerconfig2BUTTON)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 20, Short.MAX_VALUE)
                .addComponent(beginsessionBUTTON, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(approveBUTTON)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(denyBUTTON)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(requestendsessionBUTTON)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(endsessionBUTTON))
        );

        // Gives the six linked buttons one shared height; Begin Session is left out and keeps its
        // fixed 23 pixels.
        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {approveBUTTON, denyBUTTON, endsessionBUTTON, readerconfig2BUTTON, readerconfig1BUTTON, requestendsessionBUTTON});

        // Panel that holds the log area and the Clear button.
        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Serial Communications", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        clearBUTTON.setText("Clear");
        clearBUTTON.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearBUTTONActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Clear is placed 137 pixels from the left edge, and the log is 338 pixels wide by
        // preference and can stretch.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(137, 137, 137)
                        .addComponent(clearBUTTON))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 338, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The log takes the height, with a preference of 209 pixels, and Clear sits under it.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(clearBUTTON))
        );

        // Header panel: a lowered bevel around the centred title label.
        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));

        // The label uses a fixed 18-point Tahoma font.
        jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Java Interface For PC2MDB\u2122 and Vending Machines");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 567, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 39, Short.MAX_VALUE)
        );

        exitBUTTON.setText("Exit");
        exitBUTTON.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitBUTTONActionPerformed(evt);
            }
        });

        connectBUTTON.setText("Connect");
        connectBUTTON.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                connectBUTTONActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The header spans the top; below it, the serial panel is on the left and the command
        // panel sits to its right, above Connect and Exit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(44, 44, 44)
                                .addComponent(connectBUTTON)
                                .addGap(18, 18, 18)
                                .addComponent(exitBUTTON, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 5, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Connect and Exit share a baseline under the command panel, and the serial panel fills
        // the same rows on the left.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(connectBUTTON)
                            .addComponent(exitBUTTON)))
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        setBounds(200, 50, 609, 398);
    }

    /**
     * Exits the JVM at once with status 0.
     */
    private void exitBUTTONActionPerformed(ActionEvent evt) {
        System.exit(0);
    }


    /**
     * Every command handler echoes a "POS:" line only after the write succeeds. With no port
     * connected it logs "Not connected." instead; on IOException, the only output is the stack
     * trace. The echoed text is the bytes in two-digit hex, so it must be edited along with the
     * byte array.
     */
    private void beginsessionBUTTONActionPerformed(ActionEvent evt)  // This is the command to Begin Session from POS.
    {
  byte[] b = new byte[3];
  b[0] =  0x03;
  b[1] =  0x00;
  b[2] =  0x64;
// The check comes before any write, so when Connect never got the output stream nothing reaches
// the port and no POS line appears.
if (serialOutput == null) { jTextArea1.append("Not connected.\n"); return; }
try{

serialOutput.write(b);
    jTextArea1.append("POS: 03 00 64\n");

       } catch (IOException ex) { ex.printStackTrace(); }
    }

    /**
     * Three-byte command; it uses the same check, write and echo order as Begin Session.
     */
    private void approveBUTTONActionPerformed(ActionEvent evt)
    {
        byte[] b = new byte[3];
  b[0] =  0x05;
  b[1] =  0x00;
  b[2] =  0x01;
if (serialOutput == null) { jTextArea1.append("Not connected.\n"); return; }
try{

serialOutput.write(b);
    jTextArea1.append("POS: 05 00 01\n");

       } catch (IOException ex) { ex.printStackTrace(); }
    }

    /**
     * Single-byte command, sent in a one-element array with a single write call.
     */
    private void denyBUTTONActionPerformed(ActionEvent evt) {
      byte[] b = new byte[1];
  b[0] =  0x06;
if (serialOutput == null) { jTextArea1.append("Not connected.\n"); return; }
try{

serialOutput.write(b);
    jTextArea1.append("POS: 06\n");

       } catch (IOException ex) { ex.printStackTrace(); }
    }

    /**
     * Single-byte command, handled like Deny Vend.
     */
    private void requestendsessionBUTTONActionPerformed(ActionEvent evt) {
      byte[] b = new byte[1];
  b[0] =  0x04;
if (serialOutput == null) { jTextArea1.append("Not connected.\n"); return; }
try{

serialOutput.write(b);
    jTextArea1.append("POS: 04\n");

       } catch (IOException ex) { ex.printStackTrace(); }
    }

    /**
     * Single-byte command, handled like Deny Vend.
     */
    private void endsessionBUTTONActionPerformed(ActionEvent evt) {
        byte[] b = new byte[1];
  b[0] =  0x07;
if (serialOutput == null) { jTextArea1.append("Not connected.\n"); return; }
try{

serialOutput.write(b);
    jTextArea1.append("POS: 07\n");

       } catch (IOException ex) { ex.printStackTrace(); }
    }

    /**
     * Eight-byte command that differs from Reader Config 2 only in its second byte: 01 here, 02
     * there.
     */
    private void readerconfig1BUTTONActionPerformed(ActionEvent evt) {
       byte[] b = new byte[8];
  b[0] =  0x01;
  b[1] =  0x01;
  b[2] =  0x00;
  b[3] =  0x01;
  b[4] =  0x05;
  b[5] =  0x02;
  b[6] =  0x30;
  b[7] =  0x08;

if (serialOutput == null) { jTextArea1.append("Not connected.\n"); return; }
try{

serialOutput.write(b);
    jTextArea1.append("POS: 01 01 00 01 05 02 30 08\n");

       } catch (IOException ex) { ex.printStackTrace(); }
    
    }

    /**
     * Same as Reader Config 1 except for the second byte, 02.
     */
    private void readerconfig2BUTTONActionPerformed(ActionEvent evt) {
       byte[] b = new byte[8];
  b[0] =  0x01;
  b[1] =  0x02;
  b[2] =  0x00;
  b[3] =  0x01;
  b[4] =  0x05;
  b[5] =  0x02;
  b[6] =  0x30;
  b[7] =  0x08;

if (serialOutput == null) { jTextArea1.append("Not connected.\n"); return; }
try{

serialOutput.write(b);
    jTextArea1.append("POS: 01 02 00 01 05 02 30 08\n");

       } catch (IOException exception) { exception.printStackTrace(); }
    
    }

    /**
     * Selecting all and then replacing with an empty string empties the log; the reader thread's
     * gathered reply in mdbInput1 is left as it is.
     */
    private void clearBUTTONActionPerformed(java.awt.event.ActionEvent evt) {
     jTextArea1.selectAll();
       jTextArea1.replaceSelection("");
    }                                        

    private void jButton14ActionPerformed(java.awt.event.ActionEvent evt) {
       
    }                                       

    private void jButton16ActionPerformed(java.awt.event.ActionEvent evt) {
  
    }                                       

    private void connectBUTTONActionPerformed(ActionEvent evt) {

		PortChooser chooser = new PortChooser( null );
		String portName = null;
		// Repeats until getSelectedName returns a non-null name, logging each empty choice to the
		// console and to jTextArea2.
		do
		{
			chooser.setVisible(true);
			portName = chooser.getSelectedName();
			if ( portName == null )
			{
				System.out.println("No port selected. Try again.\n");
			        jTextArea2.append("No port selected. Try again.\n");
			}
		} while ( portName == null );
    
		// The identifier is read after the loop, so it belongs to the last choice made.
		thePortID = chooser.getSelectedIdentifier();

		// open takes an owner name, here empty, and a wait of 30 × 1000 = 30000 ms; if the port is
		// held elsewhere it throws PortInUseException, and the handler returns with no streams
		// set, so serialOutput stays null.
		try {
			// The timeout is in milliseconds.
			thePort = thePortID.open ( "", TIMEOUTSECONDS*1000 );
                         // The cast assumes the chosen port is a serial port.
                         myPort = (SerialPort) thePort;
                    try 
                    {
   
                // If the driver rejects these settings, the exception is logged at SEVERE and the
                // handler goes on to take the streams.
                myPort.setSerialPortParams(BAUD, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                // Idle reads return zero after 100 ms, so the reader starts each reply fresh.
                myPort.enableReceiveTimeout(100);
                  
                    } catch (UnsupportedCommOperationException ex) {
                            Logger.getLogger(JAVAMDBUI.class.getName()).log(Level.SEVERE, null, ex);
                    }

		} catch ( PortInUseException ex ) {
            Logger.getLogger(JAVAMDBUI.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }
		// Get serial streams and start reader thread
            try {
                // This must be set before the thread starts, because run reads serialInput
                // directly; on failure the message goes to jTextArea2 and no thread is started.
                serialInput = thePort.getInputStream();
            } catch ( IOException e )
		{
			jTextArea2.append( "Error getting input stream:\n" + e.toString() );
			return;
		}

		try {
                  // Set after serialInput, so the command handlers stop reporting Not connected
                  // only once both streams exist.
                  serialOutput = thePort.getOutputStream();
		} catch ( IOException e )
		{
			jTextArea2.append( "Error getting output stream:\n" + e.toString() );
			return;
		}

			
                // Create a Thread for serial read
		serialReadThread = new Thread ( new Runnable()
		{
			// Reads until read returns -1 or throws; a read that returns 0 after the receive
			// timeout marks a gap between replies.
			public void run() {
                            byte buffer[] = new byte[BUFSIZE];
                    int len = -1;
                    try {
                        // Both strings start empty so the first chunk joins onto an empty string
                        // rather than onto null.
                        mdbInput = "";
                        mdbInput1 = "";
        // while data available
            while ( ( len = serialInput.read(buffer)  ) > -1 )
            { 
                // Each read's bytes are decoded on their own with the platform default charset.
                mdbInput = new String(buffer, 0, len);

            
            // The text area is changed on the event thread only, in the order the reads come.
            String shown = mdbInput;
            // shown copies mdbInput because the lambda can capture only effectively final locals,
            // and the next read overwrites mdbInput.
            EventQueue.invokeLater(() -> {
            // setForeground recolours all the text in the area, not just this chunk.
            jTextArea1.setForeground(Color.red);
            jTextArea1.append(shown);
            });
        // Example: reads of "14 01" and then "\r\n" make mdbInput1 "14 01" and then "14 01\r\n";
        // parseInput is posted after each, and both give Reader Enabled.
        if (mdbInput.length() > 0)
        {
            mdbInput1 = mdbInput1+mdbInput;
            if (mdbInput1.length() > 1) 
            {
                // reply freezes the current text for the lambda, since mdbInput1 keeps growing on
                // this thread.
                String reply = mdbInput1;
                EventQueue.invokeLater(() -> parseInput(reply));
            }
                
        }
        // An idle read ends the current reply; without this reset, the next reply would be matched
        // against the old reply's first five characters.
        if (mdbInput.length() == 0) {
            mdbInput1 = "";
        }
                 
            }
                
                            
                   
            }
            catch ( IOException e )
            { 
                // The exception ends the loop and with it the thread; the stack trace is its only
                // report.
                e.printStackTrace();
            }
        } // run()
      });
      // Started only after both streams are set.
      serialReadThread.start();

        
              jButton14.doClick();

    }                                     

    /**
     * Runs on the event thread, posted by the reader thread; mdbinput1 needs at least five
     * characters for the substring below. The whole text is logged whether or not a case matches.
     */
    private void parseInput(String mdbinput1)
    {
       
        
        // Example: "13 02 ..." gives "13 02", which selects Vend Success.
        inputBuffer = mdbinput1.substring(0,5);
        // A prefix that matches no case leaves vmcCmd as this single space.
        vmcCmd = " ";
        
       
        // This test runs first and checks only two characters, so any reply that starts with "00"
        // counts as Ack.
        if (inputBuffer.substring(0,2).equals("00")) 
        {
                vmcCmd = "Ack";
        }
        else
                if (inputBuffer.equals("14 01"))
            {
                vmcCmd = "Reader Enabled";
            }
               else
                  if (inputBuffer.equals("14 00"))
            {
                vmcCmd = "Reader Disabled";
            }
                else
                       if (inputBuffer.equals("13 00"))
            {
                vmcCmd = "Vend Request";
            }
                else
                       if (inputBuffer.equals("13 01"))
            {
                vmcCmd = "Vend Cancel";
            }
                else
                      if (inputBuffer.equals("13 02"))
            {
                vmcCmd = "Vend Success";
            }
                else 
                       if (inputBuffer.equals("13 03"))
            {
                vmcCmd = "Vend Failure";
            }
                else
                       if (inputBuffer.equals("13 04"))
            {
                vmcCmd = "Session Complete";
            }
               else
                     if (inputBuffer.equals("13 05"))
            {
                vmcCmd = "Cash Sale";
            } 
     
                else
                  if (inputBuffer.equals("14 02"))
            {
                vmcCmd = "Reader Cancel";
            }
                else
                  if (inputBuffer.equals("11 00"))
            {
                vmcCmd = "Configuration Data";
            }
                else
                  if (inputBuffer.equals("11 01"))
            {
                vmcCmd = "Max/Min Prices";
            }
                 else
                  if (inputBuffer.equals("17 00"))
            {
                vmcCmd = "Requested ID";
            }
   // Appended after the raw text that the reader thread logged earlier, so each reply shows up
   // both unlabelled and with the VMC: prefix.
   jTextArea1.setForeground(Color.RED);
        jTextArea1.append("VMC: "+mdbinput1);
        // Moving the caret to the end makes the scroll pane follow the newest text.
        jTextArea1.setCaretPosition(jTextArea1.getText().length());
    
    }
    	/**
	 * Main method to start the program.
	 */
	public static void main(String[] args) {
		// The window is built on the event dispatch thread, so the constructor's Connect click
		// also runs there.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new JAVAMDBUI().setVisible(true);
			}
		});
	}

   }
