/*
 * Runs each job type as a fixed recipe from a static table: an optional SQL statement first, then
 * either a download of JSON rows from the backend into a table, an upload of a query's rows (or
 * the git commit id) as JSON, or printing a ticket fetched from the backend. Every database change
 * goes through one connection held with auto-commit off. A job's statement, deletes and inserts
 * are therefore committed together at the end of runJob, and any exception makes the finally block
 * roll them back. Rows travel as insertion-ordered maps from column name to value and reach the
 * caller wrapped in NorviliaEntity. Downloaded orders can be passed back to processNorviliaEntity
 * to book them onto storeinventory.
 */
package net.norvilia.jobs.service;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import net.norvilia.entity.NorviliaEntity;
import net.norvilia.exceptions.MerchantpulseException;
import net.norvilia.jobs.EntityType;
import net.norvilia.jobs.JobType;

import org.apache.log4j.Logger;

/**
 * The job engine. Each job runs the SQL statement of its entry in JOBS, then downloads its resource
 * from the backend into the table of that name, or uploads the rows of its query to its resource.
 * A job's changes to the POS database are committed only when the whole job succeeded.
 */
public class JobServiceImpl implements JobService {
    private static Logger logger = Logger.getLogger(JobServiceImpl.class);
    /**
     * Numbers in downloaded JSON become BigDecimal, so 1.5 is bound as an exact decimal rather
     * than a double. Uploads write BigDecimal values with their scale, as 10.50 for an amount read
     * from the database. Dates and timestamps are written in the yyyy-MM-dd HH:mm:ss pattern.
     */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.BIG_DECIMAL)
            .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    /**
     * LinkedHashMap keeps each JSON object's keys in the order they arrived. download uses that
     * order for the INSERT's column list and its bound values, and NorviliaEntity reads columns by
     * that position.
     */
    private static final Type ROWS = new TypeToken<List<LinkedHashMap<String, Object>>>() {}.getType();
    /**
     * Filled once in the static block below, with one Job for each type put there; runJob looks
     * the type up here.
     */
    private static final Map<JobType, Job> JOBS = new EnumMap<JobType, Job>(JobType.class);

    /**
     * A job's SQL statement run first, the table that it downloads into (merged by key, or replaced
     * where the key is null), the resource that it uploads and the query whose rows it uploads.
     */
    private static class Job {
        /**
         * Run before the job's transfer and inside the same transaction, so a later failure undoes
         * it too.
         */
        String statement;
        String download;
        /**
         * Column matched against the same-named value of each downloaded row; when null, the whole
         * table is emptied first instead.
         */
        String key;
        String upload;
        /**
         * Its rows, read by select, are the body posted to the upload resource and also what
         * runJob returns.
         */
        String query;

        Job(String statement, String download, String key, String upload, String query) {
            this.statement = statement;
            this.download = download;
            this.key = key;
            this.upload = upload;
            this.query = query;
        }
    }

    static {
        // Inserts the total of traslog first, so the SELECT run for the upload already sees the
        // new row. With an empty traslog, COALESCE makes the total 0 rather than null.
        JOBS.put(JobType.CLOSE_CASH, new Job("INSERT INTO closedcash (closedat, total)"
                + " SELECT CURRENT_TIMESTAMP, COALESCE(SUM(amount), 0) FROM traslog", null, null, "closedcash", "SELECT * FROM closedcash"));
        JOBS.put(JobType.GET_PROMOTIONS, new Job(null, "promotions", null, null, null));
        // Same table as GET_FULL_PRODUCTS, but with the key id it replaces only the products it
        // receives and keeps the rest.
        JOBS.put(JobType.GET_PRODUCTS, new Job(null, "products", "id", null, null));
        JOBS.put(JobType.GET_FULL_PRODUCTS, new Job(null, "products", null, null, null));
        JOBS.put(JobType.SEND_TRANSACTIONS, new Job(null, null, null, "traslog", "SELECT * FROM traslog"));
        JOBS.put(JobType.SEND_PRICE_LIST, new Job(null, null, null, "prices", "SELECT id, price FROM products"));
        JOBS.put(JobType.POS_PROPERTIES, new Job(null, "posproperties", null, null, null));
        JOBS.put(JobType.ROLE_PERMISSIONS, new Job(null, "rolepermissions", null, null, null));
        JOBS.put(JobType.SET_PERCENTAGES, new Job(null, "percentages", null, null, null));
        JOBS.put(JobType.SEND_VOID_LINES, new Job(null, null, null, "voidlines", "SELECT * FROM voidlines"));
        JOBS.put(JobType.SEND_REGISTER_OPEN, new Job(null, null, null, "registeropen", "SELECT * FROM registeropen"));
        JOBS.put(JobType.SET_STORE_PRICES, new Job(null, "storeprices", null, null, null));
        // Its one row, the commit id, comes from git rather than from a query.
        JOBS.put(JobType.SEND_HEAD, new Job(null, null, null, "head", null));
        JOBS.put(JobType.SEND_MASTER_CATALOG, new Job(null, null, null, "mastercatalog", "SELECT * FROM products"));
        JOBS.put(JobType.STORE_CAPPINGS, new Job(null, "storecappings", null, null, null));
        JOBS.put(JobType.STORE_BOARD_PRICES, new Job(null, "boardprices", null, null, null));
        JOBS.put(JobType.WRITE_STOCK_SCAN, new Job(null, null, null, "stockscan", "SELECT * FROM stockscan"));
        // Only a statement: no transfer branch in runJob applies, so the job returns no rows. A
        // second run fails in the database because the column already exists.
        JOBS.put(JobType.CREATE_TRASLOG_TRANSDATE, new Job("ALTER TABLE traslog ADD COLUMN transdate TIMESTAMP", null, null, null, null));
        // The ticket is read from intrastoretickets/{ticket id} and printed, not stored.
        JOBS.put(JobType.PRINT_INTRA_STORE_TICKET, new Job(null, null, null, null, null));
        JOBS.put(JobType.GET_ITOB_ORDERS, new Job(null, "itoborders", null, null, null));
        JOBS.put(JobType.GET_STORE_DELIVERIES, new Job(null, "storedeliveries", null, null, null));
        JOBS.put(JobType.GET_STORE_INVENTORIES, new Job(null, "storeinventory", null, null, null));
        JOBS.put(JobType.GET_STORE_INTRASTORE_DELIVERIES, new Job(null, "intrastoredeliveries", null, null, null));
        JOBS.put(JobType.RESET_STORE_INVENTORY, new Job("UPDATE storeinventory SET quantity = 0", null, null, null, null));
        JOBS.put(JobType.SEND_STORE_INVENTORIES, new Job(null, null, null, "storeinventory", "SELECT * FROM storeinventory"));
    }

    /**
     * The one connection that every job and booking uses; statements on it stay pending until
     * commit or rollback.
     */
    private Connection connection;
    private String backendUrl;
    private Path printer;
    private HttpClient http = HttpClient.newHttpClient();

    public JobServiceImpl(Connection connection, String backendUrl, Path printer) throws SQLException {
        this.connection = connection;
        this.backendUrl = backendUrl;
        this.printer = printer;
        // Without this, each update would commit on its own, and a failing job could leave a table
        // half-deleted or half-filled.
        connection.setAutoCommit(false);
    }

    @Override
    public List<NorviliaEntity> runJob(JobType type, Object... params) throws MerchantpulseException {
        Job job = JOBS.get(type);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        try {
            // Runs before the transfer so that its effect is part of what is uploaded, as with
            // CLOSE_CASH.
            if (job.statement != null) {
                update(job.statement);
            }
            // Checked first because its Job has every field null. A Job with a download is never
            // also uploaded, and one with neither, such as RESET_STORE_INVENTORY, returns no rows.
            if (type == JobType.PRINT_INTRA_STORE_TICKET) {
                rows = print(params[0]);
            } else if (job.download != null) {
                rows = download(job.download, job.key);
            } else if (job.upload != null) {
                rows = type == JobType.SEND_HEAD ? gitHead() : select(job.query);
                send(HttpRequest.newBuilder().header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(rows))), job.upload);
            }
            // Reached only when every step above returned, so the rollback in finally then has
            // nothing left to undo.
            connection.commit();
        } catch (SQLException e) {
            // Only database errors are converted here, prefixed with the job type as in
            // GET_PROMOTIONS: followed by the message. A MerchantpulseException from the backend,
            // git or the printer passes on unchanged. In both cases the finally block undoes the
            // job's changes.
            throw new MerchantpulseException(type + ": " + e.getMessage());
        } finally {
            rollback();
        }
        logger.info(type + " moved " + rows.size() + " rows");
        List<NorviliaEntity> entities = new ArrayList<NorviliaEntity>();
        for (Map<String, Object> row : rows) {
            entities.add(new NorviliaEntity(row));
        }
        return entities;
    }

    /**
     * Adds each order's quantity to the storeinventory row of its product. Orders whose product has
     * no row are skipped, and the result is then false.
     */
    @Override
    public boolean processNorviliaEntity(EntityType type, List<NorviliaEntity> entities) {
        // Starts true and only turns false. The &= operator evaluates its right side every time,
        // so orders after an unbooked one are still booked.
        boolean booked = true;
        try {
            for (NorviliaEntity order : entities) {
                // Columns are found by name and then read by position, so orders may carry their
                // fields in any order, and extra fields such as id are ignored.
                List<String> columns = order.getColumns();
                // The update count is 0 when no storeinventory row has the product. Example: with
                // A at 10, orders A+3 and Z+1 leave A at 13 and make the result false.
                booked &= update("UPDATE storeinventory SET quantity = quantity + ? WHERE product = ?",
                        order.getValue(columns.indexOf("quantity")), order.getValue(columns.indexOf("product"))) > 0;
            }
            // Commits even when some orders were skipped, so the booked ones stay.
            connection.commit();
            return booked;
        } catch (SQLException e) {
            // Wrapped in an unchecked exception because the interface method declares none; the
            // finally block rolls back every update of this call.
            throw new IllegalStateException(type + ": " + e.getMessage(), e);
        } finally {
            rollback();
        }
    }

    private List<Map<String, Object>> download(String table, String key) throws SQLException, MerchantpulseException {
        // The whole answer is fetched and parsed before any row is deleted.
        List<Map<String, Object>> rows = get(table);
        if (key == null) {
            // With no key the table is emptied, so an empty answer leaves it empty. Example:
            // stored products A and B with an answer of only A leaves just A.
            update("DELETE FROM " + table);
        }
        for (Map<String, Object> row : rows) {
            if (key != null) {
                // Merge: deletes the stored row with the same key value, and the insert below puts
                // the new one in. So A's price 1.00 becomes 1.50 while B stays.
                update("DELETE FROM " + table + " WHERE " + key + " = ?", row.get(key));
            }
            // Column names come from the JSON keys in their arrival order, with one ? placeholder
            // per value. A key that is no column makes the database reject the insert, and runJob
            // then rolls back the deletes above.
            update("INSERT INTO " + table + " (" + String.join(", ", row.keySet()) + ") VALUES ("
                    + String.join(", ", Collections.nCopies(row.size(), "?")) + ")", row.values().toArray());
        }
        return rows;
    }

    private List<Map<String, Object>> print(Object ticketId) throws MerchantpulseException {
        // The ticket id is appended to the resource path, so ticket 7 is read from
        // intrastoretickets/7.
        List<Map<String, Object>> rows = get("intrastoretickets/" + ticketId);
        List<String> lines = new ArrayList<String>();
        lines.add(String.valueOf(ticketId));
        for (Map<String, Object> row : rows) {
            lines.add(row.values().stream().map(String::valueOf).collect(Collectors.joining("\t")));
        }
        try {
            // CREATE and APPEND add each ticket after the previous ones and create the file if it
            // is missing. Files.write ends every line with the line separator.
            Files.write(printer, lines, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new MerchantpulseException("The ticket printer can't be reached: " + e);
        }
        return rows;
    }

    private List<Map<String, Object>> gitHead() throws MerchantpulseException {
        try {
            // Errors are merged into standard output, so a failing git's message ends up in the
            // exception.
            Process git = new ProcessBuilder("git", "rev-parse", "HEAD").redirectErrorStream(true).start();
            // All output is read before waitFor, so the child can't block on a full pipe while
            // this thread waits for it to exit.
            String output = new String(git.getInputStream().readAllBytes()).trim();
            if (git.waitFor() != 0) {
                throw new MerchantpulseException("git rev-parse HEAD: " + output);
            }
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            // A list of one row with the single column head, which GSON posts as an array holding
            // one object with the key head.
            rows.add(Collections.<String, Object>singletonMap("head", output));
            return rows;
        } catch (IOException | InterruptedException e) {
            throw new MerchantpulseException("git rev-parse HEAD: " + e);
        }
    }

    private List<Map<String, Object>> get(String resource) throws MerchantpulseException {
        // The answer must be a JSON array of objects to match ROWS; an empty array gives an empty
        // list.
        return GSON.fromJson(send(HttpRequest.newBuilder().GET(), resource), ROWS);
    }

    /**
     * Sends the request to the backend's resource and returns the answer's body; an answer other
     * than 2xx is a MerchantpulseException.
     */
    private String send(HttpRequest.Builder request, String resource) throws MerchantpulseException {
        try {
            // The resource is appended to backendUrl as text, so the base needs its trailing
            // slash: a base ending in / followed by products gives the products resource.
            HttpResponse<String> response = http.send(request.uri(URI.create(backendUrl + resource)).build(),
                    HttpResponse.BodyHandlers.ofString());
            // Integer division keeps the hundreds digit: 200 and 204 give 2 and pass, while 404
            // gives 4 and throws with the body in the message.
            if (response.statusCode() / 100 != 2) {
                throw new MerchantpulseException(resource + ": the backend answered " + response.statusCode() + " " + response.body());
            }
            return response.body();
        } catch (IOException | InterruptedException e) {
            throw new MerchantpulseException(resource + ": the backend can't be reached: " + e);
        }
    }

    private List<Map<String, Object>> select(String query) throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        try (PreparedStatement statement = connection.prepareStatement(query); ResultSet result = statement.executeQuery()) {
            ResultSetMetaData columns = result.getMetaData();
            while (result.next()) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (int i = 1; i <= columns.getColumnCount(); i++) {
                    // Labels are lower-cased so the uploaded JSON keys read id and amount whatever
                    // case the database reports them in; LinkedHashMap keeps the query's column
                    // order.
                    row.put(columns.getColumnLabel(i).toLowerCase(), result.getObject(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Binds the values to the ? placeholders in order, with JDBC positions starting at 1. Returns
     * the count of rows changed, which processNorviliaEntity tests against 0.
     */
    private int update(String sql, Object... values) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            return statement.executeUpdate();
        }
    }

    /**
     * Undoes what a failed job left; after a commit there is nothing to undo.
     */
    private void rollback() {
        try {
            // Called in every finally block; after a successful commit it ends an empty
            // transaction.
            connection.rollback();
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
        }
    }
}
