/*
 * A Swing window from which a user starts backend jobs, either through ten fixed buttons that each
 * run one JobType or through a combo box of ManualJobType entries and a RUN button. main sets the
 * Nimbus look, takes a lock file so that a second copy refuses to start, and then builds the frame
 * on the event thread. The constructor checks whether the backend can be reached and disables
 * every control when it can't. Each action gets a JobService from JobServiceFactory, calls
 * setLabel(false) to show "Please wait..." and disable the controls, and then queues the job with
 * EventQueue.invokeLater. Most fixed-button actions end the JVM once their result dialog is
 * closed, but the combo-box path and a successful Itob orders fetch keep the window open.
 */
package net.norvilia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.channels.FileLock;
import java.time.LocalDateTime;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import net.norvilia.entity.NorviliaEntity;
import net.norvilia.exceptions.MerchantpulseException;
import net.norvilia.jobs.JobType;
import net.norvilia.jobs.service.JobService;
import net.norvilia.service.JobServiceFactory;

import org.apache.log4j.Logger;

public class MpulseUI extends javax.swing.JFrame {

	/**
	 * Log4j logger, used only to log each Itob order returned by GET_ITOB_ORDERS.
	 */
	private static Logger logger = Logger.getLogger(MpulseUI.class);
	private javax.swing.JButton btnJobSubmit;
	/**
	 * Filled by initJobTypes, with a "None" entry whose job is null always at index 0, ahead of
	 * ManualJobType.getAvailableJobs().
	 */
	private javax.swing.JComboBox<ManualJobType> cbJobType;
	private javax.swing.JLabel lblJobType;
	private javax.swing.JButton m_btn_closeCash;
	private javax.swing.JButton m_btn_intrastore_delv;
	private javax.swing.JButton m_btn_itob_orders;
	private javax.swing.JButton m_dwl_catalog;
	private javax.swing.JButton m_dwl_fullCatalog;
	private javax.swing.JButton m_dwl_promotions;
	/**
	 * Status line. It reads "Please wait..." while a job runs, is empty when idle, and shows the
	 * offline message when the constructor's connectivity check fails.
	 */
	private javax.swing.JLabel m_lbl_status;
	private javax.swing.JPanel m_pnl_buttons;
	private javax.swing.JButton m_sendPrices;
	private javax.swing.JButton m_sendTransaction;
	private javax.swing.JButton m_stockScan;
	private javax.swing.JButton m_updatePosProp;
	/**
	 * Holds the job-type label, the combo box and the RUN button.
	 */
	private javax.swing.JPanel pnListbox;

	/**
	 * Builds the components, centres the window, fills the job list and disables everything if the
	 * backend can't be reached. It runs on the event thread from main, so the window only appears
	 * after the connectivity check returns, which can take up to its 30 s timeout.
	 */
	public MpulseUI() {
		initComponents();
		System.out.println(LocalDateTime.now());
		// initComponents must run first because it ends with pack(), which gives the frame the
		// width and height used here. Worked example: on a 1920x1080 screen, a 1000x500 frame
		// lands at x = 460, y = 290.
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (int) ((dimension.getWidth() - this.getWidth()) / 2);
		int y = (int) ((dimension.getHeight() - this.getHeight()) / 2);
		this.setLocation(x, y);
		setTitle("MerchantPulse");
		initJobTypes();
		// With every control disabled, no handler can run and call setLabel(true), so an offline
		// window stays disabled until it is closed.
		boolean isOnline = isInternetAvailable();
		if (!isOnline) {
			m_lbl_status.setText("Internet Not Available. Please Check...");
			toggleButtons(false);
		}
	}

