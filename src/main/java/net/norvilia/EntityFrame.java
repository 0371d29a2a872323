/*
 * A modal Swing dialog that shows entities from a table model, lets the user pick rows and passes
 * the picked entities to the job service as EntityType.ITOB_ORDER. The two-argument constructor
 * builds the components through this(), sets the service and model, packs and then shows the
 * dialog. Process Order reads each selected row through NorviliaEntityTableModel.getEntity, calls
 * processNorviliaEntity, reports the boolean result in a message box and disposes. Cancel only
 * hides and disposes. The service field stays null unless the two-argument constructor sets it,
 * and Process Order dereferences it.
 */
package net.norvilia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.norvilia.entity.NorviliaEntity;
import net.norvilia.jobs.EntityType;
import net.norvilia.jobs.service.JobService;

import org.apache.log4j.Logger;

public class EntityFrame extends JDialog {
    private static Logger logger = Logger.getLogger(EntityFrame.class);
    /**
     * Set only by the two-argument constructor; the Process Order handler calls it with no null
     * check.
     */
    private JobService service=null;
    private JButton m_btn_processOrder;
    private JButton m_btn_cancel;
    private JScrollPane jScrollPane1;
    private JTable m_entityTable;
    private JLabel m_lbl_tableHeading;

    /**
     * Creates new form EntityFrame
     */
    public EntityFrame() {
        initComponents();
        this.setTitle("Itobacco Orders");
        // Center the dialog on the screen
        Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The size used here comes from the pack() at the end of initComponents, before any real
        // model is set. For example, a 1920-pixel-wide screen and a 1000-pixel-wide dialog give x
        // = 460.
        int x = (int) ((sSize.getWidth() - getWidth()) / 2);
        int y = (int) ((sSize.getHeight() - getHeight()) / 2);
        this.setLocation(x, y);
        // Being modal is what makes setVisible(true) block the caller until the dialog is hidden
        // or disposed.
        this.setModal(true);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * The model must be a NorviliaEntityTableModel, since the Process Order handler casts to it.
     * This constructor does not return until the dialog closes, because the dialog is modal and
     * setVisible(true) comes last.
     */
    public EntityFrame(TableModel model, JobService service) {
        // The components must exist before the model can be set, and setVisible must stay last,
        // because with a modal dialog nothing after it runs until the dialog closes.
        this();
        this.service=service;
        m_entityTable.setModel(model);
        // Packs again so the size reflects the real model's columns rather than the placeholder
        // grid.
        pack();
        setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        m_entityTable = new JTable();
        m_btn_processOrder = new JButton();
        m_btn_cancel = new JButton();
        m_lbl_tableHeading = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        m_entityTable.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        // A 4x4 grid of nulls that is shown only until a caller replaces the model.
        m_entityTable.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jScrollPane1.setViewportView(m_entityTable);

        m_btn_processOrder.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        m_btn_processOrder.setLabel("Process Order");
        m_btn_processOrder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_btn_processOrderActionPerformed(evt);
            }
        });

        m_btn_cancel.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        m_btn_cancel.setLabel("Cancel");
        m_btn_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_btn_cancelActionPerformed(evt);
            }
        });

        m_lbl_tableHeading.setFont(new Font("Tahoma", Font.BOLD, 18)); // NOI18N
        m_lbl_tableHeading.setHorizontalAlignment(SwingConstants.CENTER);
        m_lbl_tableHeading.setText("Itobacco Orders");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontal layout: the table fills the width between container gaps, the buttons start
        // after a fixed 257-pixel gap at widths 156 and 169, and the heading starts after a fixed
        // 361-pixel gap at width 245.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup().addContainerGap()
                                                .addComponent(jScrollPane1))
                                        .addGroup(layout.createSequentialGroup().addGap(257, 257, 257)
                                                .addComponent(m_btn_processOrder, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(m_btn_cancel, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
                        .addGroup(layout.createSequentialGroup().addGap(361, 361, 361)
                                .addComponent(m_lbl_tableHeading, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(395, Short.MAX_VALUE))
        );
        // Vertical layout: heading, then the scroll pane at a fixed 335 pixels, then both buttons
        // at 66 pixels high, aligned on their baseline.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(m_lbl_tableHeading)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 335, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(m_btn_processOrder, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(m_btn_cancel, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );
        m_btn_cancel.getAccessibleContext().setAccessibleName("Cancel");
        // This pack sets the size that the no-argument constructor uses for centering.
        pack();
    }

    private void m_btn_cancelActionPerformed(ActionEvent evt) {
        this.setVisible(false);
        // Hiding and disposing releases the modal block, so the constructor that called
        // setVisible(true) returns to its caller.
        this.dispose();
    }

    private void m_btn_processOrderActionPerformed(ActionEvent evt) {
        // These are view indices and are passed straight to the model, so they match list
        // positions only while the table is not sorted or filtered. With no selection, an empty
        // list still goes to the service.
        int[] rows = this.m_entityTable.getSelectedRows();
        NorviliaEntityTableModel tableModel=(NorviliaEntityTableModel)this.m_entityTable.getModel();
        List<NorviliaEntity> selectedEntities=new ArrayList<NorviliaEntity>();
        for (int row : rows) {
            NorviliaEntity entity=tableModel.getEntity(row);
            // Only non-null entities are logged and sent, so the list can be shorter than the
            // selection.
            if(entity!=null){
                logger.info(entity.toString());
                selectedEntities.add(entity);
            }
        }
        try{
            // A false result and a true result both close the dialog afterwards; they differ only
            // in the message shown.
            boolean result=this.service.processNorviliaEntity(EntityType.ITOB_ORDER,selectedEntities);
            if(!result){
                JOptionPane.showMessageDialog(null, "There had been issue with some products. Please contact admninistrator");
            }else{
                JOptionPane.showMessageDialog(null, "Itob Orders processed successfully.");
            }

            this.setVisible(false);
            this.dispose();
        }catch (Exception e) {
            logger.info(e.getMessage(), e);
            JOptionPane.showMessageDialog(null, "Error in processing Order. Please contact admninistrator");
            this.setVisible(false);
            this.dispose();
            throw e;
        }
    }
}
