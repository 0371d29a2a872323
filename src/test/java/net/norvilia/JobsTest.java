/*
 * Drives every job end to end the way the application does, building a new service through the
 * factory for each call. BackendStub is started once on a free port with a temporary folder. The
 * tests place JSON files there for downloads to fetch and read back the files that uploads are
 * expected to leave. Each test gets its own in-memory H2 database loaded from schema.sql, plus its
 * own connection to it, which runs the setup SQL and reads the tables after the service has
 * committed. System properties carry the port, database URL and printer path to JobServiceFactory,
 * so they are set before any run.
 */
package net.norvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import net.norvilia.entity.NorviliaEntity;
import net.norvilia.exceptions.MerchantpulseException;
import net.norvilia.jobs.EntityType;
import net.norvilia.jobs.JobType;
import net.norvilia.jobs.service.JobService;
import net.norvilia.service.JobServiceFactory;
import net.norvilia.stubs.BackendStub;

/**
 * Runs the jobs as the window does, through JobServiceFactory.getJobsService(), against the
 * stand-in backend on a free port and a new in-memory database for each test.
 */
public class JobsTest {
    /**
     * Shared by all tests: the served and posted JSON files and printer.txt live here.
     */
    private static Path folder;
    private Connection db;

    @BeforeClass
    public static void startBackend() throws Exception {
        folder = Files.createTempDirectory("backend");
        int port;
        // Port 0 lets the operating system choose a free port; the socket is closed at once so
        // that the stub can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BackendStub.main(new String[] { String.valueOf(port), folder.toString() });
        // Ends in / because the service appends resource names to this base.
        System.setProperty("mpulse.url", "http://localhost:" + port + "/");
        // The ticket printer becomes a plain file inside the folder, which the print test reads.
        System.setProperty("mpulse.printer", folder.resolve("printer.txt").toString());
    }

    @Before
    public void openDatabase() throws Exception {
        // A random name gives each test an empty database. DB_CLOSE_DELAY=-1 keeps it in memory
        // after connections close, so the service's connections and this one share its data. The
        // INIT script creates the tables on connect.
        String url = "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";
        // Set before each test so that the factory opens this same database.
        System.setProperty("mpulse.db", url);
        // This connection keeps the default auto-commit, so the sql helper's inserts are visible
        // to the service's own connection at once.
        db = DriverManager.getConnection(url);
    }