	/**
	 * Opens a plain TCP socket to the host of the backend URL. No HTTP request is sent.
	 * try-with-resources closes the socket on both outcomes.
	 */
	private static boolean isInternetAvailable() {
		try (Socket socket = new Socket()) {
			final URI backend = URI.create(JobServiceFactory.getBackendUrl());
			final String host = backend.getHost();

			// Any IOException, including an unresolvable host or the 30000 ms timeout, is treated
			// as offline. Only a completed TCP connect to the backend's port (443 where its URL
			// names none) counts as online.
			socket.connect(new InetSocketAddress(host, backend.getPort() < 0 ? 443 : backend.getPort()), 30000);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Creates every widget, wires each button to its handler and lays out three stacked areas with
	 * GroupLayout: the status label, the button panel and the job-type panel. It ends with pack().
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		m_pnl_buttons = new javax.swing.JPanel();
		m_btn_closeCash = new javax.swing.JButton();
		m_dwl_promotions = new javax.swing.JButton();
		m_dwl_catalog = new javax.swing.JButton();
		m_sendTransaction = new javax.swing.JButton();
		m_sendPrices = new javax.swing.JButton();
		m_updatePosProp = new javax.swing.JButton();
		m_stockScan = new javax.swing.JButton();
		m_dwl_fullCatalog = new javax.swing.JButton();
		m_btn_itob_orders = new javax.swing.JButton();
		m_btn_intrastore_delv = new javax.swing.JButton();
		m_lbl_status = new javax.swing.JLabel();
		pnListbox = new javax.swing.JPanel();
		cbJobType = new javax.swing.JComboBox<>();
		lblJobType = new javax.swing.JLabel();
		btnJobSubmit = new javax.swing.JButton();

		// main later replaces EXIT_ON_CLOSE with DO_NOTHING_ON_CLOSE and a confirming window
		// listener.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("MerchantPulse");
		setResizable(false);

		m_btn_closeCash.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
		m_btn_closeCash.setText("Close Cash");
		m_btn_closeCash.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_btn_closeCashActionPerformed(evt);
			}
		});

		m_dwl_promotions.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
		m_dwl_promotions.setText("Download Promotions");
		m_dwl_promotions.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_dwl_promotionsActionPerformed(evt);
			}
		});

		m_dwl_catalog.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
		m_dwl_catalog.setText("Download Catalog");
		m_dwl_catalog.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_dwl_catalogActionPerformed(evt);
			}
		});

		m_sendTransaction.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
		m_sendTransaction.setText("Send Transactions");
		m_sendTransaction.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_sendTransactionActionPerformed(evt);
			}
		});

		m_sendPrices.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
		m_sendPrices.setText("Send Prices");
		m_sendPrices.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_sendPricesActionPerformed(evt);
			}
		});

		m_updatePosProp.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
		m_updatePosProp.setText("Update Pos Properties");
		m_updatePosProp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_updatePosPropActionPerformed(evt);
			}
		});

		m_stockScan.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
		m_stockScan.setText("InStore Stock Scan");
		m_stockScan.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_stockScanActionPerformed(evt);
			}
		});

		m_dwl_fullCatalog.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
		m_dwl_fullCatalog.setText("Download Full Catalog");
		m_dwl_fullCatalog.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_dwl_fullCatalogActionPerformed(evt);
			}
		});

		m_btn_itob_orders.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
		m_btn_itob_orders.setText("Itobacco Orders");
		m_btn_itob_orders.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_btn_itob_ordersActionPerformed(evt);
			}
		});

		m_btn_intrastore_delv.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
		m_btn_intrastore_delv.setText("Intrastore Delivery");
		m_btn_intrastore_delv.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_btn_intrastore_delvActionPerformed(evt);
			}
		});

		// Buttons sit in two rows of five, each 75 pixels high. Widths are 185 except Send
		// Transactions, InStore Stock Scan and Send Prices, which are 163, and Update Pos
		// Properties, which takes the width of its text.
		javax.swing.GroupLayout m_pnl_buttonsLayout = new javax.swing.GroupLayout(m_pnl_buttons);
		m_pnl_buttons.setLayout(m_pnl_buttonsLayout);
		// The horizontal groups put Close Cash, Download Promotions, Download Catalog, Send
		// Transactions and InStore Stock Scan in the first row. Download Full Catalog, Itobacco
		// Orders, Intrastore Delivery, Send Prices and Update Pos Properties form the second row.
		m_pnl_buttonsLayout
				.setHorizontalGroup(m_pnl_buttonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(m_pnl_buttonsLayout.createSequentialGroup().addContainerGap()
								.addGroup(m_pnl_buttonsLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(m_pnl_buttonsLayout.createSequentialGroup()
												.addComponent(m_btn_closeCash, javax.swing.GroupLayout.PREFERRED_SIZE,
														185, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(m_dwl_promotions, javax.swing.GroupLayout.PREFERRED_SIZE,
														185, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGroup(m_pnl_buttonsLayout.createSequentialGroup()
												.addComponent(m_dwl_fullCatalog, javax.swing.GroupLayout.PREFERRED_SIZE,
														185, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(m_btn_itob_orders, javax.swing.GroupLayout.PREFERRED_SIZE,
														185, javax.swing.GroupLayout.PREFERRED_SIZE)))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(m_pnl_buttonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(m_pnl_buttonsLayout.createSequentialGroup()
												.addComponent(m_dwl_catalog, javax.swing.GroupLayout.PREFERRED_SIZE,
														185, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(m_sendTransaction, javax.swing.GroupLayout.PREFERRED_SIZE,
														163, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(m_stockScan, javax.swing.GroupLayout.PREFERRED_SIZE, 163,
														javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGroup(m_pnl_buttonsLayout.createSequentialGroup()
												.addComponent(m_btn_intrastore_delv, javax.swing.GroupLayout.PREFERRED_SIZE,
														185, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(m_sendPrices, javax.swing.GroupLayout.PREFERRED_SIZE,
														163, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(m_updatePosProp)))
								.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// The vertical group aligns each row on its baseline. A stretchable gap above the rows
		// pushes them down, and a fixed 120-pixel gap sits below them.
		m_pnl_buttonsLayout
				.setVerticalGroup(m_pnl_buttonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, m_pnl_buttonsLayout
								.createSequentialGroup().addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addGroup(m_pnl_buttonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(m_btn_closeCash, javax.swing.GroupLayout.PREFERRED_SIZE, 75,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(m_dwl_promotions, javax.swing.GroupLayout.PREFERRED_SIZE, 75,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(m_dwl_catalog, javax.swing.GroupLayout.PREFERRED_SIZE, 75,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(m_sendTransaction, javax.swing.GroupLayout.PREFERRED_SIZE, 75,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(m_stockScan, javax.swing.GroupLayout.PREFERRED_SIZE, 75,
												javax.swing.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(m_pnl_buttonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(m_dwl_fullCatalog, javax.swing.GroupLayout.PREFERRED_SIZE, 75,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(m_btn_itob_orders, javax.swing.GroupLayout.PREFERRED_SIZE, 75,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(m_btn_intrastore_delv, javax.swing.GroupLayout.PREFERRED_SIZE, 75,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(m_sendPrices, javax.swing.GroupLayout.PREFERRED_SIZE, 75,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(m_updatePosProp, javax.swing.GroupLayout.PREFERRED_SIZE, 75,
												javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGap(120, 120, 120)));

		m_lbl_status.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 36)); // NOI18N
		// The spaces give the label a text height when pack() sizes the window. An empty string
		// would give it almost no preferred height.
		m_lbl_status.setText("        ");

		cbJobType.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N

		lblJobType.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
		lblJobType.setText("Select Job Type:");

		btnJobSubmit.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
		btnJobSubmit.setText("RUN");
		btnJobSubmit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnJobSubmitActionPerformed(evt);
			}
		});

		// The combo box stretches across the whole panel. The label (155 wide) and the RUN button
		// (197 wide) stack on the left, with a gap of 0 to 708 pixels taking up the rest of the
		// width.
		javax.swing.GroupLayout pnListboxLayout = new javax.swing.GroupLayout(pnListbox);
		pnListbox.setLayout(pnListboxLayout);
		pnListboxLayout.setHorizontalGroup(pnListboxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(pnListboxLayout.createSequentialGroup().addContainerGap()
						.addGroup(pnListboxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(cbJobType, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(pnListboxLayout.createSequentialGroup()
										.addGroup(pnListboxLayout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(lblJobType, javax.swing.GroupLayout.PREFERRED_SIZE, 155,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(btnJobSubmit, javax.swing.GroupLayout.PREFERRED_SIZE, 197,
														javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(0, 708, Short.MAX_VALUE)))
						.addContainerGap()));
		// From top to bottom: the label is 32 high, the combo box 48, and the RUN button 38 by
		// default, though the button may grow.
		pnListboxLayout.setVerticalGroup(pnListboxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(pnListboxLayout.createSequentialGroup().addContainerGap().addComponent(lblJobType,
						javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(cbJobType,
								javax.swing.GroupLayout.PREFERRED_SIZE, 48, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(btnJobSubmit,
								javax.swing.GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
						.addContainerGap()));

		// Content pane layout: the status label (714 wide, indented 9) on top, then the button
		// panel fixed at 187 high, then the job panel at its preferred size.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout
				.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
						.addComponent(pnListbox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(m_pnl_buttons, javax.swing.GroupLayout.Alignment.LEADING,
								javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout
								.createSequentialGroup().addGap(9, 9, 9).addComponent(m_lbl_status,
										javax.swing.GroupLayout.PREFERRED_SIZE, 714,
										javax.swing.GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(54, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout
				.createSequentialGroup().addGap(19, 19, 19).addComponent(m_lbl_status)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(m_pnl_buttons,
						javax.swing.GroupLayout.PREFERRED_SIZE, 187, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(pnListbox,
						javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
						javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(25, Short.MAX_VALUE)));

		// Sizes the frame to the preferred sizes of its contents. The constructor's centring
		// arithmetic depends on this size.
		pack();
	}

	/**
	 * Runs SEND_TRANSACTIONS. Success and failure both show a dialog and then end the JVM.
	 */
	private void m_sendTransactionActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// A failure to obtain the service reaches the outer catch before anything is queued.
			final JobService service = JobServiceFactory.getJobsService();
			// Sets the busy text and disables every control before the job is queued.
			setLabel(false);
			// The runnable runs later on the same event dispatch thread, so runJob blocks that
			// thread, and the window doesn't respond until the job returns.
			EventQueue.invokeLater(new Runnable() {

				@Override
				public void run() {
					try {
						service.runJob(JobType.SEND_TRANSACTIONS, new Object[] {});
						setLabel(true);
						JOptionPane.showMessageDialog(null, "Transactions uploaded successfully.");
						// showMessageDialog is modal, so the exit only happens after the user
						// closes the dialog. System.exit runs the shutdown hook that releases the
						// lock file.
						System.exit(0);
					} catch (MerchantpulseException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Send Transactions", JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						System.exit(0);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Send Transactions", JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
					"Send Transactions", JOptionPane.ERROR_MESSAGE);
			setLabel(true);
			System.exit(0);
		}
	}

	/**
	 * Runs GET_PRODUCTS with the same flow as Send Transactions: busy label, queued job, and a
	 * result dialog followed by exit.
	 */
	private void m_dwl_catalogActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			final JobService service = JobServiceFactory.getJobsService();
			setLabel(false);
			EventQueue.invokeLater(new Runnable() {

				@Override
				public void run() {
					try {
						service.runJob(JobType.GET_PRODUCTS, new Object[] {});
						setLabel(true);
						JOptionPane.showMessageDialog(null, "Catalog downloaded successfully.");
						System.exit(0);
					} catch (MerchantpulseException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Get Catalog", JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						System.exit(0);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Get Catalog", JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
					"Get Catalog", JOptionPane.ERROR_MESSAGE);
			setLabel(true);
			System.exit(0);
		}
	}

	/**
	 * Runs GET_PROMOTIONS with the same flow. Its outer catch prints the stack trace to
	 * System.out, while the other handlers use the default error stream.
	 */
	private void m_dwl_promotionsActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			final JobService service = JobServiceFactory.getJobsService();
			setLabel(false);
			EventQueue.invokeLater(new Runnable() {

				@Override
				public void run() {
					try {
						service.runJob(JobType.GET_PROMOTIONS, new Object[] {});
						setLabel(true);
						JOptionPane.showMessageDialog(null, "Promotion downloaded successfully.");
						System.exit(0);
					} catch (MerchantpulseException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Get Promotion", JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						System.exit(0);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Get Promotion", JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			ex.printStackTrace(System.out);
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
					"Get Promotion", JOptionPane.ERROR_MESSAGE);
			setLabel(true);
			System.exit(0);
		}
	}

	/**
	 * Asks for confirmation first, using this frame as the dialog parent. Any answer other than
	 * Yes, including closing the dialog, returns without touching the UI or running the job.
	 */
	private void m_btn_closeCashActionPerformed(java.awt.event.ActionEvent evt) {
		if (JOptionPane.showConfirmDialog(this, "Do you want to closecash?", "Close Cash?", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
			try {
				final JobService service = JobServiceFactory.getJobsService();
				setLabel(false);
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						try {
							// CLOSE_CASH runs only after the Yes answer, and the JVM then exits as
							// in the other fixed-button handlers.
							service.runJob(JobType.CLOSE_CASH, new Object[] {});
							setLabel(true);
							JOptionPane.showMessageDialog(null, "Close Cash ran successfully.");
							System.exit(0);
						} catch (MerchantpulseException ex) {
							ex.printStackTrace();
							JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
									"Close Cash", JOptionPane.ERROR_MESSAGE);
							setLabel(true);
							System.exit(0);
						} catch (Exception ex) {
							ex.printStackTrace();
							JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
									"Close Cash", JOptionPane.ERROR_MESSAGE);
							setLabel(true);
							System.exit(0);
						}
					}
				});
			} catch (MerchantpulseException ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
						"Close Cash", JOptionPane.ERROR_MESSAGE);
				setLabel(true);
				System.exit(0);
			}
		}
	}

	/**
	 * Runs SEND_PRICE_LIST. Unlike most handlers, it prints no stack trace on failure and only
	 * shows the error dialog before exiting.
	 */
	private void m_sendPricesActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			final JobService service = JobServiceFactory.getJobsService();
			setLabel(false);
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						service.runJob(JobType.SEND_PRICE_LIST, new Object[] {});
						setLabel(true);
						JOptionPane.showMessageDialog(null, "Prices uploaded successfully.");
						System.exit(0);
					} catch (MerchantpulseException ex) {
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Send Prices", JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						System.exit(0);
					} catch (Exception ex) {
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(), "Send Prices",
								JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
					"Send Prices", JOptionPane.ERROR_MESSAGE);
			setLabel(true);
			System.exit(0);
		}
	}

	/**
	 * Runs three jobs in order: POS_PROPERTIES, ROLE_PERMISSIONS and SET_PERCENTAGES. The third
	 * always runs even if one of the first two fails.
	 */
	private void m_updatePosPropActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			final JobService service = JobServiceFactory.getJobsService();
			setLabel(false);
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					// Records whether POS_PROPERTIES or ROLE_PERMISSIONS threw. The result dialogs
					// mention only Pos Properties for either failure.
					boolean propError = false;
					try {
						// If POS_PROPERTIES throws, ROLE_PERMISSIONS is skipped, because both
						// calls share this try block.
						try {							
							service.runJob(JobType.POS_PROPERTIES, new Object[] {});
							service.runJob(JobType.ROLE_PERMISSIONS, new Object[] {});
						} catch (Exception e) {
							propError = true;
						}

						// Worked example: POS_PROPERTIES throws and SET_PERCENTAGES succeeds, so
						// propError is true and the user sees "Pos Properties Job had errors.Set
						// Percentage Job finished successfully." before the exit.
						service.runJob(JobType.SET_PERCENTAGES, new Object[] {});
						setLabel(true);
						if (propError) {
							JOptionPane.showMessageDialog(null, "Pos Properties Job had errors.Set Percentage Job finished successfully.");
						} else {
							JOptionPane.showMessageDialog(null, "Pos Properties and Set Percentage Job finished successfully.");
						}
						System.exit(0);
					} catch (MerchantpulseException ex) {
						if (propError) {
							JOptionPane.showMessageDialog(null, "Pos Properties Job and Set Percentage Job had errors: " + ex.getMessage());
						} else {
							JOptionPane.showMessageDialog(null,
									"Pos Properties Job finished successfully. Set Percentage Job had errors: " + ex.getMessage());
						}
						setLabel(true);
						System.exit(0);
					} catch (Exception ex) {
						if (propError) {
							JOptionPane.showMessageDialog(null, "Pos Properties Job and Set Percentage Job had errors: " + ex.getMessage());
						} else {
							JOptionPane.showMessageDialog(null,
									"Pos Properties Job finished successfully. Set Percentage Job had errors: " + ex.getMessage());
						}
						setLabel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
					"Pos Properties", JOptionPane.ERROR_MESSAGE);
			setLabel(true);
			System.exit(0);
		}
	}

	/**
	 * Runs WRITE_STOCK_SCAN with no argument array, then shows a result dialog and exits as the
	 * other buttons do.
	 */
	private void m_stockScanActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			final JobService service = JobServiceFactory.getJobsService();
			setLabel(false);
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						service.runJob(JobType.WRITE_STOCK_SCAN);
						setLabel(true);
						JOptionPane.showMessageDialog(null, "Stock Scanned successfully.");
						System.exit(0);
					} catch (MerchantpulseException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Stock Scan", JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						System.exit(0);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Stock Scan", JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(), "Stock Scan",
					JOptionPane.ERROR_MESSAGE);
			setLabel(true);
			System.exit(0);
		}
	}

	/**
	 * Runs GET_FULL_PRODUCTS with the same busy, run, dialog and exit flow.
	 */
	private void m_dwl_fullCatalogActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			final JobService service = JobServiceFactory.getJobsService();
			setLabel(false);
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						service.runJob(JobType.GET_FULL_PRODUCTS);
						setLabel(true);
						JOptionPane.showMessageDialog(null, "Full Catalog downloaded successfully.");
						System.exit(0);
					} catch (MerchantpulseException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Get Catalog", JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						System.exit(0);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Get Catalog", JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(), "Get Catalog",
					JOptionPane.ERROR_MESSAGE);
			setLabel(true);
			System.exit(0);
		}
	}

	/**
	 * Fetches Itob orders. Success leaves the application running and opens EntityFrame on the
	 * result, while a failure still exits.
	 */
	private void m_btn_itob_ordersActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			final JobService service = JobServiceFactory.getJobsService();
			setLabel(false);
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						// Unlike the other handlers, this one uses the result of runJob: a List of
						// NorviliaEntity.
						List<NorviliaEntity> itobOrders = service.runJob(JobType.GET_ITOB_ORDERS);
						// Unlike the other actions, success here keeps the app running and opens
						// EntityFrame on the returned list. A null result opens nothing.
						if (itobOrders != null) {
							for (NorviliaEntity order : itobOrders) {
								// Logs each order's string form at info level before it is shown.
								logger.info(order);
							}
							NorviliaEntityTableModel model = new NorviliaEntityTableModel(itobOrders);
							// The new frame gets both the table model and the same JobService. No
							// reference to it is kept here.
							new EntityFrame(model, service);
						}
						// Re-enables the main window whether or not a list was returned.
						setLabel(true);
					} catch (MerchantpulseException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Itob Orders", JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						System.exit(0);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Itob Orders", JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(), "Get Catalog",
					JOptionPane.ERROR_MESSAGE);
			setLabel(true);
			System.exit(0);
		}
	}

	/**
	 * Runs GET_STORE_INTRASTORE_DELIVERIES, then shows a result dialog and exits.
	 */
	private void m_btn_intrastore_delvActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			final JobService service = JobServiceFactory.getJobsService();
			setLabel(false);
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						service.runJob(JobType.GET_STORE_INTRASTORE_DELIVERIES);
						setLabel(true);
						JOptionPane.showMessageDialog(null, "Intrastore Deliveries ran successfully.");
						System.exit(0);
					} catch (MerchantpulseException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Intrastore Delivery", JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						System.exit(0);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Intrastore Delivery", JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
					"Intrastore Delivery", JOptionPane.ERROR_MESSAGE);
			setLabel(true);
			System.exit(0);
		}
	}

	/**
	 * Runs the ManualJobType chosen in the combo box. Unlike the fixed buttons, this path does not
	 * exit the JVM after a generic job, so the user can run several jobs in a row.
	 */
	private void btnJobSubmitActionPerformed(java.awt.event.ActionEvent evt) {
		final ManualJobType jobType = (ManualJobType) cbJobType.getSelectedItem();
		// Stops on the "None" sentinel that initJobTypes puts at index 0. Worked example: leaving
		// the default selection gives index 0 with a null job, so the user gets a beep and a
		// prompt, nothing is queued, and the controls stay enabled.
		if ((cbJobType.getSelectedIndex()) == 0 && (jobType.getJob() == null || jobType.getName().equalsIgnoreCase("None"))) {
			Toolkit.getDefaultToolkit().beep();
			JOptionPane.showMessageDialog(null, "Please select Job Type before clicking submit button.");
			return;
		}

		try {
			final JobService service = JobServiceFactory.getJobsService();
			setLabel(false);
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						// Itob orders take the same path as the Itobacco Orders button: open
						// EntityFrame on success, exit on failure. They then return before the
						// generic run below.
						if (jobType.getJob() == JobType.GET_ITOB_ORDERS) {
							try {
								List<NorviliaEntity> itobOrders = service.runJob(JobType.GET_ITOB_ORDERS,
										new Object[] {});
								if (itobOrders != null) {
									for (NorviliaEntity order : itobOrders) {
										logger.info(order);
									}
									NorviliaEntityTableModel model = new NorviliaEntityTableModel(itobOrders);
									new EntityFrame(model, service);
								}
								setLabel(true);
							} catch (MerchantpulseException ex) {
								ex.printStackTrace();
								JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
										"Itob Orders", JOptionPane.ERROR_MESSAGE);
								setLabel(true);
								System.exit(0);
							} catch (Exception ex) {
								ex.printStackTrace();
								JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
										"Itob Orders", JOptionPane.ERROR_MESSAGE);
								setLabel(true);
								System.exit(0);
							}
							// Skips the generic runJob call and its success dialog.
							return;
						}

						// Stays null for every job except PRINT_INTRA_STORE_TICKET.
						String ticketId = null;

						if (jobType.getJob() == JobType.PRINT_INTRA_STORE_TICKET) {
							// showInputDialog returns null when the user cancels. Both cancel and
							// blank input stop the job and enable the buttons again.
							ticketId = JOptionPane.showInputDialog("Please Enter Ticket Id from MerchantPulse IntraStore Pool page?");
							if (ticketId == null || ticketId.trim().length() == 0) {
								Toolkit.getDefaultToolkit().beep();
								JOptionPane.showMessageDialog(null, "Please Enter Valid Ticket Id.");
								setLabel(true);
								return;
							}
						}

						// Always passes a one-element array, so jobs other than the ticket print
						// receive a single null argument.
						service.runJob(jobType.getJob(), new Object[] { ticketId });
						setLabel(true);
						JOptionPane.showMessageDialog(null, jobType.getName() + " ran successfully.");
					} catch (MerchantpulseException ex) {
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(), jobType.getName(),
								JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						ex.printStackTrace();						
					} catch (Exception ex) {
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(), jobType.getName(),
								JOptionPane.ERROR_MESSAGE);
						setLabel(true);
						ex.printStackTrace();						
					}
				}
			});
		} catch (Exception e) {
			Toolkit.getDefaultToolkit().beep();
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + e.getMessage(), jobType.getName(),
					JOptionPane.ERROR_MESSAGE);
			setLabel(true);
		}
	}

	/**
	 * Entry point: look and feel, single-instance lock, then the frame is built and shown on the
	 * event thread.
	 */
	public static void main(String args[]) {
		try {
			// Uses Nimbus if it is installed, otherwise it keeps the default look and feel.
			// Failures are logged with java.util.logging, and startup continues.
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			java.util.logging.Logger.getLogger(MpulseUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (InstantiationException ex) {
			java.util.logging.Logger.getLogger(MpulseUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			java.util.logging.Logger.getLogger(MpulseUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (javax.swing.UnsupportedLookAndFeelException ex) {
			java.util.logging.Logger.getLogger(MpulseUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		}

		// The lock is taken before any frame exists, so a second copy only shows this message and
		// returns.
		if (!acquireFileshipLock()) {
			JOptionPane.showMessageDialog(null, "Merchantpulse already running.", "Merchantpulse", JOptionPane.ERROR_MESSAGE);
			return;
		}		

		EventQueue.invokeLater(new Runnable() {
			public void run() {
				final MpulseUI frame = new MpulseUI();
				// Replaces the EXIT_ON_CLOSE set in initComponents, so the close box now only asks
				// for confirmation through the listener below.
				frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				frame.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent windowEvent) {
						// Only Yes ends the JVM. No, or closing the confirm dialog, leaves the
						// window open.
						if (JOptionPane.showConfirmDialog(frame, "Are you sure you want to close this window?", "Close Window?",
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
							System.exit(0);
					}
				});
				frame.setVisible(true);
			}
		});
	}

	/**
	 * Enables or disables all ten job buttons, the combo box, the RUN button and the job panel
	 * together.
	 */
	private void toggleButtons(boolean value) {
		m_btn_closeCash.setEnabled(value);
		m_dwl_catalog.setEnabled(value);
		m_dwl_fullCatalog.setEnabled(value);
		m_dwl_promotions.setEnabled(value);
		m_sendTransaction.setEnabled(value);
		m_sendPrices.setEnabled(value);
		m_updatePosProp.setEnabled(value);
		m_stockScan.setEnabled(value);
		m_btn_itob_orders.setEnabled(value);
		m_btn_intrastore_delv.setEnabled(value);
		cbJobType.setEnabled(value);
		btnJobSubmit.setEnabled(value);
		// Disabling a JPanel does not disable its children, which is why the combo box and RUN
		// button are switched individually above.
		pnListbox.setEnabled(value);
	}

	/**
	 * false marks a job as starting (busy text, controls off). true marks it as finished (empty
	 * text, controls on).
	 */
	private void setLabel(boolean reset) {
		if (!reset) {
			m_lbl_status.setText("Please wait...");
			toggleButtons(false);
		} else {
			m_lbl_status.setText("");
			toggleButtons(true);
		}
	}

	/**
	 * Builds the combo model with the "None" sentinel first and then every available job.
	 * btnJobSubmit relies on the sentinel being at index 0.
	 */
	private void initJobTypes() {
		DefaultComboBoxModel<ManualJobType> jobTypeModel = new DefaultComboBoxModel<>();
		List<ManualJobType> allJobTypes = ManualJobType.getAvailableJobs();
		ManualJobType none = new ManualJobType(null, "None");
		jobTypeModel.addElement(none);
		allJobTypes.stream().forEach(job -> jobTypeModel.addElement(job));
		cbJobType.setModel(jobTypeModel);
		cbJobType.setRenderer(new JobTypeRenderer());
		// Starts on the sentinel, so pressing RUN without choosing a job hits the guard in
		// btnJobSubmit.
		cbJobType.setSelectedIndex(0);
	}
	
	// Returns true when this instance obtained the single-instance lock file.
	private static boolean acquireFileshipLock() {
		try {
			final File file = new File("Merchantpulse.lock");
			final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
			// tryLock returns null when another process holds the lock. Exceptions, such as an I/O
			// error, fall to the catch and also give false.
			final FileLock fileLock = randomAccessFile.getChannel().tryLock();
			if (fileLock != null) {
				// The hook keeps the file and lock open for the life of the process. At exit it
				// releases the lock, closes the file and deletes it.
				Runtime.getRuntime().addShutdownHook(new Thread() {
					@Override
					public void run() {
						try {
							fileLock.release();
							randomAccessFile.close();
							file.delete();
						} catch (Exception e) {
							JOptionPane.showMessageDialog(null, "File lock couldn't be release. Please contact administrator. ", "Merchantpulse",
									JOptionPane.ERROR_MESSAGE);							
						}
					}
				});
				return true;
			}						
		} catch (Exception e) {
			return false;
		}
		// Reached when tryLock returned null, meaning another instance holds the lock.
		return false;
	}

	/**
	 * Draws each combo entry as its name in 18-point bold Tahoma. One label instance is reused for
	 * every cell.
	 */
	@SuppressWarnings("unused")
	private static class JobTypeRenderer extends JLabel implements ListCellRenderer<ManualJobType> {
		public JobTypeRenderer() {
			// A JLabel is transparent by default, and its background is painted only when it is
			// opaque.
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList<? extends ManualJobType> list, ManualJobType value, int index, boolean isSelected,
				boolean cellHasFocus) {
			setText(value.getName());
			setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 18));
			if (isSelected) {
				// Nimbus ignores look and feel colors set on a label, so the selection colors are
				// copied into plain colors.
				setBackground(new java.awt.Color(list.getSelectionBackground().getRGB()));
				setForeground(new java.awt.Color(list.getSelectionForeground().getRGB()));
			} else {
				// Unselected cells take the list's own colors, so selection highlighting doesn't
				// carry over to the next cell drawn.
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			return this;
		}
	}
}
