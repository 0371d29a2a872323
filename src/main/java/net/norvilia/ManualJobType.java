/*
 * Pairs a JobType with a display label and supplies the set of jobs that can be started by hand.
 * getAvailableJobs builds a new list on each call, holding 25 entries with no JobType repeated, in
 * the order of the add calls. Both fields can be changed through setters after construction.
 */
package net.norvilia;

import java.util.ArrayList;
import java.util.List;

import net.norvilia.jobs.JobType;

public class ManualJobType {
    /**
     * Package-private, so other classes in net.norvilia can read or replace these directly without
     * the setters.
     */
    JobType job;
    String name;

    public ManualJobType(JobType job, String name) {
        this.job = job;
        this.name = name;
    }

    public JobType getJob() {
        return this.job;
    }

    public void setJob(JobType job) {
        this.job = job;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Each call returns a fresh ArrayList, so a caller may reorder or remove entries without
     * affecting later calls. The list order is exactly the order of the add calls below, and no
     * JobType appears twice.
     */
    public static List<ManualJobType> getAvailableJobs(){
        List<ManualJobType> jobs=new ArrayList<ManualJobType>();
        jobs.add(new ManualJobType(JobType.CLOSE_CASH, "Close Cash"));
        jobs.add(new ManualJobType(JobType.GET_PROMOTIONS, "Download Promotions"));
        jobs.add(new ManualJobType(JobType.GET_PRODUCTS, "Download Catalog"));
        jobs.add(new ManualJobType(JobType.GET_FULL_PRODUCTS, "Download Full Catalog"));
        jobs.add(new ManualJobType(JobType.SEND_TRANSACTIONS, "Send Transactions"));
        jobs.add(new ManualJobType(JobType.SEND_PRICE_LIST, "Send Prices"));
        jobs.add(new ManualJobType(JobType.POS_PROPERTIES, "Pos Properties"));
        jobs.add(new ManualJobType(JobType.ROLE_PERMISSIONS, "Role Permission"));
        jobs.add(new ManualJobType(JobType.SET_PERCENTAGES, "Set Percentages"));
        jobs.add(new ManualJobType(JobType.SEND_VOID_LINES, "Send Void Lines"));
        jobs.add(new ManualJobType(JobType.SEND_REGISTER_OPEN, "Send Register Open"));
        jobs.add(new ManualJobType(JobType.SET_STORE_PRICES, "Set Store Prices"));
        jobs.add(new ManualJobType(JobType.SEND_HEAD, "Send Git Head"));
        jobs.add(new ManualJobType(JobType.SEND_MASTER_CATALOG, "Send Master Catalog"));
        jobs.add(new ManualJobType(JobType.STORE_CAPPINGS, "Get Store Cappings"));
        jobs.add(new ManualJobType(JobType.STORE_BOARD_PRICES, "Get Store Board Prices"));
        jobs.add(new ManualJobType(JobType.WRITE_STOCK_SCAN, "InStore Stock Scan Products"));
        
        // The label text is kept exactly as written, since it is what a caller of getName
        // receives.
        jobs.add(new ManualJobType(JobType.CREATE_TRASLOG_TRANSDATE, "Create MPulse Transation Date column"));
        jobs.add(new ManualJobType(JobType.PRINT_INTRA_STORE_TICKET, "Print Intra Store Ticket"));
        
        // Order and inventory jobs; GET_ITOB_ORDERS carries the same label as the order dialog's
        // title and heading.
        jobs.add(new ManualJobType(JobType.GET_ITOB_ORDERS, "Itobacco Orders"));
        jobs.add(new ManualJobType(JobType.GET_STORE_DELIVERIES, "Store Delivery"));
        jobs.add(new ManualJobType(JobType.GET_STORE_INVENTORIES, "Store Inventory"));
        jobs.add(new ManualJobType(JobType.GET_STORE_INTRASTORE_DELIVERIES, "Intrastore Delivery"));
        jobs.add(new ManualJobType(JobType.RESET_STORE_INVENTORY, "Reset Store Inventory"));
        jobs.add(new ManualJobType(JobType.SEND_STORE_INVENTORIES, "Send Store Inventory"));
        return jobs;
    }
}