    private void sql(String... statements) throws SQLException {
        try (Statement statement = db.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    /** The query's rows, values joined by commas and rows by semicolons. */
    private String rows(String query) throws SQLException {
        List<String> rows = new ArrayList<String>();
        try (Statement statement = db.createStatement(); ResultSet result = statement.executeQuery(query)) {
            while (result.next()) {
                List<String> values = new ArrayList<String>();
                // getString keeps a decimal column's scale, so a price stored from 1.2 reads as
                // 1.20. Example output for two rows: A,0;B,0.
                for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
                    values.add(result.getString(i));
                }
                rows.add(String.join(",", values));
            }
        }
        return String.join(";", rows);
    }

    private void serve(String resource, String json) throws Exception {
        // A resource with a slash, such as intrastoretickets/7, maps to a file in a subfolder, so
        // the folders are created first.
        Path file = folder.resolve(resource + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    private String posted(String resource) throws Exception {
        // Reads the file under the upload resource's name, which the tests expect to hold the
        // posted body.
        return Files.readString(folder.resolve(resource + ".json"));
    }

    private List<NorviliaEntity> run(JobType type, Object... params) throws MerchantpulseException {
        // A new service per run, as the window does, so each run opens its own connection.
        return JobServiceFactory.getJobsService().runJob(type, params);
    }

    @Test
    public void downloadJobsReplaceTheirTables() throws Exception {
        // Each entry holds the job, the table it fills (also its resource name), one JSON object
        // to serve and the expected row text. The expected values follow the column's type, as 7
        // becoming 7.00.
        Object[][] jobs = {
            { JobType.GET_PROMOTIONS, "promotions", "{\"id\":\"P1\",\"product\":\"A\",\"discount\":1.5}", "P1,A,1.50" },
            { JobType.GET_FULL_PRODUCTS, "products", "{\"id\":\"A\",\"name\":\"Apple\",\"price\":1.2}", "A,Apple,1.20" },
            { JobType.POS_PROPERTIES, "posproperties", "{\"name\":\"store\",\"setting\":\"12\"}", "store,12" },
            { JobType.ROLE_PERMISSIONS, "rolepermissions", "{\"role\":\"clerk\",\"permission\":\"sell\"}", "clerk,sell" },
            { JobType.SET_PERCENTAGES, "percentages", "{\"category\":\"food\",\"percentage\":7}", "food,7.00" },
            { JobType.SET_STORE_PRICES, "storeprices", "{\"product\":\"A\",\"price\":1.3}", "A,1.30" },
            { JobType.STORE_CAPPINGS, "storecappings", "{\"product\":\"A\",\"quantity\":5}", "A,5" },
            { JobType.STORE_BOARD_PRICES, "boardprices", "{\"product\":\"A\",\"price\":1.4}", "A,1.40" },
            { JobType.GET_ITOB_ORDERS, "itoborders", "{\"id\":\"O1\",\"product\":\"A\",\"quantity\":2}", "O1,A,2" },
            { JobType.GET_STORE_DELIVERIES, "storedeliveries", "{\"id\":\"D1\",\"product\":\"A\",\"quantity\":3}", "D1,A,3" },
            { JobType.GET_STORE_INVENTORIES, "storeinventory", "{\"product\":\"A\",\"quantity\":4}", "A,4" },
            { JobType.GET_STORE_INTRASTORE_DELIVERIES, "intrastoredeliveries", "{\"id\":\"I1\",\"product\":\"A\",\"quantity\":6}", "I1,A,6" },
        };
        for (Object[] job : jobs) {
            serve((String) job[1], "[" + job[2] + "]");
            run((JobType) job[0]);
            // Run twice: a download that appended would leave two rows, or break the primary key.
            List<NorviliaEntity> moved = run((JobType) job[0]);
            assertEquals(job[0].toString(), job[3], rows("SELECT * FROM " + job[1]));
            // The second run returns only the row it downloaded.
            assertEquals(1, moved.size());
        }
    }

    @Test
    public void uploadJobsPostTheirRows() throws Exception {
        // One row in each table that an upload job reads.
        sql("INSERT INTO traslog VALUES ('T1', 10.50)",
                "INSERT INTO products VALUES ('A', 'Apple', 1.20)",
                "INSERT INTO voidlines VALUES ('V1', 'A', 1.20)",
                "INSERT INTO registeropen VALUES (TIMESTAMP '2026-12-17 08:00:00', 100)",
                "INSERT INTO stockscan VALUES ('A', 7)",
                "INSERT INTO storeinventory VALUES ('A', 9)");
        // Expected bodies are exact text: keys follow the table's column order, decimals keep
        // their scale (10.50, 100.00) and the timestamp uses the service's date pattern.
        Object[][] jobs = {
            { JobType.SEND_TRANSACTIONS, "traslog", "[{\"id\":\"T1\",\"amount\":10.50}]" },
            { JobType.SEND_PRICE_LIST, "prices", "[{\"id\":\"A\",\"price\":1.20}]" },
            { JobType.SEND_VOID_LINES, "voidlines", "[{\"id\":\"V1\",\"product\":\"A\",\"amount\":1.20}]" },
            { JobType.SEND_REGISTER_OPEN, "registeropen", "[{\"openedat\":\"2026-12-17 08:00:00\",\"amount\":100.00}]" },
            { JobType.SEND_MASTER_CATALOG, "mastercatalog", "[{\"id\":\"A\",\"name\":\"Apple\",\"price\":1.20}]" },
            { JobType.WRITE_STOCK_SCAN, "stockscan", "[{\"product\":\"A\",\"quantity\":7}]" },
            { JobType.SEND_STORE_INVENTORIES, "storeinventory", "[{\"product\":\"A\",\"quantity\":9}]" },
        };
        for (Object[] job : jobs) {
            // Each upload returns the one row it posted.
            assertEquals(1, run((JobType) job[0]).size());
            assertEquals(job[0].toString(), job[2], posted((String) job[1]));
        }
    }

    @Test
    public void closeCashAddsTheTotalOfTheTransactionsAndUploadsIt() throws Exception {
        // 10.50 + 4.50 gives the single closedcash total 15.00.
        sql("INSERT INTO traslog VALUES ('T1', 10.50), ('T2', 4.50)");
        run(JobType.CLOSE_CASH);
        assertEquals("15.00", rows("SELECT total FROM closedcash"));
        // The upload runs after the insert in the same transaction, so the posted body already
        // holds the new total.
        assertTrue(posted("closedcash").contains("\"total\":15.00"));
    }

    @Test
    public void sendHeadUploadsTheCommitId() throws Exception {
        // Computed the same way as the service does it, from the same working directory.
        Process git = new ProcessBuilder("git", "rev-parse", "HEAD").start();
        String head = new String(git.getInputStream().readAllBytes()).trim();
        run(JobType.SEND_HEAD);
        assertEquals("[{\"head\":\"" + head + "\"}]", posted("head"));
    }

    @Test
    public void createTraslogTransdateAddsTheColumnOnce() throws Exception {
        run(JobType.CREATE_TRASLOG_TRANSDATE);
        // Succeeds only if the first run added the column.
        sql("INSERT INTO traslog (id, amount, transdate) VALUES ('T1', 1, TIMESTAMP '2026-12-17 08:00:00')");
        try {
            run(JobType.CREATE_TRASLOG_TRANSDATE);
            fail("a second column transdate was added");
        } catch (MerchantpulseException e) {
            // The database reports the column name in upper case.
            assertTrue(e.getMessage(), e.getMessage().contains("TRANSDATE"));
        }
    }

    @Test
    public void printIntraStoreTicketWritesTheTicketToThePrinter() throws Exception {
        serve("intrastoretickets/7", "[{\"product\":\"A\",\"quantity\":3},{\"product\":\"B\",\"quantity\":1}]");
        // The printer file is appended to, so earlier content is removed to keep the expected text
        // exact.
        Files.deleteIfExists(folder.resolve("printer.txt"));
        run(JobType.PRINT_INTRA_STORE_TICKET, new Object[] { "7" });
        // The ticket id line comes first, then each row's values joined by tabs.
        assertEquals("7\nA\t3\nB\t1\n", Files.readString(folder.resolve("printer.txt")));
    }

    @Test
    public void resetStoreInventorySetsEveryQuantityToZero() throws Exception {
        sql("INSERT INTO storeinventory VALUES ('A', 9), ('B', 4)");
        run(JobType.RESET_STORE_INVENTORY);
        // ORDER BY makes the joined text independent of storage order.
        assertEquals("A,0;B,0", rows("SELECT * FROM storeinventory ORDER BY product"));
    }

    @Test
    public void itobOrdersAreBookedOntoTheStoreInventory() throws Exception {
        sql("INSERT INTO storeinventory VALUES ('A', 10)");
        serve("itoborders", "[{\"id\":\"O1\",\"product\":\"A\",\"quantity\":3},{\"id\":\"O2\",\"product\":\"Z\",\"quantity\":1}]");
        JobService service = JobServiceFactory.getJobsService();
        // The downloaded orders: O1 for A and O2 for Z, in the served order.
        List<NorviliaEntity> orders = service.runJob(JobType.GET_ITOB_ORDERS, new Object[] {});
        // Only O1 is passed: A goes from 10 to 13 and every order is booked.
        assertTrue(service.processNorviliaEntity(EntityType.ITOB_ORDER, orders.subList(0, 1)));
        assertEquals("A,13", rows("SELECT * FROM storeinventory"));
        // Z has no row: its order is skipped, A's is still booked.
        assertFalse(service.processNorviliaEntity(EntityType.ITOB_ORDER, orders));
        // 13 + 3 = 16, committed even though the result was false.
        assertEquals("A,16", rows("SELECT * FROM storeinventory"));
    }

    @Test
    public void downloadCatalogMergesByIdWhereTheFullCatalogReplaces() throws Exception {
        sql("INSERT INTO products VALUES ('A', 'Apple', 1.00), ('B', 'Bread', 2.00)");
        serve("products", "[{\"id\":\"A\",\"name\":\"Apple\",\"price\":1.5}]");
        run(JobType.GET_PRODUCTS);
        // GET_PRODUCTS merges by id: A's price is replaced and B stays.
        assertEquals("A,Apple,1.50;B,Bread,2.00", rows("SELECT * FROM products ORDER BY id"));
        run(JobType.GET_FULL_PRODUCTS);
        // GET_FULL_PRODUCTS empties the table first, so B is gone.
        assertEquals("A,Apple,1.50", rows("SELECT * FROM products"));
    }

    @Test
    public void failuresReachTheCallerAndLeaveTheDatabaseAsItWas() throws Exception {
        // With no file to serve, the backend is expected to answer 404, which send turns into an
        // exception naming the code.
        Files.deleteIfExists(folder.resolve("storecappings.json"));
        try {
            run(JobType.STORE_CAPPINGS);
            fail("a missing resource was downloaded");
        } catch (MerchantpulseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("404"));
        }
        // A row that must survive the failed download below.
        sql("INSERT INTO promotions VALUES ('P0', 'A', 1.00)");
        serve("promotions", "[{\"id\":\"P1\",\"nosuchcolumn\":1}]");
        try {
            run(JobType.GET_PROMOTIONS);
            fail("a row with an unknown column was stored");
        } catch (MerchantpulseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("NOSUCHCOLUMN"));
        }
        // The download deleted P0 before its insert failed, and the rollback restored it.
        assertEquals("P0,A,1.00", rows("SELECT * FROM promotions"));
    }

    @Test(expected = MerchantpulseException.class)
    public void aDatabaseThatCannotBeOpenedIsAMerchantpulseException() throws Exception {
        // No driver accepts this URL, so DriverManager throws SQLException, which the factory
        // wraps. The next test's @Before sets the property again.
        System.setProperty("mpulse.db", "jdbc:nosuchdatabase:pos");
        JobServiceFactory.getJobsService();
    }
}
