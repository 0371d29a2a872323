package net.norvilia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.FileLock;
import java.time.LocalDateTime;
import java.util.List;

import javax.swing.JOptionPane;

import net.norvilia.entity.NorviliaEntity;
import net.norvilia.exceptions.MerchantpulseException;
import net.norvilia.jobs.JobType;
import net.norvilia.jobs.service.JobService;
import net.norvilia.service.JobServiceFactory;

public class MpulseUI extends javax.swing.JFrame {

	private static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(MpulseUI.class);
	private javax.swing.JButton m_btn_closeCash;
	private javax.swing.JButton m_btn_intrastore_delv;
	private javax.swing.JButton m_dwl_catalog;
	private javax.swing.JButton m_btn_itob_orders;
	private javax.swing.JButton m_dwl_promotions;
	private javax.swing.JButton m_dwl_catalog1;
	private javax.swing.JButton m_sendTransaction;
	private javax.swing.JButton m_stockScan;
	private javax.swing.JLabel m_lbl_status;
	private javax.swing.JPanel m_pnl_buttons;

	public MpulseUI() {
		// initComponents ends with pack(), which gives the frame its size. Centering before it
		// would use a width and height of 0 and put the corner at the screen centre. For a
		// 1366x768 screen and a 781x300 frame, x = (1366 - 781) / 2 = 292 once the cast drops the
		// .5, and y = (768 - 300) / 2 = 234.
		initComponents();
		System.out.println(LocalDateTime.now());
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (int) ((dimension.getWidth() - this.getWidth()) / 2);
		int y = (int) ((dimension.getHeight() - this.getHeight()) / 2);
		setLocation(x, y);
		this.setTitle("MerchantPulse");
		// This runs on the event dispatch thread inside main's invokeLater, so the window appears
		// only after the probe ends. That can take up to 30 s for the connect, plus any DNS lookup
		// time.
		boolean isOnline = isInternetAvailable();
		if (!isOnline) {
			m_lbl_status.setText("Internet Not Available. Please Check...");
			// Once offline, only setLablel(true) re-enables the buttons, and it is reached only
			// from button handlers. The window therefore stays disabled until the app is
			// restarted.
			toggleButtons(false);
		}
	}

	private static boolean isInternetAvailable() {
		try {
			final String host = "api.shop-backend.example";
			Socket socket = new Socket();
			// The timeout bounds only the TCP connect, because the host name is resolved when the
			// InetSocketAddress is built. An unresolved name makes connect throw, which the catch
			// reports as offline.
			socket.connect(new InetSocketAddress(host, 443), 30000); // Connect to port 443 with timeout 30s
			return true;
		} catch (IOException e) {
			return false; // Either timeout or unreachable or failed DNS lookup.
		}
	}

	private void initComponents() {

		m_pnl_buttons = new javax.swing.JPanel();
		m_btn_closeCash = new javax.swing.JButton();
		m_dwl_promotions = new javax.swing.JButton();
		m_dwl_catalog = new javax.swing.JButton();
		m_sendTransaction = new javax.swing.JButton();
		m_stockScan = new javax.swing.JButton();
		m_dwl_catalog1 = new javax.swing.JButton();
		m_btn_itob_orders = new javax.swing.JButton();
		m_btn_intrastore_delv = new javax.swing.JButton();
		m_lbl_status = new javax.swing.JLabel();

		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("MerchantPulse");
		setResizable(false);

		m_btn_closeCash.setFont(new Font("Tahoma", Font.BOLD, 12));
		m_btn_closeCash.setText("Close Cash");
		m_btn_closeCash.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_btn_closeCashActionPerformed(evt);
			}
		});

		m_dwl_promotions.setFont(new Font("Tahoma", Font.BOLD, 12));
		m_dwl_promotions.setText("Download Promotions");
		m_dwl_promotions.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_dwl_promotionsActionPerformed(evt);
			}
		});

		m_dwl_catalog.setFont(new Font("Tahoma", Font.BOLD, 12));
		m_dwl_catalog.setText("Download Catalog");
		m_dwl_catalog.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_dwl_catalogActionPerformed(evt);
			}
		});

		m_sendTransaction.setFont(new Font("Tahoma", Font.BOLD, 12));
		m_sendTransaction.setText("Send Transactions");
		m_sendTransaction.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_sendTransactionActionPerformed(evt);
			}
		});

		m_stockScan.setFont(new Font("Tahoma", Font.BOLD, 12));
		m_stockScan.setText("InStore Stock Scan");
		m_stockScan.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_stockScanActionPerformed(evt);
			}
		});

		m_dwl_catalog1.setFont(new Font("Tahoma", Font.BOLD, 12));
		m_dwl_catalog1.setText("Download Full Catalog");
		m_dwl_catalog1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_dwl_catalog1ActionPerformed(evt);
			}
		});

		m_btn_itob_orders.setFont(new Font("Tahoma", Font.BOLD, 12));
		m_btn_itob_orders.setText("Itobacco Orders");
		m_btn_itob_orders.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_btn_itob_ordersActionPerformed(evt);
			}
		});

		m_btn_intrastore_delv.setFont(new Font("Tahoma", Font.BOLD, 12));
		m_btn_intrastore_delv.setText("Intrastore Delivery");
		m_btn_intrastore_delv.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_btn_intrastore_delvActionPerformed(evt);
			}
		});

		// Buttons sit in two rows, each 75 pixels high: the first row holds five and the second
		// three. Widths are 185 except Send Transactions and InStore Stock Scan, which are 163.
		javax.swing.GroupLayout m_pnl_buttonsLayout = new javax.swing.GroupLayout(m_pnl_buttons);
		m_pnl_buttons.setLayout(m_pnl_buttonsLayout);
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
												.addComponent(m_dwl_catalog1, javax.swing.GroupLayout.PREFERRED_SIZE,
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
										.addComponent(m_btn_intrastore_delv, javax.swing.GroupLayout.PREFERRED_SIZE, 185,
												javax.swing.GroupLayout.PREFERRED_SIZE))
								.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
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
										.addComponent(m_dwl_catalog1, javax.swing.GroupLayout.PREFERRED_SIZE, 75,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(m_btn_itob_orders, javax.swing.GroupLayout.PREFERRED_SIZE, 75,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(m_btn_intrastore_delv, javax.swing.GroupLayout.PREFERRED_SIZE, 75,
												javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGap(120, 120, 120)));

		m_lbl_status.setFont(new Font("Tahoma", Font.BOLD, 36));
		// Spaces rather than an empty string give the label a text height when pack() sizes the
		// frame. The 36-point status row therefore keeps its space even though the label starts
		// blank.
		m_lbl_status.setText("        ");

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(m_lbl_status, javax.swing.GroupLayout.PREFERRED_SIZE, 743,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGroup(layout.createSequentialGroup()
						.addComponent(m_pnl_buttons, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));
		// The button panel is fixed at 187 pixels high below the status label. Extra frame height
		// goes to the gap underneath.
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup().addContainerGap().addComponent(m_lbl_status)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(m_pnl_buttons, javax.swing.GroupLayout.PREFERRED_SIZE, 187,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		pack();
	}

	private void m_sendTransactionActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			final JobService service = JobServiceFactory.getJobsService();
			// Disabling every button before queueing the job keeps a second click from queueing
			// another job behind it.
			setLablel(false);
			// The job is queued after the status change so the "Please wait..." text and disabled
			// buttons can be painted first. It still runs on the event dispatch thread, so the
			// window does not respond until runJob returns.
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						service.runJob(JobType.SEND_TRANSACTIONS);
						setLablel(true);
						JOptionPane.showMessageDialog(null, "Transactions uploaded successfully.");
						// Every outcome of this action, success or failure, ends the process with
						// status 0. The same holds for the other single-job buttons.
						System.exit(0);
					} catch (MerchantpulseException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Send Transactions", JOptionPane.ERROR_MESSAGE);
						setLablel(true);
						System.exit(0);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Send Transactions", JOptionPane.ERROR_MESSAGE);
						setLablel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
					"Send Transactions", JOptionPane.ERROR_MESSAGE);
			setLablel(true);
			System.exit(0);
		}
	}

	private void m_dwl_catalogActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			final JobService service = JobServiceFactory.getJobsService();
			setLablel(false);
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						service.runJob(JobType.GET_PRODUCTS);
						setLablel(true);
						JOptionPane.showMessageDialog(null, "Catalog downloaded successfully.");
						System.exit(0);
					} catch (MerchantpulseException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Get Catalog", JOptionPane.ERROR_MESSAGE);
						setLablel(true);
						System.exit(0);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Get Catalog", JOptionPane.ERROR_MESSAGE);
						setLablel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(), "Get Catalog",
					JOptionPane.ERROR_MESSAGE);
			setLablel(true);
			System.exit(0);
		}
	}

	private void m_dwl_promotionsActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			final JobService service = JobServiceFactory.getJobsService();
			setLablel(false);
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						service.runJob(JobType.GET_PROMOTIONS);
						setLablel(true);
						JOptionPane.showMessageDialog(null, "Promotion downloaded successfully.");
						System.exit(0);
					} catch (MerchantpulseException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Get Promotion", JOptionPane.ERROR_MESSAGE);
						setLablel(true);
						System.exit(0);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Get Promotion", JOptionPane.ERROR_MESSAGE);
						setLablel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			ex.printStackTrace(System.out);
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
					"Get Promotion", JOptionPane.ERROR_MESSAGE);
			setLablel(true);
			System.exit(0);
		}
	}

	private void m_btn_closeCashActionPerformed(java.awt.event.ActionEvent evt) {
		int a = JOptionPane.showConfirmDialog(this, "Do you want to closecash?", "Close Cash?",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Any answer but Yes, including closing the dialog, returns before the service is created
		// and leaves the screen unchanged.
		if (a != JOptionPane.YES_OPTION)
			return;

		try {
			final JobService service = JobServiceFactory.getJobsService();
			setLablel(false);
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						service.runJob(JobType.CLOSE_CASH);
						setLablel(true);
						JOptionPane.showMessageDialog(null, "Close Cash ran successfully.");
						System.exit(0);
					} catch (MerchantpulseException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Close Cash", JOptionPane.ERROR_MESSAGE);
						setLablel(true);
						System.exit(0);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Close Cash", JOptionPane.ERROR_MESSAGE);
						setLablel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(), "Close Cash",
					JOptionPane.ERROR_MESSAGE);
			setLablel(true);
			System.exit(0);
		}
	}

	private void m_stockScanActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			final JobService service = JobServiceFactory.getJobsService();
			setLablel(false);
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						service.runJob(JobType.WRITE_STOCK_SCAN);
						setLablel(true);
						JOptionPane.showMessageDialog(null, "Stock Scanned successfully.");
						System.exit(0);
					} catch (MerchantpulseException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Stock Scan", JOptionPane.ERROR_MESSAGE);
						setLablel(true);
						System.exit(0);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Stock Scan", JOptionPane.ERROR_MESSAGE);
						setLablel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(), "Stock Scan",
					JOptionPane.ERROR_MESSAGE);
			setLablel(true);
			System.exit(0);
		}
	}

	private void m_dwl_catalog1ActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			final JobService service = JobServiceFactory.getJobsService();
			setLablel(false);
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						service.runJob(JobType.GET_FULL_PRODUCTS);
						setLablel(true);
						JOptionPane.showMessageDialog(null, "Full Catalog downloaded successfully.");
						System.exit(0);
					} catch (MerchantpulseException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Get Catalog", JOptionPane.ERROR_MESSAGE);
						setLablel(true);
						System.exit(0);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Get Catalog", JOptionPane.ERROR_MESSAGE);
						setLablel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(), "Get Catalog",
					JOptionPane.ERROR_MESSAGE);
			setLablel(true);
			System.exit(0);
		}
	}

	private void m_btn_itob_ordersActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			final JobService service = JobServiceFactory.getJobsService();
			setLablel(false);
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						List<NorviliaEntity> itobOrders = service.runJob(JobType.GET_ITOB_ORDERS);
						// Unlike the other actions, success here keeps the app running and opens
						// EntityFrame on the returned list. A null result skips setLablel(true),
						// leaving "Please wait..." shown and all buttons disabled.
						if (itobOrders != null) {
							for (NorviliaEntity order : itobOrders) {
								logger.info(order);
							}
							NorviliaEntityTableModel model = new NorviliaEntityTableModel(itobOrders);
							new EntityFrame(model, service);
							setLablel(true);
						}
					} catch (MerchantpulseException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Itob Orders", JOptionPane.ERROR_MESSAGE);
						setLablel(true);
						System.exit(0);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Itob Orders", JOptionPane.ERROR_MESSAGE);
						setLablel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(), "Get Catalog",
					JOptionPane.ERROR_MESSAGE);
			setLablel(true);
			System.exit(0);
		}
	}

	private void m_btn_intrastore_delvActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			JobServiceFactory.getJobsService();
			setLablel(false);
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						setLablel(true);
						JOptionPane.showMessageDialog(null, "Intrastore Deliveries ran successfully.");
						System.exit(0);
					} catch (MerchantpulseException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Intrastore Delivery", JOptionPane.ERROR_MESSAGE);
						setLablel(true);
						System.exit(0);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
								"Intrastore Delivery", JOptionPane.ERROR_MESSAGE);
						setLablel(true);
						System.exit(0);
					}
				}
			});
		} catch (MerchantpulseException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Please contact administrator with error: " + ex.getMessage(),
					"Intrastore Delivery", JOptionPane.ERROR_MESSAGE);
			setLablel(true);
			System.exit(0);
		}
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		/*
		 * Set the Nimbus look and feel
		 */
		/*
		 * If Nimbus is not available, stay with the default look and feel.
		 */
		try {
			// The look and feel is chosen before any frame is created so every component picks it
			// up. Only the first installed look and feel named Nimbus is used, and any failure is
			// logged and leaves the default in place.
			for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					javax.swing.UIManager.setLookAndFeel(info.getClassName());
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

		// isFileshipAlreadyRunning returns true when this process got the lock. False here means
		// another process holds it, or the lock file could not be opened or locked. The app then
		// stops before any frame is built.
		if (!isFileshipAlreadyRunning()) {
			JOptionPane.showMessageDialog(null, "Merchantpulse already running.", "Merchantpulse", JOptionPane.ERROR_MESSAGE);
			return;
		}

		/* Create and display the form */
		java.awt.EventQueue.invokeLater(new Runnable() {

			public void run() {
				MpulseUI frame = new MpulseUI();
				// This must come after the constructor, because initComponents sets EXIT_ON_CLOSE.
				// With DO_NOTHING_ON_CLOSE the window closes only when the listener below gets a
				// Yes and calls System.exit.
				frame.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
				frame.addWindowListener(new java.awt.event.WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent windowEvent) {
						if (JOptionPane.showConfirmDialog(frame, "Are you sure you want to close this window?",
								"Close Window?", JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
							System.exit(0);
						}
					}
				});
				frame.setVisible(true);
			}
		});
	}

	/**
	 * Every button must be listed here. One left out stays clickable while a job is pending and
	 * while offline.
	 */
	private void toggleButtons(boolean value) {
		m_btn_closeCash.setEnabled(value);
		m_dwl_catalog.setEnabled(value);
		m_dwl_catalog1.setEnabled(value);
		m_dwl_promotions.setEnabled(value);
		m_sendTransaction.setEnabled(value);
		m_stockScan.setEnabled(value);
		m_btn_itob_orders.setEnabled(value);
		m_btn_intrastore_delv.setEnabled(value);
	}

	/**
	 * false marks the screen busy, with the wait text shown and buttons off. true returns it to
	 * idle, with empty text and buttons on.
	 */
	private void setLablel(boolean reset) {
		if (!reset) {
			m_lbl_status.setText("Please wait...");
			toggleButtons(false);
		} else {
			m_lbl_status.setText("");
			toggleButtons(true);
		}
	}

	// Returns true when the lock file could be locked, i.e. no other instance holds it.
	private static boolean isFileshipAlreadyRunning() {
		try {
			// The path is relative, so it resolves against the working directory. Two instances
			// started from different directories lock different files and both run.
			final File file = new File("Merchantpulse.lock");
			final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
			// tryLock gives null when another process holds the lock. A lock already held inside
			// this JVM throws instead, and the catch below turns that into false as well.
			final FileLock fileLock = randomAccessFile.getChannel().tryLock();
			if (fileLock == null) {
				return false;
			}
			// The lock lasts as long as the process, because nothing but this hook releases it and
			// the hook runs at JVM shutdown, including after System.exit. Closing the file before
			// deleting it lets the delete succeed on systems that refuse to remove an open file.
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					try {
						fileLock.release();
						randomAccessFile.close();
						file.delete();
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null,
								"File lock couldn't be release. " + "Please contact administrator. ",
								"Merchantpulse", JOptionPane.ERROR_MESSAGE);
					}
				}
			});
			return true;
		} catch (Exception e) {
		}
		return false;
	}

}
